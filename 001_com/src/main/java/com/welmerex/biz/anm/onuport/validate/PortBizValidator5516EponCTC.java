/*
 * Validates 5516 EPON services in CTC mode on top of the shared TLS, translation and QinQ rules. A
 * per-LAN cap of 16 applies to ONU types 941 and 988. A one-tag limit applies to the ONU types
 * ONUType reports. Non-FTTH ONUs get a cross-check between mode-1 and mode-3 VLAN ids. The
 * ONU-wide cap is 64 for 941/988 and 16 otherwise, enforced only for FTTH. canAdd mirrors these
 * caps so the UI stops before validation would fail.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.panels.ONUType;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.List;
import java.util.Map;

import lanmeza.onuport.PortBizBasic_5516;

public class PortBizValidator5516EponCTC extends PortBizValidator5516Basic<BaseDataBean> {
    
    public PortBizValidator5516EponCTC(ONUBizDataProvider dataProvider) {
        super(dataProvider);
    }

    @Override
    public boolean validateForLanRange(int portId, List<BaseDataBean> baseDataBeans) {
        if (!super.validateForLanRange(portId, baseDataBeans)) {
            return false;
        }
        
        int maxTotalCount = 16;
        int onuType = dataProvider.getOntBean().getType();
        
        // Only types 941 and 988 get this per-LAN cap of 16; the message is pushed without a port
        // id.
        if ((onuType == 941 || onuType == 988) && baseDataBeans.size() > maxTotalCount) {
            pushErrorMsg(bundleError.getString("lanServiceNumErrorMsg").replace("{count}", maxTotalCount + "")); //单个LAN口下业务最多支持{count}条
            return false;
        }
        
        if (ONUType.isCTCOneCastOneTagOnuType(dataProvider.getOntBean().getType())) {
            if (ONUPortUtils.numberOf5516PortBiz(baseDataBeans, 1, 0) > 1) {
                pushErrorMsg(portId, bundleError.getString("specialOnuOneTagErrorMsg")); //Tag业务只允许有一条
                return false;
            }
        }
        
        // Selectors 1 and 3 with -1 as the third argument, unlike the UnCTC validator, which
        // passes 0. A mode-1 bean fails when its VLAN id appears in the list built with 3, and a
        // mode-3 bean when its id appears in the list built with 1. Because isFTTH is tested
        // inside the loop, FTTH ONUs never fail this check.
        List<Short> vlanList1 = ONUPortUtils.get5516VlanIDs(baseDataBeans, 1, -1);
        List<Short> vlanList2 = ONUPortUtils.get5516VlanIDs(baseDataBeans, 3, -1);
        if (!vlanList1.isEmpty() && !vlanList2.isEmpty()) {
            for (BaseDataBean baseDataBean : baseDataBeans) {
                if (baseDataBean == null) continue;
                PortBizBasic_5516 basic = ONUPortUtils.get5516Basic(baseDataBean);
                if (!isFTTH && basic.vlanID != -1) {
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
        }
        
        return true;
    }

    @Override
    public boolean validateForOnuRange(Map<Integer, List<BaseDataBean>> mapPortBiz) {
        if (!super.validateForOnuRange(mapPortBiz)) {
            return false;
        }
        
        // Example: an FTTH ONU of type 941 may hold 64 services in total, and any other FTTH type
        // 16; non-FTTH ONUs have no total cap here.
        int maxTotalCount = 16;
        
        int onuType = dataProvider.getOntBean().getType();
        if (onuType == 941 || onuType == 988) {
            maxTotalCount = 64; //最大64条
        }
        
        if (isFTTH && ONUPortUtils.numberOfPortBiz(mapPortBiz) > maxTotalCount) {
            pushErrorMsg(bundleError.getString("onuServiceNumErrorTip").replace("{count}", maxTotalCount + "")); //ONU下业务最多只允许{count}条
            return false;
        }
        
        return true;
    }

    @Override
    public boolean canAdd(int lanNo, Map<Integer, List<BaseDataBean>> portMap) {
        int onuType = dataProvider.getOntBean().getType();
        // Types 941 and 988 are limited per LAN (16) whatever their FTTH flag; other types are
        // limited ONU-wide, and only when FTTH.
        if (onuType == 941 || onuType == 988) {
            if (ONUPortUtils.numberOfLanPortBiz(lanNo, portMap) >= 16) { //单个lan口下最多16条
                return false;
            }
            return true;
        }
        
        if (isFTTH && ONUPortUtils.numberOfPortBiz(portMap) >= 16) {
            return false;
        }
        
        return true;
    }

}
