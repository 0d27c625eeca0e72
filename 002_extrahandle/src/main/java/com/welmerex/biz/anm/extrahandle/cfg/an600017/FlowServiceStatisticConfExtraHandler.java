/*
 * Keeps the flow ID cell (table 1, column 1) of page 6801 showing a composite label. The bare flow
 * ID is stored in column 2, and column 1 is rebuilt as flowId(slot/pon/onu/gem/vlan) from columns
 * 2 to 7 when the ID or any of columns 3 to 7 changes. beforeEdit blanks the cell, and afterEdit
 * then checks the typed ID before storing it.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 *  流业务统计配置
 * 
 *
 */
public class FlowServiceStatisticConfExtraHandler extends AbstractExtraHandle {

	private static final int CONFIG_ID = 6801;
	private static final int FLOW_ID_COL = 1;  //流ID所在列
	private static final int  FLOW_ID_VALUE_COL = 2;  //流ID 下拉列所在列
	private static final int SLOT_COL = 3;
	private static final int PON_COL = 4;
	private static final int ONU_COL = 5;
	private static final int GEM_COL = 6;
	private static final int VLAN_COL = 7;
	
	@Override
    public boolean preHandle() {
		// Both arguments are 1, and the tooltip matches the upper bound that afterEdit checks.
		FieldElement fieldElement = getFieldElement(FLOW_ID_COL, FLOW_ID_COL);
		fieldElement.getAttribute().setTooltip("1-64");
		return super.preHandle();
	}
	
	@Override
	public boolean beforeEdit(int tabIndex,int row,int col){		
		if(tabIndex == FLOW_ID_COL && col == FLOW_ID_COL){
			//编辑流ID列前，清空该行流ID列
			NodeDataBean flowIdNodeData = getNodeDataBean(tabIndex, row, FLOW_ID_COL, getSelectMainRow());
			// Blanking the label first means the edit starts empty, and afterEdit parses what was
			// typed as a bare ID.
			flowIdNodeData.setValue("");
		}
		return super.beforeEdit(tabIndex, row, col);
	}
	
	@Override
	public boolean afterEdit(int tabIndex,int row,int col){
		// A change to any part of the label rebuilds column 1 from the ID stored in column 2. If
		// column 2 is still null, getFlowId leaves column 1 alone.
		if(tabIndex == FLOW_ID_COL && (col == SLOT_COL || col == PON_COL || col == ONU_COL || col == GEM_COL || col == VLAN_COL)) {
			getFlowId(tabIndex, row, col);
		}
		//修改流ID时，更新流ID值列并重新拼接"流ID"列的信息
		if(tabIndex == FLOW_ID_COL && col == FLOW_ID_COL) {
			NodeDataBean flowIdNode = getNodeDataBean(tabIndex, row, FLOW_ID_COL, getSelectMainRow());
			if(flowIdNode == null || flowIdNode.getValue() == null) {
				return true;
			}
			NodeDataBean flowIdValue = getNodeDataBean(tabIndex, row, FLOW_ID_VALUE_COL, getSelectMainRow());
			String toString = flowIdNode.getValue().toString();
			String substring = "";
			// Only the text before the first parenthesis is the ID, so an untouched label such as
			// 12(3/1/5/-/100) gives 12.
			if(toString.indexOf("(") != -1) {
				substring = toString.substring(0, toString.indexOf("("));
			}else {
				substring = toString;
			}
			int parseInt;
			try {
				parseInt = Integer.parseInt(substring);
			} catch (NumberFormatException e) {
				flowIdNode.setValue("");
				return true;
			}
			// IDs above 64, such as 70, are cleared in the same way.
			if(parseInt > 64) {
				flowIdNode.setValue("");
				return true;
			}
			// The bare ID goes into column 2 first, because getFlowId reads the ID from there.
			flowIdValue.setValue(substring);
			getFlowId(tabIndex, row, col);			
		}
		return true;
	}
	
	/**
	 * Writes into column 1 only when column 2 has a value. Otherwise it returns without changing
	 * anything.
	 */
	private void getFlowId(int tabIndex,int row,int col) {
		String value = "";
		
		NodeDataBean flowIdNodeData = getNodeDataBean(tabIndex, row, FLOW_ID_VALUE_COL, getSelectMainRow());
		String flowId = "";
		if(flowIdNodeData != null && flowIdNodeData.getValue() != null) {
			flowId = flowIdNodeData.getValue().toString();
		}else {
			return ;
		}
		
		
		NodeDataBean slotNodeData = getNodeDataBean(tabIndex, row, SLOT_COL, getSelectMainRow());
		// Missing parts show as a dash, so ID 5 with only slot 2 set gives 5(2/-/-/-/-).
		String slot = "-";
		if(slotNodeData != null && slotNodeData.getValue() != null) {
			slot = slotNodeData.getValue().toString();
		}
		
		NodeDataBean ponNodeData = getNodeDataBean(tabIndex, row, PON_COL, getSelectMainRow());
		String pon = "-";
		if(ponNodeData != null && ponNodeData.getValue() != null) {
			pon = ponNodeData.getValue().toString();
		}
		
		NodeDataBean onuNodeData = getNodeDataBean(tabIndex, row, ONU_COL, getSelectMainRow());
		String onu = "-";
		if(onuNodeData != null && onuNodeData.getValue() != null) {
			onu = onuNodeData.getValue().toString();
		}
		
		NodeDataBean gemNodeData = getNodeDataBean(tabIndex, row, GEM_COL, getSelectMainRow());
		String gem = "-";
		if(gemNodeData != null && gemNodeData.getValue() != null) {
			gem = gemNodeData.getValue().toString();
		}
		
		NodeDataBean vlanNodeData = getNodeDataBean(tabIndex, row, VLAN_COL, getSelectMainRow());
		String vlan = "-";
		if(vlanNodeData != null && vlanNodeData.getValue() != null) {
			vlan = vlanNodeData.getValue().toString();
		}
		
		value = flowId + "(" + slot + "/" + pon + "/" + onu + "/" + gem + "/" + vlan+ ")";
		NodeDataBean flowIdNode = getNodeDataBean(tabIndex, row, FLOW_ID_COL, getSelectMainRow());
		flowIdNode.setValue(value);
		
	}
	
	
    @Override
    public int[] getConfigIds() {
        return new int[]{CONFIG_ID};
    }

}
