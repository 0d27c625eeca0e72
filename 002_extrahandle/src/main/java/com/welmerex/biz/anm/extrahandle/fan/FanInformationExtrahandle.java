/*
 * Rescales the fan speed readings in the first table of the page before they are shown. Each row's
 * column-1 value is read as a Long, multiplied by 0.1, and written back as a decimal string. The
 * base updateData then decides whether the business continues.
 */
package com.welmerex.biz.anm.extrahandle.fan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.math.BigDecimal;

/**
 * 风扇信息查询的业务扩展处理类
 */
public class FanInformationExtrahandle extends AbstractExtraHandle {

    /**
     * 风扇转速所在列
     */
    private static final int FAN_SPEED_COL = 1;

    @Override
    public int getConfigId() {
        return 18006;
    }

    /**
     * 业务扩展类型updateData，将DWORD类型的风扇转速乘以
     * 0.1.
     *
     * @return return true=业务继续，false=拒绝业务
     */
    @Override
    public boolean updateData() {

        NodeDataBean tableData = getPageData().getTableData(0).getNodeData();
        // The factor is built from the string "0.1", so BigDecimal holds it exactly. A raw speed
        // of 1234 becomes 123.4, and the cell then holds the string "123.4".
        BigDecimal bigDecimal = new BigDecimal("0.1");
        for (NodeDataBean rowDataBean : tableData.getNodes()) {
            NodeDataBean fanSpeedNode = rowDataBean.getChildAt(FAN_SPEED_COL);
            //DWORD类型
            Long value = (Long) fanSpeedNode.getValue();
            // A cell value that is not a Long fails the cast above with ClassCastException. A null
            // value fails here when it is unboxed for the constructor.
            BigDecimal bigDecimal1 = new BigDecimal(value);
            fanSpeedNode.setValue(bigDecimal.multiply(bigDecimal1).toString());
        }
        return super.updateData();
    }
}
