/*
 * UI tests that drive the HG MAC Range Config window as a user would: each test opens it from the
 * main menu, clicks NE names in its check-box tree to show their ranges or ticks their boxes to
 * choose them, fills the range table through the Add dialog, and then checks the table or reads
 * the device config back through BizAnmUtil. The window field is shared state: open() sets it, and
 * ranges(), results(), addRows(), write() and close() read it, so every test calls open() first.
 * Clicks that open a modal dialog are queued with invokeLater, and answer() or UserSteps.window
 * then handles that dialog.
 */
package com.welmerex.biz.anm.hgmacrange;

import static com.welmerex.biz.anm.UserSteps.all;
import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.hgmacrange.actions.BatchModifyAction;
import com.welmerex.biz.anm.hgmacrange.actions.ReSentCommandAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Config > HG MAC Range Config: the NE tree's copy and paste, the range table's batch modify, the results' resend. */
public class HgMacRangeJobsTest extends AdminSession {

    /**
     * Set by open(); each test's helpers find the range and result tables inside this window.
     */
    private HgMacRangeConfigTopComponent window;

    @After
    public void close() throws Exception {
        // Runs after each test on the event thread, where Swing components must be touched.
        SwingUtilities.invokeAndWait(() -> window.close());
    }

    /** The ranges of OLT-A copied in the tree and pasted to the checked OLT-B are written to OLT-B. */
    @Test
    public void rangesCopiedFromAnNeArePastedAndWrittenToTheCheckedNe() throws Exception {
        JTree tree = open();
        show(tree, "OLT-A");
        addRows(1);
        JTable ranges = ranges();
        SwingUtilities.invokeAndWait(() -> {
            // Column 1 is the begin MAC, as the batch test reads it; column 2 holds the value
            // checked after the paste and after the read.
            ranges.setValueAt("00:0b:00:00:00:00", 0, 1);
            ranges.setValueAt("00:0b:00:00:00:ff", 0, 2);
        });
        // Copy acts on the tree's selected row, which show() just made OLT-A.
        treePopup(tree, "Copy");
        check(tree, "OLT-B");
        // Paste opens a confirm dialog that would block an invokeAndWait, so it is queued, and
        // answer() presses its OK.
        SwingUtilities.invokeLater(() -> treePopup(tree, "Paste"));
        answer("OK");
        show(tree, "OLT-B");
        // The lambda returns null until the table holds exactly one row, so waitFor retries while
        // OLT-B's rows are being loaded.
        assertEquals("00:0b:00:00:00:ff", waitFor(() -> ranges.getRowCount() == 1 ? ranges.getValueAt(0, 2) : null));
        write();
        // Reads config page 1009 of NE id 2, the NE the paste was written to.
        PageDataBean data = read(2, 1009);
        assertEquals(1, data.getTableData(0).getRowCount());
        assertEquals("00:0b:00:00:00:ff", data.getTableData(0).getNodeData(0).getChildAt(2).getValue());
    }

    /** The ranges of OLT-F copied and pasted to the checked OLT-B stay OLT-B's when OLT-A is copied next. */
    @Test
    public void pastedRangesStayWhenAnotherNeIsCopied() throws Exception {
        JTree tree = open();
        show(tree, "OLT-F");
        addRows(1);
        JTable ranges = ranges();
        SwingUtilities.invokeAndWait(() -> ranges.setValueAt("00:0b:00:00:00:ff", 0, 2));
        treePopup(tree, "Copy");
        check(tree, "OLT-B");
        SwingUtilities.invokeLater(() -> treePopup(tree, "Paste"));
        answer("OK");
        show(tree, "OLT-A");
        // A second copy must not replace rows already pasted to OLT-B.
        treePopup(tree, "Copy");
        show(tree, "OLT-B");
        assertEquals("00:0b:00:00:00:ff", waitFor(() -> ranges.getRowCount() == 1 ? ranges.getValueAt(0, 2) : null));
    }

    /** The ranges typed for OLT-F stay its own over a cleared tree selection and OLT-A shown after it. */
    @Test
    public void typedRangesStayOverAClearedSelection() throws Exception {
        JTree tree = open();
        show(tree, "OLT-F");
        addRows(1);
        JTable ranges = ranges();
        SwingUtilities.invokeAndWait(() -> ranges.setValueAt("00:0b:00:00:00:0f", 0, 2));
        // With no NE selected, the typed row must survive OLT-A being shown and OLT-F being shown
        // again.
        SwingUtilities.invokeAndWait(tree::clearSelection);
        show(tree, "OLT-A");
        show(tree, "OLT-F");
        assertEquals("00:0b:00:00:00:0f", waitFor(() -> ranges.getRowCount() == 1 ? ranges.getValueAt(0, 2) : null));
    }

    /** Batch Modify of the range table sets the begin MACs of its rows from a start MAC, the typed step (16) apart. */
    @Test
    public void batchModifiedBeginMacsRiseByTheStep() throws Exception {
        JTree tree = open();
        show(tree, "OLT-A");
        addRows(3);
        JTable ranges = ranges();
        // The popup item is found by its resource text, and the click is queued because it opens
        // the modal batch dialog.
        SwingUtilities.invokeLater(() -> UserSteps.popupItem(ranges, 0,
                ResourceManager.getMessage(BatchModifyAction.class, "BatchModifyAction")).doClick());
        MacBatchModifyDialog dialog = UserSteps.window(MacBatchModifyDialog.class);
        JTable columns = find(dialog, JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            columns.setValueAt(true, 1, 0);
            columns.changeSelection(1, 2, false, false);
        });
        SwingUtilities.invokeAndWait(() -> {
            // Step 16 is 0x10: FE + 10 gives 0x10E, so the next MAC is 00-0C-00-00-01-0E, and
            // 0x10E + 10 gives 01-1E, as the assertion expects.
            find(dialog, JTextField.class).setText("00-0C-00-00-00-FE");
            ((JSpinner.DefaultEditor) all(dialog, JSpinner.class).get(1).getEditor()).getTextField().setText("16");
            button(dialog, "OK").doClick();
        });
        List<Object> begins = new ArrayList<Object>();
        for (int row = 0; row < ranges.getRowCount(); row++) {
            begins.add(ranges.getValueAt(row, 1));
        }
        assertEquals(List.of("00-0C-00-00-00-FE", "00-0C-00-00-01-0E", "00-0C-00-00-01-1E"), begins);
    }

    /** A write refused by the NE (more ranges than its 32) is resent from the results once a range is deleted. */
    @Test
    public void refusedWriteIsResentFromTheResults() throws Exception {
        JTree tree = open();
        show(tree, "OLT-A");
        // Thirty-three rows is one more than the NE takes, so the write below is refused.
        addRows(33);
        check(tree, "OLT-A");
        write();
        JTable results = results();
        int last = results.getRowCount() - 1;
        // Column 3 of the results holds a ReSentCmdBean whose result flag is false for a refused
        // write.
        assertEquals("refused", ((ReSentCmdBean) results.getValueAt(last, 3)).result ? "written" : "refused");
        JTable ranges = ranges();
        // Row index 32 is the 33rd range; deleting it leaves the 32 the NE accepts.
        SwingUtilities.invokeAndWait(() -> ranges.setRowSelectionInterval(32, 32));
        SwingUtilities.invokeLater(button(window, "Delete")::doClick);
        answer("OK");
        waitFor(() -> ranges.getRowCount() == 32);
        SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(results, last,
                ResourceManager.getMessage(ReSentCommandAction.class, "ReSentCommandAction")).doClick());
        // The resend adds a new result line, so the wait needs both a longer table and a true
        // result on its last line.
        waitFor(() -> results.getRowCount() > last + 1 && ((ReSentCmdBean) results.getValueAt(results.getRowCount() - 1, 3)).result);
        assertEquals(32, read(1, 3354).getTableData(0).getRowCount());
    }

    /** The re-send button of a refused write, once pressed and the write taken, shows disabled in its row. */
    @Test
    public void resendButtonShowsDisabledOnceTheWriteIsTaken() throws Exception {
        JTree tree = open();
        show(tree, "OLT-S");
        addRows(33);
        check(tree, "OLT-S");
        write();
        JTable results = results();
        int last = results.getRowCount() - 1;
        JTable ranges = ranges();
        SwingUtilities.invokeAndWait(() -> ranges.setRowSelectionInterval(32, 32));
        SwingUtilities.invokeLater(button(window, "Delete")::doClick);
        answer("OK");
        waitFor(() -> ranges.getRowCount() == 32);
        SwingUtilities.invokeAndWait(() -> {
            // editCellAt puts the cell's editor in place so that its button can be clicked as a
            // user would click it.
            results.editCellAt(last, 3);
            find(results.getEditorComponent(), JButton.class).doClick();
        });
        waitFor(() -> results.getRowCount() > last + 1 && ((ReSentCmdBean) results.getValueAt(results.getRowCount() - 1, 3)).result);
        Component[] shown = new Component[1];
        // After the resend the cell may still be in editing, so the editor is checked when it is
        // present and the renderer otherwise.
        SwingUtilities.invokeAndWait(() -> shown[0] = results.isEditing() ? results.getEditorComponent()
                : results.prepareRenderer(results.getCellRenderer(last, 3), last, 3));
        assertEquals(false, find(shown[0], JButton.class).isEnabled());
    }

    private JTree open() throws Exception {
        UserSteps.mainMenu("Config", "HG MAC Range Config");
        window = UserSteps.opened(HgMacRangeConfigTopComponent.class);
        // More than one row means the tree has loaded NEs under its root, so row() can find them
        // by name.
        return waitFor(() -> find(window, CheckBoxTree.class) != null && find(window, CheckBoxTree.class).getRowCount() > 1
                ? find(window, CheckBoxTree.class) : null);
    }

    /** The range table (the one that holds the tree's call back). */
    private JTable ranges() {
        for (JTable table : all(window, JTable.class)) {
            // The range table is told apart by this client property, not by its position among the
            // window's tables.
            if (table.getClientProperty("client_property_tree_callback") != null) {
                return table;
            }
        }
        throw new AssertionError("no range table");
    }

    private JTable results() {
        for (JTable table : all(window, JTable.class)) {
            // The result table is found the same way, by this key as it is spelled.
            if (table.getClientProperty("clinet_property_table_callback") != null) {
                return table;
            }
        }
        throw new AssertionError("no result table");
    }

    private static int row(JTree tree, String ne) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            // Matches the node's string form against the NE name and only searches rows now
            // visible, so the NE's level must be expanded.
            if (ne.equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent()))) {
                return row;
            }
        }
        throw new AssertionError("no NE " + ne);
    }

    /** Clicks the NE's name in the tree: the range table shows its ranges. */
    private static void show(JTree tree, String ne) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Rectangle at = tree.getRowBounds(row(tree, ne));
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                // The click lands near the right end of the row, on the name and away from the
                // check box, so it selects the NE.
                tree.dispatchEvent(new MouseEvent(tree, id, 0, 0, at.x + at.width - 5, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        // An empty task on the event thread returns only after the events queued by the click
        // handlers have run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** A click on the NE's check box chooses it for the device commands. */
    private static void check(JTree tree, String ne) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Rectangle at = tree.getRowBounds(row(tree, ne));
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                // The x offset of 3 puts the click on the check box at the row's left edge, which
                // ticks the NE without selecting it.
                tree.dispatchEvent(new MouseEvent(tree, id, 0, 0, at.x + 3, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Right-clicks the tree's selected NE and clicks the popup's item of that label. */
    private static void treePopup(JTree tree, String label) {
        // Uses the lowest selected row, so show() must have selected an NE first; a right press
        // flagged as popup trigger opens the menu.
        Rectangle at = tree.getRowBounds(tree.getMinSelectionRow());
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                MouseEvent.BUTTON3_DOWN_MASK, at.x + 20, at.y + 3, 1, true, MouseEvent.BUTTON3));
        for (Window w : Window.getWindows()) {
            JPopupMenu popup = find(w, JPopupMenu.class);
            for (Component c : popup == null ? new Component[0] : popup.getComponents()) {
                if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                    // The popup is hidden before the item runs, so it does not stay open over any
                    // dialog the item opens.
                    popup.setVisible(false);
                    ((JMenuItem) c).doClick();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + label);
    }

    private void addRows(int count) throws Exception {
        SwingUtilities.invokeLater(button(window, "Add")::doClick);
        JDialog dialog = waitFor(() -> dialog());
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JSpinner.class).setValue(count);
            button(dialog, "OK").doClick();
        });
        // Waits for exactly count rows, so it only ends when the table was empty before Add.
        waitFor(() -> ranges().getRowCount() == count);
    }

    /** Write selected devices, confirmed; waits for its result line. */
    private void write() throws Exception {
        int lines = results().getRowCount();
        SwingUtilities.invokeLater(button(window, ResourceManager.getMessage(HgMacRangeConfigPanel.class, "writeSelectDevices"))::doClick);
        answer("OK");
        // A write adds at least one result line; waiting for a longer result table shows the write
        // has finished.
        waitFor(() -> results().getRowCount() > lines);
    }

    private static JDialog dialog() {
        for (Window w : Window.getWindows()) {
            // Returns the first showing JDialog, or null so that waitFor keeps retrying until one
            // appears.
            if (w instanceof JDialog && w.isShowing()) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** Presses the button of the dialog shown now. */
    private static void answer(String label) throws Exception {
        JDialog dialog = waitFor(() -> dialog());
        SwingUtilities.invokeAndWait(button(dialog, label)::doClick);
        // Waiting for the dialog to close keeps the next step from finding this same dialog again.
        waitFor(() -> !dialog.isShowing());
    }

    private static PageDataBean read(int neId, int configId) {
        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        // The NE itself is queried as the object, so its object id is set to the NE id.
        bean.setObjectID(neId);
        bean.setConfigID(configId);
        PageDataBean data = new PageDataBean();
        // A failed query fails the test here, before any rows are counted.
        assertEquals(true, ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(false, bean, data)));
        return data;
    }
}
