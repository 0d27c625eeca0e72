/*
 * Drives the Config Manager window the way a user does, through the main menu, its NE tree, its
 * item table and its tool bars, and checks the results in the operation log and in the table's
 * node statuses. The tests share one open window, so they first select OLT-A in the tree and Add
 * its items when the table is empty, and the delete case adds them back at the end. The press
 * helper is the common path: select every row, wait for the button to enable, click it on the
 * event thread, then wait for the manager's task to finish.
 */
package com.welmerex.biz.anm.configmanager;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.mainMenu;
import static com.welmerex.biz.anm.UserSteps.opened;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.component.table.TreeTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.configmanager.CfgStatusType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/** Main menu Config > Config Manager: an NE's config items are uploaded, then compared with their copy. */
public class ConfigManagerTest extends AdminSession {

    /**
     * Uploads every item of OLT-A, then edits one board's stored copy; a compare must flag only
     * that board and leave board 1104 the same.
     */
    @Test
    public void uploadedItemsCompareSameUntilTheirCopyChanges() throws Exception {
        mainMenu("Config", "Config Manager");
        ConfigManagerTopComponent manager = opened(ConfigManagerTopComponent.class);
        // Later steps select row 0 and expect OLT-A's items, so the tree's first row must be that
        // NE.
        assertEquals("OLT-A", String.valueOf(manager.getTreeHandler().getTree().getPathForRow(0).getLastPathComponent()));

        // Add takes its items from the NE selected in the tree.
        SwingUtilities.invokeAndWait(() -> manager.getTreeHandler().getTree().setSelectionRow(0));
        press(manager, "Add");
        TreeTable table = manager.getTableHandler().getTable();
        // getRowCount is read again on each pass, and an expanded row inserts its children below
        // it, so nested rows are expanded in the same loop.
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                table.getHierarchicalTree().expandRow(row);
            }
        });
        assertEquals("OLT-A", String.valueOf(table.getValueAt(0, 0)));
        // press selects all rows first, so Upload covers every expanded item.
        press(manager, "Upload");
        JTable log = find(manager.getLogHandler(), JTable.class);
        assertEquals("one line per command: the NE's three (run by its main control board), the GPON boards' one", 5,
                log.getRowCount());
        // Column 6 is the success flag, the same column flags reads.
        assertEquals("true", String.valueOf(log.getValueAt(0, 6)));

        // the database copy of board GPON-8 3's PON flow switch changes after the upload
        BusinessBean board = new BusinessBean();
        board.setNeID(1);
        board.setObjectID(1103);
        board.setConfigID(3998);
        PageDataBean data = new PageDataBean();
        // The flag is false here, which the sync tests' page helper uses for reading from the
        // device; the edited copy is then written to the database, so the two copies no longer
        // match.
        assertEquals(true, ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(false, board, data)));
        // This edit to the first row's second cell of the first table is the change the compare
        // has to catch.
        data.getTableData(0).getNodeData().getChildAt(0).getChildAt(1).setValue(1L);
        assertEquals(true, ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDatabaseConfiguration(ClientInfoFactory.create(0), board, data)));
        press(manager, "Compare");
        // status reads each board's first config item: 1103 was edited and 1104 was not, so the
        // compare has to tell boards apart.
        assertEquals(CfgStatusType.DIFFERENT, status(manager, 1, 1103));
        assertEquals(CfgStatusType.SAME, status(manager, 1, 1104));
    }

    /**
     * Config > Config Manager again brings up the open window, whose tool bar follows its rules: Upload waits for items
     * chosen in its table.
     */
    @Test
    public void configManagerIsOneWindowWhoseToolBarFollowsItsItems() throws Exception {
        mainMenu("Config", "Config Manager");
        ConfigManagerTopComponent manager = opened(ConfigManagerTopComponent.class);
        SwingUtilities.invokeAndWait(() -> manager.getTreeHandler().getTree().setSelectionRow(0));
        // Another test may already have filled the shared window; Add runs only when the table is
        // empty.
        if (manager.getTableHandler().getTable().getRowCount() == 0) {
            press(manager, "Add");
        }
        mainMenu("Config", "Config Manager");
        // The empty task returns only after the events queued before it have run, so the second
        // menu action has taken effect.
        SwingUtilities.invokeAndWait(() -> { });
        select(manager, false);
        // waitFor polls until the pair matches: one open Config Manager shows the menu reused the
        // window, and Upload stays disabled with nothing selected.
        assertEquals(List.of(1L, false), waitFor(() -> List.of(TopComponent.getRegistry().getOpened().stream()
                .filter(tc -> tc instanceof ConfigManagerTopComponent).count(), button(manager, "Upload").isEnabled())));
        select(manager, true);
        waitFor(() -> button(manager, "Upload").isEnabled());
    }

    /** The log tool bar shows the failed lines (none of a compare of OLT-A), the succeeded ones, all, then none once cleared. */
    @Test
    public void operationLogIsFilteredAndCleared() throws Exception {
        mainMenu("Config", "Config Manager");
        ConfigManagerTopComponent manager = opened(ConfigManagerTopComponent.class);
        SwingUtilities.invokeAndWait(() -> manager.getTreeHandler().getTree().setSelectionRow(0));
        if (manager.getTableHandler().getTable().getRowCount() == 0) {
            press(manager, "Add");
        }
        // Add's rows can arrive after the press, so Compare waits for them.
        waitFor(() -> manager.getTableHandler().getTable().getRowCount() > 0);
        press(manager, "Compare");
        JTable log = find(manager.getLogHandler(), JTable.class);
        // The lambda returns null while the log is empty, so waitFor keeps polling until the
        // compare has logged its lines.
        List<String> all = waitFor(() -> log.getRowCount() == 0 ? null : flags(log));
        assertEquals("each command of OLT-A compared", List.of("true", "true", "true", "true", "true"), all);
        logButton(manager, "Show failed");
        // Flags are returned only once the table is empty, so this waits for the failed-only
        // filter to hide every line.
        assertEquals(List.of(), waitFor(() -> log.getRowCount() == 0 ? flags(log) : null));
        logButton(manager, "Show succeeded");
        assertEquals(all, waitFor(() -> flags(log).equals(all) ? flags(log) : null));
        logButton(manager, "Show all logs");
        assertEquals(all, waitFor(() -> flags(log).equals(all) ? flags(log) : null));
        logButton(manager, "Clear log");
        assertEquals(List.of(), waitFor(() -> log.getRowCount() == 0 ? flags(log) : null));
        // Showing all logs after Clear still gives nothing, which shows the lines were removed and
        // not just filtered out.
        logButton(manager, "Show all logs");
        assertEquals(List.of(), flags(log));
    }

    /** Delete on all rows of board GPON-8 4 (its config item and its PON ports) takes the board's row, then empty, too. */
    @Test
    public void boardWhoseRowsAreDeletedLeavesTheTable() throws Exception {
        mainMenu("Config", "Config Manager");
        ConfigManagerTopComponent manager = opened(ConfigManagerTopComponent.class);
        SwingUtilities.invokeAndWait(() -> manager.getTreeHandler().getTree().setSelectionRow(0));
        press(manager, "Add");
        TreeTable table = manager.getTableHandler().getTable();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                table.getHierarchicalTree().expandRow(row);
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            Object board = manager.getTableHandler().getNode(1, 1104);
            table.clearSelection();
            for (int row = 0; row < table.getRowCount(); row++) {
                // The view row is converted to the model index before looking up the tree path, so
                // a sorted view still maps to the right node.
                TreePath path = table.getHierarchicalTree().getPathForRow(table.convertRowIndexToModel(row));
                // The identity check picks the board's children only (its config item and PON
                // ports), not the board row itself.
                if (path.getParentPath().getLastPathComponent() == board) {
                    table.addRowSelectionInterval(row, row);
                }
            }
            // As in select, the click is what makes the tool bar re-read the selection and enable
            // Delete.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            button(manager, "Delete").doClick();
        });
        // The board node is gone once all its child rows are deleted.
        assertEquals(null, manager.getTableHandler().getNode(1, 1104));
        // OLT-A's rows back for the other cases
        SwingUtilities.invokeAndWait(() -> manager.getTreeHandler().getTree().setSelectionRow(0));
        press(manager, "Add");
    }

    private static void logButton(ConfigManagerTopComponent manager, String text) throws Exception {
        // The trailing empty task lets the filter's table updates finish before the caller reads
        // the log.
        SwingUtilities.invokeAndWait(button(manager.getLogHandler(), text)::doClick);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The success column of the log's lines. */
    static List<String> flags(JTable log) {
        List<String> flags = new ArrayList<String>();
        for (int row = 0; row < log.getRowCount(); row++) {
            flags.add(String.valueOf(log.getValueAt(row, 6)));
        }
        return flags;
    }

    /** The status of the board's (first) config item in the table (its row shown). */
    static CfgStatusType status(ConfigManagerTopComponent manager, int neId, int boardId) {
        CfgObjectNode board = manager.getTableHandler().getNode(neId, boardId);
        // The board must be in the table, or the lookup is null; its first child is the config
        // item whose status is read.
        return ((CfgObjectNode) board.getChildAt(0)).getStatus();
    }

    /** Selects all rows of the item table (or none), clicking it as a user does: the tool bar follows the selection. */
    static void select(ConfigManagerTopComponent manager, boolean all) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TreeTable table = manager.getTableHandler().getTable();
            // selectAll runs only when there are rows; otherwise the selection is cleared, so the
            // buttons see an empty selection.
            if (all && table.getRowCount() > 0) {
                table.selectAll();
            } else {
                table.clearSelection();
            }
            // The click is sent after the selection changes, because the tool bar updates from the
            // click.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Selects all rows of the item table, presses the tool bar button and waits for the result. */
    static void press(ConfigManagerTopComponent manager, String text) throws Exception {
        select(manager, true);
        waitFor(() -> button(manager, text).isEnabled());
        SwingUtilities.invokeAndWait(() -> button(manager, text).doClick());
        // The pause lets the clicked task start before isTaskDone is polled; otherwise the poll
        // could see the idle state from before the click.
        Thread.sleep(300);
        waitFor(manager::isTaskDone);
        // Flushes results the finished task posted to the event thread before the caller reads the
        // window.
        SwingUtilities.invokeAndWait(() -> { });
    }
}
