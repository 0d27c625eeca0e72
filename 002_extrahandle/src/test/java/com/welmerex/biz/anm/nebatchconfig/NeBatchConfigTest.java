/*
 * Drives the NE Batch Operation window the way a user would, through the main menu, its buttons
 * and dialogs, and checks the status the operation table shows. The run helper opens an operation,
 * ticks NE 1 in the select dialog and returns the table once the window shows it again. Each test
 * then watches column 5 of row 0 for the status text from the NeBatchOperationTreeNode bundle.
 * Tests that write to devices take a snapshot of the open windows before starting, so that
 * confirmation can pick out the dialog the action opens afterwards.
 */
package com.welmerex.biz.anm.nebatchconfig;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.nebatchconfig.actions.NeBatchConfigAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.core.ConfigBean;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;

/** Main menu Config > NE Batch Operation: the operation runs on the NEs ticked in its window, stops and runs again. */
public class NeBatchConfigTest extends AdminSession {

    @BeforeClass
    public static void start() {
        for (ModuleInstall module : Lookup.getDefault().lookupAll(ModuleInstall.class)) {
            // Calls restored() on each ModuleInstall found in the default Lookup, running their
            // start-up hooks once before any test opens a window.
            module.restored();
        }
    }

    /** Alarm synchronisation runs at once on the ticked NE. */
    @Test
    public void alarmSyncOfTheTickedNeIsDone() throws Exception {
        // Column 5 of the first row holds the operation's status text, compared here with the
        // bundle's "done" message.
        JTable table = run("AlmSynNmAction", "BatchSynAction");
        // The condition gives done() only once the cell matches, so the assertion compares the
        // value the wait ends with.
        assertEquals(done(), UserSteps.waitFor(() -> done().equals(table.getModel().getValueAt(0, 5)) ? done() : null));
    }

    /** Saving to flash writes to the devices: it runs only once the user confirms. */
    @Test
    public void saveToFlashRunsOnceConfirmed() throws Exception {
        // Windows open before the action are recorded so that only a dialog appearing after it
        // counts as the confirmation.
        List<Window> before = Arrays.asList(Window.getWindows());
        JTable table = run("SaveCfgToFlashAction", "BatchSaveToFalshAction");
        JDialog confirm = confirmation(before);
        // No row exists before OK is pressed, which shows the save has not started while the
        // question is open.
        assertEquals(0, table.getRowCount());
        SwingUtilities.invokeAndWait(UserSteps.button(confirm, "OK")::doClick);
        // The single row must exist and read "done", so an empty table or a status still running
        // keeps the wait going.
        assertEquals(done(), UserSteps.waitFor(() -> table.getRowCount() == 1
                && done().equals(table.getModel().getValueAt(0, 5)) ? done() : null));
    }

    /** Clock calibration writes to the devices: it runs on the ticked NE once the user confirms. */
    @Test
    public void clockCalibrationOfTheTickedNeIsDoneOnceConfirmed() throws Exception {
        List<Window> before = Arrays.asList(Window.getWindows());
        JTable table = run("TimingAction", "BatchTimingAction");
        JDialog confirm = confirmation(before);
        SwingUtilities.invokeAndWait(UserSteps.button(confirm, "OK")::doClick);
        assertEquals(done(), UserSteps.waitFor(() -> table.getRowCount() == 1
                && done().equals(table.getModel().getValueAt(0, 5)) ? done() : null));
    }

    /** A running batch stopped with Stop shows the NE stopped; Run Again runs it again on the ticked NE. */
    @Test
    public void stoppedBatchRunsAgainOnTheTickedNe() throws Exception {
        JTable table = run("AlmSynNmAction", "BatchSynAction");
        String running = ResourceManager.getMessage(NeBatchOperationTreeNode.class, "runnable");
        String stopped = ResourceManager.getMessage(NeBatchOperationTreeNode.class, "stop");
        java.awt.Container window = UserSteps.opened(NeBatchConfigTopComponent.class);
        AbstractButton stop = UserSteps.button(window, ResourceManager.getMessage(NeBatchOperationTreeNode.class,
                "NeBatchStopTaskAction"));
        // alarm synchronisation holds each NE a second: Stop is pressed while the NE runs
        UserSteps.waitFor(() -> running.equals(table.getModel().getValueAt(0, 5)) && stop.isEnabled());
        SwingUtilities.invokeAndWait(stop::doClick);
        assertEquals(stopped, UserSteps.waitFor(() -> stopped.equals(table.getModel().getValueAt(0, 5)) ? stopped : null));
        AbstractButton again = UserSteps.button(window, ResourceManager.getMessage(NeBatchOperationTreeNode.class,
                "NeBatchRestartTaskAction"));
        // Column 1 of row 0 holds the tick; ticking the stopped NE again is what lets Run Again
        // become enabled.
        SwingUtilities.invokeAndWait(() -> table.getModel().setValueAt(true, 0, 1));
        UserSteps.waitFor(again::isEnabled);
        // Run Again asks for confirmation before it runs, so its dialog is fetched and answered
        // with OK.
        JDialog confirm = UserSteps.dialogOf(again);
        SwingUtilities.invokeAndWait(UserSteps.button(confirm, "OK")::doClick);
        assertEquals(done(), UserSteps.waitFor(() -> done().equals(table.getModel().getValueAt(0, 5)) ? done() : null));
    }

    private static String done() {
        return ResourceManager.getMessage(NeBatchOperationTreeNode.class, "done");
    }

    /** Picks the operation in the menu, then NE 1 in its select dialog; gives the operation's table. */
    private static JTable run(String operation, String select) throws Exception {
        // The menu path is Config, then the batch menu's label, then the operation's own label,
        // all read from the action's bundle.
        UserSteps.mainMenu("Config", ResourceManager.getMessage(NeBatchConfigAction.class, "NeBatchConfigAction"),
                ResourceManager.getMessage(NeBatchConfigAction.class, operation));
        NeBatchConfigTopComponent window = UserSteps.opened(NeBatchConfigTopComponent.class);
        AbstractButton button = UserSteps.waitFor(() -> UserSteps.button(window,
                ResourceManager.getMessage(NeBatchOperationTreeNode.class, select)));
        // invokeLater rather than invokeAndWait: the click opens the select dialog, and if that
        // dialog is modal a blocking call would not return until it closed.
        SwingUtilities.invokeLater(button::doClick);
        Window dialog = UserSteps.window(NeBatchConfigObjectSelectDialog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath path = tree.getPathForRow(row);
                Object bean = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                // Only the node whose ConfigBean has id 1 is ticked; if no row matches, nothing is
                // selected and the dialog is confirmed empty.
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == 1) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                }
            }
        });
        // The OK label comes from CommonBundle, not from the operation's bundle.
        SwingUtilities.invokeLater(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
        return UserSteps.waitFor(() -> {
            JTable table = UserSteps.find(window, JTable.class);
            // The table counts only when it and the operation's button both show, which means the
            // dialog has closed and the window is back in front.
            return table != null && table.isShowing() && button.isShowing() ? table : null;
        });
    }

    /** The confirmation the batch action opens (not its object dialog). */
    private static JDialog confirmation(List<Window> before) throws Exception {
        return UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The object select dialog is also new since the snapshot, so it is skipped to
                // reach the action's own confirmation.
                if (w instanceof JDialog && !before.contains(w) && w.isShowing()
                        && !(w instanceof NeBatchConfigObjectSelectDialog)) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }
}
