package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.IsolateGroupExtraHandle;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.LoopBackDialog;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.TestResultDialog;
import com.welmerex.biz.anm.extrahandle.localvlan.ConfigureVlanIpExtraHandler;
import com.welmerex.biz.anm.extrahandle.onu.remote.OnuLoopBackDialog;
import com.welmerex.biz.anm.extrahandle.onu.remote.RemoteMepItemsDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * The pages of the ethernetcfg and localvlan handler families as a user meets them on OLT-A (the MEPs on OLT-F): a
 * command of the NE's business window opens the page, the family's handle acts on what is typed, and what is sent is
 * read back.
 */
public class EthernetVlanFamilyPagesTest extends AdminSession {

    private static final int OLT = 1;

    /** OLT-F, of the NE type (113) that the MEP dialogs name. */
    private static final int OLT_F = 21;

    /**
     * localvlan, VLAN interface IP (3742): a row with no primary IP beside one with an address is in no segment of its
     * own; both are sent and read back.
     */
    @Test
    public void vlanInterfaceWithoutPrimaryIpIsSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "VLAN Interface IP");
        JTable table = page.getTable(0);
        int first = table.getRowCount();
        addRows(page, "100", "200");
        SwingUtilities.invokeAndWait(() -> table.getModel().setValueAt("IPv4;10.1.1.1/255.255.255.0", first + 1, 3));
        sendAndReadBack(page);
        assertEquals(Arrays.asList(100L, 200L, "IPv4;10.1.1.1/255.255.255.0"), Arrays.asList(table.getModel()
                .getValueAt(first, 0), table.getModel().getValueAt(first + 1, 0), table.getModel().getValueAt(first + 1, 3)));
    }

    /**
     * ethernetcfg, isolation groups (5878) of OLT-A: beside a group the device holds with its ports, a group is added
     * with the ports ticked for it; each keeps its own ports once sent and read back.
     */
    @Test
    public void twoIsolationGroupsWithPortsAreRead() throws Exception {
        held(OLT, OLT, 5878, 1L, "g1", 2L, Arrays.asList(Arrays.asList("", 9L, 2L, ""), Arrays.asList("", 10L, 3L, "")));
        GeneralConfigComponent page = command(OLT, "Isolation Group");
        JTable table = page.getTable(0);
        read(page);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 1, 0, "2");
            table.setRowSelectionInterval(1, 1);
            JTable ports = UserSteps.all(page, JTable.class).stream().filter(t -> t.getColumnCount() == 2).findFirst().get();
            for (int r = 0; r < ports.getRowCount(); r++) {
                if (Arrays.asList("10:GE 4", "10:GE 5", "10:GE 6").contains(ports.getValueAt(r, 0))) {
                    ports.setValueAt(true, r, 1);
                }
            }
        });
        sendThenRead(page);
        assertEquals(Arrays.asList("9:2; 10:3", "10:4; 10:5; 10:6"), Arrays.asList(table.getModel().getValueAt(0, 2),
                table.getModel().getValueAt(1, 2)));
    }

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

    /** ethernetcfg, RIP networks (3743): a network is given with the mask chosen, sent and read back with it. */
    @Test
    public void ripNetworkIsSentWithTheMaskChosen() throws Exception {
        GeneralConfigComponent page = command(OLT, "RIP Networks");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            assertTrue(table.editCellAt(0, 1));
            UserSteps.find(table.getEditorComponent(), javax.swing.JComboBox.class).setSelectedItem("255.255.0.0");
            UserSteps.find(table.getEditorComponent(), javax.swing.JTextField.class).setText("10.2.0.0");
            table.getCellEditor().stopCellEditing();
        });
        sendThenRead(page);
        assertEquals("10.2.0.0/255.255.0.0", table.getModel().getValueAt(0, 1));
    }

    /**
     * ethernetcfg, network layer static route (3917) of OLT-A, an NE of IPv6 config: IPv6 destinations are typed with
     * their prefix length (the handle makes a prefix of 0 one of 64); both routes are sent and read back.
     */
    @Test
    public void staticRouteTakesIpv6DestinationsWithTheirPrefix() throws Exception {
        GeneralConfigComponent page = command(OLT, "Network Layer Static Route");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < 2; row++) {
                UserSteps.button(page, "Add").doClick();
                for (String ip : new String[] {"2001:db8:" + (row + 1) + "::/" + row * 48, "2001:db8::" + (row + 1)}) {
                    assertTrue(table.editCellAt(row, ip.contains("/") ? 3 : 4));
                    UserSteps.find(table.getEditorComponent(), javax.swing.JTextField.class).setText(ip);
                    assertTrue(table.getCellEditor().stopCellEditing());
                }
            }
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList("IPv6;2001:db8:1::/64", "IPv6;2001:db8:2::/48"),
                Arrays.asList(table.getModel().getValueAt(0, 3), table.getModel().getValueAt(1, 3)));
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
     * localvlan, local VLAN (1250) of OLT-F: a service's uplink port is one of the ports of the GE uplink card in slot
     * 19, the uplink slot of its type; a service on its second port is sent and read back.
     */
    @Test
    public void localVlanServiceTakesAPortOfTheUplinkCard() throws Exception {
        GeneralConfigComponent page = command(OLT_F, "Local VLAN");
        List<String> offered = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 4).getCellModel()).getItems()) {
            offered.add(((SelectItem) item).getName());
        }
        assertEquals(Arrays.asList("19:GE 1", "19:GE 2", "19:GE 3", "19:GE 4", ""), offered);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, 0, "iptv");
            edit(table, 0, 4, "19:GE 2");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList("iptv", 2L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 4)));
    }

    /**
     * localvlan, VLAN pool (663) of OLT-B's main card: a service's uplink port is one of the ports of its GE-UP1 in slot
     * 29, the uplink slot of its type; a service on one is sent and read back.
     */
    @Test
    public void vlanPoolServiceTakesAPortOfTheUplinkCardInSlot29() throws Exception {
        GeneralConfigComponent page = boardCommand(2, 1, "VLAN Pool");
        List<String> offered = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 4).getCellModel()).getItems()) {
            offered.add(((SelectItem) item).getName());
        }
        assertTrue(offered.toString(), offered.containsAll(Arrays.asList("29:GE 1", "29:GE 2")));
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, table.getRowCount() - 1, 1, "olt-b-iptv");
            edit(table, table.getRowCount() - 1, 4, "29:GE 2");
        });
        sendThenRead(page);
        List<Object> services = new ArrayList<Object>();
        for (int r = 0; r < table.getRowCount(); r++) {
            services.add(row(table, r).get(1) + " " + row(table, r).get(4));
        }
        assertTrue(services.toString(), services.contains("olt-b-iptv 2"));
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
     * ethernetcfg, GSOF bridge properties (1939) of GE-UP4 9 on OLT-A, of the VLAN capability: a new bridge's slot is
     * one of the NE's Ethernet cards; bridges of the STP and RSTP that the handle adds to MSTP are sent and read back.
     */
    @Test
    public void gsofBridgesRunTheStpAndRstpTheHandleAdds() throws Exception {
        GeneralConfigComponent page = boardCommand(OLT, 9, "GSOF Bridge Properties");
        assertEquals(Arrays.asList(9, 10),
                ((SelectCellModel) page.getPageElement().getFieldElement(0, 0).getCellModel()).getItems());
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
            int added = table.getRowCount() - 2;
            edit(table, added, 0, "10");
            edit(table, added, 4, "STP");
            edit(table, added + 1, 0, "9");
            edit(table, added + 1, 4, "RSTP");
        });
        sendAndReadBack(page);
        int added = table.getRowCount() - 2;
        assertEquals(Arrays.asList(10L, 1L, 9L, 3L), Arrays.asList(table.getModel().getValueAt(added, 0),
                table.getModel().getValueAt(added, 4), table.getModel().getValueAt(added + 1, 0),
                table.getModel().getValueAt(added + 1, 4)));
    }

    /** ethernetcfg, GSOF bridge ports (1931) of GE-UP4 9 on OLT-A: a port's slot is one of the NE's Ethernet cards. */
    @Test
    public void gsofBridgePortsOfferTheEthernetCardsSlots() throws Exception {
        GeneralConfigComponent page = boardCommand(OLT, 9, "GSOF Bridge Ports");
        assertEquals(Arrays.asList(9, 10), ((SelectCellModel) page.getPageElement().getFieldElement(1, 0).getCellModel())
                .getItems().subList(0, 2));
    }

    /**
     * ethernetcfg, bridge instance information (3819) of OLT-A: bridge 1 (3516, its port 9/1 linked) sent with
     * instances 0 and 2 is read back as the root of both, its ID each instance's priority with the NE's bridge MAC.
     */
    @Test
    public void bridgeInstancesSentAreReadBackWithTheirRoot() throws Exception {
        held(OLT, OLT, 3516, 1L, "bridge1", 6L, 0L, 1, Arrays.asList(Arrays.asList(9L, 1L)));
        GeneralConfigComponent page = command(OLT, "Bridge Instance Information");
        JTable instances = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(0), 0, 0, "1");
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
            edit(instances, 0, 1, "4096");
            edit(instances, 1, 0, "2");
            edit(instances, 1, 1, "8192");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        String mac = ".00:0a:00:00:00:01";
        assertEquals(Arrays.asList(Arrays.asList(1L, 4096 + mac), Arrays.asList(0L, 4096L, 0L, 0L, 4096 + mac, 20L, 1L),
                Arrays.asList(2L, 8192L, 0L, 0L, 8194 + mac, 20L, 1L)), UserSteps.waitFor(() -> instances.getRowCount() == 2
                        ? Arrays.asList(row(page.getTable(0), 0), row(instances, 0).subList(0, 7), row(instances, 1).subList(0, 7))
                        : null));
    }

    /** ethernetcfg, bridge instance information of OLT-F (6249), whose handle reads no bridges: Bridge No. offers 1-16. */
    @Test
    public void oltFBridgeInstancesOfferBridgeNumbers() throws Exception {
        List<?> items = ((SelectCellModel) command(OLT_F, "Bridge Instance Information").getPageElement()
                .getFieldElement(0, 0).getCellModel()).getItems();
        assertEquals("16 1 16", items.size() + " " + items.get(0) + " " + items.get(15));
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

    /**
     * localvlan, VEIP IP binding (16550) of OLT-S: two bindings added that both keep the unset IP 0.0.0.0 (which the
     * handle itself gives a repeated IP) are no duplicate; both are sent and read back.
     */
    @Test
    public void bindingsKeepingTheUnsetIpAreSent() throws Exception {
        GeneralConfigComponent page = command(90, "VEIP IP Address Binding");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(Arrays.asList(1L, "0.0.0.0"), Arrays.asList(2L, "0.0.0.0")), Arrays.asList(
                Arrays.asList(table.getModel().getValueAt(0, 0), table.getModel().getValueAt(0, 6)),
                Arrays.asList(table.getModel().getValueAt(1, 0), table.getModel().getValueAt(1, 6))));
    }

    /**
     * ethernetcfg, CFM MEP status (4286) of a line card MEP of OLT-F (4280), the first tab of its test results: of the
     * MEPs of its MD and MA, the one sending CCMs is its remote MEP, the one sending none is missing (RemoteCCM).
     */
    @Test
    public void mepStatusHearsTheMepsOfItsMaSendingCcms() throws Exception {
        held(OLT_F, OLT_F, 1395, 2L, 4L, "md-west", 5L);
        GeneralConfigComponent page = command(OLT_F, "Line Card MEP");
        for (long[] mep : new long[][] {{1, 5, 1}, {2, 6, 1}, {3, 7, 0}}) {
            held(OLT_F, OLT_F, 4280, mep[0], 3L, 1L, 1L, 2L, 4L, mep[1], 1L, 100L, 7L, 1L, mep[2], 2L, 2L, 2500L,
                    10000L, "", 0L, null, null);
        }
        SwingUtilities.invokeAndWait(UserSteps.button(page, READ)::doClick);
        JTable table = page.getTable(0);
        UserSteps.waitFor(() -> table.getRowCount() >= 3 && enabled(page, SEND));
        JDialog results = cellDialog(table, 0, 19, ResourceManager.getMessage(TestResultDialog.class, "testResult"));
        NodeDataBean status = tab(results, 0).getPageData().getTableData(0).getNodeData(0);
        assertEquals(Arrays.asList(1L, 2L, 4L, 5L, 1L, "RemoteCCM"), Arrays.asList(status.getChildAt(0).getValue(),
                status.getChildAt(1).getValue(), status.getChildAt(2).getValue(), status.getChildAt(3).getValue(),
                status.getChildAt(4).getValue(), status.getChildAt(5).getValue()));
        SwingUtilities.invokeAndWait(results::dispose);
    }

    /**
     * ethernetcfg, the test results of a line card MEP of OLT-F (3101 CC, 3102 LB, 3103 LT in its Test results dialog):
     * MEPs 5 and 6 of one MA send CCMs each second, so MEP 5 receives as many as it sends; the loopback sent from its
     * Loopback and LT dialog to MEP 6's MAC is answered three times of three; the link trace to a MAC no MEP has finds
     * no hop.
     */
    @Test
    public void mepTestResultsAreThoseOfItsTests() throws Exception {
        held(OLT_F, OLT_F, 1395, 2L, 4L, "md-west", 5L);
        held(OLT_F, OLT_F, 1396, 1L, 2L, 4L, 2L, "ma", 4L, Arrays.asList(Arrays.asList(100L)));
        for (long mep = 5; mep <= 6; mep++) {
            held(OLT_F, OLT_F, 4280, mep - 4, 3L, mep - 4, 1L, 2L, 4L, mep, 1L, 100L, 7L, 1L, 1L, 2L, 2L, 2500L, 10000L, "",
                    0L, null, null);
        }
        GeneralConfigComponent meps = command(OLT_F, "Line Card MEP");
        JTable table = meps.getTable(0);
        UserSteps.waitFor(() -> table.getRowCount() >= 2 && enabled(meps, SEND));
        int row = table.getModel().getValueAt(0, 6).equals(5L) ? 0 : 1;
        JDialog tests = cellDialog(table, row, 18, ResourceManager.getMessage(LoopBackDialog.class, "loopBackLtTrace"));
        String[][] sent = {{"02-00-00-00-00-06", "3"}, {"02-00-00-00-00-09", "64"}};
        for (int tab = 0; tab < 2; tab++) {
            GeneralConfigComponent test = tab(tests, tab);
            String[] values = sent[tab];
            SwingUtilities.invokeAndWait(() -> {
                edit(test.getTable(0), 0, 4, values[0]);
                edit(test.getTable(0), 0, 5, values[1]);
            });
            sendThenRead(test);
        }
        SwingUtilities.invokeAndWait(tests::dispose);
        JDialog results = cellDialog(table, row, 19, ResourceManager.getMessage(TestResultDialog.class, "testResult"));
        List<List<Object>> shown = new ArrayList<List<Object>>();
        for (int tab = 1; tab <= 3; tab++) {
            shown.add(row(tab(results, tab).getTable(0), 0));
        }
        SwingUtilities.invokeAndWait(results::dispose);
        assertTrue(shown.toString(), (Long) shown.get(0).get(4) > 0 && shown.get(0).get(4).equals(shown.get(0).get(5)));
        assertEquals(Arrays.asList(Arrays.asList(1L, 2L, 4L, 5L), Arrays.asList(1L, 2L, 4L, 5L, 3L, 3L),
                Arrays.asList(1L, 2L, 4L, 5L, 0L, "")), Arrays.asList(shown.get(0).subList(0, 4), shown.get(1), shown.get(2)));
    }

    /** ethernetcfg, LB result (3102) of line card MEP 1 of MD 1, MA 1 on OLT-F: before any loopback, none sent. */
    @Test
    public void mepWithNoLoopbackRunSentNone() throws Exception {
        held(OLT_F, OLT_F, 4280, 1L, 3L, 1L, 1L, 1L, 1L, 1L, 1L, 100L, 7L, 1L, 0L, 2L, 2L, 2500L, 10000L, "", 0L, null, null);
        GeneralConfigComponent meps = command(OLT_F, "Line Card MEP");
        JTable table = meps.getTable(0);
        int row = UserSteps.waitFor(() -> enabled(meps, SEND) ? IntStream.range(0, table.getRowCount())
                .filter(r -> Long.valueOf(1).equals(table.getValueAt(r, 0))).boxed().findFirst().orElse(null) : null);
        JDialog results = cellDialog(table, row, 19, ResourceManager.getMessage(TestResultDialog.class, "testResult"));
        List<Object> lb = row(tab(results, 2).getTable(0), 0);
        SwingUtilities.invokeAndWait(results::dispose);
        assertEquals(Arrays.asList(1L, 1L, 1L, 1L, 0L, 0L), lb);
    }

    /**
     * ethernetcfg, CFM MA (1396) of OLT-F: an MA sent without its MD is refused by the device; one of the MD md-east
     * (1395) is sent, and the uplink card MEPs (1397) offer it by its MD and MA names.
     */
    @Test
    public void maIsMadeInAnMdOnly() throws Exception {
        GeneralConfigComponent page = command(OLT_F, "CFM MA");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, table.getRowCount() - 1, 4, "mae");
            page.getMessageBox().clearAll();
        });
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("MD index is empty"));
        SwingUtilities.invokeAndWait(() -> edit(table, table.getRowCount() - 1, 1, "md-east"));
        sendThenRead(page);
        GeneralConfigComponent meps = command(OLT_F, "Uplink Card MEP");
        assertTrue(messages(meps), messages(meps).contains("succeeded"));
        List<String> offered = new ArrayList<String>();
        for (Object item : ((SelectCellModel) meps.getPageElement().getFieldElement(0, 1).getCellModel()).getItems()) {
            offered.add(((SelectItem) item).getName());
        }
        assertTrue(offered.toString(), offered.contains("[MD:md-east][MA:mae]"));
    }

    /** Opens the dialog of the table's cell ("..." of its editor) and gives it once shown. */
    private static JDialog cellDialog(JTable table, int row, int col, String title) throws Exception {
        SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(UserSteps.button(
                table.editCellAt(row, col) ? table.getEditorComponent() : null, "...")::doClick));
        return UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Chooses the dialog's tab and gives its page once loaded. */
    private static GeneralConfigComponent tab(JDialog dialog, int index) throws Exception {
        JTabbedPane tabs = UserSteps.find(dialog, JTabbedPane.class);
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(index));
        return UserSteps.waitFor(() -> {
            GeneralConfigComponent page = UserSteps.find(tabs.getComponentAt(index), GeneralConfigComponent.class);
            return page != null && messages(page).contains("succeeded") ? page : null;
        });
    }

    /**
     * ethernetcfg, route transparent transmission (8115) of OLT-A, its page opened before OLT-S's (one GPON card, in
     * slot 1): the Inter-PON and Inner-PON route dialogs of a row added on OLT-A's page list OLT-A's PON cards (and the
     * ports of each).
     */
    @Test
    public void routeDialogsListThePonCardsOfTheirOwnNe() throws Exception {
        GeneralConfigComponent page = command(OLT, "Route Transparent Transmission");
        command(90, "Route Transparent Transmission");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        List<Object> listed = new ArrayList<Object>();
        for (Object[] dialog : new Object[][] {{2, "Select slots"}, {3, "Select ports"}}) {
            JDialog shown = cellDialog(table, table.getRowCount() - 1, (Integer) dialog[0], (String) dialog[1]);
            JTable rows = UserSteps.find(shown, JTable.class);
            SwingUtilities.invokeAndWait(() -> {
                listed.add(Arrays.asList(IntStream.range(0, rows.getRowCount()).mapToObj(r -> rows.getValueAt(r, 0))
                        .filter(card -> !"".equals(card)).toArray()));
                shown.dispose();
            });
        }
        List<String> cards = Arrays.asList("GPON-8 3", "GPON-8 4", "GPON-16 5", "GFOA-AGILE 7", "GFOA-AGILE 8");
        assertEquals(Arrays.asList(cards, cards), listed);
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
                table.getModel().getValueAt(table.getRowCount() - 2, 0),
                table.getModel().getValueAt(table.getRowCount() - 1, 0)))));
    }

    /**
     * localvlan, QinQ profile (1011) of OLT-B, open beside the VLAN pool (663) of its main card: a service whose VLAN
     * range is changed there and sent (the pool keeping its count of services) bounds the profile's SVLAN by its new
     * range at once.
     */
    @Test
    public void qinqProfileSvlanFollowsTheChangedRangeOfItsService() throws Exception {
        GeneralConfigComponent pool = boardCommand(2, 1, "VLAN Pool");
        JTable services = pool.getTable(0);
        int service = services.getRowCount();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(pool, "Add").doClick();
            edit(services, service, 1, "olt-b-qinq");
            edit(services, service, 3, "200");
            edit(services, service, 2, "100");
        });
        sendThenRead(pool);
        GeneralConfigComponent profiles = command(2, "QinQ Profile");
        int read = IntStream.range(0, services.getRowCount())
                .filter(r -> "olt-b-qinq".equals(services.getModel().getValueAt(r, 1))).findFirst().getAsInt();
        SwingUtilities.invokeAndWait(() -> {
            edit(services, read, 3, "400");
            edit(services, read, 2, "300");
        });
        sendThenRead(pool);
        JTable table = profiles.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(profiles, "Add").doClick();
            edit(table, table.getRowCount() - 1, 3, "olt-b-qinq");
            edit(table, table.getRowCount() - 1, 4, "350");
        });
        assertEquals(350L, table.getModel().getValueAt(table.getRowCount() - 1, 4));
    }

    /**
     * localvlan, QinQ domain binding (2901) of OLT-A's GPON board in slot 3, open beside the paged OLT QinQ Domain
     * screen (2900): a domain added there and sent, then one added and saved, is offered by the binding at once (its
     * handle reads 2900, a page relevant to it); the second bound to PON 1 ONU 1 is sent and read back.
     */
    @Test
    public void qinqDomainsSentOrSavedAreOfferedByTheOpenBinding() throws Exception {
        GeneralConfigComponent binding = boardCommand(OLT, 3, "QinQ Domain Binding");
        GeneralConfigComponent domains = command(OLT, "OLT QinQ Domain");
        JTable made = domains.getTable(0);
        JTable bound = binding.getTable(0);
        SwingUtilities.invokeAndWait(UserSteps.button(binding, "Add")::doClick);
        for (String[] domain : new String[][] {{"21", "iptv", SEND}, {"22", "voip", "Save to Database"}}) {
            SwingUtilities.invokeAndWait(() -> {
                domains.setSelectTable(0);
                UserSteps.button(domains, "Add").doClick();
                edit(made, made.getRowCount() - 1, 1, domain[0]);
                edit(made, made.getRowCount() - 1, 2, domain[1]);
                domains.getMessageBox().clearAll();
                UserSteps.button(domains, domain[2]).doClick();
            });
            UserSteps.waitFor(() -> messages(domains).contains("succeeded"));
            assertFalse(messages(domains), messages(domains).contains("failed"));
            SwingUtilities.invokeAndWait(() -> edit(bound, 0, 0, domain[1]));
            assertEquals(Long.valueOf(domain[0]), bound.getModel().getValueAt(0, 0));
        }
        sendThenRead(binding);
        assertEquals(Arrays.asList(22L, 1L, 1L, 0L), row(bound, 0));
    }

    /**
     * globeconfig, PON QinQ profiles (3177): the page lists OLT-A's PON ports (GPON-8 in slots 3 and 4, GPON-16 in 5,
     * the agile cards in 7 and 8) and offers the GPON QinQ profiles (3176) made first; a profile given to each of two ports is sent and read back
     * with the ports' profile counts.
     */
    @Test
    public void ponPortsAreGivenQinqProfilesMadeBefore() throws Exception {
        GeneralConfigComponent profiles = command(OLT, "GPON QinQ Profile");
        JTable made = profiles.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (String name : new String[] {"iptv", "data"}) {
                UserSteps.button(profiles, "Add").doClick();
                edit(made, made.getRowCount() - 1, 1, name);
            }
        });
        sendThenRead(profiles);
        List<Object> ids = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = made.getRowCount() - 2; row < made.getRowCount(); row++) {
                ids.add(made.getModel().getValueAt(row, 0));
            }
        });
        GeneralConfigComponent page = answeringResults(OLT, "PON QinQ Profiles");
        JTable ports = page.getTable(0);
        assertEquals(Arrays.asList(48, Arrays.asList(3L, 1L, 0L), Arrays.asList(5L, 16L, 0L)), Arrays.asList(
                ports.getRowCount(), row(ports, 0).subList(0, 3), row(ports, 31).subList(0, 3)));
        int[] given = {0, 9};
        String[] names = {"iptv", "data"};
        for (int i = 0; i < 2; i++) {
            int port = given[i];
            String name = names[i];
            SwingUtilities.invokeAndWait(() -> ports.changeSelection(port, 0, false, false));
            SwingUtilities.invokeAndWait(() -> {
                page.setSelectTable(1);
                UserSteps.button(page, "Add").doClick();
                edit(page.getTable(1), 0, 0, name);
            });
        }
        sendAndReadBack(page);
        List<Object> shown = new ArrayList<Object>();
        for (int port : given) {
            SwingUtilities.invokeAndWait(() -> ports.changeSelection(port, 0, false, false));
            SwingUtilities.invokeAndWait(() -> shown.addAll(Arrays.asList(ports.getModel().getValueAt(port, 1),
                    ports.getModel().getValueAt(port, 2), page.getTable(1).getModel().getValueAt(0, 0))));
        }
        assertEquals(Arrays.asList(1L, 1L, ids.get(0), 2L, 1L, ids.get(1)), shown);
    }

    /**
     * ethernetcfg, MSTP interface status of the AN5006-20/-30 MDUs (CIST 1946 of MDU-G, per instance 6240 of MDU-H):
     * the ports of the uplink card in the slot their handles name (5; 19), the linked GE 1 designated and forwarding.
     */
    @Test
    public void mduMstpStatusListsTheUplinkCardsPorts() throws Exception {
        JTable cist = command(22, "CIST Interface Information").getTable(0);
        assertEquals("[1, 2, 2, 20000] [2, 0, 0, 20000]",
                UserSteps.waitFor(() -> cist.getRowCount() == 2 ? row(cist, 0) + " " + row(cist, 1) : null));
        JTable status = command(23, "Bridge Interface Status").getTable(0);
        assertEquals("[1, 0, 2, 2] [2, 0, 0, 0]",
                UserSteps.waitFor(() -> status.getRowCount() == 2 ? row(status, 0) + " " + row(status, 1) : null));
    }

    /**
     * Opens the command of the NE's business window whose handle shows the outcome of each of its reads in a dialog,
     * answering each with OK, and gives its page once loaded with no dialog left.
     */
    private static GeneralConfigComponent answeringResults(int neId, String name) throws Exception {
        BizBaseTopComponent local = UserSteps.waitFor(
                () -> (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(neId).openLocalBizTab());
        SwingUtilities.invokeLater(() -> UserSteps.openCommand(UserSteps.find(local, JTree.class), name));
        TabbedContainer tabs = local.getTabbedContainer();
        return UserSteps.waitFor(() -> {
            boolean answered = false;
            for (Window w : Window.getWindows()) {
                AbstractButton ok = w instanceof JDialog && w.isShowing() ? UserSteps.button(w, "OK") : null;
                if (ok != null && "Message".equals(((JDialog) w).getTitle())) {
                    SwingUtilities.invokeLater(ok::doClick);
                    answered = true;
                }
            }
            int selected = tabs.getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : tabs.getModel().getTab(selected).getComponent();
            GeneralConfigComponent page = tab == null ? null : UserSteps.find(tab, GeneralConfigComponent.class);
            return !answered && page != null && name.equalsIgnoreCase(tabs.getModel().getTab(selected).getText())
                    && messages(page).contains("succeeded") ? page : null;
        });
    }

    /**
     * ethernetcfg, aggregation mode (4141): groups 5 to 7 sent are read back with the member count of their trunks
     * (1277): trunk 6 configured with its main port, 1; no trunk 5, 0; trunk 7 sent with no port (main port 0), 0.
     */
    @Test
    public void aggregationGroupCountsItsTrunksMembers() throws Exception {
        held(OLT, OLT, 1277, 6L, 10001L);
        held(OLT, OLT, 1277, 7L, 0L);
        GeneralConfigComponent page = command(OLT, "Aggregation Mode");
        JTable groups = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (String group : new String[] {"5", "6", "7"}) {
                UserSteps.button(page, "Add").doClick();
                edit(groups, groups.getRowCount() - 1, 0, group);
            }
        });
        sendThenRead(page);
        List<List<Object>> counts = new ArrayList<List<Object>>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < groups.getRowCount(); r++) {
                counts.add(Arrays.asList(groups.getModel().getValueAt(r, 0), groups.getModel().getValueAt(r, 2)));
            }
        });
        assertEquals(Arrays.asList(Arrays.asList(5L, 0L), Arrays.asList(6L, 1L), Arrays.asList(7L, 0L)), counts);
    }

    /** ethernetcfg, aggregation mode (4141) of OLT-S: a group's max member ports is unlocked set LACP and locked set static. */
    @Test
    public void maxMemberPortsFollowTheModeChosen() throws Exception {
        GeneralConfigComponent page = command(90, "Aggregation Mode");
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        assertEquals(Arrays.asList(true, false), editsUnlock(page.getTable(0), 1, "LACP", "Static", 3));
    }

    /** data/an50061516, PVC VLAN information (708) of MDU-E: VLAN 200 with two untagged members and one tagged counts 3. */
    @Test
    public void pvcVlanCountsItsMembers() throws Exception {
        held(30, 30, 708, 200L, "v200", 0L, 0L, 1L, 0L, new byte[] {0, 2, 0, 3, 0, 1, 1, 0, 3, 0, 2, 1},
                new byte[] {0, 1, 0, 3, 0, 3, 1});
        GeneralConfigComponent page = command(30, "PVC VLAN Information");
        read(page);
        assertEquals(3L, UserSteps.waitFor(() -> {
            for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
                if (Long.valueOf(200).equals(page.getTable(0).getModel().getValueAt(r, 0))) {
                    return page.getTable(0).getModel().getValueAt(r, 5);
                }
            }
            return null;
        }));
    }

    /** ethernetcfg, GSOF bridge properties (1939) of the uplink card GE-UP8 10: its bridge is read in the card's slot. */
    @Test
    public void gsofBridgeIsReadInItsCardsSlot() throws Exception {
        GeneralConfigComponent page = boardCommand(OLT, 10, "GSOF Bridge Properties");
        read(page);
        assertEquals(10L, page.getTable(0).getModel().getValueAt(0, 0));
    }

    /**
     * ethernetcfg, GSOF interface parameters (1936) of GE-UP8 10 on OLT-A, of the VLAN capability: beside the card, its
     * Slot/trunk offers the card's trunk 3 (GSOF trunk configuration, 1945) as 53, trunks counting from 51; chosen, it
     * locks the port, and the row is sent and read back with it. The card's GSOF bridge properties (1939) offer it too.
     */
    @Test
    public void gsofInterfacesAndBridgesTakeTheCardsTrunks() throws Exception {
        held(OLT, 1110, 1945, 3L, 0L, 0L, 2L, 10L, 1L, new byte[2]);
        GeneralConfigComponent page = boardCommand(OLT, 10, "GSOF Interface Parameters");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, table.getRowCount() - 1, 0, "Trunk3");
            assertFalse(table.isCellEditable(table.getRowCount() - 1, 1));
        });
        sendAndReadBack(page);
        assertTrue(IntStream.range(0, table.getRowCount()).anyMatch(r -> Long.valueOf(53).equals(table.getModel()
                .getValueAt(r, 0))));
        GeneralConfigComponent bridges = boardCommand(OLT, 10, "GSOF Bridge Properties");
        assertTrue(((SelectCellModel) bridges.getPageElement().getFieldElement(0, 0).getCellModel()).getItems().stream()
                .anyMatch(item -> item.toString().equals("Trunk3") && Integer.valueOf(53).equals(((SelectItem) item).getValue())));
    }

    /**
     * localvlan, VLAN interface IP (3742) of OLT-A: addresses are typed with their masks; a second VLAN's in the first's
     * segment is refused; a secondary IP sent is offered as an interface by DHCP option 82 interfaces (10013). (The VRF
     * name, column 1, is hidden on OLT-A: Primary IP is the table's column 2.)
     */
    @Test
    public void vlanInterfaceIpsAreTypedWithTheirMasks() throws Exception {
        GeneralConfigComponent page = command(OLT, "VLAN Interface IP");
        JTable table = page.getTable(0);
        int first = table.getRowCount();
        for (String vlan : new String[] {"310", "410"}) {
            int row = table.getRowCount();
            SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
            SwingUtilities.invokeAndWait(() -> {
                edit(table, row, 0, vlan);
                address(table, row, 2, "10.5." + (row - first) + ".1", "255.255.0.0");
            });
        }
        refusedOnSend(page, "IPv4;10.5.0.1/255.255.0.0" + ResourceManager.getMessage(ConfigureVlanIpExtraHandler.class,
                "and") + "IPv4;10.5.1.1/255.255.0.0");
        SwingUtilities.invokeAndWait(() -> {
            address(table, first + 1, 2, "10.6.1.1", "255.255.255.0");
            table.setRowSelectionInterval(first + 1, first + 1);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            address(page.getTable(1), 0, 0, "10.7.1.1", "255.255.255.0");
            page.setSelectTable(0);
        });
        sendAndReadBack(page);
        assertEquals("IPv4;10.6.1.1/255.255.255.0", table.getModel().getValueAt(first + 1, 3));
        GeneralConfigComponent option82 = command(OLT, "DHCP Option 82 Interfaces");
        assertTrue(String.valueOf(((SelectCellModel) option82.getPageElement().getFieldElement(1, 0).getCellModel())
                .getItems()).contains("IPv4;10.7.1.1"));
    }

    /**
     * localvlan, ARP proxy by VLAN (4079) of OLT-A, of VLAN version 1: VLAN 4090, which the handle allows there, and VLAN
     * 10 are sent and read back; 4096 is refused as typed.
     */
    @Test
    public void arpProxyTakesTheVlansUpTo4095() throws Exception {
        GeneralConfigComponent page = command(OLT, "ARP Proxy by VLAN");
        JTable table = page.getTable(0);
        for (String vlan : new String[] {"4090", "10"}) {
            int row = table.getRowCount();
            SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
            SwingUtilities.invokeAndWait(() -> edit(table, row, 0, vlan));
        }
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 1, 0, "4096");
            table.getCellEditor().cancelCellEditing();
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(4090L, 10L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(1, 0)));
    }

    /**
     * ethernetcfg, line card MIP (4281) of OLT-F: MIPs sent with no MD/MA chosen are refused by the device; with the MA
     * "ma" of MD md-west (1395, 1396) chosen, both are sent and read back with its MD and MA indexes.
     */
    @Test
    public void lineCardMipIsMadeInAnMaOnly() throws Exception {
        held(OLT_F, OLT_F, 1395, 2L, 4L, "md-west", 5L);
        held(OLT_F, OLT_F, 1396, 1L, 2L, 4L, 2L, "ma", 4L, Arrays.asList(Arrays.asList(100L)));
        GeneralConfigComponent page = command(OLT_F, "Line Card MIP");
        JTable table = page.getTable(0);
        int first = table.getRowCount();
        SwingUtilities.invokeAndWait(() -> {
            for (String item : new String[] {"11", "12"}) {
                UserSteps.button(page, "Add").doClick();
                edit(table, table.getRowCount() - 1, 0, item);
            }
            page.getMessageBox().clearAll();
        });
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("MD index is empty"));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, first, 3, "[MD:md-west][MA:ma]");
            edit(table, first + 1, 3, "[MD:md-west][MA:ma]");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(11L, 2L, 4L, 12L, 2L, 4L), Arrays.asList(table.getModel().getValueAt(first, 0),
                table.getModel().getValueAt(first, 4), table.getModel().getValueAt(first, 5), table.getModel().getValueAt(
                first + 1, 0), table.getModel().getValueAt(first + 1, 4), table.getModel().getValueAt(first + 1, 5)));
    }

    /** Types the address and chooses its mask in the address cell's editor, then ends the edit. */
    private static void address(JTable table, int row, int col, String address, String mask) {
        table.editCellAt(row, col);
        UserSteps.find(table.getEditorComponent(), JTextField.class).setText(address);
        UserSteps.find(table.getEditorComponent(), JComboBox.class).setSelectedItem(mask);
        table.getCellEditor().stopCellEditing();
    }

    /**
     * ethernetcfg, GSOF LACP configuration (1942) of GE-UP8 10 on OLT-A: its Slot reads the card's 10; LACP enabled
     * unlocks the key (column 3 of the handle), and key 5 is sent and read back.
     */
    @Test
    public void gsofLacpIsOfTheCardsSlot() throws Exception {
        GeneralConfigComponent page = boardCommand(OLT, 10, "LACP");
        JTable table = page.getTable(0);
        read(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 2, "Enable");
            assertTrue(table.isCellEditable(0, 3));
            edit(table, 0, 3, "5");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(10L, 32768L, 1L, 5L), row(table, 0));
    }

    /**
     * ethernetcfg, ONU POTS port enable (1356) of ONU-A1 (slot 3, two POTS ports; OLT-A not under RMS): a row per POTS
     * port, port 2 disabled is sent and read back.
     */
    @Test
    public void onuPotsPortsAreEnabledOneByOne() throws Exception {
        GeneralConfigComponent page = onuCommand(5001, "ONU POTS Port Enable");
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        JTable ports = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 2 ? page.getTable(1) : null);
        SwingUtilities.invokeAndWait(() -> edit(ports, 1, 1, "Disable"));
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals(3L, page.getTable(0).getModel().getValueAt(0, 0));
        assertEquals(Arrays.asList(Arrays.asList(1L, 1L), Arrays.asList(2L, 0L)), UserSteps.waitFor(
                () -> ports.getRowCount() == 2 ? Arrays.asList(row(ports, 0), row(ports, 1)) : null));
    }

    /**
     * localvlan, HG uplink VLAN for FTTB (3381) of OLT-A: a row with no CVLAN, which its handle sends as 65535, and one
     * with CVLAN 300 are kept; the first reads back with none.
     */
    @Test
    public void hgUplinkVlanKeepsARowWithNoCvlan() throws Exception {
        GeneralConfigComponent page = command(OLT, "HG Uplink VLAN for FTTB");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (String[] row : new String[][] {{"100", ""}, {"200", "300"}}) {
                UserSteps.button(page, "Add").doClick();
                edit(table, table.getRowCount() - 1, 0, row[0]);
                edit(table, table.getRowCount() - 1, 1, row[1]);
            }
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(Arrays.asList(100L, null), Arrays.asList(200L, 300L)),
                Arrays.asList(row(table, 0).subList(0, 2), row(table, 1).subList(0, 2)));
    }

    /**
     * ethernetcfg, RIP interface authentication (3907): the interface IP of VLAN 300 is its main IP on VLAN interface IP
     * (3742); VLAN 400's interface has none.
     */
    @Test
    public void ripInterfaceShowsTheIpOfItsVlanInterface() throws Exception {
        GeneralConfigComponent vlans = command(OLT, "VLAN Interface IP");
        JTable table = vlans.getTable(0);
        addRows(vlans, "300", "400");
        SwingUtilities.invokeAndWait(() -> table.getModel().setValueAt("IPv4;10.30.0.1/255.255.255.0", table.getRowCount() - 2, 3));
        sendAndReadBack(vlans);
        GeneralConfigComponent page = command(OLT, "RIP Interface Authentication");
        JTable rip = page.getTable(0);
        addRows(page, "300", "400");
        sendAndReadBack(page);
        assertEquals(Arrays.asList(Arrays.asList(300L, "10.30.0.1"), Arrays.asList(400L, "")), Arrays.asList(
                row(rip, 0).subList(0, 2), row(rip, 1).subList(0, 2)));
    }

    /**
     * ethernetcfg, IGMP real-time flow rate (10031) of OLT-A: it offers the groups of the IGMP simulation (10030); the
     * simulated 224.1.1.1, given 6000 kbit/s in the IGMP group parameters, flows at that rate once its statistics start,
     * 224.1.1.2, which they do not name, at none.
     */
    @Test
    public void igmpFlowRateOfASimulatedGroupIsItsBandwidth() throws Exception {
        GeneralConfigComponent groups = command(OLT, "IGMP Group Parameters");
        SwingUtilities.invokeAndWait(UserSteps.button(groups, "Add")::doClick);
        SwingUtilities.invokeAndWait(() -> edit(groups.getTable(0), 0, 5, "6000"));
        sendAndReadBack(groups);
        GeneralConfigComponent simulation = command(OLT, "IGMP Simulation");
        addRows(simulation, "224.1.1.1", "224.1.1.2");
        SwingUtilities.invokeAndWait(() -> edit(simulation.getTable(0), 1, 1, "2"));
        sendAndReadBack(simulation);
        GeneralConfigComponent page = command(OLT, "IGMP Real-time Flow Rate");
        JTable flow = page.getTable(0);
        List<Object> rates = new ArrayList<Object>();
        for (String group : new String[] {"224.1.1.1", "224.1.1.2"}) {
            SwingUtilities.invokeAndWait(() -> {
                edit(flow, 0, 0, group);
                edit(flow, 0, flow.convertColumnIndexToView(6), "Start");
            });
            sendAndReadBack(page);
            rates.add(row(flow, 0).subList(3, 5));
        }
        assertEquals(Arrays.asList(Arrays.asList(6000L, 6000L), Arrays.asList(0L, 0L)), rates);
    }

    /**
     * localvlan, VLAN interfaces (1902): the VLAN property that the handle locks in preHandle is locked on a row added
     * too, so VLAN 200 is sent a service VLAN, read back so.
     */
    @Test
    public void vlanPropertyStaysLockedOnARowAdded() throws Exception {
        GeneralConfigComponent page = command(OLT, "VLAN Interfaces");
        JTable table = page.getTable(0);
        int before = table.getRowCount();
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        int row = UserSteps.waitFor(() -> table.getRowCount() > before ? before : null);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(table.editCellAt(row, 1));
            edit(table, row, 0, "200");
        });
        sendThenRead(page);
        List<Object> vlan200 = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> IntStream.range(0, table.getRowCount()).filter(r -> Long.valueOf(200)
                .equals(table.getModel().getValueAt(r, 0))).forEach(r -> vlan200.add(table.getModel().getValueAt(r, 1))));
        assertEquals(Arrays.asList(0L), vlan200);
    }

    /**
     * ethernetcfg, OSPF networks (3744) of OLT-A: networks are given with their mask; 10.1.5.0/16 beside 10.1.0.0/16 is
     * refused as the same network segment, 10.2.0.0/16 is sent and read back.
     */
    @Test
    public void ospfNetworksInOneSegmentAreRefused() throws Exception {
        GeneralConfigComponent page = command(OLT, "OSPF Networks");
        JTable table = page.getTable(0);
        for (String[] step : new String[][] {{"0", "10.1.0.0"}, {"1", "10.1.5.0"}, {"1", "10.2.0.0"}}) {
            SwingUtilities.invokeAndWait(() -> {
                if (table.getRowCount() <= Integer.parseInt(step[0])) {
                    UserSteps.button(page, "Add").doClick();
                }
                assertTrue(table.editCellAt(Integer.parseInt(step[0]), 1));
                UserSteps.find(table.getEditorComponent(), javax.swing.JComboBox.class).setSelectedItem("255.255.0.0");
                UserSteps.find(table.getEditorComponent(), javax.swing.JTextField.class).setText(step[1]);
                table.getCellEditor().stopCellEditing();
            });
            if (step[1].equals("10.1.5.0")) {
                refusedOnSend(page, "are in the same network segment");
            }
        }
        sendThenRead(page);
        assertEquals(Arrays.asList("10.1.0.0/255.255.0.0", "10.2.0.0/255.255.0.0"),
                Arrays.asList(table.getModel().getValueAt(0, 1), table.getModel().getValueAt(1, 1)));
    }

    /**
     * ethernetcfg, bridge instance information (6238) of MDU-G: bridges 1 and 3 of its basic properties (1949), given
     * priorities 4096 and 8192 (1947), are each listed as the root, its ID that priority with the NE's bridge MAC.
     */
    @Test
    public void mduBridgeInstancesListItsBridgesAtTheirPriorities() throws Exception {
        GeneralConfigComponent bridges = command(22, "Bridge Basic Properties");
        addRows(bridges, "3");
        sendAndReadBack(bridges);
        GeneralConfigComponent priorities = command(22, "Bridge Priority");
        JTable table = priorities.getTable(0);
        addRows(priorities, "1", "3");
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 2, "4096");
            edit(table, 1, 2, "8192");
        });
        sendAndReadBack(priorities);
        GeneralConfigComponent page = command(22, "Bridge Instance Information");
        read(page);
        assertEquals(Arrays.asList(Arrays.asList(1L, "4096.00:0a:00:00:00:16"), Arrays.asList(3L, "8192.00:0a:00:00:00:16")),
                Arrays.asList(row(page.getTable(0), 0), row(page.getTable(0), 1)));
    }

    /**
     * The page of a command opened afresh: a page of it opened before is closed, as its close button does, so the new one
     * offers what there is when it opens (the MAs of the MEP and MIP pages).
     */
    private static GeneralConfigComponent reopened(int neId, String name) throws Exception {
        TabbedContainer tabs = (TabbedContainer) SwingUtilities.getAncestorOfClass(TabbedContainer.class,
                command(neId, name));
        SwingUtilities.invokeAndWait(() -> tabs.getModel().removeTab(tabs.getSelectionModel().getSelectedIndex()));
        return command(neId, name);
    }

    /** Adds a row for each value with the Add button, the value typed in its first column. */
    private static void addRows(GeneralConfigComponent page, String... values) throws Exception {
        JTable table = page.getTable(0);
        for (String value : values) {
            int row = table.getRowCount();
            SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
            UserSteps.waitFor(() -> table.getRowCount() > row ? row : null);
            SwingUtilities.invokeAndWait(() -> edit(table, row, 0, value));
        }
    }

    /**
     * ethernetcfg, link trace (3100) of line card MEPs 8 and 9 of OLT-F (MD 2, MA 5): MEP 9's Loopback and LT dialog, opened after
     * MEP 8's link trace to MEP 9 was sent, shows MEP 9 with its defaults; its own link trace leaves MEP 8's, whose
     * result (3103) reaches MEP 9.
     */
    @Test
    public void linkTraceIsKeptPerMep() throws Exception {
        for (long mep = 8; mep <= 9; mep++) {
            held(OLT_F, OLT_F, 4280, mep, 3L, mep, 1L, 2L, 5L, mep, 1L, 100L, 7L, 1L, 1L, 2L, 2L, 2500L, 10000L, "", 0L, null, null);
        }
        GeneralConfigComponent meps = command(OLT_F, "Line Card MEP");
        read(meps);
        JTable table = meps.getTable(0);
        List<Object> opened = new ArrayList<Object>();
        for (String[] trace : new String[][] {{"8", "02-00-00-00-00-09"}, {"9", "02-00-00-00-00-20"}}) {
            int row = UserSteps.waitFor(() -> enabled(meps, SEND) ? IntStream.range(0, table.getRowCount())
                    .filter(r -> Long.valueOf(trace[0]).equals(table.getValueAt(r, 0))).boxed().findFirst().orElse(null) : null);
            JDialog tests = cellDialog(table, row, 18, ResourceManager.getMessage(LoopBackDialog.class, "loopBackLtTrace"));
            GeneralConfigComponent page = tab(tests, 1);
            opened.add(Arrays.asList(row(page.getTable(0), 0).get(2), row(page.getTable(0), 0).get(4)));
            SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 4, trace[1]));
            sendThenRead(page);
            SwingUtilities.invokeAndWait(tests::dispose);
        }
        int first = IntStream.range(0, table.getRowCount()).filter(r -> Long.valueOf(8).equals(table.getValueAt(r, 0)))
                .findFirst().getAsInt();
        JDialog results = cellDialog(table, first, 19, ResourceManager.getMessage(TestResultDialog.class, "testResult"));
        opened.add(row(tab(results, 3).getTable(0), 0).subList(3, 6));
        SwingUtilities.invokeAndWait(results::dispose);
        assertEquals(Arrays.asList(Arrays.asList(8L, "00:00:00:00:00:00"), Arrays.asList(9L, "00:00:00:00:00:00"),
                Arrays.asList(8L, 1L, "02-00-00-00-00-09")), opened);
    }

    /**
     * ethernetcfg, network layer static route (3917) of OLT-A, an NE of IPv6 config: an IPv4 destination is typed with
     * its mask, as a length or dotted (a length over 32 refused); both routes are sent and read back so.
     */
    @Test
    public void staticRouteTakesIpv4DestinationsWithTheirMask() throws Exception {
        GeneralConfigComponent page = command(OLT, "Network Layer Static Route");
        JTable table = page.getTable(0);
        int first = table.getRowCount();
        SwingUtilities.invokeAndWait(() -> {
            for (String ip : new String[] {"10.70.0.0/16", "10.80.0.0/255.255.0.0"}) {
                UserSteps.button(page, "Add").doClick();
                int row = table.getRowCount() - 1;
                for (String typed : new String[] {"10.70.0.0/33", ip, ip.substring(0, 8) + "1"}) {
                    assertTrue(table.editCellAt(row, typed.contains("/") ? 3 : 4));
                    UserSteps.find(table.getEditorComponent(), javax.swing.JTextField.class).setText(typed);
                    assertEquals(!typed.endsWith("/33"), table.getCellEditor().stopCellEditing());
                    if (typed.endsWith("/33")) {
                        table.getCellEditor().cancelCellEditing();
                    }
                }
            }
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList("IPv4;10.70.0.0/16", "IPv4;10.80.0.0/255.255.0.0"),
                Arrays.asList(table.getModel().getValueAt(first, 3), table.getModel().getValueAt(first + 1, 3)));
    }

    /**
     * ethernetcfg, uplink card MIP (1398) and MEP (1397), line card MEP (4280) of OLT-F: a row sent with no MD/MA chosen
     * is refused by the device; with the MA "ma" of MD md-west (1395, 1396) and its VLAN chosen, it is sent and read
     * back with its MD and MA indexes.
     */
    @Test
    public void uplinkMipAndMepsAreMadeInAnMaOnly() throws Exception {
        held(OLT_F, OLT_F, 1395, 2L, 4L, "md-west", 5L);
        held(OLT_F, OLT_F, 1396, 1L, 2L, 4L, 2L, "ma", 4L, Arrays.asList(Arrays.asList(100L)));
        String[] names = {"Uplink Card MIP", "Uplink Card MEP", "Line Card MEP"};
        int[][] columns = {{1, 0}, {1, 7}, {3, 8}}; // MD/MA, primary VID
        for (int i = 0; i < names.length; i++) {
            int[] page = columns[i];
            GeneralConfigComponent cfg = reopened(OLT_F, names[i]);
            JTable table = cfg.getTable(0);
            int row = table.getRowCount();
            SwingUtilities.invokeAndWait(() -> {
                UserSteps.button(cfg, "Add").doClick();
                edit(table, row, 0, "60");
                table.setRowSelectionInterval(row, row);
                cfg.getMessageBox().clearAll();
            });
            send(cfg);
            UserSteps.waitFor(() -> messages(cfg).contains("MD index is empty"));
            SwingUtilities.invokeAndWait(() -> {
                edit(table, row, page[0], "[MD:md-west][MA:ma]");
                if (page[1] > 0) {
                    edit(table, row, page[1], "100");
                }
            });
            sendThenRead(cfg);
            assertEquals(Arrays.asList(60L, 2L, 4L), Arrays.asList(table.getModel().getValueAt(row, 0),
                    table.getModel().getValueAt(row, page[0] + 1),
                    table.getModel().getValueAt(row, page[0] + 2)));
        }
    }

    /**
     * ethernetcfg, uplink card MIP (1398) and MEP (1397), line card MEP (4280) and MIP (4281) of OLT-F: the MA "ma-40" of
     * MD md-west, whose item (40) is not its place among the MAs, chosen with its VLAN, a row of each is sent and read
     * back with that MA's MD and MA indexes (2, 7).
     */
    @Test
    public void cardMipsAndMepsTakeTheMaChosenWhoseItemIsNotItsPlace() throws Exception {
        held(OLT_F, OLT_F, 1395, 2L, 4L, "md-west", 5L);
        held(OLT_F, OLT_F, 1396, 40L, 2L, 7L, 2L, "ma-40", 4L, Arrays.asList(Arrays.asList(200L)));
        String[] names = {"Uplink Card MIP", "Uplink Card MEP", "Line Card MEP", "Line Card MIP"};
        int[][] columns = {{1, 0}, {1, 7}, {3, 8}, {3, 0}}; // MD/MA, primary VID
        List<Object> read = new ArrayList<Object>();
        for (int i = 0; i < names.length; i++) {
            int[] page = columns[i];
            GeneralConfigComponent cfg = reopened(OLT_F, names[i]);
            JTable table = cfg.getTable(0);
            SwingUtilities.invokeAndWait(() -> {
                UserSteps.button(cfg, "Add").doClick();
                int row = table.getRowCount() - 1;
                edit(table, row, 0, "62");
                edit(table, row, page[0], "[MD:md-west][MA:ma-40]");
                if (page[1] > 0) {
                    edit(table, row, page[1], "200");
                }
            });
            sendThenRead(cfg);
            for (int r = 0; r < table.getRowCount(); r++) {
                if (Long.valueOf(62).equals(table.getModel().getValueAt(r, 0))) {
                    read.add(Arrays.asList(table.getModel().getValueAt(r, page[0] + 1), table.getModel().getValueAt(r,
                            page[0] + 2)));
                }
            }
        }
        assertEquals(Collections.nCopies(4, Arrays.asList(2L, 7L)), read);
    }

    /**
     * onu/remote, ONU MEP (4282) of OLT-F's MDU-F1 in the MA of line card MEPs 5 and 6 (MD 2, MA 4, CCM on): with CCM on it
     * hears both, and its Remote MEPs dialog lists them with their MACs; its loopback (4284) to MEP 6's MAC is answered
     * as often as sent, its link trace (4285) reaches MEP 5 as its one hop.
     */
    @Test
    public void onuMepHearsAndReachesTheMepsOfItsMa() throws Exception {
        held(OLT_F, OLT_F, 1395, 2L, 4L, "md-west", 5L);
        held(OLT_F, OLT_F, 1396, 1L, 2L, 4L, 2L, "ma", 4L, Arrays.asList(Arrays.asList(100L)));
        for (long mep = 5; mep <= 6; mep++) {
            held(OLT_F, OLT_F, 4280, mep - 4, 3L, 1L, 1L, 2L, 4L, mep, 1L, 100L, 7L, 1L, 1L, 2L, 2L, 2500L, 10000L, "", 0L,
                    null, null);
        }
        GeneralConfigComponent meps = onuCommand(21101, "ONU MEP");
        JTable table = meps.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            meps.getTable(0).changeSelection(0, 0, false, false);
            meps.setSelectTable(1);
            UserSteps.button(meps, "Add").doClick();
            edit(table, 0, 1, "[MD:md-west][MA:ma]");
            edit(table, 0, 4, "63");
            edit(table, 0, 7, "100");
            edit(table, 0, 9, "Enable");
        });
        sendThenRead(meps);
        assertEquals(2L, table.getModel().getValueAt(0, 16));
        JDialog tests = cellDialog(table, 0, 17, ResourceManager.getMessage(OnuLoopBackDialog.class, "ethernetLoopBackLt"));
        List<Object> shown = new ArrayList<Object>();
        String[][] sent = {{"02:00:00:00:00:06", "5"}, {"02:00:00:00:00:05", "64"}};
        for (int tab = 0; tab < 2; tab++) {
            GeneralConfigComponent test = tab(tests, tab);
            String[] values = sent[tab];
            SwingUtilities.invokeAndWait(() -> {
                edit(test.getTable(0), 0, 7, values[0]);
                edit(test.getTable(0), 0, 8, values[1]);
            });
            sendThenRead(test);
            shown.add(test.getPageData().getTableValue(0, 0, 10));
        }
        SwingUtilities.invokeAndWait(tests::dispose);
        assertEquals(Arrays.asList(5L, 1L), shown);
        JDialog remote = cellDialog(table, 0, 16, ResourceManager.getMessage(RemoteMepItemsDialog.class, "remoteMepItems"));
        JTable heard = UserSteps.find(remote, JTable.class);
        List<Object> listed = new ArrayList<Object>();
        for (int row = 0; row < heard.getRowCount(); row++) {
            listed.addAll(Arrays.asList(heard.getValueAt(row, 0), heard.getValueAt(row, 1)));
        }
        SwingUtilities.invokeAndWait(remote::dispose);
        assertEquals("[5, 02-00-00-00-00-05, 6, 02-00-00-00-00-06]", listed.toString());
    }

    /**
     * ethernetcfg, ERPS ring configuration (8883, ErpsInstanceConfigurationInformationExtraHandle) of OLT-S: its
     * uplinks are the main control cards MCU-S of slots 9 and 10, a ring on ports 9/1 and 10/2 is sent and read back,
     * port 7 is refused as typed (an MCU-S has six).
     */
    @Test
    public void erpsRingOfOltSRunsOnItsMainCardsPorts() throws Exception {
        held(90, 90, 8882, 1L, "ring", Arrays.asList(Arrays.asList(100L)));
        GeneralConfigComponent page = command(90, "ERPS Ring Configuration");
        JTable table = page.getTable(0);
        List<Object> seen = new ArrayList<Object>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 10).getCellModel()).getItems()) {
            seen.add(((SelectItem) item).getName());
        }
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, 1, "100");
            edit(table, 0, 4, "1");
            edit(table, 0, 10, "Slot:9");
            edit(table, 0, 11, "1");
            edit(table, 0, 13, "Slot:10");
            edit(table, 0, 14, "7");
            seen.add(table.isEditing());
            table.getCellEditor().cancelCellEditing();
            edit(table, 0, 14, "2");
        });
        sendAndReadBack(page);
        seen.add(row(table, 0).subList(10, 15));
        assertEquals(Arrays.asList("Slot:9", "Slot:10", "", true, Arrays.asList(9L, 1L, 0L, 10L, 2L)), seen);
    }

    /**
     * ethernetcfg, DHCP option 82 interfaces (10013) of OLT-A: Interface IP offers the primary IPs of the VLAN interfaces
     * made on VLAN interface IP (3742); the one chosen for a VLAN is sent and read back.
     */
    @Test
    public void option82OffersThePrimaryIpsOfTheVlanInterfaces() throws Exception {
        GeneralConfigComponent vlans = command(OLT, "VLAN Interface IP");
        JTable table = vlans.getTable(0);
        int first = table.getRowCount();
        addRows(vlans, "330", "430");
        SwingUtilities.invokeAndWait(() -> {
            address(table, first, 2, "10.33.0.1", "255.255.255.0");
            address(table, first + 1, 2, "10.43.0.1", "255.255.255.0");
        });
        sendAndReadBack(vlans);
        GeneralConfigComponent page = command(OLT, "DHCP Option 82 Interfaces");
        List<Object> seen = new ArrayList<Object>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(1, 0).getCellModel()).getItems()) {
            seen.add(((SelectItem) item).getName());
        }
        JTable option82 = page.getTable(0);
        int row = option82.getRowCount();
        addRows(page, "100");
        SwingUtilities.invokeAndWait(() -> {
            option82.changeSelection(row, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 0, "IPv4;10.43.0.1");
            page.setSelectTable(0);
        });
        sendAndReadBack(page);
        SwingUtilities.invokeAndWait(() -> option82.changeSelection(row, 0, false, false));
        seen.add(UserSteps.waitFor(() -> page.getTable(1).getRowCount() > 0 ? row(page.getTable(1), 0).get(0) : null));
        assertEquals(Arrays.asList(true, true, "IPv4;10.43.0.1"), Arrays.asList(seen.contains("IPv4;10.33.0.1"),
                seen.contains("IPv4;10.43.0.1"), seen.get(seen.size() - 1)));
    }

    /**
     * ethernetcfg, line card MEP (4280) and uplink card MEP (1397) of OLT-F in the MA "ma" of MD md-west: each MEP sent
     * is read back with the MAC of its MEP ID, Active while enabled, else Inactive.
     */
    @Test
    public void cardMepsAreReadBackWithTheirMacAndStatus() throws Exception {
        held(OLT_F, OLT_F, 1395, 2L, 4L, "md-west", 5L);
        held(OLT_F, OLT_F, 1396, 1L, 2L, 4L, 2L, "ma", 4L, Arrays.asList(Arrays.asList(100L)));
        String[] names = {"Line Card MEP", "Uplink Card MEP"};
        int[][] columns = {{3, 6, 8, 10, 16}, {1, 4, 7, 9, 15}}; // MD/MA, MEP ID, primary VID, MEP enable, MEP MAC
        List<Object> read = new ArrayList<Object>();
        for (int i = 0; i < names.length; i++) {
            int[] col = columns[i];
            String enable = i == 0 ? "On" : "Off";
            GeneralConfigComponent page = reopened(OLT_F, names[i]);
            JTable table = page.getTable(0);
            int row = table.getRowCount();
            SwingUtilities.invokeAndWait(() -> {
                UserSteps.button(page, "Add").doClick();
                edit(table, row, 0, "61");
                edit(table, row, col[0], "[MD:md-west][MA:ma]");
                edit(table, row, col[1], "10");
                edit(table, row, col[2], "100");
                edit(table, row, col[3], enable);
                table.setRowSelectionInterval(row, row);
            });
            sendThenRead(page);
            read.addAll(Arrays.asList(table.getModel().getValueAt(row, col[4]), table.getModel().getValueAt(row, col[4] + 1)));
        }
        assertEquals(Arrays.asList("02-00-00-00-00-0A", 1L, "02-00-00-00-00-0A", 0L), read);
    }

    /**
     * ethernetcfg, network layer static route (3917) of OLT-A (IPv6 mode: no mask box): an IPv4 destination typed with
     * its mask is shown with it once sent and read back.
     */
    @Test
    public void staticRouteShowsTheMaskOfAnIpv4Destination() throws Exception {
        GeneralConfigComponent page = command(OLT, "Network Layer Static Route");
        JTable table = page.getTable(0);
        int row = table.getRowCount();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            for (String typed : new String[] {"10.71.0.0/16", "10.71.0.1"}) {
                assertTrue(table.editCellAt(row, typed.contains("/") ? 3 : 4));
                UserSteps.find(table.getEditorComponent(), JTextField.class).setText(typed);
                assertTrue(table.getCellEditor().stopCellEditing());
            }
        });
        sendThenRead(page);
        List<String> shown = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> IntStream.range(0, table.getRowCount())
                .filter(r -> "IPv4;10.71.0.1".equals(table.getValueAt(r, 4)))
                .forEach(r -> shown.add(((JLabel) table.prepareRenderer(table.getCellRenderer(r, 3), r, 3)).getText())));
        assertEquals(Arrays.asList("IPv4;10.71.0.0/16"), shown);
    }

    /**
     * ethernetcfg, isolation groups (5878) of OLT-S (OLT-A's type; OLT-A's groups are another test's): two groups added
     * before one send, ports ticked on each (the second Add kept the first group's ticks): each is sent and read back
     * with its own ports.
     */
    @Test
    public void isolationGroupsAddedBeforeOneSendKeepTheirPorts() throws Exception {
        GeneralConfigComponent page = command(90, "Isolation Group");
        JTable table = page.getTable(0);
        read(page);
        int first = table.getRowCount();
        addGroups(page, new String[] {"7", "9:GE 1", "9:GE 2"}, new String[] {"8", "9:GE 5", "9:GE 6"});
        sendThenRead(page);
        assertEquals(Arrays.asList("9:1; 9:2", "9:5; 9:6"), Arrays.asList(table.getModel().getValueAt(first, 2),
                table.getModel().getValueAt(first + 1, 2)));
    }

    /**
     * ethernetcfg, isolation groups (5878) of OLT-S: three groups added before one send, the last with one port ticked,
     * are refused; a second port ticked on it, all three are sent and read back with their own ports.
     */
    @Test
    public void isolationGroupsRefusedForOnePortAreSentAgainWithTheirPorts() throws Exception {
        GeneralConfigComponent page = command(90, "Isolation Group");
        JTable table = page.getTable(0);
        read(page);
        JTable ports = addGroups(page, new String[] {"1", "9:GE 1", "9:GE 2"}, new String[] {"2", "9:GE 3", "9:GE 4", "9:GE 5"},
                new String[] {"3", "9:GE 6"});
        send(page);
        String refusal = ResourceManager.getMessage(IsolateGroupExtraHandle.class, "checkports");
        UserSteps.waitFor(() -> messages(page).contains(refusal));
        SwingUtilities.invokeAndWait(() -> IntStream.range(0, ports.getRowCount())
                .filter(r -> "9:GE 2".equals(ports.getValueAt(r, 0))).forEach(r -> ports.setValueAt(true, r, 1)));
        sendThenRead(page);
        List<Object> read = new ArrayList<Object>();
        for (long group = 1; group <= 3; group++) {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (Long.valueOf(group).equals(table.getModel().getValueAt(r, 0))) {
                    read.add(table.getModel().getValueAt(r, 2));
                }
            }
        }
        assertEquals(Arrays.asList("9:1; 9:2", "9:3; 9:4; 9:5", "9:2; 9:6"), read);
    }

    /**
     * ethernetcfg, isolation groups (5878) of OLT-A: a group added with no port ticked beside one with two, in one send,
     * is refused by the device in words (a group takes 2 to 4 member ports); nothing is written, and a read shows neither.
     */
    @Test
    public void isolationGroupWithoutPortsIsRefused() throws Exception {
        GeneralConfigComponent page = command(OLT, "Isolation Group");
        JTable table = page.getTable(0);
        read(page);
        addGroups(page, new String[] {"13"}, new String[] {"14", "10:GE 7", "10:GE 8"});
        SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
        send(page);
        String sent = UserSteps.waitFor(() -> messages(page).contains("succeeded") || messages(page).contains("failed")
                ? messages(page) : null);
        read(page);
        assertTrue(sent, sent.contains("Group 13 holds 0 entries of Slot/Port, it takes 2 to 4"));
        assertFalse(IntStream.range(0, table.getRowCount()).anyMatch(r -> Arrays.asList(13L, 14L)
                .contains(table.getModel().getValueAt(r, 0))));
    }

    /** Adds isolation groups (5878), each its number and the ports ticked for it; gives the ports table. */
    private static JTable addGroups(GeneralConfigComponent page, String[]... groups) throws Exception {
        JTable table = page.getTable(0);
        JTable ports = UserSteps.all(page, JTable.class).stream().filter(t -> t.getColumnCount() == 2).findFirst().get();
        SwingUtilities.invokeAndWait(() -> {
            for (String[] group : groups) {
                UserSteps.button(page, "Add").doClick();
                int row = table.getRowCount() - 1;
                edit(table, row, 0, group[0]);
                table.setRowSelectionInterval(row, row);
                IntStream.range(0, ports.getRowCount())
                        .filter(r -> Arrays.asList(group).contains(ports.getValueAt(r, 0)))
                        .forEach(r -> ports.setValueAt(true, r, 1));
            }
        });
        return ports;
    }

    /**
     * ethernetcfg, isolation groups (5878) of OLT-S: a group added with no port ticked beside one the device holds is
     * refused by the device; two ports ticked on it then, it is sent again without a read, and each group reads back
     * with its ports.
     */
    @Test
    public void isolationGroupRefusedByTheDeviceIsSentAgainWithItsPorts() throws Exception {
        held(90, 90, 5878, 5L, "g5", 2L, Arrays.asList(Arrays.asList("", 9L, 1L, ""), Arrays.asList("", 9L, 2L, "")));
        GeneralConfigComponent page = command(90, "Isolation Group");
        JTable table = page.getTable(0);
        read(page);
        JTable ports = addGroups(page, new String[] {"6"});
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("Group 6 holds 0 entries of Slot/Port, it takes 2 to 4"));
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
            IntStream.range(0, ports.getRowCount()).filter(r -> Arrays.asList("9:GE 3", "9:GE 4")
                    .contains(ports.getValueAt(r, 0)) && ports.isCellEditable(r, 1)).forEach(r -> ports.setValueAt(true, r, 1));
        });
        sendThenRead(page);
        List<Object> read = new ArrayList<Object>();
        for (long group = 5; group <= 6; group++) {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (Long.valueOf(group).equals(table.getModel().getValueAt(r, 0))) {
                    read.add(table.getModel().getValueAt(r, 2));
                }
            }
        }
        assertEquals(Arrays.asList("9:1; 9:2", "9:3; 9:4"), read);
    }
}
