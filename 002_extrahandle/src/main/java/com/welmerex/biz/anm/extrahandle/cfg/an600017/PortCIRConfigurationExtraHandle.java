/*
 * Reacts to an edit of the slot-number column in table 0 of the port CIR configuration. It looks
 * up the boards of the current network element, takes the one in the edited slot and makes that
 * row's ONU column editable only when the board is a PON board. Query exceptions are printed and
 * leave the editability unchanged; afterEdit always returns true.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.List;

import org.openide.util.Exceptions;

public class PortCIRConfigurationExtraHandle extends AbstractExtraHandle {

    private static final int PORT_CIR_CONFIGURATION = 5887; // 端口CIR配置

    private static int slotNoCol = 0; // 槽位号

    private static int onuNoCol = 2; // ONU编号

    @Override
    public int getConfigId() {
        return PORT_CIR_CONFIGURATION;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        if ((tableIndex == 0) && (curCol == slotNoCol)) {
            NodeDataBean slotNode = getNodeDataBean(0, curRow, curCol);
            // A null slot value throws NullPointerException and non-numeric text throws
            // NumberFormatException; neither is caught by the handlers below.
            int slotNo = Integer.parseInt(slotNode.getValue().toString());
            List<BoardBean> boardBeans;
            try {
                boardBeans = CmService.queryBoardsByNeId(business
                        .getNeID());
                BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(
                        boardBeans, slotNo);
                // Only the edited row's ONU cell changes, so each row's editability follows its
                // own slot's board.
                this.setColEditable(0, curRow, onuNoCol, cmStaticDataProvider
                    .isPonBoard(boardBean.getBoardType()));
            } catch (IceException ex) {
                Exceptions.printStackTrace(ex);
            } catch (BeanAdaptException ex) {
                Exceptions.printStackTrace(ex);
            } catch (QueryException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return true;
    }

}
