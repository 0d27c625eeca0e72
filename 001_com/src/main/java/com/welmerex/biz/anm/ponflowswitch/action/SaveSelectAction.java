/*
 * Table action that saves only the selected PON flow upload rows by calling saveSelected on the
 * registered top component. Its context-aware copy is enabled only when rows are selected and the
 * enclosing top component reports that a selected row was modified.
 */
package com.welmerex.biz.anm.ponflowswitch.action;

import com.welmerex.biz.anm.ponflowswitch.component.PmPonFlowUploadTopComponent;
import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.NetBeansUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 保存选中
 *
 */
public class SaveSelectAction extends AbstractFHTableAction {

    public SaveSelectAction() {
        putValue(Action.NAME, NbBundle.getMessage(this.getClass(), "SaveSelectAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.getTable() == null) {
            return;
        }
        PmPonFlowUploadTopComponent tc = (PmPonFlowUploadTopComponent)NetBeansUtil
                .findTopComponent("PmPonFlowUploadTopComponent");
        if (tc != null) {
            tc.saveSelected();
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        // With no table there is no selection to inspect, so the superclass instance is returned
        // unchanged.
        if (this.getTable() == null) {
            return super.createContextAwareInstance(actionContext);
        }
        PmPonFlowUploadTopComponent tc = MiscUtils
                .lookupParent(this.getTable(), PmPonFlowUploadTopComponent.class);
        Action instanceAction = super.createContextAwareInstance(actionContext);
        // All three conditions must hold, so an empty selection disables the action even when
        // other rows are dirty.
        if (this.getTable().getSelectedRows().length > 0 && tc != null
                && tc.isSelectRowModify()) {
            instanceAction.setEnabled(true);
            // Both the context instance and this shared action are updated, so the two stay in the
            // same enabled state.
            setEnabled(true);
        }
        else {
            instanceAction.setEnabled(false);
            setEnabled(false);
        }

        return instanceAction;
    }
}
