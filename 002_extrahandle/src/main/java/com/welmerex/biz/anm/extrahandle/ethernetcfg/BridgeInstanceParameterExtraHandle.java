/*
 * Fills the choices of the first field in table 0 of config 3525 with values read from page 3516
 * on the same NE, then hands over to the inherited relevance handling. preHandle only calls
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
 * @Description 桥实例参数
 */
public class BridgeInstanceParameterExtraHandle extends RelevanceAbstractExtraHandle {
	
	/**
	 * This is the page whose first table supplies the choices. It is also the page named in the
	 * relevance bean.
	 */
	private int bridgeBasicPropertiesPage = 3516;
	
	private int tableIndex = 0;
	
	/**
	 * This is a position in the field list of table tableIndex, not a row or a value. A value of 0
	 * picks the first field.
	 */
	private int bridgeNo = 0;
	
	@Override
	public int getConfigId() {
		return 3525;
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
		// The NE id is passed twice, with -1 for the last two arguments. If the read fails, the
		// error text is shown and false is returned, so super.dealRelatedData never runs.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(bridgeBasicPropertiesPage, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		List<SelectItem> bridgeNoItems = new ArrayList<SelectItem>();
		PageDataBean pageBean = newConfiguration.getPageData();
		TableDataBean dataBean = pageBean.getTableData(0);
		// Column 0 of each row becomes one item, labelled by toString and holding the raw value.
		// For example, rows holding 1 and 2 give items "1"/1 and "2"/2. No rows give an empty
		// list.
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
			Object o = nodeBean.getValue();
			SelectItem item = new SelectItem(o.toString(), o); 
			bridgeNoItems.add(item);
		}
		// With any other cell model type the field keeps its items, and the built list is dropped.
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
