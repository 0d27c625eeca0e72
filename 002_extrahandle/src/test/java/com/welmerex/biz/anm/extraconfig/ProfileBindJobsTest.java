package com.welmerex.biz.anm.extraconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.onDevice;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.profilebind.AlarmReportProfileBindAction;
import com.welmerex.biz.anm.extraconfig.profilebind.AlarmThresholdProfileBindAction;
import com.welmerex.biz.anm.extraconfig.profilebind.EventReportProfileBindAction;
import com.welmerex.biz.anm.extraconfig.profilebind.ThresholdProfileBindAction;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * Profile binding tabs of the network tree NE popup: a profile on the NE is offered for the objects of its type,
 * the binding sent to the device is what the device is read back with.
 */
public class ProfileBindJobsTest extends AdminSession {

    /**
     * Alarm report (cmd 1061, profiles of page 3491) and event report (cmd 1583, page 4106) bindings of one board,
     * the alarm report ones also of three of its PON ports, each sent on its own. The device answers each object
     * read with its own binding: PON 1 read on its own leaves the other rows as the screen holds them; Read from
     * Device (the NE and each port asked) gives each row its binding.
     */
    @Test
    public void alarmAndEventReportProfilesBoundToABoardAreReadBackEach() throws Exception {
        onDevice(1, 3491, 7, "gpon-alarms", 4025, java.util.List.of());
        onDevice(1, 3491, 9, "pon-alarms", 727, java.util.List.of());
        onDevice(1, 4106, 8, "gpon-events", 4025, java.util.List.of());
        JTable alarms = bind(AlarmReportProfileBindAction.class, "GPON-8 3", "gpon-alarms", SEND);
        Component page = SwingUtilities.getAncestorOfClass(org.openide.windows.TopComponent.class, alarms);
        List<String> pons = List.of("GPON-8 3:PON 1", "GPON-8 3:PON 2", "GPON-8 3:PON 3");
        for (String pon : pons) {
            bind(page, pon, "pon-alarms", SEND);
        }
        JTree tree = UserSteps.find(page, JTree.class);
        SwingUtilities.invokeAndWait(() -> {
            for (String object : List.of("GPON-8 3", "GPON-8 3:PON 1", "GPON-8 3:PON 2", "GPON-8 3:PON 3")) {
                alarms.setValueAt(-1L, row(alarms, object), 2);
            }
            for (int r = 0; r < tree.getRowCount(); r++) {
                if ("PON 1".equals(tree.getPathForRow(r).getLastPathComponent().toString())) {
                    tree.setSelectionRow(r);
                    break;
                }
            }
            UserSteps.button(page, "Read Selected from Device").doClick();
        });
        UserSteps.waitFor(() -> UserSteps.button(page, READ).isEnabled());
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
        assertEquals(List.of(-1L, 9L, -1L, -1L), profiles(alarms, "GPON-8 3", pons.get(0), pons.get(1), pons.get(2)));
        SwingUtilities.invokeAndWait(UserSteps.button(page, READ)::doClick);
        UserSteps.waitFor(() -> UserSteps.button(page, READ).isEnabled()
                && List.of(7L, 9L, 9L, 9L).equals(profiles(alarms, "GPON-8 3", pons.get(0), pons.get(1), pons.get(2))));
        JTable events = bind(EventReportProfileBindAction.class, "GPON-8 3", "gpon-events", SEND);
        readBack(events, "GPON-8 3", 8L, READ);
    }

    /**
     * Alarm threshold binding (cmd 4502, profiles by object type): profiles made on ONU-A2's "ONU Performance
     * Threshold" page (5511) for the GPON-8 and GE-UP8 board types are offered for the rows of their boards, bound to
     * GPON-8 4 and GE-UP8 10, kept in the database and read back from it.
     */
    @Test
    public void alarmThresholdProfileBoundToABoardIsReadBackFromTheDatabase() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5002);
        BizBaseTopComponent window = UserSteps.waitFor(
                () -> (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(1).openRemoteBizTab(onu));
        GeneralConfigComponent profiles = ConfigPages.command(window, "ONU Performance Threshold");
        JTable made = profiles.getTable(0);
        for (String[] profile : new String[][] {{"gpon-thresholds", "GPON-8"}, {"uplink-thresholds", "GE-UP8"}}) {
            int row = made.getRowCount();
            SwingUtilities.invokeAndWait(ExtraConfigJobsTest.enabledButton(profiles, "Add")::doClick);
            UserSteps.waitFor(() -> made.getRowCount() > row);
            SwingUtilities.invokeAndWait(() -> {
                ConfigPages.edit(made, row, 1, profile[0]);
                ConfigPages.edit(made, row, 3, profile[1]);
            });
        }
        ConfigPages.sendAndReadBack(profiles);
        long gpon = UserSteps.waitFor(() -> id(made, "gpon-thresholds"));
        long uplink = UserSteps.waitFor(() -> id(made, "uplink-thresholds"));

        JTable table = bind(AlarmThresholdProfileBindAction.class, "GPON-8 4", "gpon-thresholds", "Save to Database");
        Component page = SwingUtilities.getAncestorOfClass(org.openide.windows.TopComponent.class, table);
        bind(page, "GE-UP8 10", "uplink-thresholds", "Save to Database");
        readBack(table, "GPON-8 4", gpon, "Read Database");
        readBack(table, "GE-UP8 10", uplink, "Read Database");
    }

    /**
     * PM threshold bindings (cmd 1183, profiles of page 6001 by object type: a PON board takes the PON board profiles,
     * 65534, a PON port those of its device type, an ONU those of 65535), sent one by one: the device keeps each.
     */
    @Test
    public void pmThresholdProfilesBoundToAPonBoardPortAndOnuAreEachReadBack() throws Exception {
        onDevice(1, 6001, 5, "pon-board-pm", 65535, 65534, java.util.List.of());
        onDevice(1, 6001, 6, "pon-port-pm", 1, 727, java.util.List.of());
        onDevice(1, 6001, 7, "onu-pm", 2, 65535, java.util.List.of());
        JTable table = bind(ThresholdProfileBindAction.class, "GPON-8 4", "pon-board-pm", SEND);
        Component page = SwingUtilities.getAncestorOfClass(org.openide.windows.TopComponent.class, table);
        bind(page, "GPON-8 4:PON 1", "pon-port-pm", SEND);
        bind(page, "GPON-8 4:PON 2:MDU-A6", "onu-pm", SEND);
        readBack(table, "GPON-8 4", 5L, READ);
        readBack(table, "GPON-8 4:PON 1", 6L, READ);
        readBack(table, "GPON-8 4:PON 2:MDU-A6", 7L, READ);
    }

    /**
     * PM threshold profiles made on ONU-A1's "ONU Alarm Threshold" page (6001): the ONU profile of no type is offered
     * for an ONU's row, the ONU-G4 one in batch for the ONU-G4 ONUs chosen in the tree; bound so and sent, both ONUs
     * read back with it.
     */
    @Test
    public void onuProfilesMadeOnAnOnuPageAreOfferedAndBoundInBatch() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        BizBaseTopComponent window = UserSteps.waitFor(
                () -> (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(1).openRemoteBizTab(onu));
        GeneralConfigComponent profiles = ConfigPages.command(window, "ONU Alarm Threshold");
        JTable made = profiles.getTable(0);
        for (String[] profile : new String[][] {{"any-onu-pm"}, {"g4-pm", "ONU-G4"}}) {
            int row = made.getRowCount();
            SwingUtilities.invokeAndWait(ExtraConfigJobsTest.enabledButton(profiles, "Add")::doClick);
            UserSteps.waitFor(() -> made.getRowCount() > row);
            SwingUtilities.invokeAndWait(() -> {
                ConfigPages.edit(made, row, 1, profile[0]);
                ConfigPages.edit(made, row, 2, "ONU");
                if (profile.length > 1) {
                    ConfigPages.edit(made, row, 3, profile[1]);
                }
            });
        }
        ConfigPages.sendAndReadBack(profiles);
        long g4 = UserSteps.waitFor(() -> id(made, "g4-pm"));

        Component page = fromNeTreePopup(UserSteps.ne(1), ThresholdProfileBindAction.class);
        JTable table = UserSteps.find(page, JTable.class);
        UserSteps.waitFor(() -> UserSteps.button(page, SEND).isEnabled() && row(table, "GPON-8 3:PON 1:ONU-A1") >= 0);
        List<String> offered = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            table.editCellAt(row(table, "GPON-8 3:PON 1:ONU-A1"), 2);
            JComboBox<?> items = (JComboBox<?>) table.getEditorComponent();
            for (int i = 0; i < items.getItemCount(); i++) {
                offered.add(items.getItemAt(i).toString());
            }
            table.getCellEditor().cancelCellEditing();
            JTree tree = UserSteps.find(page, JTree.class);
            List<Integer> onus = new ArrayList<Integer>();
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
                String node = tree.getPathForRow(r).getLastPathComponent().toString();
                if ("ONU-A1".equals(node) || "ONU-A2".equals(node)) {
                    onus.add(r);
                }
            }
            tree.setSelectionRows(new int[] {onus.get(0), onus.get(1)});
            table.clearSelection();
        });
        assertTrue(offered + " offers the ONU profile only", offered.contains("any-onu-pm") && !offered.contains("g4-pm"));
        JDialog batch = UserSteps.dialogOf(UserSteps.button(page, "Set Profile in Batch"));
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> items = UserSteps.find(batch, JComboBox.class);
            for (int i = 0; i < items.getItemCount(); i++) {
                if ("g4-pm".equals(items.getItemAt(i).toString())) {
                    items.setSelectedIndex(i);
                }
            }
            UserSteps.button(batch, "Yes").doClick();
        });
        UserSteps.waitFor(() -> UserSteps.button(page, SEND).isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            table.selectAll();
            UserSteps.button(page, SEND).doClick();
        });
        UserSteps.waitFor(() -> UserSteps.button(page, SEND).isEnabled());
        readBack(table, "GPON-8 3:PON 1:ONU-A1", g4, READ);
        readBack(table, "GPON-8 3:PON 1:ONU-A2", g4, READ);
    }

    private static final String SEND = "Send to Device";
    private static final String READ = "Read from Device";

    /** Opens the tab, picks the profile for the object's row in its editor and sends (the row) with the button. */
    private static JTable bind(Class<?> action, String object, String profile, String send) throws Exception {
        return bind(fromNeTreePopup(UserSteps.ne(1), action), object, profile, send);
    }

    private static JTable bind(Component page, String object, String profile, String send) throws Exception {
        JTable table = UserSteps.find(page, JTable.class);
        UserSteps.waitFor(() -> UserSteps.button(page, SEND).isEnabled() && row(table, object) >= 0);
        SwingUtilities.invokeAndWait(() -> {
            int row = row(table, object);
            table.setRowSelectionInterval(row, row);
            table.editCellAt(row, 2);
            JComboBox<?> profiles = (JComboBox<?>) table.getEditorComponent();
            for (int i = 0; i < profiles.getItemCount(); i++) {
                if (profile.equals(profiles.getItemAt(i).toString())) {
                    profiles.setSelectedIndex(i);
                }
            }
            assertTrue(profile + " offered", table.getCellEditor() == null && !Long.valueOf(-1).equals(table.getValueAt(row, 2)));
            UserSteps.button(page, send).doClick();
        });
        UserSteps.waitFor(() -> UserSteps.button(page, SEND).isEnabled());
        return table;
    }

    /** Drops the binding on the screen only, reads (device or database) and finds the binding again. */
    private static void readBack(JTable table, String object, long profileId, String read) throws Exception {
        Component page = SwingUtilities.getAncestorOfClass(org.openide.windows.TopComponent.class, table);
        SwingUtilities.invokeAndWait(() -> {
            table.setValueAt(-1L, row(table, object), 2);
            UserSteps.button(page, read).doClick();
        });
        assertEquals(profileId, (long) UserSteps.waitFor(() -> {
            Object value = table.getModel().getValueAt(table.convertRowIndexToModel(row(table, object)), 2);
            return UserSteps.button(page, READ).isEnabled() && !Long.valueOf(-1).equals(value)
                    ? value : null;
        }));
    }

    /** The profile ids the rows of the objects hold (in the table's model). */
    private static List<Long> profiles(JTable table, String... objects) {
        List<Long> ids = new ArrayList<Long>();
        for (String object : objects) {
            ids.add(Long.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(row(table, object)), 2).toString()));
        }
        return ids;
    }

    /** The id the device gave the profile of that name on its page, once read back. */
    private static Long id(JTable made, String name) {
        for (int r = 0; r < made.getRowCount(); r++) {
            if (name.equals(made.getValueAt(r, 1)) && made.getValueAt(r, 0) instanceof Long) {
                return (Long) made.getValueAt(r, 0);
            }
        }
        return null;
    }

    private static int row(JTable table, String object) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (object.equals(table.getValueAt(r, 0))) {
                return r;
            }
        }
        return -1;
    }

    /** Clicks the action in the network tree popup of the NE and gives the tab it opens in the NE frame. */
    private static Component fromNeTreePopup(NEBean ne, Class<?> action) throws Exception {
        return ExtraConfigJobsTest.tabOpenedBy(ne, action, workSpace -> LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)));
    }
}
