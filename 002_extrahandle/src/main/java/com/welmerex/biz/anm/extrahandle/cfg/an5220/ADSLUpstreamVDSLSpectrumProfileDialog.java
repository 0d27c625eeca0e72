/*
 * Edits a list of upstream tone-index ranges in a two-column table, where each row is a begin and
 * an end index, and converts that list to and from a byte array. The constructor loads the given
 * beans into an ADSLUpstreamVDSLSpectrumProfileModel. getPanel builds the table around that same
 * model once, and the add, delete and selection listeners change it directly. validate checks the
 * rows, getData serialises them, and setData turns incoming bytes into a record-count label.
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

public class ADSLUpstreamVDSLSpectrumProfileDialog extends DefaultDialogCellModel {
	
	/**
	 * Column headers come from the resource bundle; getPanel looks the columns up by these exact
	 * strings, so they must match the names handed to the model.
	 */
	public String[] strColumnNames = new String[]{ResourceManager.getMessage(this.getClass(), "beginToneIndex"), 
			ResourceManager.getMessage(this.getClass(), "endToneIndex")};
	
    private JButton btnNew;
    private JButton btnDel;
    /**
     * This row limit is enforced only by the add button; initData and the byte decoder can load
     * more rows than this.
     */
    private int maxRow = 8;
    private JTable table;
    private JPanel rtnPanel =  null;
    
    /**
     * Kept so doCancelAction can restore it; the table holds only the begin and end values read
     * from these beans, not the beans themselves.
     */
    private List<VDSLSpectrumProfileBean> vdslSpectrumProfileBeans = null;
    
    private ADSLUpstreamVDSLSpectrumProfileModel tableModel;
    
    public ADSLUpstreamVDSLSpectrumProfileDialog(List<VDSLSpectrumProfileBean> beans) {
    	tableModel = new ADSLUpstreamVDSLSpectrumProfileModel(new Vector<VDSLSpectrumProfileBean>(), strColumnNames);
		initData(beans);
	}
    
    /**
     * Replaces every row with the given beans and remembers the list; a null or empty list leaves
     * the table empty.
     */
    public void initData(List<VDSLSpectrumProfileBean> beans) {
    	vdslSpectrumProfileBeans = beans;
    	tableModel.clearData();
    	if (beans == null || beans.isEmpty()) {
    		return;
    	}
    	for (VDSLSpectrumProfileBean bean : beans) {
    		tableModel.addBean(bean);
		}
    }
    
    /**
     * Returns fresh beans rebuilt from the current table rows, not the list given to initData.
     */
    public List<VDSLSpectrumProfileBean> getVDSLSpectrumProfileBeans() {
    	return tableModel.getAllBeans();
    }
    
	@Override
	public JPanel getPanel() {
		// The panel, table and buttons are built once and later calls return the cached panel, so
		// the listeners always refer to this one table.
		if (rtnPanel != null) {
			return rtnPanel;
		}
		
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());
		
		//操作按钮（增加、删除）
		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);
		
		btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Starts disabled because nothing is selected yet; tableSelectionListener enables it while
		// a row is selected.
		btnDel.setEnabled(false);
		
		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);
		
		table = new JTable(){
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				return super.getCellEditor(row, column);
			}
		};
		table.setModel(tableModel);
		// Commits a pending cell edit when the table loses focus, so a value typed but not
		// confirmed still reaches the model before validate or getData reads it.
		table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
		TableFactory.initialTableSetting(table);
		
		//beginToneIndex
		JTextField textField0 = TextFieldFactory.createIntegerRangeTextField(0,8191,2);
		TableColumn dateColumn0 = table.getColumn(strColumnNames[0]);
		dateColumn0.setCellEditor(new DefaultCellEditor(textField0) {
			// Returning true lets any event, even a single click, start editing, instead of the
			// two clicks DefaultCellEditor needs for a text field.
			public boolean isCellEditable(java.util.EventObject eo){
				return true;
			};
		});
		dateColumn0.setCellRenderer(new DefaultTableCellRenderer());
		
		//endToneIndex
		JTextField textField1 = TextFieldFactory.createIntegerRangeTextField(0,8191,2);
		TableColumn dateColumn1 = table.getColumn(strColumnNames[1]);
		dateColumn1.setCellEditor(new DefaultCellEditor(textField1) {
			public boolean isCellEditable(java.util.EventObject eo){
				return true;
			};
		});
		dateColumn1.setCellRenderer(new DefaultTableCellRenderer());
		
		table.getSelectionModel().addListSelectionListener(tableSelectionListener);
		
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		panel.add(panBtn, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane, BorderLayout.CENTER);
		
		rtnPanel.add(panel, BorderLayout.CENTER);
		return rtnPanel;
	}
	
	/**
	 * 增加按钮监听器
	 */
	private ActionListener newActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			// Refuses a new row once maxRow (8) rows exist and appends the limit to the message.
			if(tableModel.getRowCount() >= maxRow){
				JOptionPane.showMessageDialog(null, ResourceManager.getMessage(this.getClass(), "reachMaxRows") +maxRow);
				return;
			}
			VDSLSpectrumProfileBean bean = new VDSLSpectrumProfileBean();
			tableModel.addBean(bean);
		}
	};
	
	/**
	 * 删除按钮监听器
	 */
	private ActionListener delActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel model = TableUtil.getTableActualModel(table);
			
			// getSelectedRows lists indices in ascending order, and removing from the last one
			// backwards keeps the remaining indices valid; for example, selected rows 1 and 3 are
			// removed as 3, then 1.
			int[] rows = table.getSelectedRows();
			
			for (int i = 0; i < rows.length; i++) {
				int s = rows[rows.length - 1 - i];
				if (s >= 0){
					model.removeRow(s);
				}
			}
		}
	};
	
	/**
	 * 表格选中监听器
	 */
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
		return ResourceManager.getMessage(this.getClass(), "ADSLUpstream");
	}

	@Override
	public Object doOkAction() {
		return null;
	}

	/**
	 * Drops table edits by reloading the list last given to initData.
	 */
	public void doCancelAction() {
		initData(vdslSpectrumProfileBeans);
	}
	
	@Override
	public boolean validate() {
		// A row fails when its begin index is greater than its end index, and equal values pass.
		// Checking stops at the first failing row after a single dialog.
		List<VDSLSpectrumProfileBean> beans = tableModel.getAllBeans();	
		for (VDSLSpectrumProfileBean bean : beans) {
			if (bean.getADSLUpstreamBeginToneIndex()>bean.getADSLUpstreamEndToneIndex()) {
				String msg = ResourceManager.getMessage(this.getClass(), "VDSLSpectrumProfileError");
				JideOptionPaneFactory.createDetailsDialog(msg);
				return false;
			}
		}
		return true;
	}

	/**
	 * For a byte array, returns "" when it decodes to no entries, otherwise the count followed by
	 * the recordItems text; for example, 3 entries give "3" plus that text. Any other value gives
	 * null.
	 */
	public Object setData(Object value) {
		if (value instanceof byte[]) {
			List<VDSLSpectrumProfileBean> beans = changeByteDataToBean((byte[]) value);
			int size = beans.size();
			return size==0?"":size+ResourceManager.getMessage(this.getClass(), "recordItems");
		}
		return null;
	}
	
	@Override
	public byte[] getData() {
		List<VDSLSpectrumProfileBean> beans = tableModel.getAllBeans();
		return changeBeanToByteData(beans);
	}
	
	
	/**
	 * The layout is a signed 16-bit count followed by that many begin/end pairs of 16-bit values,
	 * read big-endian by DataInputStream. Two bytes or fewer give an empty list. If the data ends
	 * early, the IOException is logged and the entries read so far are returned; for example, 10
	 * bytes with a count of 3 yield 2 entries.
	 */
	public static List<VDSLSpectrumProfileBean> changeByteDataToBean(byte[] datas) {
		if (datas == null) {
			return null;
		}
		List<VDSLSpectrumProfileBean> ruleList = new ArrayList<VDSLSpectrumProfileBean>();
		int totalLength = datas.length;
		if (totalLength <= 2) {
			return ruleList;
		}
		DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
		try {
			int itemNum = inStream.readShort();
			for (int i = 0; i < itemNum; i++) {
				VDSLSpectrumProfileBean bean = new VDSLSpectrumProfileBean();
				int beginIndex = inStream.readShort();
				bean.setADSLUpstreamBeginToneIndex(beginIndex);
				int endIndex = inStream.readShort();
				bean.setADSLUpstreamEndToneIndex(endIndex);
				ruleList.add(bean);
			}
		} catch (IOException ex) {
			 LogUtil.error(ex);
		}
		return ruleList;
	}
	

	/**
	 * Writes the same layout: the list size as a 16-bit count, then the begin and end of each
	 * non-null bean, keeping only the low 16 bits of each value. If an IOException occurs before
	 * the array is taken, null is returned after logging.
	 */
	private byte[] changeBeanToByteData(List<VDSLSpectrumProfileBean> beansList) {
		if (beansList == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		byte[] rawData = null;
		try {
			stream.writeShort(beansList.size());
			for (int i = 0; i < beansList.size(); i++) {
				VDSLSpectrumProfileBean rule = beansList.get(i);
				if (rule != null) {
					stream.writeShort(rule.getADSLUpstreamBeginToneIndex());
					stream.writeShort(rule.getADSLUpstreamEndToneIndex());
				}
			}
			rawData = out.toByteArray();
			stream.close();
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return rawData;
	}
	
}
