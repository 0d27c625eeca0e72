/*
 * Lets a user edit a list of VLAN IDs in a one-column table, and converts that list to and from a
 * packed byte array. The constructor fills a VlanIDConfigModel with the starting beans. getPanel
 * builds the table and the add and delete buttons around that same model, so edits made in the UI
 * are exactly what getData serializes. Callers reload the model through initData, usually with
 * beans decoded by changeByteDataToBean. doCancelAction puts back the list that was last passed to
 * initData.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class VlanIdConfigDialog extends DefaultDialogCellModel {

	//表头初始化
	public String[] strColumnNames = { ResourceManager.getMessage(this.getClass(),"col.vlanId") };
	/**
	 * Upper bound on the number of table rows; only the add button checks it.
	 */
	private int maxRow;
	/**
	 * Each entry is {min, max, extra value}. Only entry 0 is read, to configure the cell editor.
	 */
	private List<Integer[]> paramRanges = new ArrayList<Integer[]>();
	private String title;
	private JButton btnNew;
	private JButton btnDel;
	private JTable table;
	private JPanel rtnPanel = null;

	/**
	 * This bean is passed to addBean on every click of the add button.
	 */
	private final VlanIDConfigBean defaultBean;

	private VlanIDConfigModel tableModel;

	// 编辑前的Bean列表
	private List<VlanIDConfigBean> xDSLGenerallyBeans = null;

	/**
	 * The model must exist before initData, because initData clears and then fills it. The header
	 * suffix must be appended before the column names are handed to the model.
	 */
	public VlanIdConfigDialog(int maxRow, String title,VlanIDConfigBean defaultBean,List<VlanIDConfigBean> beans) {
		
		this.maxRow = maxRow;
		this.title = title;
		this.defaultBean = defaultBean;
		Integer[] range1 = { 1, 4094, 65535 };
		String rangeStr = "(1~4094,0xffff)";
		strColumnNames[0] += rangeStr;
		paramRanges.add(range1);
		tableModel = new VlanIDConfigModel(new Vector(), strColumnNames);
		initData(beans);
		
		
	}

	/**
	 * Clears the model first, so repeated calls replace the rows rather than add to them. Null or
	 * empty input leaves an empty table but is still stored for cancel.
	 */
	public void initData(List<VlanIDConfigBean> beans) {
		this.xDSLGenerallyBeans = beans;
		tableModel.clearData();
		if (beans==null || beans.isEmpty()) {
			return;
		}
		for (VlanIDConfigBean bean : beans) {
			tableModel.addBean(bean);
		}
	}

	public List<VlanIDConfigBean> getVlanIDConfigBeans() {
		return tableModel.getAllBeans();
	}

	@Override
	public JPanel getPanel() {
		if (rtnPanel != null) {
			return rtnPanel;
		}
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());
		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The count is read live from the model, so rows removed with delete free up room
				// again.
				if(tableModel.getRowCount()>= maxRow)
				{
					JOptionPane.showMessageDialog(null, ResourceManager.getMessage(getClass(), "reachMaxRows") + maxRow);
					return;
				}
				tableModel.addBean(defaultBean);
			}
		});
        
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(new ActionListener() 
        {
			public void actionPerformed(ActionEvent e) 
			{
				// Selected indices come back in ascending order. Walking them from last to first
				// keeps the remaining indices valid: selecting rows 1 and 3 removes 3 and then 1,
				// whereas removing 1 first would shift row 3 to row 2.
				DefaultTableModel model = TableUtil.getTableActualModel(table);
				int[] rows = table.getSelectedRows();
				for (int i = 0; i < rows.length; i++)
				{
					int row = rows[rows.length - 1 - i];
					if (row >= 0) 
					{
						model.removeRow(row);
					}
				}
			}
		});
        // Starts disabled because nothing is selected yet; the selection listener below turns it
        // on and off.
        btnDel.setEnabled(false);
        
        JToolBar  panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);//不可移动
        panBtn.add(btnNew);
        panBtn.add(btnDel);
        
        table = new JTable(tableModel);
        
        //设置编辑单元格组件
        JTextField textField1 = TextFieldFactory.createDoubleNumberRangeTextField(paramRanges.get(0)[0], paramRanges.get(0)[1], 65535, 2);
        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
        // Returning true for any event lets one click start editing, instead of waiting for the
        // editor's usual click count.
        tableColumn1.setCellEditor(new DefaultCellEditor(textField1){
        	@Override
        	public boolean isCellEditable(EventObject anEvent) 
        	{
        		return true;
        	}
		});
        
        // Ends the edit when the table loses focus, so a half-typed value reaches the model before
        // getData reads it.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableFactory.initialTableSetting(table);
        
        //删除按钮状态随选中行变化而变化
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
			public void valueChanged(ListSelectionEvent e) 
			{
				btnDel.setEnabled(table.getSelectedRowCount() > 0);
				
			}
		});
        
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10,2,10,2));
        panel.add(panBtn, BorderLayout.NORTH);
        
        JScrollPane scrollPane = new JScrollPane();//定义滚动条
        scrollPane.getViewport().setView(table);//将表格嵌入滚动条
        panel.add(scrollPane, BorderLayout.CENTER);
        rtnPanel.add(panel, BorderLayout.CENTER);
        
		return rtnPanel;
	}
	

	public String getDialogTitle() {
		
		return this.title;
	}

	/**
	 * Decodes only byte-array input and treats anything else as an empty list. It returns the
	 * number of decoded beans and does not load them into the table.
	 */
	public Object setData(Object value) 
	{
		List<VlanIDConfigBean> beans;
		if (value instanceof byte[])
		{
			beans = changeByteDataToBean((byte[]) value);
		} 
		else 
		{
			beans = new ArrayList<VlanIDConfigBean>();
		}
		return beans.size();
	}

	@Override
	public byte[] getData() 
	{
		// Serializes the rows the model holds at this moment, in table order.
		List<VlanIDConfigBean> beans = tableModel.getAllBeans();
		return changeBeanToByteData(beans);
	}

	/**
	 * The layout is a 2-byte count, then one 10-byte record per item: a 2-byte VLAN ID followed by
	 * 8 bytes. One item with VLAN 100 is 00 01 00 64 plus 8 zero bytes, 12 bytes in all. Null
	 * input gives null, and input of 2 bytes or fewer gives an empty list. Both fields are read
	 * unsigned, so a stored 0xFFFF yields 65535.
	 */
	public static List<VlanIDConfigBean> changeByteDataToBean(byte[] datas) 
	{
		if (datas == null) {
			return null;
		}
		List<VlanIDConfigBean> ruleList = new ArrayList<VlanIDConfigBean>();
		
		int totalLength = datas.length;
		if (totalLength <= 2) {
			return ruleList;
		}
		
		// On a truncated array, readUnsignedShort throws EOFException, which is logged. Beans read
		// before that point are still returned.
		DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
		try 
		{
			int itemNum = inStream.readUnsignedShort();
			for (int i = 0; i < itemNum; i++) 
			{
				VlanIDConfigBean bean = new VlanIDConfigBean();
				int vlanid =inStream.readUnsignedShort();
				bean.setVlanId(vlanid);
				inStream.skip(8);
				ruleList.add(bean);
			}
		} catch (IOException ex)
		{
			LogUtil.error(ex);
		}
		return ruleList;
	}

	/**
	 * Writes the same layout that changeByteDataToBean reads. writeShort keeps only the low 16
	 * bits, so the value 65535 is stored as FF FF.
	 */
	private byte[] changeBeanToByteData(List<VlanIDConfigBean> beansList) 
	{
		if (beansList == null) 
		{
			return null;
		}
		
		//输出流
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		byte[] rawData = null;
		
		try 
		{
			stream.writeShort(beansList.size());
			for (int i = 0; i < beansList.size(); i++) 
			{
				VlanIDConfigBean bean = beansList.get(i);
				if (bean != null) 
				{
					stream.writeShort(bean.getVlanId());
					byte[] temp = new byte[8];
					stream.write(temp);
				}
			}
			// The array is taken before close; ByteArrayOutputStream needs no flush. If an
			// IOException occurs, rawData stays null.
			rawData = out.toByteArray();
			stream.close();
		} 
		catch (IOException ex) 
		{
			LogUtil.error(ex);
		}

		return rawData;
	}

	public int getDialogWidth() {
		
		return 600;
	}

	public int getDialogHeight() {
		return 450;
	}

	@Override
	public Object doOkAction() {
		
		return null;
	}

	/**
	 * Throws away the table edits by reloading the list from the last initData call.
	 */
	public void doCancelAction() 
	{
		initData(xDSLGenerallyBeans);
	}

	
}
