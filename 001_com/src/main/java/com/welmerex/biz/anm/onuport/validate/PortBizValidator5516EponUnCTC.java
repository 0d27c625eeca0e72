/*
 * Validates 5516 EPON services outside CTC mode, with beans typed as the UnCTC service class. Its
 * rules follow the CTC validator: a per-LAN cap of 16 for types 941 and 988, a mode-1 versus
 * mode-3 VLAN cross-check, and an ONU-wide cap of 64 or 16 for FTTH ONUs. It differs in three
 * ways: the cross-check ignores the FTTH flag, ONU types 939 and 932 have their own ONU-wide
 * service caps, and canAdd's total cap of 16 applies to every other ONU type.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;

import java.util.List;
import java.util.Map;

import lanmeza.onuport.PortBizBasic_5516;
import lanmeza.onuport.PortBiz_5516_EPONUnCTC;

public class PortBizValidator5516EponUnCTC extends PortBizValidator5516Basic<PortBiz_5516_EPONUnCTC>  {
    
    public PortBizValidator5516EponUnCTC(ONUBizDataProvider dataProvider) {
        super(dataProvider);
    }

    @Override
    public boolean validateForLanRange(int portId, List<PortBiz_5516_EPONUnCTC> baseDataBeans) {
        if (!super.validateForLanRange(portId, baseDataBeans)) {
            return false;
        }
        
        int maxTotalCount = 16;
        int onuType = dataProvider.getOntBean().getType();
        
        if ((onuType == 941 || onuType == 988) && baseDataBeans.size() > maxTotalCount) {
            pushErrorMsg(bundleError.getString("lanServiceNumErrorMsg").replace("{count}", maxTotalCount + "")); //单个LAN口下业务最多支持{count}条
            return false;
        }
        
        // The third selector argument here is 0, where the CTC and V4 validators pass -1.
        List<Short> vlanList1 = ONUPortUtils.get5516VlanIDs(baseDataBeans, 1, 0);
        List<Short> vlanList2 = ONUPortUtils.get5516VlanIDs(baseDataBeans, 3, 0);
        if (!vlanList1.isEmpty() && !vlanList2.isEmpty()) {
            for (PortBiz_5516_EPONUnCTC baseDataBean : baseDataBeans) {
                if (baseDataBean == null) continue;
                // The basic block is read straight from the bean's field rather than through
                // ONUPortUtils. Beans with VLAN id -1 are skipped before the mode test.
                PortBizBasic_5516 basic = baseDataBean.biascData;
                if (basic.vlanID == -1) continue;
                
                if (basic.cvlanMode == 1) {
                    if (vlanList2.contains(basic.vlanID)) {
                        pushErrorMsg(portId, bundleError.getString("transparentSeriveVlanIDErrorMsg")); //透传模式的业务VLANID不能相同
                        return false;
                    }
                } else if (basic.cvlanMode == 3) {
                    if (vlanList1.contains(basic.vlanID)) {
                        pushErrorMsg(portId, bundleError.getString("transparentSeriveVlanIDErrorMsg")); //透传模式的业务VLANID不能相同
                        return false;
                    }
                }
            }
        }
        
        return true;
    }

    @Override
    public boolean validateForOnuRange(Map<Integer, List<PortBiz_5516_EPONUnCTC>> mapPortBiz) {
        if (!super.validateForOnuRange(mapPortBiz)) {
            return false;
        }
        
        int maxTotalCount = 16;
        
        int onuType = dataProvider.getOntBean().getType();
        if (onuType == 941 || onuType == 988) {
            maxTotalCount = 64; //最大64条
        }
        
        if (isFTTH && ONUPortUtils.numberOfPortBiz(mapPortBiz) > maxTotalCount) {
            pushErrorMsg(bundleError.getString("onuServiceNumErrorTip").replace("{count}", maxTotalCount + "")); //ONU下业务最多只允许{count}条
            return false;
        }
        
        // Counted over the whole ONU with arguments -1 and 0 before the type is known. Example:
        // four such services on type 939 exceed its limit of 3; three on type 932 exceed its limit
        // of 2.
        int singleBroadCastNum = ONUPortUtils.numberOf5516PortBiz(mapPortBiz, -1, 0);
        if (onuType == 939 && singleBroadCastNum > 3) {
            pushErrorMsg(bundleError.getString("castServiceNumErrorMsg1")); //最多只允许3条
            return false;
        }
        
        if (onuType == 932 && singleBroadCastNum > 2) {
            pushErrorMsg(bundleError.getString("castServiceNumErrorMsg2")); //最多只允许2条
            return false;
        }
        
        return true;
    }

    @Override
    public boolean canAdd(int lanNo, Map<Integer, List<PortBiz_5516_EPONUnCTC>> portMap) {
        int onuType = dataProvider.getOntBean().getType();
        if (onuType == 941 || onuType == 988) {
            if (ONUPortUtils.numberOfLanPortBiz(lanNo, portMap) >= 16) { //单个lan口下最多16条
                return false;
            }
            return true;
        }
        
        // Unlike the CTC validator, this total cap of 16 applies whether or not the ONU is FTTH.
        if (ONUPortUtils.numberOfPortBiz(portMap) >= 16) { //16条后不能再新增业务了
            return false;
        }
        
        return true;
    }

}
