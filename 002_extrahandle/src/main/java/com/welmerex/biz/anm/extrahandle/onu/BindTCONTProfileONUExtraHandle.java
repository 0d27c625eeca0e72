/*
 * Fills the T-CONT profile dropdown (column 4 of table 0) of the ONU binding page from whichever
 * profile configuration the device supports, and declares a relevance to that configuration.
 * dealRelatedData reads two capability flags from the NE frame and picks config 50661, 5066 or
 * 8029, with the newer flag taking precedence; it then loads the profiles and sets the dropdown
 * items. The flags are stored in fields that createRelevanceBeans reads later, so dealRelatedData,
 * run from preHandle, has to happen first. Until it runs, both flags are 0 and the 8029 branch
 * applies.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class BindTCONTProfileONUExtraHandle extends RelevanceAbstractExtraHandle {
	
	private final int profileIndexCol = 4;
	
	@Override
	public int getConfigId() {
		return 5067;
	}
	
	/**
	 * Both flags keep their previous values, initially 0, when no NE frame is open.
	 */
	private int newDbaAndONUProfileConfig = 0;
	private int dbaAndONUProfileConfig = 0;
	
	@Override
	public boolean dealRelatedData() {
		int configId = 0;
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
		if(frame != null) {
			DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
			final CapabilityBean capability = capabilityBean.getCapability();
			newDbaAndONUProfileConfig = capability.getGponDbaOnuProfileNew();
			dbaAndONUProfileConfig = capability.getDbaAndONUProfileConfig();
		}
		if(newDbaAndONUProfileConfig == 1){
			configId = 50661;
		}
		else if(dbaAndONUProfileConfig == 1){
			configId = 5066;				
		}
		else{
			configId = 8029;
		}
		final List<SelectItem> tcontProfileList = new ArrayList<>();
		// The blank entry with id -1 is added before the query, so a failed query leaves only this
		// option.
		tcontProfileList.add(new SelectItem("", -1));

		final ConfigurationBean newConfiguration = new ConfigurationBean();
		// The NE id is passed as both the NE id and the object id of the queried business.
		final ErrorCode errorCode = super.getOtherCfgByConfigId(false,
				super.buildOtherBusinessBean(configId, super.business.getNeID(), super.business.getNeID(), -1, -1),
				newConfiguration);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			final PageDataBean pageBean = newConfiguration.getPageData();
			if(pageBean != null) {
				final TableDataBean dataBean = pageBean.getTableData(0);
				if(dataBean != null) {
					for (int i = 0; i < dataBean.getRowCount(); i++) {
						NodeDataBean rowData = dataBean.getNodeData(i);
						// Each profile row gives its name from child 1 and its id from child 0;
						// for example, a row holding 2 and profileA becomes the item profileA with
						// value 2.
						String name = rowData.getChildAt(1).getValue().toString();
						Object id = rowData.getChildAt(0).getValue();
						tcontProfileList.add(new SelectItem(name, id));
					}
				}
			}

		} else {
			super.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		}
		FieldElement fieldElement = super.getFieldElement(0, profileIndexCol);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		// The items are replaced only if the field already has a select model; no model is created
		// here.
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(tcontProfileList);
		}
		return super.dealRelatedData();
	}
	
	@Override
	public boolean preHandle(){
		return dealRelatedData();
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<>();
		if(newDbaAndONUProfileConfig == 1){
			relevances.add(createRelevanceBean(business.getNeID(), 50661, 50661));
		}
		else if (dbaAndONUProfileConfig == 1) {
			relevances.add(createRelevanceBean(business.getNeID(), 5066, 5066));
		} else {
			// The fallback relevance uses 10108 and 8029 as its two ids, while the other branches
			// repeat the same id.
			relevances.add(createRelevanceBean(business.getNeID(), 10108, 8029));
		}
		return relevances;
	}

}
