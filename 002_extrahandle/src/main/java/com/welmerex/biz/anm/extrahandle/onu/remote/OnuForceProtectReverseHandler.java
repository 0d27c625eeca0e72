/*
 * For config 738, runs the default preHandle and then sets up query object data from the slot, PON
 * and ONU values at positions 3, 4 and 5.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 配置GPON光网络终端强制回切。
* 
*/
public class OnuForceProtectReverseHandler extends DefaultHandler{

	//对象的slot值对应的list中的位置。
    private static final int SLOT = 3;

    //对象的pon值对应的list中的位置。
    private static final int PON = 4;

    //对象的onu值对应的list中的位置。
    private static final int ONU = 5;

	@Override
	public int[] getConfigIds() {
		return new int[]{738};
	}
	@Override
	public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        //设置对象信息。
        this.initQueryObjectData(SLOT, PON, ONU);
        return rtnValue;
    }
}
