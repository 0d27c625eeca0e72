package com.welmerex.biz.anm.pm;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.pm.pmswitch.action.OpenPmSwitchAction;
import com.welmerex.biz.anm.pm.pmswitch.dialog.AddPmSwitchObjectDialog;
import com.welmerex.biz.anm.pm.pmswitch.panel.PmSwitchSplitPane;
import com.welmerex.biz.anm.pm.pmswitch.panel.PmSwitchTopComponent;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.core.ConfigBean;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;
import org.openide.util.NbBundle;

/**
 * Main menu Performance > PM switches: an NE added as object shows its switches as the server holds them, with its
 * boards and ONUs; a switch of an ONU turned on and saved is on when the NE is added again.
 */
public class PmSwitchTest extends AdminSession {

    @Test
    public void onuSwitchSavedIsShownOnWhenTheNeIsAddedAgain() throws Exception {
        UserSteps.mainMenu("Performance", NbBundle.getMessage(OpenPmSwitchAction.class, "OpenPmSwitchAction"));
        PmSwitchTopComponent window = UserSteps.opened(PmSwitchTopComponent.class);
        addNe(window, 2);
        // the NE's boards (an uplink card too) and ONUs, each switch off
        UserSteps.waitFor(() -> row(window, "GE-UP1 6") >= 0);
        int onu = row(window, "ONU-B1");
        assertEquals(Boolean.FALSE, window.getTreeTable().getValueAt(onu, 2));
        SwingUtilities.invokeAndWait(() -> window.getTreeTable().setValueAt(Boolean.TRUE, onu, 2));
        AbstractButton save = UserSteps.button(window, NbBundle.getMessage(PmSwitchSplitPane.class, "saveConfig"));
        UserSteps.waitFor(save::isEnabled);
        SwingUtilities.invokeAndWait(save::doClick);
        UserSteps.waitFor(() -> !save.isEnabled() && window.getTableModel().getRowCount() > 0);
        addNe(window, 2);
        UserSteps.waitFor(() -> row(window, "ONU-B1") >= 0
                && Boolean.TRUE.equals(window.getTreeTable().getValueAt(row(window, "ONU-B1"), 2)));
    }

    /** Create object: the NE of that id ticked in the dialog and confirmed. */
    private static void addNe(PmSwitchTopComponent window, int neId) throws Exception {
        AbstractButton create = UserSteps.waitFor(() -> UserSteps.button(window,
                NbBundle.getMessage(PmSwitchSplitPane.class, "createObject")));
        UserSteps.waitFor(create::isEnabled);
        SwingUtilities.invokeAndWait(create::doClick);
        Window dialog = UserSteps.window(AddPmSwitchObjectDialog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                TreePath path = tree.getPathForRow(row);
                Object bean = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == neId) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                }
            }
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
    }

    /** The tree table's row of the object of that name, or -1. */
    private static int row(PmSwitchTopComponent window, String name) {
        for (int row = 0; row < window.getTreeTable().getRowCount(); row++) {
            if (name.equals(String.valueOf(window.getTreeTable().getValueAt(row, 0)))) {
                return row;
            }
        }
        return -1;
    }
}
