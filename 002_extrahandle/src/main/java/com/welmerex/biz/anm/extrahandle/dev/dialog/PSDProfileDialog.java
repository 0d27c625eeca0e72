/*
 * Edits a list of tone/value pairs in a two-column table and converts the list to and from a byte
 * array. setData parses the bytes into servers, and getPanel builds the table once and then
 * reloads it from servers on every call. doOkAction reads the edited rows back into servers and
 * getData serializes them, so edits reach getData only after doOkAction. Each record is 12 bytes:
 * a 16-bit tone, two further bytes, a 32-bit value in tenths and a 4-byte trailer. Column names,
 * value ranges and maxRow start empty or zero, and initPanel reads the names and ranges when the
 * table is first built.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import com.welmerex.biz.core.swing.AddRowDialog;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.FloatCellEditor;
import com.welmerex.component.table.cellcomponent.FloatCellRenderer;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.FloatCellModel;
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
 * 上行功率控制对话框
 */
public class PSDProfileDialog extends DialogCellModel {

	private static ResourceBundle bundle = ResourceManager.getBundle(PSDProfileDialog.class);
	
	/**
	 * 对话框标题
	 */
	private String strTitle = "";
	/**
	 * 列名
	 */
	private String[] strColumnNames = new String[] {"",""};
	/**
	 * 默认值
	 */
	private Object[] dafaultValues = new Object[] { 0,0f};
	
	/**
	 * Empty by default; each entry is both the range given to that column's cell model and the
	 * tooltip suffix, so the array needs one entry per column.
	 */
	private String[] strValueRanges = new String[]{ "","" };
	
	/**
	 * Left at 0, the new-row handler refuses every addition and only reports the limit, so rows
	 * can be added only after setMaxRow.
	 */
	private int maxRow = 0;
	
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
	 * 上行PSD设置列表
	 */
	private List<UpPSDBean> servers;
	
	/**
	 * The table and editors are built only on the first call, and rows are reloaded from servers
	 * on every call, which discards unsaved edits.
	 */
	@Override
	public JPanel getPanel() {
		if (rtnPanel == null)
			rtnPanel = initPanel();
		
		setTableData(servers);
		return rtnPanel;
	}
	
	public int getDialogWidth(){
		return 450;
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
	 * Builds a new list from each row's cell text: the tone is parsed as an integer and the value
	 * as a float, so Integer and Float cells from setTableData or the defaults parse the same way;
	 * empty cells become 0.
	 */
	public Object doOkAction() {
		List<UpPSDBean> resultServers = new ArrayList<UpPSDBean>();
	    
	    DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			UpPSDBean server = new UpPSDBean();
			Object upPSDToneString = tableModel.getValueAt(i, 0);
			if (upPSDToneString != null && !upPSDToneString.toString().isEmpty()){
				
				server.upPSDTone = Integer.valueOf(upPSDToneString.toString());
			} else {
				server.upPSDTone = 0;
			}
			
			Object upPSDValueString = tableModel.getValueAt(i, 1);
			if (upPSDValueString != null && !upPSDValueString.toString().isEmpty()){
				server.upPSDValue = Float.valueOf(upPSDValueString.toString());
			} else {
				server.upPSDValue = 0f;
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
	 * For each record, reads an unsigned 16-bit tone, skips two bytes, reads a signed 32-bit value
	 * divided by 10 and skips the 4-byte trailer; a raw 125 becomes 12.5 and -40 becomes -4.0. Any
	 * value that is not a byte array yields an empty list.
	 */
	public Object setData(Object value) {
		if (value instanceof byte[]) {
			try {
				DataInputStream inStream = new DataInputStream(new ByteArrayInputStream((byte[])value));
				List<UpPSDBean> serverList = new ArrayList<UpPSDBean>();
				// Unsigned, so the count ranges from 0 to 65535 and the loop never sees a negative
				// count.
				int serverCount = inStream.readUnsignedShort();
				for (int i = 0; i < serverCount; i++) {
					UpPSDBean server = new UpPSDBean();
					server.upPSDTone = inStream.readUnsignedShort();
					// If the two bytes after the tone are missing, parsing stops without adding
					// that record, whereas a short trailer below still keeps the record.
					if(inStream.skip(2) < 2)
					{
						break;
					}
					// A truncated value makes readInt throw EOFException, and the catch then
					// replaces all parsed records with an empty list.
					server.upPSDValue = Integer.valueOf(inStream.readInt()).floatValue()/10;
					serverList.add(server);
					if(inStream.skip(4) < 4)
					{
						break;
					}
				}
				inStream.close();
				servers = serverList;
			} catch (IOException ex) {
				LogUtil.error(ex);
				servers = new ArrayList<UpPSDBean>();
			}
		} else {
			servers = new ArrayList<UpPSDBean>();
		}
		String showString = bundle.getString("msg.result");
		return showString.replace("{param1}", String.valueOf(servers.size()));
	}

	/**
	 * Writes the count, then each record in the 12-byte layout setData expects, filling the
	 * skipped pair with bytes 0 and 1 and the trailer with zeros; while servers is null the result
	 * is two zero bytes, read back as count 0.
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
			for (UpPSDBean bean : servers) {
				outStream.writeShort(bean.upPSDTone);
				outStream.write(0);
				outStream.write(1);
				// The cast truncates toward zero after scaling, so 12.57 is written as 125 and
				// -3.25 as -32, which setData turns back into 12.5 and -3.2.
				outStream.writeInt((int)(bean.upPSDValue * 10));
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
	private void setTableData(List<UpPSDBean> serverList) {
		// Removes all rows and then adds each bean's Integer tone and Float value; this leaves the
		// button states as they are.
		DefaultTableModel model = TableUtil.getTableActualModel(table);
		while (model.getRowCount() > 0)
			model.removeRow(0);
		
		if (serverList != null) {
			for (UpPSDBean server : serverList) {
				model.addRow(new Object[] {
					server.upPSDTone,
					server.upPSDValue});
			}
		}
	}

	/**
	 * 初始化面板
	 * 
	 * @return
	 */
	private JPanel initPanel() {
		// The renderer override gives each cell a tooltip of the number prefix plus its column's
		// range string.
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
		// The tone column accepts positive integers within its range string.
		NumberCellEditor cellEditor1 = new NumberCellEditor(FieldStyle.POSITIVEINTGER);
		cellEditor1.setCellModel(new NumberCellModel(strValueRanges[0], false));
		column1.setCellEditor(cellEditor1);
		column1.setCellRenderer(new DefaultTableCellRenderer());
		column1.setPreferredWidth(100);

		TableColumn column2 = table.getColumnModel().getColumn(1);
		FloatCellEditor cellEditor2 = new FloatCellEditor(FieldStyle.FLOAT);
		// The value column allows the full double range beyond its range string, and this one
		// FloatCellModel is shared by the editor and the renderer so that editing and display use
		// the same settings.
		FloatCellModel cellmodel2 = new FloatCellModel(strValueRanges[1], false, new NumberCellModel.NumberRange(-Double.MAX_VALUE, Double.MAX_VALUE), 1);
		cellEditor2.setCellModel(cellmodel2);
		column2.setCellEditor(cellEditor2);
		FloatCellRenderer cellRenderer2 = new FloatCellRenderer();
		cellRenderer2.setCellModel(cellmodel2);
		column2.setCellRenderer(cellRenderer2);
		column2.setPreferredWidth(100);

		JPanel pan = new JPanel(new BorderLayout());
		JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(table, MatteBorderFactory.createMatteBorder(5));
		pan.add(scrollPaneTable, BorderLayout.CENTER);

		// The delete button is enabled only while at least one row is selected.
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
				
				// At the limit, a message with maxRow in place of {param1} is shown and no rows
				// are added.
				if (model.getRowCount() >= maxRow) {
					String msg = bundle.getString("hasReachedMaxRowNum");
					msg = msg.replace("{param1}", String.valueOf(maxRow));
					JOptionPane.showMessageDialog(rtnPanel, msg);
					return;
				}
				
				// AddRowDialog receives the remaining capacity, such as 3 when maxRow is 8 and the
				// table has 5 rows; a returned count above 0 adds that many copies of the default
				// values, then selects and scrolls to the last row.
				AddRowDialog dialog = new AddRowDialog(maxRow - model.getRowCount(), 0);
				int rowCount = dialog.showDialog();
				if (rowCount > 0) {
					for (int i = 0; i < rowCount; i++)
						model.addRow(dafaultValues);
					
					int x = model.getRowCount() - 1;
					table.setRowSelectionInterval(x, x);
					table.scrollRowToVisible(x);
				}
			}
		});

		// 添加删除按钮事件
		btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DefaultTableModel model = TableUtil.getTableActualModel(table);
				// Removes the selected rows from the highest index down so earlier indices stay
				// valid; the selection is not reset here.
				int[] rows = table.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					int s = rows[rows.length - 1 - i];
					if (s >= 0)
						model.removeRow(s);
				}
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
     * Checks the rows in order and stops at the first empty tone or value cell, reports it with
     * its 1-based row number and column name, and selects and scrolls to that row; it returns true
     * only when every cell has text.
     */
    public boolean validate() {
		DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
		for (int i = 0; i < tableModel.getRowCount(); i++) {
            Object upPSDToneString = tableModel.getValueAt(i, 0);
			if (upPSDToneString == null || upPSDToneString.toString().isEmpty()){
				String msg = bundle.getString("msg.fieldNotNull");/* 第{param1}行{param2}字段值不能为空 */
				msg = msg.replace("{param1}", String.valueOf(i + 1)).replace("{param2}",strColumnNames[0]);
				JOptionPane.showMessageDialog(rtnPanel, msg);
				table.setRowSelectionInterval(i, i);
				table.scrollRowToVisible(i);
				return false;
			}
			 Object upPSDValueString = tableModel.getValueAt(i, 1);
             if (upPSDValueString == null || upPSDValueString.toString().isEmpty()){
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
	 * The tone is kept as an int because it comes from an unsigned 16-bit field, and the value is
	 * stored in whole units rather than the tenths used in the bytes.
	 */
	private static class UpPSDBean {		
		private int upPSDTone;		
		private float upPSDValue;
	}
}
