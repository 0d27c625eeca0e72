/*
 * Action that opens a batch-modify dialog over the configuration table of an import-by-rule dialog
 * rather than over the main window. The owning dialog is supplied through setDialog, and the
 * action is gated by the same operation id as the other pre-configuration actions.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onupreconfig.components.BatchModifyPreCfgDialog;
import com.welmerex.biz.anm.onupreconfig.components.ImportByRuleDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class BatchModifyPreCfgAction extends AbstractNmAction {

    /**
     * Source of the table to modify; it must be set through setDialog before actionPerformed runs.
     */
    private ImportByRuleDialog parentDialog;

    public BatchModifyPreCfgAction() {
        this.putValue(Action.NAME,
                ResourceManager.getMessage(this.getClass(), "BatchModifyPreCfgAction"));
        this.putValue("IconURL", "/com/welmerex/biz/anm/onupreconfig/images/batchModify.png");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The new dialog is parented to whatever component is current and is handed the parent
        // dialog's table.
        BatchModifyPreCfgDialog batchModifydialog = new BatchModifyPreCfgDialog(WindowUtil.getCurrentComponent(),
                parentDialog.getConfigTable());
        batchModifydialog.showDialog();
    }

    public ImportByRuleDialog getDialog() {
        return parentDialog;
    }

    public void setDialog(ImportByRuleDialog dialog) {
        this.parentDialog = dialog;
    }

    @Override
    public String getName() {

        return ResourceManager.getMessage(this.getClass(), "BatchModifyPreCfgAction");
    }

    @Override
    public boolean isEnabled() {

        return CurrentUser.isHasPermission(getOperationId());
    }

    public int getOperationId() {

        return 800086;
    }

}
