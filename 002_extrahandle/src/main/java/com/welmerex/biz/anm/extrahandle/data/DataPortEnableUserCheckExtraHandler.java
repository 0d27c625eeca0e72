/*
 * Keeps port-enable changes on certain device and board types within licence limits on LAN and
 * IPTV users. updateData records a baseline count of enabled ports that carry users, once for each
 * mode. beforeSend recounts from the current table and compares the growth with the headroom the
 * licence service reports. The baseline is retaken only after a send to the device passes, so
 * unsent edits add up against the last accepted state.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.license.ILicenseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * 控制licence的扩展接口
 */
public class DataPortEnableUserCheckExtraHandler extends AbstractExtraHandle {

    /**
     * Column of the main table holding each port's enable flag; only the value 1 counts as
     * enabled.
     */
    private static final int ENABLE_COL = 6;

    /**
     * Starts true so the first updateData takes a baseline; it is set again after each passing
     * send to the device.
     */
    private boolean isUpdated = true;
    private int iptvUserCount;
    private int lanUserCount;

    /**
     * Devices that isSpecialDev rejects skip both the licence check and super.beforeSend, and
     * return true.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        if (isSpecialDev()) {
            List<String> errorList = new ArrayList<String>();
            // &= does not short-circuit, so super.beforeSend still runs after the licence check
            // fails, and both results must be true.
            rtnValue &= checkUserLimit(errorList);
            rtnValue &= super.beforeSend(sendToDevice, rows);
            handErrorMag(errorList);
        }
        if (rtnValue && sendToDevice) {
            isUpdated = true;
        }
        return rtnValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int[] getConfigIds() {
        return new int[] {2190};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean updateData() {
        if (isUpdated) {
            iptvUserCount = getUserCount(1);
            lanUserCount = getUserCount(0);
            isUpdated = false;
        }
        return super.updateData();
    }

    /**
     * 检查用户数限制
     */
    private boolean checkUserLimit(List<String> errorList) {
        boolean rtnValue = true;
        int curIPTVUserCount = getUserCount(1);
        int curLANUserCount = getUserCount(0);
        // Growth is measured from the baseline; a baseline of 3 LAN users with 5 now gives
        // addLANCount 2.
        int addIPTVCount = curIPTVUserCount - iptvUserCount;
        int addLANCount = curLANUserCount - lanUserCount;

        ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
        // Headroom is the licence count for false minus the count for true; with 10 and 9 the
        // limit is 1, so the growth of 2 above fails the LAN check.
        long unicastAddLimit = info.getLicenseMaxLANUserCount(false) - info.getLicenseMaxLANUserCount(true);
        long multicastAddLimit = info.getLicenseMaxIPTVUserCount(false) - info.getLicenseMaxIPTVUserCount(true);

        // The > 0 test keeps no change or a drop from failing, even when the headroom is zero or
        // negative.
        if (addLANCount > unicastAddLimit && addLANCount > 0) {
            errorList.add(ResourceManager.getMessage(DataPortEnableUserCheckExtraHandler.class, "licenseLanUserLimit"));
            rtnValue = false;
        }

        if (addIPTVCount > multicastAddLimit && addIPTVCount > 0) {
            errorList.add(ResourceManager.getMessage(DataPortEnableUserCheckExtraHandler.class, "licenseIPTVLimit"));
            rtnValue = false;
        }

        return rtnValue;
    }

    /**
     * 获取当前单板用户数
     */
    private int getUserCount(int mode) {
        // Mode 1 is used for IPTV and 0 for LAN. Row i is port i + 1, which counts when its enable
        // flag is 1 and the provider reports more than zero users on it. For flags [1,0,1,1] and
        // user counts {1:2, 2:5, 3:0}, the result is 1: port 2 is disabled, port 3 has no users
        // and port 4 has no entry.
        int count = 0;
        NEBean ne = new NEBean();
        ne.setNeType(business.getNeType());
        ne.setObjId(business.getNeID());
        ONUBizDataProvider dataProvider = new ONUBizDataProvider(ne, new ONUBizDataProvider.IMsgPrinter() {

            @Override
            public void print(int level, String msg) {
            }
        }, null);
        dataProvider.loadAllData();
        Map<Integer, Integer> slotPortUserCountMap = dataProvider.getPortDataUserCount(mode, business.getNeID(),
                business.getBoardNo());
        Map<Integer, Integer> portEnableMap = new HashMap<Integer, Integer>();
        TableDataBean mainTable = getPageData().getTableData(0);
        for (int i = 0; i < mainTable.getRowCount(); i++) {
            Long enable = getLongValue(mainTable.getNodeData(i, ENABLE_COL));
            portEnableMap.put(i + 1, enable.intValue());
        }
        for (Map.Entry<Integer, Integer> portEnableEntry : portEnableMap.entrySet()) {
            boolean isUser = false;
            for (Map.Entry<Integer, Integer> slotUserEntry : slotPortUserCountMap.entrySet()) {
                if (portEnableEntry.getKey().intValue() == slotUserEntry.getKey().intValue()
                        && portEnableEntry.getValue().intValue() == 1 && slotUserEntry.getValue().intValue() > 0) {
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

    /**
     * 是否是特定设备
     */
    private boolean isSpecialDev() {
        List<Integer> neBeans = Arrays.asList(115, 219, 300);

        List<Integer> boardBeans = Arrays.asList(9621, 9622, 9632, 9633, 9638, 10123, 10124, 9688, 8107);
        return neBeans.contains(business.getNeType()) || boardBeans.contains(business.getBoardType());
    }

}
