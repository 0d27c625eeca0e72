/*
 * Fills the choices of the first field in table 0 of config 3517 with values from page 3516 on the
 * same NE, then hands over to the inherited relevance handling. preHandle only calls
 * dealRelatedData, and createRelevanceBeans returns one bean pairing 5558 with page 3516.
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
public class BridgeParameterExtraHandle extends RelevanceAbstractExtraHandle {
	
	/**
	 * The page read for the choices. The same page is given to the relevance bean.
	 */
	private int bridgeBasicPropertiesPage = 3516;
	
	private int tableIndex = 0;
	
	/**
	 * Index into the field list of table tableIndex. A value of 0 selects the first field.
	 */
	private int bridgeNo = 0;
	
	@Override
	public int getConfigId() {
		return 3517;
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
		// The NE id fills both NE arguments, and -1 fills the last two. On failure the error
		// message is shown and false is returned without calling super.dealRelatedData.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(bridgeBasicPropertiesPage, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		List<SelectItem> bridgeNoItems = new ArrayList<SelectItem>();
		PageDataBean pageBean = newConfiguration.getPageData();
		TableDataBean dataBean = pageBean.getTableData(0);
		// One item is built per row from column 0: the label is toString of the value and the
		// value is kept as is. For example, rows 1 and 4 give "1"/1 and "4"/4. Zero rows give an
		// empty list.
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
			Object o = nodeBean.getValue();
			SelectItem item = new SelectItem(o.toString(), o); 
			bridgeNoItems.add(item);
		}
		// Only a SelectCellModel receives the items. Other models are not touched.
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
