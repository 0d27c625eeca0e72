/*
 * Subclass of PortBizPanel whose constructor only forwards to the superclass. Each of the four
 * overridden methods, initComponents, layoutComponents, produceNewDataBean and getBean, throws
 * UnsupportedOperationException. Any caller that triggers component creation, layout or bean
 * production on this panel therefore gets that exception instead of components or a bean.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

public class PortBiz5116CTCUnQinQPanel extends PortBizPanel<BaseDataBean> {

    public PortBiz5116CTCUnQinQPanel(int displayMode, OntBean bean) {
        super(displayMode, bean);
    }

    @Override
    protected void initComponents() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void layoutComponents() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected BaseDataBean produceNewDataBean(Number serviceIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public BaseDataBean getBean() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
