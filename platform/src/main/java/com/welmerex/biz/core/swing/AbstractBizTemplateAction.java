package com.welmerex.biz.core.swing;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;

import org.openide.windows.TopComponent;

/**
 * Opens a template config page of the action's NE in a window of its own: the business names the
 * page (config id, operations) and the NE; the subclass builds the page's component for it.
 */
public abstract class AbstractBizTemplateAction extends AbstractNmAction {

    private static final long serialVersionUID = 1L;

    protected BusinessBean businessBean;

    protected abstract int getConfigId();

    protected abstract int getOperType();

    /** The page's component, built for {@link #getBusinessBean()}. */
    protected abstract JComponent createBizComponent();

    /** The business of the page being opened. */
    public BusinessBean getBusinessBean() {
        return businessBean;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        businessBean = createBusinessBean();
        JComponent component = createBizComponent();
        TopComponent window;
        if (component instanceof TopComponent) {
            window = (TopComponent) component;
        } else {
            window = new TopComponent();
            window.setLayout(new BorderLayout());
            window.add(component, BorderLayout.CENTER);
        }
        window.setName(businessBean.getConfigName());
        window.open();
        window.requestActive();
    }

    private BusinessBean createBusinessBean() {
        BusinessBean bean = new BusinessBean();
        bean.setNeID(getNeId());
        bean.setNeType(getNe().getNeType());
        bean.setObjectID(getNeId());
        bean.setConfigType(ConfigType.GENERAL_CONFIG);
        bean.setConfigID(getConfigId());
        bean.setConfigName(String.valueOf(getValue(NAME)).replace("&", ""));
        bean.setOperType(getOperType());
        bean.setIncrementalType(getOperType() % 8192 / 4096 == 1 ? IncrementalType.ALL_DATA : IncrementalType.UNAVAILABLE);
        bean.setCmdPrivOperId(getOperId());
        return bean;
    }
}
