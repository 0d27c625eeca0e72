/*
 * Builds the drop-down of uplink ports offered as clock sources and installs it on column 1 of
 * table 0. preHandle gets the board views of the current board type from IDataModel and adds one
 * item per port after a placeholder, and setSelectItemStr gives each item its label. For shelf
 * type 317, setSelectItemStr also changes the shared business board number and board type and
 * writes the host board slot into table 0, column 0, so its effects carry over from one port to
 * the next.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class UplinkPortClockSourceSelectExtraHandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] { 1986 };
    }

    @Override
    public boolean preHandle() {
        List<SelectItem> items = new ArrayList<SelectItem>();
        items.add(new SelectItem("", Integer.valueOf(65535)));//初始化值，表示不选定
        List<BoardViewBean> boardViews = new ArrayList<BoardViewBean>();
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        dataModel.getBoardViews(business.getBoardType(), boardViews);
        for (BoardViewBean boardViewBean : boardViews) {
            List<PortBean> ports = boardViewBean.getPortBeans();
            for (PortBean port : ports) {
                // Arguments are evaluated left to right, so setSelectItemStr runs before
                // getPortNo, and its +4 shift lands in the item value but not in the label. For
                // example, board 10, port 2 without host display gives label "10:2" and value 6.
                items.add(new SelectItem(setSelectItemStr(port), port.getPortNo()));

            }
        }

        // The placeholder is always present, so more than one item means at least one port was
        // found; otherwise the column keeps its existing cell model.
        if (items.size() > 1) {
            SelectCellModel model = new SelectCellModel();
            model.setItems(items);
            this.getFieldElement(0, 1).setCellModel(model);
        }
        return true;
    }

    /**
     * 生成时钟源下拉项的显示文本
     * @param port
     * @return
     */
    private String setSelectItemStr(PortBean port){
        String str = port.getPortName();
        try {
            // 1.机框类型不是317时按原逻辑，直接使用端口名
            List<ShelfBean> shelfBeans = CmService.queryShelfsByNeId(business.getNeID());
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            if (shelfBeans.get(0).getShelfType() != 317) {
                return str;
            }

            boolean isHost = AnmObjectAccess.isShowHost(business.getNeID());
            // With host display, slot 10 is used unless it is not the host board, in which case
            // slot 9 is used; business then takes that slot's number and board type.
            if (isHost) {
                BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boardBeans, 10);
                business.setBoardNo(10);
                if (!AnmObjectAccess.isHostBoard(boardBean, business.getNeID())) {
                    boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boardBeans, 9);
                    business.setBoardNo(9);
                }
                business.setBoardType(boardBean.getBoardType());
              //2.设置主控id
                int mainBoard = AnmObjectAccess.getHostBoardSlotNo(this.business.getNeID());
                this.setTableColValue(0, 0, mainBoard);
            }
            str = business.getBoardNo() + ":" + port.getPortNo();
            // 3.不显示主控且是10槽
            Integer portNo =  port.getPortNo();
            if (isHost == false && business.getBoardNo() == 10) {
                portNo += 4; //端口号偏移4
                port.setPortNo(portNo);
            }

        } catch (IceException ex) {
            // On any of these failures the error is logged and the current label is returned: the
            // plain port name, or "board:port" if it was already built.
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        return str;
    }
}
