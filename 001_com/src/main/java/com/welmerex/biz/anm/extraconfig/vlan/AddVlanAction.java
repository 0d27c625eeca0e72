/*
 * Supplies what the inherited action needs to open the batch VLAN window: a window built on an
 * AddVlanDataBox around the business bean, two fixed identifiers, and a bean whose incremental
 * type is UNAVAILABLE.
 */
package com.welmerex.biz.anm.extraconfig.vlan;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.IncrementalType;

import org.openide.windows.TopComponent;

public class AddVlanAction extends AbstractBizConfigAction {

    private static final long serialVersionUID = 6514190070256343756L;

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        AddVlanDataBox dataBox = new AddVlanDataBox(business);
        return new AddVlanComponent(dataBox);
    }

    @Override
    protected int getConfigId() {
        return 2897;
    }

    @Override
    protected int getOperType() {
        return 4542;
    }

    @Override
    protected BusinessBean createBean() {
        BusinessBean createBean = super.createBean();
        // Whatever incremental type the inherited createBean set is replaced here.
        createBean.setIncrementalType(IncrementalType.UNAVAILABLE);
        return createBean;
    }

}
