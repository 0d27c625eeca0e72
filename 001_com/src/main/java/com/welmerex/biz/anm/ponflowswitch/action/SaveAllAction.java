/*
 * Table action that saves all pending PON flow upload changes by passing the request to the top
 * component registered as "PmPonFlowUploadTopComponent". Its context-aware copy is enabled from
 * the modification flag of the top component that contains the table.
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
 * 保存所有
 *
 */
public class SaveAllAction extends AbstractFHTableAction {
    
    public SaveAllAction() {
        putValue(Action.NAME, NbBundle.getMessage(this.getClass(), "SaveAllAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e){
        // Without a bound table there is nothing to save, so the click is ignored.
        if (this.getTable() == null){
            return;
        }
        // The save target is looked up by its registered id rather than from the table's parent
        // chain; if no such component is open, nothing happens.
        PmPonFlowUploadTopComponent tc = (PmPonFlowUploadTopComponent)NetBeansUtil
                .findTopComponent("PmPonFlowUploadTopComponent");
        if (tc != null){
            tc.saveAll();
        }
    }
    
    @Override
    public Action createContextAwareInstance(Lookup actionContext){
        Action instanceAction = super.createContextAwareInstance(actionContext);
        PmPonFlowUploadTopComponent tc = MiscUtils
                .lookupParent(this.getTable(), PmPonFlowUploadTopComponent.class);
        // If the table has no enclosing top component, the new instance keeps whatever enabled
        // state the superclass gave it.
        if (tc != null){
            instanceAction.setEnabled(tc.isMoidfy());
        }
        return instanceAction;
    }
    
}
