package com.welmerex.interfaces.biz;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardStatusBean;
import com.welmerex.interfaces.bean.cm.CardAuthorizeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;

/**
 * Reads the run state of the boards of an NE from the device.
 */
public interface IBoardStatusHelper {

    /** Adds the state of each board of the NE to {@code boardStatus}. */
    ErrorCode queryBoardStatus(ClientInfoBean info, int neId, List<BoardStatusBean> boardStatus,
            ConfigErrorMessage errorMessage);

    /** Adds the slot numbers of the NE's main control boards to {@code slotNos}. */
    ErrorCode getMainCardSlotNo(ClientInfoBean info, int neId, ConfigErrorMessage errorMessage, List<Integer> slotNos);

    /** Adds the authorization state of each card of the NE to {@code cards}. */
    ErrorCode queryCardAuthorizeInfo(ClientInfoBean info, int neId, List<CardAuthorizeBean> cards,
            ConfigErrorMessage errorMessage, int operationId);
}
