/*
 * Opens or focuses the OLT MAC address tab in the element's current inner workspace. If a tab with
 * the same title already exists, it is simply selected. Otherwise the VLAN version in the
 * element's DeviceCapabilityBean decides which top component to build. That component gets a new
 * BusinessBean carrying the NE ID as both element ID and object ID, plus the operator ID. It is
 * then initialised and opened under the shared title.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;

public class OltMacAddressTableAction extends AbstractNmAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        String title = OltMacAddressTopComponent.ACTION_NAME;

        TabbedContainer tabbedContainer = NmWindowManager.getDefault()
                .getNmFrame(getNeId()).getCurrentInnerWorkSpace();
        // An index of -1 means no tab with this title exists yet.
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        if (index > -1) {
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else {
            // Missing capability data counts as version 0.
            int hasCapability = 0;
            DeviceCapabilityBean cap = NmWindowManager.getDefault().getNmFrame(getNeId()).getObjectService().getData(
                    DeviceCapabilityBean.class);
            if (cap != null && cap.getCapability() != null) {
                hasCapability = cap.getCapability().getVlanVersion();
            }
            // Version 0 opens OltMacAddressTopComponent and version 1 opens the V4 component. Any
            // other version opens nothing. Both components use the same title, so later clicks
            // select whichever one is open.
            if (hasCapability == 0) {
                OltMacAddressTopComponent oltMacAddressTopComponent = new OltMacAddressTopComponent();
                BusinessBean businessBean = new BusinessBean();
                businessBean.setNeID(getNeId());
                businessBean.setObjectID(getNeId());
                businessBean.setCmdPrivOperId(this.getOperId());
                oltMacAddressTopComponent.setBusinessBean(businessBean);
                // init runs after setBusinessBean, because the component's queries read that bean.
                oltMacAddressTopComponent.init();
                TabbConUtil.openTab(tabbedContainer, title,
                        oltMacAddressTopComponent);
            } else if (hasCapability == 1) {
                OltMacAddressV4NewTopComponent oltMacAddressV4TopComponent = new OltMacAddressV4NewTopComponent();
                BusinessBean businessBean = new BusinessBean();
                businessBean.setNeID(getNeId());
                businessBean.setObjectID(getNeId());
                businessBean.setCmdPrivOperId(this.getOperId());
                oltMacAddressV4TopComponent.setBusinessBean(businessBean);
                oltMacAddressV4TopComponent.init();
                TabbConUtil.openTab(tabbedContainer, title,
                        oltMacAddressV4TopComponent);
            }

        }
    }

}
