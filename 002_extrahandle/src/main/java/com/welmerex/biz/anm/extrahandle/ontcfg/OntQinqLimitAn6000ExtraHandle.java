/*
 * Fills two dropdowns in table 0 from other configurations of the same NE and keeps a display
 * column in step with the column that is sent to the device. preHandle loads QinQ domain names
 * from config 2900, column 2, into column 4. It loads bandwidth profile names from config 3801,
 * column 1, into column 13, after a leading empty choice. updateData copies column 12 into column
 * 9 as text before the base update. beforeSend copies column 9 back into column 12 as an Integer
 * before the base send, so the user edits column 9 while column 12 is what gets read and sent.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * AN6000QINQ限制处理类
 * 
 */
public class OntQinqLimitAn6000ExtraHandle extends  RelevanceAbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 6900;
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
	 * vlan能否可配置。0：不可以，1：可以
	 */
	private int vlanCapability=0;
	
	/**
	 * 上联PBS显示值
	 */
	private int upstreamPbsDisplayCol=9;
	
	/**
	 * 上联PBS下发值
	 */
	private int upstreamPbsSendAndReadCol=12;
	
	/**
	 * 带宽模板
	 */
	private int bandwithProfileCol=13;
	
	/**
	 * QinQ域模板名称列
	 */
	private int templateNameCol=2;
	
	/**
	 * Returns only the result of dealRelatedData; super.preHandle is not called here.
	 */
	@Override
	public boolean preHandle() {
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
		// Both lookups run even if the first fails, since each is its own statement; only domain
		// errors go through errorList, because getBandwidthProfile shows its own error directly.
		rtnValue1 &= getQinqDomainData(errorList);
		rtnValue2 &= getBandwidthProfile();
		handErrorMag(errorList);
		// super.dealRelatedData is reached only when both lookups succeeded.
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
		// The object id is set to the NE id as well, so the device-level table of config 2900 is
		// read.
		newBusinessBean.setObjectID(this.business.getNeID());
		newBusinessBean.setConfigID(2900);
		ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
		// Only the error type is checked here; type 0 counts as success whatever the code is.
		if (errorCode.getType() == 0) {
			PageDataBean pageDataBean = newConfiguration.getPageData();
			// 获取QinQ域列的数据
			List<String> nameList = pageDataBean.getTableStrColValue(0, templateNameCol);
			List<SelectItem> items = new ArrayList<SelectItem>();
			int size = nameList.size();
			for (int row = 0; row < size; row++) {
				// Label and value are both the domain name, so the cell stores the name itself.
				items.add(new SelectItem(nameList.get(row), nameList.get(row)));
			}
			FieldElement fieldElement = getFieldElement(tableIndex1, qinqDomainCol);
			AbstractCellModel cellModel = fieldElement.getCellModel();
			// If the cell is not a SelectCellModel the built items are dropped and the method
			// still returns true.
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
		// Success is judged by ErrorCodeUtil.isSuccess here, not by the type alone as in
		// getQinqDomainData.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			PageDataBean pageDataBean = newConfiguration.getPageData();
			List<String> nameList = pageDataBean.getTableStrColValue(0, 1); // 获取带宽模板

			List<SelectItem> items = new ArrayList<SelectItem>();
			// The leading empty item lets a row have no profile, e.g. two profiles "A" and "B"
			// give the items "", "A", "B".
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
	
	/**
	 * 根据当前配置路由ID、关联配置项的页面值创建并设置关联配置项业务列表。
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// In each pair the second id matches a config read above, 3801 for bandwidth profiles and
		// 2900 for QinQ domains.
		relevances.add(createRelevanceBean(business.getNeID(), 3387,
				3801));// 带宽模板
		relevances.add(createRelevanceBean(business.getNeID(), 740,
				2900));// QinQ域
		return relevances;
	}
	
	/**
	 * 界面刷新时，将上联PBS下发值同步到显示列。
	 */
	@Override
	public boolean updateData() {
		int rowCount = getTableRowCount(0);
		for (int row = 0; row < rowCount; row++) {
			NodeDataBean upstreamPbsSendAndReadNode=getNodeDataBean(0, row, upstreamPbsSendAndReadCol);
			NodeDataBean upstreamPbsDisplayNode=getNodeDataBean(0, row, upstreamPbsDisplayCol);
			Object upstreamPbsSendAndReadObj =upstreamPbsSendAndReadNode.getValue();
			// Null or "" in column 12 clears column 9; otherwise its text is copied, e.g. 64
			// becomes "64".
			if(null != upstreamPbsSendAndReadObj && !upstreamPbsSendAndReadObj.equals("")) {
				upstreamPbsDisplayNode.setValue(upstreamPbsSendAndReadObj.toString());
			}else {
				upstreamPbsDisplayNode.setValue(null);
			}
		}
		return super.updateData();
	}
	
	/**
	 * 下发前处理。
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		int rowCount = getTableRowCount(0);
		for (int row = 0; row < rowCount; row++) {
			NodeDataBean upstreamPbsSendAndReadNode=getNodeDataBean(0, row, upstreamPbsSendAndReadCol);
			NodeDataBean upstreamPbsDisplayNode=getNodeDataBean(0, row, upstreamPbsDisplayCol);
			Object upstreamPbsDisplayaObj =upstreamPbsDisplayNode.getValue();
			if(null != upstreamPbsDisplayaObj && !upstreamPbsDisplayaObj.equals("")) {
				// Text in column 9 is parsed back, e.g. "64" becomes Integer 64; text that is not
				// a decimal int makes parseInt throw, and null or "" clears column 12.
				upstreamPbsSendAndReadNode.setValue(Integer.parseInt(upstreamPbsDisplayaObj.toString()));
			}else {
				upstreamPbsSendAndReadNode.setValue(null);
			}
		}
		// The copy runs before super.beforeSend so the base send sees the parsed values in column
		// 12.
		return super.beforeSend(sendToDevice, rows);
	}
}
