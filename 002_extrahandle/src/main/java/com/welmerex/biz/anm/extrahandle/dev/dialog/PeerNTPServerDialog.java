/*
 * Provides the table dialog for editing a list of peer NTP server entries stored as one byte
 * array. setData parses the array into the servers list. getPanel builds the table once and loads
 * a deep copy of that list into the model, so edits touch only the copy. doOkAction adopts the
 * model's list as the servers list, doCancelAction reloads a fresh copy, and getData serializes
 * the current list back as a 2-byte count followed by that many 128-byte entries.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.FormatCellEditor;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.StringCellModel;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PeerNTPServerDialog extends DialogCellModel{

	private static ResourceBundle bundle = ResourceManager
			.getBundle(PeerNTPServerDialog.class);

	private String[] strColumnNames = { 
			bundle.getString("col.serverAddress"), 
			bundle.getString("col.authenable"),
			bundle.getString("col.keyId"),
			bundle.getString("col.keyString")};
	
	private JButton btnNew;
	private JButton btnDel;
	private SortableTable table;
	private PeerNTPServerModel tableModel = new PeerNTPServerModel(
			new ArrayList<PeerNTPServer>());
	/**
	 * Entries last accepted by setData or doOkAction; this is null until setData runs.
	 */
	private List<PeerNTPServer> servers;
	private JPanel rtnPanel;
	@Override
	public JPanel getPanel() {
		if(rtnPanel==null){
			rtnPanel = initPanel();			
		}
		// The model takes a copy of the servers list, so table edits stay apart from it until OK.
		tableModel.setDataBeans(copyServers(servers));
		return rtnPanel;
	}

	/**
	 * Copies by writing every entry to a byte buffer and reading the same count back, so the copy
	 * shares no arrays with the source. A null source gives null, which the model shows as zero
	 * rows. An IOException is logged, and the entries read so far are returned.
	 */
	private List<PeerNTPServer> copyServers(List<PeerNTPServer> source) {
		if (source == null) return null;
		List<PeerNTPServer> copy = new ArrayList<PeerNTPServer>();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream outStream = new DataOutputStream(out);
			for (PeerNTPServer bean : source) {
				bean.write(outStream);
			}
			outStream.flush();
			DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
			for (int i = 0; i < source.size(); i++) {
				PeerNTPServer server = new PeerNTPServer();
				server.read(inStream);
				copy.add(server);
			}
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return copy;
	}


	public	int getDialogWidth(){
		return 500;
	}
	
	public	int getDialogHeight(){
		return 350;
	}
	
	public String getDialogTitle() {
		return bundle.getString("title.peerNTPServerDialog");
	}

	public Object doOkAction() {
		// The model's list is taken without copying, so servers and the model share it until
		// getPanel or doCancelAction installs a new copy.
		servers = tableModel.getDataBeans();
		String showString = bundle.getString("msg.result");
		// {param1} in the message becomes the entry count, for example 3 for three servers.
		return  showString.replace("{param1}", String.valueOf(servers.size()));
	}


	public boolean validate() { 
		return true; 
	}

	public void doCancelAction() {
		tableModel.setDataBeans(copyServers(servers));
	}

	public Object setData(Object value) {
		
		if (value instanceof byte[]) {
			try {
				DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream((byte[])value));
				List<PeerNTPServer> serverList = new ArrayList<PeerNTPServer>();
				// The count is a signed 16-bit value, so a negative count yields an empty list. A
				// stream that ends inside an entry's earlier fields throws EOFException, and the
				// catch leaves the list empty.
				int serverCount = inputStream.readShort();
				for (int i = 0 ; i < serverCount ; i++) {
					PeerNTPServer server = new PeerNTPServer();
					server.read(inputStream);
					serverList.add(server);
				}
				inputStream.close();
				servers = serverList;
			} catch (IOException ex) {
				LogUtil.error(ex);
				servers = new ArrayList<PeerNTPServer>();
			}
		} else {
			servers = new ArrayList<PeerNTPServer>();
		}
         
        String showString = bundle.getString("msg.result");
		if(showString == null) return null;
		else return showString.replace("{param1}", String.valueOf(servers.size()));
	}

	@Override
	public byte[] getData() {
		// Two zero bytes encode a count of zero; they are returned when no list has been set.
		byte[] rawData = new byte[2];
		try {
			if(servers==null) return rawData;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream outStream= new DataOutputStream(out);
			// Three servers give 2 + 3 × 128 = 386 bytes; writeShort keeps only the low 16 bits of
			// the size.
			outStream.writeShort(servers.size());
			for(PeerNTPServer bean:servers){
				bean.write(outStream);
			}
			rawData = out.toByteArray();
			outStream.close();			
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return rawData;
	}



	private JPanel initPanel() {
		table =new SortableTable(tableModel){
			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row,
					int column) {
				Component comp = super.prepareRenderer(renderer, row, column);
				if (comp instanceof JComponent) {
					JComponent jcomp = (JComponent) comp;
					// Columns 2 and 3 get tooltips describing the key id range and the
					// 32-character key length; the other columns get none.
					switch (column) {
					case 2:
						jcomp.setToolTipText(bundle.getString("tip.number")
								+ "\"1~4294967294\"");
						break;
					case 3:
						jcomp.setToolTipText(bundle.getString("tip.string")
								.replace("{count}", "32"));
						break;
					default:
						break;
					}
				}
				return comp;
			}
		};
		TableFactory.initialSortableTableSetting(table);
		table.setSortable(false);
		// Stops an in-progress cell edit when focus leaves the table, so a value typed just before
		// OK reaches the model.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		initTableCols();

		JPanel pan = new JPanel(new BorderLayout());
		JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(table,
				MatteBorderFactory.createMatteBorder(5));
		pan.add(scrollPaneTable, BorderLayout.CENTER);
		
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Delete is enabled only while at least one row is selected.
				btnDel.setEnabled(table.getSelectedRowCount()>0);
				
			}
			
		});
		btnNew = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// At most 8 entries are allowed; further clicks do nothing.
				if(tableModel.getRowCount()>=8)return;
				int x = tableModel.getRowCount()-1;
				// A new row is also refused while the last row's address value is null.
				if(x>=0 && tableModel.getValueAt(x, 0)==null) return;
				
				PeerNTPServer server = new PeerNTPServer();
				
				server.setServerAddr("0.0.0.0");
				
				tableModel.addRow(server);
				// x + 1 is the index of the row just appended, so the new entry becomes selected;
				// for an empty table x is -1 and row 0 is selected.
				table.getSelectionModel().setSelectionInterval(x+1, x+1);
			}
		});
		btnDel = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int selectedRow = table.getSelectedRow();
				int[] rows = table.getSelectedRows();
				// Rows are removed from the last selected index back to the first, so each removal
				// leaves the pending indices unchanged; for example, selecting rows 1 and 3
				// removes row 3 and then row 1.
				for (int i = 0; i < rows.length; i++) {
					int s = rows[rows.length - 1 - i];
					if (s >= 0) {
						tableModel.removeRow(s);						
					}
				}
				// The previous lead row is reselected, clamped to the new last row when the
				// removal left fewer rows.
				if (selectedRow >= tableModel.getRowCount())
					selectedRow = tableModel.getRowCount() - 1;
				table.getSelectionModel().setSelectionInterval(selectedRow,
						selectedRow);
			}
		});
		btnDel.setEnabled(false);

		JToolBar panBtn = new JToolBar();
		panBtn.add(btnNew);
		panBtn.add(btnDel);
		pan.add(panBtn, BorderLayout.NORTH);
				
		return pan;
	}
	private void initTableCols(){
		TableColumn column1 = table.getColumnModel().getColumn(0);
        FormatCellEditor cellEditor1 = new FormatCellEditor(TextFieldFactory
				.createIpv4TextField(2), FieldStyle.IPV4);
		column1.setCellEditor(cellEditor1);
		column1.setCellRenderer(new DefaultTableCellRenderer());
		column1.setPreferredWidth(100);
		
		TableColumn column2 = table.getColumnModel().getColumn(1);
		column2.setPreferredWidth(100);
		
		TableColumn column3 = table.getColumnModel().getColumn(2);
		NumberCellEditor cellEditor3 = new NumberCellEditor(FieldStyle.POSITIVEINTGER);
		// Column 2 accepts positive integers and shows the stated range text; the model maps an
		// empty value to 4294967295.
		NumberCellModel cellModel3 = new NumberCellModel("\"1~4294967294\"",true);
		cellEditor3.setCellModel(cellModel3);
		column3.setCellEditor(cellEditor3);
		column3.setCellRenderer(new DefaultTableCellRenderer());
		column3.setPreferredWidth(100);
		
		TableColumn column4 = table.getColumnModel().getColumn(3);
		TextCellEditor cellEditor4= new TextCellEditor(FieldStyle.STRING);
		// The limit of 32 matches the keyString array size, which setCharFromStr requires because
		// it writes one char per array slot.
		StringCellModel cellModel4 = new StringCellModel(null,true,32);
		cellEditor4.setCellModel(cellModel4);
		column4.setCellEditor(cellEditor4);
		column4.setCellRenderer(new DefaultTableCellRenderer());
		column4.setPreferredWidth(200);
		
		
	}
}
