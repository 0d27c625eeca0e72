/*
 * Tests that the ONU PM collection choice on its Tools > Options page is stored and shown again
 * when the page reopens. The test opens the dialog through page(), clicks the VIP-only choice,
 * then Apply and OK. It then expects the "onuPmCollectionState" system property to be 3. A second
 * open must show that choice still selected. After Restore Default, Apply and OK, the property
 * must be 1. radio() finds each choice by its label text.
 */
package com.welmerex.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.component.ONUPmCollectionPanel;
import com.welmerex.core.options.OptionsDialog;
import com.welmerex.interfaces.core.ISystemProperty;

import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** Tools > Options, "ONU performance collection": the registered panel of the ONU PM collection setting. */
public class OnuPmCollectionNodeTest extends AdminSession {

    /** VIP ONUs only, applied, is the setting and is chosen when the page opens again; the default is collect all. */
    @Test
    public void chosenCollectionIsKeptAndDefaultIsAll() throws Exception {
        OptionsDialog options = page();
        // The clicks run on the event thread, and invokeAndWait makes the test wait for them to
        // finish before it reads the property.
        SwingUtilities.invokeAndWait(() -> {
            radio(options, "radio.collectVipOnu").doClick();
            UserSteps.button(options, "Apply").doClick();
            UserSteps.button(options, "OK").doClick();
        });
        assertEquals(3, Lookup.getDefault().lookup(ISystemProperty.class).getProperty("onuPmCollectionState"));
        // Reopening the dialog makes the selection come from the stored setting, not from the
        // state the last click left behind.
        OptionsDialog again = page();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(radio(again, "radio.collectVipOnu").isSelected());
            // Restore Default only changes the selection, so the value 1 is stored only after the
            // following Apply.
            UserSteps.button(again, "Restore Default").doClick();
            assertTrue(radio(again, "radio.allCollect").isSelected());
            UserSteps.button(again, "Apply").doClick();
            UserSteps.button(again, "OK").doClick();
        });
        assertEquals(1, Lookup.getDefault().lookup(ISystemProperty.class).getProperty("onuPmCollectionState"));
    }

    /** Opens Tools > Options (a modal dialog: chosen from another thread) at the page. */
    private static OptionsDialog page() throws Exception {
        // The dialog is modal, so opening it on this thread would block the test. A failure here
        // ends only the helper thread.
        new Thread(() -> {
            try {
                UserSteps.mainMenu("Tools", "Options");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        OptionsDialog options = UserSteps.window(OptionsDialog.class);
        JTree pages = UserSteps.find(options, JTree.class);
        // The page is found by the title that the node's bundle gives for the key
        // "onuPmCollection".
        String name = NbBundle.getMessage(OnuPmCollectionNode.class, "onuPmCollection");
        UserSteps.waitFor(() -> {
            for (int row = 0; row < pages.getRowCount(); row++) {
                // Expanding each row as the loop passes it adds its children after it, so
                // getRowCount grows and nested pages are reached in the same pass.
                pages.expandRow(row);
                if (name.equals(String.valueOf(pages.getPathForRow(row).getLastPathComponent()))) {
                    pages.setSelectionRow(row);
                    return true;
                }
            }
            return false;
        });
        return options;
    }

    private static JRadioButton radio(OptionsDialog options, String key) {
        // The first radio button whose text matches the panel's bundle text for the key is
        // returned.
        String text = NbBundle.getMessage(ONUPmCollectionPanel.class, key);
        for (JRadioButton radio : UserSteps.all(options, JRadioButton.class)) {
            if (text.equals(radio.getText())) {
                return radio;
            }
        }
        throw new AssertionError("no choice " + text);
    }
}
