/*
 * Fills the PVID drop-down of the port-mode table with the VLAN IDs configured on the device, then
 * runs the normal update. updateData reads config 17524 for this handle's NE, object, board type
 * and port; VlanConfigAction and VlanConfigExtraHandler use the same config ID. It turns the first
 * cell of each row into a select item and gives the list to the select cell model of table 0,
 * column 2.
 */
package com.welmerex.biz.anm.extrahandle.snm.oem.vlan;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class VLANPortModeExtraHandle extends SwitchInterfaceListExtraHandle {

	private final int vlanConfigPageId = 17524;
	private static final int PVID_COL = 2;
	
	@Override
	public int getConfigId() {
		return 17523;
	}
	
	@Override
	public boolean updateData() {
		ConfigurationBean cfb = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(false, buildOtherBusinessBean(vlanConfigPageId, business.getNeID(), business.getObjectID()
				, business.getBoardType(), business.getPortNO())
				, cfb);
		
		List<SelectItem> items = new ArrayList<SelectItem>();
		// If the read fails, items stays empty and the PVID drop-down is given an empty list.
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			TableDataBean tableData = cfb.getPageData().getTableData(0);
			
			for (int row = 0; row < tableData.getRowCount(); row++) {
				NodeDataBean nodeData = tableData.getNodeData(row, 0);
				if (nodeData != null && nodeData.getValue() != null) {
					String value = nodeData.getValue().toString();
					// The cell text is both the label and, parsed as a long, the item value; for
					// example "100" gives label "100" and value 100.
					items.add(new SelectItem(value, Long.parseLong(value)));
				}
				
			}
			
		}
		// The list is applied only when that cell really is a select cell; any other cell model is
		// left as it is.
		AbstractCellModel cellModel = getFieldElement(0, PVID_COL).getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel model = (SelectCellModel) cellModel;
			model.setItems(items);
		}
		
		return super.updateData();
	}
}
