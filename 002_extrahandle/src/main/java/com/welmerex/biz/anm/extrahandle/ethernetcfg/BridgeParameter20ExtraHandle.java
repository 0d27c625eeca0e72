/*
 * Fills the choices of the first field in table 0 of config 1948 from the first table of page 1949
 * on the same NE, then defers to the inherited relevance handling. preHandle only calls
 * dealRelatedData, and createRelevanceBeans returns one bean pairing 5558 with page 1949.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 桥参数
 */
public class BridgeParameter20ExtraHandle extends RelevanceAbstractExtraHandle {
	
	/**
	 * This page is read for the choices and is also the page named in the relevance bean.
	 */
	private int bridgeBasicPropertiesPage = 1949;
	
	private int tableIndex = 0;
	
	/**
	 * This indexes the field list of table tableIndex. A value of 0 means the first field, not a
	 * row.
	 */
	private int bridgeNo = 0;
	
	@Override
	public int getConfigId() {
		return 1948;
	}

	@Override
	public boolean preHandle() {
		return dealRelatedData();
	}
	
	public boolean dealRelatedData() {
		TableElement tableElement = this.getPageElement().getTableElement(tableIndex);
		FieldElement fieldElement = tableElement.getFieldElements().get(bridgeNo);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// The NE id goes in twice, with -1 for the remaining two arguments. A failed read shows
		// its message and returns false before the inherited handling is reached.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(bridgeBasicPropertiesPage, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		List<SelectItem> bridgeNoItems = new ArrayList<SelectItem>();
		PageDataBean pageBean = newConfiguration.getPageData();
		TableDataBean dataBean = pageBean.getTableData(0);
		// Each row contributes its column 0 value as one item, with toString as the label and the
		// value unchanged. For example, values 3 and 5 yield "3"/3 and "5"/5. An empty table
		// yields an empty list.
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
			Object o = nodeBean.getValue();
			SelectItem item = new SelectItem(o.toString(), o); 
			bridgeNoItems.add(item);
		}
		// The list is applied only to a SelectCellModel. Any other model is left as it was.
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(bridgeNoItems);
			fieldElement.setCellModel(selectCellModel);
		}
		return super.dealRelatedData();
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 5558, bridgeBasicPropertiesPage));
		return relevances;
	}
}
