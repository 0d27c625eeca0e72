/*
 * Validates the telephone column of the V5 user status table (configuration 767), with the same
 * checks as the block/unblock handler. An edited number must appear in user-data configuration
 * 721, must not repeat in another row and must pass isTelValidate. After each load, updateData
 * also calls changeNull from DefaultHandler.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

public class V5UserStatusHandler extends DefaultHandler {

    private static final int TEL_NO = 0;

    private static final int USER_INDEX = 1;

    
    @Override
    public int[] getConfigIds() {
        return new int[] { 767 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        super.updateData();
        // Runs after super.updateData so it acts on the freshly loaded rows.
        changeNull();
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // The result of super.afterEdit is ignored; true is returned unless one of the checks
        // fails.
        super.afterEdit(tableIndex, curRow, curCol);

        if (tableIndex == 0) {
            if (curCol == TEL_NO) {
                IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
                BusinessBean v5BusinessBean = new BusinessBean();
                PageDataBean v5PageDataBean = new PageDataBean();
                v5BusinessBean.setNeID(business.getNeID());
                v5BusinessBean.setObjectID(business.getObjectID());
                // Configuration 721 is the V5 user-data table handled by
                // V5UplinkUserDataConfigHandler; its TEL_NO column lists every provisioned number.
                v5BusinessBean.setConfigID(721);
                ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), v5BusinessBean,
                        v5PageDataBean);
                ErrorCodeUtil.showAlertMsg(errorCode);
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    return false;
                }

                List<Long> v5UserTelSet = new LinkedList<Long>();
                TableDataBean tableDataBean = v5PageDataBean.getTableData(0);
                for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
                    NodeDataBean nameDataBean = getNodeDataBean(tableDataBean, i, V5UplinkUserDataConfigHandler.TEL_NO);
                    long userTel = getNodeLongValue(nameDataBean);
                    // Kept as long, like the values compared against them below, so both sides
                    // are compared in the same form.
                    v5UserTelSet.add(userTel);
                }

                // Excludes the edited row so the number is not matched against itself.
                List<Long> currentSet = new LinkedList<Long>();
                PageDataBean currentDataBean = getPageData();
                TableDataBean currentTableDataBean = currentDataBean.getTableData(0);
                for (int i = 0; i < getTableRowCount(currentTableDataBean); i++) {
                    if (i != curRow) {
                        NodeDataBean telNo = getNodeDataBean(currentTableDataBean, i, TEL_NO);
                        long userTel = getNodeLongValue(telNo);
                        currentSet.add(userTel);
                    }
                }

                NodeDataBean currentTel = getNodeDataBean(currentTableDataBean, curRow, TEL_NO);
                long userIndex = getNodeLongValue(currentTel);

                // Checks run in order (not provisioned, duplicated, then isTelValidate), and only
                // the first failure is reported. For example, with 2001 and 2002 provisioned and
                // another row holding 2001, entering 2001 fails as a duplicate.
                if (!v5UserTelSet.contains(userIndex)) {
                    errorInfo.add(ResourceManager.getBundle(V5UserStatusHandler.class).getString(
                    "telIsNotInV5NameSet"));
                    return false;
                }
                
                if (currentSet.contains(userIndex)) {
                    errorInfo.add(ResourceManager.getBundle(V5UserStatusHandler.class).getString(
                            "telNumIsExist"));
                    return false;
                }

                // The long is passed as decimal text, so leading zeros typed in the cell are not
                // present. A rejection also uses the telNumIsExist message.
                if(!isTelValidate(userIndex+"")){
                    errorInfo.add(ResourceManager.getBundle(V5UserStatusHandler.class).getString(
                            "telNumIsExist"));
                    return false;
                }
            }
        }
        return true;
    }
}
