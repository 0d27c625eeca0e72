package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.PonPortInfo;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * @功能：端口聚合 中的PonPort 选择的动态表格
 */
public class PonPortSelectTableModel extends DefaultTableModel
{
	/**
	 * Column titles come from this bundle. Field initializers run in order, so it must stay
	 * declared before strColumnNames.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(getClass());

	/** 列名. */
	private String[] strColumnNames =
	{ bundle.getString("memberSlot"),//$NON-NLS-1$
			bundle.getString("memberPort"),//$NON-NLS-1$
			bundle.getString("isSelected")//$NON-NLS-1$
	};
	/** 静态量 列ID. */
	public static final int TABLE_ID_COL = 2;

	/** PON端口 列表. */
	private Vector<PonPortInfo> ponPortInfos;

	/**
	 * Keeps the given vector itself, and selection state is written back into its elements.
	 */
	public PonPortSelectTableModel(Vector<PonPortInfo> portInfos){
		this.ponPortInfos = portInfos;
		setPortInfos(portInfos);
	}
	
	
	
	/**
	 * Sets the table rows from the given port infos.
	 * 
	 * @param portInfos
	 *            port infos to display
	 */
	public void setPortInfos(Vector<PonPortInfo> portInfos)
	{
		// Rebuilds the rows only. ponPortInfos is not replaced, so row i must still match element
		// i of it.
		setDataVector(convertVectorToData(portInfos), strColumnNames);
	}

	public Vector<PonPortInfo> getSelectedPortInfos()
	{
		// Copies the checkbox states into the port objects before they are filtered.
		updatePortInfosState();
		Vector<PonPortInfo> selectedPortInfos = new Vector<PonPortInfo>();
		for(PonPortInfo portInfo :ponPortInfos){
			if(portInfo != null && portInfo.isIsUsed()){
				selectedPortInfos.add(portInfo);
			}
		}
		return selectedPortInfos;
	}
	
	/**
	 * <p>
	 * Title: 把Vector类型的table的数据 转换 成 二维数组 ，
	 * </p>
	 * <p>
	 * 本方法的主要功能是把Vector类型的table的数据 转换 成 二维数组
	 * </p>
	 * 
	 * @return Object[][] 二维数组
	 */
	private Object[][] convertVectorToData(Vector<PonPortInfo> portInfos)
	{
		int size = portInfos.size();
		Object[][] data = new Object[size][5];
		for (int i = 0; i < size; i++)
		{
			data[i] = getArrayFromBean(portInfos.get(i));
		}
		return data;

	}

	/**
	 * 
	 * <p>
	 * Title: 把表格中的选择状态写回到端口信息中
	 * </p>
	 */
	private void updatePortInfosState()
	{
		// Row i is paired with element i. A null or non-Boolean cell leaves that port's flag as it
		// was.
		for (int i = 0; i < ponPortInfos.size(); i++)
		{
			PonPortInfo portInfo = ponPortInfos.get(i);
			Object obj = this.getValueAt(i, TABLE_ID_COL);
			if (portInfo != null && obj != null && obj instanceof Boolean)
			{
				portInfo.setIsUsed((Boolean)obj);
			}
		}
	}

	/**
	 * 把端口信息转化成表格一行的数据
	 * 
	 * @param portInfo
	 *            端口信息
	 * @return Object[] 单板名、端口名、是否选中
	 */
	private Object[] getArrayFromBean(PonPortInfo portInfo)
	{
		// Rows show board and port names, while selection is matched by slot and port numbers.
		return new Object[]
		{ portInfo.getBoardName(),
				portInfo.getPortName(),
				portInfo.isIsUsed() 
		};
	}

	/**
	 * <p>
	 * Title: 本方法的主要功能是判断table的单元格是否可以被编辑
	 * </p>
	 * <p>
	 * 只有选择列可以编辑
	 * </p>
	 * 
	 * @param row
	 *            int 行
	 * @param column
	 *            int 列
	 * @return boolean true 表示可以编辑，false表示不可编辑
	 */
	public boolean isCellEditable(int row, int column)
	{
		// Only the checkbox column can be edited.
		return column == TABLE_ID_COL;
	}

	/**
	 * get the column class of {@code columnIndex}.
	 * @param columnIndex
	 * @return column class.
	 */
	@SuppressWarnings("unchecked")
	public Class getColumnClass(int columnIndex)
	{
		// Boolean makes JTable show the selection column as a checkbox.
		return columnIndex == TABLE_ID_COL ? Boolean.class : String.class;
	}
}
