/*
 * Drives the traffic-limit page, whose sub-table (table 1) has a rule column edited in a dialog
 * and stored as a packed byte array. preHandle turns that column into a RuleCellDialog backed by a
 * StreamLimitRuleDataProvider. startEdit and updateData decode cell bytes through that provider
 * into the dialog, and afterAddNewRows stamps new main rows with the board number. validateData
 * and addRowsCount both add up the rule count in byte 1 of every rule cell, checking it against a
 * shared limit of 1024.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.common.streamrule.IRuleDataProvider;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleBean;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleCellDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 流量限速扩展表
 * 
 */
public class StreamLimitExtraHandle extends AbstractExtraHandle {
	// 规则子表索引
	private int tableIndex = 1;

	// 主表槽位号列
	private int slotNOIndex = 0;

	// 规则域列
	private int ruleDomainIndex = 1;

	/**
	 * Limit on the total number of rules summed over all rule cells, used by validateData and
	 * addRowsCount.
	 */
	private static final int TOTALNUM = 1024;

	/**
	 * Set in preHandle and shared with the dialog's cell model; startEdit and updateData call it
	 * directly, so preHandle must run before them.
	 */
	private IRuleDataProvider dataSource = null;

	/**
	 * 获取型号对应扩展处理类的ID
	 */
	@Override
	public int getConfigId() {
		return 3301;
	}

	@Override
	public boolean preHandle() {
		FieldElement field1 = getFieldElement(tableIndex, ruleDomainIndex);

		field1.setStyle(FieldStyle.DIALOG);
		// A 2-byte array is an empty rule header with a count of 0 in byte 1, which the provider
		// decodes as no rules.
		field1.setDefaultValue(new byte[2]);// 默认控件值为空，值为空时字段值为空

		dataSource = new StreamLimitRuleDataProvider();
		field1.setCellModel(new com.welmerex.biz.anm.extrahandle.common.streamrule.RuleCellDialog(dataSource));   // 流量限速

		return true;
	}

	@Override
	public boolean startEdit(int tbIndex, int curRow, int curCol) {
		TableDataBean tableDataBean = getPageData()
				.getTableData(tableIndex);
		if (tableDataBean == null) {
			return true;
		}
		if (tbIndex == tableIndex && curCol == ruleDomainIndex) {
			NodeDataBean nodeDataBean = getNodeDataBean(tbIndex,
					curRow, curCol);
			FieldElement field1 = getFieldElement(
					tableIndex, ruleDomainIndex);
			if (nodeDataBean != null
					&& field1.getCellModel() != null
					&& field1.getCellModel() instanceof RuleCellDialog) {
				RuleCellDialog cellModel = (RuleCellDialog) field1
						.getCellModel();
				RuleBean[] rules = null;
				// A value that is not a byte array leaves rules null, so the dialog opens with no
				// rules.
				if (nodeDataBean.getValue() instanceof byte[]) {
					rules = dataSource
							.convertPbValueToRuleObj((byte[]) nodeDataBean
									.getValue());
				}
				cellModel.setRules(rules);
			}
		}

		return true;
	}

	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
		if (tableDataBean == null) {
			return true;
		}
		int rowCount = tableDataBean.getRowCount();
		// Each row with a byte-array value overwrites the rules of the single shared dialog, so
		// after the loop it holds the rules of the last such row.
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			NodeDataBean obj = getNodeDataBean(tableIndex, rowIndex,
					ruleDomainIndex);
			if (obj != null && obj.getValue() instanceof byte[]) {
				FieldElement field1 = getFieldElement(tableIndex,
						ruleDomainIndex);
				if (field1.getCellModel() != null
						&& field1.getCellModel() instanceof RuleCellDialog) {
					RuleCellDialog cellModel = (RuleCellDialog) field1
							.getCellModel();
					RuleBean[] rules = null;
					if (obj.getValue() instanceof byte[]) {
						rules = dataSource
								.convertPbValueToRuleObj((byte[]) obj
										.getValue());
					}

					cellModel.setRules(rules);
				}
			}
		}

		return true;
	}

	/**
	 * 新增主表行后填入当前板卡号
	 */

	public boolean afterAddNewRows(int tbIndex, int newRowCount) {
		// Only the main table (index 0) is filled, and only when rows were actually added.
		if (tbIndex != 0 || newRowCount < 1) {
			return true;
		}

		TableDataBean tableDataBean = getPageData().getTableData(tbIndex);
		if (tableDataBean == null || tableDataBean.getNodeData() == null
				|| tableDataBean.getRowCount() == 0) {
			return true;
		}

		int rowCount = tableDataBean.getRowCount();
		// New rows sit at the end of the table. Example: with 5 rows and 2 new ones, rows 3 and 4
		// get the board number.
		int newRowIndex = rowCount - newRowCount;// 新增行

		for (int i = newRowIndex; i < rowCount; i++) {
			// 板卡号 当前插槽号
			setTableCellValue(tbIndex, i, slotNOIndex, business.getBoardNo());
		}

		return true;
	}

	@Override
	public boolean validateData(int tbIndex, int curRow, int curCol) {
		NodeDataBean mainTbDataBean = getNodeDataBean(0);
		if (mainTbDataBean == null) {
			return false;
		}

		boolean rtnResult = true;
		String errMsg = "";

		int totalNum = 0;
		// Walks every main row, then every sub-row under that row's first loop node.
		for (int i = 0; i < mainTbDataBean.getChildCount(); i++) {
			NodeDataBean rowDataBean = mainTbDataBean.getChildAt(i);
			if (rowDataBean == null) {
				continue;
			}

			NodeDataBean loopNode = rowDataBean.getFirstLoopNode();
			if (loopNode == null) {
				continue;
			}

			for (Object nodeObj : loopNode.getNodes()) {
				NodeDataBean rowNodeDataBean = (NodeDataBean) nodeObj;
				if (rowNodeDataBean == null) {
					continue;
				}

				if (ruleDomainIndex >= rowDataBean.getChildCount()) {
					continue;
				}

				NodeDataBean cellDataBean = rowNodeDataBean
						.getChildAt(ruleDomainIndex);
				if (cellDataBean == null
						|| !(cellDataBean.getValue() instanceof byte[])) {
					continue;
				}

				byte[] valueBytes = (byte[]) cellDataBean.getValue();
				if (valueBytes == null || valueBytes.length < 2) {
					continue;
				}

				// 第2字节为规则个数
				totalNum += valueBytes[1];
				// Example: 256 cells holding 4 rules each reach exactly 1024 and pass; one more
				// such cell makes 1028 and fails.
				if (totalNum > TOTALNUM) {
					rtnResult = false;
					errMsg = ResourceManager.getMessage(this.getClass(),
							"ruleNumOutOfRangeErrorMsg");
					// This leaves only the inner loop; rtnResult stays false and the stored
					// message is reported once below.
					break;
				}

			}
		}

		if (rtnResult == false) {
			handErrorMag(errMsg);
		}

		return rtnResult;
	}

	/**
	 * 当前主表还可以增加的记录行数
	 * 
	 * @param tbIndex
	 * @return 若为负数，表示不可以增加；若为0，表示不限制；若为正数，表示可以增加的记录行数
	 */
	public int addRowsCount(int tbIndex) {
		NodeDataBean mainTbDataBean = getNodeDataBean(0);
		if (mainTbDataBean == null) {
			return -1;
		}

		if (tbIndex == 0) {
			PageElement ele = this.getPageElement();
			if (ele == null || ele.getTableSize() < 1) {
				return -1;
			}
			// Remaining main rows are the table's maximum minus the rows already present. Example:
			// a maximum of 8 with 3 rows gives 5.
			return ele.getTableElement(0).getMaxrows()
					- mainTbDataBean.getChildCount();

		} else if (tbIndex == 1) {

			int totalNum = 0;
			if (mainTbDataBean.getChildCount() == 0) {
				// With no main rows there are no rules yet, so the whole budget is available.
				return TOTALNUM;
			}
			for (int i = 0; i < mainTbDataBean.getChildCount(); i++) {
				NodeDataBean rowDataBean = mainTbDataBean.getChildAt(i);
				if (rowDataBean == null) {
					continue;
				}

				NodeDataBean loopNode = rowDataBean.getFirstLoopNode();
				if (loopNode == null) {
					continue;
				}

				for (Object nodeObj : loopNode.getNodes()) {
					NodeDataBean rowNodeDataBean = (NodeDataBean) nodeObj;
					if (rowNodeDataBean == null) {
						continue;
					}

					if (ruleDomainIndex >= rowDataBean.getChildCount()) {
						continue;
					}

					NodeDataBean cellDataBean = rowNodeDataBean
							.getChildAt(ruleDomainIndex);
					if (cellDataBean == null
							|| !(cellDataBean.getValue() instanceof byte[])) {
						continue;
					}

					byte[] valueBytes = (byte[]) cellDataBean.getValue();
					if (valueBytes == null || valueBytes.length < 2) {
						continue;
					}

					totalNum += valueBytes[1];
					if (totalNum > TOTALNUM) {
						return -1;
					}
				}
			}

			// Sub-table capacity is counted in rules, not rows. Example: 1000 rules already stored
			// gives 24.
			return TOTALNUM - totalNum;

		} else {
			// Per the contract above, 0 means no limit for any other table.
			return 0;
		}

	}

}
