/*
 * Delete action for the flow-upload table. It calls delete() on the open window, which works on
 * the current selection, and is enabled whenever at least one row is selected.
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
 * 实现批量删除背景表格中PON流量设备，当用户选中了PON流量后，该action可执行。<br>
 * 
 */
public class DeleteAction extends AbstractFHTableAction {

    /**
     * 构造<br>
     * 
     */
    public DeleteAction() {
        putValue(Action.NAME,
                NbBundle.getMessage(this.getClass(), "DeleteAction"));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.getTable() == null) {
            return;
        }
        
        // If the window is not open, nothing is deleted and no error is shown.
        final PmPonFlowUploadTopComponent tc = (PmPonFlowUploadTopComponent)NetBeansUtil.findTopComponent("PmPonFlowUploadTopComponent");
        
        if(tc != null) {
            tc.delete();
        }
    }

    /**
     * Any non-empty selection enables both this instance and the returned context instance. An
     * empty selection (length 0) disables both.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        Action action = super.createContextAwareInstance(actionContext);
        
        if (this.getTable().getSelectedRows().length > 0) {
            action.setEnabled(true);
            this.setEnabled(true);
        } else {
            action.setEnabled(false);
            this.setEnabled(false);
        }
        return action;
    }
}
