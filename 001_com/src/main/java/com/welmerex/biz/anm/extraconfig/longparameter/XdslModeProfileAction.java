/*
 * Opens the template page for config 5716 with operation type 4510, showing an
 * XdslModeProfileComponent over a data box wrapping the current business bean.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.AbstractBizTemplateAction;

import javax.swing.JComponent;

public class XdslModeProfileAction extends AbstractBizTemplateAction{

    protected int getConfigId() {
        return 5716;
    }

    protected int getOperType() {
        return 4510;
    }

    protected JComponent createBizComponent() {
        return new XdslModeProfileComponent(new BusinessDataBox(getBusinessBean()));
    }

}
