/*
 * Customises the Ethernet port basic-property table. The flow-control column is shown and edited
 * as an Enable/Disable choice. The MDI enable column decides whether the MDI mode column can be
 * edited, and before sending, each flow-control value becomes a length-prefixed 32-byte hex
 * string. getConvertColumns shifts two column positions for config IDs 17431 and 17408, and the
 * other methods read those fields, so they see the shifted layout only after it has run.
 * updateData sets MDI editability. beforeSend then writes the port index and MDI mode of the
 * editable rows under a separate config ID before the normal send continues.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet.ethernetport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.DefaultFHCellEditor;
import com.welmerex.component.table.cellcomponent.IDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.openide.util.Lookup;

/**
 * 
 * 端口基本属性
 * 
 * 
 */
public class PortBasicPropertyExtraHandle extends AbstractSwitchExtraHandle {
	private final ResourceBundle resource = ResourceManager.getBundle(PortBasicPropertyExtraHandle.class);

	/**
	 * Not final: getConvertColumns moves it to 9 when the config ID is 17431, so later reads of
	 * this field use the shifted column.
	 */
	private int portFlowCtrlStatusCol = 10; // 端口流量控制状态列
	
	/**
	 * Config ID under which beforeSend writes the port index and MDI mode of editable rows,
	 * separate from the business bean's own config ID.
	 */
	private final int mdiConfigId = 17009; // mdi configId

	private final int indexCol = 0; // 物理端口列
	
	private final int portMdiCol = 6; // MDI模式列
	
	/**
	 * Not final: getConvertColumns sets it to 11 for config IDs 17431 and 17408, and updateData
	 * reads the enable flag from whatever column it holds.
	 */
	private int mdiEnableCol = 12; // mdi模式使能

	/**
	 * 需要转换的列
	 */
	@Override
	public int[] getConvertColumns() {
		// For 17431 both the flow-control and MDI enable columns sit one position left; the fields
		// keep these values for all later calls on this instance.
		if(17431 == business.getConfigID()){
			portFlowCtrlStatusCol = 9;
			mdiEnableCol = 11;
		}
		if(17408 == business.getConfigID()){
			mdiEnableCol = 11;
		}
		// Only the flow-control column is reported for conversion, whatever the config ID.
		return new int[] { portFlowCtrlStatusCol };
	}

	/**
	 * 更新数据
	 */
	@Override
	public boolean updateData() {
		// 物理端口mdi模式列可编辑处理 mdi模式使能为使能时mdi模式可编辑
		int tableRowCount = getTableRowCount(0);
		for (int i = 0; i < tableRowCount; i++) {
			NodeDataBean mdiEnableNode = getNodeDataBean(0, i, mdiEnableCol);
			NodeDataBean mdiNode = getNodeDataBean(0, i, portMdiCol);
			Object mdiEnableObj = mdiEnableNode.getValue();
			// Rows with a null or empty enable value keep their current editability; otherwise
			// only 1 makes the MDI cell editable, so an enable of 2 locks it.
			if (mdiEnableObj != null && !mdiEnableObj.equals("")) {
				// 先把可编辑性按照使能的值设置
				int value = Integer.parseInt(mdiEnableObj.toString());
				mdiNode.setEditable(value == 1);
			}
		}
		return super.updateData();
	}

	/**
	 * 端口流量控制状态列自定义处理
	 */
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean bean) {
		// Super runs first, and the field's existing cell model is handed to the editor below
		// before setCellModel replaces it at the end of this method.
		super.initConfigData(pageData, pageElement, bean);

		FieldElement fieldElement = getFieldElement(0, portFlowCtrlStatusCol);
		fieldElement.setStyle(FieldStyle.CUSTOM);

		CustomCellModel model = new CustomCellModel();

		PortFlowCtrlCellEditor cellEditor = new PortFlowCtrlCellEditor();
		// The editor keeps this model only if it is a SelectCellModel, so the call must come
		// before the field's model is swapped for the custom one.
		cellEditor.setCellModel(fieldElement.getCellModel());

		model.setCellEditor(cellEditor);
		
		model.setCellRenderer(new DefaultTableRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				// Values with at least 8 characters are shown as a label: the first 8 hex
				// characters become bytes, GreenNetConfigUtil expands them to an int array, and
				// element 11 being 1 gives Enable, anything else Disable. Null or shorter values
				// are shown unchanged.
				if (value != null && value.toString().length() > 7) {
					String str = value.toString().substring(0, 8);
					int[] binary = GreenNetConfigUtil.byteArrToBinaryIntArr(HexUtils.hexStringToBytes(str));
					if (binary[11] == 1) {
						value = "Enable";
					} else {
						value = "Disable";
					}
				}
				return super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
			}
		});

		fieldElement.setCellModel(model);
	}

	@Override
	public int[] getConfigIds() {
		// Config IDs this handle serves; 17431 and 17408 also trigger the column shifts in
		// getConvertColumns.
		return new int[] { 17408, 17214,17431 };
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		int tableRowCount = getTableRowCount(0);
		// 保存需要mdi模式处理
		PageDataBean mdiPageData = new PageDataBean();
		TableDataBean mdiTableData = new TableDataBean();
		// The MDI request has one table at index 0, and its node gets one child per qualifying row
		// holding the port index and the MDI mode, in that order.
		mdiTableData.setNodeData(new NodeDataBean());
		mdiTableData.setIndex(0);
		mdiPageData.addTableData(mdiTableData);
		// With selected rows only those are processed; an empty array processes every row of table
		// 0. Both branches do the same work per row.
		if (rows.length > 0) {
			for (int i = 0; i < rows.length; i++) {
				NodeDataBean indexNode = getNodeDataBean(0, rows[i], indexCol);
				NodeDataBean mdiNode = getNodeDataBean(0, rows[i], portMdiCol);
				NodeDataBean ableNode = getNodeDataBean(0, rows[i], portFlowCtrlStatusCol);
				Object ableObj = ableNode.getValue();
				String sendStr = "";
				// A null value is sent as an empty string. The two labels map to fixed codes, and
				// any other value is treated as raw hex cut to at most its first 8 characters.
				if (ableObj != null) {
					if (ableObj.toString().equals("Disable")) {
						sendStr = getSendHexStr("6c0300");
					} else if (ableObj.toString().equals("Enable")) {
						sendStr = getSendHexStr("6c1300");
					} else {
						// 其他值取前8个十六进制字符下发
						sendStr = getSendHexStr(ableObj.toString().substring(0, Math.min(8, ableObj.toString().length())));
					}
				}
				// The cell value is overwritten with the encoded string, so super.beforeSend sees
				// the encoded form in this column.
				ableNode.setValue(sendStr); // 设置下发数据

				// Editability here follows the MDI enable column as applied in updateData, so only
				// rows with enable 1 are added to the MDI request.
				if (mdiNode.getEditable()) {
					// mdi模式进行下发处理
					NodeDataBean newRowNode = new NodeDataBean();
					newRowNode.addNode(new NodeDataBean(indexNode.getValue(),
							indexNode.getDataType()));
					newRowNode.addNode(new NodeDataBean(mdiNode.getValue(),
							mdiNode.getDataType()));
					mdiTableData.getNodeData().addNode(newRowNode);
				}
			}
		} else {
			for (int i = 0; i < tableRowCount; i++) {
				NodeDataBean indexNode = getNodeDataBean(0, i, indexCol);
				NodeDataBean mdiNode = getNodeDataBean(0, i, portMdiCol);
				NodeDataBean ableNode = getNodeDataBean(0, i, portFlowCtrlStatusCol);
				Object ableObj = ableNode.getValue();
				String sendStr = "";
				if (ableObj != null) {
					if (ableObj.toString().equals("Disable")) {
						sendStr = getSendHexStr("6c0300");
					} else if (ableObj.toString().equals("Enable")) {
						sendStr = getSendHexStr("6c1300");
					} else {
						// 其他值取前8个十六进制字符下发
						sendStr = getSendHexStr(ableObj.toString().substring(0, Math.min(8, ableObj.toString().length())));
					}
				}
				ableNode.setValue(sendStr); // 设置下发数据

				if (mdiNode.getEditable()) {
					// mdi模式进行下发处理
					NodeDataBean newRowNode = new NodeDataBean();
					newRowNode.addNode(new NodeDataBean(indexNode.getValue(),
							indexNode.getDataType()));
					newRowNode.addNode(new NodeDataBean(mdiNode.getValue(),
							mdiNode.getDataType()));
					mdiTableData.getNodeData().addNode(newRowNode);
				}
			}
		}

		// The MDI write happens only when at least one row qualified. Its object ID is the NE ID
		// rather than the business bean's object ID.
		if (!mdiTableData.getNodeData().getNodes().isEmpty()) {
			BusinessBean bean = new BusinessBean();
			bean.setConfigID(mdiConfigId);
			bean.setNeID(business.getNeID());
			bean.setNeType(business.getNeType());
			bean.setObjectID(business.getNeID());
			IBusinessHelper businessHelper = Lookup.getDefault().lookup(
					IBusinessHelper.class);
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			ErrorCode errorCode = businessHelper.writeDeviceConfiguration(
					ClientInfoFactory.create(0), bean, mdiPageData,
					errorMessage);
			// On a failed MDI write the message is shown and false is returned without calling
			// super.beforeSend.
			if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
				handErrorMag(resource.getString("writePortMDIFailed"));
				return false;
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}

	/**
	 * Packs hex into a 32-byte buffer: a 2-byte big-endian length, the data bytes, then zeros. For
	 * "6c0300" the data is 3 bytes, so bytes 0 and 1 are 0x00 and 0x03, bytes 2 to 4 hold the
	 * data, and bytes 5 to 31 stay zero. The input must fit in 30 bytes.
	 */
	private String getSendHexStr(String value) {
		byte[] data = HexUtils.hexStringToBytes(value);
		
		int size = data.length;
		byte[] result = new byte[32];

		result[0] = (byte) ((size & 0xFF00) >> 8);
		result[1] = (byte) (size & 0xFF);

		for (int i = 0; i < size; i++) {
			result[i + 2] = data[i];
		}

		return HexUtils.bytesToHexString(result);
	}

	/**
	 * Combo-box editor offering Disable and Enable; the edited value is a SelectItem pairing the
	 * chosen label with its encoded code.
	 */
	class PortFlowCtrlCellEditor extends DefaultFHCellEditor implements
			TableCellEditor, IDataProvider {
		private JComboBox comboBox;

		public PortFlowCtrlCellEditor() {
			comboBox = new JComboBox();

			Vector<NameValue> ableList = new Vector<NameValue>();
			ableList.add(new NameValue("Disable", "6c030000"));
			ableList.add(new NameValue("Enable", "6c130000"));

			comboBox.setModel(new DefaultComboBoxModel(ableList));
			comboBox.setEditable(false);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			return comboBox;
		}

		/**
		 * Any selection whose string form is not "Disable" gets the Enable code. The code is then
		 * wrapped by getSendHexStr, so "6c030000" becomes the prefix 0x00 0x04, its 4 bytes and 26
		 * zero bytes.
		 */
		public Object getCellEditorValue() {
			Object selectedObj = comboBox.getSelectedItem();

			String value = "";
			String str = selectedObj.toString();
			if (str.equals("Disable")) {
				value = "6c030000";
			} else {
				value = "6c130000";
			}

			String strValue = getSendHexStr(value);

			return new SelectItem(str, strValue);
		}

		private SelectCellModel cellModel;

		/**
		 * Models of any other type are ignored, leaving cellModel as it was (null until a
		 * SelectCellModel arrives).
		 */
		public void setCellModel(AbstractCellModel model) {
			if (model instanceof SelectCellModel) {
				cellModel = (SelectCellModel) model;
			}
		}

		public AbstractCellModel getCellModel() {
			return cellModel;
		}
	}
}
