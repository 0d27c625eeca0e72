/*
 * Configures config 5305, the GPON port parameters, and locks columns on MSAN rows. preHandle
 * loads the MSAN slot numbers for the NE into msanSlots. It then reads the slot in column 0 of
 * each row of table 0. The ONU, ONU port and bandwidth columns are made editable only when that
 * slot is not MSAN. afterEdit repeats this for one row when its slot changes, so msanSlots must
 * already have been filled by preHandle.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * GPON端口参数配置
 *
 */
public class PortParamHandler extends DefaultHandler {

    private static final int SLOT_NO_COL = 0;
    private static final int ONU_NO_COL = 2;
    private static final int ONUPORT_NO_COL = 3;
    private static final int PORT_BANDWIDTH_COL = 7;
    /**
     * Slot numbers of MSAN boards found for the NE; if the query fails early it stays empty and
     * every row remains editable.
     */
    private List<Integer> msanSlots;

    @Override
    public int[] getConfigIds() {
        return new int[]{5305};
    }

    @Override
    public boolean preHandle() {
        getMsanSlots();
        // Editability is set before the superclass preHandle runs; this assumes table 0 data is
        // present at this point.
        int rowcount = getPageData().getTableData(0).getRowCount();
        for (int i = 0; i < rowcount; i++) {
            NodeDataBean node = getNodeDataBean(0, i, 0, new int[0]);
            long value = getNodeLongValue(node);
            // The slot value is cast to int for the lookup, e.g. value 5 matches list entry 5.
            boolean isMsan = (msanSlots.contains((int) value));
            //msan不可编辑
            setEditable(0, i, ONU_NO_COL, !isMsan);
            setEditable(0, i, ONUPORT_NO_COL, !isMsan);
            setEditable(0, i, PORT_BANDWIDTH_COL, !isMsan);
        }
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // The superclass result is ignored; this method returns true in all cases.
        super.afterEdit(tableIndex, curRow, curCol);
        if (tableIndex == 0
                && curCol == SLOT_NO_COL) {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol, new int[0]);
            long value = getNodeLongValue(node);
            boolean isMsan = (msanSlots.contains((int) value));
            setEditable(tableIndex, curRow, ONU_NO_COL, !isMsan);
            setEditable(tableIndex, curRow, ONUPORT_NO_COL, !isMsan);
            setEditable(tableIndex, curRow, PORT_BANDWIDTH_COL, !isMsan);
        }
        return true;
    }

    /**
     * Queries every shelf of the NE, then each shelf's boards, adding the slot of each MSAN board;
     * on a query failure it logs the error and keeps what was found so far.
     */
    private List<Integer> getMsanSlots() {
        msanSlots = new ArrayList<>();
        try {
            IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
            List<ShelfBean> shelfs = dataModel.queryShelfsByNeId(ClientInfoFactory.create(0), business.getNeID());
            for (ShelfBean shelfBean : shelfs) {
                List<BoardBean> boardBeans = dataModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfBean.getShelfId());
                for (BoardBean boardBean : boardBeans) {
                    if (CoreUtils.isMsanBoard(boardBean.getBoardType())) {
                        msanSlots.add(boardBean.getSlotNo());
                    }
                }
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        return msanSlots;
    }
}
