/*
 * For rate limit configs 3799 and 3800 in global template mode, restricts the name column (table
 * 0, column 1) to at most 20 letters, digits or underscores, gives it a tooltip, and then runs the
 * base preHandle.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.StringCellModel;

public class ONUPortRateLimiteExtraHandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[]{3799, 3800};
    }


	@Override
	public boolean preHandle() {
		 if (business.getConfigType() == ConfigType.GOLBAL_TEMPLETE) {
			FieldElement nameCol = getFieldElement(0, 1);
			// The cast requires the name column to carry a StringCellModel; any other model throws
			// ClassCastException.
			StringCellModel cellModel = (StringCellModel)nameCol.getCellModel();
			cellModel.setPatternStr("[0-9A-Za-z\\_]{0,20}");
			nameCol.getAttribute().setTooltip(ResourceManager.getMessage(this.getClass(), "toolTip"));
		}
		return super.preHandle();
	}
	
}
