/*
 * Manages a node table in which each row has a name and eight E1 columns, and serves that table to
 * other handlers. Static readers read the table by board type: readNodeDataSet and readNodeData
 * return the names, and getUsedE1Set returns every E1 in the eight columns, which
 * ConfigE1ProtectData uses. While editing, beforeEdit builds the E1 drop-down from ConfigE1Data
 * minus the standby E1s of ConfigE1ProtectData. afterEdit checks an edited E1 against ConfigE1Data
 * and against the rest of the table, or checks an edited name for duplicates and emptiness.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.openide.util.Lookup;

public class ConfigNodeData extends DefaultHandler {
    
    /**
     * Column indexes in table 0: NAME is column 0 and E1 to E8 are columns 1 to 8, looped over as
     * a range in getUsedE1Set.
     */
    private static final int NAME = 0;
    private static final int E1 = 1;
    private static final int E2 = 2;
    private static final int E3 = 3;
    private static final int E4 = 4;
    private static final int E5 = 5;
    private static final int E6 = 6;
    private static final int E7 = 7;
    private static final int E8 = 8;
    
    /**
     * Shared by all instances; holds the texts for the notDefined and e1DataDuplicate messages.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(ConfigNodeData.class);
    
    @Override
    public int[] getConfigIds() {
        return new int[]{1460, 871};
    }
    
    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        // The name column is marked unique; afterEdit also checks names by hand.
        setUnique(0, NAME, true);
        return rtnValue;
    }

    /**
     * Maps 1108 to 1460 and 1083 to 871; other board types give 0.
     */
    private static int getConfigId(int boardType) {
        if (boardType == 1108) {
            return 1460;
        } else if (boardType == 1083) {
            return 871;
        }
        return 0;
    }

    public static List<SelectItem> readNodeData(int neId, int objectId, int boardType) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        List<String> e1s = readNodeDataSet(neId, objectId, boardType);
        for (String e1 : e1s) {
            items.add(new SelectItem(e1, e1));
        }
        return items;
    }

    /**
     * Returns names in row order, including duplicate or empty names as stored; a failed read
     * gives an empty list.
     */
    public static List<String> readNodeDataSet(int neId, int objectId, int boardType) {
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        businessBean.setNeID(neId);
        businessBean.setObjectID(objectId);
        businessBean.setConfigID(getConfigId(boardType));
        ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
        ErrorCodeUtil.showAlertMsg(errorCode);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return new LinkedList<String>();
        }
        List<String> items = new ArrayList<String>();
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
            NodeDataBean nameBean = getNodeDataBean(tableDataBean, i, NAME);
            String name = getNodeStringValue(nameBean);
            items.add(name);
        }
        return items;
    }

    /**
     * Collects the values of columns E1 to E8 of every row into one set, so an E1 used twice
     * counts once; a failed read returns the empty set, so callers treat no E1 as used.
     */
    public static Set<Long> getUsedE1Set(int neId, int objectId, int boardType) {
        Set<Long> set = new HashSet<Long>();
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        businessBean.setNeID(neId);
        businessBean.setObjectID(objectId);
        businessBean.setConfigID(getConfigId(boardType));
        ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
        ErrorCodeUtil.showAlertMsg(errorCode);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return set;
        }
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        for (int firstRow = 0; firstRow < getTableRowCount(tableDataBean); firstRow++) {
            for (int col = E1; col <= E8; col++) {
                set.add(getNodeLongValue(getNodeDataBean(tableDataBean, firstRow, col)));
            }
        }
        return set;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        super.beforeEdit(tableIndex, curRow, curCol);
        if (tableIndex == 0 && curCol == E1) {
            // Starts from every enabled E1 whatever its mode; the list is built fresh by
            // readE1DataSet, so removeAll below changes only this copy.
            List<Integer> allPort = ConfigE1Data.readE1DataSet(business.getNeID(), business.getObjectID(), business.getBoardType(), 1, -1);
            List<Integer> usedSlotList = new LinkedList<Integer>();
            PageDataBean e1PageDataBean = ConfigE1ProtectData.readPageDataBean(business.getNeID(), business.getObjectID(), business.getBoardType());
            TableDataBean e1TableDataBean = e1PageDataBean.getTableData(0);
            for (int i = 0; i < getTableRowCount(e1TableDataBean); i++) {
                // Column 1 of the protection table is its standby E1, so E1s reserved as standby
                // are taken out of the choices: enabled {1,2,3} with standby {2} leaves 1 and 3.
                NodeDataBean e1Bean = getNodeDataBean(e1TableDataBean, i, 1);
                long e1 = getNodeLongValue(e1Bean);
                usedSlotList.add((int) e1);
            }
            // removeAll compares by Integer equality, so each standby number removes every
            // matching entry.
            allPort.removeAll(usedSlotList);
            List<SelectItem> leftSlotItems = new LinkedList<SelectItem>();
            for (Integer e1 : allPort) {
                leftSlotItems.add(new SelectItem(e1 + "", e1));
            }
            setSelectPair(0, E1, leftSlotItems);
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        super.afterEdit(tableIndex, curRow, curCol);
        // Any column but NAME is treated as an E1 number.
        if (tableIndex == 0 && curCol != NAME) {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
            long value = getNodeLongValue(node);
            // Here the E1 must be enabled and its mode must not be 0, a tighter rule than the
            // drop-down, which allows any mode.
            List<Integer> e1List = ConfigE1Data.readE1DataSet(business.getNeID(), business.getObjectID(), business.getBoardType(), 1, 0);
            // This check runs first, so a value outside that list fails at once without reaching
            // the duplicate check.
            if (!e1List.contains((int)value)) {
                errorInfo.add(getRowStr(curRow) + getColStr(0, curCol) + value + bundle.getString("notDefined"));
                return false;
            }
            // Gathers E1s from column 1 up to the table's last column in every row, skipping the
            // edited column in each row; e.g. with row 0 E1=4, editing row 1 E2 to 4 finds 4 in
            // the set and is rejected.
            Set<Integer> e1Set = new HashSet<Integer>();
            for (int firstRow = 0; firstRow < getTableRowCount(0); firstRow++) {
                int allCol = getTableColCount(0);
                for (int col = E1; col < allCol; col++) {
                    if (col != curCol) {
                        e1Set.add((int)getNodeLongValue(getNodeDataBean(0, firstRow, col)));
                    } 
                }
            }
            // Zero is never reported as a duplicate, so several cells may hold 0 at once.
            if (value != 0 && e1Set.contains((int)value)) {
                errorInfo.add(bundle.getString("e1DataDuplicate"));
                return false;
            }
        }
        if (tableIndex == 0 && curCol == NAME) {
            // Names of all other rows are compared with the edited one; an empty or null name
            // skips the duplicate test and is left to validateNull.
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
            String value = getNodeStringValue(node);
            Set<String> nameSet = new HashSet<String>();
            for (int firstRow = 0; firstRow < getTableRowCount(0); firstRow++) {
                if (firstRow != curRow) {
                    nameSet.add(getNodeStringValue(getNodeDataBean(0, firstRow, NAME)));
                }
            }
            if (!MiscUtils.isNullOrEmpty(value) && nameSet.contains(value)) {
                errorInfo.add(bundle.getString("e1DataDuplicate"));
                return false;
            }
            // validateNull runs only after the duplicate test passes and is given errorInfo to
            // report into.
            if (!validateNull(tableIndex, curCol, errorInfo)) {
                return false;
            }
        }
        return true;
    }
}
