/*
 * Edits the list of IPv4 and IPv6 addresses on a VLAN in a Swing table, and converts entries to
 * and from the packed byte layout used by the device configuration. The constructor loads entries
 * into a static table model and keeps the loaded list as the baseline. Delete sends each selected
 * row to the device at once, while OK writes only rows whose address is not in the baseline. The
 * table model, the baseline list and the node data are all static, so the last dialog built or
 * refreshed sets them for every instance. setNodeData or refresh must run before validate, delete
 * or OK, since these read children of the node data.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.core.model.custom.dialog.SwitchIPCellEditor;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.openide.util.Lookup;

public class VLANIPConfigDialog extends DefaultDialogCellModel {
	private final ResourceBundle resource = ResourceManager
			.getBundle(VLANIPConfigDialog.class);

	/**
	 * The second header also serves as the column identifier, so getPanel finds the column by this
	 * same string.
	 */
	private String[] strColumnNames = { resource.getString("ipAddressCol"),
			"Sub" };

	private JButton btnNew, btnDel;
	private JTable table;
	private JPanel rtnPanel = null;

	/**
	 * Replaced by each constructor call; the static helpers initData and refresh fill whichever
	 * model was created last.
	 */
	private static VLANIPConfigModel tableModel;

	/**
	 * Rows treated as already on the device. initData keeps the caller's list object itself, so
	 * removing an entry here on delete also changes the caller's list.
	 */
	private static List<VLANIPConfigBean> oldBeans;

	/**
	 * One IPv4 entry holds type, mask, four address bytes and the Sub flag, which is 7 bytes,
	 * followed by one unused byte.
	 */
	private static final int IPV4_LENGTH = 8;
	/**
	 * One IPv6 entry holds type, mask, sixteen address bytes and the Sub flag, which is 19 bytes,
	 * followed by one unused byte.
	 */
	private static final int IPV6_LENGTH = 20;
	private static final String IPV4 = "IPv4";
	private static final String IPV6 = "IPv6";

	private IBusinessHelper helper = Lookup.getDefault().lookup(
			IBusinessHelper.class);

	private BusinessBean business;
	private PageDataBean pageData;
	private static NodeDataBean nodeData;

	public VLANIPConfigDialog(List<VLANIPConfigBean> beans,
			BusinessBean businessBean, PageDataBean pageDataBean) {
		this.business = businessBean;
		this.pageData = pageDataBean;
		tableModel = new VLANIPConfigModel(new Vector<VLANIPConfigBean>(),
				strColumnNames);
		initData(beans);
	}

	/**
	 * Empties the table and re-adds every bean in order; a null or empty list leaves the table
	 * empty.
	 */
	public static void initData(List<VLANIPConfigBean> beans) {
		oldBeans = beans;
		tableModel.clearData();
		if (beans != null && !beans.isEmpty()) {
			for (VLANIPConfigBean bean : beans) {
				tableModel.addBean(bean);
			}
		}
	}

	/**
	 * The panel is built once and cached, so later calls return the same components and listeners.
	 */
	@Override
	public JPanel getPanel() {
		if (rtnPanel != null) {
			return rtnPanel;
		}
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());

		btnNew = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				tableModel.addBean(new VLANIPConfigBean());
			}
		});

		btnDel = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ClientInfoBean cfbBean = new ClientInfoBean();
				ConfigErrorMessage errorMessage = new ConfigErrorMessage();
				DefaultTableModel model = TableUtil
						.getTableActualModel(table);
				int[] rows = table.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					// Walks the selection from the highest index down, so removing a row does not
					// shift rows still waiting to be deleted; for selected rows 1 and 3, row 3
					// goes first.
					int s = rows[rows.length - 1 - i];
					if (s >= 0) {
						VLANIPConfigBean bean = tableModel.getSelectRow(s);
						// The 2 marks the entry command as a delete; doOkAction passes 1 for a
						// write.
						byte[] data = convertBeanToBytes(bean, 2);
						PageDataBean pageDataBean = new PageDataBean();
						TableDataBean tableDataBean = new TableDataBean();
						NodeDataBean node = new NodeDataBean();
						// Overwrites the value of child 2 of the shared node data with this row's
						// command before wrapping it in a fresh node.
						nodeData.getChildAt(2).setValue(data);
						node.addNode(nodeData);
						tableDataBean.setNodeData(node);
						pageDataBean.addTableData(tableDataBean);
						ErrorCode error = helper.deleteDeviceConfiguration(
								cfbBean, business, pageDataBean, errorMessage);
						if (!ErrorCodeUtil.isSuccess(error)
								|| !ErrorCodeUtil.isSuccess(errorMessage)) {
							// On failure the loop stops: rows already deleted stay removed, and
							// lower-indexed selected rows are left in place.
							JideOptionPaneFactory.createDetailsDialog(error.getDetailMsg() == null ? errorMessage
									.getMainError() : error.getDetailMsg());
							return;
						}
						// The row leaves the table only after the device reports success for it.
						model.removeRow(s);
						// Indices at or beyond the baseline's size are removed from the table
						// only.
						if (s < oldBeans.size()) {
							oldBeans.remove(s);
						}
					}
				}
			}
		});
		// Enabled by the selection listener below once at least one row is selected.
		btnDel.setEnabled(false);

		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false); // 不能拖拽
		panBtn.add(btnNew);
		panBtn.add(btnDel);

		table = new JTable(tableModel);
		TableColumn ipAddressCol = table.getColumn(strColumnNames[0]);
		TableColumn subCol = table.getColumn(strColumnNames[1]);

		// Address cells are edited through an IP editor with the mask enabled, which fills address
		// and mask on the bean.
		GeneralIPCellModel model = new GeneralIPCellModel();
		model.setIpType(0);
		model.setUseMask(Boolean.TRUE);
		SwitchIPCellEditor editor = new SwitchIPCellEditor();
		editor.setCellModel(model);
		ipAddressCol.setCellEditor(editor);

		final JCheckBox checkBox = JCheckBoxFactory.createCheckBox("Sub");
		final JCheckBox renderBox = JCheckBoxFactory.createCheckBox("Sub");
		subCol.setCellEditor(new DefaultCellEditor(checkBox));
		// The renderer uses its own checkbox, apart from the editor. A value that is not Boolean
		// leaves the box showing its previous state.
		subCol.setCellRenderer(new DefaultTableRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable subTable,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				if (value != null && value instanceof Boolean) {
					boolean isSelect = ((Boolean) value).booleanValue();
					renderBox.setSelected(isSelect);
				}
				return renderBox;
			}
		});

		// Stops editing when the table loses focus, so a value still being typed is committed
		// before OK reads the model.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		TableFactory.initialTableSetting(table);
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent e) {
						btnDel.setEnabled(table.getSelectedRowCount() > 0);
					}
				});

		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		panel.add(panBtn, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane, BorderLayout.CENTER);

		rtnPanel.add(panel, BorderLayout.CENTER);
		return rtnPanel;
	}

	/**
	 * Decodes a byte buffer and joins the entries' text with " || " between them, with no
	 * separator after the last; two entries give "a || b". Input that is not a byte array yields
	 * an empty string.
	 */
	public Object setData(Object value) {
		StringBuilder builder = new StringBuilder();
		if (value instanceof byte[]) {
			List<VLANIPConfigBean> beans = convertByteToBean((byte[]) value);
			for (int i = 0; i < beans.size(); i++) {
				builder.append(beans.get(i).toString());
				if (beans.size() > 1) {
					if (beans.size() - i > 1) {
						builder.append(" || ");
					}
				}

			}
		}
		return builder.toString();
	}

	@Override
	public Object getData() {
		List<VLANIPConfigBean> allBeans = tableModel.getAllBeans();
		return convertBeanToBytes(allBeans);
	}

	public static List<VLANIPConfigBean> convertByteToBean(byte[] bytes) {
		List<VLANIPConfigBean> beans = new ArrayList<VLANIPConfigBean>();
		getIpAddrBeans(bytes, beans);
		return beans;
	}

	/**
	 * Packs entries back to back into a fixed 256-byte buffer, leaving the rest zero; the zero
	 * type byte after the last entry ends decoding in getIpAddrBeans. Beans of any other type are
	 * skipped. More than 256 bytes, such as thirteen IPv6 entries (260 bytes), makes arraycopy
	 * throw.
	 */
	public static byte[] convertBeanToBytes(List<VLANIPConfigBean> beans) {
		byte[] bytes = new byte[256];
		int i = 0;
		for (VLANIPConfigBean bean : beans) {
			if (bean.getIpType().equalsIgnoreCase(IPV4)) {
				byte[] entryBytes = new byte[IPV4_LENGTH];
				entryBytes[0] = 1;
				// Byte.parseByte throws for masks above 127, which IPv4 masks of 0 to 32 never
				// reach.
				entryBytes[1] = Byte.parseByte(bean.getMask());
				byte[] ipv4ToBytes = ConfigUtils.ipv4ToBytes(bean.getIpAddress());
				for (int j = 0; j < ipv4ToBytes.length; j++) {
					entryBytes[2 + j] = ipv4ToBytes[j];
				}
				entryBytes[2 + ipv4ToBytes.length] = (byte) (bean.isIsSub() ? 1: 0);
				System.arraycopy(entryBytes, 0, bytes, i, IPV4_LENGTH);
				i = i + IPV4_LENGTH;
			} else if (bean.getIpType().equalsIgnoreCase(IPV6)) {
				byte[] entryBytes = new byte[IPV6_LENGTH];
				entryBytes[0] = 2;
				// A 128-bit mask is stored as -128 after the cast; decoding masks it with 0xFF to
				// read 128 again.
				entryBytes[1] = (byte) Integer.parseInt(bean.getMask());
				byte[] ipv6ToBytes = ConfigUtils.fullIpv6ToByte(ConfigUtils.getFullIPv6(bean.getIpAddress()));
				for (int j = 0; j < ipv6ToBytes.length; j++) {
					entryBytes[2 + j] = ipv6ToBytes[j];
				}
				entryBytes[2 + ipv6ToBytes.length] = (byte) (bean.isIsSub() ? 1 : 0);
				System.arraycopy(entryBytes, 0, bytes, i, IPV6_LENGTH);
				i = i + IPV6_LENGTH;
			}
		}
		return bytes;

	}

	/**
	 * Builds a single-entry command in a 256-byte buffer: byte 2 carries createOrDelete, byte 3
	 * the family, byte 4 the mask, the address starts at byte 5, and the Sub flag follows it. Byte
	 * 1 holds a fixed value per family. An unknown type returns an empty array.
	 */
	public static byte[] convertBeanToBytes(VLANIPConfigBean bean,
			int createOrDelete) {

		if (bean.getIpType().equalsIgnoreCase(IPV4)) {
			byte[] bytes = new byte[256];
			bytes[1] = 0x09;
			bytes[2] = (byte) createOrDelete;
			bytes[3] = 1;
			bytes[4] = Byte.parseByte(bean.getMask());
			byte[] ipv4ToBytes = ConfigUtils.ipv4ToBytes(bean.getIpAddress());
			for (int j = 0; j < ipv4ToBytes.length; j++) {
				bytes[5 + j] = ipv4ToBytes[j];
			}
			bytes[5 + ipv4ToBytes.length] = (byte) (bean.isIsSub() ? 1 : 0);
			return bytes;
		} else if (bean.getIpType().equalsIgnoreCase(IPV6)) {
			byte[] bytes = new byte[256];
			bytes[1] = 0x15;
			bytes[2] = (byte) createOrDelete;
			bytes[3] = 2;
			bytes[4] = (byte) Integer.parseInt(bean.getMask());
			byte[] ipv6ToBytes = ConfigUtils.fullIpv6ToByte(ConfigUtils
					.getFullIPv6(bean.getIpAddress()));
			for (int j = 0; j < ipv6ToBytes.length; j++) {
				bytes[5 + j] = ipv6ToBytes[j];
			}
			bytes[5 + ipv6ToBytes.length] = (byte) (bean.isIsSub() ? 1 : 0);
			return bytes;
		} else {
			return new byte[] {};
		}

	}

	/**
	 * Decodes the entry at offset 0 and, when bytes remain and the next entry's type byte is
	 * nonzero, recurses on the rest before adding the current bean. The list therefore ends up in
	 * reverse order: a buffer of IPv4 A then IPv6 B yields [B, A]. The input must hold at least
	 * one byte, and any entry it holds must be complete. A type byte other than 1 or 2 stops
	 * decoding without adding anything.
	 */
	public static void getIpAddrBeans(byte[] bytes, List<VLANIPConfigBean> beans) {

		VLANIPConfigBean bean = new VLANIPConfigBean();

		int i = 0;

		if (bytes[i] == 1) {
			bean.setIpType(IPV4);
			i++;
			// The IPv4 mask is read as a signed byte, unlike the IPv6 branch.
			bean.setMask(bytes[i] + "");
			i++;
			byte[] ipv4Byte = new byte[4];
			for (int j = 0; j < ipv4Byte.length; j++) {
				ipv4Byte[j] = bytes[i + j];
			}
			bean.setIpAddress(ConfigUtils.byteToIpv4(ipv4Byte));
			bean.setIsSub(bytes[i + ipv4Byte.length] == 1 ? true : false);
			if (bytes.length > IPV4_LENGTH && bytes[IPV4_LENGTH] != 0) {
				byte[] newBytes = Arrays.copyOfRange(bytes, IPV4_LENGTH,
						bytes.length);
				getIpAddrBeans(newBytes, beans);
			}
			beans.add(bean);
		} else if (bytes[i] == 2) {
			bean.setIpType(IPV6);
			i++;
			bean.setMask((bytes[i] & 0xFF) + "");
			i++;
			byte[] ipv6Byte = new byte[16];
			for (int j = 0; j < ipv6Byte.length; j++) {
				ipv6Byte[j] = bytes[i + j];
			}
			bean.setIpAddress(ConfigUtils.byteToFullIpv6(ipv6Byte));
			bean.setIsSub(bytes[i + ipv6Byte.length] == 1 ? true : false);
			if (bytes.length > IPV6_LENGTH && bytes[IPV6_LENGTH] != 0) {
				byte[] newBytes = Arrays.copyOfRange(bytes, IPV6_LENGTH,
						bytes.length);
				getIpAddrBeans(newBytes, beans);
			}
			beans.add(bean);
		} else {
			return;
		}
	}

	/**
	 * The node data must be set before initData, because callers of validate and OK read node data
	 * children.
	 */
	public static void refresh(List<VLANIPConfigBean> beans, NodeDataBean node) {
		setNodeData(node);
		initData(beans);
	}

	public int getDialogWidth() {

		return 600;
	}

	public int getDialogHeight() {
		return 450;
	}

	/**
	 * Rejects the whole table when any row is IPv6 and child 1 of the node data has the value 2.
	 * Child 1 must hold a value whose text parses as an integer.
	 */
	@Override
	public boolean validate() {
		List<VLANIPConfigBean> allBeans = tableModel.getAllBeans();
		NodeDataBean ipStatus = nodeData.getChildAt(1);
		for (VLANIPConfigBean bean : allBeans) {
			if (bean.getIpType().equalsIgnoreCase(IPV6)
					&& Integer.parseInt(ipStatus.getValue().toString()) == 2) {
				JideOptionPaneFactory
						.createDetailsDialog(resource.getString("notWriteIPv6Detail"));
				return false;
			}
		}
		return super.validate();
	}

	/**
	 * Sends one row node per bean whose address matches no baseline address. Each row holds
	 * children 0 and 1 of the shared node data plus the write command, so a changed mask or flag
	 * on an existing address is not sent. With nothing new, the device is not contacted. On
	 * failure the table is reloaded from the baseline. The method always returns null.
	 */
	@Override
	public Object doOkAction() {
		ClientInfoBean cfbBean = new ClientInfoBean();
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();

		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		NodeDataBean node = new NodeDataBean();
		List<VLANIPConfigBean> allBeans = tableModel.getAllBeans();

		for (VLANIPConfigBean bean : allBeans) {
			boolean isSame = false;
			for (VLANIPConfigBean oldBean : oldBeans) {
				if (bean.getIpAddress().equals(oldBean.getIpAddress())) {
					isSame = true;
				}
			}
			if (isSame) {
				continue;
			}
			NodeDataBean rowBean = new NodeDataBean();
			NodeDataBean dataBean = new NodeDataBean();

			byte[] data = convertBeanToBytes(bean, 1);
			dataBean.setValue(data);

			rowBean.addNode(nodeData.getChildAt(0));
			rowBean.addNode(nodeData.getChildAt(1));
			rowBean.addNode(dataBean);
			node.addNode(rowBean);
		}
		if (node.getNodes() == null || node.getNodes().isEmpty()) {
			return null;
		}
		tableDataBean.setNodeData(node);
		pageDataBean.addTableData(tableDataBean);
		ErrorCode error = helper.writeDeviceConfiguration(cfbBean, business,
				pageDataBean, errorMessage);
		if (!ErrorCodeUtil.isSuccess(error)
				|| !ErrorCodeUtil.isSuccess(errorMessage)) {
			JideOptionPaneFactory.createDetailsDialog(error.getDetailMsg() == null ? errorMessage
					.getMainError() : error.getDetailMsg());
			refresh(oldBeans, nodeData);
		}
		return null;
	}

	/**
	 * Reloads the table from the baseline. Deletes already sent to the device are not undone,
	 * since delete also removes them from the baseline.
	 */
	public void doCancelAction() {
		initData(oldBeans);
	}

	/**
	 * Static, so the node data is shared by every dialog instance and by the static helpers.
	 */
	public static void setNodeData(NodeDataBean nodeData) {
		VLANIPConfigDialog.nodeData = nodeData;
	}

	public static NodeDataBean getNodeData() {
		return VLANIPConfigDialog.nodeData;
	}

}
