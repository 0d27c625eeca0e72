/*
 * Edits a list of IPv4 server addresses in a one-column table shown inside a dialog cell, and
 * converts that list to and from the cell's byte form. setData parses the bytes into the servers
 * list and getData writes that list back. getPanel builds the table once and refills it from
 * servers each time it is opened. doOkAction replaces servers with the table's rows, while
 * doCancelAction drops edits by reloading servers. Both doOkAction and setData return a summary
 * text carrying the server count.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.FormatCellEditor;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.DialogCellModel;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class BroadcastNTPServerDialog extends DialogCellModel {
	
	/**
	 * Shared by all instances; supplies the column header, the title and the result text.
	 */
	private static ResourceBundle bundle=ResourceManager.getBundle(BroadcastNTPServerDialog.class);
	
	private String[] strColumnNames = new String[]{bundle.getString("col.serverAddress")};

	private JButton btnNew, btnDel;

	private SortableTable table;

	/**
	 * Committed list used by every data method; the table holds edits that stay uncommitted until
	 * doOkAction copies them here. It stays null until setData or doOkAction runs.
	 */
	private List<BroadcastNTPServer> servers;

	private JPanel rtnPanel;
	@Override
	public JPanel getPanel() {

		if (rtnPanel == null) {
			rtnPanel = initPanel();
		}

		// Refilled on every call, so edits left from an earlier opening that was not confirmed are
		// dropped.
		setTableData(servers);

		return rtnPanel;
	}

	public int getDialogWidth() {
		return 200;
	}

	public int getDialogHeight() {
		return 350;
	}

	public String getDialogTitle() {
		return bundle.getString("title.broadcastNTPServerDialog");
	}

	public Object doOkAction() {
		List<BroadcastNTPServer> resultServers = new ArrayList<BroadcastNTPServer>();
		// Rows are read from the underlying model, not the view. Each cell holds an address
		// string, typed into the IPv4 editor or filled by setTableData.
		DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			BroadcastNTPServer server = new BroadcastNTPServer();
			server.serverAddr = (String) tableModel.getValueAt(i, 0);
			resultServers.add(server);
		}

		servers = resultServers;
		String showString=bundle.getString("msg.result");
		// The "{param1}" placeholder in the message is replaced by the number of servers.
		return showString.replace("{param1}", String.valueOf(servers.size()));
	}

	public boolean validate() {
		return true;
	}

	public void doCancelAction() {
		setTableData(servers);
	}

	/**
	 * Byte layout: one skipped byte, one count byte, then for each server four address bytes
	 * followed by 32 skipped bytes. Only the low byte of getData's two-byte count is read; for the
	 * at most 16 rows the table allows, that byte holds the whole count. An empty array makes read
	 * return -1, so no server is read.
	 */
	public Object setData(Object value) {
		if (value instanceof byte[]) {
			try {
				ByteArrayInputStream in = new ByteArrayInputStream((byte[]) value);
				List<BroadcastNTPServer> serverList = new ArrayList<BroadcastNTPServer>();
				in.skip(1);
				int serverCount = in.read();
				for (int i = 0; i < serverCount; i++) {
					BroadcastNTPServer server = new BroadcastNTPServer();
					byte[] ip = new byte[4];
					in.read(ip);
					server.serverAddr = ConfigUtils.longToIpv4(new BigInteger(ip).longValue());
					serverList.add(server);
					// Stops when the 32 bytes after an address are cut short; the address just
					// read is still kept.
					if(in.skip(32)<32){
						break;
					}
				}

				in.close();
				servers = serverList;
			} catch (IOException ex) {
				LogUtil.error(ex);
				servers = new ArrayList<BroadcastNTPServer>();
			}
		} else {
			servers = new ArrayList<BroadcastNTPServer>();
		}
		String showString=bundle.getString("msg.result");
		return showString.replace("{param1}",String.valueOf(servers.size()));
	}
	@Override
	public byte[] getData() {

		// Two zero bytes encode a count of 0; they are returned when no list has been set or when
		// writing fails.
		byte[] rawData = new byte[2];

		try {
			if(servers == null)
				return rawData;
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream outStream = new DataOutputStream(out);

			// Written big-endian: a two-byte count, then for each server a four-byte address and
			// 32 zero bytes. One server gives 2 + 4 + 32 = 38 bytes.
			outStream.writeShort(servers.size());
			for (BroadcastNTPServer bean : servers) {
				int ipInt = (int) ConfigUtils.ipv4ToLong(bean.serverAddr);
				outStream.writeInt(ipInt);
				outStream.write(new byte[32]);
			}
			rawData = out.toByteArray();
			outStream.close();
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return rawData;
	}

	private void setTableData(List<BroadcastNTPServer> serverList) {

		// Clears every row before adding, so the table matches serverList exactly; a null list
		// leaves it empty.
		DefaultTableModel model = TableUtil.getTableActualModel(table);
		while (model.getRowCount() > 0)
			model.removeRow(0);

		if (serverList != null) {
			for (BroadcastNTPServer server : serverList) {

				model.addRow(new Object[] { server.serverAddr });
			}
		}
	}

	private JPanel initPanel() {
		// 列表
		table = new SortableTable(new DefaultTableModel(strColumnNames, 0));
		table.setSortable(false);
		TableFactory.initialSortableTableSetting(table);
		// Swing client property that ends an open cell edit when the table loses focus, so a typed
		// address reaches the model before OK reads it.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		JPanel pan = new JPanel(new BorderLayout());
		JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(table, MatteBorderFactory.createMatteBorder(5));
		pan.add(scrollPaneTable, BorderLayout.CENTER);

		// 列表数据选取事件
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Delete is enabled only while at least one row is selected.
				btnDel.setEnabled(table.getSelectedRowCount() > 0);
			}
		});

		TableColumn column = table.getColumnModel().getColumn(0);
		// Cell values are entered through an IPv4-formatted text field.
		FormatCellEditor cellEditor = new FormatCellEditor(TextFieldFactory.createIpv4TextField(2), FieldStyle.IPV4);
		column.setCellEditor(cellEditor);
		column.setCellRenderer(new DefaultTableCellRenderer());
		column.setPreferredWidth(100);

		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DefaultTableModel model = TableUtil.getTableActualModel(table);
				if (model.getRowCount() >= 16)
					return;
				int x = model.getRowCount() - 1;
				if (x >= 0 && model.getValueAt(x, 0) == null)
					return;
				model.addRow(new Object[] { "0.0.0.0" });
				table.getSelectionModel().setSelectionInterval(x + 1, x + 1);

			}
		});

		btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DefaultTableModel model = TableUtil.getTableActualModel(table);
				int selectedRow = table.getSelectedRow();
				int[] rows = table.getSelectedRows();
				// Removes the selected rows from the highest index down, because removing a lower
				// row first would shift the indexes of the rest.
				for (int i = 0; i < rows.length; i++) {
					int s = rows[rows.length - 1 - i];
					if (s >= 0)
						model.removeRow(s);
				}

				// Reselects the first selected position, clamped to the new last row.
				if (selectedRow >= model.getRowCount())
					selectedRow = model.getRowCount() - 1;
				table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
			}
		});

		btnDel.setEnabled(false);
		JToolBar panBtn = new JToolBar();
		panBtn.add(btnNew);
		panBtn.add(btnDel);
		pan.add(panBtn, BorderLayout.NORTH);

		return pan;
	}
	
	/**
	 * Holds one server address as dotted IPv4 text.
	 */
	private static class BroadcastNTPServer
	{
		private String serverAddr;
	}
}
