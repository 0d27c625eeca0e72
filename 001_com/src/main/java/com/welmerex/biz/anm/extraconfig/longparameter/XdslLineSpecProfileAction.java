/*
 * Opens the business template window for this configuration, supplying a
 * XdslLineSpecProfileComponent built from the current business bean in a BusinessDataBox, along
 * with fixed configuration and operation identifiers.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.AbstractBizTemplateAction;

import javax.swing.JComponent;

/**
 * 专用配置文件配置窗口
 * 
 * 
 */
public class XdslLineSpecProfileAction extends AbstractBizTemplateAction {

    @Override
    protected int getConfigId() {
        return 5717;
    }

    @Override
    protected JComponent createBizComponent() {
        return new XdslLineSpecProfileComponent(new BusinessDataBox(getBusinessBean()));
    }

    @Override
    protected int getOperType() {
        return 4510;
    }
}
