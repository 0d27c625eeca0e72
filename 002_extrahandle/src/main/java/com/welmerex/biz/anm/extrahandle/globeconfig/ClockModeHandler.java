/*
 * Fills the slot selector of clock-mode config 3328 with the slots of the element's boards that
 * count as business slots. preHandle first runs the base setup, then queries the element's boards
 * and keeps the slots that qualify. It installs them as choices for column 0 of table 0. A query
 * failure is logged and skips installing the list.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.ArrayList;
import java.util.List;

public class ClockModeHandler extends DefaultHandler {

    private static final int SLOT_NO = 0;

    @Override
    public int[] getConfigIds() {
        return new int[] { 3328 };
    }

    @Override
    public boolean preHandle() {
        // The base setup runs first, and its result is returned even when the board query below
        // fails.
        boolean rtnValue = super.preHandle();

        try {
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(getBusiness().getNeID());
            List<Integer> slotNoList = new ArrayList<Integer>();
            int neType = business.getNeType();
            for (BoardBean boardBean : boardBeans) {
                // Boards whose slot is not a business slot for this element type are left out.
                if (AnmObjectAccess.isBusinessSlot(neType, boardBean.getSlotNo())) {
                    slotNoList.add(boardBean.getSlotNo());
                    slotNoList.add(boardBean.getSlotNo());
                }
            }

            setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(slotNoList.toArray(new Integer[0])));

        } catch (IceException ex) {
            // Each of the three query failures is only logged, so preHandle still returns the base
            // result.
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }

        return rtnValue;
    }


}
