/*
 * Adds loop-check handling for configuration 17230 to the switch extra-action framework: editing
 * opens a LoopCheckConfigDialog, and the table's popup menu gains a reset-port item. The reset
 * path reads the rows selected in the component's first table and writes them to the device
 * through the inherited data box. It reports start, success or failure in the component's message
 * area. Both the data box and the component are inherited state, so reset does nothing until the
 * base class has set them.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.loopback;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.dialog.LoopCheckConfigDialog;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.AbstactSwitchExtraAction;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

public class LoopCheckConfigAction extends AbstactSwitchExtraAction {

    @Override
    public void modifyAction(GeneralConfigComponent component) {
        LoopCheckConfigDialog extraDialog = new LoopCheckConfigDialog(component, true);
        extraDialog.showDialog();
    }

    @Override
    public ConfiguraController createController(BusinessBean busines) {
        return new ConfiguraController(busines);
    }

    protected int getConfigId() {
        return 17230;
    }

    @Override
    public List<AbstractAction> getPopmenuActions() {
        // The reset item is appended after the inherited entries, so it appears last in the menu.
        List<AbstractAction> operations = super.getPopmenuActions();

        AbstractAction resetPortAction = new AbstractAction(resource.getString("resetPort")) { //$NON-NLS-1$

                @Override
                public void actionPerformed(ActionEvent e) {
                    resetPortStatus();
                }
            };
        operations.add(resetPortAction);
        return operations;

    }

    private void resetPortStatus() {
        // These inherited fields stay null until the action is bound to a view; resetting before
        // then is a silent no-op.
        if (switchDataBox == null || switchComponent == null) {
            return;
        }

        int[] rows = switchComponent.getTable(0).getSelectedRows();
        if (rows.length < 1) {
            JideOptionPaneFactory.createDetailsDialog(resource.getString("seletectEmpty")); //$NON-NLS-1$
            return;
        }

        switchComponent.printMessage(resource.getString("resetPort.start"), MessageBox.SEND); //$NON-NLS-1$

        // Row indices go to writeDevice exactly as getSelectedRows returns them, in view order;
        // the boolean result picks the success or notice message.
        if (switchDataBox.writeDevice(ClientInfoFactory.create(0), rows)) {
            switchComponent.printMessage(resource.getString("resetPort.success"), MessageBox.DEFAULT_TYPE); //$NON-NLS-1$
        } else {
            switchComponent.printMessage(resource.getString("resetPort.failed"), "{NOTICE}"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    @Override
    public boolean isEdit() {
        return true;
    }
}
