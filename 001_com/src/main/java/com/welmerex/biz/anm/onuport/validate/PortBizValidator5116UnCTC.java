/*
 * Checks port services on ONUs of the 5116 family outside CTC mode at three scopes: the whole ONU,
 * one LAN port, and one service, plus a pre-add gate. Each validate method first defers to the
 * inherited check and stops on its own first failed rule, pushing one localized message and
 * returning false. Rules depend on two values fixed per provider: whether the ONU type is FTTH
 * (set once in the constructor) and the numeric ONU type read on each call. ONU-wide messages are
 * pushed without a port id; LAN and service messages carry the port id.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

import lanmeza.onuport.BandwidthThree;
import lanmeza.onuport.PortBizBasic_5116;

public class PortBizValidator5116UnCTC extends AbstractPortBizValidator<BaseDataBean> {
    
    /**
     * Looked up once at construction from the ONU type, so a provider whose ONU type changes
     * afterwards keeps the old value.
     */
    protected boolean isFTTH;
    
    public PortBizValidator5116UnCTC(ONUBizDataProvider dataProvider) {
        super(dataProvider);
        
        // The static-data service comes from the NetBeans global Lookup, so it has to be
        // registered before any validator is built.
        ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        isFTTH = cmStaticDataProvider.isFtthOnt(dataProvider.getOntBean().getType());
    }

    @Override
    public boolean validateForOnuRange(Map<Integer, List<BaseDataBean>> mapPortBiz) {
        if (!super.validateForOnuRange(mapPortBiz)) {
            return false;
        }
        
        // This FTTH cap of 16 across all LAN ports pairs with canAdd below, which stops new
        // additions once the total reaches 16.
        if (isFTTH && ONUPortUtils.numberOfPortBiz(mapPortBiz) > 16) {
            pushErrorMsg(bundleError.getString("onuServiceNumErrorMsg")); //业务数量不能大于16
            return false;
        }
        
        int type = dataProvider.getOntBean().getType();
        // For these two ONU types, the count that numberOf5116PortBiz returns for arguments -1 and
        // 0 is capped at 2 across the whole ONU.
        if (type == 939 || type == 932) {
            if (ONUPortUtils.numberOf5116PortBiz(mapPortBiz, -1, 0) > 2) {
                pushErrorMsg(bundleError.getString("castServiceNumErrorMsg3")); //业务数量不能大于2
                return false;
            }
        }
        
        return true;
    }

    @Override
    public boolean validateForLanRange(int portId, List<BaseDataBean> baseDataBeans) {
        if (!super.validateForLanRange(portId, baseDataBeans)) {
            return false;
        }
        
        // For non-FTTH ONUs the 16-service cap is per LAN port; FTTH ONUs are capped ONU-wide in
        // validateForOnuRange instead.
        if (!isFTTH && (baseDataBeans != null) && (baseDataBeans.size() > 16)) {
            pushErrorMsg(portId, bundleError.getString("serviceNumErrorMsg")); //业务数量不能大于16
            return false;
        }
        
        if (isFTTH) {
            // Builds two VLAN id lists with selector arguments 1 and 3. The bean-by-bean scan runs
            // only when both lists are non-empty. A bean in mode 1 or 3 with a valid C-VLAN fails
            // when its id is found in both lists.
            List<Short> vlanList1 = ONUPortUtils.get5116VlanIDs(baseDataBeans, 1, 0);
            List<Short> vlanList2 = ONUPortUtils.get5116VlanIDs(baseDataBeans, 3, 0);
            if (!vlanList1.isEmpty() && !vlanList2.isEmpty()) {
                for (BaseDataBean baseDataBean : baseDataBeans) {
                    if (baseDataBean == null) continue;
                    PortBizBasic_5116 basic = ONUPortUtils.get5116Basic(baseDataBean);
                    if (basic.cVlanID == -1) continue;
                    if (basic.cvlanMode == 1 || basic.cvlanMode == 3) {
                        if (vlanList1.contains(basic.cVlanID) && vlanList2.contains(basic.cVlanID)) {
                            pushErrorMsg(portId, bundleError.getString("transparentSeriveVlanIDErrorMsg")); //透传模式的业务VLANID不能相同
                            return false;
                        }
                    }
                }
            }
        }
        
        int type = dataProvider.getOntBean().getType();
        if (type == 939 || type == 932) {
            // For the same two ONU types, each LAN port may hold at most one service counted with
            // arguments -1 and 0; the ONU-wide limit for that count is 2.
            if (ONUPortUtils.numberOf5116PortBiz(baseDataBeans, -1, 0) > 1) {
                pushErrorMsg(portId, bundleError.getString("oneUnicastServiceErrorMsg")); //单播业务数量不能大于1
                return false;
            }
        }
        
        if (type == 940 || type == 943) {
            // Each later bean is compared with the first bean of the list. Example: C-VLANs 100,
            // 100, 200 make only the third bean need a non-empty classification rule set. The
            // first bean's own rules are never checked, and the whole check is skipped when its
            // basic block is null.
            List<BaseDataBean> tagSingleBroadcastList = ONUPortUtils.get5116DataBeans(baseDataBeans, 1, 0); //tag单播
            if (tagSingleBroadcastList.size() > 1) {
                PortBizBasic_5116 basic5116 = ONUPortUtils.get5116Basic(tagSingleBroadcastList.get(0));
                if (basic5116 != null) {
                    for (int i = 1; i < tagSingleBroadcastList.size(); i++) {
                        PortBizBasic_5116 tempBasic = ONUPortUtils.get5116Basic(tagSingleBroadcastList.get(i));
                        if (tempBasic.cVlanID != basic5116.cVlanID) {
                            if (tempBasic.classficationRule == null || tempBasic.classficationRule.rules == null 
                                    || tempBasic.classficationRule.rules.length == 0) {
                                pushErrorMsg(portId, bundleError.getString("serviceClassfyEmptyErrorMsg")); //vlan分类规则不能为空
                                return false;
                            }
                        }
                    }
                }
            }
        }
        
        if (isFTTH) {
            // FTTH LAN ports accept at most one service counted with arguments 1 and 0. This runs
            // after the type-specific checks, so their messages take precedence.
            if (ONUPortUtils.numberOf5116PortBiz(baseDataBeans, 1, 0) > 1) {
                pushErrorMsg(portId, bundleError.getString("fttbOneTagErrorMsg")); //tag业务数只能为1
                return false;
            }
        }
        
        return true;
    }

    @Override
    public boolean validateForPortBizRange(int portId, BaseDataBean baseDataBean) {
        if (!super.validateForPortBizRange(portId, baseDataBean)) {
            return false;
        }
        
        // A null service has nothing more to check here and passes once the inherited check has
        // passed.
        if (baseDataBean == null) {
            return true;
        }
        
        PortBizBasic_5116 basic = ONUPortUtils.get5116Basic(baseDataBean);
        
        // With VLAN translation on (state 1), both the C-VLAN and the translated value must differ
        // from -1. The C-VLAN is tested first, so it decides which message is shown.
        if (basic.bTranslateState == 1 && basic.cVlanID == -1) {
            pushErrorMsg(portId, bundleError.getString("cVLANEmptyErrorMsg1")); //VLAN翻译时，C-Vlan不能为无效值
            return false;
        }
        
        if (basic.bTranslateState == 1 && basic.translateValue == -1) {
            pushErrorMsg(portId, bundleError.getString("tranvidEmptyErrorMsg1")); //VLAN翻译时，tranvid不能为无效值
            return false;
        }
        
        BandwidthThree bandThree = ONUPortUtils.get5116BandwidthThree(baseDataBean);
        // FTTH only: the upstream maximum may equal the guaranteed rate or must exceed it by at
        // least 256. Example: max 1000 and min 800 gives 200, which fails; 1000 and 1000 gives 0,
        // which passes; max below min gives a negative difference, which also fails.
        if (isFTTH && bandThree != null) {
            int diff = bandThree.upMAXAllowedBandwidth - bandThree.upMINGuaranteedBandwidth;
            if (diff != 0 && diff < 256) {
                pushErrorMsg(portId, bundleError.getString("bandWidthErrorMsg")); //最大带宽与保证带宽不相等时，差值不能小于256
                return false;
            }
        }
        
        return true;
    }

    @Override
    public boolean canAdd(int lanNo, Map<Integer, List<BaseDataBean>> portMap) {
        boolean canAdd = true;
        // Non-FTTH ONUs are never blocked here; their per-LAN cap is enforced only at validation
        // time.
        if (isFTTH && ONUPortUtils.numberOfPortBiz(portMap) >= 16) {
            canAdd = false; //16个业务后不能再添加了
        }
        return canAdd;
    }

}
