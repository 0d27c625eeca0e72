/*
 * Paste action for the flow-upload table. It calls paste() on the open window and is enabled
 * whenever one or more rows are selected.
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
 * 实现批量粘贴背景表格中PON流量设备，当用户选中了PON流量后，该action可执行。<br>
 * 
 */
public class PasteAction extends AbstractFHTableAction {

    /**
     * 构造<br>
     * 
     */
    public PasteAction() {
        putValue(Action.NAME,
                NbBundle.getMessage(this.getClass(), "PasteAction"));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.getTable() == null) {
            return;
        }
        
        // If the window is not open, the click is silently ignored.
        final PmPonFlowUploadTopComponent tc = (PmPonFlowUploadTopComponent)NetBeansUtil.findTopComponent("PmPonFlowUploadTopComponent");
        
        if(tc != null) {
            tc.paste();
        }
    }

    /**
     * Enables both this instance and the returned context instance when the selection length is at
     * least 1. With nothing selected, both are disabled.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        Action action = super.createContextAwareInstance(actionContext);
        
        if (this.getTable().getSelectedRows().length >= 1) {
            action.setEnabled(true);
            this.setEnabled(true);
        } else {
            action.setEnabled(false);
            this.setEnabled(false);
        }
        return action;
    }
}
