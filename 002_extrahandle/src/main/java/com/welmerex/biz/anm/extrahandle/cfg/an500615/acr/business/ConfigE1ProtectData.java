/*
 * Edits a table of E1 protection pairs, each row holding an active E1 and a standby E1. Before
 * either cell is edited, its drop-down is filled from ConfigE1Data with enabled E1s. After each
 * edit the whole table is checked: standby E1s already used by the node or PCM configuration are
 * reported, and an E1 seen again on a later row is reported as a duplicate. readPageDataBean
 * exposes the raw table to ConfigNodeData, which uses it to exclude standby E1s from its own
 * choices.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.openide.util.Lookup;

public class ConfigE1ProtectData extends DefaultHandler {
    
    /**
     * Column indexes in table 0: the active E1 in column 0 and the standby E1 in column 1, which
     * ConfigNodeData also reads through the literal 1.
     */
    public static final int ACTIVATED_E1 = 0;
    public static final int STANDBY_E1 = 1;
    
    /**
     * Supplies the localized suffixes of the error messages built in afterEdit.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(ConfigE1ProtectData.class);
    
    @Override
    public int[] getConfigIds() {
        return new int[]{1465, 1041};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        // Both E1 columns of table 0 are marked unique; the superclass result is kept and returned
        // unchanged.
        getFieldElement(0, 0).getAttribute().setUnique(true);
        getFieldElement(0, 1).getAttribute().setUnique(true);
        return rtnValue;
    }

    /**
     * Same board-type mapping as ConfigE1Data, but onto this table's config IDs 1465 and 1041;
     * other board types give 0.
     */
    private static int getConfigId(int boardType) {
        if (boardType == 1108) {
            return 1465;
        } else if (boardType == 1083) {
            return 1041;
        }
        return 0;
    }

    /**
     * Unlike the ConfigE1Data readers, the bean is returned even when the read fails, so callers
     * get whatever the read left in it and must cope with an empty table.
     */
    public static PageDataBean readPageDataBean(int neId, int objectId, int boardType) {
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        businessBean.setNeID(neId);
        businessBean.setObjectID(objectId);
        businessBean.setConfigID(getConfigId(boardType));
        ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
        ErrorCodeUtil.showAlertMsg(errorCode);
        return pageDataBean;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        super.beforeEdit(tableIndex, curRow, curCol);
        if (tableIndex == 0 && curCol == 0) {
            // Enable value 1 with excluded mode -1 offers every enabled E1 whatever its mode;
            // column 1 below gets the same list, so a standby choice is not narrowed by the active
            // one.
            List<SelectItem> nameItems = ConfigE1Data.readE1Data(business.getNeID(), business.getObjectID(), business.getBoardType(), 1, -1);
            setSelectPair(0, 0, nameItems);
        }
        if (tableIndex == 0 && curCol == 1) {
            List<SelectItem> nameItems = ConfigE1Data.readE1Data(business.getNeID(), business.getObjectID(), business.getBoardType(), 1, -1);
            setSelectPair(0, 1, nameItems);
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        super.afterEdit(tableIndex, curRow, curCol);
        // Both used-E1 sets are fetched once per edit, before the row loops, and only the standby
        // column is checked against them.
        Set<Long> nodeUsedE1Set = ConfigNodeData.getUsedE1Set(business.getNeID(), business.getObjectID(), business.getBoardType());
        Set<Long> pcmUsedE1Set = ConfigPCMBusinessData.getUsedE1Set(business.getNeID(), business.getObjectID(), business.getBoardType());
        for (int fristRow = 0; fristRow < getTableRowCount(0); fristRow++) {
            NodeDataBean standbyE1Bean = getNodeDataBean(0, fristRow, STANDBY_E1);
            long standbyE1 = getNodeLongValue(standbyE1Bean);
            if (nodeUsedE1Set.contains(standbyE1)) {
                errorInfo.add(getRowStr(fristRow) + getColStr(0, STANDBY_E1) + standbyE1 + bundle.getString("alreadyConfigedInNode"));
            }
            if (pcmUsedE1Set.contains(standbyE1)) {
                errorInfo.add(getRowStr(fristRow) + getColStr(0, STANDBY_E1) + standbyE1 + bundle.getString("alreadyConfigedInPCM"));
            }
        }
        
        // One set holds every active and standby E1 of the rows already visited, so a value is
        // reported on each later row it appears in: with rows {3,5} and {5,7}, row 1 reports
        // active E1 5 as a duplicate. A row's own standby is checked before its active value is
        // added.
        Set<Long> set = new HashSet<Long>();
        for (int fristRow = 0; fristRow < getTableRowCount(0); fristRow++) {
            NodeDataBean activeE1Bean = getNodeDataBean(0, fristRow, ACTIVATED_E1);
            NodeDataBean standbyE1Bean = getNodeDataBean(0, fristRow, STANDBY_E1);
            long activeE1 = getNodeLongValue(activeE1Bean);
            long standbyE1 = getNodeLongValue(standbyE1Bean);
            if (set.contains(activeE1)) {
                errorInfo.add(getRowStr(fristRow) + getColStr(0, ACTIVATED_E1) + activeE1 + bundle.getString("duplicate"));
            }
            if (set.contains(standbyE1)) {
                errorInfo.add(getRowStr(fristRow) + getColStr(0, STANDBY_E1) + standbyE1 + bundle.getString("duplicate"));
            }
            set.add(activeE1);
            set.add(standbyE1);
        }
        
        // Any message in errorInfo makes the edit fail; errorInfo is not cleared here, so messages
        // added before this call also count.
        if (!errorInfo.isEmpty()) {
            return false;
        }
        return true;
    }
}
