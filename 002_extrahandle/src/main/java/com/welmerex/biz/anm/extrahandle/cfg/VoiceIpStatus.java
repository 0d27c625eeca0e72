/*
 * For configuration 1663, locks columns of table 0 according to the IP mode in column 2 of each
 * row whenever updateData runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * ipv4/ipv6 状态字段的配置
 * 
 * 
 */
public class VoiceIpStatus extends AbstractExtraHandle
{

    public final static int CONFIG_ID = 1663;

    private int tableIndex = 0;

    // 表格中" IP获取模式"列的索引
    private int ipConfigMode = 2;

    // 表格中"第2DNS服务器地址"列的索引
    private int secondDnsIp = 11;

    // 表格中"获得DHCP授权时间（年月日时）"列的索引
    private int dhcpLeaseObtained = 13;

    // 表格中"DHCP授权过期时间（年月日时）"列的索引
    private int dhcpLeaseExpired = 14;

    @Override
    public int getConfigId()
    {
        return CONFIG_ID;
    }

    @Override
    public boolean updateData()
    {
        boolean rtnValue = true;
        TableDataBean tableData = this.getPageData().getTableData(this.tableIndex);
        for (int i = 0; i < tableData.getRowCount(); i++)
        {
            // 遍历表格所有行，按IP获取模式置可编辑性
            NodeDataBean nodeData = tableData.getNodeData(i, this.ipConfigMode);

            // Values are compared with Long constants, so a value held as another numeric type
            // matches none of the cases and leaves its row unchanged.
            if ((nodeData != null) && (nodeData.getValue() != null))
            {
                // Mode 0 locks columns 11 to 14, mode 1 locks 11 to 13, mode 2 locks only 14, and
                // any other value locks nothing.
                if (nodeData.getValue().equals(0L))
                {
                    // 手工配置，其余不可输入
                    setColsEditable(this.tableIndex, i, this.secondDnsIp, this.dhcpLeaseExpired,
                        false);
                }
                else if (nodeData.getValue().equals(1L))
                {
                    // PPPOE授权，第2DNS服务器地址至获得DHCP授权时间列不可输入
                    setColsEditable(this.tableIndex, i, this.secondDnsIp, this.dhcpLeaseObtained,
                        false);

                }
                else
                {
                    // DHCP授权，仅DHCP授权过期时间列不可输入
                    if (nodeData.getValue().equals(2L))
                    {
                        // Only non-editable settings are applied here, so a column locked for an
                        // earlier mode is not unlocked by this method.
                        setColsEditable(this.tableIndex, i, this.dhcpLeaseExpired,
                            this.dhcpLeaseExpired, false);
                    }
                }
            }

        }

        // Always true; no check here can fail the update.
        return rtnValue;
    }

}
