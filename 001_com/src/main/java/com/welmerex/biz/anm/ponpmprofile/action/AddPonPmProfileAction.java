/*
 * Menu action that opens the PM profile creation dialog; createContextAwareInstance ignores the
 * lookup and returns this same instance, disabled and marked with the shouldHidden property when
 * the current user lacks the permission.
 */
package com.welmerex.biz.anm.ponpmprofile.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.ponpmprofile.component.CreatePonPmProfileDialog;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class AddPonPmProfileAction extends AbstractAction implements ContextAwareAction {

    private final ResourceBundle mapRes = NbBundle.getBundle(AddPonPmProfileAction.class);

    public AddPonPmProfileAction() {
        init();
    }

    private void init() {
        putValue(Action.NAME, mapRes.getString("CreatePonPmProfile"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new dialog is built on each invocation with a localized title and false and null
        // arguments, then shown; the action keeps no reference to it.
        CreatePonPmProfileDialog dialog = new CreatePonPmProfileDialog(
                mapRes.getString("AddPonPmProfile"),
                false, null);
        dialog.showDialog();
    }

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        if (!CurrentUser.isHasPermission(65852)) {
            this.putValue("shouldHidden", "");
            this.setEnabled(false);
        }
        return this;
    }

}
