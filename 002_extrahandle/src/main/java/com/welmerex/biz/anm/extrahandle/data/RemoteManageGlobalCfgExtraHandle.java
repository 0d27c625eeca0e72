/*
 * Controls which fields of the remote-management table (config 6910) are editable from three
 * switch columns. Column 0 gates columns 1 through endCol 12. Column 4 gates column 5, and column
 * 9 gates columns 10 to 11. updateData applies this to row 0 after loading, and afterEdit to the
 * edited row. When column 0 is on, the two inner switches are re-applied after the blanket unlock
 * so their dependents follow their own switch. preHandle masks password columns 3 and 8 unless
 * BizPasswordManager allows showing them. initConfigData adds the same-type-device write
 * operation.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.anm.bizpassword.BizPasswordManager;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

public class RemoteManageGlobalCfgExtraHandle extends AbstractExtraHandle {

	private final int configId = 6910;
	
	private final int tr069EnableCol = 0;// tr069Enable列号
	
	private final int acsServerPasswordCol = 3;
	
	private final int informEnableCol = 4;
	
	private final int connPasswordCol = 8;
	
	/**
	 * Like the other column constants, this is a compile-time constant, which lets it serve as a
	 * case label in afterEdit.
	 */
	private final int midwareEnableCol = 9;// 中间件使能列号
	
	private final int endCol = 12;// 列结束号
	
	@Override
	public boolean updateData() {
		// Apply the enable rules to the loaded values, as afterEdit does for edits.
		NodeDataBean tr069EnableNode = this.getNodeDataBean(0, 0, tr069EnableCol);
		// A missing node or a null value leaves every column as configured.
		Object tr069EnableObj = tr069EnableNode == null ? null : tr069EnableNode.getValue();
		if (tr069EnableObj != null) {
			// The value must be a numeric string; 0 locks the dependent columns and any other
			// number unlocks them.
			int tr069Value = Integer.parseInt(tr069EnableObj.toString());
			if (tr069Value == 0) {
				setColsEditable(0, tr069EnableCol + 1, endCol, false);
			} else {
				setColsEditable(0, tr069EnableCol + 1, endCol, true);
				updateColEdit(0, 0, informEnableCol);
				updateColsEdit(0, 0, midwareEnableCol);
			}
		}
		return true;
	}
	
	@Override
	public boolean preHandle(){
		// Both password fields switch to a fixed-password style only when showing passwords is not
		// allowed for this config id.
		if (!BizPasswordManager.showPassword(business.getConfigID())) {
			TableElement mainElement = this.getPageElement().getTableElement(0);
			FieldElement passwordField1 = mainElement.getFieldElements().get(
					acsServerPasswordCol);
			FieldElement passwordField2 = mainElement.getFieldElements().get(
					connPasswordCol);

			passwordField1.setStyle(FieldStyle.FIXEDPASSWORD);
			passwordField2.setStyle(FieldStyle.FIXEDPASSWORD);

		}
		
		return super.preHandle();
	}

	/**
	 * 单元格编辑后响应
	 * 
	 * @param tableIndex
	 *            表格索引号
	 * @param curRow
	 *            修改的行号
	 * @param curCol
	 *            修改的列号
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
		// The switch looks only at the column; tableIndex is passed through without being checked.
		switch (curCol) {
		// tr069Enable值更改
		case tr069EnableCol:
			NodeDataBean tr069EnableNode = this.getNodeDataBean(tableIndex,
					curRow, tr069EnableCol);
			Object tr069EnableObj = tr069EnableNode.getValue();
			if (tr069EnableObj != null ) {
				int tr069Value = Integer.parseInt(tr069EnableObj.toString());
				if (tr069Value == 0) {
					setColsEditable(tableIndex, tr069EnableCol + 1, endCol, false);
				} else {
					setColsEditable(tableIndex, tr069EnableCol + 1, endCol, true);
					updateColEdit(tableIndex, curRow, informEnableCol);
					updateColsEdit(tableIndex, curRow, midwareEnableCol);
				}
			}
			break;
		// informEnable值更改
		case informEnableCol:
			updateColEdit(tableIndex, curRow, informEnableCol);
			break;
		// midwareEnable 值更改
		case midwareEnableCol:
			updateColsEdit(tableIndex, curRow, midwareEnableCol);
			break;
		default:
			break;
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * 更改当前列的相邻的列的可编辑属性
	 * 
	 * @param tableIndex
	 *            表格索引号
	 * @param row
	 *            修改的行号
	 * @param col
	 *            修改的列号
	 */
	private void updateColEdit(int tableIndex, int row, int col) {

		NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, row, col);
		Object nodeObj = nodeDataBean.getValue();

		if (nodeObj != null) {
			int nodeValue = Integer.parseInt(nodeObj.toString());
			// Here only the value 1 enables the next column, so 2 would lock it, unlike column 0,
			// where every nonzero value unlocks.
			setColEditable(tableIndex, col + 1, nodeValue == 1);
		}
	}

	/**
	 * 更改当前列的相邻的列的可编辑属性
	 * 
	 * @param tableIndex
	 *            表格索引号
	 * @param row
	 *            修改的行号
	 * @param col
	 *            修改的列号
	 */
	private void updateColsEdit(int tableIndex, int row, int col) {

		NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, row, col);
		Object nodeObj = nodeDataBean.getValue();

		if (nodeObj != null) {
			int nodeValue = Integer.parseInt(nodeObj.toString());
			// Unlike updateColEdit, this changes the two columns after col: for midwareEnable (9),
			// columns 10 and 11.
			setColsEditable(tableIndex, col + 1, col + 2, nodeValue == 1);
		}
	}

	@Override
	public int getConfigId() {
		return this.configId;
	}

	public void initConfigData(PageDataBean pageData,
			PageElement pageElement, BusinessBean bean) {
		// The parent runs first so the page element exists before the operation is added to it.
		super.initConfigData(pageData, pageElement, bean);
		getPageElement().getOperations().add(OperationType.WRITE_SAMETYPE_DEVICE);

	}
}
