package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.core.swing.GeneralConfigComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The pages of the ethernetcfg and localvlan handler families as a user meets them on OLT-A: a command of the NE's
 * business window opens the page, the family's handle acts on what is typed, and what is sent is read back.
 */
public class EthernetVlanFamilyPagesTest extends AdminSession {

    private static final int OLT = 1;

    /** ethernetcfg, LACP (3171): the system priority is edited while LACP is on; the priority sent is read back. */
    @Test
    public void lacpPriorityIsEditedWhileLacpIsOn() throws Exception {
        GeneralConfigComponent page = command(OLT, "LACP");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 0, "Enable", "Disable", 1));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "Enable");
            edit(table, 0, 1, "4096");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(1L, 4096L), Arrays.asList(page.getTable(0).getModel().getValueAt(0, 0),
                page.getTable(0).getModel().getValueAt(0, 1)));
    }

    /**
     * localvlan, IP anti-spoofing by VLAN (6278): anti-spoofing off takes ARP anti-spoofing off and locks it; the row
     * sent is read back, its VLAN locked as the handle locks the VLANs read from the device.
     */
    @Test
    public void antiSpoofingOffTakesArpAntiSpoofingOff() throws Exception {
        GeneralConfigComponent page = command(OLT, "IP Anti-spoofing by VLAN");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, 0, "300");
            edit(table, 0, 2, "Enable");
            edit(table, 0, 1, "Disable");
            assertEquals(0L, table.getModel().getValueAt(0, 2));
            assertFalse(table.isCellEditable(0, 2));
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList(300L, 0L, 0L), Arrays.asList(table.getModel().getValueAt(0, 0),
                    table.getModel().getValueAt(0, 1), table.getModel().getValueAt(0, 2)));
            assertFalse(table.isCellEditable(0, 0));
        });
    }

    /**
     * ethernetcfg, trunk configuration (1277): the handle puts its ports table beside the trunks' table (in the
     * split pane that holds the page's tables) and takes the trunk chosen there; the main port and the members
     * ticked for a new trunk are sent and read back.
     */
    @Test
    public void trunkPortsAreTickedBesideTheTrunks() throws Exception {
        GeneralConfigComponent page = command(OLT, "Trunk Configuration");
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        JTable ports = UserSteps.waitFor(() -> {
            for (JTable table : UserSteps.all(page, JTable.class)) {
                if (table != page.getTable(0) && table.getRowCount() > 2) {
                    return table;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(0, 0, false, false);
            ports.setValueAt(true, 0, 1);
            ports.setValueAt(true, 1, 2);
            ports.setValueAt(true, 2, 2);
        });
        sendThenRead(page);
        List<Object> ticks = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < 3; row++) {
                ticks.add(ports.getValueAt(row, 1));
                ticks.add(ports.getValueAt(row, 2));
            }
        });
        assertEquals(1, page.getTable(0).getRowCount());
        assertEquals(Arrays.asList(true, false, false, true, false, true), ticks);
    }

    /**
     * localvlan, VEIP IP binding (16550): with no VEIP data service there is no VLAN to choose; a select cell whose
     * items hold none of its value keeps it when edited (the new row's VLAN 0, which the handle's checks read), and
     * the binding sent is read back.
     */
    @Test
    public void selectCellWithoutItsValueKeepsIt() throws Exception {
        GeneralConfigComponent page = command(OLT, "VEIP IP Address Binding");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            assertTrue(table.editCellAt(0, 5));
            table.getCellEditor().stopCellEditing();
            edit(table, 0, 6, "10.0.0.9");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(0L, "10.0.0.9"), Arrays.asList(table.getModel().getValueAt(0, 5),
                table.getModel().getValueAt(0, 6)));
    }

    /** localvlan, GPON QinQ profile (3176): each profile added takes a free ID of its own; both are sent and read back. */
    @Test
    public void qinqProfilesAddedTakeIdsOfTheirOwn() throws Exception {
        GeneralConfigComponent page = command(OLT, "GPON QinQ Profile");
        JTable table = page.getTable(0);
        List<Object> ids = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (String name : new String[] {"voice", "video"}) {
                UserSteps.button(page, "Add").doClick();
                edit(table, table.getRowCount() - 1, 1, name);
                ids.add(table.getModel().getValueAt(table.getRowCount() - 1, 0));
            }
        });
        assertEquals(2, new HashSet<Object>(ids).size());
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> assertEquals(new HashSet<Object>(ids), new HashSet<Object>(Arrays.asList(
                table.getModel().getValueAt(0, 0), table.getModel().getValueAt(1, 0)))));
    }
}
