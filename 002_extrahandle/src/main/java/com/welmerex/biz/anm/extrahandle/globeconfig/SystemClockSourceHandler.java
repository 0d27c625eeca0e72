/*
 * Fills the slot column of the table for config id 3327 with the slot numbers of this network
 * element's boards whose board type is 1061 or 1064. Boards are queried from CmService once in
 * preHandle. On IceException, BeanAdaptException or QueryException the error is logged, no slot
 * choices are set, and the base preHandle result is still returned.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.api.CmService;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.ArrayList;
import java.util.List;

public class SystemClockSourceHandler extends DefaultHandler{
	
	private static final int SLOT_NO = 0;
	
	@Override
	public int[] getConfigIds() {
		return new int[]{3327};
	}
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		try {
			List<BoardBean> boardBeans = CmService.queryBoardsByNeId(getBusiness().getNeID());
			List<Integer> slotNoList = new ArrayList<Integer>();
			
			for (BoardBean boardBean : boardBeans) {
				// Boards of any other type contribute no slot.
				if (boardBean.getBoardType().intValue() != 1061 && boardBean.getBoardType().intValue() != 1064) {
					continue;
				}
				slotNoList.add(boardBean.getSlotNo());
				slotNoList.add(boardBean.getSlotNo());
			}
			// Slots keep the order in which the query returned the boards. If no board matches, an
			// empty array is passed.
			setSelectPair(0, SLOT_NO, Integer.valueOf(1), getIntegerSelectItem(slotNoList.toArray(new Integer[0])));
		} catch (IceException e) {
			LogUtil.error(e);
		} catch (BeanAdaptException e) {
			LogUtil.error(e);
		} catch (QueryException e) {
			LogUtil.error(e);
		}
		
		return rtnValue;
	}
}
