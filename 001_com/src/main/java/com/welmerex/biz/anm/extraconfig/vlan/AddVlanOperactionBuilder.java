package com.welmerex.biz.anm.extraconfig.vlan;

import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.manager.ResourceManager;
import java.awt.event.ActionEvent;

/**
 * The operations of the batch VLAN add page: the standard ones, with add through the VLAN dialog, plus
 * copying a row of table 0 and pasting it over the selected rows.
 */
public class AddVlanOperactionBuilder extends GeneralOperactionBuilder {

    private CopyRowsAction copyRowsAction;
    private PasteRowsAction pasteRowsAction;

    public AddVlanOperactionBuilder(GeneralConfigComponent component) {
        super(component);
    }

    /** Adds row copy and paste to the popup menu. */
    @Override
    protected void initFieldCopyOperation() {
        popupMenu.addSeparator();
        super.initFieldCopyOperation();
        copyRowsAction = new CopyRowsAction();
        pasteRowsAction = new PasteRowsAction();
        addPopupMenuItem(copyRowsAction);
        addPopupMenuItem(pasteRowsAction);
        popupMenu.addSeparator();
    }

    /** Add asks for the VLANs, their tag mode and the ports in the VLAN dialog and merges them into the page. */
    @Override
    public void add(GeneralConfigComponent component) {
        component.stopTableEditing();
        if (component instanceof AddVlanComponent) {
            AddVlanData data = new AddVlanDialog(component.getBusinessBean().getNeID()).showDialog();
            if (data != null) {
                ((AddVlanComponent) component).addData(data);
                updateOperations(component);
            }
        }
    }

    /** Copy needs table 0 selected; paste also needs a copied row. */
    @Override
    public void updateOperations(AbstractConfigComponent configComponent) {
        super.updateOperations(configComponent);
        if (configComponent instanceof AddVlanComponent && copyRowsAction != null) {
            AddVlanComponent comp = (AddVlanComponent) configComponent;
            boolean enable = comp.getSelectTableIndex() == 0;
            copyRowsAction.setEnabled(enable);
            pasteRowsAction.setEnabled(enable && comp.hasCopyIndexs());
        }
    }

    private static String text(String key) {
        return ResourceManager.getMessage(AddVlanOperactionBuilder.class, key);
    }

    private class CopyRowsAction extends AbstractOperactionBuilder.Operation {

        CopyRowsAction() {
            super(text("CopyRowsAction"), null, null, true);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (getComponent(e) instanceof AddVlanComponent) {
                ((AddVlanComponent) getComponent(e)).copyRows();
            }
        }
    }

    private class PasteRowsAction extends AbstractOperactionBuilder.Operation {

        PasteRowsAction() {
            super(text("PasteRowsAction"), null, null, true);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (getComponent(e) instanceof AddVlanComponent) {
                ((AddVlanComponent) getComponent(e)).pasteRows();
            }
        }
    }
}
