/*
 * Starts OSPF on NEs 1 and 2 through each NE's OSPF Router config page, then opens Config
 * Verification, selects the OSPF neighbour status command, ticks NE 1 in the object dialog and
 * checks the single result row. Selecting a command brings up the object dialog, so the selection
 * is posted with invokeLater and the test thread waits for the dialog. Each lookup in a tree
 * expands rows as it scans them, because the nodes it needs may sit below collapsed rows.
 */
package com.welmerex.biz.anm.configverification;

import static org.junit.Assert.assertEquals;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigBean;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** Config > Config Verification > OSPF neighbour status, against the routers of the server stand-in's network. */
public class OspfNeighbourStatusTest extends AdminSession {

    /**
     * OSPF started (NE frame command OSPF Router) on OLT-A and OLT-B, which share the upstream network: OLT-A lists
     * OLT-B as its one neighbour, adjacency full, the designated router (the higher router ID).
     */
    @Test
    public void neighbourOfAnNeIsTheOtherOspfRouterOfItsNetwork() throws Exception {
        for (int neId : new int[] {1, 2}) {
            GeneralConfigComponent router = ConfigPages.command(neId, "OSPF Router");
            SwingUtilities.invokeAndWait(() -> ConfigPages.edit(router.getTable(0), 0, 0, "Start"));
            ConfigPages.send(router);
            // The limit -1 keeps trailing empty parts, so the test counts each "succeeded" in the
            // messages, even a final one. For example, "x succeeded y succeeded" splits into 3
            // parts, and more than 2 parts means at least two successes.
            UserSteps.waitFor(() -> ConfigPages.messages(router).split("succeeded", -1).length > 2);
        }
        UserSteps.mainMenu("Config", "Config Verification");
        ConfigVerificationTopComponent tc = UserSteps.opened(ConfigVerificationTopComponent.class);
        JTree commands = UserSteps.find(tc, JTree.class);
        SwingUtilities.invokeLater(() -> {
            for (int row = 0; row < commands.getRowCount(); row++) {
                commands.expandRow(row);
                // Rows expanded earlier in the pass add their children below, and the loop reaches
                // them later because it reads the row count again.
                if ("OSPF neighbour status".equals(String.valueOf(commands.getPathForRow(row).getLastPathComponent()))) {
                    commands.setSelectionRow(row);
                }
            }
        });
        Window dialog = UserSteps.window(SelectObjectDailog.class);
        CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
        UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                Object bean = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                // Requiring type NET selects NE 1 itself and not some other object whose id is
                // also 1.
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getType() == NodeType.NET && ((ConfigBean) bean).getId() == 1) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                    // Returning false makes waitFor scan again, in case the dialog's tree is still
                    // loading.
                    return true;
                }
            }
            return false;
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
        JTable table = UserSteps.find(tc, JTable.class);
        // The row can appear before its cells are filled, so the wait also requires column 2 to
        // have a value.
        UserSteps.waitFor(() -> table.getRowCount() == 1 && table.getModel().getValueAt(0, 2) != null);
        TableModel rows = table.getModel();
        // Columns 1 to 5 and 7 are compared; column 6 is not checked.
        assertEquals(Arrays.asList("OLT-A", "127.0.0.3", 1L, "Full", "DR", "127.0.0.3"), Arrays.asList(rows.getValueAt(0, 1),
                rows.getValueAt(0, 2), rows.getValueAt(0, 3), rows.getValueAt(0, 4), rows.getValueAt(0, 5), rows.getValueAt(0, 7)));
    }
}
