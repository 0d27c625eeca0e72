/*
 * Provides a read-only table dialog that shows onu number and received power records, and converts
 * them to and from a packed byte array. The extra handle passes decoded beans to initData, which
 * loads them into an OptModuleParaInfoModel. getPanel lazily binds that model to a JTable. getData
 * reads the rows back from the model and packs them with changeBeanToByteData. setData only
 * decodes bytes to build a summary text for the cell.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * 光模块参数dialog弹框
 */
public class OptModuleParaInfoDialog extends DefaultDialogCellModel {
	public String[] strColumnNames = { ResourceManager.getMessage(this.getClass(), "onuNo"), ResourceManager.getMessage(this.getClass(), "receiveOptPower") };
	private JButton btnNew;
	private JButton btnDel;
	private JTable table;
	private int maxRow = 256;
	private JPanel rtnPanel = null;
	/**
	 * The list last passed to initData, kept only so doCancelAction can rebuild the rows from it.
	 */
	private List<OptModuleParaInfoBean> optModuleParaInfoBeans = null;
	private OptModuleParaInfoModel tableModel;

	public OptModuleParaInfoDialog(List<OptModuleParaInfoBean> beans) {
		tableModel = new OptModuleParaInfoModel(new Vector<OptModuleParaInfoBean>(), strColumnNames);
		this.initData(beans);
	}

	/**
	 * clearData runs first, so a null or empty list leaves the table empty while still being
	 * remembered for cancel.
	 */
	public void initData(List<OptModuleParaInfoBean> beans) {
		optModuleParaInfoBeans = beans;
		tableModel.clearData();
		if (beans == null || beans.isEmpty()) {
			return;
		}
		for (OptModuleParaInfoBean bean : beans) {
			tableModel.addBean(bean);
		}
	}

	public List<OptModuleParaInfoBean> getOptModuleParaInfoBeans() {
		return tableModel.getAllBeans();
	}

	@Override
	public JPanel getPanel() {
		// The panel is built once and reused; the shared model already holds whatever initData
		// loaded.
		if (rtnPanel != null) {
			return rtnPanel;
		}
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());

		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		// Both toolbar buttons start disabled and get no listeners here, so rows come only from
		// initData.
		btnNew.setEnabled(false);
		btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.setEnabled(false);
		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);

		table = new JTable() {
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				return super.getCellEditor(row, column);
			}
		};
		table.setModel(tableModel);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		TableFactory.initialTableSetting(table);
		JTextField onuNoField = TextFieldFactory.createIntegerRangeTextField(1L, 256L, 2);
		TableColumn onuNoColumn = table.getColumn(strColumnNames[0]);
		// Both column editors report isCellEditable false, so neither the integer-range field nor
		// the float field ever opens and the table stays read-only.
		onuNoColumn.setCellEditor(new DefaultCellEditor(onuNoField) {
			@Override
			public boolean isCellEditable(EventObject eo) {
				return false;
			}
		});
		onuNoColumn.setCellRenderer(new DefaultTableCellRenderer());

		JTextField powerField = TextFieldFactory.createFloatStyleTextField(2, 2);
		TableColumn powerColumn = table.getColumn(strColumnNames[1]);
		powerColumn.setCellEditor(new DefaultCellEditor(powerField) {
			@Override
			public boolean isCellEditable(EventObject eo) {
				return false;
			}
		});
		powerColumn.setCellRenderer(new DefaultTableCellRenderer());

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
		return ResourceManager.getMessage(this.getClass(), "receiveOptPower");
	}

	@Override
	public Object doOkAction() {
		return null;
	}

	public void doCancelAction() {
		initData(optModuleParaInfoBeans);
	}

	@Override
	public boolean validate() {
		return true;
	}

	/**
	 * Decodes the value only to count its records: 3 records yield "3" followed by the recordItems
	 * message, none yields an empty string, and any value that is not a byte[], null included,
	 * yields null.
	 */
	public Object setData(Object value) {
		if (value instanceof byte[]) {
			List<OptModuleParaInfoBean> beans = changeByteDataToBean((byte[]) value);
			int size = beans.size();
			return size == 0 ? "" : size + ResourceManager.getMessage(this.getClass(), "recordItems");
		}
		return null;
	}

	@Override
	public byte[] getData() {
		List<OptModuleParaInfoBean> beans = tableModel.getAllBeans();
		return changeBeanToByteData(beans);
	}

	/**
	 * Reads a 4-byte record count, then per record a 2-byte signed onu number, a BDouble(6, 2)
	 * power and 16 skipped bytes. A null array gives null; a read error is logged and the records
	 * decoded so far are returned. For example, a 5-byte array with a nonzero count passes the
	 * length check, then fails on the short and returns an empty list.
	 */
	public static List<OptModuleParaInfoBean> changeByteDataToBean(byte[] datas) {
		if (datas == null) {
			return null;
		}
		List<OptModuleParaInfoBean> ruleList = new ArrayList<OptModuleParaInfoBean>();
		int totalLength = datas.length;
		// 只有记录数字段或更短时没有记录
		if (totalLength <= 4) {
			return ruleList;
		}
		DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
		try {
			int itemNum = inStream.readInt();
			for (int i = 0; i < itemNum; i++) {
				OptModuleParaInfoBean bean = new OptModuleParaInfoBean();
				int onuNo = inStream.readShort();
				bean.setOnuNo(onuNo);
				BaseDataBean.BDouble bdouble = new BaseDataBean.BDouble(6, 2);
				bdouble.read(null, inStream);
				bean.setReceiveOptPower(bdouble.toDouble());
				inStream.skip(16L);
				ruleList.add(bean);
			}
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		return ruleList;
	}

	/**
	 * Writes the same layout: the list size as count, then for each non-null bean its short onu
	 * number, the power as a BDouble(6, 2) built from the double's string form, and 16 zero bytes.
	 * If an IOException is thrown, it is logged and null is returned.
	 */
	private byte[] changeBeanToByteData(List<OptModuleParaInfoBean> beansList) {
		if (beansList == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		byte[] rawData = null;
		try {
			stream.writeInt(Integer.valueOf(beansList.size()));
			for (int i = 0; i < beansList.size(); i++) {
				OptModuleParaInfoBean rule = beansList.get(i);
				if (rule != null) {
					stream.writeShort(rule.getOnuNoNo());
					BaseDataBean.BDouble bdouble = new BaseDataBean.BDouble(6, 2);
					bdouble.setValueFromString(6, rule.getReceiveOptPower() + "");
					bdouble.write(null, stream);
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
