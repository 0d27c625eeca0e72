/*
 * Serves three configurations and branches on the current configuration id. preHandle sets up the
 * IPv6 header for every configuration except 8212. validateData runs two rules on table 0. For
 * 1284 and 8212, the IP column must differ from the server IP of the current user. For 1034, a row
 * must not leave both port columns empty.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

/**
 * 信令跟踪开关
 */
public class SignalTraceSwitchExtraHandle extends AbstractExtraHandle {
    private final static int IP_COL = 0;
    private final static int SRCPORT_COL = 1;
    private final static int DSTPORT_COL = 2;

    @Override
    public int[] getConfigIds() {
        return new int[]{1284,1034,8212};
    }

    @Override
    public boolean preHandle() {
        if (business.getConfigID() != 8212) {
            // IPV6扩展配置
            setIPv6HeadData();
        }
        return super.preHandle();
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {

        // The IP in the edited cell is compared with the server IP of the logged-in session. A row
        // that targets that same address is rejected with a localized message.
        if ((1284 == business.getConfigID() || 8212 == business.getConfigID()) && tableIndex == 0 && curCol == IP_COL) {
            String ip = (String) getNodeDataBean(tableIndex, curRow, curCol).getValue();
            String managerIP = CurrentUser.getCurrentUserInfo().getServerIP();
            if (managerIP.equals(ip)) {
                String errorMsg = ResourceManager.getMessage(this.getClass(), "manageIPValidata");
                handErrorMag(errorMsg);
                return false;
            }
        }
        // Both port values are read as soon as either port column is edited, so clearing one port
        // is caught when the other is already empty.
        if (1034 == business.getConfigID() && tableIndex == 0 && (curCol == SRCPORT_COL || curCol == DSTPORT_COL)) {
            Long lSrcPort = (Long) getNodeDataBean(tableIndex, curRow, SRCPORT_COL).getValue();
            Long lDstPort = (Long) getNodeDataBean(tableIndex, curRow, DSTPORT_COL).getValue();
            if(lSrcPort == null && lDstPort == null){
                String errorMsg = ResourceManager.getMessage(this.getClass(), "portCannotAllNull");
                handErrorMag(errorMsg);
                return false;
            }
        }
        return true;
    }


}
