/*
 * Validates 5516 EPON V4 services on top of the shared TLS, translation and QinQ rules. Each LAN
 * port may hold at most 32 services. ONU types that ONUType reports as one-tag allow at most one
 * tag service. A mode-1 versus mode-3 VLAN cross-check applies regardless of FTTH. No ONU-wide
 * rules are added, and canAdd enforces the same 32-per-LAN limit so additions stop at the
 * validation boundary.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.panels.ONUType;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.List;
import java.util.Map;

import lanmeza.onuport.PortBizBasic_5516_V4;

public class PortBizValidator5516EponV4 extends PortBizValidator5516Basic<BaseDataBean> {
    
    public PortBizValidator5516EponV4(ONUBizDataProvider dataProvider) {
        super(dataProvider);
    }

    @Override
    public boolean validateForLanRange(int portId, List<BaseDataBean> baseDataBeans) {
        if (!super.validateForLanRange(portId, baseDataBeans)) {
            return false;
        }
        
        // A null list skips this size check; the cap of 32 matches canAdd, which refuses the 33rd
        // addition.
        if ((baseDataBeans != null) && (baseDataBeans.size() > 32)) {
            pushErrorMsg(portId, bundleError.getString("serviceNumErrorMsg"));
            return false;
        }
        
        if (ONUType.isCTCOneCastOneTagOnuType(dataProvider.getOntBean().getType())) {
            if (ONUPortUtils.numberOf5516PortBiz(baseDataBeans, 1, 0) > 1) {
                pushErrorMsg(portId, bundleError.getString("specialOnuOneTagErrorMsg")); //Tag业务只允许有一条
                return false;
            }
        }
        
        // Beans whose VLAN id is -1 are skipped. A mode-1 bean fails when its id is in the list
        // built with selector 3, and a mode-3 bean when its id is in the list built with selector
        // 1.
        List<Short> vlanList1 = ONUPortUtils.get5516VlanIDs(baseDataBeans, 1, -1);
        List<Short> vlanList2 = ONUPortUtils.get5516VlanIDs(baseDataBeans, 3, -1);
        if (!vlanList1.isEmpty() && !vlanList2.isEmpty()) {
            for (BaseDataBean baseDataBean : baseDataBeans) {
                if (baseDataBean == null) continue;
                PortBizBasic_5516_V4 basic = ONUPortUtils.get5516BasicV4(baseDataBean);
                if (basic.vlanID == -1) {
                    continue;
                }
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
    public boolean validateForOnuRange(Map<Integer, List<BaseDataBean>> mapPortBiz) {
        // Adds nothing beyond the inherited ONU-wide check, so V4 ONUs have no total service cap
        // from this validator.
        return super.validateForOnuRange(mapPortBiz);
    }

    @Override
    public boolean canAdd(int lanNo, Map<Integer, List<BaseDataBean>> portMap) {
        // A LAN number with no list yet can always receive a service; the limit does not depend on
        // ONU type or the FTTH flag.
        List<BaseDataBean> currentBases = portMap.get(lanNo);
        if (currentBases != null && currentBases.size() >= 32) { //单个lan口业务最多32个
            return false;
        }
        return true;
    }

}
