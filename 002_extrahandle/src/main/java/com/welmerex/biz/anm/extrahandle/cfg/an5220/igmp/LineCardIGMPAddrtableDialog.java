/*
 * Provides a dialog cell editor for a list of port type and slot/trunk entries, backed by a table
 * model of LineCardIGMPAddrtableBean rows and a fixed binary layout. The constructor fills the
 * shared value-to-label map and loads the given beans through initData. getPanel builds the table,
 * toolbar and column editors once and caches them. getData serializes the current rows and records
 * them as the list that doCancelAction later restores, while setData decodes incoming bytes only
 * to return a summary text. New rows are capped at maxRow, which setMaxRow can change.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.bean.NameValue;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class LineCardIGMPAddrtableDialog extends DefaultDialogCellModel{
	/**
	 * These localized names are the model's column identifiers and are used again to look up
	 * columns in getPanel, so both must match exactly; fields initialise in textual order, so they
	 * are ready when tableModel is built further down.
	 */
	public String[] strColumnNames = 
		{ 
			ResourceManager.getMessage(this.getClass(), "Porttype"),
			ResourceManager.getMessage(this.getClass(), "Slot_trunk")
		};
	private JButton btnNew;
	private JButton btnDel;
	private JTable table;
	
	/**
	 * Row cap for the add button, 32 unless setMaxRow changes it; a value of 1 also locks the port
	 * type column.
	 */
	private int maxRow = 32;
	private JPanel rtnPanel = null;
	private List<LineCardIGMPAddrtableBean> lineCardIGMPAddrtableBeans = null;
	/**
	 * Shared by every instance, and cleared and refilled each time a panel is built.
	 */
	public static List<NameValue> itemsPorttype = new ArrayList<NameValue>();
	private ResourceBundle resource =ResourceManager.getBundle(this.getClass());
	/**
	 * Bytes of padding after each entry, skipped when reading and written as zeros.
	 */
	private static long thridTableReservedLength = 4;
	/**
	 * Maps a port type value string to its label; being static, it is shared by all instances and
	 * filled only once a dialog has been constructed, which changeByteDataToBean relies on for
	 * names.
	 */
	private  static HashMap<String, String> porttypeSelectItemMap = new HashMap<String, String>();
	
	public LineCardIGMPAddrtableDialog(ArrayList<LineCardIGMPAddrtableBean> lineCardIGMPAddrTableBeans,
			               Map<Integer, String> sltMap, Map<Integer, String> uplinkMap,
			               List<String> slotBandList) {
		porttypeSelectItemMap.put(resource.getString("item.porttype.port.value"),resource.getString("item.porttype.port"));
		porttypeSelectItemMap.put(resource.getString("item.porttype.trunk.value"),resource.getString("item.porttype.trunk"));
		initData(lineCardIGMPAddrTableBeans);
	}
	
	/**
	 * Replaces the model contents with the given beans, and a null or empty list leaves the table
	 * empty; the list itself is kept for doCancelAction.
	 */
	public void initData(List<LineCardIGMPAddrtableBean> lineCardIGMPAddrTableBeans){
		this.lineCardIGMPAddrtableBeans = lineCardIGMPAddrTableBeans;
		tableModel.clearData();
		if(lineCardIGMPAddrTableBeans == null || lineCardIGMPAddrTableBeans.isEmpty()){
			return ;
		}
		for(LineCardIGMPAddrtableBean lineCardIGMPAddrTableBean:lineCardIGMPAddrTableBeans){
			tableModel.addBean(lineCardIGMPAddrTableBean);
		}
	}
	
	public List<LineCardIGMPAddrtableBean> getLineCardIGMPAddrtableBeans(){
		return tableModel.getAllBeans();
	}
	
	public JPanel getPanel() {
		// Later calls return the cached panel, so buttons, editors and listeners are wired only
		// once.
		if(rtnPanel != null){
			return rtnPanel;
		}
		
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());
		btnNew = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);
		btnDel = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Stays disabled until the selection listener sees at least one selected row.
		btnDel.setEnabled(false);

		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);
		
		tableModel.addTableModelListener(tableModelListener);
		table = new JTable() {
			public TableCellEditor getCellEditor(int row, int column) {
				return super.getCellEditor(row, column);
			}
		};
		table.setModel(tableModel);
		// This standard Swing client property stops cell editing when the table loses focus, so a
		// typed value is committed to the model rather than left in the editor.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$
		TableFactory.initialTableSetting(table);
		
		/*******porttype********/
		itemsPorttype.clear();
		itemsPorttype.add(new NameValue(resource.getString("item.porttype.port"),resource.getString("item.porttype.port.value")));
		itemsPorttype.add(new NameValue(resource.getString("item.porttype.trunk"),resource.getString("item.porttype.trunk.value")));
		// JTable.getColumn finds columns by identifier, which here is the localized header text.
		TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);		
		JComboBox combobox = new JComboBox(itemsPorttype.toArray());
		combobox.addActionListener(porttypeComboListener);
		// Both column editors start as their default editors do, for cells the model reports
		// editable.
		tableColumn1.setCellEditor(new DefaultCellEditor(combobox) {
			public boolean isCellEditable(EventObject anEvent) {
				return super.isCellEditable(anEvent);
			}
		});
		tableColumn1.setCellRenderer(new DefaultTableCellRenderer());
		
		/*******slot/trunk*********/
		JTextField textField = TextFieldFactory
				.createIntRangeTextField(2);
		TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
		tableColumn2.setCellEditor(new TextCellEditor(textField) {
		public boolean isCellEditable(EventObject anEvent) {
				return super.isCellEditable(anEvent);
			}
		});
		tableColumn2.setCellRenderer(new DefaultTableCellRenderer());
		
		table.getSelectionModel().addListSelectionListener(
				tableSelectionListener);

		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		panel.add(panBtn, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane, BorderLayout.CENTER);
		
		rtnPanel.add(panel,BorderLayout.CENTER);
		return rtnPanel;
	}

	public int getDialogWidth() {
		return 600;
	}

	public int getDialogHeight() {
		return 450;
	}

	public String getDialogTitle() {
		return ResourceManager.getMessage(this.getClass(), "LineCardIGMPAddrTable");
	}

	public Object doOkAction() {	
		return null;
	}

	public void doCancelAction() {
		// Restores the list last passed to initData or last serialized by getData, dropping
		// unsaved edits.
		initData(lineCardIGMPAddrtableBeans);
	}
	
	public boolean validate() {
		return true;
	}
	
	private void updateUI() {
		// The check runs later on the Swing event thread; at maxRow rows, for example 32 of 32,
		// the add button is disabled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (btnNew != null && tableModel!=null) {
					btnNew.setEnabled(tableModel.getRowCount() < maxRow);
				}
			}
		});
	}
	
	public Object setData(Object data) {
		updateUI();
		// Decodes the bytes only to count entries: zero entries give an empty string, and three
		// give 3 followed by the recordItems message; any other input returns null.
		if(data instanceof byte[]){
			List<LineCardIGMPAddrtableBean> lineCardIGMPAddrTableList = changeByteDataToBean((byte[])data);
			int size = lineCardIGMPAddrTableList.size(); 
			return size==0? "":(size+ResourceManager.getMessage(this.getClass(), "recordItems"));
		}else{
			return null;
		}
	}
	
	public byte[] getData() {
		List<LineCardIGMPAddrtableBean> lineCardIGMPAddrTableList = tableModel.getAllBeans();
		return changeBeanToByteData(lineCardIGMPAddrTableList);
	}
	
	private LineCardIGMPAddrtableModel tableModel = new LineCardIGMPAddrtableModel(
		new Vector<LineCardIGMPAddrtableBean>(), strColumnNames) {
		public boolean isCellEditable(int row, int cell) {			
			// With a cap of one row, the port type column is read-only; every other cell is
			// editable.
			if(LineCardIGMPAddrtableDialog.this.maxRow == 1 && cell == 0){
				return false;
			}
	        return true;
	    }
		public Class getColumnClass(int column) {
			return String.class;
	
		}
	};
	
	private ActionListener porttypeComboListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		}
	};
	
	private ActionListener newActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Checked again on each click, since updateUI only runs from setData.
			if (tableModel.getRowCount() >= maxRow) {
				JOptionPane.showMessageDialog(null,ResourceManager.getMessage(this.getClass(), "reachMaxRows") + maxRow);
				return;
			}
			LineCardIGMPAddrtableBean bean = new LineCardIGMPAddrtableBean();	
			tableModel.addBean(bean);	
		}
	};
	
	private ActionListener delActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel model = TableUtil.getTableActualModel(table);
			int[] rows = table.getSelectedRows();
			// remove from the last selected row so earlier indexes stay valid
			for (int i = 0; i < rows.length; i++) {
				int s = rows[rows.length-1-i];
				if (s >= 0) {
					model.removeRow(s);
				}
			}
		}
	};
	
	private TableModelListener tableModelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
		}
	};
	
	private ListSelectionListener tableSelectionListener = new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent e) {
			// Delete is enabled only while at least one row is selected.
			btnDel.setEnabled(table.getSelectedRowCount()>0);
		}
		
	};

	/**
	*      uint32 count; (count of LINE_CARD_IGMPADDRTABLE_INFO)
	*      LINE_CARD_IGMPADDRTABLE_INFO{
	*          short porttype;         
	*          short slotTrunk; 
	*          char reserved[4];       
	*      }
	*/
	public static List<LineCardIGMPAddrtableBean> changeByteDataToBean(byte[] bytes) {
		// Null input yields null, while 4 bytes or fewer yield an empty list because no entry can
		// follow the count.
		if (bytes == null) return null;
			List<LineCardIGMPAddrtableBean> ruleList = new ArrayList<LineCardIGMPAddrtableBean>();
			int totalLength = bytes.length;
			if(totalLength <= 4){
				return  ruleList;
			}
			DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(bytes));
			try {
				
				// Each entry takes 8 bytes after the 4-byte count, so 2 entries need 20 bytes; a
				// count larger than the data ends in an EOFException that is logged, and the
				// entries read so far are returned.
				int itemNum = inStream.readInt();
				for(int i = 0; i < itemNum;i++){
					LineCardIGMPAddrtableBean bean = new LineCardIGMPAddrtableBean();
					// readShort is signed, so stored values above 32767 come back negative.
					int porttype = inStream.readShort();
					int slotTrunk = inStream.readShort();
					
					bean.setPorttype(porttype);
					bean.setSlotTrunk(slotTrunk);
					inStream.skip(thridTableReservedLength);
					// The label is found by the value's decimal string, so 1 looks up key "1"; a
					// value with no mapping leaves the name null.
					bean.setPorttypeName(porttypeSelectItemMap.get(porttype+""));
					ruleList.add(bean);
				}
				inStream.close();
			} catch (IOException ex) {
				LogUtil.error(ex);
			}
			
		return ruleList;
	}

	private byte[] changeBeanToByteData(List<LineCardIGMPAddrtableBean> beansList){		
		// Records the serialized list so that doCancelAction returns to it.
		lineCardIGMPAddrtableBeans = beansList;
		if(beansList == null ) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		byte [] rawData = null;
		try {
			
			int cnt = beansList.size();
			// Writes the same layout that changeByteDataToBean reads: a big-endian count, then two
			// shorts and four zero bytes per bean.
			stream.writeInt(cnt);
			for (int i = 0; i < beansList.size(); i++) {
				LineCardIGMPAddrtableBean bean = beansList.get(i);
				if(bean != null){
					
					// writeShort keeps only the low 16 bits of each int.
					stream.writeShort(bean.getPorttype());
					stream.writeShort(bean.getSlotTrunk());
					stream.write(new byte[Integer.valueOf(thridTableReservedLength+"").intValue()]);
				}
			}
			rawData = out.toByteArray();
			stream.close();
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
	return rawData;
	}

	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}

}
