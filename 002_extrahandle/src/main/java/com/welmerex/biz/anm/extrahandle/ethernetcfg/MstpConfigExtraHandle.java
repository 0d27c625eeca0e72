/*
 * Fills the bridge number drop-down of the MSTP port table from the rows of the STP bridge
 * basic-properties page 3516 and normalizes one column before saving. preHandle calls
 * dealRelatedData, which queries that page for the element, sets its first-column values as items
 * on field 0 of table 0, and then runs the parent's handling. createRelevanceBeans ties page 3516
 * to this page. updateData rewrites empty defaults in table 0 before handing over to the parent.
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
 * 功能描述 MSTP配置单子
 * 数据保持关联关系，避免混乱 
 */
public class MstpConfigExtraHandle extends RelevanceAbstractExtraHandle {

    private int bridgeBasicPropertiesPage = 3516;// STP虚桥（BRIDGE）基本属性page

    private int tableIndex1 = 0;// UNI端口虚桥关联表

    /** 虚桥号 */
	private int bridgeNo = 0;// 被关联标签号

	@Override
	public int getConfigId() {
        return 3523;
    }

	@Override
	public boolean preHandle() {
        return this.dealRelatedData();
    }

	/**
	 * 功能描述 默认值处理
	 * 
	 * @return
	 */
	@Override
	public boolean updateData() {
		// 获取表格数据
	    TableDataBean tableData = getPageData().getTableData(0);
		// For each row, a column 1 cell that is empty or holds 65535 is stored as the text
		// "65535"; a null cell and an Integer 65535 both end up as "65535". Other values are left
		// unchanged. The cell is expected to hold digits, because parseInt throws
		// NumberFormatException on non-numeric text.
		for (int i = 0; i < tableData.getRowCount(); i++) {
			NodeDataBean nodeData = tableData.getNodeData(i, 1);
			Object value = nodeData.getValue();
	        // 空值或65535时设为默认值65535
	        if(value == null || Integer.parseInt(value.toString()) ==65535){
	            nodeData.setValue("65535");
	        }
	    }
		// The parent's update runs only after every row has been normalized.
		return super.updateData();
	}

	/**
	 * 功能描述 根据网元数据设置下拉框的可选项
	 * 
	 * @return
	 */
	@Override
	public boolean dealRelatedData() {
		TableElement tableElement = this.getPageElement().getTableElement(
				this.tableIndex1);

		final FieldElement fieldElement = tableElement
				.getFieldElements().get(this.bridgeNo);
		AbstractCellModel cellModel = fieldElement.getCellModel();

		// 查询虚桥下拉列表数据，并重新赋值下拉列表
		ConfigurationBean newConfiguration = new ConfigurationBean();
		ErrorCode errorCode = this.getOtherCfgByConfigId(true, this
				.buildOtherBusinessBean(bridgeBasicPropertiesPage, business
				.getNeID(), business.getNeID(), -1, -1),
				newConfiguration);
		// If the query fails, the error is shown and false is returned before the parent's
		// dealRelatedData runs, leaving the earlier items in place.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}

		List<SelectItem> bridgeNoItems = new ArrayList<SelectItem>();

		PageDataBean pageBean = newConfiguration.getPageData();

		TableDataBean dataBean = pageBean.getTableData(0);

		// Each bridge number is used both as the item value and, as text, as its name; bridge 4
		// shows as "4".
		for (int i = 0; i < dataBean.getRowCount(); i++) {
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
	 * 功能描述 创建关联单子
	 * 
	 * @return
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Registers page 3516 as related, the same page id passed to buildOtherBusinessBean above.
		relevances.add(this.createRelevanceBean(this.business.getNeID(), 5558,
				bridgeBasicPropertiesPage));
		return relevances;
	}

}
