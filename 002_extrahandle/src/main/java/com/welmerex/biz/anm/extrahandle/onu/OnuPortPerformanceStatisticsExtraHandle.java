/*
 * Adjusts ONU port performance statistics (config id 1205) on each data update. For the sub-table
 * rows of the selected main row, it sets the error packet count to 0. When both the test and CMCC
 * switches in PlatFormLoaderFilter are on, the error column sits two places further right. In that
 * case it also recomputes unicast counts for every sub-row of every main row: downstream unicast
 * is total minus broadcast minus multicast, and upstream unicast is computed the same way. The
 * superclass update runs last.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 *
 * 功能描述：ONU端口性能统计扩展类
 */
public class OnuPortPerformanceStatisticsExtraHandle extends AbstractExtraHandle {
    private final int configId = 1205; // 配置id
    /**
     * Base index of the error packet column. updateData adds 2 when both switches are on, so 39
     * becomes 41.
     */
    private int errMessageCol = 39; // 错误数据包列索引
    
    /**
     * Column indices in sub-table 1 that the unicast calculation reads and writes.
     */
    private int sendUnicastCol = 16; // 下行发送Unicast数据包列索引
    private int downTotalPacketsCol = 20; // 下行总数据包列索引
    private int downBroadcastPacektsCol = 21; // 下行广播数据包列索引
    private int downMultiPktsCol = 22; // 下行组播数据包列索引
    private int receiveUnicastCol = 17; // 上行接收单薄数据包列索引
    private int upTotalPacketsCol = 3; // 上行总数据包列索引
    private int upBroadcastPacektsCol = 4; // 上行广播数据包列索引
    private int upMultiPktsCol = 5; // 上行组播数据包列索引

    @Override
    public int getConfigId() {
        return configId;
    }

    /**
     * 更新数据接口方法
     */
    @Override
    public boolean updateData() {
        // Counts only the sub-table rows that belong to the currently selected main row, so the
        // error reset below touches that row's children and no others.
        int rowCount = getTableRowCount(1 ,new int[]{getSelectMainRow()});
        
        // 判断是否打开级联开关
        int errCol = errMessageCol;
        if (isTestEnabled()) {
            errCol += 2;
        }
        
        for (int i = 0; i < rowCount; i++) {
            // 设置错误包数量默认值为0
            NodeDataBean errMessageNode = getNodeDataBean(1, i, errCol, new int[]{getSelectMainRow()});
            // Missing cells are skipped rather than created.
            if (null != errMessageNode) {
                errMessageNode.setValue(0);
            }
        }

        if (isTestEnabled()) {
            int mainRowCount = getTableRowCount(0);
            // Unlike the error reset, this pass walks every main row and each of its sub-rows.
            for (int mainRowIndex = 0; mainRowIndex < mainRowCount; mainRowIndex++) {
                int subRowCount = getTableRowCount(1 ,new int[]{mainRowIndex});
                for (int subRowIndex = 0; subRowIndex < subRowCount; subRowIndex++) {
                    // 下行Unicast数据包 = 下行总数据包 - 下行广播数据包 - 下行组播数据包
                    NodeDataBean downTotalPacketsBean =
                            getNodeDataBean(1, subRowIndex,
                                    downTotalPacketsCol, new int[]{mainRowIndex});
                    NodeDataBean downBroadcastPacektsBean =
                            getNodeDataBean(1, subRowIndex,
                                    downBroadcastPacektsCol, new int[]{mainRowIndex});
                    NodeDataBean downMultiPktsBean =
                            getNodeDataBean(1, subRowIndex,
                                    downMultiPktsCol, new int[]{mainRowIndex});
                    // The unicast cell is written only when all three input cells exist; the
                    // target unicast cell is expected to exist as well.
                    if (null != downTotalPacketsBean
                            && null != downBroadcastPacektsBean
                            && null != downMultiPktsBean) {
                        NodeDataBean sendUnicastBean =
                                getNodeDataBean(1, subRowIndex,
                                        sendUnicastCol, new int[]{mainRowIndex});
                        // For example, a total of 1000, broadcast 100 and multicast 50 gives
                        // unicast 850. Each count must parse as a long, and the result is negative
                        // if the parts exceed the total.
                        sendUnicastBean.setValue(
                                Long.parseLong(downTotalPacketsBean.getValue().toString()) -
                                        Long.parseLong(downBroadcastPacektsBean.getValue().toString()) -
                                        Long.parseLong(downMultiPktsBean.getValue().toString()));
                    }
                    
                    // 上行Unicast数据包 = 上行总数据包 - 上行广播数据包 - 上行组播数据包
                    NodeDataBean upTotalPacketsBean =
                            getNodeDataBean(1, subRowIndex,
                                    upTotalPacketsCol, new int[]{mainRowIndex});
                    NodeDataBean upBroadcastPacektsBean =
                            getNodeDataBean(1, subRowIndex,
                                    upBroadcastPacektsCol, new int[]{mainRowIndex});
                    NodeDataBean upMultiPktsBean =
                            getNodeDataBean(1, subRowIndex,
                                    upMultiPktsCol, new int[]{mainRowIndex});
                    
                    if (null != upTotalPacketsBean
                            && null != upBroadcastPacektsBean
                            && null != upMultiPktsBean) {
                        // Uses the same formula as downstream. For example, total 500, broadcast
                        // 20 and multicast 30 give 450, and each count must parse as a long.
                        NodeDataBean receiveUnicastBean =
                                getNodeDataBean(1, subRowIndex,
                                        receiveUnicastCol, new int[]{mainRowIndex});
                        receiveUnicastBean
                                .setValue(Long.parseLong(upTotalPacketsBean
                                        .getValue().toString())
                                        - Long
                                                .parseLong(upBroadcastPacektsBean
                                                        .getValue().toString())
                                        - Long.parseLong(upMultiPktsBean
                                                .getValue().toString()));
                    }
                }
            }
        }

        return super.updateData();
    }

    /**
     * 检查PlatFormLoaderFilter中是否配置级联开关是否打开。
     * 
     * @return 级联开关打开返回true, 否则返回false
     */
    private boolean isTestEnabled() {
        // Both switches must be on; if either is off, the unicast recomputation and the column
        // shift are both skipped.
        return PlatFormLoaderFilter.isTestEnabled() && PlatFormLoaderFilter.isCMCCEnabled();
    }
}
