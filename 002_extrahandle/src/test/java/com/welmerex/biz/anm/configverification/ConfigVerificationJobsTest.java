package com.welmerex.biz.anm.configverification;

import static org.junit.Assert.assertEquals;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.anm.onu.IOnuVoicePhoneHelper;
import com.welmerex.interfaces.core.ConfigBean;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;
import org.openide.util.Lookup;

/** Config > Config Verification, checked against the server stand-in's network. */
public class ConfigVerificationJobsTest extends AdminSession {

    /**
     * ONU POTS port status of the ONUs of a chosen PON board (board 1103 of NE 1): a row per voice port of its ONUs,
     * idle as the ONUs are online, with the port's phone number.
     */
    @Test
    public void potsPortStatusOfTheBoardsOnusIsWorkedOutFromTheNetwork() throws Exception {
        // POTS 2 of ONU-A1 (ONU-G4): its port 6, the number Voice Port Phone Numbers saves it under
        Lookup.getDefault().lookup(IOnuVoicePhoneHelper.class).setVoicePhones(ClientInfoFactory.create(0), 1,
                Arrays.asList(new Integer[][] {{5001, 6}}), Arrays.asList("2005"));
        JTable table = verified(-1, 1103);
        // ONU-A1, ONU-A2 (two voice ports each), ONU-X1 type ONU-A3 (none), ONU-A5 (two)
        UserSteps.waitFor(() -> table.getRowCount() == 6);
        TableModel rows = table.getModel();
        assertEquals(Arrays.asList(3L, 1L, 1L, 2L, "Idle"), Arrays.asList(rows.getValueAt(1, 2), rows.getValueAt(1, 3),
                rows.getValueAt(1, 4), rows.getValueAt(1, 5), rows.getValueAt(1, 6)));
        assertEquals("2005", rows.getValueAt(1, 16));
        assertEquals("", rows.getValueAt(0, 16));
    }

    /**
     * LACP of OLT-S (shelf type 317, its host card MCU-S 9), enabled at priority 4096 on the NE's page: the verification,
     * which reads it on the NE's host card, shows what the NE holds.
     */
    @Test
    public void lacpOfAnNeIsReadOnItsHostCard() throws Exception {
        GeneralConfigComponent lacp = ConfigPages.command(90, "LACP");
        SwingUtilities.invokeAndWait(() -> {
            ConfigPages.edit(lacp.getTable(0), 0, 0, "Enable");
            ConfigPages.edit(lacp.getTable(0), 0, 1, "4096");
        });
        ConfigPages.sendThenRead(lacp);
        JTable table = verified(1, 90);
        UserSteps.waitFor(() -> table.getRowCount() == 1 && table.getModel().getValueAt(0, 3) != null);
        assertEquals(Arrays.asList("OLT-S", "Enable", 4096L), Arrays.asList(table.getModel().getValueAt(0, 1),
                table.getModel().getValueAt(0, 2), table.getModel().getValueAt(0, 3)));
    }

    /**
     * LACP of OLT-S verified, then Choose Objects again with the same NE and OK: the table, which showed the NE's row,
     * is cleared and verified again, and shows the row again. The window is a fresh one, and is closed at the end.
     */
    @Test
    public void objectsChosenAgainAreVerifiedAgain() throws Exception {
        closeWindow();
        try {
            JTable table = verified(1, 90);
            UserSteps.waitFor(() -> table.getRowCount() == 1 && table.getModel().getValueAt(0, 3) != null);
            ConfigVerificationTopComponent tc = UserSteps.opened(ConfigVerificationTopComponent.class);
            UserSteps.waitFor(() -> UserSteps.button(tc, "Choose Objects").isEnabled());
            List<Integer> changes = new CopyOnWriteArrayList<Integer>();
            SwingUtilities.invokeAndWait(() -> table.getModel().addTableModelListener(e -> changes.add(e.getType())));
            SwingUtilities.invokeLater(UserSteps.button(tc, "Choose Objects")::doClick);
            Window dialog = UserSteps.window(SelectObjectDailog.class);
            SwingUtilities.invokeLater(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
            UserSteps.waitFor(() -> changes.contains(TableModelEvent.INSERT));
            assertEquals("OLT-S", UserSteps.waitFor(() -> table.getRowCount() == 1 ? table.getModel().getValueAt(0, 1) : null));
        } finally {
            closeWindow();
        }
    }

    /** Closes the Config Verification window if it is open, so that the menu opens a fresh one. */
    private static void closeWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (org.openide.windows.TopComponent tc : org.openide.windows.TopComponent.getRegistry().getOpened()) {
                if (tc instanceof ConfigVerificationTopComponent) {
                    tc.close();
                }
            }
        });
    }

    /**
     * Opens Config > Config Verification, picks the command of that row of its tree (-1: the last) and chooses the
     * object of that id in its object dialog; the table of the results.
     */
    private static JTable verified(int command, int objectId) throws Exception {
        UserSteps.mainMenu("Config", "Config Verification");
        ConfigVerificationTopComponent tc = UserSteps.opened(ConfigVerificationTopComponent.class);
        JTree commands = UserSteps.find(tc, JTree.class);
        SwingUtilities.invokeLater(() -> commands.setSelectionRow(command < 0 ? commands.getRowCount() - 1 : command));
        Window dialog = UserSteps.window(SelectObjectDailog.class);
        CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
        UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                Object bean = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == objectId) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                    return true;
                }
            }
            return false;
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
        return UserSteps.find(tc, JTable.class);
    }
}
