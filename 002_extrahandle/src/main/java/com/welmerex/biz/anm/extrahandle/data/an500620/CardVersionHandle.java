/*
 * For config 1545, hides column 10 of the first table as soon as the NE's shelf list, read through
 * its network management frame, contains any shelf whose type is not 321. A null list leaves the
 * column visible. The method always returns true so processing continues.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.List;

/**
 * 开局管理-》软件管理-》板卡软件版本
 * 根据机框类型隐藏列
 *
 */
public class CardVersionHandle extends AbstractExtraHandle {
	@Override
	public int getConfigId() {
		return 1545;
	}
	@Override
	public boolean preHandle() {
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(this.business.getNeID());
		List<ShelfBean> abeans = frame.getObjectService().getShelfBeans();
		if(abeans!=null){
			for (int i = 0; i < abeans.size(); i++) {
				ShelfBean bean = abeans.get(i);
				if(bean.getShelfType().intValue() !=321){
					getTableElement(0).getFieldElement(10).setHide(true);
				}
			}
		}
		return true;
	}

}
