/*
 * Table action that opens the modal dialog for choosing objects for the current task in the batch
 * configuration window. createContextAwareInstance produces the instance that is actually shown.
 * Its label depends on whether the window's current operation is alarm sync, save to flash or
 * anything else, with an alternate label under WebSwing, and it is disabled while the window is
 * executing a task. actionPerformed resolves the window from the activated component if none is
 * held, then shows the dialog once the UI is ready.
 */
package com.welmerex.biz.anm.nebatchconfig.actions;

import com.welmerex.biz.anm.nebatchconfig.NeBatchConfigObjectSelectDialog;
import com.welmerex.biz.anm.nebatchconfig.NeBatchConfigTopComponent;
import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.webswing.WebSwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class NeBatchConfigObjectSelectAction extends AbstractFHTableAction {

    private NeBatchConfigTopComponent neBatchConfigTopComponent;
    /**
     * Only set through setType; both constructors use their input for the label alone.
     */
    private int type;//'2'：告警同步；'3':保存配置到Flash；其他：批量配置

    public NeBatchConfigObjectSelectAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "NeBatchConfigObjectSelectAction"));
        // Under WebSwing the label is replaced by the alternate resource key.
        if (WebSwingUtils.isWebSwing()) {
            putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "NeBatchConfigObjectSelectAction1"));
        }
    }

    public NeBatchConfigObjectSelectAction(int type) {
        if (type == 2) {
            putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "BatchSynAction"));
            if (WebSwingUtils.isWebSwing()) {
                putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "BatchSynAction1"));
            }
        } else if (type == 3) {
            putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "BatchSaveToFalshAction"));
            if (WebSwingUtils.isWebSwing()) {
                putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "BatchSaveToFalshAction1"));
            }
        } else {
            putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "NeBatchConfigObjectSelectAction"));
            if (WebSwingUtils.isWebSwing()) {
                putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "NeBatchConfigObjectSelectAction1"));
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Instances made by createContextAwareInstance start with no window, so the activated
        // TopComponent is cast and cached here.
        if (neBatchConfigTopComponent == null) {
            TopComponent tc = TopComponent.getRegistry().getActivated();
            neBatchConfigTopComponent = (NeBatchConfigTopComponent) tc;
        }
        // The modal dialog is created once the UI is ready and receives the cached window.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                NeBatchConfigObjectSelectDialog dialog = new NeBatchConfigObjectSelectDialog(WindowUtil.getMainFrame(), neBatchConfigTopComponent);
                dialog.setModal(true);
                dialog.setVisible(true);
            }
        });
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        boolean isEnable = true;
        // Without a table no instance is offered.
        if (this.getTable() == null) {
            return null;
        }
        boolean isExecutingTask = false;
        TopComponent tc = TopComponent.getRegistry().getActivated();

            NeBatchConfigObjectSelectAction instanceAction;

                // The window found here is stored on this template instance, not on the returned
                // one. The operation held by the window's node picks the label: 2 for alarm sync,
                // 3 for save to flash, 1 otherwise. With no batch window active, the default
                // constructor's label is used.
                if (tc != null && tc instanceof NeBatchConfigTopComponent) {
                    neBatchConfigTopComponent = (NeBatchConfigTopComponent) tc;
                    isExecutingTask = neBatchConfigTopComponent.getNode().isExecutingTask();
                    if (neBatchConfigTopComponent.getNode().getOperation() instanceof NeBatchAlmSynNmAction) {
                        instanceAction = new NeBatchConfigObjectSelectAction(2);
                    } else if (neBatchConfigTopComponent.getNode().getOperation() instanceof NeBatchSaveCfgToFlashAction) {
                        instanceAction = new NeBatchConfigObjectSelectAction(3);
                    } else {
                        instanceAction = new NeBatchConfigObjectSelectAction(1);
                    }
                } else {
                    instanceAction = new NeBatchConfigObjectSelectAction();
                }
            // isEnable is always true here, so the instance is enabled exactly when no task is
            // executing.
            instanceAction.setEnabled((isEnable && !isExecutingTask));
            return instanceAction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
