package com.welmerex.biz.anm.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;
import org.openide.util.NbBundle;

/**
 * Main menu Performance > PM switches: an NE added as object shows its switches as the server holds them, with its
 * boards and ONUs; a switch of an ONU turned on and saved is on when the NE is added again, the NE and its ONUs listed
 * once and their command rows named by their full names.
 */
public class PmSwitchTest extends AdminSession {

    @Test
    public void onuSwitchSavedIsShownOnWhenTheNeIsAddedAgain() throws Exception {
        UserSteps.mainMenu("Performance", NbBundle.getMessage(OpenPmSwitchAction.class, "OpenPmSwitchAction"));
        PmSwitchTopComponent window = UserSteps.opened(PmSwitchTopComponent.class);
        addNe(window, 2);
        // the NE's boards (an uplink card too) and ONUs, each switch off, once the answer has ended
        UserSteps.waitFor(() -> row(window, "GE-UP1 29") >= 0 && answered(window));
        int onu = row(window, "ONU-B1");
        assertEquals(Boolean.FALSE, window.getTreeTable().getValueAt(onu, 2));
        SwingUtilities.invokeAndWait(() -> window.getTreeTable().setValueAt(Boolean.TRUE, onu, 2));
        AbstractButton save = UserSteps.button(window, NbBundle.getMessage(PmSwitchSplitPane.class, "saveConfig"));
        UserSteps.waitFor(save::isEnabled);
        SwingUtilities.invokeAndWait(save::doClick);
        UserSteps.waitFor(() -> !save.isEnabled() && window.getTableModel().getRowCount() > 0);
        addNe(window, 2);
        // the NE's own command row, by its full name, once its answer is merged: the NE and its ONUs listed once
        UserSteps.waitFor(() -> window.getTableModel().getDataVector().toString().contains("[OLT-B, ") && answered(window));
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(rows(window, "OLT-B"), rows(window, "ONU-B1"), rows(window, "ONU-B2")));
        assertTrue(window.getTableModel().getDataVector().toString().contains("[ONU-B1, "));
        UserSteps.waitFor(() -> Boolean.TRUE.equals(window.getTreeTable().getValueAt(row(window, "ONU-B1"), 2)));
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

    /** Whether the server's answer has ended: the window's lower part, off while it is read, is on again. */
    private static boolean answered(PmSwitchTopComponent window) {
        return window.getSplitPane().getSouthComponent().isEnabled();
    }

    /** How many rows of the tree table name the object. */
    private static int rows(PmSwitchTopComponent window, String name) {
        int rows = 0;
        for (int row = 0; row < window.getTreeTable().getRowCount(); row++) {
            rows += name.equals(String.valueOf(window.getTreeTable().getValueAt(row, 0))) ? 1 : 0;
        }
        return rows;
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
