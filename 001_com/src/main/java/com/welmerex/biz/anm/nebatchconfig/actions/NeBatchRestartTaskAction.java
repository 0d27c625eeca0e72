/*
 * Table action that re-runs the batch task for the NEs ticked in the batch configuration table. It
 * finds the enclosing batch window by walking up from the table, collects the ticked NE ids and
 * asks for confirmation, with a stronger warning above 50 NEs. It then asks the window's node to
 * refresh data for those ids. The context-aware instance is enabled only when no task is executing
 * and the node reports that a restart is allowed.
 */
package com.welmerex.biz.anm.nebatchconfig.actions;

import com.welmerex.biz.anm.nebatchconfig.NeBatchConfigObjectSelectDialog;
import com.welmerex.biz.anm.nebatchconfig.NeBatchConfigTableModel;
import com.welmerex.biz.anm.nebatchconfig.NeBatchConfigTopComponent;
import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JOptionPane;

import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

public class NeBatchRestartTaskAction extends AbstractFHTableAction {

    /**
     * Message texts come from the object select dialog's bundle.
     */
    private final ResourceBundle bundle = ResourceManager.getBundle(NeBatchConfigObjectSelectDialog.class);
    private NeBatchConfigTopComponent neBatchConfigTopComponent;

    public NeBatchRestartTaskAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "NeBatchRestartTaskAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.getTable() == null) {
            return;
        }

        // The window is found by walking the table's parents, so the action does nothing when the
        // table is not inside a batch window.
        Object obj = MiscUtils.lookupParent(getTable(), NeBatchConfigTopComponent.class);
        if (obj == null || !(obj instanceof NeBatchConfigTopComponent)) {
            return;
        }

        neBatchConfigTopComponent = (NeBatchConfigTopComponent) obj;
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> selectedNeIdList = new ArrayList<Integer>();
                NeBatchConfigTableModel model = neBatchConfigTopComponent.getNode().getModel();
                int rowCount = model.getRowCount();
                // Each row holds the NE id in column 0 and the ticked flag in column 1. For
                // example, rows (7, true) and (9, false) give the list [7].
                for (int row = 0; row < rowCount; row++) {
                    boolean isSelected = (Boolean) model.getValueAt(row, 1);
                    int neId = (Integer) model.getValueAt(row, 0);

                    if (isSelected) {
                        selectedNeIdList.add(neId);
                    }
                }

                int selectNodeNum = selectedNeIdList.size();
                // Zero ticked NEs shows a notice and stops. From 1 to 50 NEs get the ordinary
                // confirmation text, and 51 or more get the large-selection text. Only a return
                // value of 0 continues.
                if (selectNodeNum == 0) {
                    JOptionPane.showMessageDialog(WindowUtil.getCurrentDialog(), bundle.getString("neNotSelected"));
                    return;
                } else if (selectNodeNum <= 50) {
                    int value = JideOptionPaneFactory.createConfirmDialog(bundle.getString("writeDeviceInfoAlarm"));
                    if (value != 0) {
                        return;
                    }
                } else {
                    int value = JideOptionPaneFactory.createConfirmDialog(bundle.getString("neSelectedMoreThan50"));
                    if (value != 0) {
                        return;
                    }
                }
                // The ticked ids are handed to the node together with a false flag.
                neBatchConfigTopComponent.getNode().refreshData(selectedNeIdList, false);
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
        boolean isEnableRestarted = false;
        Object obj = MiscUtils.lookupParent(getTable(), NeBatchConfigTopComponent.class);
        if (obj != null && (obj instanceof NeBatchConfigTopComponent)) {
            neBatchConfigTopComponent = (NeBatchConfigTopComponent) obj;
            isExecutingTask = neBatchConfigTopComponent.getNode().isExecutingTask();
            isEnableRestarted = neBatchConfigTopComponent.getNode().isEnableRestarted();
        }

        // The superclass builds the instance, then enablement is set from the window's state. It
        // stays disabled if no batch window encloses the table.
        Action instanceAction = super.createContextAwareInstance(actionContext);
        instanceAction.setEnabled((isEnable && !isExecutingTask && isEnableRestarted));
        return instanceAction;
    }
}
