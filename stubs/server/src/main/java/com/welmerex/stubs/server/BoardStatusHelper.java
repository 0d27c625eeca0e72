/*
 * Stand-in for the management server's board state service (IBoardStatusHelper): the boards of the
 * in-memory network are present and authorised; the first main control board of an NE is the
 * working one, any further one its standby, until a forced main/standby switch makes the standby
 * board the working one. The working board carries the flag that the client reads as "master"
 * (BoardStatusBean.isSlaver), the standby board the standby state.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardStatuType;
import com.welmerex.interfaces.bean.cm.BoardStatusBean;
import com.welmerex.interfaces.bean.cm.CardAuthorizeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Board states read from the network. */
public class BoardStatusHelper implements IBoardStatusHelper {

    /** The working main control board's slot of each NE whose boards were switched. */
    private static final Map<Integer, Integer> WORKING = new HashMap<Integer, Integer>();

    /** The slot of the NE's working main control board, or -1 when it has none. */
    private static synchronized int working(int neId) {
        for (BoardBean board : boards(neId)) {
            if (!WORKING.containsKey(neId) && CmStaticDataProvider.catalog().isMainControlBoard(board.getBoardType())) {
                WORKING.put(neId, board.getSlotNo());
            }
        }
        return WORKING.getOrDefault(neId, -1);
    }

    /** A forced main/standby switch: the NE's standby main control board becomes the working one. */
    static synchronized void switchOver(int neId) {
        int working = working(neId);
        for (BoardBean board : boards(neId)) {
            if (board.getSlotNo() != working && CmStaticDataProvider.catalog().isMainControlBoard(board.getBoardType())) {
                WORKING.put(neId, board.getSlotNo());
                return;
            }
        }
    }

    private static List<BoardBean> boards(int neId) {
        List<BoardBean> list = new ArrayList<BoardBean>();
        for (BoardBean board : Network.get().boards.values()) {
            if (board.getNetId() == neId) {
                list.add(board);
            }
        }
        return list;
    }

    private static ErrorCode known(int neId, ConfigErrorMessage errorMessage) {
        ErrorCode result = Network.get().nes.containsKey(neId) ? Results.ok()
                : Results.fail(Results.NOT_FOUND, "no NE " + neId);
        return Results.device(errorMessage, result);
    }

    @Override
    public ErrorCode queryBoardStatus(ClientInfoBean info, int neId, List<BoardStatusBean> boardStatus,
            ConfigErrorMessage errorMessage) {
        int working = working(neId);
        for (BoardBean board : boards(neId)) {
            boolean main = CmStaticDataProvider.catalog().isMainControlBoard(board.getBoardType());
            BoardStatusBean status = new BoardStatusBean();
            status.setSlotNo(board.getSlotNo());
            status.setAuthBoardType(board.getBoardType());
            status.setSlaver(main && board.getSlotNo() == working);
            status.setStatusType(main && !status.isSlaver() ? BoardStatuType.EN_CARD_STATE_SLAVEBOARD
                    : BoardStatuType.EN_CARD_STATE_AUTH_HAVESAMEBOARD);
            boardStatus.add(status);
        }
        return known(neId, errorMessage);
    }

    @Override
    public ErrorCode getMainCardSlotNo(ClientInfoBean info, int neId, ConfigErrorMessage errorMessage,
            List<Integer> slotNos) {
        for (BoardBean board : boards(neId)) {
            if (CmStaticDataProvider.catalog().isMainControlBoard(board.getBoardType())) {
                slotNos.add(board.getSlotNo());
            }
        }
        return known(neId, errorMessage);
    }

    @Override
    public ErrorCode queryCardAuthorizeInfo(ClientInfoBean info, int neId, List<CardAuthorizeBean> cards,
            ConfigErrorMessage errorMessage, int operationId) {
        for (BoardBean board : boards(neId)) {
            CardAuthorizeBean card = new CardAuthorizeBean();
            card.setSlotNo(board.getSlotNo());
            card.setDeviceCfg(board.getBoardType());
            cards.add(card);
        }
        return known(neId, errorMessage);
    }
}
