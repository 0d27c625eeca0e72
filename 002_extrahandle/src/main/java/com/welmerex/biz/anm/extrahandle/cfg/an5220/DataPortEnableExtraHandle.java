/*
 * Checks, before enabled data ports are sent, that the number of ONU ports with users does not
 * grow past the licensed LAN and IPTV headroom, for configs 5625 and 1227; every check is skipped
 * for global configuration. A cloned page (deviceDataBean) is the baseline: it is taken on the
 * first updateData and again after each passing device send. isUpdated marks when baseline counts
 * must be recomputed from that clone; beforeRead sets it after a successful device read and
 * updateData clears it. beforeSend then compares counts from the current page with the baseline
 * counts.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.am.BeanUtil;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.license.ILicenseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * 判断ONU的用户数授权
 *
 */
public class DataPortEnableExtraHandle extends AbstractExtraHandle {

    // 配置ID
    private static final int DATA_CONFIG_ID = 5625;
    private static final int DATA_CONFIG_ID_5006 = 1227;
    // 端口使能列
    private static final int ENABLE_COL = 6;
    /**
     * Starts true so the first updateData computes the baseline counts.
     */
    private boolean isUpdated = true;
    private int iptvUserCount;
    private int lanUserCount;
    private ONUBizDataProvider dataProvider;
    private PageDataBean deviceDataBean;
    /**
     * Counts updateData calls; only the first one clones the page.
     */
    private int times;

    @Override
    public boolean preHandle() {

        NEBean ne = new NEBean();
        ne.setNeType(business.getNeType());
        ne.setObjId(business.getNeID());

        // Messages from the provider are dropped by this empty printer.
        dataProvider = new ONUBizDataProvider(ne, new ONUBizDataProvider.IMsgPrinter() {
            public void print(int level, String msg) {
            }
        }, null);
        if (!this.isGlobalConfig()) {
            dataProvider.loadAllData();
        }
        return super.preHandle();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        // With sendToDevice true this sets isUpdated, so updateData recomputes baseline counts
        // from the last clone before the check.
        beforeRead(sendToDevice);
        updateData();
        if (!this.isGlobalConfig()) {
            List<String> errorList = new ArrayList<String>();
            // &= does not short-circuit, so the base beforeSend runs even when the license check
            // fails, and all errors are reported together.
            rtnValue &= checkUserLimit(errorList);
            rtnValue &= super.beforeSend(sendToDevice, rows);
            handErrorMag(errorList);

            if (sendToDevice && rtnValue) {
                // After a passing device send the current page becomes the new baseline.
                deviceDataBean = (PageDataBean) BeanUtil.clone(getPageData());
            }
        }

        return rtnValue;
    }

    @Override
    public int[] getConfigIds() {
        return new int[]{DATA_CONFIG_ID, DATA_CONFIG_ID_5006};
    }

    @Override
    public boolean updateData() {
        times++;
        if (times == 1 && !this.isGlobalConfig()) {
            deviceDataBean = (PageDataBean) BeanUtil.clone(getPageData());
        }
        if (isUpdated && !this.isGlobalConfig()) {
            iptvUserCount = this.getUserCount(1, this.deviceDataBean);
            lanUserCount = this.getUserCount(0, this.deviceDataBean);
            isUpdated = false;
        }
        return super.updateData();
    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        boolean rtnVal = super.beforeRead(readFromDevice);
        if (readFromDevice && rtnVal && !this.isGlobalConfig()) {
            isUpdated = true;
        }
        return rtnVal;
    }

    private boolean checkUserLimit(List<String> errorList) {
        // Reloads provider data so the current counts use fresh per-port user numbers.
        dataProvider.loadAllData();
        boolean rtnValue = true;

        int curIPTVUserCount = getUserCount(1, getPageData());
        int curLANUserCount = getUserCount(0, getPageData());

        int addIPTVCount = curIPTVUserCount - iptvUserCount;
        int addLANCount = curLANUserCount - lanUserCount;

        ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
        // Each headroom is the difference between the two values the license gives for that kind.
        long unicastAddLimit = info.getLicenseMaxLANUserCount(false) - info.getLicenseMaxLANUserCount(true);
        long multicastAddLimit = info.getLicenseMaxIPTVUserCount(false) - info.getLicenseMaxIPTVUserCount(true);

        // Only a positive increase above the headroom fails; a lower count never does. Example:
        // baseline 3, current 5 and headroom 1 give an increase of 2 and an error.
        if (addLANCount > unicastAddLimit && addLANCount > 0) {
            errorList.add(ResourceManager.getMessage(DataPortEnableExtraHandle.class, "licenseLanUserLimit"));
            rtnValue = false;
        }
        if (addIPTVCount > multicastAddLimit && addIPTVCount > 0) {
            errorList.add(ResourceManager.getMessage(DataPortEnableExtraHandle.class, "licenseIPTVLimit"));
            rtnValue = false;
        }

        return rtnValue;
    }

    /**
     * 获取用户数
     */
    private int getUserCount(int mode, PageDataBean pageData) {
        int count = 0;
        // Per-port user counts come from the provider for this board, even when pageData is null.
        Map<Integer, Integer> slotPortUserCountMap = dataProvider.getPortDataUserCount(mode, business.getNeType(),
                business.getBoardNo());
        Map<Integer, Integer> portEnableMap = new HashMap<Integer, Integer>();
        if (pageData == null) {
            return -1;
        }
        TableDataBean mainTable = pageData.getTableData(0);
        for (int i = 0; i < mainTable.getRowCount(); i++) {
            // Row i stands for port i + 1 when matched against the provider's port keys.
            Long enable = getLongValue(mainTable.getNodeData(i, ENABLE_COL));
            // 端口号
            portEnableMap.put(i + 1, enable.intValue());
        }
        for (Map.Entry<Integer, Integer> portEnableEntry : portEnableMap.entrySet()) {
            boolean isUser = false;
            for (Map.Entry<Integer, Integer> slotUserEntry : slotPortUserCountMap.entrySet()) {
                // A port counts when it is enabled (1) and has users. Example: enables [1, 0, 1]
                // with users {1: 2, 2: 5, 3: 0} count only port 1, since port 2 is disabled and
                // port 3 has none.
                if (portEnableEntry.getKey().intValue() == slotUserEntry.getKey().intValue()
                        && portEnableEntry.getValue().intValue() == 1
                        // 存在用户数
                        && slotUserEntry.getValue().intValue() > 0) {
                    isUser = true;
                    break;
                }
            }
            if (isUser) {
                count++;
            }
        }

        return count;
    }

    private boolean isGlobalConfig() {
        return ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
    }
}
