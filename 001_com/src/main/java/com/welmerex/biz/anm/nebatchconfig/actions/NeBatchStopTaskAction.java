/*
 * Table action that stops the batch task running in the enclosing batch configuration window.
 * actionPerformed finds that window from the table's parents and calls stopTask on its node once
 * the UI is ready. createContextAwareInstance enables the instance only while the node reports a
 * task executing.
 */
package com.welmerex.biz.anm.nebatchconfig.actions;

import com.welmerex.biz.anm.nebatchconfig.NeBatchConfigTopComponent;
import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

public class NeBatchStopTaskAction extends AbstractFHTableAction {

    private NeBatchConfigTopComponent neBatchConfigTopComponent;

    public NeBatchStopTaskAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "NeBatchStopTaskAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.getTable() == null) {
            return;
        }

        // Without an enclosing batch window the click is ignored.
        Object obj = MiscUtils.lookupParent(getTable(), NeBatchConfigTopComponent.class);
        if (obj == null || !(obj instanceof NeBatchConfigTopComponent)) {
            return;
        }

        neBatchConfigTopComponent = (NeBatchConfigTopComponent) obj;
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

            @Override
            public void run() {
                neBatchConfigTopComponent.getNode().stopTask();
            }
        });
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        boolean isEnable = true;
        if (this.getTable() == null) {
            return null;
        }
        boolean isExecutingTask = false;
        Object obj = MiscUtils.lookupParent(getTable(), NeBatchConfigTopComponent.class);
        if (obj != null && (obj instanceof NeBatchConfigTopComponent)) {
            neBatchConfigTopComponent = (NeBatchConfigTopComponent) obj;
            isExecutingTask = neBatchConfigTopComponent.getNode().isExecutingTask();
        }

        Action instanceAction = super.createContextAwareInstance(actionContext);
        // The reverse of the restart and object-select actions: enabled only during execution, and
        // disabled when no batch window encloses the table.
        instanceAction.setEnabled((isEnable && isExecutingTask));
        return instanceAction;
    }
}
