/*
 * Reads the E1 table of a network element for a given board type and turns it into plain ID lists
 * or drop-down items for other handlers. readE1DataSet does the database read through the
 * looked-up IBusinessHelper and filters rows by their switch and mode cells. readE1Data wraps that
 * result as SelectItem pairs. As a handler, it only adds a row check after each data update and
 * accepts every edit.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

public class ConfigE1Data extends DefaultHandler {
    
    /**
     * Column indexes into table 0 of the E1 configuration: ID holds the E1 number, SWITCH its
     * enable state and MODE its mode.
     */
    private static final int ID = 0;
    private static final int SWITCH = 1;
    private static final int MODE = 2;
    private static final int LINK_ID = 4;
    
    @Override
    public int[] getConfigIds() {
        return new int[]{1459, 870};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
    
    @Override
    public boolean updateData() {
        super.updateData();
        // Called only after super.updateData() returns; the superclass result is ignored and the
        // method reports success either way.
        makeSureRowsAfterUpdateData(0, 8);
        return true;
    }

    /**
     * Maps board type 1108 to config 1459 and 1083 to 870, the same two IDs getConfigIds declares;
     * any other board type gives 0, which is then sent as the config ID of the read.
     */
    private static int getConfigId(int boardType) {
        if (boardType == 1108) {
            return 1459;
        } else if (boardType == 1083) {
            return 870;
        }
        return 0;
    }

    /**
     * Each kept E1 becomes one item whose label is the number as text and whose value is the
     * Integer itself, in table row order; a failed read yields an empty list.
     */
    public static List<SelectItem> readE1Data(int neId, int objectId, int boardType, int enableValue, int notModeValue) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        List<Integer> e1s = readE1DataSet(neId, objectId, boardType, enableValue, notModeValue);
        for (Integer e1 : e1s) {
            items.add(new SelectItem(e1 + "", e1));
        }
        return items;
    }

    /**
     * Keeps a row only when its switch cell equals enableValue and its mode cell differs from
     * notModeValue, e.g. enableValue 1 and notModeValue 0 keep row {id 5, switch 1, mode 2} but
     * drop {id 6, switch 1, mode 0}; passing -1 as notModeValue keeps every mode except -1.
     */
    public static List<Integer> readE1DataSet(int neId, int objectId, int boardType, int enableValue, int notModeValue) {
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        businessBean.setNeID(neId);
        businessBean.setObjectID(objectId);
        businessBean.setConfigID(getConfigId(boardType));
        ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
        // showAlertMsg receives every result, failed or not, before the method decides whether to
        // go on.
        ErrorCodeUtil.showAlertMsg(errorCode);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return new LinkedList<Integer>();
        }
        List<Integer> items = new ArrayList<Integer>();
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
            NodeDataBean idBean = getNodeDataBean(tableDataBean, i, ID);
            NodeDataBean enableBean  = getNodeDataBean(tableDataBean, i, SWITCH);
            NodeDataBean modeBean  = getNodeDataBean(tableDataBean, i, MODE);
            long id = getNodeLongValue(idBean);
            long enable = getNodeLongValue(enableBean);
            long mode = getNodeLongValue(modeBean);
            if (enable == enableValue && mode != notModeValue) {
                // IDs are read as long and narrowed to int for the returned list.
                items.add((int)id);
            }
        }
        return items;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // The superclass result is discarded; this handler accepts every edit.
        super.afterEdit(tableIndex, curRow, curCol);
        return true;
    }
}
