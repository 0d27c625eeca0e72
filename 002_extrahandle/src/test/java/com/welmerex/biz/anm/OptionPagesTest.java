/*
 * Each test opens Tools > Options at a named page, changes a control, and either applies it and
 * reads it back from a freshly opened dialog or checks the effect elsewhere. page starts the menu
 * step on a new thread, because the modal dialog would block its caller. It then selects the page
 * in the tree and waits until Restore Default is enabled. apply presses Apply, waits for that
 * button again, then presses OK. Every test closes the dialog it used, so the next test can open a
 * new one.
 */
package com.welmerex.biz.anm;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.dialogOf;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static com.welmerex.biz.anm.UserSteps.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welmerex.cm.ont.OntTopComponent;
import com.welmerex.core.options.OptionsDialog;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Main menu Tools > Options: the option pages of 001_com keep what is applied, and the NE window opens what was chosen. */
public class OptionPagesTest extends AdminSession {

    @Test
    public void onuListChosenForOpeningAnNeOpensWithItsWindow() throws Exception {
        OptionsDialog options = page("Opening an NE");
        SwingUtilities.invokeAndWait(() -> {
            checkBox(options, "ONU list").setSelected(true);
            button(options, "Apply").doClick();
            button(options, "OK").doClick();
        });
        AbstractNmFrame frame = waitFor(() -> NmWindowManager.getDefault().openNmFrame(2));
        assertNotNull("no ONU list with the NE window", find(frame, OntTopComponent.class));
    }

    @Test
    public void lowOpticalPowerThresholdIsKept() throws Exception {
        OptionsDialog options = page("ONU low optical power");
        // The first text field on the page gets "-26.50". When the page is opened again, the text
        // must come back exactly, trailing zero included.
        SwingUtilities.invokeAndWait(() -> find(options, JTextField.class).setText("-26.50"));
        apply(options);
        assertEquals("-26.50", find(page("ONU low optical power"), JTextField.class).getText());
    }

    /** A number typed only in part ("-") cannot be saved: Apply tells so and gives the page's buttons back. */
    @Test
    public void partlyTypedThresholdIsReportedAndThePageStaysUsable() throws Exception {
        OptionsDialog options = page("ONU low optical power");
        SwingUtilities.invokeAndWait(() -> find(options, JTextField.class).setText("-"));
        JDialog error = dialogOf(button(options, "Apply"));
        SwingUtilities.invokeAndWait(error::dispose);
        // After the error dialog is dismissed, the page must enable its buttons again; Close then
        // ends the dialog without saving.
        waitFor(() -> button(options, "Restore Default").isEnabled());
        SwingUtilities.invokeAndWait(button(options, "Close")::doClick);
    }

    @Test
    public void exportFileSplitSizeIsKept() throws Exception {
        OptionsDialog options = page("Export file split");
        SwingUtilities.invokeAndWait(() -> {
            checkBox(options, "Enable").setSelected(true);
            // Ticks Enable and picks the third entry (index 2), which must read back as "30 MB".
            find(options, JComboBox.class).setSelectedIndex(2);
        });
        apply(options);
        assertEquals("30 MB", String.valueOf(find(page("Export file split"), JComboBox.class).getSelectedItem()));
    }

    @Test
    public void onuPortStatisticsSchemeIsKept() throws Exception {
        OptionsDialog options = page("ONU port statistics");
        // The fourth entry (index 3) must read back as "Scheme 4".
        SwingUtilities.invokeAndWait(() -> find(options, JComboBox.class).setSelectedIndex(3));
        apply(options);
        assertEquals("Scheme 4", String.valueOf(find(page("ONU port statistics"), JComboBox.class).getSelectedItem()));
    }

    /** Opens Tools > Options (a modal dialog: chosen from another thread) at the page of that name. */
    private static OptionsDialog page(String name) throws Exception {
        new Thread(() -> {
            try {
                UserSteps.mainMenu("Tools", "Options");
            } catch (Exception e) {
                // An exception from the menu step ends only this thread, not the test thread.
                throw new IllegalStateException(e);
            }
        }).start();
        OptionsDialog options = window(OptionsDialog.class);
        JTree pages = find(options, JTree.class);
        // Expands rows as it walks them, so nested page names become reachable, and selects the
        // first row whose label equals the name. The check is retried until it succeeds.
        waitFor(() -> {
            for (int row = 0; row < pages.getRowCount(); row++) {
                pages.expandRow(row);
                if (name.equals(String.valueOf(pages.getPathForRow(row).getLastPathComponent()))) {
                    pages.setSelectionRow(row);
                    return true;
                }
            }
            return false;
        });
        // the page's buttons are enabled once it has read its setting
        waitFor(() -> button(options, "Restore Default").isEnabled());
        return options;
    }

    /** Applies the page and, once its buttons are back (the values saved), closes the dialog. */
    private static void apply(OptionsDialog options) throws Exception {
        // Apply is clicked synchronously; OK is pressed only after the buttons are enabled again.
        SwingUtilities.invokeAndWait(button(options, "Apply")::doClick);
        waitFor(() -> button(options, "Restore Default").isEnabled());
        SwingUtilities.invokeAndWait(button(options, "OK")::doClick);
    }

    /**
     * Depth-first search that returns the first check box whose text matches exactly, or null when
     * none does.
     */
    private static JCheckBox checkBox(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            JCheckBox found = c instanceof JCheckBox && text.equals(((AbstractButton) c).getText()) ? (JCheckBox) c
                    : c instanceof Container ? checkBox((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
