/*
 * Checks values and controls which cells can be edited in a profile table for configs 4326 and
 * 4442. In table 0, changing column 8 updates the editable state of columns 9 through 12.
 * afterEdit and validateData then run the same check on six impulse-noise columns. An empty value,
 * or one that is not a multiple of 0.5, adds a localized error and stops the base-class handling.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class VDSLGINPProfileExtraHandle extends AbstractExtraHandle {
	private static final int COLUMN_GINPDOWNINPMIN_INDEX = 6;
	private static final int COLUMN_GINPUPINPMIN_INDEX = 7;
	
	/*
	* 下行Reinside
	* 下列字段使能开始位置
	* */
	private static final int COLUMN_REIN_INDEX = 8;
	private static final int COLUMN_DOWNREINFREQ_INDEX = 9;
	private static final int COLUMN_DOWNREININPMIN_INDEX= 10;
	private static final int COLUMN_UPREININPMIN_INDEX= 12;

	/* 下行ROC */
	private static final int COLUMN_DOWNROCINPMIN_INDEX = 21;
	private static final int COLUMN_UPROCINPMIN_INDEX = 22;

	@Override
	public int[] getConfigIds() {
		return new int[] { 4326, 4442 };
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (0 == tableIndex) {
			// 下行Reinside
			if (COLUMN_REIN_INDEX == curCol) {
				// Passes trigger value 0 and the column bounds 9 and 12, so the columns after
				// column 8 follow the value just chosen there.
				updateCellEditableStatus(tableIndex, curRow, curCol, 0L,
						COLUMN_DOWNREINFREQ_INDEX, COLUMN_UPREININPMIN_INDEX);
			}
		}
		boolean validateRet = validateTableRowCellDataValue(tableIndex, curRow,
				curCol);
		// If validation fails, the && stops early: the base afterEdit never runs and false goes
		// back to the caller.
		return validateRet && super.afterEdit(tableIndex, curRow, curCol);
	}
	
	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		// 验证最小脉冲噪声保护等单元格值
		boolean validateRet = validateTableRowCellDataValue(tableIndex, curRow,
				curCol);
		return validateRet && super.validateData(tableIndex, curRow, curCol);
	}
	
	 /**
     * 验证对表格单元格值
     * 
     * @param tableIndex
     * @param curRow
     * @param curCol
     * @return
     */
	private boolean validateTableRowCellDataValue(int tableIndex, int curRow, int curCol) {
		// Only columns 6, 7, 10, 12, 21 and 22 are checked; an edit to any other column returns
		// true.
		if (COLUMN_UPROCINPMIN_INDEX == curCol || COLUMN_DOWNROCINPMIN_INDEX == curCol 
				|| COLUMN_GINPDOWNINPMIN_INDEX == curCol || COLUMN_GINPUPINPMIN_INDEX == curCol || COLUMN_DOWNREININPMIN_INDEX == curCol || COLUMN_UPREININPMIN_INDEX == curCol)
			
		{
			NodeDataBean dataBean = getNodeDataBean(tableIndex, curRow, curCol);

			Object value = dataBean.getValue();
			String colName = getFieldElement(tableIndex, curCol).getName();

			if (value == null || "".equals(value)) {

				// 不能为空
				String msg = ResourceManager.getMessage(getClass(),
						"msg.valueNotEmpty");
				String formatMsg = String.format(msg, curRow + 1, colName);
				getErrorInfo().add(formatMsg);
				return false;
			}

			// Multiplying by ten turns the 0.5 step into a multiple of 5. For example, 2.5 gives
			// 25, which passes. 2.25 gives 22.5, whose int part 22 differs from it, so it is
			// rejected.
			double doubleValue = (Double) value * 10.0;

			int intValue = Double.valueOf(doubleValue).intValue();

			if (intValue % 5 != 0 || intValue != doubleValue) {
				// 输入格式不正确，只能输入步进值为0.5的倍数
				String msg = ResourceManager.getMessage(getClass(),
						"msg.valueStep");
				String formatMsg = String.format(msg, curRow + 1, colName, "0.5");
				getErrorInfo().add(formatMsg);
				return false;
			}

		}

		return true;
	}
}
