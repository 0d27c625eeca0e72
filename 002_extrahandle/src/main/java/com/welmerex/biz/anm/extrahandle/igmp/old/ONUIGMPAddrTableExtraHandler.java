/*
 * Sets starting values for the first row of the ONU IGMP address page. When the CTCC flag is
 * enabled, it also rewrites every address in table 1 to begin with "ff1e". preHandle takes the
 * first slot choice as the row's slot, passes that slot to the inherited port-column helper for
 * the PON column, and sets the ONU number to 1. updateData walks table 1 once for each row of
 * table 0.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.math.BigInteger;

/**
 * 配置3069的扩展处理
 */
public class ONUIGMPAddrTableExtraHandler extends AbstractExtraHandle
{
    public static final int CONFIG_ID = 3069;

    public static final int COL_SLOT_NO = 0;

    public static final int COL_PON_NO = 1;

    public static final int COL_ONU_NO = 2;

    @Override
    public int getConfigId()
    {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle()
    {
        boolean rtnValue = true;

        AbstractCellModel cellModel = (configuration.getPageElement().getTableElement(0)
                .getFieldElements().get(COL_SLOT_NO)).getCellModel();
        if (cellModel != null && cellModel instanceof SelectCellModel)
        {
            // 获取槽位号
            Integer slotNo = (Integer)((SelectCellModel)cellModel).getItems().get(0);
            getNodeDataBean(0, 0, COL_SLOT_NO).setValue(slotNo);

            // 获取pon号和onu号
            setPortColumnCellModelAndValue(0, 0, COL_PON_NO, slotNo);
            getNodeDataBean(0, 0, COL_ONU_NO).setValue(1);
        }

        return rtnValue;
    }
    
    /**
     * 电信版本下，所有组播地址前缀改为ff1e
     */
    @Override
    public boolean updateData()
    {
        boolean rtnValue = true;
        
        if (PlatFormLoaderFilter.isCTCCEnabled())
        {
            int rowCount = getTableRowCount(0);
            for(int i = 0; i < rowCount; i++)
            {
                // The row count of table 1 is fetched with index i, and the same i is passed as
                // the last index to getNodeDataBean to read each address.
                for(int j = 0; j < getTableRowCount(1, i); j++)
                {
                    NodeDataBean addrNode = getNodeDataBean(1, j, 0, i);
                    if(addrNode != null && addrNode.getValue() != null)
                    {
                        String addrNodeValue = addrNode.getValue().toString();
                        BigInteger ipBigInt = IPUtil.stringToBigInt(addrNodeValue);
                        String ipString = IPUtil.bigIntToString(false, ipBigInt);
                        // Everything before the first colon is replaced; for example
                        // "ff0e:0:0:0:0:0:0:1" becomes "ff1e:0:0:0:0:0:0:1".
                        ipString = "ff1e" + ipString.substring(ipString.indexOf(":"));
                        addrNode.setValue(ipString);
                    }
                }
            }
        }
        
        return rtnValue;
    }
}
