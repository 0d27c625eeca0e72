/*
 * Swing dialog for editing default MD level rows: a main table with index, main VLAN, level, MHF
 * rule and send id, and a side table listing the managed VLANs of the single selected row. Rows
 * arrive through initData and are held in the two table models. getData writes them to a
 * big-endian byte layout that changeByteDataToBean parses back, while setData parses bytes only to
 * report a record count. The selection listener writes side-table edits back into the previously
 * selected bean before it shows the new selection, sharing lastSelectRow and isSubTbleChanged with
 * the OK, cancel and delete actions. getPanel must run first, because it builds the tables and
 * buttons those actions use.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.ethernetcfg.DefaultMdLevelConfigBean;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.DefaultMdLevelConfigModel;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.SubDefaultMdLevelConfigModel;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class OnuDefaultMdLevelConfigDialog extends DefaultDialogCellModel {

	public String[] strColumnNames = { ResourceManager.getMessage(getClass(),"defaultMdIndex"),
			ResourceManager.getMessage(getClass(),"mainVlan"),
			ResourceManager.getMessage(getClass(),"level"),
			ResourceManager.getMessage(getClass(),"mhfRule"),
			ResourceManager.getMessage(getClass(),"sendId") };
	public String[] subStrColumnNames = { ResourceManager.getMessage(getClass(),"manageVlans") };

	// 按钮
	private JButton btnNew;
	private JButton btnDel;
	private JTable table;
	private JTable subTable;

	private JPanel rtnPanel = null;

	private List<DefaultMdLevelConfigBean> defaultMdLevelConfigBeans = null;

	private boolean isSubTbleChanged = false;
	private Integer lastSelectRow;

	// 设备最大能配置记录数
	private int maxRow = 11;
	//多语言常量
	private static final String ITEMNAME_1 = ResourceManager.getMessage(OnuDefaultMdLevelConfigDialog.class,"none");
	private static final String ITEMNAME_2 = ResourceManager.getMessage(OnuDefaultMdLevelConfigDialog.class,"default");
	private static final String ITEMNAME_3 = ResourceManager.getMessage(OnuDefaultMdLevelConfigDialog.class,"visible");
	private static final String ITEMNAME_4 = ResourceManager.getMessage(OnuDefaultMdLevelConfigDialog.class,"extend");
	private static final String ITEMNAME_5 = ResourceManager.getMessage(OnuDefaultMdLevelConfigDialog.class,"framework");
	private static final String ITEMNAME_6 = ResourceManager.getMessage(OnuDefaultMdLevelConfigDialog.class,"manage");
	private static final String ITEMNAME_7 = ResourceManager.getMessage(OnuDefaultMdLevelConfigDialog.class,"frameworkManage");

	public static SelectItem[] mhfRules = {
			new SelectItem(ITEMNAME_1, 1),
			new SelectItem(ITEMNAME_2, 2),
			new SelectItem(ITEMNAME_3, 3),
			new SelectItem(ITEMNAME_4, 4) };

	
	public static SelectItem[] sendIds = {
			new SelectItem(ITEMNAME_1, 1),
			new SelectItem(ITEMNAME_5, 2),
			new SelectItem(ITEMNAME_6, 3),
			new SelectItem(ITEMNAME_7, 4),
			new SelectItem(ITEMNAME_4, 5) };
	
	/**
	 * Linear search comparing the int with each item's value parsed from its string form; returns
	 * null when nothing matches, so 5 gives null here since the MHF rule values run 1 to 4.
	 */
	public static SelectItem getMHFRule(int value){
		for(SelectItem item: mhfRules){
			if(value == Integer.valueOf(item.getValue().toString())){
				return item;
			}
		}
		return null;
	}
	/**
	 * Same lookup over sendIds, whose values run 1 to 5; for example 6 returns null.
	 */
	public static SelectItem getSendId(int value){
		for(SelectItem item: sendIds){
			if(value == Integer.valueOf(item.getValue().toString())){
				return item;
			}
		}
		return null;
	}
	/**
	 * Main table model: the index column is read-only and every column reports String, so each
	 * column's installed editor and renderer decide how values are shown and edited.
	 */
	private DefaultMdLevelConfigModel tableModel = new DefaultMdLevelConfigModel(
			new Vector<DefaultMdLevelConfigBean>(), this.strColumnNames) {
		private static final long serialVersionUID = -3635094124867797927L;

        public boolean isCellEditable(int row, int column) {
			if (column == 0) {
				return false;
			}
			return true;
		}

		@Override
		public Class getColumnClass(int column) {
			return String.class;
		}
	};
	
	private SubDefaultMdLevelConfigModel subTableModel = new SubDefaultMdLevelConfigModel(
			new Vector<>(), this.subStrColumnNames) {
		
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public Class getColumnClass(int column) {
			return String.class;
		}
	};

	/**
	 * Keeps the given list so doCancelAction can reload it, and clears both models before the null
	 * or empty check, so such input leaves both tables empty.
	 */
	public void initData(List<DefaultMdLevelConfigBean> beans) {
		defaultMdLevelConfigBeans = beans;
		tableModel.clearData();
		subTableModel.clearData();
		if (beans == null || beans.isEmpty()) {
			return;
		}
		for (DefaultMdLevelConfigBean bean : beans) {
			tableModel.addBean(bean);
		}
	}
	
	/**
	 * Returns the main model's current rows, which include rows added or deleted since initData,
	 * not the list passed in.
	 */
	public List<DefaultMdLevelConfigBean> getdefaultMdLevelConfigBeans(){
        return tableModel.getAllBeans();
	}

	@Override
	public JPanel getPanel() {

		// The panel is built once; later calls return the same instance, so its listeners are
		// wired only once.
		if (rtnPanel != null) {
			return rtnPanel;
		}

		// 创建返回面板
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());

		// 创建图片按钮
		this.btnNew = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		this.btnNew.addActionListener(newActionListener);
		this.btnDel = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		this.btnDel.addActionListener(delActionListener);
		// Delete stays disabled until the selection listener sees at least one selected row.
		this.btnDel.setEnabled(false);

		JToolBar panBtn = new JToolBar();

		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);

		panBtn.add(this.btnNew);
		panBtn.add(this.btnDel);

		table = new JTable() {
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				return super.getCellEditor(row, column);
			}
		};
		// This Swing client property makes the table stop an open cell edit when it loses focus.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.setModel(tableModel);

		TableFactory.initialTableSetting(table);

		TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
		tableColumn1.setCellRenderer(new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable jTable,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				// Index values -1 and 65535 render blank. New rows get 65535, which writeShort
				// stores as 0xFFFF and readShort reads back as -1, so an unassigned index shows
				// empty in both forms.
				Object mdLevelObj = null;
				if (value != null
						&& (value.toString().equals("-1") || value.toString()
								.equals("65535"))) {
					mdLevelObj = "";
				} else {
					mdLevelObj = value;
				}
				return super.getTableCellRendererComponent(jTable, mdLevelObj,
						isSelected, hasFocus, row, column);
			}
		});
		TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
		// The main VLAN is edited as a number limited to 1..4096, and the level below it to 0..7.
		NumberCellModel numberCellModel1 = new NumberCellModel(1, 4096);
		NumberCellEditor cellEditor1 = new NumberCellEditor(FieldStyle.SHORT);
		cellEditor1.setCellModel(numberCellModel1);
		tableColumn2.setCellEditor(cellEditor1);
		TableColumn tableColumn3 = table.getColumn(strColumnNames[2]);
		NumberCellModel numberCellModel2 = new NumberCellModel(0, 7);
		NumberCellEditor cellEditor2 = new NumberCellEditor(FieldStyle.SHORT);
		cellEditor2.setCellModel(numberCellModel2);
		tableColumn3.setCellEditor(cellEditor2);
		TableColumn tableColumn4 = table.getColumn(strColumnNames[3]);
		// Combo editors pick a SelectItem, and the plain renderer shows its text.
		tableColumn4.setCellEditor(new DefaultCellEditor(new JComboBox<SelectItem>(
				mhfRules)));
	    tableColumn4.setCellRenderer(new DefaultTableCellRenderer());
		
		TableColumn tableColumn5 = table.getColumn(strColumnNames[4]);
		tableColumn5.setCellEditor(new DefaultCellEditor(new JComboBox<SelectItem>(
				sendIds)));
		tableColumn5.setCellRenderer(new DefaultTableCellRenderer());
		
		table.getSelectionModel().addListSelectionListener(
				tableSelectionListener);

		subTable = new JTable() {
			private static final long serialVersionUID = -530774590911763214L;

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				return super.getCellEditor(row, column);
			}
		};
		subTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		subTable.setModel(subTableModel);
		
		TableFactory.initialTableSetting(subTable);
		// Any change event from the side model sets the flag that the selection listener checks
		// before writing VLANs back to a bean.
		subTableModel.addTableModelListener(tableModelListener);

		// 创建面板，用来显示表格与按钮
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		panel.add(panBtn, BorderLayout.NORTH);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		
        JScrollPane scrollPane1=new JScrollPane();
        scrollPane1.getViewport().setView(subTable);
		
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				false, scrollPane, scrollPane1);
		// Places the divider 450 pixels from the left, inside the 600-pixel dialog width.
		splitPane.setDividerLocation(450);
		panel.add(splitPane, BorderLayout.CENTER);

		rtnPanel.add(panel, BorderLayout.CENTER);

		return rtnPanel;
	}

	public int getDialogWidth() {
		return 600;
	}

	public int getDialogHeight() {
		return 400;
	}

	public String getDialogTitle() {
		return ResourceManager.getMessage(getClass(),"defaultMdLevelTable");
	}
	
	
	@Override
	public Object doOkAction() {
		// Clearing the selection fires the selection listener, which writes pending side-table
		// edits into the last bean. The flags are reset only afterwards, so reversing the order
		// would drop those edits.
		table.clearSelection();
		isSubTbleChanged = false;
		lastSelectRow = null;
		return null;
	}

	public void doCancelAction() {
		isSubTbleChanged = false;
		lastSelectRow = null;
		// Reloads the list kept by initData, discarding rows added or deleted in the dialog.
		initData(defaultMdLevelConfigBeans);
	}

	@Override
	public boolean validate() {
		return true;
	}

	private ActionListener newActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (tableModel.getRowCount() >= maxRow) {
				String msg = ResourceManager.getMessage(OnuDefaultMdLevelConfigDialog.this.getClass(),"hasReachedMaxRowNum");		
				msg = msg.replace("{param1}",String.valueOf(maxRow));
				JOptionPane.showMessageDialog(rtnPanel, msg);
				return;
			}
			DefaultMdLevelConfigBean defaultMdLevelConfigBean = new DefaultMdLevelConfigBean();
			// New-row defaults: index 65535 (rendered blank), VLAN 1, level 7, MHF rule 1, send id
			// 1.
			defaultMdLevelConfigBean.setMdIndex(65535);
			defaultMdLevelConfigBean.setVlanId(1);
			defaultMdLevelConfigBean.setLevel(7);
			defaultMdLevelConfigBean.setMhfCreation(1);
			defaultMdLevelConfigBean.setSendId(1);
			tableModel.addBean(defaultMdLevelConfigBean);
		}
	};

	private ActionListener delActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel model = TableUtil
					.getTableActualModel(table);
			// Selected indices come back ascending and are removed from last to first, so earlier
			// indices stay valid; with rows {1, 3} selected, row 3 goes first, then row 1.
			int[] rows = table.getSelectedRows();
			lastSelectRow = null;
			for (int i = 0; i < rows.length; i++) {
				int rowIndex = rows[rows.length - 1 - i];
				if (rowIndex < 0) {
					continue;
				}
				model.removeRow(rowIndex);
			}
			// The side table is emptied and lastSelectRow nulled, so no deleted or shifted row
			// later receives the side table's values.
			subTableModel.clearData();
			subTable.updateUI();
			lastSelectRow = null;
		}
	};
	
	private TableModelListener tableModelListener = new TableModelListener() {
		@Override
		public void tableChanged(TableModelEvent e) {
			if(e.getSource().equals(subTableModel)){
				isSubTbleChanged = true;
			}
		}
	};
	
	private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			btnDel.setEnabled(table.getSelectedRowCount() > 0);
			// Before the new selection is shown, changed side-table values are copied into the
			// bean of the previous row. An empty list is not copied, so that bean keeps its old
			// items; the row is then refreshed.
			if(lastSelectRow != null){
				if(isSubTbleChanged){
					DefaultMdLevelConfigBean bean = tableModel.getBeanByRow(lastSelectRow);
					if (bean == null) {
						return;
					}
					List<Short> vecServices = subTableModel.getAllBeans();
					if(!vecServices.isEmpty()){
						bean.setItems(vecServices);
					}
				}
				tableModel.updateBeans(lastSelectRow);
			}		
			// The side table shows data only when exactly one row is selected; none or several
			// leave it empty.
			if(table.getSelectedRowCount() != 1){
				subTableModel.setVector(null);
			} else {
				// Converts the view row to the model row before looking up its bean.
				int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow());
				DefaultMdLevelConfigBean bean = tableModel.getBeanByRow(actualRow);
				
				subTableModel.setVector(ArrayUtils.toVector(bean.getItems()));
				List<Short> itemList = bean.getItems();
				// Pads the side table with blank rows up to 11; for example 3 VLANs add 8 empty
				// rows. With more than 11 items the count is negative and the loop adds none.
				int addRowCount = (itemList == null) ? 11 :  (11 - itemList
						.size());
				for (int row = 0; row < addRowCount; row++) {
					subTableModel.addBean(null);
				}
				
				// Remembered so that the next selection change knows which row receives side-table
				// edits.
				lastSelectRow = table.getSelectedRow();
				TableColumn subTableColumn = subTable.getColumn(subStrColumnNames[0]);
				// Managed VLANs are edited as numbers limited to 0..4095; the editor is
				// reinstalled on each single-row selection.
				NumberCellModel subNumberCellModel = new NumberCellModel(0, 4095);
				NumberCellEditor subCellEditor = new NumberCellEditor(FieldStyle.SHORT);
				subCellEditor.setCellModel(subNumberCellModel);
				subTableColumn.setCellEditor(subCellEditor);
			}
		}
	}; 
	
	/**
	 * Parses only to count records. Null or non-byte input returns the string "1" plus the
	 * message, a parse with zero records returns the Integer 1, and three records return "3" plus
	 * the message.
	 */
	public Object setData(Object value) {
		
		if ( value == null || !(value instanceof byte[])) {  
			return 1 + ResourceManager.getMessage(getClass(), "recordItems");  
        } 
		byte[] datas = (byte[]) value;
		List<DefaultMdLevelConfigBean> beans = changeByteDataToBean(datas);
        int size = beans.size();
        return size == 0 ? (Integer)1 : size + ResourceManager.getMessage(getClass(), "recordItems");
	}
	
	@Override
	public byte[] getData() {
		return changeBeanToByteData(tableModel.getAllBeans());
	}

	
	/**
	 * Layout: a short record count, then per record five shorts (index, VLAN, level, MHF rule,
	 * send id), an int item count, and per item a short followed by 32 ignored bytes. One record
	 * with 2 VLANs takes 2 + 10 + 4 + 2×34 = 84 bytes. Null input gives null, and 2 bytes or fewer
	 * give an empty list.
	 */
	public static List<DefaultMdLevelConfigBean> changeByteDataToBean(byte[] datas) {

		if (datas == null){
			return null;
		}

		List<DefaultMdLevelConfigBean> ruleList = new ArrayList<DefaultMdLevelConfigBean>();

		int totalLength = datas.length;

		// 数据不超过记录数所占的2字节时视为无记录
		if (totalLength <= 2) {
			return ruleList;
		}
		DataInputStream inStream = new DataInputStream(
				new ByteArrayInputStream(datas));
		try {

			// The count is a signed short, so a value above 32767 reads as negative and the loop
			// does not run.
			short size = inStream.readShort();
			for (int i = 0; i < size; i++) {
				DefaultMdLevelConfigBean bean = new DefaultMdLevelConfigBean();
				short md = inStream.readShort();
				short vd = inStream.readShort();
				short level = inStream.readShort();
				short mhd = inStream.readShort();
				short sendId = inStream.readShort();
				int itemSize = inStream.readInt();
				List<Short> item1s = new ArrayList<Short>();
				for (int j = 0; j < itemSize; j++) {
					short vlans = inStream.readShort();
					// Skips the 32 bytes that changeBeanToByteData writes after each VLAN.
					inStream.skip(32);
					item1s.add(vlans);
				}

				bean.setLevel(level);
				bean.setMdIndex(md);
				bean.setMhfCreation(mhd);
				bean.setSendId(sendId);
				bean.setVlanId(vd);
				bean.setItems(item1s);
				// A bean is added only after all of its fields have been read, so truncated data
				// ends in the catch block with the records completed so far.
				ruleList.add(bean);
			}
			
		} catch (IOException ex) {
			LogUtil.error(ex);
		}

		return ruleList;
	}
	
	/**
	 * Writes the layout changeByteDataToBean reads. A null list gives null; an empty one gives
	 * the count alone.
	 */
	private byte[] changeBeanToByteData(List<DefaultMdLevelConfigBean> beansList)
	{
		if (beansList == null){
			return null;
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		DataOutputStream outStream = new DataOutputStream(out);
		
		byte[] rawData = null;

		try {
			// writeShort keeps the low 16 bits of each int, so 65535 is stored as 0xFFFF.
			outStream.writeShort(beansList.size());
			for (int i = 0; i < beansList.size(); i++) {
				DefaultMdLevelConfigBean rule = beansList.get(i);
				if(rule != null){
					outStream.writeShort(rule.getMdIndex());
					outStream.writeShort(rule.getVlanId());
					outStream.writeShort(rule.getLevel());
					outStream.writeShort(rule.getMhfCreation());
					outStream.writeShort(rule.getSendId());
					int itemSize = rule.getItems() == null ? 0 : rule.getItems().size() ;
					outStream.writeInt(itemSize);
					if(rule.getItems() != null){
						for(Short shortValue :rule.getItems()){
							outStream.writeShort(shortValue);
							// Writes 32 zero bytes after each VLAN, which the reader skips.
							outStream.write(new byte[32]);
						}
					}
				}
			}
			// Closing flushes the stream before the bytes are taken; after an IOException rawData
			// stays null and null is returned.
			outStream.close();
			rawData = out.toByteArray();
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		
		return rawData;
	}

}
