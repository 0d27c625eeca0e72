/*
 * Configures link aggregation groups for config 4141 and keeps each row's member-limit column in
 * step with that row's aggregation mode. Loading sets value ranges that depend on the NE type,
 * clears the modified flag and refreshes the editable state of every row. Editing the mode column
 * sets the flag and refreshes that row. Before a send, the flag makes the user confirm a device
 * send, and in test mode every row whose mode is 0 gets its member limit forced to 12.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.NumberCellModel;

import javax.swing.JOptionPane;

/**
 * 聚合模式配置
 */
public class AggregationModeCfgExtraHandle extends AbstractExtraHandle {
	/**
	 * Set only by edits to the mode column and cleared in preHandle, so the confirmation appears
	 * only when a mode changed since the page was loaded.
	 */
	private boolean isModified = false;
	/**
	 * GROUP_NO_COL is also passed where a table index is expected, which works only because both
	 * are 0.
	 */
	private static final int GROUP_NO_COL = 0;
	private static final int TRUNK_MODE_COL = 1;
	private static final int MEMBER_MAX_NUM_COL = 3;
	@Override
	public int getConfigId() {
		return 4141;
	}

	/**
	 * 网元为VOLT业务时，表格设置为只读。
	 * 
	 * @param pageData
	 *            PageData
	 * @param pageElement
	 *            PageElement
	 * @param bean
	 *            BusinessBean
	 */
	@Override
	public void initConfigData(final PageDataBean pageData, final PageElement pageElement,
			final BusinessBean bean) {
		super.initConfigData(pageData, pageElement, bean);
		if (NeObjectUtil.isBusinessVolt(bean.getNeID())) {
			BizTableUtil.setReadOnly(pageElement);
		}
	}

	@Override
	public boolean preHandle() {
		FieldElement groupNoFieldElement = getFieldElement(0, 0);
		FieldElement fieldElement = getFieldElement(0, MEMBER_MAX_NUM_COL);
		// For these four NE types the group number range grows to 1~512 with at most 512 rows, and
		// the member limit becomes 0~20 with default 20. Type 500 only narrows the member limit to
		// 0~6. Other types keep the page values.
		if (business.getNeType() == 253 || business.getNeType() == 503
				|| business.getNeType() == 504 || business.getNeType() == 505) {
			getPageElement().getTableElement(0).setMaxrows(512);
			groupNoFieldElement.getAttribute().setCellModel(
					new NumberCellModel(new Integer(1), new Integer(512)));
			groupNoFieldElement.getAttribute().setRangeStr("1~512");
			NumberCellModel model = new NumberCellModel(new Integer(0),
					new Integer(20));
			fieldElement.getAttribute().setCellModel(model);
			fieldElement.getAttribute().setDefaultValue(20);
			fieldElement.getAttribute().setRangeStr("0~20");
		} else if (500 == business.getNeType()) {
			NumberCellModel model = new NumberCellModel(new Integer(0),
					new Integer(6));
			fieldElement.getAttribute().setCellModel(model);
			fieldElement.getAttribute().setDefaultValue(6);
			fieldElement.getAttribute().setRangeStr("0~6");
		}
		isModified = false;
		// 加载时按聚合模式刷新每行最大成员数的可编辑状态
		int rowCount = getTableRowCount(GROUP_NO_COL);
		for (int i = 0; i< rowCount; i++) {
			updateCellEditableStatus(GROUP_NO_COL, i, TRUNK_MODE_COL, 0l,
					MEMBER_MAX_NUM_COL, MEMBER_MAX_NUM_COL);
		}
		return true;
	}

	/**
	 * 聚合模式改变之后，最大成员数生效状态随之需要改变
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (curCol == TRUNK_MODE_COL) {
			isModified = true;
			updateCellEditableStatus(tableIndex, curRow, TRUNK_MODE_COL, 0l,
					MEMBER_MAX_NUM_COL, MEMBER_MAX_NUM_COL);
		}
		return true;
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		// The validator accepts every row, so the result depends only on validateSingleRow itself.
		super.afterAddNewRows(tableIndex, rowCount);
		return AnmTableExtraHandleUtil.validateSingleRow(
				getPageData().getTableData(0),
				new AnmTableExtraHandleUtil.ISingleRowValidator() {
					@Override
					public boolean isValid(int row) {
						return true;
					}
				});
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// Only a device send after a mode edit asks for confirmation. Any answer other than Yes
		// cancels the send before the test-mode step runs.
		if (isModified && sendToDevice) {
			int conf = JideOptionPaneFactory
					.createConfirmDialog(ResourceManager.getMessage(
							AggregationModeCfgExtraHandle.class,
							"AggregationModeCfgConfirm"));
			if (conf != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		if (PlatFormLoaderFilter.isTestEnabled()) {
			int rowCount = getTableRowCount(GROUP_NO_COL);
			for (int i = 0; i< rowCount; i++) {
				// Mode values are parsed from their string form. In test mode a mode of 0 writes
				// 12 into that row's member-limit cell before sending.
				Object mode = getNodeDataBean(GROUP_NO_COL, i, TRUNK_MODE_COL).getValue();
				if (0 == Integer.parseInt(mode.toString())) {
					TableDataBean tableDataBean = getPageData().getTableData(
							GROUP_NO_COL);
					NodeDataBean nodeDataBean = tableDataBean.getNodeData(i,
							MEMBER_MAX_NUM_COL);
					nodeDataBean.setValue(12);
				}
			}
		}
		return true;
	}
}
