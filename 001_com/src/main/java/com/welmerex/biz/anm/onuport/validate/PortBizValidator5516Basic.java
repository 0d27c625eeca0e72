/*
 * Shared base for 5516-family port-service validators, generic in the bean type so subclasses can
 * narrow it. It resolves the FTTH flag once for subclasses. It adds a per-LAN rule that at most
 * one service enables TLS. It also adds per-service VLAN-translation and QinQ completeness rules,
 * handled in a V4 branch and a plain branch. Subclasses call these through super before adding
 * their own count and VLAN rules.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.List;

import org.openide.util.Lookup;

import lanmeza.onuport.PortBizBasic_5516;
import lanmeza.onuport.PortBizBasic_5516_V4;
import lanmeza.onuport.PortBiz_5516_EPONV4;

public abstract class PortBizValidator5516Basic<T extends BaseDataBean> extends AbstractPortBizValidator<T> {
    
    /**
     * Computed once in the constructor from the ONU type and read by every subclass.
     */
    protected boolean isFTTH;
    
    public PortBizValidator5516Basic(ONUBizDataProvider dataProvider) {
        super(dataProvider);
        
        ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        isFTTH = cmStaticDataProvider.isFtthOnt(dataProvider.getOntBean().getType());
    }

    @Override
    public boolean validateForLanRange(int portId, List<T> baseDataBeans) {
        if (!super.validateForLanRange(portId, baseDataBeans)) {
            return false;
        }
        
        // One flag covers both bean kinds, so one V4 bean and one plain bean that both set tls to
        // 1 still fail on the second.
        boolean hasTLS = false;
        
        for (BaseDataBean baseDataBean : baseDataBeans) {
            if (baseDataBean == null) {
                continue;
            }
            // The V4 test comes first, so a bean matching both types is read through the V4
            // accessor.
            if (baseDataBean instanceof PortBizBasic_5516_V4) {
                PortBizBasic_5516_V4 basicV4 = ONUPortUtils.get5516BasicV4(baseDataBean);
                if (basicV4.tls == 1) {
                    if (hasTLS) {
                        pushErrorMsg(portId, bundleError.getString("tlsErrorMsg")); //TLS只能开通一次
                        return false;
                    } else {
                        hasTLS = true;
                    }
                }
            } else if (baseDataBean instanceof PortBizBasic_5516) {
                PortBizBasic_5516 basic = ONUPortUtils.get5516Basic(baseDataBean);
                if (basic.tls == 1) {
                    if (hasTLS) {
                        pushErrorMsg(portId, bundleError.getString("tlsErrorMsg")); //TLS只能开通一次
                        return false;
                    } else {
                        hasTLS = true;
                    }
                }
            }
        }
        
        return true;
    }

    @Override
    public boolean validateForPortBizRange(int portId, T baseDataBean) {
        if (!super.validateForPortBizRange(portId, baseDataBean)) {
            return false;
        }
        
        // A null service passes once the inherited check has passed.
        if (baseDataBean == null) {
            return true;
        }
        
        // Both branches apply the same four rules through different accessors; only EPON V4
        // service beans take the V4 branch, and everything else is read as a plain basic block.
        if (baseDataBean instanceof PortBiz_5516_EPONV4) {
            PortBizBasic_5516_V4 basic = ONUPortUtils.get5516BasicV4(baseDataBean);
            // Setting tls to 1 exempts a service from both C-VLAN checks. Example: translation
            // state 1, tls 0 and vlanID -1 fails; the same values with tls 1 pass.
            if (basic.bTranslateState == 1 && basic.tls != 1 && basic.vlanID == -1) {
                pushErrorMsg(portId, bundleError.getString("cVLANEmptyErrorMsg1")); //VLAN翻译时，C-Vlan不能为无效值
                return false;
            }
            
            if (basic.cvlanMode == 1 && basic.tls != 1 && basic.vlanID == -1) {
                pushErrorMsg(portId, bundleError.getString("cVLANEmptyErrorMsg2")); //C-VLAN为无效值时，不能选择为指定VLAN方式
                return false;
            }
            
            // The translated value is required only when serviceType is 0 and translation is on.
            if (basic.serviceType == 0 && basic.isTranslateState() && basic.translateValue == -1) {
                pushErrorMsg(portId, bundleError.getString("tranvidEmptyErrorMsg")); //VLAN翻译时，tranvid不能为无效值
                return false;
            }
            
            // With QinQ enabled, all three QinQ parameters must be set; any one left at -1 fails.
            if (basic.bQinQState == 1) { //开启QinQ
                if (basic.qinqTPID == -1 || basic.qinqSvlanId == -1 || basic.qinqServiceName == -1) {
                    pushErrorMsg(portId, bundleError.getString("qinQParameterEmptyErrorMsg")); 
                    //QinQ参数必须全部设置
                    return false;
                }
            }
        } else {
            PortBizBasic_5516 basic = ONUPortUtils.get5516Basic(baseDataBean);
            // A plain bean without a basic block passes; the V4 branch has no such early return.
            if (basic == null) {
                return true;
            }
            if (basic.bTranslateState == 1 && basic.tls != 1 && basic.vlanID == -1) {
                pushErrorMsg(portId, bundleError.getString("cVLANEmptyErrorMsg1")); //VLAN翻译时，C-Vlan不能为无效值
                return false;
            }
            
            if (basic.cvlanMode == 1 && basic.tls != 1 && basic.vlanID == -1) {
                pushErrorMsg(portId, bundleError.getString("cVLANEmptyErrorMsg2")); //C-VLAN为无效值时，不能选择为指定VLAN方式
                return false;
            }
            
            if (basic.serviceType == 0 && basic.isTranslateState() && basic.translateValue == -1) {
                pushErrorMsg(portId, bundleError.getString("tranvidEmptyErrorMsg")); //VLAN翻译时，tranvid不能为无效值
                return false;
            }
            
            if (basic.bQinQState == 1) { //开启QinQ
                // This branch tests the QinQ service name as a string through its getter, while
                // the V4 branch compares a numeric field with -1.
                if (basic.qinqTPID == -1 || basic.qinqSvlanId == -1 || basic.getqinqServiceName().equals("")) {
                    pushErrorMsg(portId, bundleError.getString("qinQParameterEmptyErrorMsg")); 
                    //QinQ参数必须全部设置
                    return false;
                }
            }
        }
        
        return true;
    }

    
}
