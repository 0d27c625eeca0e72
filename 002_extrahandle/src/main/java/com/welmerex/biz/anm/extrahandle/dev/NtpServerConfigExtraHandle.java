/*
 * Manages the NTP server page, configuration 3332. Each row of table 0 carries a broadcast switch,
 * and table 1 holds that row's server addresses. Editing the switch, or moving to a row in table
 * 0, makes the first field of table 1 editable only when the switch is on, and in general
 * configuration also allows adding rows to table 1 only then. Before sending it rejects any row
 * whose broadcast is on but which has no server rows. In general configuration it then reads
 * configuration 3331 and rejects the send if the client's broadcast is on too.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class NtpServerConfigExtraHandle extends AbstractExtraHandle {

    public static final int SWITCH_COL = 0;

    public int getConfigId() {
        return 3332;
    }

    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        ConfigType configType = business.getConfigType();
        // The switch column is shifted by getColIndexOffset, so in global configuration curCol is
        // compared with 2 rather than 0.
        if (tableIndex == 0 && curCol == SWITCH_COL + getColIndexOffset(tableIndex)) {
            getFieldElement(1, 0).setEditable(isBroadCastOpen(curRow));
            if (ConfigType.GENERAL_CONFIG.equals(configType)) {
                getTableElement(1).setCanAddRow(isBroadCastOpen(curRow));
            }
        }
        return true;
    }

    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {

        ConfigType configType = business.getConfigType();

        // Repeats the afterEdit update when the selected row of table 0 changes, so table 1
        // follows that row's switch.
        if (tableIndex == 0) {
            getFieldElement(1, 0).setEditable(isBroadCastOpen(row));
            if (ConfigType.GENERAL_CONFIG.equals(configType)) {
                getTableElement(1).setCanAddRow(isBroadCastOpen(row));
            }
        }

        return true;
    }

    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // 如果某行广播打开并且服务器地址表为空，则不允许下发，给出提示
        for (int row = 0; row < getTableRowCount(0); row++) {
            int serverCount = getTableRowCount(1, row);
            if (isBroadCastOpen(row) && serverCount == 0) {
                String errorMsg = ResourceManager.getMessage(this.getClass(), "mustConfigServerIP");
                this.handErrorMag(errorMsg);
                return false;
            }
        }

        // 通用配置
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG)
            return true;
        // Only row 0's switch decides whether the client configuration is checked.
        if (!isBroadCastOpen(0))
            return true;
        ConfigurationBean con = new ConfigurationBean();
        // 读NTP客户端配置
        ErrorCode error = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3331, business.getNeID(), business.getNeID(), -1, -1), con);
        if (!ErrorCodeUtil.isSuccess(error)) {
            this.handErrorMag(error.toString());
            return false;
        }
        TableDataBean table = con.getPageData().getTableData(0);
        if (table != null && table.getNodeData() != null) {
            // Column 2 of row 0 in the client configuration's first table is the client's
            // broadcast switch, the same cell the client page checks. A positive value blocks the
            // send; missing data lets it through.
            NodeDataBean clientBroadCast = table.getNodeData(0, 2);
            if (clientBroadCast != null && clientBroadCast.getValue() instanceof Long) {
                Long value = (Long) clientBroadCast.getValue();
                if (value > 0) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "cantOpenBroadCastMeanwhile");
                    this.handErrorMag(errorMsg);
                    return false;
                }
                else
                    return true;
            }
            else
                // 没读取到数据
                return true;
        }
        else
            // 没读取到数据
            return true;
    }

    private boolean isBroadCastOpen(int row) {
        // Reads column 0 through getNodeDataBeanByGeneralIndex. A positive Long means on; null or
        // any other value means off.
        NodeDataBean serverBroadCast = getNodeDataBeanByGeneralIndex(0, row, SWITCH_COL);
        if (serverBroadCast != null && serverBroadCast.getValue() instanceof Long) {
            Long value = (Long) serverBroadCast.getValue();
            return value > 0 ? true : false;
        }
        else
            return false;
    }

    @Override
    protected int getColIndexOffset(int tableIndex) {
        // In global configuration table 0 is offset by two columns. Other tables, and general
        // configuration, get no offset.
        if (business.getConfigType() == ConfigType.GLOBAL_CONFIG && tableIndex == 0) {
            return 2;
        }
        return 0;
    }

    @Override
    protected int getTableIndexOffset() {
        return 0;
    }

}
