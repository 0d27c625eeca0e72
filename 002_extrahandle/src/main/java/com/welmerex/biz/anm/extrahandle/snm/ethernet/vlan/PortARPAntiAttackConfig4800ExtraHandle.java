/*
 * Loads and checks the per-port trusted and untrusted ARP flags for configuration 17412. On
 * refresh, updateData sends query page 17023 with the ports of the current table as request rows.
 * It maps each port index in the answer to two state values and writes them into columns 1 and 2
 * of the matching rows. afterEdit and beforeSend then reject any row where both flags are 1.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

public class PortARPAntiAttackConfig4800ExtraHandle extends SwitchInterfaceListExtraHandle{

	private IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
	private final static int QUERY_STATUS_PAGEID = 17023;
	private final static int TRUSTED_STATUS_COL = 1;
	private final static int UNTRUSTED_STATUS_COL = 2;
	
	private ResourceBundle bundle = ResourceManager.getBundle(PortARPAntiAttackConfig4800ExtraHandle.class);
	
	@Override
	public int getConfigId() {
		return 17412;
	}

	@Override
	public boolean updateData(){
		// The query request reuses the current business's NE, object, board type and port, so it
		// targets the same device entity as this page.
		BusinessBean bean = buildOtherBusinessBean(QUERY_STATUS_PAGEID, business.getNeID(), business.getObjectID(), business.getBoardType(), business.getPortNO());
		ClientInfoBean cfbBean = new ClientInfoBean();
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		NodeDataBean nodeDataBean = new NodeDataBean();
		tableDataBean.setNodeData(nodeDataBean);
		pageDataBean.addTableData(tableDataBean);
		
		// Each request row carries only the port node from column 0 of the displayed table, so the
		// device is asked about exactly the ports shown.
		for (int row = 0; row < getTableRowCount(0); row++) {
			NodeDataBean rowNode = new NodeDataBean();
			NodeDataBean portNode = getNodeDataBean(0, row, 0);
			rowNode.addNode(portNode);
			nodeDataBean.addNode(rowNode);
		}
		
		ErrorCode errorCode = helper.readDeviceConfiguration(cfbBean, bean, pageDataBean, false, errorMessage);
		// Both the returned ErrorCode and the filled errorMessage must report success; otherwise
		// the detail message is shown, or the main error if there is no detail, and false is
		// returned.
		if(ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage)){
			TableDataBean tableData = pageDataBean.getTableData(0);
			// Keyed by the port index value object, so a duplicate index in the answer keeps the
			// last row's states, and later lookups rely on equals between device and table values.
			Map<Object, int[]> map = new HashMap<Object, int[]>();
			// Answer columns are read as 1 = port index and 2, 3 = the two states; column 0 is not
			// used.
			for (int row = 0; row < tableData.getRowCount(); row++) {
				NodeDataBean portIndex = tableData.getNodeData(row, 1);
				NodeDataBean states1 = tableData.getNodeData(row, 2);
				NodeDataBean states2 = tableData.getNodeData(row, 3);
				// A single row without a port index aborts the whole refresh with false, and no
				// table cell is updated.
				if(portIndex == null || portIndex.getValue() == null){
					handErrorMag(bundle.getString("queryHostStatusError"));
					return false;
				}	
				Object index = portIndex.getValue();
				// Both states must parse as integers; a null or non-numeric state throws here
				// instead of being skipped.
				int[] states = new int[]{Integer.parseInt(states1.getValue().toString()), Integer.parseInt(states2.getValue().toString())};
				map.put(index, states);
			}
			
			for (int row = 0; row < getTableRowCount(0); row++) {
				NodeDataBean portIndex = getNodeDataBean(0, row, 0);
				NodeDataBean nodeState1 = getNodeDataBean(0, row, TRUSTED_STATUS_COL);
				NodeDataBean nodeState2 = getNodeDataBean(0, row, UNTRUSTED_STATUS_COL);
				int[] states = map.get(portIndex.getValue());
				// Rows whose port is not in the answer keep their previous state values.
				if(states==null || states.length != 2)
					continue;
				nodeState1.setValue(states[0]);
				nodeState2.setValue(states[1]);
			}
		}else{
			handErrorMag(errorCode.getDetailMsg() == null ? errorMessage.getMainError() : errorCode.getDetailMsg());
			return false;
		}
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// An edit that leaves both flags at 1 is refused, with the 1-based row number put into the
		// message, e.g. curRow 0 becomes "1". If either value is null the check is skipped and
		// true is returned without calling super.
		if(curCol == TRUSTED_STATUS_COL){
			NodeDataBean nodeState1 = getNodeDataBean(0, curRow, TRUSTED_STATUS_COL);
			NodeDataBean nodeState2 = getNodeDataBean(0, curRow, UNTRUSTED_STATUS_COL);
			if(nodeState1.getValue() == null || nodeState2.getValue() == null)
				return true;
			int stateEnable1 = Integer.parseInt(nodeState1.getValue().toString());
			int stateEnable2 = Integer.parseInt(nodeState2.getValue().toString());
			if(stateEnable2 == 1 && stateEnable1 == 1){
				handErrorMag(bundle.getString("portArpEditError1").replace("{row}", curRow+1+""));
				return false;
			}
		}else if(curCol == UNTRUSTED_STATUS_COL){
			NodeDataBean nodeState1 = getNodeDataBean(0, curRow, TRUSTED_STATUS_COL);
			NodeDataBean nodeState2 = getNodeDataBean(0, curRow, UNTRUSTED_STATUS_COL);
			if(nodeState1.getValue() == null || nodeState2.getValue() == null)
				return true;
			int stateEnable1 = Integer.parseInt(nodeState1.getValue().toString());
			int stateEnable2 = Integer.parseInt(nodeState2.getValue().toString());
			if(stateEnable1 == 1 && stateEnable2 == 1){
				handErrorMag(bundle.getString("portArpEditError2").replace("{row}", curRow+1+""));
				return false;
			}
		}	
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// Checks every table row, not only the rows passed in. A null flag in any row blocks
		// sending without showing a message.
		for (int row = 0; row < getTableRowCount(0); row++) {
			NodeDataBean nodeState1 = getNodeDataBean(0, row, 1);
			NodeDataBean nodeState2 = getNodeDataBean(0, row, 2);
			if(nodeState1.getValue() == null || nodeState2.getValue() == null)
				return false;
			int stateEnable1 = Integer.parseInt(nodeState1.getValue().toString());
			int stateEnable2 = Integer.parseInt(nodeState2.getValue().toString());
			if(stateEnable1 == 1 && stateEnable2 == 1){
				handErrorMag(bundle.getString("portArpEditError2").replace("{row}", row+1+""));
				return false;
			}
		}	
		return super.beforeSend(sendToDevice, rows);
	}
}
