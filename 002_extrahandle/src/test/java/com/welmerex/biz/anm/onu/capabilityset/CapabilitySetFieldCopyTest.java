/*
 * Opens the ONU capability set window from the Config menu and waits until its table has a row. On
 * the event thread it builds the expected clipboard text from row 0 and clicks the copy-field item
 * of the table's popup. The clipboard is read only after that event-thread call has returned, so
 * the copy action has already run by then.
 */
package com.welmerex.biz.anm.onu.capabilityset;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.capabilityset.actions.OnuCapabilityFileCopyAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.OnuCapabilitySetAction;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.component.controls.PopMenuLoader;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.NbBundle;

/** Config > ONU capability set, table popup "Copy Field": the selected row's cells go to the clipboard. */
public class CapabilitySetFieldCopyTest extends AdminSession {

    @Test
    public void fieldCopyPutsTheSelectedRowOnTheClipboard() throws Exception {
        UserSteps.mainMenu("Config", NbBundle.getMessage(OnuCapabilitySetAction.class, "menu.onuCapabilitySet"));
        OnuCapabilitySetTopComponent window = UserSteps.opened(OnuCapabilitySetTopComponent.class);
        JTable table = UserSteps.waitFor(() -> {
            JTable t = window.getOnuCapabilitySetPanel().getOnuCapabilitySetTable();
            return t.getRowCount() > 0 ? t : null;
        });
        StringBuilder expected = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(0, 0);
            for (int col = 0; col < table.getColumnCount(); col++) {
                Object value = table.getValueAt(0, col);
                // Cells are joined with tabs and a null cell becomes empty text, so a row of "A",
                // null, 3 gives "A\t\t3"; the assertion then adds one newline at the end.
                expected.append(col > 0 ? "\t" : "").append(value == null ? "" : value);
            }
            JPopupMenu popup = PopMenuLoader.getPopupMenuByPath("onu_capability_table", table);
            // The popup gets the table as its invoker, as JPopupMenu.show would set it, without
            // putting the menu on screen.
            popup.setInvoker(table);
            for (Component item : popup.getComponents()) {
                // Every menu item whose action is the copy-field action is clicked. doClick runs
                // the action at once, inside this event-thread call.
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof OnuCapabilityFileCopyAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        assertEquals(expected + "\n",
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        // The window is closed on the event thread once the clipboard has been checked.
        SwingUtilities.invokeAndWait(window::close);
    }
}
