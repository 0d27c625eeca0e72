/*
 * Table of per-port VLAN settings with four columns: port, enable flag, a combined VLAN ID / COS /
 * TPID text edited through VLANCellEditor10B, and a copy flag. setData converts each
 * PortVlanMainRow into a row and stores that row's service array in a parallel vector at the same
 * index. getObjectByRow rebuilds a row object from the cells plus that stored array. Flag columns
 * hold the raw 0/1 value and are shown as the matching option entry.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.PortVlanMainItem_10B;
import lanmeza.onuport.PortVlanSubItem_10B;

/**
 * Description : 包含各类业务信息的表格<br> 
 */
@SuppressWarnings("serial")
public class PortVlanMainTableModel10B extends DefaultTableModel implements IColumnInfoProvider
{
	/** 使能列索引，取值为 0（禁止）、1（使能）*/
	public static final int COL_INDEX_ENABLE = 1;
	public static final Vector<NameValue> VEC_ENABLE = new Vector<NameValue>();
	public static final Vector<NameValue> VEC_COPY = new Vector<NameValue>();
	/**
	 * Both option lists pair a label from the PortVlanMainTableModel5006 bundle with the stored
	 * value text "0" or "1".
	 */
	static
	{
		VEC_ENABLE.add(new NameValue(ResourceManager.getMessage(PortVlanMainTableModel5006.class, "disableEnable"),"0"));
		VEC_ENABLE.add(new NameValue(ResourceManager.getMessage(PortVlanMainTableModel5006.class, "enable"),"1"));
		VEC_COPY.add(new NameValue(ResourceManager.getMessage(PortVlanMainTableModel5006.class, "unCopy"),"0"));
		VEC_COPY.add(new NameValue(ResourceManager.getMessage(PortVlanMainTableModel5006.class, "copy"),"1"));
	}

	private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
	
	/**
	 * Index i holds the services of row i. It is filled only by setData, so it stays aligned with
	 * the rows only while setData is how rows are added or removed.
	 */
	private Vector<PortVlanSubItem_10B[]> vecPortsData = new Vector<PortVlanSubItem_10B[]>();

	/**
	 * Map<列索引,列信息>
	 */
	private Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();
	private int neType;
	
	/** 构造函数*/
	public PortVlanMainTableModel10B(int neType)
	{
		this.neType = neType;
		// Keys are taken from the map's current size, so the four columns get keys and indexes 0
		// to 3 in insertion order.
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),bundle.getString("col.port"), 80));
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),bundle.getString("col.ethnetEnable"), 180, VEC_ENABLE));
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),bundle.getString("col.ethnetCfg"), 180,new VLANCellEditor10B()));
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),bundle.getString("col.copy"), 180, VEC_COPY));
		
		String [] colNames = new String[mapCols.size()];
		int i = 0;
		for(ColumnInfo columnInfo:mapCols.values())
		{
			colNames[i] = columnInfo.name;
			i ++;
		}
		
		setDataVector(new Object[][]{}, colNames);
	}
	
	/**
	 * 设置表格数据
	 * @param mainItems 数据
	 */
	public void setData(List<PortVlanMainRow> mainItems)
	{
		vecPortsData.clear();
		// Both vectors are cleared together to keep the service arrays aligned with row numbers.
		getDataVector().clear();
		
		if(mainItems != null)
		{
			for(PortVlanMainRow mainItem : mainItems)
			{
				getDataVector().add(convertObjToArr(mainItem));
			}
		}
		
		this.fireTableDataChanged();
	}

	@Override
	public Map<Integer, ColumnInfo> getMapCols()
	{
		return mapCols;
	}
	
	/**
	 * 转化对象
	 * @param object 包含各类业务信息的对象
	 * @return 适应表格的数据模型
	 */
	private Vector<Object> convertObjToArr(PortVlanMainRow object)
	{
		Vector<Object> data = new Vector<Object>();
		
		data.add(object.portNo);
		data.add(object.mainItem.bTLSVlanEnable);
		// The three values are joined with " / ", and getObjectByRow splits on the same separator,
		// so both must change together.
		data.add(PopupCellEditor.toFriendlyStr(object.mainItem.tlsVlanID) + " / " + PopupCellEditor.toFriendlyStr(object.mainItem.tlsVlanCOS) + " / " + PopupCellEditor.toFriendlyStr(object.mainItem.tlsVlanTPID));
		data.add(object.mainItem.copyCVlanCOS);
		
		vecPortsData.add(object.mainItem.services);
		
		return data;
	}
	
	/**
	 * 根据当前行号，返回包含各类业务信息的对象
	 * @param row 当前行号
	 * @return 包含各类业务信息的对象
	 */
	public PortVlanMainRow getObjectByRow(int row)
	{
		Vector<Object> vecRow = (Vector<Object>)getDataVector().get(row);
		
		PortVlanMainItem_10B object = new PortVlanMainItem_10B();
		
		object.bTLSVlanEnable = Byte.valueOf(vecRow.get(1).toString());
		
		String [] items = vecRow.get(2).toString().split(" / ");
		
		// Each part goes through PopupCellEditor.toObject with -1 of the field's type as the
		// second argument.
		object.tlsVlanID = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.tlsVlanCOS = PopupCellEditor.toObject(items[1], (byte)-1);
		object.tlsVlanTPID = PopupCellEditor.toObject(items[2], Integer.valueOf("-1"));
		
		object.copyCVlanCOS = Byte.valueOf(vecRow.get(3).toString()).byteValue();
		
		object.services = vecPortsData.get(row);
		object.nmberOfService = (short) object.services.length;
		
		PortVlanMainRow mainRow = new PortVlanMainRow();
		// The port text is parsed with Byte.valueOf, so it must lie in -128 to 127 before it is
		// widened to short.
		mainRow.portNo = (short)Byte.valueOf(vecRow.get(0).toString()).byteValue();
		mainRow.mainItem = object;
		
		return mainRow;
	}
	
	@Override
	public Object getValueAt(int row, int col)
	{
		Object obj = super.getValueAt(row, col);
		
		ColumnInfo columnInfo = mapCols.get(col);
		if (columnInfo != null && columnInfo.vecOptions != null)
		{
			// Only the option columns 1 and 3 are mapped. The data vector keeps the raw value,
			// which getObjectByRow and isCellEditable read directly.
			obj = MiscUtils.findNameValueByValue(obj.toString(), columnInfo.vecOptions);
		}
		
		return obj;
	}
	
	public boolean isCellEditable(int row, int column)
	{
		Vector<Object> vecRow = (Vector<Object>) getDataVector().get(row);
		
		if (column < COL_INDEX_ENABLE)
		{
			return false;
		}
		
		// The VLAN text column is editable only while the enable column's stored value is "1";
		// column 0 is never editable and the copy column always is.
		if (column == 2)
		{
			return vecRow.get(1).toString().equals("1");
		}
		
		return true;
	}

	public Vector<PortVlanSubItem_10B[]> getVecPortsData()
	{
		return vecPortsData;
	}

	/**
	 * 包含各类业务信息的对象
	 */
	public static class PortVlanMainRow
	{
		/** 端口号*/
		public short portNo;
		/** 和PORTVLANMAINITEM相关的VLAN信息*/
		public PortVlanMainItem_10B mainItem;
		
		public PortVlanMainRow()
		{
			
		}
		
		public PortVlanMainRow(short portNo,PortVlanMainItem_10B mainItem)
		{
			this.portNo = portNo;
			this.mainItem = mainItem;
		}
	}
}
