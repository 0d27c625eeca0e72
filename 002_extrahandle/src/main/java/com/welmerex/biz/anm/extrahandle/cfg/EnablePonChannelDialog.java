/*
 * Edits a small list of PON channel entries in a table dialog and converts that list to and from a
 * byte record. Each entry is a channel number and an enable flag. initData loads beans into
 * EnablePonChannelModel, the add and delete toolbar buttons edit the model with at most four rows,
 * and getData reads the rows back as beans and serializes them. In the byte layout a signed short
 * count is followed, per entry, by a short channel number, one enable byte and 16 zero bytes.
 * getPanel must run before the add button works or decoded values get names, since it fills the
 * shared enableItems list.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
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

/**
 * @describe 复用使能的PON通道 配置
 */
public class EnablePonChannelDialog extends DefaultDialogCellModel {

	/**
	 * Column headers come from the resource bundle, and getPanel finds the table columns by these
	 * same strings.
	 */
	public String[] strColumnNames = new String[]{ResourceManager.getMessage(getClass(), "channelNo"),
			ResourceManager.getMessage(getClass(), "enable/disable")};
	
	private JButton btnNew;
	private JButton btnDel;
	private JTable table;
	/**
	 * Upper limit on rows; once the model holds this many, the add button refuses new rows and
	 * disables itself.
	 */
	private int maxRow = 4;
	private JPanel rtnPanel = null;
	/**
	 * The list last passed to initData, kept so cancel can reload it; table edits change the
	 * model's rows, and getAllBeans builds fresh beans, so this list is not touched by them.
	 */
	private List<EnablePonChannelBean> enablePonChannelBeans = null;
	/**
	 * Static and shared by all instances: getPanel clears it and refills it with the two choices
	 * whose values are "0" and "1". changeByteDataToBean uses it to name decoded values, and those
	 * names stay null until a panel has been built.
	 */
	public static List<NameValue> enableItems = new ArrayList<NameValue>();// 0 不使能，1是使能
	private EnablePonChannelModel tableModel = new EnablePonChannelModel(new Vector<EnablePonChannelBean>(), strColumnNames);
	
	public EnablePonChannelDialog(List<EnablePonChannelBean> beans) {
		initData(beans);
	}
	
	/**
	 * Replaces all rows with the given beans; null or empty leaves the table empty. The button
	 * refresh runs later on the event thread either way.
	 */
	public void initData(List<EnablePonChannelBean> beans) {
		enablePonChannelBeans = beans;
		tableModel.clearData();
		if (beans == null || beans.isEmpty()) {
			updateUI();
			return;
		}
		for (EnablePonChannelBean bean : beans) {
			tableModel.addBean(bean);
		}
		updateUI();

	}
	public List<EnablePonChannelBean> getEnablePonChannelBeans(){
		return tableModel.getAllBeans();
	}
	
	/**
	 * Builds the UI once and returns the cached panel on later calls, so listeners and editors are
	 * attached only on the first call.
	 */
	public JPanel getPanel() {
		if (rtnPanel != null) {
			return rtnPanel;
		}
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());

		// new del button
		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);
		btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Delete starts disabled; the selection listener enables it whenever at least one row is
		// selected.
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
		// Commits a pending cell edit when the table loses focus, so values typed just before OK
		// or getData reach the model.
		table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
		TableFactory.initialTableSetting(table);
		
		// Channel-number cells are edited through an integer range field built with the bounds 1
		// and 4.
		JTextField textField = TextFieldFactory.createIntegerRangeTextField(1L, 4L, 2);
		TableColumn channelNoColumn = table.getColumn(strColumnNames[0]);
		channelNoColumn.setCellEditor(new DefaultCellEditor(textField));
		channelNoColumn.setCellRenderer(new DefaultTableCellRenderer());
		
		
		// Cleared first because the list is static; without this, each newly built panel would
		// append another pair of choices.
		enableItems.clear();
		enableItems.add(new NameValue(ResourceManager.getMessage(getClass(), "enableItem0"), "0"));
		enableItems.add(new NameValue(ResourceManager.getMessage(getClass(), "enableItem1"), "1"));
		

		TableColumn enableColumn = table.getColumn(strColumnNames[1]);
		// The combo box holds NameValue objects, so an edited enable cell stores a NameValue,
		// which EnablePonChannelModel.getAllBeans casts back.
		enableColumn.setCellEditor(new DefaultCellEditor(new JComboBox(enableItems.toArray())));
		enableColumn.setCellRenderer(new DefaultTableCellRenderer());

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

	public int getDialogWidth() {
		return 600;
	}

	public int getDialogHeight() {
		return 450;
	}

	public String getDialogTitle() {
		return ResourceManager.getMessage(getClass(), "enablePonChannel");
	}

	public Object doOkAction() {
		return null;
	}

	public void doCancelAction() {
		//点击取消的时候恢复原值
		initData(enablePonChannelBeans);
	}

	public boolean validate() {
		return true;
	}

	/**
	 * 新增按钮事件
	 */
	private ActionListener newActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			
			// The row limit is checked here as well as through the disabled button; the message
			// shows the limit number after its text.
			if(tableModel.getRowCount()>=maxRow){
				JOptionPane.showMessageDialog(null, 
						ResourceManager.getMessage(getClass(), "reachMaxRows") + maxRow);
				return;
			}				
			EnablePonChannelBean bean = new EnablePonChannelBean();
			// New rows start as channel 1 with the first choice, whose value is "0"; this relies
			// on getPanel having filled enableItems.
			bean.setChannelNo(1);
			bean.setEnableVal(Integer.valueOf(enableItems.get(0).value));
			bean.setEnableName(enableItems.get(0).name);
			tableModel.addBean(bean);
			tableModel.fireTableDataChanged();
			btnNew.setEnabled(tableModel.getRowCount() < maxRow);	
		}
	};

	private ActionListener delActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel model = TableUtil.getTableActualModel(table);
			int[] rows = TableUtil.getActualSelectedRows(table);
			for (int i = 0; i < rows.length; i++) {
				// Walks the selected indices from last to first, so that with ascending indices,
				// removing one row does not shift the ones still to be removed.
				int row = rows[(rows.length - 1) - i];
				if (row >= 0) {
					model.removeRow(row);
				}
			}
			model.fireTableDataChanged();
			// Re-enables add once the deletion brings the row count below maxRow.
			btnNew.setEnabled(tableModel.getRowCount() < maxRow);
		}
	};

	/**
	 * 模型监听
	 */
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
	 * Deferred to the event thread. The null check covers calls from the constructor, which run
	 * before getPanel has created the button.
	 */
	private void updateUI() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (btnNew == null || tableModel == null) {
					return;
				}
				btnNew.setEnabled(tableModel.getRowCount() < maxRow);
			}
		});
	}

	/**
	 * Only summarizes a byte value and leaves the table unchanged. Three decoded entries give "3"
	 * followed by the message text, none give an empty string, and a value that is not a byte
	 * array gives null.
	 */
	public Object setData(Object value) {
		updateUI();
		if (value instanceof byte[]) {
			List<EnablePonChannelBean> beans = changeByteDataToBean((byte[]) value);
			int size = beans.size();
			return size == 0 ? "" : size + ResourceManager.getMessage(getClass(), "recordItems");
		}
		return null;
	}

	public byte[] getData() {
		List<EnablePonChannelBean> beans = tableModel.getAllBeans();
		return changeBeanToByteData(beans);
	}
	
	/**
	 * Null gives null, and two bytes or fewer give an empty list. For a count of 2 the stream
	 * needs 2 + 2 × 19 = 40 bytes; if the array is shorter, the IOException is logged and the
	 * entries decoded so far are returned.
	 */
	public static List<EnablePonChannelBean> changeByteDataToBean(byte[] datas) {
		if (datas == null) {
			return null;
		}
		List<EnablePonChannelBean> ruleList = new ArrayList<EnablePonChannelBean>();
		int totalLength = datas.length;
		if (totalLength <= 2) {
			return ruleList;
		}
		DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
		int itemNum;
		try {
			itemNum = inStream.readShort();
			for (int i = 0; i < itemNum; i++) {
				EnablePonChannelBean bean = new EnablePonChannelBean();
				int channelNo = inStream.readShort();
				byte enablePonChannelValue = inStream.readByte();
				bean.setChannelNo(channelNo);
				// The lookup compares the byte's decimal string with the choice values, so only 0
				// and 1 find a name.
				bean.setEnableName(getNameByValue(enablePonChannelValue, enableItems));
				bean.setEnableVal(enablePonChannelValue);
				// Skips the 16 bytes that follow each entry's enable byte.
				inStream.skip(16);
				ruleList.add(bean);
			}
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return ruleList;
	}
	private static String getNameByValue(int id, List<NameValue> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		for (NameValue nameValue : list) {
			if (nameValue.value.equals(String.valueOf(id))) {
				return nameValue.name;
			}
		}
		return null;
	}
	/**
	 * The reverse of changeByteDataToBean: each entry takes 19 bytes, with the channel number
	 * written as a short, the low byte of the enable value and 16 zero bytes. Null input, or a
	 * failed write, returns null.
	 */
	private byte[] changeBeanToByteData(List<EnablePonChannelBean> beansList) {
		if(beansList == null){
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		byte[] rawData = null;
		try {
			stream.writeShort((short) beansList.size());
			for (int i = 0; i < beansList.size(); i++) {
				EnablePonChannelBean rule = beansList.get(i);
				if(rule !=null){
					
					stream.writeShort(rule.getChannelNo());
					stream.writeByte(rule.getEnableVal());
					stream.write(new byte[16]);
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
