/*
 * Shows an editable table of capture rules, each pairing a flow rule ID with a traffic direction,
 * and converts the rows to and from a compact binary record. initData loads beans into tableModel,
 * and getPanel builds the toolbar and table once, with combo box editors fed by the static items
 * and directoryItems lists. The add and delete listeners change the model and keep the add button
 * enabled only while the row count stays under maxRow. getData serializes the model through
 * changeBeanToByteData; the static changeByteDataToBean parses bytes back and looks up display
 * names in the same two static lists, so direction names only resolve after getPanel has filled
 * directoryItems.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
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
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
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

/**
 * 远端抓包配置Dialog
 */

public class RemotePacketCaptureCfgDialog extends DefaultDialogCellModel {

	/**
	 * Header texts are also the keys that getPanel passes to table.getColumn to attach editors, so
	 * index 0 is the flow rule column and index 1 the direction column.
	 */
	public String[] strColumnNames = new String[] {
			ResourceManager.getMessage(this.getClass(), "flowRuleID"),
			ResourceManager.getMessage(this.getClass(), "direction") };

	private JPanel rtnPanel = null;
	private JButton btnNew, btnDel;
	private JTable table;
	/**
	 * Row cap: the add button is disabled once the row count reaches it, and a value of 1 makes
	 * the first column read-only.
	 */
	private int maxRow;
	/**
	 * Bean list from the last initData call, kept so doCancelAction can reload it.
	 */
	private List<RemotePacketCaptureCfgBean> remotePacketCaptureCfgBeans = null;
	/**
	 * Flow rule choices: the name is shown and the value is a numeric string read with
	 * Integer.valueOf; being static, it is shared by every instance and by changeByteDataToBean,
	 * and each initData call replaces it.
	 */
	public static List<NameValue> items = new ArrayList<NameValue>();
	public static List<NameValue> directoryItems = new ArrayList<NameValue>();

	public RemotePacketCaptureCfgDialog(
			List<RemotePacketCaptureCfgBean> remotePacketCaptureCfgBeans,
			List<NameValue> items, int maxRow) {
		this.maxRow = maxRow;
		initData(remotePacketCaptureCfgBeans, items);
	}

	/**
	 * Clears the model, then re-adds each bean in list order; with a null or empty list the table
	 * ends empty and the add button state is not refreshed.
	 */
	public void initData(List<RemotePacketCaptureCfgBean> remotePacketCaptureCfgBeans,
			List<NameValue> items) {
		this.remotePacketCaptureCfgBeans = remotePacketCaptureCfgBeans;
		this.items = items;
		tableModel.clearData();
		if (remotePacketCaptureCfgBeans != null
				&& !remotePacketCaptureCfgBeans.isEmpty()) {
			for (RemotePacketCaptureCfgBean bean : remotePacketCaptureCfgBeans) {
				tableModel.addBean(bean);
			}
			updateUI();
		}
	}

	/**
	 * 用于取得设置面板的表格全部数据
	 */
	public List<RemotePacketCaptureCfgBean> getPvcBindingFlowPolicyBeans() {
		return tableModel.getAllBeans();
	}

	@Override
	public JPanel getPanel() {
		// The panel is built once per instance, so later calls return the same panel without
		// attaching editors and listeners again.
		if (rtnPanel != null) {
			return rtnPanel;
		}
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());
		btnNew = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);
		btnDel = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Delete stays disabled until tableSelectionListener sees at least one selected row.
		btnDel.setEnabled(false);

		final JToolBar panBtn = new JToolBar();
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
		// Makes JTable commit an open cell edit when focus leaves the table, so the edited value
		// reaches the model before getData reads it.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		TableFactory.initialTableSetting(table);

		TableColumn tc = table.getColumn(strColumnNames[0]);
		tc.setCellEditor(new DefaultCellEditor(new JComboBox(items.toArray())));
		tc.setCellRenderer(new DefaultTableCellRenderer());

		// The list is static, so it is cleared first to keep a second dialog instance from
		// appending the three directions again.
		directoryItems.clear();
		directoryItems.add(new NameValue(ResourceManager.getMessage(this
				.getClass(), "item.bidirectional"), "0"));/* 双向 */
		directoryItems.add(new NameValue(ResourceManager.getMessage(this
				.getClass(), "item.downstream"), "1"));/* 下行 */
		directoryItems.add(new NameValue(ResourceManager.getMessage(this
				.getClass(), "item.upstream"), "2"));/* 上行 */
		tc = table.getColumn(strColumnNames[1]);
		tc.setCellEditor(new DefaultCellEditor(new JComboBox(directoryItems
				.toArray())));
		tc.setCellRenderer(new DefaultTableCellRenderer());

		table.getSelectionModel().addListSelectionListener(
				tableSelectionListener);

		JPanel tablePanel = JPanelFactory.createPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		tablePanel.add(panBtn, BorderLayout.NORTH);
		JScrollPane panelScroll = new JScrollPane();
		panelScroll.getViewport().setView(table);
		tablePanel.add(panelScroll, BorderLayout.CENTER);
		rtnPanel.add(tablePanel, BorderLayout.CENTER);

		return rtnPanel;
	}

	public int getDialogWidth() {
		return 600;
	}

	public int getDialogHeight() {
		return 450;
	}

	public String getDialogTitle() {
		return ResourceManager.getMessage(this.getClass(), "flowPolicySetting");
	}

	@Override
	public Object doOkAction() {
		return null;
	}

	public void doCancelAction() {
		// Restores the rows from the bean list last given to initData, dropping edits made in the
		// table.
		initData(this.remotePacketCaptureCfgBeans, this.items);

	}

	@Override
	public boolean validate() {
		return true;
	}

	private ActionListener newActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (tableModel.getRowCount() >= maxRow) {
				JOptionPane
						.showMessageDialog(null, ResourceManager
								.getMessage(this.getClass(), "reachMaxRows")
								+ maxRow);
				return;
			}
			// A new row defaults to the first flow rule and to the first direction ("0",
			// bidirectional); if items is empty the bean keeps its own defaults for both fields.
			RemotePacketCaptureCfgBean rule = new RemotePacketCaptureCfgBean();
			if (items != null && items.size() > 0) {
				NameValue nv = items.get(0);
				rule.setFlowRuleID(Integer.valueOf(nv.value));
				rule.setFlowRuleIDName(nv.name);

				rule.setDirection(Integer.valueOf(directoryItems.get(0).value));
				rule.setDirectionName(directoryItems.get(0).name);
			}
			tableModel.addBean(rule);
			tableModel.fireTableDataChanged();
			btnNew.setEnabled(tableModel.getRowCount() < maxRow);
		}
	};

	private ActionListener delActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel model = TableUtil.getTableActualModel(table);
			int[] rows = TableUtil.getActualSelectedRows(table);
			int selectRow;
			// Removes rows from the end of the index array backwards, so each removal leaves the
			// indices still pending unchanged; for ascending {1, 3}, row 3 goes first, then row 1.
			for (int i = 0; i < rows.length; i++) {
				selectRow = rows[(rows.length - 1 - i)];
				if (selectRow >= 0)
					model.removeRow(selectRow);
			}
			model.fireTableDataChanged();
			btnNew.setEnabled(tableModel.getRowCount() < maxRow);
		}
	};

	private TableModelListener tableModelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
		}
	};

	private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			btnDel.setEnabled(table.getSelectedRowCount() > 0);
		}
	};

	/**
	 * Runs on the event thread later; the null check matters because the constructor calls
	 * initData before getPanel has created btnNew.
	 */
	private void updateUI() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (null != btnNew && null != tableModel)
					btnNew.setEnabled(tableModel.getRowCount() < maxRow);
			}
		});
	}

	/**
	 * Returns a summary for display: an empty string for zero records, otherwise the count
	 * followed by the "recordItems" message, so three records give "3" plus that text; input that
	 * is not a byte array gives null.
	 */
	public Object setData(Object obj) {
		updateUI();
		if (obj instanceof byte[]) {
			List<RemotePacketCaptureCfgBean> tmpObj = changeByteDataToBean((byte[]) obj);
			int dataSize = tmpObj.size();
			return dataSize == 0 ? "" : dataSize
					+ ResourceManager.getMessage(this.getClass(), "recordItems");
		} else
			return null;
	}

	private RemotePacketCaptureCfgModel tableModel = new RemotePacketCaptureCfgModel(
			new Vector(), this.strColumnNames) {
		// With a single allowed row the flow rule column is locked and only the direction can be
		// changed.
		public boolean isCellEditable(int rowIndex, int mColIndex) {
			if (maxRow == 1 && mColIndex == 0) // 当最大行为1行的时候，就将第一列设置不可以编辑
				return false;
			else
				return true;
		}

		public Class getColumnClass(int columnIndex) {
			return String.class;
		}
	};

	/**
	 * 将表格数据转成byte[]
	 */
	@Override
	public byte[] getData() {
		List<RemotePacketCaptureCfgBean> fpList = tableModel.getAllBeans();
		return changeBeanToByteData(fpList);
	}
	
	/**
	 * The layout is a 2-byte big-endian count, then 11 bytes per record: a 2-byte flow rule ID, a
	 * 1-byte direction and 8 padding bytes, so two records take 2 + 22 = 24 bytes. Null input
	 * gives null and input of 2 bytes or fewer gives an empty list. Running past the end raises an
	 * IOException, which is logged, and the records parsed so far are returned.
	 */
	public static List<RemotePacketCaptureCfgBean> changeByteDataToBean(byte[] tmpObj){
		if(tmpObj==null){
			return null;
		}
		List<RemotePacketCaptureCfgBean> ruleList = new ArrayList<RemotePacketCaptureCfgBean>();

		int totalLength = tmpObj.length;
		if(totalLength<=2)
			return ruleList;
		
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(tmpObj));
		try {
			
			int itemNum = in.readShort();
			
			for(int i=0; i<itemNum; i++){
				RemotePacketCaptureCfgBean bean = new RemotePacketCaptureCfgBean();
				
				int flowRuleID = in.readShort();
				int direction = in.readByte();
				
				in.skip(8);
				
				bean.setFlowRuleID(flowRuleID);
				bean.setDirection(direction);
				bean.setFlowRuleIDName(getPolicyNameById(flowRuleID,items));
				bean.setDirectionName(getPolicyNameById(direction,directoryItems));
				ruleList.add(bean);
			}						
		} catch (IOException ex) {
			LogUtil.error(ex);
		}	
		return ruleList;
	}
	
	/**
	 * Linear search that compares each value string with the decimal text of the ID, so 2 matches
	 * "2"; it returns null for a null or empty list or when nothing matches.
	 */
	private static String getPolicyNameById(int policyId,List<NameValue> list){
		if(list==null || list.isEmpty())
			return null;
		for(NameValue nv : list){
			if(nv.value.equals(String.valueOf(policyId)))
				return nv.name;
		}
		return null;
	}	
	/**
	 * 将列表转为byte格式
	 */
	private byte[] changeBeanToByteData(List<RemotePacketCaptureCfgBean> fpList) {
		// Writes the layout that changeByteDataToBean reads: the count as a short first, then each
		// record's ID, direction and 8 zero bytes.
		if (fpList == null)
			return null;
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bao);
		byte[] data = null;
		try {
			out.writeShort((short) fpList.size());
			for (int i = 0; i < fpList.size(); i++) {
				RemotePacketCaptureCfgBean cfg = fpList.get(i);
				if (cfg != null) {
					out.writeShort(cfg.getFlowRuleID());
					out.writeByte(cfg.getDirection());
					out.write(new byte[8]);
				}
			}
			data = bao.toByteArray();
			// DataOutputStream writes straight through to bao, so the array taken before close
			// already holds every byte.
			out.close();
		} catch (IOException e) {
			LogUtil.error(e);
		}
		return data;
	}

	/**
	 * The button state is not refreshed here; the new cap takes effect on the next updateUI call
	 * or the next add or delete.
	 */
	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}
}
