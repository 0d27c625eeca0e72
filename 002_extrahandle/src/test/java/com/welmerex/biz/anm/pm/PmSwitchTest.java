package com.welmerex.biz.anm.pm;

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

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;
import org.openide.util.NbBundle;

/** Main menu Performance > PM switches: an NE added as object shows its switches as the server holds them. */
public class PmSwitchTest extends AdminSession {

    @Test
    public void neAddedAsObjectShowsItsSwitches() throws Exception {
        UserSteps.mainMenu("Performance", NbBundle.getMessage(OpenPmSwitchAction.class, "OpenPmSwitchAction"));
        PmSwitchTopComponent window = UserSteps.opened(PmSwitchTopComponent.class);
        AbstractButton create = UserSteps.waitFor(() -> UserSteps.button(window,
                NbBundle.getMessage(PmSwitchSplitPane.class, "createObject")));
        SwingUtilities.invokeAndWait(create::doClick);
        Window dialog = UserSteps.window(AddPmSwitchObjectDialog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                TreePath path = tree.getPathForRow(row);
                Object bean = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == 2) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                }
            }
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
        assertTrue(UserSteps.waitFor(() -> ((javax.swing.tree.TreeNode) window.getTreeTableModel().getRoot()).getChildCount() > 0
                && window.getTableModel().getRowCount() > 0 && window.getTreeTable().getRowCount() > 0));
    }
}
