/*
 * Provides a dialog cell model for editing a list of blackout start/end pairs that a table cell
 * stores as bytes. initData loads the beans into a BlackVectoringProfileModel and keeps the list,
 * so that doCancelAction can restore it. getPanel builds, once, a toolbar with add and delete
 * buttons over a two-column table with integer editors. getData encodes the current rows, setData
 * decodes the cell bytes only to build a summary text, and validate rejects any pair whose start
 * is after its end. The byte format is a short holding the count, followed by a start short and an
 * end short for each entry.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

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

/**
 * 黑带（blackout）起止配置的弹出框
 */
public class BlackVectoringProfileDialog extends DefaultDialogCellModel {
	// 列头
	public String[] strColumnNames = new String[] {
			ResourceManager.getMessage(this.getClass(), "blackStart"),
			ResourceManager.getMessage(this.getClass(), "blackEnd") };

	// 按钮
	private JButton btnNew;
	/**
	 * Enabled only while at least one row is selected, through tableSelectionListener.
	 */
	private JButton btnDel;
	// 最大行数
	private int maxRow = 8;
	// 主表格
	private JTable table;

	// 返回的面板
	private JPanel rtnPanel = null;

	// 保存初始化时传入的数据
	private List<VectoringProfileBean>  vectoringProfileBeans = null;
	
	// 表格模型
	private BlackVectoringProfileModel tableModel = new BlackVectoringProfileModel(
			new Vector<VectoringProfileBean>(), strColumnNames);

	public BlackVectoringProfileDialog(List<VectoringProfileBean> vectoringProfileBeans) {
		initData(vectoringProfileBeans);
	}

	/**
	 * 初始化参数
	 * 
	 * @param vectoringProfileBeans
	 */
	public void initData(List<VectoringProfileBean> vectoringProfileBeans) {
		// The list reference is kept for doCancelAction. Table edits don't change it, because
		// addBean copies the values into row arrays.
		this.vectoringProfileBeans = vectoringProfileBeans;

		// The table is cleared before the early return, so null or empty input leaves it empty.
		tableModel.clearData();
		if (vectoringProfileBeans == null || vectoringProfileBeans.isEmpty()) {
			return;
		}
		for (VectoringProfileBean bean : vectoringProfileBeans) {
			tableModel.addBean(bean);
		}
	}

	/**
	 * Builds new beans from the current table rows, not the list passed to initData.
	 */
	public List<VectoringProfileBean> getVectoringProfileBeans(){
		return tableModel.getAllBeans();
	}
	
	
	@Override
	public JPanel getPanel() {
		// The panel is built only on the first call; later calls reuse it, so listeners are never
		// registered twice.
		if (rtnPanel != null) {
			return rtnPanel;
		}
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());

		// 新建、删除
		btnNew = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);

		btnDel = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Stays disabled until a row is selected.
		btnDel.setEnabled(false);

		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);

		// 列表
		table = new JTable() {

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				return super.getCellEditor(row,
						column);
			}
		};

		table.setModel(tableModel);

		// Ends an edit when the table loses focus, so typed but unconfirmed text is committed
		// before getData reads the model.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// 初始化表格
		TableFactory.initialTableSetting(table);

		// 绑定列值
		JTextField textField1 = TextFieldFactory.createIntegerRangeTextField(0,
				8191, 2);
		TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
		tableColumn1.setCellEditor(new DefaultCellEditor(textField1) {
			@Override
			public boolean isCellEditable(EventObject eo) {
				return true;
			}
		});
		tableColumn1.setCellRenderer(new DefaultTableCellRenderer());

		JTextField textField2 = TextFieldFactory.createIntegerRangeTextField(0,
				8191, 2);
		TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
		tableColumn2.setCellEditor(new DefaultCellEditor(textField2) {
			@Override
			public boolean isCellEditable(EventObject eo) {
				return true;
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
		rtnPanel.add(panel, BorderLayout.CENTER);

		return rtnPanel;
	}

	// 新增
	private ActionListener newActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// At 8 rows, a message is shown with the limit appended and no row is added.
			if (tableModel.getRowCount() >= maxRow) {
				JOptionPane.showMessageDialog(
						null,
						ResourceManager.getMessage(this.getClass(),
								"reachMaxRows")
								+ maxRow);
				return;
			}
			VectoringProfileBean bean = new VectoringProfileBean();
			tableModel.addBean(bean);
		}
	};

	// 删除
	private ActionListener delActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Selected rows are removed from last to first, so each removal doesn't shift the rows
			// still waiting; a selection of {1,3} removes row 3, then row 1.
			DefaultTableModel model = TableUtil.getTableActualModel(table);

			int[] rows = table.getSelectedRows();
			for (int i = 0; i < rows.length; i++) {
				int s = rows[rows.length - 1 - i];
				if (s >= 0) {
					model.removeRow(s);
				}
			}
		}
	};

	// 设置按钮的状态
	private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Tracks the selection so delete is available only when something is selected.
			btnDel.setEnabled(table.getSelectedRowCount() > 0);
		}
	};

	public int getDialogWidth() {
		return 600;
	}

	public int getDialogHeight() {
		return 450;
	}

	// 确定
	@Override
	public Object doOkAction() {
		// Returns no value here; the cell value is read through getData.
		return null;
	}

	// 取消
	public void doCancelAction() {
		// Reloads the list given to initData, discarding the rows edited in the table.
		initData(vectoringProfileBeans);
	}

	// 获取对话框标题
	public String getDialogTitle() {
		return ResourceManager.getMessage(this.getClass(), "blackoutBand");
	}

	@Override
	public boolean validate() {
		for (VectoringProfileBean bean: tableModel.getAllBeans()) {
			// Equal values are allowed; a start of 100 with an end of 50 shows the error and
			// blocks the dialog.
			if(bean.getBlackoutStart()>bean.getBlackoutEnd()){
				String msg = ResourceManager.getMessage(this.getClass(), "reservedBandError");
				JideOptionPaneFactory.createDetailsDialog(msg);
				return false;
			}
		}
		return true;
	}

	/**
	 * Decodes the bytes only to count entries: 0 gives an empty string, and 3 gives "3" followed
	 * by the resource text. Input that isn't a byte array gives null.
	 */
	public Object setData(Object dataObj) {
		if (dataObj instanceof byte[]) {
			byte[] b = (byte[]) dataObj;
			List<VectoringProfileBean> beans = changeByteDataToBean(b);
			int size = beans.size();
			return (size == 0) ? "" : size
					+ ResourceManager.getMessage(this.getClass(), "recordItems");
		}
		return null;
	}

	@Override
	public byte[] getData() {
		// Encodes whatever rows the table holds at this moment.
		List<VectoringProfileBean> beans = tableModel.getAllBeans();
		return changeBeanToByteData(beans);
	}

	/**
	 * 
	 * 把传入的字节数组数据转换为黑带配置列表
	 * 
	 * @param data
	 *            需要转换的字节数组
	 * @return 返回黑带配置列表
	 */
	public static List<VectoringProfileBean> changeByteDataToBean(byte[] data) {
		// Null input gives null; 2 bytes or fewer (at most the count) give an empty list.
		if (data == null) {
			return null;
		}
		List<VectoringProfileBean> ruleList = new ArrayList<VectoringProfileBean>();
		int totalLength = data.length;
		if (totalLength <= 2) {
			return ruleList;
		}

		// For example, the bytes 00 01 00 0A 00 14 decode to a count of 1 and one entry with start
		// 10 and end 20.
		DataInputStream inStream = new DataInputStream(
				new ByteArrayInputStream(data));
		try {
			// The count is read as a signed short. If the array holds fewer pairs than the count,
			// the EOFException is logged and the entries read so far are returned.
			int itemNum = inStream.readShort();
			for (int i = 0; i < itemNum; i++) {
				VectoringProfileBean bean = new VectoringProfileBean();
			
				int blackStart = inStream.readShort();
				bean.setBlackoutStart(blackStart);
				
				int blackEnd = inStream.readShort();
				bean.setBlackoutEnd(blackEnd);
				
				ruleList.add(bean);
			}
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return ruleList;
	}

	/**
	 * 
	 * 把传入的黑带配置列表转换为字节数组数据
	 * 
	 * @param beansList
	 *            需要转换的黑带配置列表
	 * @return 返回字节数组
	 */
	private byte[] changeBeanToByteData(List<VectoringProfileBean> beansList) {
		// A null list gives null, not an encoded empty list.
		if (beansList == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		byte[] rawData = null;
		try {
			// Writes the list size as a short, then two shorts for each non-null entry; writeShort
			// keeps only the low 16 bits of each value.
			stream.writeShort(beansList.size());
			for (int i = 0; i < beansList.size(); i++) {
				VectoringProfileBean rule = beansList.get(i);
				if (rule != null) {
					stream.writeShort(rule.getBlackoutStart());
					stream.writeShort(rule.getBlackoutEnd());
				}
			}
			// The bytes are taken before close; if an IOException occurs before this point, the
			// method returns null.
			rawData = out.toByteArray();
			stream.close();
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return rawData;
	}
}
