/*
 * Edits a list of tone start/end pairs in a two-column table and converts the list to and from a
 * byte array. setData parses the bytes into servers, and getPanel builds the table once and then
 * refills it from servers on every call. doOkAction reads the edited rows back into servers, and
 * getData serializes servers, so getData reflects table edits only after doOkAction has run. Each
 * record holds two 16-bit values plus a 4-byte trailer, except when configId is 6251, where the
 * trailer is neither read nor written.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 调谐阻塞带设置对话框
 */
public class LineProfileDialog extends DialogCellModel {

	private static ResourceBundle bundle = ResourceManager.getBundle(LineProfileDialog.class);
	
	/**
	 * 对话框标题
	 */
	private String strTitle = "";
	/**
	 * 列名
	 */
	private String[] strColumnNames = new String[] {bundle.getString("col.toneBlackoutStart"),bundle.getString("col.toneBlackoutEnd")};
	/**
	 * 默认值
	 */
	private Object[] dafaultValues = new Object[] { "0","0"};
	
	/**
	 * There is one entry per column, and each string goes to that column's NumberCellModel and is
	 * also appended to the cell tooltip, so the array needs at least as many entries as the table
	 * has columns.
	 */
	private String[] strValueRanges = new String[]{ "\"0~8191\"","\"0~8191\""};
	
	private int maxRow = 16;
	
	/**
	 * 新建按钮
	 */
	private JButton btnNew;

	/**
	 * 删除按钮
	 */
	private JButton btnDel;

	/**
	 * 表格面板
	 */
	private SortableTable table;

	/**
	 * 主面板
	 */
	private JPanel rtnPanel;
	
	/**
	 * 调谐阻塞带设置列表
	 */
	private List<ToneBean> servers;

	  /**
	   * Selects the record layout in setData and getData; the no-argument constructor leaves it at
	   * 0, which gives the layout with the 4-byte trailer.
	   */
	  private int configId;
	 
	public LineProfileDialog() {}
	
	public LineProfileDialog(int configId)
	{
		this.configId = configId;
	}

	/**
	 * The table and its editors are created only on the first call, so column names and editor
	 * ranges set later do not change the columns; rows are reloaded from servers on each call,
	 * which discards unsaved edits.
	 */
	@Override
	public JPanel getPanel() {
		if (rtnPanel == null)
			rtnPanel = initPanel();
		
		setTableData(servers);
		return rtnPanel;
	}
	
	public int getDialogWidth(){
		return 200;
	}
	
	public int getDialogHeight(){
		return 300;	
	}
	
	public String getDialogTitle(){
		return strTitle;
	}
	
	public void setDafaultValues(Object[] dafaultValues) {
		this.dafaultValues = dafaultValues;
	}

	/**
	 * 设置列名
	 * 
	 * @param strColumnNames
	 */
	public void setStrColumnNames(String[] strColumnNames) {
		this.strColumnNames = strColumnNames;
	}

	/**
	 * 设置对话框标题
	 * 
	 * @param strTitle
	 */
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}
	
	public void setStrValueRanges(String[] strValueRanges) {
		this.strValueRanges = strValueRanges;
	}
	
	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}

	/**
	 * Replaces servers with a new list built from every row, where an empty cell becomes 0; the
	 * result message gets the row count in {param1}, so three rows give 3.
	 */
	public Object doOkAction() {
		List<ToneBean> resultServers = new ArrayList<ToneBean>();
	    
	    DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			ToneBean server = new ToneBean();
			String startString = tableModel.getValueAt(i, 0).toString();
			if (startString != null && !startString.isEmpty()){
				
				server.startTone = Integer.valueOf(startString);
			} else {
				server.startTone = 0;
			}
			
			String endString = tableModel.getValueAt(i, 1).toString();
			if (endString != null && !endString.isEmpty()){
				server.endTone = Integer.valueOf(endString);
			} else {
				server.endTone = 0;
			}
			
			resultServers.add(server);
		}
		servers = resultServers;
		String showString = bundle.getString("msg.result");
		return showString.replace("{param1}", String.valueOf(servers.size()));
	}

	public void doCancelAction() {
	}

	/**
	 * Reads a 16-bit count and then that many records, each a signed 16-bit start and end; with
	 * the trailer a count of 2 needs 2 + 2×8 = 18 bytes, and with configId 6251 it needs 2 + 2×4 =
	 * 10. Any value that is not a byte array yields an empty list.
	 */
	public Object setData(Object value) {
		if (value instanceof byte[]) {
			try {
				DataInputStream inStream = new DataInputStream(new ByteArrayInputStream((byte[])value));
				List<ToneBean> serverList = new ArrayList<ToneBean>();
				// A stream shorter than the count implies makes readShort throw EOFException, and
				// the catch then replaces even the records already parsed with an empty list.
				int serverCount = inStream.readShort();
				for (int i = 0; i < serverCount; i++) {
					ToneBean server = new ToneBean();
					server.startTone = inStream.readShort();
					server.endTone = inStream.readShort();
					serverList.add(server);
					if(6251 != configId)
					{
						// A trailer shorter than 4 bytes ends parsing but keeps the record just
						// read.
						if(inStream.skip(4) < 4)
						{
							break;
						  }
					}
				}
				inStream.close();
				servers = serverList;
			} catch (IOException ex) {
				LogUtil.error(ex);
				servers = new ArrayList<ToneBean>();
			}
		} else {
			servers = new ArrayList<ToneBean>();
		}
		String showString = bundle.getString("msg.result");
		return showString.replace("{param1}", String.valueOf(servers.size()));
	}

	/**
	 * Writes the count as a 16-bit value and each record in the layout setData expects, with four
	 * zero bytes as the trailer unless configId is 6251; while servers is still null the result is
	 * two zero bytes, which setData reads back as a count of 0.
	 */
	@Override
	public byte[] getData() {
		byte[] rawData = new byte[2];
		try {
			if (servers == null)
				return rawData;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream outStream = new DataOutputStream(out);
			outStream.writeShort(servers.size());
			for (ToneBean bean : servers) {
				outStream.writeShort(bean.startTone);
				outStream.writeShort(bean.endTone);
				if(6251 == configId)
				{
					continue;
				}
				outStream.write(new byte[4]);
			}
			rawData = out.toByteArray();
			outStream.close();
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return rawData;
	}

	/**
	 * 填充表格
	 * 
	 * @param serverList
	 */
	private void setTableData(List<ToneBean> serverList) {
		// Clears all rows before adding one row of strings per bean, then re-checks the new button
		// against maxRow.
		DefaultTableModel model = TableUtil.getTableActualModel(table);
		while (model.getRowCount() > 0)
			model.removeRow(0);
		
		if (serverList != null) {
			for (ToneBean server : serverList) {
				model.addRow(new Object[] {
					String.valueOf(server.startTone),
					String.valueOf(server.endTone)});
			}
		}
		
		updateNewButtonState();
	}
	
	/**
	 * With maxRow 16, a table of 15 rows keeps the button enabled and a table of 16 disables it.
	 */
	private void updateNewButtonState() {
	    btnNew.setEnabled(table.getRowCount() < maxRow);
	}

	/**
	 * 初始化面板
	 * 
	 * @return
	 */
	private JPanel initPanel() {
		// The renderer override attaches a tooltip to every rendered cell, made of the number
		// prefix plus that column's range string.
		table = new SortableTable(new DefaultTableModel(strColumnNames, 0)) {
			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component comp = super.prepareRenderer(renderer, row, column);
				if (comp instanceof JComponent) {
					JComponent jcomp = (JComponent) comp;
					jcomp.setToolTipText(bundle.getString("tip.number") + strValueRanges[column]);
				}
				return comp;
			}
		};
		TableFactory.initialSortableTableSetting(table);
		table.setSortable(false);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);// 在table失去焦点时结束编辑状态

		TableColumn column1 = table.getColumnModel().getColumn(0);
		NumberCellEditor cellEditor1 = new NumberCellEditor(FieldStyle.INTGER);
		cellEditor1.setCellModel(new NumberCellModel(strValueRanges[0], false));
		column1.setCellEditor(cellEditor1);
		column1.setCellRenderer(new DefaultTableCellRenderer());
		column1.setPreferredWidth(100);
		
		TableColumn column2 = table.getColumnModel().getColumn(1);
		NumberCellEditor cellEditor2 = new NumberCellEditor(FieldStyle.INTGER);
		cellEditor2.setCellModel(new NumberCellModel(strValueRanges[1], false));
		column2.setCellEditor(cellEditor2);
		column2.setCellRenderer(new DefaultTableCellRenderer());
		column2.setPreferredWidth(100);

		JPanel pan = new JPanel(new BorderLayout());
		JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(table, MatteBorderFactory.createMatteBorder(5));
		pan.add(scrollPaneTable, BorderLayout.CENTER);

		// The delete button follows the selection and is enabled only while at least one row is
		// selected.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				btnDel.setEnabled(table.getSelectedRowCount() > 0);
			}
		});

		// 添加新建按钮事件
		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DefaultTableModel model = TableUtil.getTableActualModel(table);
				
				if (model.getRowCount() >= maxRow){
					return;
				}
				
				// x is the index of the current last row, or -1 when the table is empty; no row is
				// added while the last row's start cell is null, and otherwise the new row at x +
				// 1 is selected.
				int x = model.getRowCount() - 1;
				if (x >= 0 && model.getValueAt(x, 0) == null){
					return;
				}
				
				model.addRow(dafaultValues);
				table.getSelectionModel().setSelectionInterval(x + 1, x + 1);
				
				updateNewButtonState();
			}
		});

		// 添加删除按钮事件
		btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DefaultTableModel model = TableUtil.getTableActualModel(table);
				// The lead selected row is remembered before removal so the selection can move to
				// the row that takes its place.
				int selectedRow = table.getSelectedRow(); 
				int[] rows = table.getSelectedRows();
				// getSelectedRows returns ascending indices, so removing from the end backwards
				// keeps the remaining indices valid; for example, selecting rows 1 and 3 removes 3
				// first and then 1.
				for (int i = 0; i < rows.length; i++) {
					int s = rows[rows.length - 1 - i];
					if (s >= 0)
						model.removeRow(s);
				}
				
				// 删除后选择不超出行的上一行
				if (selectedRow >= model.getRowCount())
					selectedRow = model.getRowCount() - 1;
				table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
				
				updateNewButtonState();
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
     * Checks the rows in order and stops at the first empty start or end cell, shows the
     * empty-field message with the 1-based row number and column name, and selects and scrolls to
     * that row; it returns true only when no cell is empty.
     */
    public boolean validate() {
		DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			Object startStr = tableModel.getValueAt(i, 0);
			if (startStr == null||startStr.toString().isEmpty()){
				String msg = bundle.getString("msg.fieldNotNull");/* 第{param1}行{param2}字段值不能为空 */
				msg = msg.replace("{param1}", String.valueOf(i + 1)).replace("{param2}",strColumnNames[0]);
				JOptionPane.showMessageDialog(rtnPanel, msg);
				table.setRowSelectionInterval(i, i);
				table.scrollRowToVisible(i);
				return false;
			}
			
			Object endStr = tableModel.getValueAt(i, 1);
			if (endStr == null||endStr.toString().isEmpty()){
				String msg = bundle.getString("msg.fieldNotNull");/* 第{param1}行{param2}字段值不能为空 */
				msg = msg.replace("{param1}", String.valueOf(i + 1)).replace("{param2}",strColumnNames[1]);
				JOptionPane.showMessageDialog(rtnPanel, msg);
				table.setRowSelectionInterval(i, i);
				table.scrollRowToVisible(i);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The values are held as int but written back as 16-bit shorts.
	 */
	private static class ToneBean {		
		private int startTone;		
		private int endTone;
	}
}
