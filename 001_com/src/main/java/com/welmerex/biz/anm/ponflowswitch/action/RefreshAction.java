/*
 * Table action that asks the open flow-upload window to reload its data. It does nothing when no
 * table is bound.
 */
package com.welmerex.biz.anm.ponflowswitch.action;

import com.welmerex.biz.anm.ponflowswitch.component.PmPonFlowUploadTopComponent;
import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.util.NetBeansUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * 刷新
 * 
 */
public class RefreshAction extends AbstractFHTableAction {

    /**
     * 构造<br>
     * 
     */
    public RefreshAction() {
        putValue(Action.NAME,
                NbBundle.getMessage(this.getClass(), "RefreshAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.getTable() == null) {
            return;
        }
        
        // If the window is not open, there is nothing to refresh and the call is skipped.
        PmPonFlowUploadTopComponent tc = (PmPonFlowUploadTopComponent)NetBeansUtil.findTopComponent("PmPonFlowUploadTopComponent");
        
        if(tc != null) {
            tc.refresh();
        }
    }

}
