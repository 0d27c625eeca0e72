/*
 * Abstract Swing panel for editing a rule bean: it stores the display mode and the AN5516 flag for
 * subclasses, makes setBean a no-op by default, and leaves getBean and getRuleSize to subclasses.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import javax.swing.JPanel;

public abstract class PortBindRulePanel<T extends BaseDataBean> extends JPanel {

    protected int displayMode;
    protected boolean isAN5516;

    public PortBindRulePanel(int displayMode, boolean isAN5516) {
        this.displayMode = displayMode;
        this.isAN5516 = isAN5516;
    }

    public void setBean(BaseDataBean bean) {
    }

    public abstract BaseDataBean getBean();

    public abstract int getRuleSize();
}
