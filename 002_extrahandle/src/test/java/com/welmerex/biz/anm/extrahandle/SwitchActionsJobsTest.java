package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.batch.ManagementChannelAction;
import com.welmerex.biz.anm.extrahandle.batch.PortPSModeConfigAction;
import com.welmerex.biz.anm.extrahandle.lock.LockConfigAction;
import com.welmerex.biz.anm.extrahandle.lock.LockConfigComponent;
import com.welmerex.biz.anm.extrahandle.lock.LockStateAction;
import com.welmerex.biz.anm.extrahandle.relevance.MoreButtonAction;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.CommonEthernetAggregationAction;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.EthTrunkConfgi4800Action;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.EthTrunkConfigAction;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.PortIsolationGroupConfigAction;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.PortUnidirectionalIsolationConfigAction;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.ethernetport.UpdateDuplexModeRateAction;
import com.welmerex.biz.anm.extrahandle.snm.ethernet.loopback.LoopCheckConfigAction;
import com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan.ArpTableDeleteAction;
import com.welmerex.biz.anm.extrahandle.snm.lacp.LACPChannelGroupConfigAction;
import com.welmerex.biz.anm.extrahandle.snm.oem.vlan.VlanConfigAction;
import com.welmerex.biz.anm.extrahandle.snm.portstatistics.ErrorStatisticsAction;
import com.welmerex.biz.anm.extrahandle.snm.portstatistics.RxPacketTypeStatisticsAction;
import com.welmerex.biz.anm.extrahandle.snm.portstatistics.RxStatisticsAction;
import com.welmerex.biz.anm.extrahandle.snm.portstatistics.StatisticsComponent;
import com.welmerex.biz.anm.extrahandle.snm.portstatistics.StatisticsLast5MinutesAction;
import com.welmerex.biz.anm.extrahandle.snm.portstatistics.TxPacketTypeStatisticsAction;
import com.welmerex.biz.anm.extrahandle.snm.portstatistics.TxStatisticsAction;
import com.welmerex.biz.anm.extrahandle.snm.securemanage.stp.UpdateVlanListAction;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * The entry points of the extra handle part that the NE frame's popups offer: each opens its page in the
 * frame, built on the page's data box and builder, and the server stand-in serves it.
 */
public class SwitchActionsJobsTest extends AdminSession {

    /** The switch NE of the stand-in's network (NE type 2031). */
    private static final int SWITCH_NE = 4;

    /**
     * Switch NE popup, the six port statistics: each opens its statistics with the clear button, and the
     * received and sent byte counts are shown in MB as well.
     */
    @Test
    public void portStatisticsOfASwitchOpenWithTheirClearButton() throws Exception {
        Map<Class<?>, Integer> pages = new LinkedHashMap<Class<?>, Integer>();
        pages.put(RxStatisticsAction.class, 17218);
        pages.put(RxPacketTypeStatisticsAction.class, 17219);
        pages.put(TxStatisticsAction.class, 17220);
        pages.put(TxPacketTypeStatisticsAction.class, 17221);
        pages.put(StatisticsLast5MinutesAction.class, 17222);
        pages.put(ErrorStatisticsAction.class, 17223);
        for (Map.Entry<Class<?>, Integer> page : pages.entrySet()) {
            GeneralConfigComponent statistics = open(UserSteps.ne(SWITCH_NE), page.getKey());
            assertTrue(statistics instanceof StatisticsComponent);
            assertEquals((int) page.getValue(), statistics.getBusinessBean().getConfigID());
            assertEquals(4, statistics.getPageData().getTableData(0).getRowCount());
            assertNotNull(UserSteps.button(statistics, "Clear Statistics"));
            if (page.getValue() == 17218 || page.getValue() == 17220) {
                long bytes = ((Number) statistics.getPageData().getTableData(0).getNodeData(0, 2).getValue()).longValue();
                assertEquals(String.format("%.2f", bytes / 1048576.0),
                        statistics.getPageData().getTableData(0).getNodeData(0, 3).getValue());
            }
        }
    }

    /** Switch NE popup, the switch pages: each opens its page of the switch, read from it. */
    @Test
    public void switchActionsOpenTheirPagesOfTheSwitch() throws Exception {
        Map<Class<?>, Integer> pages = new LinkedHashMap<Class<?>, Integer>();
        pages.put(EthTrunkConfigAction.class, 17228);
        pages.put(EthTrunkConfgi4800Action.class, 17409);
        pages.put(CommonEthernetAggregationAction.class, 17227);
        pages.put(PortIsolationGroupConfigAction.class, 0x4349);
        pages.put(PortUnidirectionalIsolationConfigAction.class, 0x434A);
        pages.put(UpdateDuplexModeRateAction.class, 17215);
        pages.put(LoopCheckConfigAction.class, 17230);
        pages.put(ArpTableDeleteAction.class, 17248);
        pages.put(UpdateVlanListAction.class, 17449);
        pages.put(LACPChannelGroupConfigAction.class, 17522);
        List<String> failed = new ArrayList<String>();
        for (Map.Entry<Class<?>, Integer> page : pages.entrySet()) {
            GeneralConfigComponent opened = open(UserSteps.ne(SWITCH_NE), page.getKey());
            assertEquals((int) page.getValue(), opened.getBusinessBean().getConfigID());
            if (!messages(opened).contains("succeeded")) {
                failed.add(page.getKey().getSimpleName() + ": " + messages(opened));
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    /**
     * Switch NE popup, Ethernet aggregation (17227) and port unidirectional isolation (17226): their ports show by
     * name, the isolation's target port (0/0/1, the dialog's first) as its isolated port 0/0/3 does.
     */
    @Test
    public void aggregatedAndIsolatedPortsShowByName() throws Exception {
        GeneralConfigComponent aggregation = open(UserSteps.ne(SWITCH_NE), CommonEthernetAggregationAction.class);
        assertEquals("0/0/1", shown(aggregation.getTable(0), 0, 0));
        GeneralConfigComponent isolation = open(UserSteps.ne(SWITCH_NE), PortUnidirectionalIsolationConfigAction.class);
        JDialog create = UserSteps.dialogOf(UserSteps.button(isolation, "Add"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.all(create, JList.class).get(0).setSelectedIndex(2);
            UserSteps.button(create, ">").doClick();
            UserSteps.button(create, "OK").doClick();
        });
        UserSteps.waitFor(() -> isolation.getTable(0).getRowCount() == 1);
        assertEquals(Arrays.asList("0/0/1", "0/0/3"),
                Arrays.asList(shown(isolation.getTable(0), 0, 0), shown(isolation.getTable(0), 0, 3)));
    }

    /**
     * Switch NE popup, port isolation groups (17225): a group created in its dialog with ports 0/0/1 and 0/0/3 is
     * deleted from the switch (the action's delete takes each of its ports out) and is no more when read again.
     */
    @Test
    public void isolationGroupDeletedFromTheSwitchIsGone() throws Exception {
        GeneralConfigComponent groups = open(UserSteps.ne(SWITCH_NE), PortIsolationGroupConfigAction.class);
        JDialog create = UserSteps.dialogOf(UserSteps.button(groups, "Add"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(create, JTextField.class).setText("2");
            UserSteps.all(create, JList.class).get(0).setSelectedIndices(new int[] {0, 2});
            UserSteps.button(create, ">").doClick();
            UserSteps.button(create, "OK").doClick();
        });
        UserSteps.waitFor(() -> groups.getTable(0).getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> groups.getTable(0).changeSelection(0, 0, false, false));
        UserSteps.waitFor(() -> ConfigPages.enabled(groups, "Delete from Device"));
        SwingUtilities.invokeAndWait(UserSteps.button(groups, "Delete from Device")::doClick);
        UserSteps.waitFor(() -> messages(groups).contains("Delete from Device[Port Isolation Group] succeeded"));
        ConfigPages.read(groups);
        assertEquals(0, groups.getTable(0).getRowCount());
    }

    /**
     * Switch NE popups, trunks (17228), STP instances (17449) and loop check (17230) of SW-C, VLANs (17524) and LACP
     * channel groups (17522) of SW-M: an entry the switch holds (trunk 1, instance 3, the loop check of 0/0/2, VLAN 100,
     * group 2 without ports) is deleted from it; so is an entry of the switch pages of the business trees of SW-C,
     * SW-K and SW-L whose handles prepare a row for Delete from Device (static MACs, MAC blacklist, ARP limits and
     * anti-attack, storm suppression, VLANs, filter groups, meters, VRRP, mirroring, time ranges ...).
     */
    @Test
    public void switchEntriesDeletedFromTheSwitchAreGone() throws Exception {
        ConfigPages.held(SWITCH_NE, SWITCH_NE, 17228, 1L, 0L, 0L, 1L, 8L, 3L, 0L, "00000000");
        ConfigPages.held(107, 107, 17524, "100", "30000000", "30000000", "00000000", 4L);
        ConfigPages.held(SWITCH_NE, SWITCH_NE, 17449, 3L, 32768L, 2L, 0L, 1L, 2L, 1L, "", "", "");
        ConfigPages.held(SWITCH_NE, SWITCH_NE, 17230, 16387L, 1L, "", 1L);
        ConfigPages.held(107, 107, 17522, 2L, "000000000000", 1L);
        Map<Class<?>, Integer> entries = new LinkedHashMap<Class<?>, Integer>();
        entries.put(EthTrunkConfigAction.class, SWITCH_NE);
        entries.put(UpdateVlanListAction.class, SWITCH_NE);
        entries.put(LoopCheckConfigAction.class, SWITCH_NE);
        entries.put(VlanConfigAction.class, 107);
        entries.put(LACPChannelGroupConfigAction.class, 107);
        for (Map.Entry<Class<?>, Integer> entry : entries.entrySet()) {
            deleteTheLastRow(open(UserSteps.ne(entry.getValue()), entry.getKey()), entry.getKey().getSimpleName());
        }
        // the NEs' business trees (SW-C, SW-K of type 2000, SW-L of type 2005): NE, command, page and the entry held
        Object[][] commands = {
            {SWITCH_NE, "Static MAC Forwarding", 17233, new Object[] {1L, 10L, "00-11-22-33-44-55", "00-11-22-33-44-55",
                10L, 1L, 0L, 0L, 1L, 16387L, "", 1L, 1L, 0L, 17L, 34L, 51L, 68L, 85L}},
            {SWITCH_NE, "MAC Blacklist", 17531, new Object[] {1L, 10L, "00-11-22-33-44-66", 10L, 2L, 0L, 0L, 1L, "00040100",
                4L}},
            {SWITCH_NE, "Port ARP Limit", 17252, new Object[] {16387L, 10L, 1L, 100L}},
            {105, "Port ARP Limit", 17415, new Object[] {16387L, 10L, 1L, 100L}},
            {SWITCH_NE, "Port ARP Anti-attack", 17251, new Object[] {16387L, 1L, "c0"}},
            {SWITCH_NE, "Port Anti-DoS", 17417, new Object[] {16387L, 1L, 1000L}},
            {SWITCH_NE, "Storm Suppression", 17620, new Object[] {16387L, 1L, 1L, 100L}},
            {SWITCH_NE, "Storm Suppression", 17618, new Object[] {16387L, 1L, 1L, 100L}},
            {SWITCH_NE, "Storm Suppression", 17622, new Object[] {16387L, 1L, 1L, 100L}},
            {SWITCH_NE, "VLAN List", 17435, new Object[] {4L, "users", "10", 1L}},
            {105, "VLAN List", 17410, new Object[] {4L, "users", "10", 1L}},
            {106, "VLAN List", 17240, new Object[] {4L, "users", "10", 1L}},
            {SWITCH_NE, "VLAN Interface IP Addresses", 17241, new Object[] {10L, 0L}},
            {SWITCH_NE, "IP Subnet VLAN", 17245, new Object[] {2L, "c0000300", 24L, 200L, 0L}},
            {SWITCH_NE, "Filter Groups", 17440, new Object[] {0L, 101L, 1L, "users"}},
            {105, "Filter Groups", 17354, new Object[] {0L, 101L, 1L, "users"}},
            {SWITCH_NE, "Port STP", 17450, new Object[] {16387L, 1L, 128L, 20000L, 2L}},
            {SWITCH_NE, "Meters", 17349, new Object[] {2L, 1L, "data", 1000L, 10000L, 1L, 10000L, 0L, 0L}},
            {SWITCH_NE, "VRRP", 17702, new Object[] {4L, 1L, 1L, 49153L, 2L, 1L, 2L, 100L, "192.0.2.1", 1L, 0L, ""}},
            {SWITCH_NE, "VRRP", 17703, new Object[] {4L, 1L, 1L, 49153L, 3L, 1L, 3L, 100L, "192.0.2.2", 1L, 0L, ""}},
            {SWITCH_NE, "VRRP", 17704, new Object[] {4L, 1L, 1L, 49153L, 4L, 2L, 3L, 100L, "2001:db8::1", 1L, 0L, ""}},
            {SWITCH_NE, "VRRP Interface Tracking", 17705, new Object[] {4L, 2L, 49153L, 1L, "", 49154L, 1L, 10L}},
            {SWITCH_NE, "L2 Mirror Groups", 17383, new Object[] {3L, 16388L, 0L}},
            {SWITCH_NE, "Port Mirroring", 17384, new Object[] {16387L, 1L, 1L, 2L, "40", "40"}},
            {SWITCH_NE, "Time Range Groups", 17350, new Object[] {1L, "home", 2L}},
            {SWITCH_NE, "Time Ranges", 17351, new Object[] {1L, 1L, 1L, 2L, 7L, 0L, 1L, 1L, 0L, 18L, 0L, 0L, 0L, 1L, 1L,
                0L, 22L, 0L, 0L, "evening"}}};
        for (Object[] command : commands) {
            int ne = (Integer) command[0];
            int configId = (Integer) command[2];
            ConfigPages.held(ne, ne, configId, (Object[]) command[3]);
            GeneralConfigComponent first = ConfigPages.command(ne, (String) command[1]);
            GeneralConfigComponent page = first.getBusinessBean().getConfigID() == configId ? first
                    : ConfigPages.tabPage(first, configId);
            ConfigPages.read(page);
            deleteTheLastRow(page, configId + " " + command[1]);
        }
    }

    /** Deletes the page's last row from the switch: read again, the page lists one row less. */
    private static void deleteTheLastRow(GeneralConfigComponent page, String name) throws Exception {
        int held = page.getTable(0).getRowCount() - 1;
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(held, 0, false, false));
        UserSteps.waitFor(() -> ConfigPages.enabled(page, "Delete from Device"));
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Delete from Device")::doClick);
        UserSteps.waitFor(() -> messages(page).matches("(?s).*Delete from Device\\[.*\\] (succeeded|failed).*"));
        assertTrue(name + ": " + messages(page), messages(page).matches("(?s).*Delete from Device\\[.*\\] succeeded.*"));
        ConfigPages.read(page);
        assertEquals(name, held, page.getTable(0).getRowCount());
    }

    /**
     * NE popup, ONU port power supply (4220): a page of chosen ONUs that reads them, slot by slot, into one table, each
     * with its PoE ports nested; a port's priority sent is read back.
     */
    @Test
    public void portPowerSupplyPageReadsTheChosenOnus() throws Exception {
        GeneralConfigComponent page = open(UserSteps.ne(1), PortPSModeConfigAction.class);
        assertEquals(0, page.getPageData().getTableData(0).getRowCount());
        page.getMessageBox().clearAll();
        SwingUtilities.invokeAndWait(() -> {
            page.getBusinessBean().setOnuList(Arrays.asList(new Integer[] {4, 1, 1}, new Integer[] {3, 1, 2}));
            page.getOperactionBuilder().initData(page);
        });
        UserSteps.waitFor(() -> loaded(page));
        // the rows of the slots read, in slot order, replace the chosen ONUs' query rows once the read is merged
        UserSteps.waitFor(() -> Arrays.asList(3L, 4L).equals(page.getPageData().getTableLongColValue(0, 0)));
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(1, 0, false, false));
        UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> ConfigPages.edit(page.getTable(1), 0, 2, "High"));
        ConfigPages.sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(1, 0, false, false));
        assertEquals(2L, UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1 ? page.getTable(1).getValueAt(0, 2) : null));
    }

    /**
     * NE popup, ONU port power supply (4220) of MDU-A6 (4/2/1, eight PoE ports) in auto mode: each port given the
     * 30.24 W class, which together fill the ONU's budget exactly, is taken, sent and read back.
     */
    @Test
    public void portPowerSupplyTakesEveryPortAtTheFullBudget() throws Exception {
        GeneralConfigComponent page = open(UserSteps.ne(1), PortPSModeConfigAction.class);
        TabbedContainer tabs = (TabbedContainer) SwingUtilities.getAncestorOfClass(TabbedContainer.class, page);
        try {
            SwingUtilities.invokeAndWait(() -> {
                page.getMessageBox().clearAll();
                page.getBusinessBean().setOnuList(Arrays.<Integer[]>asList(new Integer[] {4, 2, 1}));
                page.getOperactionBuilder().initData(page);
            });
            UserSteps.waitFor(() -> loaded(page));
            UserSteps.waitFor(() -> Arrays.asList(2L).equals(page.getPageData().getTableLongColValue(0, 1)));
            for (String classMax : new String[] {"30.24 W", null}) { // each port set, then as read back
                SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
                UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 8);
                List<Object> classes = new ArrayList<Object>();
                SwingUtilities.invokeAndWait(() -> {
                    for (int row = 0; row < 8; row++) {
                        if (classMax != null) {
                            ConfigPages.edit(page.getTable(1), row, 4, classMax);
                        }
                        classes.add(page.getTable(1).getValueAt(row, 4));
                    }
                });
                assertEquals(Collections.nCopies(8, 3L), classes);
                if (classMax != null) {
                    ConfigPages.sendThenRead(page);
                }
            }
        } finally { // closed as its close button does: the page opens again on no ONU
            SwingUtilities.invokeAndWait(() -> tabs.getModel().removeTab(tabs.getSelectionModel().getSelectedIndex()));
        }
    }

    /** NE popup, ONU management channel (3790): an enabled channel without an M_Name is not sent (its handle's check). */
    @Test
    public void enabledManagementChannelNeedsItsName() throws Exception {
        GeneralConfigComponent page = open(UserSteps.ne(1), ManagementChannelAction.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            JTable table = page.getTable(0);
            table.getModel().setValueAt(1L, table.getRowCount() - 1, 6);
            page.getMessageBox().clearAll();
        });
        ConfigPages.send(page);
        String unnamed = ResourceManager.getMessage(AbstractExtraHandle.class, "nameEmpty");
        UserSteps.waitFor(() -> messages(page).contains(unnamed));
    }

    /**
     * NE popup, ONU management channel (3790): Add gives a channel of an ONU of OLT-A (slot 3, the first of its PON card
     * slots offered, ONU 1); a channel of an ONU that the NE lacks (3/1/9) is refused, that of ONU 2 is read back.
     */
    @Test
    public void managementChannelIsAddedForAnOnu() throws Exception {
        GeneralConfigComponent page = open(UserSteps.ne(1), ManagementChannelAction.class);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            assertEquals(Arrays.asList(3L, 1L, 1L), ConfigPages.row(table, 0).subList(0, 3));
            ConfigPages.edit(table, 0, 2, "9");
        });
        ConfigPages.send(page);
        UserSteps.waitFor(() -> messages(page).contains("the ONU does not exist"));
        SwingUtilities.invokeAndWait(() -> ConfigPages.edit(table, 0, 2, "2"));
        ConfigPages.sendThenRead(page);
        assertEquals(Arrays.asList(3L, 1L, 2L), ConfigPages.row(table, 0).subList(0, 3));
    }

    /** NE popup, ONU management channel (3790) of OLT-B, which numbers its ONUs over the slot: ONU-B4 (2/3/129) has a channel. */
    @Test
    public void managementChannelIsAddedForAnOnuPast128() throws Exception {
        GeneralConfigComponent page = open(UserSteps.ne(2), ManagementChannelAction.class);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            ConfigPages.edit(table, 0, 1, "3");
            ConfigPages.edit(table, 0, 2, "129");
        });
        ConfigPages.sendThenRead(page);
        assertEquals(Arrays.asList(2L, 3L, 129L), ConfigPages.row(table, 0).subList(0, 3));
    }

    /**
     * NE popup, lock configuration (6807): the NE's lock cards are listed, the card of a row read from the NE is
     * not editable (that of an added row is), and only one chosen row is sent at a time.
     */
    @Test
    public void lockCardsOfTheNeAreSentOneAtATime() throws Exception {
        GeneralConfigComponent page = open(UserSteps.ne(1), LockConfigAction.class);
        assertTrue(page instanceof LockConfigComponent);
        JTable table = page.getTable(0);
        NodeDataBean card = page.getPageData().getTableData(0).getNodeData(0, 1);
        assertEquals("0000012345", card.getValue());
        AbstractButton send = UserSteps.button(page, "Send to Device");
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(table.isCellEditable(0, 1));
            table.changeSelection(0, 0, false, false);
            assertTrue(send.isEnabled());
            UserSteps.button(page, "Add").doClick();
            assertTrue(table.isCellEditable(1, 1));
            table.changeSelection(0, 0, false, false);
            table.changeSelection(1, 0, false, true);
            assertEquals(2, table.getSelectedRowCount());
            assertFalse(send.isEnabled());
        });
    }

    /**
     * Board popup of OLT-A's main control board, lock state (6808) > Lock Information: the tab it opens (6805) lists the
     * cards that the NE's lock configuration (6807) gives the lock chosen, lock 2's alone.
     */
    @Test
    public void lockInformationListsTheCardsOfTheChosenLock() throws Exception {
        ConfigPages.held(1, 1, 6807, 2L, "0000054321", "night shift");
        AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(1);
        AbstractBean board = frame.getObjectService().findBeanByOid("1101");
        UserSteps.clickIn(UserSteps.objectPopup(board, UserSteps.ne(1), frame.getCurrentInnerWorkSpace()).getComponents(),
                LockStateAction.class);
        GeneralConfigComponent locks = UserSteps.waitFor(() -> {
            Component tab = selected(frame.getCurrentInnerWorkSpace());
            return tab instanceof GeneralConfigComponent && loaded((GeneralConfigComponent) tab)
                    && ((GeneralConfigComponent) tab).getTable(0).getRowCount() == 2 ? (GeneralConfigComponent) tab : null;
        });
        SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(locks.getTable(0), 1, "Lock Information").doClick());
        GeneralConfigComponent information = UserSteps.waitFor(() -> {
            Component tab = selected(frame.getCurrentInnerWorkSpace());
            return tab != locks && tab instanceof GeneralConfigComponent && loaded((GeneralConfigComponent) tab)
                    ? (GeneralConfigComponent) tab : null;
        });
        assertEquals(6805, information.getBusinessBean().getConfigID());
        assertEquals(Arrays.asList(Arrays.asList(2L, "0000054321", "night shift")),
                Arrays.asList(ConfigPages.row(information.getTable(0), 0)));
        assertEquals(1, information.getTable(0).getRowCount());
    }

    /**
     * NE frame business command NTP Mode (6204): its More button lists the related NTP authentication keys,
     * whose page the item opens in the NE's business window.
     */
    @Test
    public void moreButtonOpensTheRelatedPage() throws Exception {
        BizBaseTopComponent local = UserSteps.waitFor(
                () -> (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab());
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(local, JTree.class), "NTP Mode"));
        TabbedContainer tabs = local.getTabbedContainer();
        AbstractButton more = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(selected(tabs), "More");
            return b != null && b.getAction() instanceof MoreButtonAction ? b : null;
        });
        SwingUtilities.invokeAndWait(more::doClick);
        JPopupMenu related = UserSteps.shown(JPopupMenu.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, related.getComponentCount());
            ((JMenuItem) related.getComponent(0)).doClick();
            related.setVisible(false);
        });
        GeneralConfigComponent keys = UserSteps.waitFor(() -> UserSteps.find(selected(tabs), GeneralConfigComponent.class));
        assertEquals(6203, keys.getBusinessBean().getConfigID());
    }

    /** The text the table shows in the cell of that model row and column. */
    private static String shown(JTable table, int row, int col) throws Exception {
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            int view = table.convertColumnIndexToView(col);
            text[0] = ((JLabel) table.prepareRenderer(table.getCellRenderer(row, view), row, view)).getText();
        });
        return text[0];
    }

    private static Component selected(TabbedContainer tabs) {
        int index = tabs.getSelectionModel().getSelectedIndex();
        return index < 0 ? null : tabs.getModel().getTab(index).getComponent();
    }

    /** Clicks the action in the NE frame popup of the NE and gives the page it opened, once loaded or opened empty. */
    private static GeneralConfigComponent open(NEBean ne, Class<?> action) throws Exception {
        Component tab = UserSteps.neFrameTab(ne, action);
        GeneralConfigComponent page = UserSteps.find(tab, GeneralConfigComponent.class);
        assertNotNull(action.getSimpleName() + " opened " + tab, page);
        if (!page.getBusinessBean().isIsObjectMutiSelect()) {
            UserSteps.waitFor(() -> loaded(page));
        }
        SwingUtilities.invokeAndWait(() -> { });
        return page;
    }

    private static boolean loaded(GeneralConfigComponent page) {
        return messages(page).contains("succeeded") || messages(page).contains("failed");
    }

    private static String messages(GeneralConfigComponent page) {
        return page.getMessageBox().getTextPane().getText();
    }
}
