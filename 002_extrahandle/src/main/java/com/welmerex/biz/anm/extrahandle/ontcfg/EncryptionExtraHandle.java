/*
 * Keeps the key column tied to the encryption flag in config 1330. After column 3 is edited,
 * column 4 is made editable unless MiscUtils.isZero reports the new flag value as zero.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;

public class EncryptionExtraHandle extends AbstractExtraHandle{
	
    @Override
	public int getConfigId() {
		return 1330;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		//如果是是否加密这列
		if(curCol == 3){
			Long  enabled = getTableLongValue(tableIndex, curRow, curCol);
			boolean isEditable = true;
			if(MiscUtils.isZero(enabled)){
				isEditable = false;
			}
			//设置加密密钥列的可编辑性
			setColEditable(tableIndex, curRow, curCol+1, isEditable);
		}
		return true;
	}

}
