/*
 * Generic config view whose only change is plugging in ArpTableDeleteOperactionBuilder, so popup
 * menu operations, including delete, use the ARP-specific flow.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;

public class ArpTableDeleteComponent extends GeneralConfigComponent {

    public ArpTableDeleteComponent(BusinessDataBox box) {
        super(box);
    }

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        return new ArpTableDeleteOperactionBuilder(this);
    }
}
