/*
 * Manages bindings of slot and ONU to softswitch profiles for config 1058, taking the profile
 * choices from column 1 of config 1057 on the same NE. preHandle, dealRelatedData and the
 * relevance set-up all refer to that config. Row sequence numbers are renumbered after rows are
 * added and before saving. beforeSend rejects rows with an empty slot or ONU number, or with a
 * slot and ONU pair that checkValueSame reports.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.cfg.ExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class IADSoftswitchProfileBinding511602ExtraHandler extends
		RelevanceAbstractExtraHandle {
	public static final int CONFIG_ID = 1058;// 配置ID

	public static final int COL_SEQ = 0;
	public static final int COL_SLOT_NO = 1;
	public static final int COL_ONU_NO = 2;
	public static final int COL_PROFILE_NAME = 3;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {

		return this.dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {

		ConfigurationBean cfgBean = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(1057, business.getNeID(),
						business.getNeID(), -1, -1), cfgBean);
		int tableIndex = 0;
		// On a failed read the error is shown and false is returned before the parent's
		// dealRelatedData runs.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		TableElement tableElement = this.getPageElement().getTableElement(
				tableIndex);
		FieldElement fieldElement = tableElement.getFieldElements().get(
				COL_PROFILE_NAME);

		List<SelectItem> items = new ArrayList<SelectItem>();
		// When the result has no table, the existing choices are left unchanged.
		if (cfgBean.getPageData().getTableSize() > 0) {
			TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				String name = null;
				name = dataBean.getNodeData(i, 1).getValue().toString();
				// Each profile name serves as both the label and the stored value.
				SelectItem selectItem = new SelectItem(name, name);
				items.add(selectItem);
			}

			AbstractCellModel cellModel = fieldElement.getCellModel();
			// Items are replaced only when the profile column already has a select model;
			// otherwise the collected names are dropped.
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(items);
			}

		}

		return super.dealRelatedData();
	}

	@Override
	public boolean afterAddNewRows(int tbIndex, int rowCount) {
		// 增加行后重新设置序号
		boolean rtnValue = super.afterAddNewRows(tbIndex, rowCount);
		// Only table 0 gets sequence handling; its result is combined with the parent's, so if
		// either fails this method fails.
		if (0 == tbIndex) {
			TableDataBean tableDataBean = this.getPageData()
					.getTableData(tbIndex);
			rtnValue &= ExtraHandleUtil.increasedColumnValue(tableDataBean,
					rowCount, COL_SEQ);
		}
		return rtnValue;
	}

	@Override
	public boolean updateData() {
		// 刷新保存数据后重新设置序号
		long lRows = getTableRowCount(0);
		// Sequence numbers are rewritten 1 to n in table order, so three rows become 1, 2, 3
		// whatever values they held.
		for (int i = 0; i < lRows; i++) {
			getNodeDataBean(0, i, COL_SEQ).setValue(i + 1);
		}
		return super.updateData();
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;

		// All rows of table 0 are checked, not only those passed in rows.
		final int rowCount = configuration.getPageData().getTableData(0)
				.getNodeData().getChildCount();

		if (rowCount > 0) {
			for (int row = 0; row < rowCount; row++) {
				// Row numbers in the messages are 1-based, and the texts come from the resources
				// of IADSoftswitchProfileBindingExtraHandler.
				if (checkValueNull(0, row, COL_SLOT_NO, null)) {
					handleErrorMsg(
							0,
							row,
							COL_SLOT_NO,
							ResourceManager.getMessage(
									IADSoftswitchProfileBindingExtraHandler.class,
									"nullSlotNoErrorMsg").replace("{row}", String.valueOf(row + 1)));
				}
				if (checkValueNull(0, row, COL_ONU_NO, null)) {
					handleErrorMsg(
							0,
							row,
							COL_ONU_NO,
							ResourceManager.getMessage(
									IADSoftswitchProfileBindingExtraHandler.class,
									"nullOnuNoErrorMsg").replace("{row}", String.valueOf(row + 1)));
				}
				// The slot and ONU pair is checked as one key, and only the first message is
				// shown, on the ONU column.
				List<String> msgs = checkValueSame(0, row, new int[] {
						COL_SLOT_NO, COL_ONU_NO });
				if (!MiscUtils.isNullOrEmpty(msgs)) {
					rtnValue = false;
					handleErrorMsg(0, row, COL_ONU_NO, msgs.get(0));
				}
				// Checking stops at the first row that leaves any entry in the error collector, so
				// later rows are not reported.
				if (!this.getErrorCollector().isEmpty()) {
					return false;
				}
			}
		}

		return rtnValue;
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Relevance on config 1057, the source of the profile choices.
		relevances.add(createRelevanceBean(business.getNeID(), 1057, 1057));
		return relevances;
	}

}
