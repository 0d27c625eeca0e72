/*
 * Builds the profile-name dropdown of a binding table shared by configs 656 and 1444 from config
 * 653 and declares the relation between them. dealRelatedData, which preHandle also calls, reads
 * column 4 of every row in config 653's first table for the current NE and object. It turns each
 * value into a SelectItem and installs the list on the column-3 select cell model.
 * createRelevanceBeans registers one relevance bean built from the NE id, 258 and 653. updateData
 * and afterAddNewRows keep column 0 numbered.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.cfg.ExtraHandleUtil;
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
 * Tel_PROFILE_BIND_500615 配置扩展处理
 * <p>
 * 20-28轮询参数配置前置检查
 */
public class TelProfileBind500615ExtraHandler extends RelevanceAbstractExtraHandle {

	public static final int COL_SEQ = 0;
	public static final int COL_PROFILENAME = 3;

	private List<SelectItem> profileNameItems = new ArrayList<>();

	@Override
	public int[] getConfigIds() {
		return new int[] { 656,  1444};
	}

	@Override
	public boolean preHandle() {
		return this.dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;
		// Items are rebuilt on every call, so a refresh does not duplicate entries.
		profileNameItems.clear();
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// 获取T20-T28 轮询配置参数，构造用户下拉项
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(653, business.getNeID(), business.getObjectID(), -1, -1), newConfiguration);
		// On a failed fetch the empty list is still installed below, so the dropdown is cleared
		// and the method returns false.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			PageDataBean pageBean = newConfiguration.getPageData();
			TableDataBean dataBean = pageBean.getTableData(0);
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				NodeDataBean nodeBean = dataBean.getNodeData(i, 4);
				Object o = nodeBean.getValue();
				// The text of each value becomes the item's label, and the raw value is kept as
				// its stored value.
				SelectItem item = new SelectItem(o.toString(), o);
				profileNameItems.add(item);
			}
		}
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElements().get(COL_PROFILENAME);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		// If column 3 does not use a select cell model, the fetched items are applied nowhere.
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(profileNameItems);
			fieldElement.setCellModel(selectCellModel);
		}
		// Because && short-circuits, super.dealRelatedData is skipped when the fetch failed.
		return rtnValue && super.dealRelatedData();
	}

	@Override
	public boolean updateData() {
		long lRows = getTableRowCount(0);
		// Column 0 is renumbered 1..n in row order before the superclass save.
		for (int i = 0; i < lRows; i++) {
			// 设置序号
			this.getNodeDataBean(0, i, COL_SEQ).setValue(i + 1);

		}
		return super.updateData();

	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int newRowCount) {
		// A count below 1 returns at once without touching the table.
		if (newRowCount < 1) {
			return true;
		}
		TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex);
		return ExtraHandleUtil.increasedColumnValue(tableDataBean, newRowCount, COL_SEQ);
	}

	/**
	 * 返回关联关系的BEAN列表
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
	
		relevances.add(this.createRelevanceBean(business.getNeID(), 258, 653));
	
		return relevances;
	}
}
