/*
 * Stand-in for the management server's RMS (remote management) state service
 * (IOltRegManageHelper): an NE's RMS state is its type's RMS capability (types.txt "necap"); its
 * PON boards share that state.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.bizextra.OltRmsBean;
import com.welmerex.interfaces.anm.cm.IOltRegManageHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.List;

/** RMS states of the NEs. */
public class OltRegManageHelper implements IOltRegManageHelper {

    @Override
    public ErrorCode queryRMSEnableState(List<Integer> neIds, ClientInfoBean clientInfo, List<OltRmsBean> result,
            ConfigErrorMessage errorMessage, BusinessBean business) {
        for (Integer neId : neIds) {
            NEBean ne = Network.get().nes.get(neId);
            if (ne == null) {
                return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no NE " + neId));
            }
            ServerData.Rec caps = ServerData.get().find("necap", ne.getNeType());
            int state = caps == null ? 0 : caps.i(2);
            OltRmsBean bean = new OltRmsBean();
            bean.setiNeId(neId);
            bean.setiState(state);
            List<OltRmsBean.CardRmsInfo> cards = new ArrayList<OltRmsBean.CardRmsInfo>();
            for (BoardBean board : Network.get().boards.values()) {
                if (board.getNetId() == neId && CmStaticDataProvider.catalog().isPonBoard(board.getBoardType())) {
                    OltRmsBean.CardRmsInfo card = new OltRmsBean.CardRmsInfo();
                    card.setiSlotNo(board.getSlotNo());
                    card.setiSlotState(state);
                    cards.add(card);
                }
            }
            bean.setListCardRms(cards);
            result.add(bean);
        }
        return Results.device(errorMessage, Results.ok());
    }

    /** The code of the server's answer (0 for success). */
    @Override
    public int getMyErrorCode(ErrorCode errorCode) {
        return errorCode == null ? -1 : (int) errorCode.getCode();
    }
}
