/*
 * Limits which ports may be chosen as uplink ports for configuration 2266. preHandle passes the NE
 * id, the port column's field element from table 0 and a PortFilter to
 * AnmTableExtraHandleUtil.resetVlanUplinkPortByFilter, and returns that call's result. PortFilter
 * decides for each port from its type id alone.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * The Class UplinkPortDefaultVlanExtraHandle.
 * 
 */
public class UplinkPortDefaultVlanExtraHandle extends AbstractExtraHandle {

    /**
     * Never reassigned, so the port column is always read from the first table.
     */
    private int tableIndex1 = 0;

    /** @category 端口列索引. */
    public static final int PORT_NO = 0;

    /** @category 配置编号. */
    public static final int CONFIGID = 2266;

    /**
     * get bizConfigId.
     *
     * @return  the {@link #CONFIGID}
     */
    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    /**
     * Pre handle
     *
     * @return true, if successful
     */
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();

        // Because rtnValue starts as true, the `&=` makes the method's result exactly the utility
        // call's result.
        rtnValue &= AnmTableExtraHandleUtil.resetVlanUplinkPortByFilter(business
            .getNeID(), getFieldElement(tableIndex1, PORT_NO), new PortFilter(), errorList);

        return rtnValue;
    }

    /**
     * 按照端口类型过滤端口
     * 
     *
     */
    private class PortFilter implements IPortFilter {

        // 根据端口类型过滤
        public boolean shouldFilter(PortBean bean) {

            Integer portType = bean.getPortTypeId();
            // Returns false only for the three listed type ids and true for every other id. For
            // example, type 1069 gives false and type 1000 gives true. A null type id also gives
            // true, because contains(null) finds no match in this list.
            return !Arrays.asList(2096,
            1069, 1125).contains(
                portType);
        }
    }
}
