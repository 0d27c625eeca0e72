/*
 * Validates multicast group address ranges in table 1 of configuration 5725. After either the
 * begin or the end address column is edited, both addresses must belong to the same family, judged
 * by the presence of ':'. The begin address must also be numerically no greater than the end
 * address. Errors are reported through localized messages that show the 1-based row number.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.math.BigInteger;
import java.util.ResourceBundle;

public class PacketConfigExtraHandler extends AbstractExtraHandle {
    private final static int GROUP_ADDRESS_BEGIN =0;
    private final static int GROUP_ADDRESS_END =1;
    /**
     * The bundle must provide the keys IpAddrConflict and IpAddrRelation, each containing a {row}
     * placeholder.
     */
    private ResourceBundle resource = ResourceManager.getBundle(PacketConfigExtraHandler.class);
    @Override
    public int getConfigId() {
        return 5725;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol){
        if (tableIndex  == 1 && (GROUP_ADDRESS_BEGIN == curCol|| GROUP_ADDRESS_END ==curCol )){
            NodeDataBean inetModeBean1 = getNodeDataBeanByGeneralIndex(tableIndex, curRow, GROUP_ADDRESS_BEGIN, getSelectMainRow());
            NodeDataBean inetModeBean2 = getNodeDataBeanByGeneralIndex(tableIndex, curRow, GROUP_ADDRESS_END, getSelectMainRow());
            // Only this path defers to the superclass; every later path returns its own result
            // without calling super.afterEdit.
            if(inetModeBean1.getValue() == null || inetModeBean2.getValue() == null){
                return super.afterEdit(tableIndex,curRow,curCol);
            }
            String addrNodeValueBegin = inetModeBean1.getValue().toString();//ipv4-ipv6
            String addrNodeValueEnd = inetModeBean2.getValue().toString();//ipv4-ipv6
            // While either address is still empty the edit is accepted unchecked.
            if (addrNodeValueBegin.equals("") || addrNodeValueEnd.equals("")) {
                return true;
            }
            // One address with ':' and one without is a family mismatch. Row 0 is reported as "1"
            // because curRow + 1 is used.
            if ((addrNodeValueBegin.contains(":") && !addrNodeValueEnd.contains(":") )||(!addrNodeValueBegin.contains(":") && addrNodeValueEnd.contains(":"))) {
                handErrorMag(resource.getString("IpAddrConflict").replace("{row}",
                                                                          curRow + 1 + ""));
                return false;
            }

            // The first five characters of each value are dropped before numeric conversion, so a
            // value shorter than five characters throws here.
            addrNodeValueBegin = addrNodeValueBegin.substring(5, addrNodeValueBegin.length());
            BigInteger ipBeginBigInt = IPUtil.stringToBigInt(addrNodeValueBegin);
            addrNodeValueEnd = addrNodeValueEnd.substring(5, addrNodeValueEnd.length());
            BigInteger ipEndBigInt = IPUtil.stringToBigInt(addrNodeValueEnd);
            // Equal addresses pass; only a begin address strictly greater than the end address is
            // rejected.
            if (ipBeginBigInt.compareTo(ipEndBigInt)>0) {
                handErrorMag(resource.getString("IpAddrRelation").replace("{row}",
                                                                          curRow + 1 + ""));
                return false;
            }
        }
        return true;

    }

}
