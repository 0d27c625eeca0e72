/*
 * Prepares the uplink port properties table of config 2299 and keeps its editability consistent.
 * preHandle fills column 1 of table 0 with a drop-down of the ports of the current board type.
 * updateData sets each row's editability from its port type, auto-negotiation and priority
 * checkbox values. afterEdit reapplies the auto-negotiation and priority rules when those columns
 * are edited, so cells stay consistent both after loading and after each edit.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class UplinkPortProperties500630ExtraHandle extends AbstractExtraHandle {
    private final static int AUTO_NEGOTIATION_COL = 8;///自协商
    private final static int PRIORITY_COL = 13;///优先级复选框

    @Override
    public int[] getConfigIds() {
        return new int[] { 2299 };
    }

    @Override
    public boolean preHandle() {
        this.initUplinkPort();
        return true;
    }

    private void initUplinkPort() {
        List<SelectItem> items = new ArrayList<SelectItem>();
        List<BoardViewBean> boardViews = new ArrayList<BoardViewBean>();
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        dataModel.getBoardViews(business.getBoardType(), boardViews);
        for (BoardViewBean boardViewBean : boardViews) {
            List<PortBean> ports = boardViewBean.getPortBeans();
            for (PortBean port : ports) {
                items.add(new SelectItem(port.getPortName(), port.getPortNo()));
            }
        }
        // There is no placeholder item, so a single port is enough to install the model; with no
        // ports the column keeps its existing model.
        if (items.size() > 0) {
            SelectCellModel model = new SelectCellModel();
            model.setItems(items);
            this.getFieldElement(0, 1).setCellModel(model);
        }
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        NodeDataBean bean = getNodeDataBean(tableIndex, curRow, curCol);
        switch (curCol) {
            case AUTO_NEGOTIATION_COL : {//自协商状态
                if (bean != null && bean.getValue() instanceof Long) {
                    // Value 0 makes columns 9 and 10 editable and any other Long locks them; a
                    // value of another type leaves them unchanged.
                    getNodeDataBean(tableIndex, curRow, curCol + 1).setEditable(((Long)bean.getValue()).longValue() == 0L);
                    getNodeDataBean(tableIndex, curRow, curCol + 2).setEditable(((Long)bean.getValue()).longValue() == 0L);
                }
                break;
            }
            case PRIORITY_COL : {//优先级复选框
                if (bean != null && bean.getValue() instanceof Boolean) {
                    // A ticked checkbox makes column 14 editable and an unticked one locks it.
                    getNodeDataBean(tableIndex, curRow, curCol + 1).setEditable(((Boolean)bean.getValue()).booleanValue());//优先级
                }
                break;
            }
            default : {
                break;
            }
        }
        return true;
    }

    @Override
    public boolean updateData() {
        // The row count comes from the children of table 0's node, and every row is re-evaluated
        // so editability matches the loaded values.
        int rowCount = this.getNodeDataBean(0).getChildCount();
        for (int i = 0; i < rowCount; i ++) {
            setEditable(i);
        }
        return true;
    }

    private void setEditable(int row) {
        Long portNo = (Long)getNodeDataBean(0, row, 1).getValue();//端口号
        // The cast requires column 6 to hold a Long or null; null is treated like any type other
        // than 1.
        Long portType = (Long)getNodeDataBean(0, row, 6).getValue();//端口类型
        boolean is10GMport =  (Long.valueOf(1L).equals(portType)) ? true : false;//是否是10G电口
        boolean isAutoNegotiation =  (Long.valueOf(1L).equals(getNodeDataBean(0, row, AUTO_NEGOTIATION_COL).getValue())) ? true : false;//自协商状态
        Boolean isPriorityEnable = (Boolean)getNodeDataBean(0, row,PRIORITY_COL).getValue();//优先级复选框
        // Walks columns 8 to 16, leaving columns 11, 12, 13 and 16 with whatever editability they
        // had. For example, port type 1 locks 8, 9, 10 and 15, while port type 0 with
        // auto-negotiation 1 keeps 8 and 15 editable but locks 9 and 10.
        for (int i = AUTO_NEGOTIATION_COL; i <= 16; i++) {
                switch (i) {
                    case AUTO_NEGOTIATION_COL://自协商状态
                        getNodeDataBean(0, row, i).setEditable(!is10GMport);
                        break;
                    case 9:
                    case 10:
                        // Unlike afterEdit, which checks for 0, these columns are locked only when
                        // auto-negotiation equals 1 or the port type is 1.
                        getNodeDataBean(0, row, i).setEditable(!(is10GMport || isAutoNegotiation));
                        break;
                    case 11:
                        break;
                    case 12:
                        break;
                    case PRIORITY_COL://优先级复选框
                        break;
                    case 14://优先级
                        // A missing checkbox value counts as unticked, so column 14 is locked.
                        getNodeDataBean(0, row, i).setEditable((isPriorityEnable != null) ? isPriorityEnable.booleanValue() : false);
                        break;
                    case 15:
                        getNodeDataBean(0, row, i).setEditable(!is10GMport);
                        break;
                    case 16:
                    default:
                        break;
                }
            }
    }
}
