/*
 * Reuses the group-parameter timing checks for configs 1614 and 2170, reading preview, reset and
 * total times from columns 1, 3 and 4.
 */
package com.welmerex.biz.anm.extrahandle.igmp.an500620;

/**
 * 实现预览参数下发前过滤功能
 *
 */
public class IGMPPreviewParametersHandler extends IGMPGroupParametersHandler {
	
    @Override
	public int[] getConfigIds() {
		return new int[]{1614,2170};
	}
    
    @Override
    public int getPreviewTimeCol() {
        return 1;
    }

    @Override
    public int getPreviewResetTimeCol() {
        return 3;
    }

    @Override
    public int getTotalPreviewTimeCol() {
        return 4;
    }

}
