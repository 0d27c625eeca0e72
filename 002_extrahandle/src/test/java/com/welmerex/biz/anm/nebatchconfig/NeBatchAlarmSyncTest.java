package com.welmerex.biz.anm.nebatchconfig;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.nebatchconfig.actions.NeBatchConfigAction;
import com.welmerex.biz.anm.nebatchconfig.actions.NeBatchConfigObjectSelectAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.platform.Login;

import java.awt.Window;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;
import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;

/** Main menu Config > NE Batch Operation > alarm synchronisation: the ticked NE is synchronised by the server. */
public class NeBatchAlarmSyncTest {

    static {
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @Test
    public void alarmSyncOfTheTickedNeIsDone() throws Exception {
        Login.login("admin");
        for (ModuleInstall module : Lookup.getDefault().lookupAll(ModuleInstall.class)) {
            module.restored();
        }
        UserSteps.mainMenu("Config", ResourceManager.getMessage(NeBatchConfigAction.class, "NeBatchConfigAction"),
                ResourceManager.getMessage(NeBatchConfigAction.class, "AlmSynNmAction"));
        NeBatchConfigTopComponent window = UserSteps.opened(NeBatchConfigTopComponent.class);
        String select = ResourceManager.getMessage(NeBatchConfigObjectSelectAction.class, "BatchSynAction");
        javax.swing.AbstractButton button = UserSteps.waitFor(() -> UserSteps.button(window, select));
        SwingUtilities.invokeLater(button::doClick);
        Window dialog = UserSteps.window(NeBatchConfigObjectSelectDialog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath path = tree.getPathForRow(row);
                Object bean = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == 1) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                }
            }
            UserSteps.button(dialog, CommonBundle.getString("ok")).doClick();
        });
        JTable table = UserSteps.find(window, JTable.class);
        String done = ResourceManager.getMessage(NeBatchOperationTreeNode.class, "done");
        assertEquals(done, UserSteps.waitFor(() -> table.getRowCount() == 1 && done.equals(table.getModel().getValueAt(0, 5))
                ? done : null));
    }
}
