/*
 * For configs 2313, 2314 and 2656, rebuilds the port column of table 0 when the page data is
 * initialized, through AnmTableExtraHandleUtil.resetPortCountAndItemList. The Filter removes port
 * number 1 only on boards 2109, 9607 and 9614, and only for one of those configs.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

/**
 * 上行端口：板卡类型为2109、9607、9614时，<br>
 * 业务2314、2313、2656的上行端口不能选择1号端口
 */ 
public class UpLinkPortExtraHandle extends AbstractExtraHandle {
	
	/** 端口列索引 */
	private static final int PORT_COL = 1;
	
	@Override
	public int[] getConfigIds()
	{
		return new int[]{2314, 2313, 2656};
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean business) {
		// Base initialization runs before the board type is read.
		super.initConfigData(pageData, pageElement, business);
		int boardType = business.getBoardType();
		// Board type 0 leaves the page as configured.
		if(boardType == 0){
			return;
		}
		
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElement(PORT_COL);
		
		AnmTableExtraHandleUtil.resetPortCountAndItemList(
				business.getNeType(), boardType, tableElement, fieldElement, new Filter());
	}
	
	private class Filter implements IPortFilter {
		@Override
		public boolean shouldFilter(PortBean bean) {
			int boardType = business.getBoardType();
			int configID = business.getConfigID();
			
			// Outside these boards and configs no port is filtered. For example, board 9607 with
			// config 2313 drops port 1, while a board outside the list keeps every port.
			if(!((boardType == 2109 
					|| boardType == 9607
					|| boardType == 9614)
					&&(configID == 2314 || configID == 2313 || configID == 2656))){
				return false;
			}
			
			return bean.getPortNo() == 1;
		}
	}
	
}
