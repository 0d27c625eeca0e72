/*
 * Sets up the lossless software download test page by loading the device's WAN connection names
 * into the test-interface dropdown. preHandle first picks the related WAN service page id from the
 * NE's capability: 19002 when the WAN/LAN service version is 1, otherwise 3884. Only after that
 * does it process related data, so createRelevanceBeans and updateData use the chosen id.
 * updateData reads that WAN page for the same NE and object. It then puts each row's connection
 * name into the select cell of column 4 in table 0.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.DeviceCapUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 无损软件下载测试业务
 * 
 */
public class ONUStartONUDownloadTestExtraHandle extends RelevanceAbstractExtraHandle {
	/**
	 * 应用配置项ID
	 */
	@Override
	public int getConfigId() {
		return 5076;
	}

	/**
	 * Changed only by preHandle and never set back to 3884, so one preHandle that sees version 1
	 * keeps 19002 on this instance.
	 */
	private int wanServicePageId = 3884;
	/**
	 * wan连接名称
	 */
	private final int wanNameCol = 1;
	/**
	 * 测试接口
	 */
	private final int testInterfaceCol = 4;

	/**
	 * 前处理，处理关联配置项数据
	 */
	@Override
	public boolean preHandle() {
		// Stays 0 when no capability bean exists for the NE, which keeps the default page id 3884.
		int hasCapability = 0;
		CapabilityBean cap = DeviceCapUtil.getCapabilityBean(business.getNeID());
		if (cap != null) {
			hasCapability = cap.getWanAndlanServiceVersion();
		}
		if (hasCapability == 1) {
			wanServicePageId = 19002;
		}
		// Due to short-circuit evaluation, super.preHandle runs only when dealRelatedData returns
		// true.
		return dealRelatedData() && super.preHandle();
	}

	/**
	 * 新建关联配置项
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// The current wanServicePageId is passed for both ids, so the choice made in preHandle
		// decides which page is related.
		relevances.add(createRelevanceBean(business.getNeID(), this.wanServicePageId, this.wanServicePageId));
		return relevances;
	}

	/**
	 * 将设备的wan连接名称更新到测试接口的下拉项中
	 */
	@Override
	public boolean updateData() {
		// The base update runs first and its result is returned on success; a failed WAN read
		// returns false whatever it gave.
		boolean result = super.updateData();
		List<SelectItem> wanNameList = new ArrayList<SelectItem>();
		// 获取wan连接名称
		ConfigurationBean wanConfigurationBean = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(wanServicePageId, business.getNeID(), business.getObjectID(), -1, -1),
				wanConfigurationBean);
		// A nonzero type or a nonzero code both count as failure: the user sees the "wanModeEmpty"
		// message and the dropdown keeps its old items.
		if (errorCode.getType() != 0 || errorCode.getCode() != (long) 0) {
			handErrorMag(ResourceManager.getMessage(this.getClass(), "wanModeEmpty"));
			return false;
		}
		// 更新wan名称
		PageDataBean pageDataBean = wanConfigurationBean.getPageData();
		// Table 1 of the WAN page; each row gives one item whose label and value are the same name
		// string, e.g. three WAN rows give three items.
		TableDataBean tableDataBean = pageDataBean.getTableData(1);
		for (int row = 0; row < tableDataBean.getRowCount(); row++) {
			NodeDataBean nodeData = tableDataBean.getNodeData(row, wanNameCol);
			wanNameList.add(new SelectItem(nodeData.getValue().toString(), nodeData.getValue().toString()));
		}
		// The cell model of field (0, 4) is cast to SelectCellModel without a check, and its item
		// list is replaced wholesale.
		AbstractCellModel cellMode = getFieldElement(0, testInterfaceCol).getCellModel();
		((SelectCellModel) cellMode).setItems(wanNameList);
		return result;
	}
}
