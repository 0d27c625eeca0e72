/*
 * Drives an ONU configuration migration from the ONU list's popup to its end, the way a user does
 * it. The test opens NE 1's ONU list and right-clicks the row of ONU 5006. It picks the migration
 * item, chooses slot, PON and ONU in the dialog, ticks its first check box and confirms. It then
 * polls two things: the dialog's text for the success message, and the data model's ONU list until
 * 5006 has left it. The helper shown finds a showing component of a kind in any showing window,
 * and select picks a combo item by its NameValue value.
 */
package com.welmerex.biz.anm.onuconfigmigrate;


import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onuconfigmigrate.actions.OnuConfigMigrateAction;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * NE frame, ONU list popup on MDU-A6, "ONU config migration" to MDU-A7 with the source to be deauthorized: the
 * migration ends (the end of the server's results) with its success told and the source ONU deauthorized.
 */
public class OnuConfigMigrateEndTest extends AdminSession {

    @Test
    public void migrationEndsWithItsSuccessAndDeauthorizesTheSource() throws Exception {
        com.welmerex.interfaces.bean.cm.NEBean ne = UserSteps.ne(1);
        SwingUtilities.invokeAndWait(() -> OntListAction.openOntList(ne));
        // waitFor repeats the lambda until it returns non-null, so this waits for the list to show
        // before its table is taken.
        JTable table = UserSteps.find(UserSteps.waitFor(() -> shown(OntListTopComponent.class)), JTable.class);
        // The lambda returns null while the row is not there yet (the list may still be loading),
        // so waitFor tries again; once the row is found, it returns the popup, or null if the
        // popup is not showing yet.
        JPopupMenu popup = UserSteps.waitFor(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 1 is cast to OntBean, so the list's second column must hold the ONU bean
                // itself, whatever its cell shows.
                if (((OntBean) table.getValueAt(row, 1)).getId() == 5006) {
                    table.setRowSelectionInterval(row, row);
                    Rectangle at = table.getCellRect(row, 1, true);
                    // The press carries popupTrigger true (the eighth argument) with BUTTON3, 2
                    // pixels inside the cell, which is what makes the table open its popup on this
                    // single event.
                    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, at.x + 2, at.y + 2, 1, true,
                            MouseEvent.BUTTON3));
                    return shown(JPopupMenu.class);
                }
            }
            return null;
        });
        String label = ResourceManager.getMessage(OnuConfigMigrateAction.class, "CTL_OnuConfigMigrateAction");
        // invokeLater keeps the test thread free: if the item opens a modal dialog, a call made
        // with invokeAndWait would not return until that dialog closed.
        SwingUtilities.invokeLater(() -> {
            for (Component item : popup.getComponents()) {
                if (item instanceof JMenuItem && label.equals(((JMenuItem) item).getText())) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        OnuConfigMigrateDialog dialog = UserSteps.window(OnuConfigMigrateDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // host slot 4, PON 2, ONU 2; the source is to be deauthorized
            List<JComboBox> boxes = UserSteps.all(dialog, JComboBox.class);
            // The three combo boxes are taken in component order (slot, PON, ONU); select matches
            // the item's NameValue value, not its shown text.
            select(boxes.get(0), "4");
            select(boxes.get(1), "2");
            select(boxes.get(2), "2");
            // Clicking the execute button opens the confirmation dialog; OK is clicked on the
            // event thread.
            UserSteps.all(dialog, JCheckBox.class).get(0).setSelected(true);
        });
        JDialog confirm = UserSteps.dialogOf(UserSteps.button(dialog,
                ResourceManager.getMessage(OnuConfigMigrateDialog.class, "execButton")));
        SwingUtilities.invokeAndWait(() -> UserSteps.button(confirm, "OK").doClick());

        String migrated = ResourceManager.getMessage(OnuConfigMigrateDialog.class, "OperSucess");
        // The success message may be in any of the dialog's text components, so each is checked
        // for containing the resource text.
        UserSteps.waitFor(() -> {
            for (JTextComponent text : UserSteps.all(dialog, JTextComponent.class)) {
                if (text.getText().contains(migrated)) {
                    return true;
                }
            }
            return false;
        });
        UserSteps.waitFor(() -> {
            // The ONU list of NE 1 is read again on each try; the wait ends only when no ONU with
            // id 5006 is in it, i.e. the source was deauthorized.
            for (OntBean ont : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 1)) {
                if (ont.getId() == 5006) {
                    return false;
                }
            }
            return true;
        });
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /**
     * Windows are taken in Window.getWindows order, and the first showing window with a match
     * wins; a Component result must itself be showing, so a hidden match in a showing window is
     * skipped.
     */
    private static <T> T shown(Class<T> kind) {
        for (Window w : Window.getWindows()) {
            T found = w.isShowing() ? UserSteps.find(w, kind) : null;
            if (found != null && (!(found instanceof Component) || ((Component) found).isShowing())) {
                return found;
            }
        }
        return null;
    }

    /** Selects the item of that value (slot, PON or ONU number). */
    private static void select(JComboBox<?> box, String value) {
        // Linear search; the first item whose value matches is selected, and every item is cast to
        // NameValue, so a box holding other items fails here.
        for (int i = 0; i < box.getItemCount(); i++) {
            if (value.equals(((NameValue) box.getItemAt(i)).value)) {
                box.setSelectedIndex(i);
                return;
            }
        }
        // The item count in the message shows, for example, "no 4 in 0 items" when the box had not
        // been filled yet.
        throw new AssertionError("no " + value + " in " + box.getItemCount() + " items");
    }
}
