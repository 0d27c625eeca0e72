/*
 * Opens the FEC and GEM port performance statistics pages from NE 1's frame popup and types the
 * object's indexes into the first cells of the table's first row. It then presses Read from Device
 * and checks the counters that come back. read() detects that a read has finished when the number
 * of "succeeded" occurrences in the page's messages grows. The frame that read() opens is disposed
 * once, after all tests have run.
 */
package com.welmerex.biz.anm.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.pm.statistics.FecPmStatisAction;
import com.welmerex.biz.anm.pm.statistics.GemPortPmStatisAction;
import com.welmerex.biz.anm.pm.statistics.PmStatisComponent;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;

/** NE frame popup, FEC / GEM port performance statistics: the NE answers the counters of the object the user names. */
public class PmStatisTest extends AdminSession {

    /**
     * Disposes the NE 1 frame that read() opens, so it does not stay open for the test classes
     * that run after this one.
     */
    @AfterClass
    public static void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(1).dispose());
    }

    /**
     * PON 2 of slot 3 (GPON) has run its downstream codewords since the start, none corrected; ONU 1 of PON 1 (online)
     * exchanges its management messages on GEM port 1, its ONU-ID, and nothing on another GEM port.
     */
    @Test
    public void statisticsTabsShowTheCountersOfTheNe() throws Exception {
        JTable fec = read(FecPmStatisAction.class, "3", "2");
        assertEquals(Arrays.asList(3L, 2L, 0L, 0L), Arrays.asList(fec.getValueAt(0, 0), fec.getValueAt(0, 1),
                fec.getValueAt(0, 2), fec.getValueAt(0, 4)));
        assertTrue(fec.getValueAt(0, 5) + " codewords", ((Number) fec.getValueAt(0, 5)).longValue() > 0);

        JTable gem = read(GemPortPmStatisAction.class, "3", "1", "1", "1");
        long frames = ((Number) gem.getValueAt(0, 4)).longValue();
        assertTrue(frames + " frames", frames > 0);
        assertEquals(48 * ((Number) gem.getValueAt(0, 5)).longValue(), ((Number) gem.getValueAt(0, 6)).longValue());
        assertEquals(0L, ((Number) read(GemPortPmStatisAction.class, "3", "1", "1", "2").getValueAt(0, 4)).longValue());
    }

    /** Opens the tab of the action (or takes the one open), names the object in the row's first cells and reads. */
    private static JTable read(Class<?> action, String... object) throws Exception {
        NEBean ne = UserSteps.ne(1);
        // A one-element array carries the workspace out of the event-thread lambda for the polling
        // that follows.
        TabbedContainer[] workSpace = new TabbedContainer[1];
        SwingUtilities.invokeAndWait(() -> {
            workSpace[0] = NmWindowManager.getDefault().openNmFrame(1).getCurrentInnerWorkSpace();
            // Every popup item whose action is an instance of the given class is clicked, so one
            // matching item opens, or brings forward, the statistics tab.
            for (Component item : NeFrameMenus.popup(ne, ne, workSpace[0]).getComponents()) {
                if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        // The selected tab is accepted only when it is a PmStatisComponent whose table has a row
        // and whose Read from Device button is enabled, so an already open tab is reused as it is.
        PmStatisComponent page = UserSteps.waitFor(() -> {
            Component tab = workSpace[0].getModel().getTab(workSpace[0].getSelectionModel().getSelectedIndex())
                    .getComponent();
            JTable shown = tab instanceof PmStatisComponent ? UserSteps.find(tab, JTable.class) : null;
            return shown != null && shown.getRowCount() > 0 && ConfigPages.enabled(tab, "Read from Device")
                    ? (PmStatisComponent) tab : null;
        });
        JTable table = UserSteps.find(page, JTable.class);
        // A split limit of -1 keeps trailing empty strings, so the length is always the number of
        // occurrences plus one. For example, "x succeeded" gives length 2, while the default split
        // would drop the trailing empty string and give 1.
        int reads = ConfigPages.messages(page).split("succeeded", -1).length;
        // The object cells are filled and the read is started in one event-thread task, so no
        // other event can run between them.
        SwingUtilities.invokeAndWait(() -> {
            for (int col = 0; col < object.length; col++) {
                ConfigPages.edit(table, 0, col, object[col]);
            }
            UserSteps.button(page, "Read from Device").doClick();
        });
        UserSteps.waitFor(() -> ConfigPages.messages(page).split("succeeded", -1).length > reads);
        // After the read, the first cells must still hold the typed object, which shows the
        // counters belong to the object that was asked for.
        for (int col = 0; col < object.length; col++) {
            assertEquals("the object asked", object[col], String.valueOf(table.getValueAt(0, col)));
        }
        return table;
    }
}
