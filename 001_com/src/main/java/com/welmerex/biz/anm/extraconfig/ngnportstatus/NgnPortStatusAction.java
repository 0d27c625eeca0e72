/*
 * Opens the port status view from a business template action: it gives config id 4351 and
 * operation type 0 to the base class. It builds a NgnPortStatusTopComponent around the business
 * bean that the base class holds.
 */
package com.welmerex.biz.anm.extraconfig.ngnportstatus;

import com.welmerex.biz.core.swing.AbstractBizTemplateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class NgnPortStatusAction extends AbstractBizTemplateAction {

    private final int configID = 4351;

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    }

    @Override
    protected int getConfigId() {
        return this.configID;
    }

    @Override
    protected JComponent createBizComponent() {
        return new NgnPortStatusTopComponent(getBusinessBean());
    }

    @Override
    protected int getOperType() {
        return 0;
    }
}
