/*
 * Turns column 1 of table 0 into a dialog cell edited through a RuleCellDialog that is backed by a
 * SystemAclRuleDataProvider. Before a cell in that column is edited, and for every row in
 * updateData, the cell's byte array is decoded into RuleBean objects and handed to the dialog.
 * preHandle has to run first, because startEdit and updateData use the provider that it creates.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleBean;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleCellDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class SystemOnuAclHandler extends AbstractExtraHandle {
	private int tableIndex = 0;
	private static final int RULE_TYPE = 1;
	private SystemAclRuleDataProvider dataSource = null;

	@Override
	public int[] getConfigIds() {
		return new int[] { 1383 };
	}

	public boolean preHandle() {
		FieldElement field1 = this.getFieldElement(this.tableIndex, RULE_TYPE);
		field1.setStyle(FieldStyle.DIALOG);
		// A one-byte zero array is the encoded form of an empty rule list, the same bytes the
		// provider writes for null rules.
		field1.setDefaultValue(new byte[1]);
		this.dataSource = new SystemAclRuleDataProvider();
		field1.setCellModel(new RuleCellDialog(this.dataSource));
		return true;
	}

	public boolean startEdit(int tbIndex, int curRow, int curCol) {
		// The literal table 0 and field index 1 used here equal tableIndex and RULE_TYPE.
		if (tbIndex == 0 && curCol == RULE_TYPE) {
			NodeDataBean nodeDataBean = this.getNodeDataBean(tbIndex, curRow,
					curCol);
			FieldElement field1 = this.getFieldElement(this.tableIndex, 1);
			RuleBean[] rules;
			if (nodeDataBean != null
					&& field1.getCellModel() != null
					&& field1.getCellModel() instanceof RuleCellDialog) {
				RuleCellDialog cellModel = (RuleCellDialog) field1
						.getCellModel();
				rules = null;
				// A value that is not a byte array, null included, gives the dialog null rules.
				if (nodeDataBean.getValue() instanceof byte[]) {
					rules = this.dataSource
							.convertPbValueToRuleObj((byte[]) nodeDataBean
									.getValue());
				}

				cellModel.setRules(rules);
			}
		}

		return true;
	}

	public boolean updateData() {
		TableDataBean tableDataBean = this.getPageData().getTableData(
				this.tableIndex);
		// A missing table is not treated as an error.
		if (tableDataBean == null) {
			return true;
		} else {
			int rowCount = tableDataBean.getRowCount();

			// All rows share one field and one RuleCellDialog, so each pass overwrites setRules;
			// after the loop the dialog holds the rules of the last row that has a cell.
			for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
				NodeDataBean obj = this.getNodeDataBean(this.tableIndex,
						rowIndex, RULE_TYPE);
				if (obj != null) {
					FieldElement field1 = this.getFieldElement(this.tableIndex,
							RULE_TYPE);
					if (field1.getCellModel() != null
							&& field1.getCellModel() instanceof RuleCellDialog) {
						RuleCellDialog cellModel = (RuleCellDialog) field1
								.getCellModel();
						RuleBean[] rules = null;
						if (obj.getValue() instanceof byte[]) {
							rules = this.dataSource
									.convertPbValueToRuleObj((byte[]) obj
											.getValue());
						}

						cellModel.setRules(rules);
					}
				}
			}

			// Always succeeds; the superclass updateData is not called.
			return true;
		}
	}
}
