/*
 * Checks the layer-2 action table (table 1) before a send and rejects it when two rows carry the
 * same outer and inner VLAN pair. beforeSend reads each row into a VlanOperation that holds the
 * row index and both values. validVlan then checks each entry against the whole list with
 * isRepeat, and the parent's beforeSend runs only when no duplicate is found.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 特殊方式Vlan处理
 * 
 */

public class SpecialVlanOperationExtraHandle extends AbstractExtraHandle {
	
	private static final int CONFIG_ID = 6125;
	
	private static final int OUTER_VLAN_COL = 0;
	private static final int INNER_VLAN_COL = 1;
	
	/**
	 * Message bundle for this class; its vlanRepeatError text needs a {param} placeholder, which
	 * validVlan fills with the row number.
	 */
	private ResourceBundle resource = ResourceManager.getBundle(SpecialVlanOperationExtraHandle.class);
	

	@Override
	public boolean beforeSend(boolean evt, int[] ints) {
		List<VlanOperation> vlanList = new ArrayList<VlanOperation>();
		// 遍历结果集，获取二层动作表数据
		final int tableRowCount = getTableRowCount(1);
		for (int row = 0; row < tableRowCount; row++) {
			final NodeDataBean outerVlanNode = getNodeDataBean(1, row, OUTER_VLAN_COL);
			final NodeDataBean innerVlanNode = getNodeDataBean(1, row, INNER_VLAN_COL);
			// The 0 is written back into the node itself, so the cell that goes on to be sent also
			// holds 0 instead of null.
			if (outerVlanNode.getValue() == null) {
				// outerVlan为不操作时，其值为null，需要将其设置为int类型的0，便于vlan重复性校验
				outerVlanNode.setValue(0);
			}
			Integer outerVlanValue = Integer.parseInt(outerVlanNode.getValue().toString());
			Integer innerVlanValue = Integer.parseInt(innerVlanNode.getValue().toString());
			
			vlanList.add(new VlanOperation(row, outerVlanValue, innerVlanValue));
		}
		
		// The && short-circuits, so the parent's send preparation is skipped once a duplicate has
		// been reported.
		return validVlan(vlanList) && super.beforeSend(evt, ints);
	}
	
	/**
	 * vlan值重复性校验
	 */
	private Boolean validVlan(List<VlanOperation> vlanList) {
		// Every entry is compared with every other, so the cost grows with the square of the row
		// count, and the loop stops at the first entry that has a twin. Example: rows 0 and 2 both
		// hold outer 100 and inner 200; row 0 is found first and the message shows row 1.
		for (VlanOperation vlanOperation : vlanList) {
			Boolean isRepeat = vlanOperation.isRepeat(vlanList);
			if (isRepeat) {
				String errorStr = resource.getString("vlanRepeatError");
				errorStr = errorStr.replace("{param}", (vlanOperation.getIndex() + 1) + "");
				handErrorMag(errorStr);
				// isRepeat is true at this point, so this always returns false.
				return !isRepeat;
			}
		}
		return true;
	}

	/**
	 * 获取型号对应扩展处理类的ID
	 */
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	class VlanOperation {
		// 二层动作信息表行号 从0 开始
		private Integer index;
		// outerVlan的值
		private Integer outerVlanNode;
		// innerVlan的值
		private Integer innerVlanNode;
		
		public VlanOperation (Integer index, Integer outerVlanNode, Integer innerVlanNode){
			this.index = index;
			this.outerVlanNode = outerVlanNode;
			this.innerVlanNode = innerVlanNode;
		}
		
		public Integer getIndex() {
			return index;
		}

		public void setIndex(Integer index) {
			this.index = index;
		}

		public Integer getOuterVlanNode() {
			return outerVlanNode;
		}

		public void setOuterVlanNode(Integer outerVlanNode) {
			this.outerVlanNode = outerVlanNode;
		}

		public Integer getInnerVlanNode() {
			return innerVlanNode;
		}

		public void setInnerVlanNode(Integer innerVlanNode) {
			this.innerVlanNode = innerVlanNode;
		}
		
		/**
		 * The index test keeps an entry from matching itself, and Integer.equals compares values
		 * rather than boxed identities.
		 */
		public Boolean isRepeat(List<VlanOperation> vlanList){
			for (VlanOperation vlanOperation : vlanList) {
				// 存在不同位置的上下行vlan都相同，认为vlan重复
				if (!index.equals(vlanOperation.getIndex()) &&
					innerVlanNode.equals(vlanOperation.getInnerVlanNode()) &&
					outerVlanNode.equals(vlanOperation.getOuterVlanNode())) {
					return true;
				}
			}
			return false;
		}
	}
	
}
