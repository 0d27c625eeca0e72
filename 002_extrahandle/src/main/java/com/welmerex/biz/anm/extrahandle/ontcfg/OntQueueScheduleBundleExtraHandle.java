/*
 * Fills the queue-schedule template dropdown in column 4 of table 0 from config 3358 of the same
 * NE. preHandle reads the template table and builds one item per row, with the template name as
 * label and its Long id as value. On a read error the message is shown and preHandle returns
 * false, without calling super.dealRelatedData. createRelevanceBeans relates config 3358 to
 * itself.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 队列调度绑定扩展类型
 * 
 */
public class OntQueueScheduleBundleExtraHandle extends RelevanceAbstractExtraHandle {
	/**
	 * 应用配置项ID
	 */
	@Override
	public int getConfigId() {
		return 3364;
	}

	/**
	 * table1
	 */
	private int tableIndex1 = 0;

	/**
	 * 队列调度模板ID列
	 */
	private int templeIdCol = 4;

	/**
	 * 前处理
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
		List<String> errorList = new ArrayList<>();
		boolean rtnValue = true;
		rtnValue &= getQueueScheduleTemplate(errorList);
		handErrorMag(errorList);
		// super.dealRelatedData is reached only when the template read succeeded.
		return rtnValue && super.dealRelatedData();
	}

	/**
	 * 获取队列调度模板id数据
	 * 
	 * @param errorList
	 * @return
	 */
	private boolean getQueueScheduleTemplate(List<String> errorList) {
		boolean rtnValue = true;
		ConfigurationBean newConfiguration = new ConfigurationBean();
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(this.business.getNeID());
		// The object id is the NE id, so the device-level template table is read.
		newBusinessBean.setObjectID(this.business.getNeID());
		newBusinessBean.setConfigID(3358);
		ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
		// Only the error type is checked; type 0 counts as success.
		if (errorCode.getType() == 0) {
			PageDataBean pageDataBean = newConfiguration.getPageData();
			// 获取模板id和模板名称的数据
			int templateIdCol = 0;
			int templateNameCol = 1;
			// The id list (column 0) and name list (column 1) are paired by row index, and the
			// loop length comes from the id list, e.g. ids [1, 2] with names ["a", "b"] give items
			// a→1 and b→2.
			List<Long> dbaTemplateIdList = pageDataBean.getTableLongColValue(0, templateIdCol);
			List<String> dbaTemplateNameList = pageDataBean.getTableStrColValue(0,
					templateNameCol);
			List<SelectItem> items = new ArrayList<SelectItem>();
			int size = dbaTemplateIdList.size();
			for (int row = 0; row < size; row++) {
				items.add(new SelectItem(dbaTemplateNameList.get(row), dbaTemplateIdList.get(row)));
			}
			FieldElement fieldElement = getFieldElement(tableIndex1, templeIdCol);
			AbstractCellModel cellModel = fieldElement.getCellModel();
			// Items are set only when the cell is a SelectCellModel; otherwise they are dropped
			// and true is still returned.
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
	 * 根据当前配置路由ID、关联配置项的页面值创建并设置关联配置项业务列表。
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// 3358 is passed for both ids, the same config read by getQueueScheduleTemplate.
		relevances.add(createRelevanceBean(business.getNeID(), 3358,
				3358));// 队列调度模板
		return relevances;
	}

}
