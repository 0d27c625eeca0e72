/*
 * Supplies the virtual bridge number drop-down of the MST table from the rows of the STP bridge
 * basic-properties page 3516. preHandle only calls dealRelatedData. That method queries page 3516
 * for the same network element, builds one item per row from the first column, sets the items on
 * field 0 of table 0, and then runs the parent's related-data handling. createRelevanceBeans
 * registers page 3516 as related to this page.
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
 * 以太网端口MST表MSTI所关联的虚桥号从STP虚桥基本属性表中选择
 */
public class MstConfigInfoExtraHandle extends RelevanceAbstractExtraHandle {
	/**
	 * Page id used both for the bridge number query and for the relevance bean.
	 */
	private int bridgeBasicPropertiesPage = 3516;// STP虚桥（BRIDGE）基本属性page

	private int tableIndex1 = 0;// mstp规则表  
	private int bridgeNo = 0;// 被关联标签号 虚桥号

	public int getConfigId() {
		return 3808;
	}

	/**
	 * 逻辑描述：<br>
	 * 进行关联性业务的处理。<br>
	 * @return
	 */
	@Override
	public boolean preHandle() {

		return this.dealRelatedData();
	}

	/**
	 * 逻辑描述：<br>
	 * 查询STP虚桥基本属性，设置虚桥号下拉列表<br>
	 * @return
	 */
	@Override
	public boolean dealRelatedData(){

		TableElement tableElement = this.getPageElement().getTableElement(tableIndex1);
		final FieldElement fieldElement = tableElement.getFieldElements().get(bridgeNo);
		AbstractCellModel cellModel = fieldElement.getCellModel();      
		//查询虚桥下拉列表数据，并重新赋值下拉列表
		ConfigurationBean newConfiguration = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(bridgeBasicPropertiesPage, business.getNeID(),business.getNeID(), -1, -1), newConfiguration);
		// If the query fails, the error is shown and false is returned before the parent's
		// dealRelatedData runs, so the drop-down keeps its earlier items.
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		List<SelectItem> bridgeNoItems = new ArrayList<SelectItem>();
		PageDataBean pageBean = newConfiguration.getPageData();
		TableDataBean dataBean = pageBean.getTableData(0);
		// Each row's first cell value is used both as the item value and, as text, as its name;
		// bridge 2 shows as "2" and stores 2.
		for(int i=0; i<dataBean.getRowCount(); i++){
			NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
			Object o = nodeBean.getValue();
			SelectItem item = new SelectItem(o.toString(), o);
			bridgeNoItems.add(item);
		}
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(bridgeNoItems);
			// The updated model is set back on the field after its items are replaced.
			fieldElement.setCellModel(selectCellModel);
		}
		return super.dealRelatedData();
	}


	/**
	 * 逻辑描述：
	 * 创建需要关联的业务单子。<br>
	 * @return
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(this.createRelevanceBean(this.business.getNeID(),5558,bridgeBasicPropertiesPage));
		return relevances;
	}
}
