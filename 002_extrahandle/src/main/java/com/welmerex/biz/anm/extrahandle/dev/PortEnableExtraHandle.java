/*
 * Sets up the port enable and disable pages for configs 1544, 1399 and 2308. In global
 * configuration, table 1 is limited to a single row and columns 0 and 1 of table 0 are hidden.
 * When a board type is known, the port column of table 0 is rebuilt from that board's ports minus
 * the filtered ones, and some config/board pairs fix the number of main rows. In global
 * configuration, edits to columns 0 or 1 of table 1 are refused when checkValueSame reports errors
 * on that pair.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

import java.util.List;

public class PortEnableExtraHandle extends AbstractExtraHandle{

	private static final int SLOT_COL = 0;
	private static final int PORT_COL = 1;
	
	@Override
	public int[] getConfigIds() {
		return new int[]{1544, //配置FE端口允许/禁止
						 1399, //配置GE端口允许/禁止
						 2308, //配置XDSL端口允许/禁止
						 };
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business ) {
		
		super.initConfigData(pageData, pageElement, business);		

		switch (business.getConfigType()) {
		case GLOBAL_CONFIG: {
			TableElement subTableElement = getTableElement(1);
			subTableElement.setMaxrows(1);
			subTableElement.setInitRowsType(InitRowsType.MAXROWCOUNT);
			
			getFieldElementByGeneralIndex(0, 0).setHide(true);
			getFieldElementByGeneralIndex(0, 1).setHide(true);
			getFieldElementByGeneralIndex(0, 1).setUnique(false);
			break;
		}
		default:
			break;
		}
		
		int boardType = business.getBoardType();
		// Board type 0 returns here and skips both the port-list rebuild and the row-count
		// overrides below.
		if(0 == boardType)
		{
			return;
		}
		
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElement(PORT_COL);
		AnmTableExtraHandleUtil.resetPortCountAndItemList(business.getNeType(),
				boardType,
				tableElement, 
				fieldElement, new Filter());		

		// Config 2308 on board 9576 or 9613 gets 8 fixed rows, and config 1399 on board 1447 gets
		// 16.
		if(business.getConfigID() == 2308 
				&& ( business.getBoardType() == 9576 || business.getBoardType() == 9613)){
			getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
			getTableElement(0).setMaxrows(8);
		}

		if(business.getConfigID() == 1399 && business.getBoardType() == 1447){
			getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
			getTableElement(0).setMaxrows(16);
		}
	}

	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol )
	{
		if (business.getConfigType() == ConfigType.GLOBAL_CONFIG
			&& tableIndex == 1 && (curCol == 0 || curCol == 1)) {
			// Columns 0 and 1 are checked as one pair; any message from checkValueSame is shown
			// and the edit is refused.
			List<String> errorStrings = checkValueSame(tableIndex, curRow, new int[] {
					0, 1 });
			if (!MiscUtils.isNullOrEmpty(errorStrings)) {
				this.handErrorMag(errorStrings);
				return false;
			}
		}

		return true;
	}
	
	private class Filter implements IPortFilter{

		@Override
		public boolean shouldFilter(PortBean bean) {
			// PON ports, matched in any letter case, are filtered on every board; on board 1011
			// every port except number 2 is filtered as well.
			if(bean.getPortName().toUpperCase().contains("PON"))
			{
				return true;
			}
			else if(business.getBoardType() == 1011 && bean.getPortNo() != 2)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
	}
}
