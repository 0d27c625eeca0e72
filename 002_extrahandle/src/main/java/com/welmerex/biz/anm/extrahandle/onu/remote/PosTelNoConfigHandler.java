/*
 * Handles configuration 3261, whose table 1 holds one phone number per row in column 0. preHandle
 * sets query data from slot, PON and ONU columns 0 to 2 and limits that phone column to the
 * pattern REGIX and its allowed characters. afterEdit validates each edit of that column: every
 * row must match the pattern, the edited number must pass isTelValidate, and no other row may hold
 * the same number.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.StringCellModel;

/**
 * pots电话号码配置。
 */
public class PosTelNoConfigHandler extends DefaultHandler {
    
    /** 槽号。 */
    private static final int SLOT = 0;

    /** PON号。 */
    private static final int PON = 1;

    /** onu序号。 */
    private static final int ONU = 2;

    /** 电话号码。 */
    private static final int TEL = 0;

    /** POS加端口类型。 */
    private static final int POS_TYPE = 1;
    
	/**
	 * Matches any run, including an empty one, of digits, a to d, A to D, '*' and '#': "12*#A"
	 * matches, "12e" does not.
	 */
	private static final String REGIX = "[0-9a-dA-D\\*\\#]*";

	@Override
	public int[] getConfigIds() {
		return new int[] { 3261 };
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		initQueryObjectData(0, 1, 2);

		FieldElement fieldElement = getFieldElement(1, 0);
		StringCellModel cellModel = (StringCellModel) fieldElement
				.getCellModel();
		// Without a cell model the method returns false even if the parent preparation succeeded,
		// and the pattern is not set.
		if (cellModel == null) {
			return false;
		}
		cellModel.setPatternStr(REGIX);
		fieldElement.setAllowChar("0123456789abcdABCD*#");
		return rtnValue;
	}


	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean result = super.afterEdit(tableIndex, curRow, curCol);

		if ((1 == tableIndex) && (0 == curCol)) {
			// Earlier error messages are cleared first, so errorInfo holds only the problems found
			// by this edit.
			resetErrorInfo();

			PageDataBean pageDataBean = getPageData();
			TableDataBean tableDataBean = pageDataBean.getTableData(tableIndex);

			// 先检查是否符合正则表达式
			NodeDataBean telDataBean;
			String tel;
			for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
				telDataBean = getNodeDataBean(tableDataBean, i, TEL);
				tel = getNodeStringValue(telDataBean);
				String regex = REGIX;
				// Null numbers are skipped; the first row that does not match stops the check with
				// a message built from two bundle entries.
				if ((tel != null) && (!tel.matches(regex))) {
					errorInfo.add(ResourceManager.getBundle(
							PosTelNoConfigHandler.class).getString(
							"potsTelIsError")
							+ ResourceManager.getBundle(
									PosTelNoConfigHandler.class).getString(
									"potsOnlyMakedupBy"));
					return false;
				}
			}

			// 再判断电话号码重复性
			NodeDataBean currentTelBean = getNodeDataBean(tableDataBean,
					curRow, TEL);
			String currentTel = getNodeStringValue(currentTelBean);
			if (!isTelValidate(currentTel)) {
				errorInfo.add(ResourceManager.getBundle(
						PosTelNoConfigHandler.class).getString(
						"potsTelIsError"));
				return false;
			}
			// Example: with rows "123" and "456", changing row 1 to "123" matches row 0 and
			// returns false with telNumIsExist.
			for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
				if (i != curRow) {// 跳过被修改行
					telDataBean = getNodeDataBean(tableDataBean, i, TEL);
					tel = getNodeStringValue(telDataBean);
					if ((tel != null) && (currentTel != null)
							&& (currentTel.equals(tel))) {
						errorInfo.add(ResourceManager.getBundle(
								PosTelNoConfigHandler.class).getString(
								"telNumIsExist"));
						return false;
					}
				}
			}
		}
		return result;
	}

}
