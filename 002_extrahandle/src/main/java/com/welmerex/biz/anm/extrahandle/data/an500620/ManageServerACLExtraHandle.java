/*
 * Adjusts the server ACL tables of configurations 1568 and 4431. When the page is initialised for
 * a general configuration, it switches incremental saving and the delete-from-device operation on
 * or off depending on the board check for the NE. Before sending, it hands pairs of rows of table
 * 0 to the shared conflict validator, which compares their column-1 entries. Empty entries are
 * reported with their row number. Entries holding a ';' are compared by network address through
 * getIP, which parses the text after the ';' as an address with an optional "/mask" and clears the
 * host bits.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ManageServerACLExtraHandle extends AbstractExtraHandle{

    /**
     * Index of the only table these checks read; column 1 of this table holds the ACL entries
     * compared in beforeSend.
     */
    private static final int NO = 0;

    @Override
    public int[] getConfigIds() {
        return new int[] {1568, 4431};
    }
    
    

    // 起增量保存的作用
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        // The superclass call comes first, and the adjustments below are made on the state it
        // leaves.
        super.initConfigData(pageData, pageElement, bean);

        // Only general configurations are switched; for any other config type the incremental type
        // and the operation list stay as the superclass left them.
        if (ConfigType.GENERAL_CONFIG.equals(business.getConfigType())) {
            boolean isNew = AnmTableExtraHandleUtil.is20UserNewControlBoard(business.getNeID());
            // When the board check passes, the incremental type becomes ALL_DATA and
            // delete-from-device is offered; otherwise incremental saving is unavailable and that
            // operation is removed.
            if (isNew) {
                business.setIncrementalType(IncrementalType.ALL_DATA);
                pageElement.getOperations().add(OperationType.DELETE_DEVICE);
            }
            else {
                business.setIncrementalType(IncrementalType.UNAVAILABLE);
                pageElement.getOperations().remove(OperationType.DELETE_DEVICE);
            }
        }
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        if (ConfigType.GENERAL_CONFIG.equals(business.getConfigType())) {

            final ResourceBundle bundle = ResourceManager.getBundle(ManageServerACLExtraHandle.class);
            // The validator receives pairs of row indexes; a pair counts as conflicted when either
            // column-1 cell is empty or both entries reduce to the same masked address.
            return AnmTableExtraHandleUtil.validateRowConflict(getPageData().getTableData(NO), new AnmTableExtraHandleUtil.IConflictValidator() {

                @Override
                public boolean isConflicted(int rowA, int rowB) {
                    Object objA = getPageData().getTableData(NO).getNodeData(rowA, 1).getValue();
                    Object objB = getPageData().getTableData(NO).getNodeData(rowB, 1).getValue();

                    if (objA == null) {
                        // {1} gets the column name and {2} the 1-based row, so row index 0 is
                        // reported as row 1.
                        String tip = bundle.getString("ColunmCantNullTip")
                                .replace("{1}", getFieldElement(NO, 1).getName())
                                .replace("{2}", (rowA + 1) + "");
                        handErrorMag(tip);
                        return true;
                    }

                    if (objB == null) {
                        String tip = bundle.getString("ColunmCantNullTip")
                                .replace("{1}", getFieldElement(NO, 1).getName())
                                .replace("{2}", (rowB + 1) + "");
                        handErrorMag(tip);
                        return true;
                    }

                    // If the first entry of the pair has no ';', the pair is never a conflict, so
                    // getIP is only reached when objA contains that separator.
                    if (!objA.toString().contains(";")) {
                        return false;
                    }

                    if (getIP(objA.toString()) == getIP(objB.toString())) {

                        List<String> errorList = new ArrayList<String>(1);
                        errorList.add(bundle.getString("aclIPConflict").replace("{1}", objA.toString())
                                .replace("{2}", objB.toString()));
                        handErrorMag(errorList);

                        return true;
                    }

                    return false;
                }
            });

        }
        return super.beforeSend(sendToDevice, rows);
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int newRowCount) {

        // An add of zero or fewer rows returns true here and skips the superclass hook.
        if (newRowCount < 1) {
            return true;
        }

        return super.afterAddNewRows(tableIndex, newRowCount);

    }

    /**
     * <pre>
     * 把这路IP统一处理成IP进行比较
     * a.b.c.d/24 转换为 a.b.c.d&0xFFFFFF00
     * a.b.c.d/32 转换为 a.b.c.d&0xFFFFFFFF
     * </pre>
     * 
     * @param strIP
     * @return
     */
    private long getIP(String strIP) {
        // 取得IP 和 掩码
        int iPos = strIP.indexOf(";");
        // Everything after the first ';' is the address part; without a ';', indexOf gives -1 and
        // substring(0) keeps the whole string.
        String strTemp = strIP.substring(iPos + 1);
        String strIPText = "";
        String strMask = "";
        iPos = strTemp.indexOf("/");

        // A missing slash (-1), or one at position 0, leaves the whole text as the address and the
        // mask text empty.
        if (iPos <= 0) {
            strIPText = strTemp;
        }
        else {
            strIPText = strTemp.substring(0, iPos);
            strMask = strTemp.substring(iPos + 1);
        }

        long ip = IPUtil.stringToBigInt(strIPText).longValue();
        int mac = IPUtil.maskStringToInt(strMask);
        
        ip = ip >> (32 - mac);
        ip = ip << (32 - mac);
        
        return ip;
    }

}
