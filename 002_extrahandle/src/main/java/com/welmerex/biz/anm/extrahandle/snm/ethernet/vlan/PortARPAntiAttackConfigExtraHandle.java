/*
 * Manages configuration 17251: column 0 is the port, column 1 the ARP status and column 2 an
 * IP-packets bitmask held as a hex string. Column 2 is shown and edited as names such as
 * "ip/vlan", through a custom renderer and a check-box combo editor installed in initConfigData.
 * The editor returns a SelectItem that pairs that text with the hex value, and beforeSend unwraps
 * it back to hex. The ARP status is forced to 1 on create and to 2 on delete.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.biz.anm.extrahandle.edfa.CustomCheckBoxListComboBox;
import com.welmerex.component.table.cellcomponent.DefaultFHCellEditor;
import com.welmerex.component.table.cellcomponent.IDataProvider;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;
import com.jidesoft.combobox.CheckBoxListComboBox;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

public class PortARPAntiAttackConfigExtraHandle extends SwitchInterfaceListExtraHandle {
	private static final int CONFIG_ID = 17251;
	private static final int PORT_INDEX_COL = 0;
	private static final int ARP_STATUS_COL = 1;
	private static final int IP_PACKETS_COL = 2;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	
	@Override
	public boolean preHandle() {
		initInterfaceCol(this.getFieldElement(0, PORT_INDEX_COL));
		return super.preHandle();
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// The base result is returned as is, but the status and packet adjustments below are
		// applied whether it passed or not.
		boolean brt = super.beforeSend(sendToDevice, rows);
		// On create, every row's ARP status is forced to 1.
		if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
			for (int row = 0; row < getTableRowCount(0); row++) {
				NodeDataBean node = getNodeDataBean(0, row, ARP_STATUS_COL);
				node.setValue(1);
			}
		}
		
		for (int row = 0; row < getTableRowCount(0); row++) {
			NodeDataBean node = getNodeDataBean(0, row, IP_PACKETS_COL);
			Object nodeValue = node.getValue();
			if (nodeValue instanceof SelectItem) {
				SelectItem item = (SelectItem)nodeValue;
				nodeValue = item.getValue();
			}
			// A SelectItem is replaced by its hex value so the device gets the bitmask, not the
			// display text; plain values are set back unchanged.
			node.setValue(nodeValue);
		}
		return brt;
	}


	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol){
		if (curCol == IP_PACKETS_COL) {
			NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
			// Raw hex is swapped for readable text so the editor can split it on "/", kept with the
			// hex should the edit be cancelled.
			if (node.getValue() instanceof String) {
				node.setValue(new SelectItem(getIpPacketsString(node.getValue()), node.getValue()));
			}
		}
		return super.startEdit(tableIndex, curRow, curCol);
	}
	
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		// Each row being deleted gets ARP status 2 before the base delete runs, so that is the
		// status it acts on.
		for (int i = 0; i < rows.length; i++) {
			NodeDataBean node = getNodeDataBean(tableIndex, rows[i], ARP_STATUS_COL);
			node.setValue(2);
		}
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}

	
	private String getIpPacketsString(Object value) {
		StringBuffer buffer = new StringBuffer();
		int[] values = null;
		try {
			// If the value cannot be parsed, the raw value is shown unchanged.
			values = SwitchHandleUtils.bitsOfHex(value.toString(), 0, 8);
		} catch (Exception e) {
			return value.toString();
		}
		// Codes 1 to 4 become ip, mac, vlan and interface, joined by "/" in the order returned,
		// and other codes are skipped; e.g. codes {1,3} give "ip/vlan".
		for (int i = 0; i < values.length; i++) {
			int id = values[i];
			switch (id) {
			case 1:
				if (buffer.length() > 0) {
					buffer.append("/");
				}
				buffer.append("ip");	
				break;
			case 2:
				if (buffer.length() > 0) {
					buffer.append("/");
				}
				buffer.append("mac");	
				break;
			case 3:
				if (buffer.length() > 0) {
					buffer.append("/");
				}
				buffer.append("vlan");	
				break;
			case 4:
				if (buffer.length() > 0) {
					buffer.append("/");
				}
				buffer.append("interface");	
				break;
			default:
				break;
			}
		}
		return buffer.toString();
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
		super.initConfigData(pageData, pageElement, bean);
		FieldElement fieldElement = getFieldElement(0, IP_PACKETS_COL);
		// The field's original cell model is handed to the editor, which keeps it only if it is a
		// StringCellModel; the field then gets the custom model.
		fieldElement.setStyle(FieldStyle.CUSTOM);
		CustomCellModel model = new CustomCellModel();
		PortArpAntiCellEditor cellEditor = new PortArpAntiCellEditor();
		cellEditor.setCellModel(fieldElement.getCellModel());
		model.setCellEditor(cellEditor);
		model.setCellRenderer(new DefaultTableRenderer() {
			
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				// The value is unwrapped from a SelectItem to its hex value before being turned
				// into names, so edited and freshly loaded cells render the same way; null is
				// passed through.
				if (value != null) {
					if (value instanceof SelectItem) {
						SelectItem item = (SelectItem)value;
						value = item.getValue();
					}
					value = getIpPacketsString(value);
				}
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
						column);
			}
		});
		fieldElement.setCellModel(model);
	}
	
	class PortArpAntiCellEditor extends DefaultFHCellEditor implements TableCellEditor, IDataProvider {
		private CheckBoxListComboBox comboBox;
		private StringCellModel cellModel;
		
		public PortArpAntiCellEditor() {
			Object[] items = new Object[] { "ip", "mac", "vlan", "interface" };
			// The item order sets the codes: selected index plus 1 gives 1 to 4, matching the
			// names in getIpPacketsString.
			comboBox = new CustomCheckBoxListComboBox(items); 
			comboBox.setEditable(true);
		}
		
		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row,
				int column) {
			// The combo box is shared across cells, so with no value it keeps whatever selection
			// it last had.
			if(value == null || value.toString().isEmpty()){
				return comboBox;
			}
			List<String> lists = new ArrayList<String>();
			// Splits the text recursively at each "/", e.g. "ip/vlan" gives ["ip", "vlan"], and
			// selects those items.
			List<String> selectLists = getSelectIp(lists, value.toString());
			comboBox.setSelectedObjects(selectLists.toArray());
			return comboBox;
		}
		
		private List<String> getSelectIp(List<String> lists , String str){
			if (!str.contains("/")) {
				lists.add(str);
				return lists;
			}else{
				lists.add(str.substring(0, str.indexOf("/")));
				return getSelectIp(lists , str.substring(str.indexOf("/")+1, str.length()));
			}
		}

		@Override
		public Object getCellEditorValue() {
			Object[] selectedObjects = comboBox.getSelectedObjects();
			// Eight slots hold the code of each selected item, e.g. choosing mac and interface
			// gives {2, 4, 0, ...}; four items never overflow it.
			int[] values = new int[8];
			String str = "";
			for (int i = 0; i < selectedObjects.length; i++) {
				str += selectedObjects[i];
				if (selectedObjects.length > 1 && i != selectedObjects.length-1) {
					str += "/";
				}
				values[i] = comboBox.getSelectedIndices()[i] + 1;
			}
			// The converted bytes are copied into a fixed 32-byte, zero-padded buffer, so the hex
			// result has the same length whatever is selected.
			byte[] bytes = new byte[32];
			String bitsStr = SwitchHandleUtils.bitsOfBinaryToStr(values);
			byte[] hexBytes = HexUtils.hexStringToBytes(bitsStr);
			for (int i = 0; i < hexBytes.length; i++) {
				bytes[i] = hexBytes[i];
			}
			String strValue = HexUtils.bytesToHexString(bytes);
			// Text for display, hex for sending; beforeSend and the renderer each pick the part
			// they need.
			return new SelectItem(str, strValue);
		}


		public void setCellModel(AbstractCellModel model) {
			if (model instanceof StringCellModel) {
				cellModel = (StringCellModel)model;
			}
		}

		public AbstractCellModel getCellModel() {
			return cellModel;
		}

	}
}
