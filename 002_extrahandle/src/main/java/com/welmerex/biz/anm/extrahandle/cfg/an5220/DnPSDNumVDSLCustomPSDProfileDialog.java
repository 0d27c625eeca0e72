/*
 * Shows an editable two-column table of downstream PSD tone and value pairs, and converts those
 * rows to and from a packed byte record. initData loads beans into the table model and remembers
 * the list for cancel. getPanel builds the toolbar and table once. getData serialises the model's
 * current rows through changeBeanToByteData, while setData parses bytes with changeByteDataToBean
 * only to return a row-count summary. validate scans the model's rows before the dialog is
 * accepted.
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
import com.welmerex.interfaces.bean.biz.BaseDataBean;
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

public class DnPSDNumVDSLCustomPSDProfileDialog extends DefaultDialogCellModel{
	public  String[] strColumnNames = {
			ResourceManager.getMessage(this.getClass(), "DnPSDTone"),
			ResourceManager.getMessage(this.getClass(), "DnPSDValue"),};
	
	private JButton btnNew, btnDel;
	/**
	 * Limit checked only by the add button; initData loads every bean it is given, whatever the
	 * count.
	 */
	private int maxRow = 40;
	
	private JTable table;

	private JPanel rtnPanel = null;

	private List<VDSLCustomPSDProfileBean> vdslSpectrumProfileBeans = null;// 用于取消操作

	/**
	 * Field initialisers run in order, so strColumnNames already holds the localized headers here;
	 * those same strings are later the lookup keys for table.getColumn.
	 */
	private DnPSDNumVDSLCustomPSDProfileModel tableModel = new DnPSDNumVDSLCustomPSDProfileModel(new Vector<VDSLCustomPSDProfileBean>(), 
			strColumnNames);

	public DnPSDNumVDSLCustomPSDProfileDialog(List<VDSLCustomPSDProfileBean> beans2) {
	    initData(beans2);
	}

	
	/**
	 * The model is cleared before the empty check, so a null or empty list leaves an empty table
	 * rather than the previous rows.
	 */
	public void initData(List<VDSLCustomPSDProfileBean> beans2) {
	    vdslSpectrumProfileBeans = beans2;
	    tableModel.clearData();
	if (beans2 == null || beans2.isEmpty()) {
	    return;
	}

	for (VDSLCustomPSDProfileBean bean : beans2) {
	    tableModel.addBean(bean);
	}
	}


	public List<VDSLCustomPSDProfileBean> getVDSLCustomPSDProfileBeans() {
	return tableModel.getAllBeans();
	}
	
	@Override
	public JPanel getPanel() {
		// Built once and cached, so repeated calls return the same panel and never attach the
		// listeners a second time.
		if (rtnPanel != null) {
			return rtnPanel;
		}
		
	    rtnPanel = JPanelFactory.createPanel(new BorderLayout());
	    
	    // ----------- Begin : 新增、删除 按钮-----------------------
	    btnNew = JButtonFactory
			    .createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
	    btnNew.addActionListener(newActionListener);

	    btnDel = JButtonFactory
			    .createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
	    btnDel.addActionListener(delActionListener);
	    // Starts disabled because nothing is selected yet; tableSelectionListener enables it while
	    // at least one row is selected.
	    btnDel.setEnabled(false);
	    
	    JToolBar panBtn = new JToolBar();
	    panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
	    panBtn.setFloatable(false);
	    panBtn.add(btnNew);
	    panBtn.add(btnDel);
		// ----------- End : 新增、删除 按钮-----------------------
		
		// ----------- Begin : 多数据模式 -----------------------
		table = new JTable(){
			@Override
			public TableCellEditor getCellEditor(int row,int column){
				return super.getCellEditor(row, column);
			}
		};
		table.setModel(tableModel);
		// Commits an in-progress cell edit when focus leaves the table, so typed values reach the
		// model before getData or validate reads it.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	    TableFactory.initialTableSetting(table);
	    DefaultCellEditor cellEditor = null;
	    
	    //DnPSDTone的editor设置
	    JTextField txtDataOne = TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
		// Tone cells use a range text field limited to 0 through 8191; getColumn finds the column
		// by header text, so the header must equal strColumnNames[0].
		TableColumn comOneColumn = table.getColumn(strColumnNames[0]);
		// Returning true for any event lets editing start on a single click instead of
		// DefaultCellEditor's text-field default of two clicks.
		cellEditor = new DefaultCellEditor(txtDataOne){
		    @Override
		    public boolean isCellEditable(EventObject anEvent) {
		    	return true;
		    }
		};
		comOneColumn.setCellEditor(cellEditor);
	    comOneColumn.setCellRenderer(new DefaultTableCellRenderer());
		
	    //DnPSDValue的editor设置
	    JTextField txtDataTwo = TextFieldFactory.createIntegerRangeTextField(-120L, 0L, 2);
		// Value cells accept integers from -120 through 0, with the same single-click editor as
		// the tone column.
		TableColumn comTwoColumn = table.getColumn(strColumnNames[1]);
		cellEditor = new DefaultCellEditor(txtDataTwo){
		    @Override
		    public boolean isCellEditable(EventObject anEvent) {
		    	return true;
		    }
		};
		comTwoColumn.setCellEditor(cellEditor);
	    comTwoColumn.setCellRenderer(new DefaultTableCellRenderer());
		
		table.getSelectionModel().addListSelectionListener(
				    tableSelectionListener);
		// ----------- End : 多数据模式 -----------------------
		
		// <-- Begin: 布局设置 -->
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		panel.add(panBtn, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane, BorderLayout.CENTER);
		rtnPanel.add(panel, BorderLayout.CENTER);
		
		return rtnPanel;
	}
	
	// event listener
	private ActionListener newActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		// With 40 rows present, a further click only shows the message with the limit appended,
		// e.g. the text followed by 40.
		if (tableModel.getRowCount() >= maxRow) {
		    JOptionPane.showMessageDialog(null,
			    ResourceManager.getMessage(getClass(),"reachMaxRows")+maxRow);
		    return;
		}
		VDSLCustomPSDProfileBean bean = new VDSLCustomPSDProfileBean();
		tableModel.addBean(bean);
		}
	};

	private ActionListener delActionListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	DefaultTableModel m = TableUtil.getTableActualModel(table);
	int[] rows = table.getSelectedRows();
	for (int i = 0; i < rows.length; i++) {
	    // Selected indices come back in ascending order, so rows are removed from the highest
	    // index down; for selection {1,3}, removing 1 first would shift the old row 4 into index 3
	    // and delete it instead.
	    int rowNum = rows[rows.length - 1 - i];
	    if(rowNum>=0){
	    	m.removeRow(rowNum);	
	    }
	}
	}
	};

	private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
	public void valueChanged(ListSelectionEvent e) {
	btnDel.setEnabled(table.getSelectedRowCount() > 0);
	}
	};
	
	public int getDialogWidth() {
		return 600;
	}

	public int getDialogHeight() {
		return 450;
	}

	public String getDialogTitle() {
	return ResourceManager.getMessage(this.getClass(), "ADSLDownstream");
	}

	@Override
	public Object doOkAction() {
		return null;
	}

	/**
	 * Table edits act on values copied out of the beans, so reloading the list kept by initData
	 * restores the rows as they were first passed in.
	 */
	public void doCancelAction() {
		initData(vdslSpectrumProfileBeans);
	}
	
	@Override
	public boolean validate() {
	for (VDSLCustomPSDProfileBean bean : tableModel.getAllBeans()) {
	    // A tone that lies strictly inside any of the listed open intervals is rejected, and the
	    // first bad row stops the check. For example, a downstream tone of 100 falls in (33, 859)
	    // and fails, while 859 itself passes.
	    if ((bean.getUpPSDTone() > 7 && bean.getUpPSDTone() < 32)
		    || (bean.getUpPSDTone() > 880 && bean.getUpPSDTone() < 1196)
		    || (bean.getUpPSDTone() > 1981 && bean.getUpPSDTone() < 2773)) {
		String msg = ResourceManager.getMessage(this.getClass(), "UpPSDToneError");
		JideOptionPaneFactory.createDetailsDialog(msg);
		return false;
	    } else if ((bean.getDnPSDTone() > 33 && bean.getDnPSDTone() < 859)
		    || (bean.getDnPSDTone() > 1216 && bean.getDnPSDTone() < 1961)
		    || (bean.getDnPSDTone() > 2793 && bean.getDnPSDTone() < 4081)) {
		String msg = ResourceManager.getMessage(this.getClass(), "DnPSDToneError");
		JideOptionPaneFactory.createDetailsDialog(msg);
		return false;
	    }
	}

	return true;
	}
	
	public Object setData(Object obj) {
		if(obj instanceof byte[]){
			List<VDSLCustomPSDProfileBean> beanlist = changeByteDataToBean((byte[]) obj);
			int length = beanlist.size();
			// Three parsed records give "3" followed by the recordItems message; zero records give
			// an empty string, and a non-byte input gives null.
			return (length == 0 ? ""
			: length
			+ ResourceManager.getMessage(this.getClass(), "recordItems"));
		}
		return null;
	}

	@Override
	public byte[] getData() {
		List<VDSLCustomPSDProfileBean> beans = tableModel.getAllBeans();
		return changeBeanToByteData(beans);
	}
	
	 /**
     * 将byte数组转换为VDSLCustomPSDProfileBean列表
     * 
     * @param rawData
     *                必选参数，被转换数组
     * @return 返回VDSLCustomPSDProfileBean列表
     */
	public static List<VDSLCustomPSDProfileBean> changeByteDataToBean(byte[] rawData) {
	if (rawData == null) {
	    return null;
	}

	List<VDSLCustomPSDProfileBean> ruleList = new ArrayList<VDSLCustomPSDProfileBean>();
	int totalLength = rawData.length;
	// Arrays of two bytes or fewer hold at most the count field and no records, so they yield an
	// empty list.
	if (totalLength <= 2)
	    return ruleList;

	DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(rawData));
	try {
	    // The count is read as a signed short. If the array ends before that many records, the
	    // resulting IOException is logged and the beans already read are returned.
	    int itemNum = inStream.readShort();// Profile Table Count
	    for (int i = 0; i < itemNum; i++) {
		VDSLCustomPSDProfileBean bean = new VDSLCustomPSDProfileBean();
		
		int dnPSDTone = inStream.readShort();
		bean.setDnPSDTone(dnPSDTone);
		
		// Built with the same constructor arguments that changeBeanToByteData writes with, so
		// reader and writer agree on the field's layout.
		BaseDataBean.BDouble bdouble = new BaseDataBean.BDouble(6, 2);
		bdouble.read(null, inStream);
		bean.setDnPSDValue(bdouble.toDouble());
		
		// Matches the four zero bytes the writer appends after each record.
		inStream.skipBytes(4);//seek to next VDSLCustomPSDProfile.
		
		ruleList.add(bean);
	    }
	} catch (IOException e) {
	    LogUtil.error(e);
	}
	return ruleList;
	}
	
	/**
     * 将VDSLCustomPSDProfileBean列表转换为byte数组
     * 
     * @param beanlist
     *                必选参数，被转换的bean列表
     * @return 返回byte数组
     */
	private byte[] changeBeanToByteData(List<VDSLCustomPSDProfileBean> beanlist) {
	if (beanlist == null) {
	    return null;
	}

	ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
	DataOutputStream out = new DataOutputStream(byteArray);
	byte[] rawData = null;
	try {
	    // The record count comes first, as the reader expects.
	    out.writeShort(beanlist.size());
	    for (int i = 0; i < beanlist.size(); i++) {
		VDSLCustomPSDProfileBean rule = beanlist.get(i);
		if (rule != null) {
		    out.writeShort(rule.getDnPSDTone());//Dn PSD Tone

		    BaseDataBean.BDouble bdouble = new BaseDataBean.BDouble(6, 2);
		    bdouble.setValueFromString(6, rule
			    .getDnPSDValue()
			    + "");
		    bdouble.write(null, out);

		    // Four zero bytes close each record; the reader skips exactly these.
		    out.write(new byte[4]);
		}
	    }

	    // The bytes are taken before close. If a write throws, rawData stays null and null is
	    // returned.
	    rawData = byteArray.toByteArray();
	    out.close();

	} catch (IOException e) {
	    LogUtil.error(e);
	}
	return rawData;
	}

}
