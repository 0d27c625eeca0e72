/*
 * Lets the user edit a list of RFI notch ranges in a Swing table and converts that list to and
 * from a compact byte form. Each range is a begin and end tone index. initData fills the table
 * model from a bean list and keeps that list so doCancelAction can restore it. getPanel builds the
 * toolbar and table once and caches them. The add and delete listeners change rows in the same
 * model, and validate checks every row. getData encodes the current rows, while setData only
 * decodes bytes to produce a record count summary. getPanel must run before the delete button or
 * the selection listener can act, since both use the table and button it creates.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class RFINotchVDSLSpectrumProfileDialog extends DefaultDialogCellModel {

 
	/**
	 * Localized header names that also serve as column identifiers, which getPanel uses to find
	 * each column when it attaches an editor.
	 */
	public String[] strColumnNames=new String[]{ResourceManager.getMessage(this.getClass(), "beginToneIndex"),ResourceManager.getMessage(this.getClass(), "endToneIndex")};
	private JButton btnNew;
	private JButton btnDel;
	/**
	 * Row limit enforced by the add button, so a ninth add shows a message instead of inserting a
	 * row.
	 */
	private int maxRow = 8;
 
	private JTable table;
	private JPanel rtnPanel = null;
 
 
	/**
	 * List last passed to initData, kept so doCancelAction can reload it and drop unsaved table
	 * edits.
	 */
	private List<VDSLSpectrumProfileBean> vdslSpectrumProfileBeans=null;
	/**
	 * Instance fields initialize in textual order, so strColumnNames is already set when this
	 * model is built with it as its column names.
	 */
	private VDSLDownstreamVDSLSpectrumProfileModel tableModel = new VDSLDownstreamVDSLSpectrumProfileModel(new Vector(), strColumnNames);
	
	public RFINotchVDSLSpectrumProfileDialog(List<VDSLSpectrumProfileBean> beans)
	{
		initData(beans);
	}
	
	/**
	 * Replaces the table contents with one row per bean. A null or empty list leaves the table
	 * empty but is still remembered for cancel.
	 */
	public void initData(List<VDSLSpectrumProfileBean> beans)
	{
		vdslSpectrumProfileBeans=beans;
		tableModel.clearData();
		if(beans==null||beans.isEmpty())
		{
			return;
		}
		for(VDSLSpectrumProfileBean bean:beans)
		{
			tableModel.addBean(bean);
		}
	}
	
	/**
	 * Reads the beans back from the table rows, so the result reflects edits made in the table,
	 * not the list given to initData.
	 */
	public List<VDSLSpectrumProfileBean> getVDSLSpectrumProfileBeans()
	{
		return tableModel.getAllBeans();
	}
	 
	@Override
	public JPanel getPanel() {
		// The panel is built once, and later calls return the same instance so listeners are not
		// attached twice.
		if(rtnPanel!=null) return rtnPanel;
 
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());
 
		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);
		btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Stays disabled until the selection listener sees at least one selected row.
		btnDel.setEnabled(false);
 
		JToolBar panBtn = new JToolBar(); 
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);
 
 
		table = new JTable(){
			public TableCellEditor getCellEditor(int row, int column)
			{
				return super.getCellEditor(row, column);
			}
		};
		table.setModel(tableModel);
		// Standard Swing property that ends a cell edit when the table loses focus, so a value
		// typed just before a dialog button is pressed reaches the model.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		TableFactory.initialTableSetting(table);
 
		// Both tone index columns accept whole numbers from 0 to 8191, which fits in the signed
		// short that changeBeanToByteData writes.
		JTextField textField1 =  TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
		TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);  
		tableColumn1.setCellEditor(new DefaultCellEditor(textField1) { 
			// Returning true for every event lets editing start on a single click instead of the
			// double click a text field editor needs by default.
			public boolean isCellEditable(EventObject eo) {  
				 
				return true;
			}  
		}); 
		tableColumn1.setCellRenderer(new DefaultTableCellRenderer());
 
		JTextField textField2 =  TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
		TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);  
		tableColumn2.setCellEditor(new DefaultCellEditor(textField2) { 
			public boolean isCellEditable(EventObject eo) {  
				 
				return true;
			}  
		}); 
		tableColumn2.setCellRenderer(new DefaultTableCellRenderer());
		table.getSelectionModel().addListSelectionListener(tableSelectionListener);
 
 
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		panel.add(panBtn,BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane,BorderLayout.CENTER);
		
		rtnPanel.add(panel,BorderLayout.CENTER);
		
		return rtnPanel;
	}
	private ActionListener newActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e) { 
			// Rows are counted from the model, so 8 existing rows block further adds, and the
			// message shows the localized text with the limit appended.
			if(tableModel.getRowCount()>=maxRow)
			{
				JOptionPane.showMessageDialog(null, ResourceManager.getMessage(this.getClass(), "reachMaxRows")+maxRow);
				return;
			}
 
			VDSLSpectrumProfileBean bean = new VDSLSpectrumProfileBean();
			tableModel.addBean(bean);
		}
	};
 
	
	private ActionListener delActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			int s; 
			// Rows are removed from the table's underlying model as returned by TableUtil, not
			// through the JTable view.
			DefaultTableModel model = TableUtil.getTableActualModel(table);
 
			int[] rows = table.getSelectedRows();
			// remove from the last selected row so earlier indices stay valid
			for(int i=0;i<rows.length;i++)
			{
				s=rows[rows.length-1-i];
				// With rows 1 and 3 selected, row 3 is removed first and then row 1. Negative
				// indices are skipped.
				if(s>=0)
				{
					model.removeRow(s);
				}
			}
		}
	};
 
	private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		 
		@Override
		public void valueChanged(ListSelectionEvent arg0) {
			// Keeps the delete button enabled only while at least one row is selected, including
			// after rows are deleted.
			btnDel.setEnabled(table.getSelectedRowCount()>0);
		}
	};
	 
	public int getDialogWidth() {
		   
		return 600;
	}

 

	public int getDialogHeight() {
		 
		return 450;
	}
	public String getDialogTitle() {
		return  ResourceManager.getMessage(this.getClass(), "RFINotch");
	}
 

	/**
	 * Produces no result object; the edited rows are available from getData and
	 * getVDSLSpectrumProfileBeans.
	 */
	@Override
	public Object doOkAction() {
		return null;
	}

	public void doCancelAction() {
		// Reloads the list captured by the last initData, discarding rows added, edited or deleted
		// since then.
		initData(vdslSpectrumProfileBeans);
	}
	@Override
	public boolean validate()
	{
		 
		for(VDSLSpectrumProfileBean bean:tableModel.getAllBeans())
		{
		 
			// Rejects a row whose begin index exceeds its end, such as begin 100 and end 50. Equal
			// values such as 200 and 200 pass. Checking stops at the first bad row.
			if( bean.getRFINotchBeginToneIndex()>bean.getRFINotchEndToneIndex())
			{
				String msg = ResourceManager.getMessage(this.getClass(), "VDSLSpectrumProfileError");
				 
				
				JideOptionPaneFactory.createDetailsDialog(msg);
				return false;
			}
		}
		return true;
	}
 
	 

	public Object setData(Object value) {
		if(value instanceof byte[])
		{
			List<VDSLSpectrumProfileBean> beans = changeByteDataToBean((byte[])value);
			int size= beans.size();
			// Only the count is used. An empty decode yields an empty string, and three records
			// yield 3 followed by the localized suffix. Input that is not a byte array returns
			// null.
			return size==0?"":size+ResourceManager.getMessage(this.getClass(), "recordItems");
		}
		return null;
	}
	 
	@Override
	public byte[] getData() {
		 
		List<VDSLSpectrumProfileBean> beans = tableModel.getAllBeans();
		 
		return changeBeanToByteData(beans);
	}
	// data layout: item count as short, then begin/end tone index pairs as shorts
	public static List<VDSLSpectrumProfileBean> changeByteDataToBean(byte[] datas)
	{
		// Reads a big-endian signed short count, then that many begin/end pairs. For example,
		// bytes 00 02 00 0A 00 14 00 1E 00 28 give (10,20) and (30,40). Null input returns null.
		// Two or fewer bytes return an empty list because no pair can follow the count.
		if(datas==null) return null;
		List<VDSLSpectrumProfileBean> ruleList = new ArrayList<VDSLSpectrumProfileBean>();
		VDSLSpectrumProfileBean bean = null;
		int totalLength = datas.length;
		if(totalLength<=2) return ruleList;
		DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
		try {
			// If the data ends before itemNum pairs are read, readShort throws EOFException, which
			// is logged, and the beans read so far are returned. A count above 32767 reads as
			// negative and produces no beans.
			int itemNum =inStream.readShort();
			
			for(int i=0;i<itemNum;i++)
			{
				bean = new VDSLSpectrumProfileBean();
				int beginIndex =inStream.readShort();
				 
 
				bean.setRFINotchBeginToneIndex(beginIndex);
				
			 
				int endIndex = inStream.readShort();
				bean.setRFINotchEndToneIndex(endIndex);
				ruleList.add(bean);
			}
		} catch (IOException e) {
			LogUtil.error(e);
		}
		
		return ruleList;
	}
	
	
	private byte[] changeBeanToByteData(List<VDSLSpectrumProfileBean> beansList)
	{
		if(beansList==null) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream(); 
		DataOutputStream stream = new DataOutputStream(out);
		VDSLSpectrumProfileBean rule;
		byte[] rawData=null;
		try {
			// Output mirrors changeByteDataToBean: a big-endian short count, then a begin and end
			// short per bean, so two beans take 10 bytes.
			stream.writeShort(beansList.size());
			for(int i=0;i<beansList.size();i++)
			{
				 rule= beansList.get(i);
				if(rule==null) continue;
				stream.writeShort(rule.getRFINotchBeginToneIndex());
				stream.writeShort(rule.getRFINotchEndToneIndex());
				
			}
			
			// If a write throws, the error is logged and null is returned, because rawData is set
			// only after all writes succeed.
			rawData = out.toByteArray();
			stream.close();
		} catch (IOException e) {
			LogUtil.error(e);
		}
		return rawData;
	}
}
