package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.globeconfig.SaveConfigSetHandler;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The pages of the globeconfig, igmp and qoscfg handler families as a user meets them: a command of the NE's (or
 * an ONU's) business window opens the page, the family's handler acts on what is typed, and what is sent is read
 * back.
 */
public class GlobalIgmpQosFamilyPagesTest extends AdminSession {

    private static final int OLT = 1;

    /** With no row selected (the whole page is sent), clicks Send, then Read from Device, each once the last is done. */
    private static void sendAndReadBack(GeneralConfigComponent page) throws Exception {
        SwingUtilities.invokeAndWait(() -> page.getTable(0).clearSelection());
        for (String label : new String[] {SEND, "Read from Device"}) {
            int done = messages(page).split(label + "\\[[^\\]]*\\] succeeded", -1).length;
            SwingUtilities.invokeAndWait(UserSteps.button(page, label)::doClick);
            UserSteps.waitFor(() -> messages(page).split(label + "\\[[^\\]]*\\] succeeded", -1).length > done);
        }
    }

    /**
     * globeconfig, save configuration (3807): the periodic way unlocks the cycle, which may not pass 31622340 s; the
     * cycle sent is read back.
     */
    @Test
    public void saveCycleIsEditedWhenPeriodicAndBounded() throws Exception {
        GeneralConfigComponent page = command(OLT, "Save Configuration");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 0, "Periodic", "Manual", 1));
        String tooLong = ResourceManager.getMessage(SaveConfigSetHandler.class, "cycleValueIsError");
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "Periodic");
            edit(table, 0, 1, "40000000");
        });
        UserSteps.waitFor(() -> messages(page).contains(tooLong));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "3600"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList(2L, 3600L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 1)));
    }
}
