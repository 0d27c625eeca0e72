/*
 * For config 1868, shows the password column (2) as a password field and limits passwords to 100
 * characters before sending. On AN6000-series NEs, the VRF name column (4) becomes a select list.
 * dealRelatedData fills it from column 0 of VRF config 6804, after an empty first entry. On other
 * NE types, the VRF name and interface IP columns are hidden. createRelevanceBeans declares config
 * 6804 as related only for AN6000 NEs, matching the select list.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class TacacsServerInformationExtraHandle extends RelevanceAbstractExtraHandle{
	
	@Override
	public int getConfigId() {
		return 1868;
	}
	
	@Override
	public boolean preHandle() {
		
		boolean rtnValue = true;
		FieldElement element = getFieldElement(0, PASSWORD_KEY_COL);
		element.setStyle(FieldStyle.PASSWORD);
		
		FieldElement fieldElement = this.getPageElement().getFieldElement(0,VRFNAME_COL);
		FieldElement interfaceIpElement = this.getPageElement().getFieldElement(0,INTERFACE_IP_COL);
		//仅AN6000设备支持
		if(NeObjectUtil.isAN6000Series(business.getNeType())){	
			// An empty SelectCellModel is installed first; dealRelatedData then finds it and fills
			// in its items.
			SelectCellModel cellModel = new SelectCellModel();
			fieldElement.setStyle(FieldStyle.SELECT);
			fieldElement.setCellModel(cellModel);		
			// On AN6000 NEs the result of loading the VRF list becomes preHandle's result. Other
			// NE types always return true.
			rtnValue = dealRelatedData();
		} else {
			fieldElement.setHide(true);
			interfaceIpElement.setHide(true);
		}
		
		return rtnValue;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		for (int row = 0; row < getTableRowCount(0); row++) {
			NodeDataBean node = getNodeDataBean(0, row, PASSWORD_KEY_COL);
			String password = node.getValue().toString();
			// The first row longer than 100 characters stops the send. Its 1-based row number, for
			// example 1 for row 0, replaces {row} in the message.
			if (password != null && password.length() > 100) {
				String massage = ResourceManager
				.getMessage(this.getClass(), "passwordError");
				this.handErrorMag(massage.replace("{row}", (row + 1) + ""));
				return false;
			}		
		}		
		return super.beforeSend(sendToDevice, rows);
	}

	
	@Override
	public boolean dealRelatedData() {
		//	仅AN6000设备支持
		if (!NeObjectUtil.isAN6000Series(business.getNeType())) {
			// Non-AN6000 NEs return before super.dealRelatedData, so no related data is loaded for
			// them.
			return true;
		}
		boolean rtnValue = super.dealRelatedData();
		
		ConfigurationBean newConfiguration = new ConfigurationBean();
		List<SelectItem> items = new ArrayList<SelectItem>();
		// The empty entry is always first, so the list is never empty, even when the read fails or
		// returns no rows.
		items.add(new SelectItem("",""));
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(VRFCONFIG_ID, business.getNeID(),business.getNeID(), -1,-1),newConfiguration);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			PageDataBean pageData1 = newConfiguration.getPageData();
			if (pageData1 != null) {
				TableDataBean dataBean = pageData1.getTableData(0);
				getVrfName(dataBean, items);
			}
		}else{
			// A failed read is reported but does not change the returned value; the list then
			// holds only the empty entry.
			handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
		}
		FieldElement fieldElement = this.getPageElement().getFieldElement(0,VRFNAME_COL);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		// Reuses the model installed by preHandle when present; otherwise a new select model is
		// attached to the column.
		if(cellModel instanceof SelectCellModel){
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(items);
		} else{
			SelectCellModel selectCellModel = new SelectCellModel(items);
			fieldElement.setCellModel(selectCellModel);
		}	
		return rtnValue;
	}
	
	private void getVrfName(TableDataBean dataBean, List<SelectItem> items) {
		if (dataBean != null) {
			int rowCount = dataBean.getRowCount();
			for (int row = 0; row < rowCount; row++) {
				NodeDataBean rowData = dataBean.getNodeData(row);	
				// Column 0 of each VRF row serves as both the label and the value of its choice.
				String name = rowData.getChildAt(RELATE_VRFNAME_COL).getValue().toString();				
				items.add(new SelectItem(name, name));
			}
		}
	}

	private static final int PASSWORD_KEY_COL = 2;
	private static final int VRFCONFIG_ID = 6804;
	private static final int RELATE_VRFNAME_COL = 0;
	private static final int VRFNAME_COL = 4;
	private static final int INTERFACE_IP_COL = 5;
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans(){
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		//仅AN6000设备支持
		if (NeObjectUtil.isAN6000Series(business.getNeType())) {
			relevances.add(createRelevanceBean(business.getNeID(), VRFCONFIG_ID, VRFCONFIG_ID));	
		}
		return relevances;
	}
	
	

}
