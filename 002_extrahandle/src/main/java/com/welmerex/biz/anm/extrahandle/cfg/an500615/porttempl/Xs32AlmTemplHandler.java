/*
 * Registers config 152. ADSLConfigHandler uses its column 2 as the template-name column for board
 * type 913.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class Xs32AlmTemplHandler extends DefaultHandler {

	// 模板名称所在列
	public static final int NAME = 0X02;

	// 返回配置项ID
	@Override
	public int[]  getConfigIds(){
		return new int[]{152};
	}
}
