/*
 * Handles a table of PON protection groups (config 3390). Before display, preHandle may hide the
 * status column and then runs dealRelatedData, which fills the group-number dropdown from column 0
 * of configuration 3205 on the same network element. The superclass preHandle runs only if that
 * succeeds. During editing, afterEdit and updateData make the enable and interval columns editable
 * only when the protect mode is 1 and the enable value is 1. beforeSend rejects the send when the
 * group-number column is empty, contains null, or contains duplicates.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.openide.util.NbBundle;

/**
 * PON保护组启用禁用
 * 
 */
public class PonProtectGroupModeExtraHandle extends
		RelevanceAbstractExtraHandle {
	/**
	 * Message source for the error texts that beforeSend shows.
	 */
	private final ResourceBundle bundle = NbBundle
			.getBundle(PonProtectGroupModeExtraHandle.class);
	private static final int GROUP_NO_COL = 0;
	/**
	 * Column indexes in table 0 for protect mode, enable flag and interval time; ENABLE_STATUS is
	 * column 5.
	 */
	private int protectMode = 1;
	private int enabled = 2;
	private int timeSpace = 3;
	private static final int ENABLE_STATUS = 5;

	@Override
	public int getConfigId() {
		return 3390;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 0) {
			// A new protect mode can change both dependent columns, so updateTableStatus
			// re-derives them together.
			if (curCol == protectMode) {
				updateTableStatus(curRow);
			} else if (curCol == enabled) {
				Long enableValue = getTableLongValue(0, curRow, enabled);
				//如果启用，则可以编辑间隔时间值；如果禁用，则不可以编辑值
				if (enableValue != null && enableValue == 1) {
					setColEditable(tableIndex, curRow, timeSpace, true);
				} else {
					setColEditable(tableIndex, curRow, timeSpace, false);
				}
			}
		}
		return true;
	}

	@Override
	public boolean preHandle() {
		// The status column stays visible only when the platform flag is on.
		if (!PlatFormLoaderFilter.is2020OMCTESTEnabled()){
			getFieldElement(0, ENABLE_STATUS).setHide(true);
		}
		// Because && short-circuits, the superclass preHandle is skipped when the group list could
		// not be loaded.
		return dealRelatedData() && super.preHandle();
	}

	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;

		List<String> errorList = new ArrayList<String>();

		// 构建配置对象bean
		ConfigurationBean newConfiguration = new ConfigurationBean();

		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(3205,
						business.getNeID(), business.getNeID(), -1, -1),
				newConfiguration);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			PageDataBean pageDataBean = newConfiguration.getPageData();

			// 获取被关联配置表格列值
			List<Long> groupNoList = pageDataBean.getTableLongColValue(0,
					GROUP_NO_COL);

			// Null group numbers are dropped. Each item shows the number as text and keeps the
			// Long as its value.
			List<SelectItem> items = new ArrayList<SelectItem>();
			for (Long value : groupNoList) {
				if (value == null) {
					continue;
				}
				items.add(new SelectItem(value.toString(), value));
			}
			// 获取可用组号列
			FieldElement fieldElement = this.getFieldElement(0, GROUP_NO_COL);
			// 获取原始下拉框
			AbstractCellModel cellModel = fieldElement.getCellModel();
			// Items are replaced only if the column already uses a select model; any other model
			// is left untouched.
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(items);
			}
		} else {
			errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
			// The failure is reported here, and returning false keeps super.dealRelatedData from
			// running.
			rtnValue &= false;
			handErrorMag(errorList);
		}

		return rtnValue && super.dealRelatedData();
	}

	@Override
	public boolean updateData() {
		// 默认值为true
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();

		TableDataBean tableDataBean = getPageData().getTableData(0);
		int rowCount = tableDataBean.getRowCount();
		// Re-applies the editability rules to every row, so rows loaded without an edit event get
		// the same locks. The method always returns true.
		for (int row = 0; row < rowCount; row++) {
			updateTableStatus(row);
		}

		// 返回错误信息
		handErrorMag(errorList);

		return rtnValue;
	}

	// 更新表格状态
	private void updateTableStatus(int curRow) {
		// 保护模式
		Long value = getTableLongValue(0, curRow, protectMode);
		// Example: mode 0 locks the enable column and the interval column, whatever the enable
		// value is.
		boolean editable = value != null && value == 1;
		setColEditable(0, curRow, enabled, editable);

		// 间隔时间是否可编辑
		Long enableValue = getTableLongValue(0, curRow, enabled);
		// The interval is editable only when both mode and enable are 1.
		setColEditable(0, curRow, timeSpace, editable && enableValue != null && (enableValue == 1));
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 2241,
				3205));
		return relevances;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// 多组号
		List<Long> groupNos = this.configuration.getPageData()
				.getTableLongColValue(0, 0);
		int length = groupNos.size();
		if (length == 0) {
			this.handErrorMag(this.bundle.getString("selected.row.is.empty"));
			return false;
		} else if (length == 1) {
			// 单组号
			Long groupNo = groupNos.get(0);
			if (null == groupNo) {
				this.handErrorMag(this.bundle.getString("selected.row.is.null"));
				return false;
			}
		} else {
			// The set keeps one null if any row is null, so contains(null) detects a null in any
			// row.
			List<Long> filteredGroupNos = removeSameGroupNo(groupNos);
			if (filteredGroupNos.contains(null)) {
				this.handErrorMag(this.bundle.getString("selected.row.is.null"));
				return false;
			}
			//长度相减不为0
			int result = length - filteredGroupNos.size();
			if (result > 0) {
				this.handErrorMag(this.bundle.getString("group.nos.exist.same")
						.replace("{0}", Integer.toString(result)));
				return false;
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}

	/**
	 * 去重组号
	 */
	private List<Long> removeSameGroupNo(List<Long> groupNos) {
		// HashSet loses the row order; callers only use the size and contains.
		Set<Long> set = new HashSet<Long>(groupNos);
		return new ArrayList<Long>(set);
	}
}
