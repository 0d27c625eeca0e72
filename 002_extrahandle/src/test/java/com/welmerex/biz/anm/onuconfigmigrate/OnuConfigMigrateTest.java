/*
 * Tests the ONU configuration migration started from the NE's ONU list. The first test writes a
 * known value into configuration 2103 of source ONU 5006 and migrates through the popup and dialog
 * to slot 4, PON 2, ONU 2. It then polls the same configuration of ONU 5007 until that value is
 * read back there. The second test sorts the list by name, descending, and checks that the dialog
 * opened from ONU 5006's row names MDU-A6, so the view row must be turned into the model row. The
 * helpers find, boxes/collect and select walk the Swing component trees.
 */
package com.welmerex.biz.anm.onuconfigmigrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onuconfigmigrate.actions.OnuConfigMigrateAction;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.NameValue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** NE frame, ONU list popup on a GPON MDU: its configuration is migrated to another MDU of the NE. */
public class OnuConfigMigrateTest extends AdminSession {

    /**
     * The assertion reads configuration 2103 of TARGET, so the ONU chosen as slot 4, PON 2, ONU 2
     * in the dialog has to be ONU 5007.
     */
    private static final int SOURCE = 5006;
    private static final int TARGET = 5007;

    @Test
    public void onuListPopupMigratesTheMduConfigurationToTheChosenOnu() throws Exception {
        NEBean ne = UserSteps.ne(1);
        // Configuration 2103 of the source is read first and written back with one value changed,
        // so the write carries the page's other values as they were read.
        BusinessBean lan = new BusinessBean();
        lan.setNeID(1);
        lan.setObjectID(SOURCE);
        lan.setConfigID(2103);
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, lan, data);
        // The value at child 4 of the first child of the first table's node data is set to 0L; the
        // check at the end reads the same path on the target.
        data.getTableData(0).getNodeData().getChildAt(0).getChildAt(4).setValue(0L);
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), lan, data, null)));

        SwingUtilities.invokeAndWait(() -> OntListAction.openOntList(ne));
        OntListTopComponent list = UserSteps.waitFor(() -> find(OntListTopComponent.class));
        JTable table = UserSteps.find(list, JTable.class);
        JPopupMenu popup = UserSteps.waitFor(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                if (((OntBean) table.getValueAt(row, 1)).getId() == SOURCE) {
                    table.setRowSelectionInterval(row, row);
                    Rectangle at = table.getCellRect(row, 1, true);
                    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, at.x + 2, at.y + 2, 1, true,
                            MouseEvent.BUTTON3));
                    return find(JPopupMenu.class);
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(() -> {
            for (Component item : popup.getComponents()) {
                if (item instanceof JMenuItem && ResourceManager.getMessage(OnuConfigMigrateAction.class,
                        "CTL_OnuConfigMigrateAction").equals(((JMenuItem) item).getText())) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        Window dialog = UserSteps.window(OnuConfigMigrateDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // host slot 4, PON 2, then the target ONU
            JComboBox<?>[] boxes = boxes(dialog);
            select(boxes[0], "4");
            select(boxes[1], "2");
            select(boxes[2], "2");
        });
        // Windows open before the click are remembered, so the confirmation is recognised as the
        // first new showing JDialog without knowing its title.
        java.util.List<Window> before = java.util.Arrays.asList(Window.getWindows());
        // invokeLater, because the confirmation dialog may block the event thread until it is
        // closed, and the test thread must stay free to find it.
        SwingUtilities.invokeLater(() -> UserSteps.button(dialog,
                ResourceManager.getMessage(OnuConfigMigrateDialog.class, "execButton")).doClick());
        JDialog confirm = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && !before.contains(w) && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> UserSteps.button(confirm, "OK").doClick());

        BusinessBean copied = new BusinessBean();
        copied.setNeID(1);
        copied.setObjectID(TARGET);
        copied.setConfigID(2103);
        // The lambda returns the state only when it equals Long 0 and returns null otherwise, so
        // waitFor keeps reading the target until the migrated value arrives.
        assertEquals(0L, UserSteps.waitFor(() -> {
            PageDataBean after = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, copied, after);
            Object state = after.getTableData(0).getNodeData().getChildAt(0).getChildAt(4).getValue();
            // Long.valueOf(0).equals is false for an Integer 0, so the value must come back as a
            // Long for the wait to end.
            return Long.valueOf(0).equals(state) ? state : null;
        }));
    }

    /**
     * The ONU list sorted by name, descending (its header clicked twice): ONU config migration of MDU-A6's row opens
     * for MDU-A6, the ONU the user chose.
     */
    @Test
    public void migrationOfARowOfTheSortedOnuListIsForThatOnu() throws Exception {
        NEBean ne = UserSteps.ne(1);
        SwingUtilities.invokeAndWait(() -> OntListAction.openOntList(ne));
        OntListTopComponent list = UserSteps.waitFor(() -> find(OntListTopComponent.class));
        JTable table = UserSteps.find(list, JTable.class);
        // At least two rows must be there, or sorting could not move ONU 5006's row.
        UserSteps.waitFor(() -> table.getRowCount() > 1);
        SwingUtilities.invokeAndWait(() -> {
            // Two toggles on column 1 give ascending and then descending order.
            table.getRowSorter().toggleSortOrder(1);
            table.getRowSorter().toggleSortOrder(1);
        });
        JPopupMenu popup = UserSteps.waitFor(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                if (((OntBean) table.getValueAt(row, 1)).getId() == SOURCE) {
                    // If the sort left the row at the same index, a dialog opened for the view row
                    // would still be right, and the test could not tell view and model rows apart.
                    assertTrue("the sort left the row in place", table.convertRowIndexToModel(row) != row);
                    table.setRowSelectionInterval(row, row);
                    Rectangle at = table.getCellRect(row, 1, true);
                    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, at.x + 2, at.y + 2, 1, true,
                            MouseEvent.BUTTON3));
                    return find(JPopupMenu.class);
                }
            }
            return null;
        });
        String label = ResourceManager.getMessage(OnuConfigMigrateAction.class, "CTL_OnuConfigMigrateAction");
        SwingUtilities.invokeLater(() -> {
            for (Component item : popup.getComponents()) {
                if (item instanceof JMenuItem && label.equals(((JMenuItem) item).getText())) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        OnuConfigMigrateDialog dialog = UserSteps.window(OnuConfigMigrateDialog.class);
        // The source ONU is shown in the first text component holding a "-"; the wait repeats
        // until the dialog has filled it, and its text is returned.
        String source = UserSteps.waitFor(() -> {
            for (javax.swing.text.JTextComponent text : UserSteps.all(dialog, javax.swing.text.JTextComponent.class)) {
                if (text.getText().contains("-")) {
                    return text.getText();
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // The dialog is closed and the sort keys cleared, so the list is left in model order.
            dialog.dispose();
            table.getRowSorter().setSortKeys(null);
        });
        // ONU 5006 is MDU-A6, so a dialog opened for another row would end with another name.
        assertTrue(source, source.endsWith("-MDU-A6"));
    }

    /**
     * Same search as in the other migration test: the first showing match in a showing window, in
     * Window.getWindows order.
     */
    private static <T> T find(Class<T> kind) {
        for (Window w : Window.getWindows()) {
            T found = w.isShowing() ? UserSteps.find(w, kind) : null;
            if (found != null && (!(found instanceof Component) || ((Component) found).isShowing())) {
                return found;
            }
        }
        return null;
    }

    /**
     * Boxes come in depth-first pre-order, parent before children, so index 0 is the first combo
     * in the dialog's component tree.
     */
    private static JComboBox<?>[] boxes(Component c) {
        java.util.List<JComboBox<?>> list = new java.util.ArrayList<JComboBox<?>>();
        collect(c, list);
        return list.toArray(new JComboBox<?>[0]);
    }

    private static void collect(Component c, java.util.List<JComboBox<?>> list) {
        if (c instanceof JComboBox) {
            list.add((JComboBox<?>) c);
        }
        // A non-container gets an empty array, so the recursion stops at leaf components.
        for (Component k : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new Component[0]) {
            collect(k, list);
        }
    }

    /** Selects the item of that value (slot, PON or ONU number). */
    private static void select(JComboBox<?> box, String value) {
        // The first item whose NameValue value equals the string is selected; every item must be a
        // NameValue.
        for (int i = 0; i < box.getItemCount(); i++) {
            if (value.equals(((NameValue) box.getItemAt(i)).value)) {
                box.setSelectedIndex(i);
                return;
            }
        }
        // Fails the test with the item count, e.g. "no 2 in 0 items" when the box was still empty.
        throw new AssertionError("no " + value + " in " + box.getItemCount() + " items");
    }
}
