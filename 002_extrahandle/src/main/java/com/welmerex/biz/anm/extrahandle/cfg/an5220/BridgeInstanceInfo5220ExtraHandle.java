/*
 * Serves configuration 5709, whose instance VLAN column (index 7) is edited through a
 * BridgeInstanceInfoVlanDialog instead of inline. preHandle turns that field of table 1 into a
 * dialog field before the base handling runs. startEdit decodes the cell's bytes into member beans
 * and loads them into the dialog each time that column is edited. The bridge basic properties page
 * 5700 is declared as related through configuration 5558.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

public class BridgeInstanceInfo5220ExtraHandle extends RelevanceAbstractExtraHandle {

	// 网桥基本配置页面ID
	private int bridgeBasicPropertiesPage = 5700;
	
	// 表格实例信息中实例受控的 VLAN ID 的下标
	private static final int COLUMN_VLANID_INDEX = 7;
	
	@Override
	public int getConfigId() {
		return 5709;
	}
	
	@Override
	public boolean preHandle() {
		
		// 弹出对话框
		FieldElement fieldUntaElement = this.getFieldElementByGeneralIndex(1, COLUMN_VLANID_INDEX);
		// Style and cell model are set before super.preHandle, so the base handling sees a dialog
		// field; the dialog receives the field's name.
		fieldUntaElement.setStyle(FieldStyle.DIALOG);
		String vlanIdName = fieldUntaElement.getName();
		fieldUntaElement.setCellModel(new BridgeInstanceInfoVlanDialog(vlanIdName));
		
		return super.preHandle();
	}

	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		
		// Only the VLAN column loads data, refilling the dialog from this row's current bytes so
		// it does not show the last row edited; editing is always allowed.
		if (curCol == COLUMN_VLANID_INDEX) {
			FieldElement field = this.getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
			
			if (nodeDataBean != null && field.getCellModel() != null
		            && (field.getCellModel() instanceof BridgeInstanceInfoVlanDialog)) {
		    	BridgeInstanceInfoVlanDialog cellModel = (BridgeInstanceInfoVlanDialog) field
		    		.getCellModel();
		    	// The cell value is taken as the raw byte form that convertDataBytesToBean
		    	// decodes.
		    	byte[] dataBytes = (byte[]) nodeDataBean.getValue();
		    	List<BridgeInstanceInfoVlanMemberBean> memberList =
		    		BridgeInstanceInfoVlanDialog.convertDataBytesToBean(dataBytes);
		    	cellModel.initData(memberList);
		     }
		}
		
		return rtnValue;
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<>();
		// 网桥基本配置
		relevances.add(createRelevanceBean(business.getNeID(), 5558, bridgeBasicPropertiesPage));
		return relevances;
	}

}
