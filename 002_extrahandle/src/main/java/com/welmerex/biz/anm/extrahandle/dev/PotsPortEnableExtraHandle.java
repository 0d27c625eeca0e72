/*
 * Runs a POTS port enable page and enforces the VOIP user license before sending. updateData
 * records a baseline of rows whose enable column is 1. It does this only on the first load and
 * after each successful device send. beforeSend recounts and rejects the send when the increase
 * over that baseline exceeds the license's remaining VOIP users. Global configuration pages hide
 * the slot and port columns, limit the sub table to one row, and skip the license count.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.license.ILicenseInfo;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class PotsPortEnableExtraHandle extends AbstractExtraHandle {

    private static final int SLOT_COL = 0; // 槽道

    private static final int PORT_COL = 1; // 端口

    private static final int ENABLE_COL = 6; // 使能

    private static final int VOICE_PORT_ENABLE = 1; // 使能

    /**
     * Starts true so the first updateData takes a baseline. It is set back to true only after a
     * successful device send, so re-reads in between keep the old baseline.
     */
    private boolean isUpdated = true;

    /**
     * The enabled-row count at the last baseline, subtracted from the current count in
     * checkUserLimit.
     */
    private int voipUserCount;

    @Override
    public int getConfigId() {
        return 6308;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        
        // In global mode, the slot and port columns are hidden and port uniqueness is dropped,
        // since those columns no longer identify rows.
        if(isGlobalConfig()){
            TableElement subTableElement = this.getTableElement(1);
            subTableElement.setMaxrows(1);
            subTableElement.setInitRowsType(InitRowsType.MAXROWCOUNT);
            this.getFieldElementByGeneralIndex(0, SLOT_COL).setHide(true);
            this.getFieldElementByGeneralIndex(0, PORT_COL).setHide(true); 
            this.getFieldElementByGeneralIndex(0, PORT_COL).setUnique(false);
        }
        
        int boardType = business.getBoardType();
        // Board type 0 skips board-specific setup. Board 10125 then gets 32 preset rows.
        if (boardType == 0) {
            return;
        }
        //电话板POTS板
        if(bean.getBoardType() == 10125){
            getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
            getTableElement(0).setMaxrows(32);
        }
    }
    
    public boolean isGlobalConfig(){
        return  ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        if (!isGlobalConfig()){
            // The &= keeps a failed license check as false while still running the base
            // beforeSend.
            rtnValue &= checkUserLimit(errorList);
        }
        rtnValue &= super.beforeSend(sendToDevice, rows);
        // Only a successful send to the device marks the baseline stale. A local save or a
        // rejected send keeps the current baseline.
        if (rtnValue && sendToDevice) {
            isUpdated = true;
        }
        // Collected errors are passed on after both checks, whether or not any were added.
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 记录当前已使能的VOIP用户数
     */
    @Override
    public boolean updateData() {
        if (isUpdated && !isGlobalConfig()) {
            voipUserCount = calUserCount(getPageData());
            isUpdated = false;
        }
        return super.updateData();
    }

    private boolean checkUserLimit(List<String> errorList) {

        int curUserCount = calUserCount(this.getPageData());

        ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
        long maxLicenseUser = info.getLicenseMaxVOIPUserCount(false); // 最大VOIP用户数
        long curLicenseUser = info.getLicenseMaxVOIPUserCount(true); // 当前VOIP用户数
        // For example, a license maximum of 100 with 90 in use gives a limit of 10. With a
        // baseline of 5, sending 18 enabled rows adds 13 and is rejected. Disabling ports makes
        // addCount negative, which always passes.
        long addCountLimit = maxLicenseUser - curLicenseUser;

        int addCount = curUserCount - voipUserCount;

        if (addCount > addCountLimit) {
            errorList.add(ResourceManager.getMessage(PotsPortEnableExtraHandle.class, "licenseVOIPUserLimit"));
            return false;
        }
        return true;
    }

    private int calUserCount(PageDataBean page) {
        int userCount = 0;
        TableDataBean mainTable = page.getTableData(0);
        for (int i = 0; i < mainTable.getRowCount(); i++) {
            NodeDataBean enableNode = getNodeDataBean(0, i, ENABLE_COL);
            // Counts rows whose enable value is 1. Row count comes from the page argument, but
            // cells are read from the handler's own page; both callers pass getPageData().
            if (getLongValue(enableNode).intValue() == 1) {
                userCount++;
            }
        }
        return userCount;
    }
}
