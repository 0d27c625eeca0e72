/*
 * Sets up and validates the PON ID column of table 0 according to board type. preHandle fills the
 * XG-PON/XGS-PON board list, builds the column tooltip and makes the field non-empty. afterEdit
 * clears and locks the PON ID when the switch column is set to 0, and unlocks it at 1. beforeSend
 * rejects PON IDs longer than 7 characters on the listed boards. preHandle must run before the
 * other two, because isXgponOrXgsponBoard reads the list it creates.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class PonIdConfigurationExtraHandle extends AbstractExtraHandle

{
	
	private static final int CONFIG_ID = 5910;
	
	private static final int PON_SWITCH_INDEX = 3;
	
	private static final int PON_ID_INDEX = 4;
	
	private final ResourceBundle bundle = ResourceManager
			.getBundle(this.getClass());
	
	private List<Integer> xgPon;
	
	@Override
	public int getConfigId()
	{
		return CONFIG_ID;
	}
	
	@Override
	public boolean preHandle()
	{
		
		// XG-PON/XGS-PON单板类型
		xgPon = new ArrayList<Integer>(Arrays.asList(
				4018,
				9658,
				4019,
				4001,
				4027,
				4002,
				4003,
				4042));
		String tooltipPrefix = bundle.getString("tootips");
		FieldElement fieldElement = pageElement.getFieldElement(0,
				PON_ID_INDEX);
		String allowChar = fieldElement.getAllowChar();
		NodeAttribute attribute = fieldElement.getAttribute();
		if (isGponBoard(business.getBoardType())
				|| isXgponOrXgsponBoard(business.getBoardType()))
		{
			// For these boards the first "8" in the tooltip text becomes "7", the same length
			// limit beforeSend enforces for them.
			tooltipPrefix = tooltipPrefix.replaceFirst("8", "7");
		}
		String toolTip = tooltipPrefix + allowChar;
		attribute.setTooltip(toolTip);
		// Empty input is refused on both the field and its cell model.
		fieldElement.setAllowEmpty(false);
		StringCellModel cellModel = (StringCellModel) fieldElement
				.getCellModel();
		cellModel.setAllowEmpty(false);
		return super.preHandle();
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol)
	{
		
		if (curCol == PON_SWITCH_INDEX)
		{
			Object obj = getPageData().getTableValue(tableIndex, curRow,
					PON_SWITCH_INDEX);
			// Switch values other than 0 and 1 leave the PON ID cell unchanged.
			if (Integer.valueOf(obj.toString()) == 0)
			{
				setTableCellValue(tableIndex, curRow, PON_ID_INDEX, null, 0);
				setColEditable(tableIndex, curRow, PON_ID_INDEX, false, 0);
			} else if (Integer.valueOf(obj.toString()) == 1)
			{
				setColEditable(tableIndex, curRow, PON_ID_INDEX, true, 0);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows)
	{
		boolean error = true;
		int tableRowCount = getTableRowCount(0);
		List<String> errList = new ArrayList<String>();
		for (int row = 0; row < tableRowCount; row++)
		{
			String tableStrValue = getPageData().getTableStrValue(0, row,
					PON_ID_INDEX);
			// Empty cells are skipped, so this loop never reports an empty PON ID.
			if (tableStrValue == null)
			{
				continue;
			}
			// gpon/xgpon卡 ponID长度不能超过7
			if ((isGponBoard(business.getBoardType()) || isXgponOrXgsponBoard(business
					.getBoardType())) && tableStrValue.trim().length() > 7)
			{
				error = false;
				// Row numbers in the message are 1-based: row index 2 makes "{param1}" become "3".
				String strEMsg = bundle.getString("gponCardPonId").replace(
						"{param1}", row + 1 + "");
				errList.add(strEMsg);
			}
		}
		handErrorMag(errList);
		// super.beforeSend is evaluated first and always runs; the send goes ahead only if it
		// passes and no PON ID was too long.
		return super.beforeSend(sendToDevice, rows) && error;
	}
	
	private boolean isGponBoard(int boardType)
	{
		boolean rtn = false;
		if (boardType == 10281
				|| boardType == 4025)
		{
			rtn = true;
		}
		return rtn;
	}
	
	private boolean isXgponOrXgsponBoard(int boardType)
	{
		boolean rtn = false;
		if (xgPon.contains(boardType))
		{
			rtn = true;
		}
		return rtn;
	}
	
}
