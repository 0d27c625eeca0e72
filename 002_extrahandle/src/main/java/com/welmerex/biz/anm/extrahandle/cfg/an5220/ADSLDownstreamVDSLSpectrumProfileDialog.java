/*
 * Dialog cell editor for a list of at most 8 ADSL downstream VDSL spectrum profile entries, each a
 * begin and end tone index from 0 to 8191. The constructor and initData copy the given beans into
 * the table model. getPanel builds, once, a toolbar with add and delete buttons above a table with
 * range-limited editors. validate rejects any row whose begin index exceeds its end index. getData
 * serializes the current rows, and setData parses bytes only to return a count text; both use a
 * two-byte entry count followed by two two-byte indices per entry, big-endian as DataOutputStream
 * writes them. Cancel reloads the list first passed in, discarding table edits.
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
 * ADSL下行VDSL频谱规则养对话框
 */
public class ADSLDownstreamVDSLSpectrumProfileDialog extends DefaultDialogCellModel {
	// 列名
	public String[] strColumnNames = {
			ResourceManager.getMessage(this.getClass(), "beginToneIndex"),
			ResourceManager.getMessage(this.getClass(), "endToneIndex") };
	// 面板上的按钮
	private JButton btnNew;
	private JButton btnDel;
	// 最大支持8条记录
	private int maxRow = 8;// 最大记录数
	// 表格
	private JTable table;
	/**
	 * Built by the first getPanel call and returned unchanged by every later call.
	 */
	private JPanel rtnPanel = null;
	// VDSL频谱规则集合
	private List<VDSLSpectrumProfileBean> vdslSpectrumProfileBeans = null;
	/**
	 * Field initializers run in source order, so strColumnNames is already filled when this model
	 * receives it; the same names are later used to look up the table columns.
	 */
	private ADSLDownstreamVDSLSpectrumProfileModel tableModel =
			new ADSLDownstreamVDSLSpectrumProfileModel(new Vector<VDSLSpectrumProfileBean>(),
					strColumnNames);

	public ADSLDownstreamVDSLSpectrumProfileDialog(List<VDSLSpectrumProfileBean> vdslList) {
		super();
		// Loads rows right away, so the model holds data before getPanel builds the table.
		initData(vdslList);
	}

	/**
	 * <p>
	 * 初始化数据
	 * </p>
	 * 
	 * @param vdslList VDSL频谱规则集合
	 */
	public void initData(List<VDSLSpectrumProfileBean> vdslList) {
		// Kept so doCancelAction can reload it; the table holds copies of the values, so edits in
		// the table never change these beans.
		vdslSpectrumProfileBeans = vdslList;
		// Cleared first so a null or empty list leaves an empty table instead of the previous
		// rows.
		tableModel.clearData();
		if (vdslList == null || vdslList.isEmpty()) {
			return;
		}
		// 加载规则数据到表格中
		for (VDSLSpectrumProfileBean vdslSpectrumProfileBean : vdslList) {
			tableModel.addBean(vdslSpectrumProfileBean);
		}
	}

	/**
	 * <p>
	 * 获取VDSL频谱规则
	 * </p>
	 * 
	 * @return List<VDSLSpectrumProfileBean> VDSL频谱规则集合
	 */
	public List<VDSLSpectrumProfileBean> getVDSLSpectrumProfileBeans() {
		// Returns newly built beans made from the current cells, not the list given to initData.
		return tableModel.getAllBeans();
	}

	@Override
	public JPanel getPanel() {
		if (rtnPanel != null) {
			return rtnPanel;
		}
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());

		// 新建按钮
		btnNew = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);

		// 删除按钮
		btnDel = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// 删除按钮初始状态不可用
		btnDel.setEnabled(false);

		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);

		// 实例化表格
		table = new JTable() {
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				return super.getCellEditor(row, column);
			}
		};
		table.setModel(tableModel);
		// Standard Swing client property that stops cell editing when the table loses focus, so a
		// value typed just before pressing a dialog button still reaches the model.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// 初始化表格格式
		TableFactory.initialTableSetting(table);

		// 为表格设置编辑器
		/*******************************************************************************
		 * 起始音刻 (ADSL下行VDSL频谱规则表编辑框)。区间：0~8191。
		 ******************************************************************************/
		JTextField textField1 = TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
		TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
		tableColumn1.setCellEditor(new DefaultCellEditor(textField1) {
			// Returning true for any event starts editing on a single click, where a text-field
			// DefaultCellEditor would otherwise wait for a double click.
			public boolean isCellEditable(EventObject eo) {
				return true;
			}
		});
		tableColumn1.setCellRenderer(new DefaultTableCellRenderer());

		/*******************************************************************************
		 * 结束音刻 (ADSL下行VDSL频谱规则表编辑框)。区间：0~8191。
		 ******************************************************************************/
		JTextField textField2 = TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
		TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
		tableColumn2.setCellEditor(new DefaultCellEditor(textField2) {
			public boolean isCellEditable(EventObject eo) {
				return true;
			}
		});
		tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

		// 选择监听器
		table.getSelectionModel().addListSelectionListener(tableSelectionListener);
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));

		// 工具条放在北部，表格放在中心
		panel.add(panBtn, BorderLayout.NORTH);
		// 添加表格滚动条
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane, BorderLayout.CENTER);

		rtnPanel.add(panel, BorderLayout.CENTER);
		return rtnPanel;
	}

	private ActionListener newActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// 列表当前行数
			int rowCount = tableModel.getRowCount();
			// The limit is checked against the model's current rows: with 8 rows a further add is
			// refused and a message ending in 8 is shown.
			if (rowCount >= maxRow) {
				JOptionPane.showMessageDialog(null,
						ResourceManager.getMessage(this.getClass(), "reachMaxRows") + maxRow);
				return;
			}
			// 新增列表数据
			VDSLSpectrumProfileBean vdslBean = new VDSLSpectrumProfileBean();
			tableModel.addBean(vdslBean);
		}
	};

	private ActionListener delActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel model = TableUtil.getTableActualModel(table);
			int[] rows = table.getSelectedRows();

			for (int i = 0; i < rows.length; i++) {
				// getSelectedRows lists indices in ascending order, so this walks from the highest
				// down; removing row 5 then row 2 keeps both indices valid, while removing 2 first
				// would shift the former row 5 to 4.
				int s = rows[rows.length - 1 - i];
				if (s >= 0) {
					model.removeRow(s);
				}
			}
		}
	};

	private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// 表格中有选中行时删除按钮可用
			btnDel.setEnabled(table.getSelectedRowCount() > 0);
		}
	};

	@Override
	public int getDialogWidth() {
		return 600;
	}

	@Override
	public int getDialogHeight() {
		return 450;
	}

	@Override
	public String getDialogTitle() {
		return ResourceManager.getMessage(this.getClass(), "ADSLDownstream");
	}

	@Override
	public Object doOkAction() {
		// Returns nothing; the edited rows stay readable through getData and
		// getVDSLSpectrumProfileBeans.
		return null;
	}

	@Override
	public void doCancelAction() {
		// 恢复原先规则数据
		initData(vdslSpectrumProfileBeans);
	}

	@Override
	public boolean validate() {
		// 校验数据
		List<VDSLSpectrumProfileBean> list = tableModel.getAllBeans();
		for (VDSLSpectrumProfileBean bean : list) {
			// Equal begin and end indices pass; the first row with begin greater than end shows
			// the error and ends the check.
			if (bean.getADSLDownstreamBeginToneIndex() > bean.getADSLDownstreamEndToneIndex()) {
				String msg = ResourceManager.getMessage(this.getClass(), "VDSLSpectrumProfileError");
				JideOptionPaneFactory.createDetailsDialog(msg);
				return false;
			}
		}
		return true;
	}

	@Override
	public Object setData(Object value) {
		if (value instanceof byte[]) {
			List<VDSLSpectrumProfileBean> beans = changeByteDataToBean((byte[]) value);
			int size = beans.size();
			// Summarizes the bytes without loading them into the table: zero entries give an empty
			// string, three entries give 3 followed by the record-items text.
			return (size == 0) ? "" : (size + ResourceManager.getMessage(this.getClass(), "recordItems"));
		}
		return null;
	}

	@Override
	public byte[] getData() {
		List<VDSLSpectrumProfileBean> beans = tableModel.getAllBeans();
		return changeBeanToByteData(beans);
	}

	/**
	 * 将byte[]数据转换成VDSL频谱规则表Bean
	 * 
	 * @param datas byte[]数据
	 * @return VDSL频谱规则表Bean
	 */
	public static List<VDSLSpectrumProfileBean> changeByteDataToBean(byte[] datas) {
		if (datas == null) {
			return null;
		}
		List<VDSLSpectrumProfileBean> ruleList = new ArrayList<VDSLSpectrumProfileBean>();
		int totalLength = datas.length;
		// A buffer of two bytes or fewer can hold at most the entry count, so it yields an empty
		// list without reading.
		if (totalLength <= 2) {
			return ruleList;
		}
		DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
		try {
			// 条目数
			int itemNum = inStream.readShort();
			for (int i = 0; i < itemNum; i++) {
				// For the bytes 00 01 00 0A 00 14 the count is 1, and this entry gets begin 10 and
				// end 20.
				VDSLSpectrumProfileBean bean = new VDSLSpectrumProfileBean();
				/******************************************************************************
				 * 起始音刻 ADSL下行VDSL频谱规则表。区间：0~8191。
				 *****************************************************************************/
				int beginIndex = inStream.readShort();
				bean.setADSLDownstreamBeginToneIndex(beginIndex);

				/******************************************************************************
				 * 结束音刻 ADSL下行VDSL频谱规则表。区间：0~8191。
				 *****************************************************************************/
				int endIndex = inStream.readShort();
				bean.setADSLDownstreamEndToneIndex(endIndex);
				ruleList.add(bean);
			}
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return ruleList;
	}

	/**
	 * 把bean数据转换成byte[]
	 * 
	 * @return 数据
	 */
	private byte[] changeBeanToByteData(List<VDSLSpectrumProfileBean> beansList) {
		if (beansList == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		byte[] rawData = null;

		try {
			/******************************************************************************
			 * 条目数
			 *****************************************************************************/
			stream.writeShort(beansList.size());

			for (int i = 0; i < beansList.size(); i++) {
				VDSLSpectrumProfileBean rule = beansList.get(i);
				if (rule == null)
					continue;
				stream.writeShort(rule.getADSLDownstreamBeginToneIndex());
				stream.writeShort(rule.getADSLDownstreamEndToneIndex());
			}
			// DataOutputStream writes straight through to the ByteArrayOutputStream without
			// buffering, so taking the bytes before close loses nothing.
			rawData = out.toByteArray();
			stream.close();
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return rawData;
	}
}
