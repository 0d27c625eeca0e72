/*
 * Drives two hidden Ctrl+Shift shortcuts on the NGN uplink user data page of NE 1 and checks what
 * each one shows. page() opens the page and waits for its first table. press() then posts a key
 * event to that table. The F9 test writes a temporary file of hex bytes, approves it in the
 * chooser the shortcut opens, and polls the table for the IP those bytes carry. The F10 test looks
 * for the dialog that holds both an option pane and a table, and polls that table for the page's
 * config id.
 */
package com.welmerex.biz.anm.biz;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.voicecfg.NgnUplinkUserDataAction;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The hidden shortcuts of a business page (NE frame popup "NGN uplink user data" of NE 1, page 4178). */
public class BizPageShortcutsTest extends AdminSession {

    /** Ctrl+Shift+F9, a .txt of hex bytes chosen: the page shows the rows the bytes hold as if the NE had answered them. */
    @Test
    public void hexFileChosenWithCtrlShiftF9IsShownAsTheNesAnswer() throws Exception {
        // One line of tab-separated name=value pairs ending in a newline, which the page is
        // expected to show as one row with those column values.
        byte[] answer = "Service name=voip\tUser index=8\tONU public IP=127.0.0.8\n".getBytes(StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < answer.length; i++) {
            // Each byte becomes two uppercase hex digits, followed by a newline after every 16th
            // byte (i = 15, 31, …) and by a space otherwise, so the file holds rows of 16 bytes.
            hex.append(String.format("%02X", answer[i])).append(i % 16 == 15 ? "\n" : " ");
        }
        // The file is deleted when the JVM exits, and its text is written as US-ASCII because it
        // holds only hex digits, spaces and newlines.
        File file = File.createTempFile("answer", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), hex.toString().getBytes(StandardCharsets.US_ASCII));
        DefaultBizComponent page = page();
        // press posts the event with invokeLater, so this thread is not held by the chooser the
        // shortcut opens and can fetch it next.
        press(page, KeyEvent.VK_F9);
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        UserSteps.waitFor(() -> {
            JTable table = page.getTable(0);
            // getColumnIndex matches the column identifier and throws IllegalArgumentException
            // when no column has it.
            int ip = table.getColumnModel().getColumnIndex("ONU public IP");
            for (int row = 0; row < table.getRowCount(); row++) {
                // String.valueOf copes with null and non-String cell values.
                if ("127.0.0.8".equals(String.valueOf(table.getValueAt(row, ip)))) {
                    return true;
                }
            }
            return null;
        });
    }

    /** Ctrl+Shift+F10: a dialog lists the run parameters of the page, its config id among them. */
    @Test
    public void runParametersShownWithCtrlShiftF10NameThePage() throws Exception {
        DefaultBizComponent page = page();
        press(page, KeyEvent.VK_F10);
        // Any showing JDialog is accepted only if it holds both a JOptionPane and a JTable, which
        // tells the parameter dialog apart from other open dialogs.
        JDialog dialog = UserSteps.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && UserSteps.find(w, JOptionPane.class) != null
                        && UserSteps.find(w, JTable.class) != null) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        JTable parameters = UserSteps.find(dialog, JTable.class);
        UserSteps.waitFor(() -> {
            for (int row = 0; row < parameters.getRowCount(); row++) {
                // Column 0 holds the parameter name and column 1 its value, compared as text with
                // this page's config id.
                if ("configID".equals(parameters.getValueAt(row, 0)) && "4178".equals(parameters.getValueAt(row, 1))) {
                    return true;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /** The page opened from NE 1's frame, once loaded. */
    private static DefaultBizComponent page() throws Exception {
        DefaultBizComponent page = (DefaultBizComponent) UserSteps.neFrameTab(UserSteps.ne(1), NgnUplinkUserDataAction.class);
        // The wait ensures that press and the tests can read page.getTable(0) without getting
        // null.
        UserSteps.waitFor(() -> page.getTable(0) != null);
        return page;
    }

    /** Ctrl+Shift and the key pressed in the page's table. */
    private static void press(DefaultBizComponent page, int key) {
        JTable table = page.getTable(0);
        // The KEY_PRESSED event carries Ctrl and Shift in its modifiers and is dispatched straight
        // to the table, so it does not depend on keyboard focus.
        SwingUtilities.invokeLater(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)));
    }
}
