/*
 * Window action for service path restoration. getTopComponent sets the action's "Name" from the
 * shared video quality bundle, builds a business bean with the inherited createBean, wraps it in a
 * BusinessDataBox and a ServicePathRestorationTopComponent, and returns that component.
 */
package com.welmerex.biz.anm.iptv.restoration;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.awt.Color;

import javax.swing.BorderFactory;

import org.openide.windows.TopComponent;

public class ServicePathRestoration extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        BusinessDataBox dataBox = new BusinessDataBox(business);
        return new ServicePathRestorationTopComponent(dataBox);
    }

    public TopComponent getTopComponent() {
        this.putValue("Name", ResourceManager.getMessage(VideoQualitySurveillanceTopComponent.class,"restorationTopComponent"));
        BusinessBean businessBean = createBean();
        final TopComponent createTopComponent = createTopComponent(businessBean);
        // Each call builds a new component, so the white line border is applied to every returned
        // instance.
        createTopComponent.setBorder(BorderFactory.createLineBorder(Color.WHITE));
        return createTopComponent;
    }

    @Override
    protected int getConfigId() {
        return 1995;
    }

    @Override
    protected int getOperType() {
        return 160;
    }
}
