/*
 * Converts the status column of a two-level table for config id 1365. afterEdit walks every parent
 * and child row and replaces each 65535 status with null. beforeSend reverses this, storing 65535
 * wherever the status is null before data is sent. Both methods ignore the parent's result and
 * return true.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * AN9600-10配置项1365 带外设置TSTA测试状态
 * 
 * 52施放格式：
 * 
 *         <index>100</index>
 *         <config>
 *         <configName>配置名称</configName>
 *         <showDevType>设备类型1,设备类型2</showDevType>
 *         <resName>资源文件key</resName>
 *         <extendValue>100001</extendValue>
 *         <extraHandle>com.welmerex.biz.anm.extrahandle.globeconfig.
 *         DefaultGlobHandler</extraHandle>
 *         <configIds>999</configIds>
 *         </config>
 * 
 */
public class SetTSTAOutlineTestStatusHandler extends DefaultHandler
{

    private static final int SLOT = 0;

    private static final int PORT = 1;

    private static final int TEST_TYPE = 2;

    private static final int STATUS = 3;

    @Override
    public int[] getConfigIds()
    {
        return new int[] { 1365 };
    }

    @Override
    public boolean preHandle()
    {
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        super.afterEdit(tableIndex, curRow, curCol);

        // Every row is swept on each edit, not only the edited one; the inner bound is table 1's
        // row count, reused for each row of table 0.
        for (int index1 = 0; index1 < getTableRowCount(0); index1++)
        {
            for (int index2 = 0; index2 < getTableRowCount(1); index2++)
            {

                NodeDataBean tcpSrcBean = getSecondNodeBean(index1, index2, STATUS);
                if (getNodeLongValue(tcpSrcBean) == 65535)
                {

                    // For example, a status of 65535 becomes null here and comes back as 65535 in
                    // beforeSend.
                    tcpSrcBean.setValue(null);

                }

            }

        }
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        // Runs the parent's send preparation first; its result does not change the true returned
        // below.
        super.beforeSend(sendToDevice, rows);

        for (int index1 = 0; index1 < getTableRowCount(0); index1++)
        {

            for (int index2 = 0; index2 < getTableRowCount(1); index2++)
            {

                NodeDataBean tcpSrcBean = getSecondNodeBean(index1, index2, STATUS);
                // Only cells whose raw value is null are filled, so statuses entered by the user
                // pass through unchanged.
                if (tcpSrcBean.getValue() == null)
                {
                    tcpSrcBean.setValue(65535);

                }

            }

        }

        return true;
    }

}
