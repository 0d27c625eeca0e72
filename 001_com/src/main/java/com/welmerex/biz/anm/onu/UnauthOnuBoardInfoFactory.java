/*
 * Builds a board-info row that counts the ungranted ONUs of a PON board. createDataProvider wraps
 * a non-null board in an inner provider, which checks once at construction whether the board type
 * is a PON board. isAvailable shows the row only for PON boards and only to users with permission
 * 800166. query looks up IOntBizHelper through the global Lookup, asks it for the ungranted ONU
 * list of the board's slot, and turns the outcome into a single BoardInfoDataBean whose label and
 * error text come from the bundle bound to this class.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;
import com.welmerex.interfaces.anm.nm.IBoardInfoProviderFactory;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class UnauthOnuBoardInfoFactory implements IBoardInfoProviderFactory {
    /**
     * Supplies the "unauthOnuNum" label and the "queryFailed" text; a missing key makes getString
     * throw, which the catch in query turns into an empty result.
     */
    private ResourceBundle resource = ResourceManager.getBundle(UnauthOnuBoardInfoFactory.class);
    
    private Logger logger = Logger.getLogger(UnauthOnuBoardInfoFactory.class);

    @Override
    public IBoardInfoDataProvider createDataProvider(BoardBean board) {
        if (board == null) {
            return null;
        }
        return new UnauthOnuDataProvider(board);
    }

    @Override
    public String getFactoryTitle() {
        // The same string is used as the bundle key of the row name in query.
        return "unauthOnuNum";
    }

    private class UnauthOnuDataProvider implements IBoardInfoDataProvider {
        private BoardBean boardBean;
        /**
         * Set once in the constructor from the board type, so a provider never re-checks the board
         * after creation.
         */
        private boolean isPonBoard = false;

        public UnauthOnuDataProvider(BoardBean board) {
            this.boardBean = board;
            if (boardBean != null) {
                isPonBoard = CoreUtils.getICmStaticDataProvider().isPonBoard(boardBean.getBoardType());
            }
        }

        @Override
        public List<BoardInfoDataBean> query() {
            List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();
            if (boardBean == null || !isPonBoard) {
                return dataBeans;
            }

            dataBeans.clear();
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();
            try {
                IOntBizHelper ontBizHelper;
                        ontBizHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
                
                if (boardBean == null || ontBizHelper == null)
                    return dataBeans;
                int slotNo = boardBean.getSlotNo();
                List<Integer[]> onuList = new ArrayList<Integer[]>();
                // The request holds one pair, the slot number and 0xFFFF, passed to the helper
                // unchanged; e.g. slot 3 gives the single entry {3, 65535}.
                onuList.add(new Integer[] { slotNo, Integer.valueOf(0xFFFF) });
                List<OnuAuthorizeDetailBean> beans = new ArrayList<OnuAuthorizeDetailBean>();
                // The helper fills beans and reports failure both through its return code and
                // through errorMessage, so both are checked below.
                ErrorCode errorCode = ontBizHelper.getUnGrantOntList(ClientInfoFactory.create(0), onuList, boardBean.getNetId(), beans, errorMessage);
                BoardInfoDataBean dataBean = new BoardInfoDataBean();
                dataBean.setName(resource.getString("unauthOnuNum"));
                // Either failure marks the row as failed and leaves its value unset, so entries
                // the helper may have added to beans are not counted.
                if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
                    // 3: query failed
                    dataBean.setStatus(3);
                    StringBuilder errorSB = new StringBuilder(resource.getString("queryFailed"));
                    String messageString = ErrorCodeUtil.getErrorMsg(errorMessage);
                    if (messageString != null && !messageString.isEmpty()) {
                        errorSB.append(", ");
                        errorSB.append(messageString);
                    }
                } else {
                    // The value is the number of entries the helper returned; e.g. 5 ungranted
                    // ONUs give value 5.
                    dataBean.setValue(beans.size());
                    // 1: query succeeded
                    dataBean.setStatus(1);
                }
                dataBeans.add(dataBean);
            } catch (Exception ex) {
                // The error is only logged, so the caller sees an empty list rather than an
                // exception.
                logger.error(ex, ex);
            }
            return dataBeans;
        }

        @Override
        public boolean isAvailable() {
            // Both a null board and a user without permission 800166 hide the row, whatever the
            // board type.
            if (boardBean == null || !CurrentUser.isHasPermission(800166)) {
                return false;
            }
            return isPonBoard;
        }

    }
}
