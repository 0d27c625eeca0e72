/*
 * Copy action for the flow-upload table. It calls copy() on the open window and is enabled only
 * when exactly one row is selected.
 */
package com.welmerex.biz.anm.ponflowswitch.action;

import com.welmerex.biz.anm.ponflowswitch.component.PmPonFlowUploadTopComponent;
import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.util.NetBeansUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 实现复制背景表格中PON流量设备，当用户只选中了一个PON流量时，该action可执行。<br>
 * 
 */
public class CopeAction extends AbstractFHTableAction {

    /**
     * 构造<br>
     * 
     */
    public CopeAction() {
        putValue(Action.NAME,
                NbBundle.getMessage(this.getClass(), "CopeAction"));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.getTable() == null) {
            return;
        }
        
        // If the window is not open, the click is silently ignored.
        final PmPonFlowUploadTopComponent tc = (PmPonFlowUploadTopComponent)NetBeansUtil.findTopComponent("PmPonFlowUploadTopComponent");
        
        if(tc != null) {
            tc.copy();
        }
    }

    /**
     * Sets the same state on the returned context instance and on this instance, so both follow
     * the latest selection. Zero rows, or two or more, disable them.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        Action action = super.createContextAwareInstance(actionContext);
        
        if (this.getTable().getSelectedRows().length == 1) {
            action.setEnabled(true);
            this.setEnabled(true);
        } else {
            action.setEnabled(false);
            this.setEnabled(false);
        }
        return action;
    }
}
