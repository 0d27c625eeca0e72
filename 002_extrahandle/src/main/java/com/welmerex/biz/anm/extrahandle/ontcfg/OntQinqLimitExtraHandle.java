/*
 * Fills the QinQ domain and bandwidth profile dropdowns in table 0 from other configurations of
 * the same NE. preHandle first reads the VLAN version from the NE's frame capability. That version
 * then picks the domain source: config 2900 with names in column 2 when the version is 1,
 * otherwise config 1283 with names in column 1. createRelevanceBeans makes the same choice when
 * relating config 2225 to the domain config. Bandwidth profiles always come from config 3801,
 * column 1, into column 12, after a leading empty choice.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class OntQinqLimitExtraHandle extends RelevanceAbstractExtraHandle {

	/**
	 * 应用配置项ID
	 */
	@Override
	public int getConfigId() {
		return 3773;
	}

	/**
	 * table1
	 */
	private int tableIndex1 = 0;
	
	/**
	 * qinq域列
	 */
	private int qinqDomainCol=4;
	
	/**
	 * 获取设备vlanVersion
	 */
	private int vlanCapability=0;
	
	/**
	 * 带宽模板列
	 */
	private int bandwithProfileCol = 12;
	
	/**
	 * 前处理
	 */
	@Override
	public boolean preHandle() {
		// With no frame, no capability bean or no capability object, vlanCapability stays 0, which
		// selects config 1283.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
		if (frame != null) {
			DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
			 if (capabilityBean != null && capabilityBean.getCapability() != null) {
				 this.vlanCapability = capabilityBean.getCapability().getVlanVersion();
			  }	
		}
		// The VLAN version must be set before this call, because getQinqDomainData branches on it.
		return dealRelatedData();
	}

	/**
	 * 处理关联配置项业务数据
	 */
	@Override
	public boolean dealRelatedData() {
		// 获取QinQ域数据
		List<String> errorList = new ArrayList<>();
		boolean rtnValue1 = true;
		boolean rtnValue2 = true;
		rtnValue1 &= getQinqDomainData(errorList);
		rtnValue2 &= getBandwidthProfile();
		handErrorMag(errorList);
		// super.dealRelatedData runs only when both the domain and the profile lookups succeeded;
		// domain errors are shown together through errorList.
		return rtnValue1 && rtnValue2 && super.dealRelatedData();
	}

	/**
	 * 获取QinQ域数据,qinq共享、QinQ独享
	 * 
	 * @param errorList
	 * @return
	 */
	private boolean getQinqDomainData(List<String> errorList) {
		boolean rtnValue = true;
		ConfigurationBean newConfiguration = new ConfigurationBean();
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(this.business.getNeID());
		newBusinessBean.setObjectID(this.business.getNeID());
		// Version 1 selects 2900; any other value, such as 0 or 2, selects 1283.
		if (this.vlanCapability == 1) {
			newBusinessBean.setConfigID(2900);
		}else {
			newBusinessBean.setConfigID(1283);
		}
		ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
		if (errorCode.getType() == 0) {
			PageDataBean pageDataBean = newConfiguration.getPageData();
			// 获取QinQ域列的数据
			int templateNameCol = 1;
			if (this.vlanCapability == 1) {
				templateNameCol = 2;
			}
			List<String> nameList = pageDataBean.getTableStrColValue(0, templateNameCol);
			List<SelectItem> items = new ArrayList<SelectItem>();
			int size = nameList.size();
			for (int row = 0; row < size; row++) {
				// Each domain name is used as both label and value.
				items.add(new SelectItem(nameList.get(row), nameList.get(row)));
			}
			FieldElement fieldElement = getFieldElement(tableIndex1, qinqDomainCol);
			AbstractCellModel cellModel = fieldElement.getCellModel();
			// A cell that is not a SelectCellModel keeps its old items and the method still
			// succeeds.
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(items);
			}
		} else {
			errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
			rtnValue &= false;
		}
		return rtnValue;
	}

	/**
	 * 获取带宽模板
	 * 
	 * @return
	 */
	private boolean getBandwidthProfile() {
		boolean rtnValue = true;
		ConfigurationBean newConfiguration = new ConfigurationBean();
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(this.business.getNeID());
		newBusinessBean.setObjectID(this.business.getNeID());
		newBusinessBean.setConfigID(3801);
		ErrorCode errorCode = getOtherCfgByConfigId( true, newBusinessBean, newConfiguration);
		// On failure the error is shown at once, not added to the list that dealRelatedData shows.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			PageDataBean pageDataBean = newConfiguration.getPageData();
			List<String> nameList = pageDataBean.getTableStrColValue(0, 1); // 获取带宽模板

			List<SelectItem> items = new ArrayList<SelectItem>();
			// The empty first item allows no profile, e.g. one profile "P" gives the items "" and
			// "P".
			items.add(new SelectItem("", ""));
			int size = nameList.size();
			for (int row = 0; row < size; row++) {
				items.add(new SelectItem(nameList.get(row), nameList.get(row)));
			}
			FieldElement fieldElement = getFieldElement(tableIndex1, bandwithProfileCol);
			AbstractCellModel cellModel = fieldElement.getCellModel();
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(items);
			}
		}

		return rtnValue;
	}
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		int configId=1283;
		// Uses the same rule as getQinqDomainData, so the related config always matches the one
		// read for the dropdown.
		if (this.vlanCapability == 1) {
			configId = 2900;
		}
		relevances.add(createRelevanceBean(business.getNeID(), 3387,3801));// 带宽模板
		relevances.add(createRelevanceBean(business.getNeID(),2225,configId));// QinQ域
		return relevances;
	}

}
