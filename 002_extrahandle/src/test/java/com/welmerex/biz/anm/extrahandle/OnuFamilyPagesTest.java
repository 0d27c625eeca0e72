package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.extrahandle.onu.HgManagerIpHandler;
import com.welmerex.biz.anm.extrahandle.onu.onubindacl.ACLConfigProfileExtraHandler;
import com.welmerex.biz.anm.extrahandle.onu.onubindacl.OnuBindACLProfileAction;
import com.welmerex.biz.anm.extrahandle.onu.remote.OnuMepConfigExtraHandle;
import com.welmerex.biz.anm.extrahandle.onu.remote.PosTelNoConfigHandler;
import com.welmerex.biz.anm.extrahandle.ontcfg.PortForwardingExtraHandle;
import com.welmerex.biz.anm.onu.OntGrantViewTopComponent;
import com.welmerex.biz.anm.onu.actions.OntGrantAction;
import com.welmerex.biz.anm.update.onuhard.OnuUpdateSelectDialog;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.onu.IOnuVoicePhoneHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.awt.Window;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * The ontcfg and onu handler families as a user meets them: a command of an ONU's business window (or of
 * the NE's) opens the page, a rule of the family acts on what is typed, and what is sent is read back.
 */
public class OnuFamilyPagesTest extends AdminSession {

    private static final int OLT = 1;

    /** ONU-A1 (940) and ONU-A3 (942, with a CATV port) of OLT-A. */
    private static final int ONU_A1 = 5001;
    private static final int ONU_A3 = 5003;

    /**
     * onu, GPON private network users of OLT-A (1395): the ONU cell's dialog (the handle's, for that row) offers the
     * home gateways and fills slot and PON from the one ticked; one ONU in two rows is refused.
     */
    @Test
    public void privateNetworkUserTakesItsOnuFromTheDialog() throws Exception {
        GeneralConfigComponent page = command(OLT, "GPON Private Network Users");
        for (int row = 0; row < 2; row++) {
            SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
            pickInDialog(page.getTable(0), row, 2, "HG-A8");
        }
        assertEquals(Arrays.asList(4L, 1L, 2L), Arrays.asList(page.getPageData().getTableLongValue(0, 0, 0),
                page.getPageData().getTableLongValue(0, 0, 1), page.getPageData().getTableLongValue(0, 0, 2)));
        UserSteps.waitFor(() -> messages(page).contains(
                ResourceManager.getBundle(HgManagerIpHandler.class).getString("exsitSameOnt")));
    }

    /** Opens the cell's dialog ("..." of its editor), ticks the object of that name and clicks OK. */
    private static void pickInDialog(JTable table, int row, int col, String name) throws Exception {
        AbstractButton[] dots = new AbstractButton[1];
        SwingUtilities.invokeAndWait(() -> {
            table.editCellAt(row, col);
            dots[0] = UserSteps.button(table.getEditorComponent(), "...");
        });
        JDialog dialog = UserSteps.dialogOf(dots[0]);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
                if (name.equals(tree.getPathForRow(r).getLastPathComponent().toString())) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(r));
                }
            }
            UserSteps.button(dialog, "OK").doClick();
        });
        UserSteps.waitFor(() -> !dialog.isShowing() && !table.isEditing());
    }

    /** Adds a row to table 1 of the page. */
    private static void addRow(GeneralConfigComponent page, int table) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            page.setSelectTable(table);
            UserSteps.button(page, "Add").doClick();
        });
    }

    private static List<String> names(Object model) {
        List<String> names = new ArrayList<String>();
        for (Serializable item : ((SelectCellModel) model).getItems()) {
            names.add(((SelectItem) item).getName());
        }
        return names;
    }

    /** ontcfg, WLAN roaming of an ONU (3892): an open SSID takes no encryption and locks its key; it is sent and read back. */
    @Test
    public void openSsidTakesNoEncryption() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A1, "ONU WLAN Roaming");
        JTable ssids = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            edit(ssids, 0, 4, "Open");
            assertEquals(1L, ssids.getModel().getValueAt(0, 5));
            assertFalse(ssids.isCellEditable(0, 6));
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> assertEquals(Arrays.asList(1L, 1L),
                Arrays.asList(page.getTable(1).getModel().getValueAt(0, 4), page.getTable(1).getModel().getValueAt(0, 5))));
    }

    /** ontcfg, WLAN roaming of an ONU (3892): the 2.4 GHz radio's standard 802.11b/g is sent and read back as such. */
    @Test
    public void radioStandardSentIsReadBack() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A1, "ONU WLAN Roaming");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 7, "802.11b/g"));
        sendThenRead(page);
        assertEquals(2L, ((Number) page.getTable(0).getModel().getValueAt(0, 7)).longValue());
    }

    /**
     * ontcfg, WAN binding of an ONU of OLT-A (2610): the WAN connections offered are those of the ONU's WAN service page
     * (19002 on the WAN/LAN service version 1), which hang under the ONU's row there.
     */
    @Test
    public void wanBindingOffersTheOnusWanConnections() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A1, "ONU WAN Binding");
        assertEquals(Arrays.asList("1_INTERNET_R_VID_100"), names(page.getPageElement().getFieldElement(1, 0).getCellModel()));
    }

    /** onu, CATV of an ONU (19010): the RF level is set while the CATV output is on; it is sent and read back. */
    @Test
    public void catvLevelIsSetWhileTheOutputIsOn() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A3, "ONU CATV Service");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 3, "Enable", "Disable", 4));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 3, "Enable");
            edit(table, 0, 4, "85");
        });
        sendThenRead(page);
        assertEquals(85L, page.getTable(0).getModel().getValueAt(0, 4));
    }

    /**
     * onu/grant, ONU white list by PON (10023): the ONU types offered for an entry follow the PON kind of its slot (a GPON
     * board: no EPON type); the entry is sent and read back.
     */
    @Test
    public void whiteListOffersTheOnuTypesOfTheSlotsPon() throws Exception {
        GeneralConfigComponent page = command(OLT, "ONU White List by PON");
        JTable table = page.getTable(0);
        addRow(page, 0);
        List<String> types = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 2, "5");
            types.addAll(names(((PBNoramlTableModel) table.getModel()).getNodeDataAt(0, 4).getAtrribute().getCellModel()));
            edit(table, 0, 4, "ONU-G4");
        });
        assertTrue(types.toString(), types.contains("ONU-G4") && !types.contains("ONU-E2"));
        sendThenRead(page);
        assertEquals(Arrays.asList(5L, 940L), Arrays.asList(page.getTable(0).getModel().getValueAt(0, 2),
                page.getTable(0).getModel().getValueAt(0, 4)));
        assertTrue(names(page.getPageElement().getFieldElement(0, 8).getCellModel()).contains("ONU-E2"));
    }

    /**
     * onu/onubindacl, ACL profiles (6116): a rule of IP mode IPv6 takes IPv6 addresses typed alone; with a start address
     * and no end address it is not sent, a whole range is.
     */
    @Test
    public void aclRuleWithoutEndAddressIsNotSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "ACL Profile");
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(0, 0));
        addRow(page, 1);
        JTable rules = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            edit(rules, 0, 5, "IPv6");
            address(rules, 6, "2001:db8::1");
        });
        refusedOnSend(page, ResourceManager.getMessage(ACLConfigProfileExtraHandler.class, "eitherBeNull")
                .replace("{mainRow}", "1").replace("{slaveRow}", "1"));
        SwingUtilities.invokeAndWait(() -> address(rules, 7, "2001:db8::9"));
        sendThenRead(page);
        assertEquals("IPv6;2001:db8::9", UserSteps.waitFor(() -> page.getTable(1).getModel().getValueAt(0, 7)));
    }

    /** Types the address alone into the IP cell of the rule's column. */
    private static void address(JTable rules, int col, String ip) {
        assertTrue(rules.editCellAt(0, col));
        UserSteps.find(rules.getEditorComponent(), javax.swing.JTextField.class).setText(ip);
        assertTrue(rules.getCellEditor().stopCellEditing());
    }

    /** onu/remote, POS telephone numbers of an ONU (3261): a number taken twice is refused; distinct ones are sent and read back. */
    @Test
    public void posNumberTakenTwiceIsRefused() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A1, "ONU POS Telephone Numbers");
        JTable numbers = page.getTable(1);
        addRow(page, 1);
        SwingUtilities.invokeAndWait(() -> edit(numbers, 0, 0, "5550001"));
        addRow(page, 1);
        SwingUtilities.invokeAndWait(() -> edit(numbers, 1, 0, "5550001"));
        UserSteps.waitFor(() -> messages(page).contains(ResourceManager.getMessage(PosTelNoConfigHandler.class, "telNumIsExist")));
        SwingUtilities.invokeAndWait(() -> edit(numbers, 1, 0, "5550002"));
        sendThenRead(page);
        assertEquals(2, page.getTable(1).getRowCount());
    }

    /**
     * ontcfg, ONU power supply statistics (4083): ONU-A1's PoE ports as its PoE status has them (LAN 1 feeding a class 2
     * device, 7 W), the budget 30 W a PoE port.
     */
    @Test
    public void powerSupplyStatisticsCountTheOnusPoePorts() throws Exception {
        JTable table = onuCommand(ONU_A1, "ONU Power Supply Statistics").getTable(0);
        assertEquals(Arrays.asList(3L, 1L, 1L, 7000L, 1L, 30L), UserSteps.waitFor(() -> {
            List<Object> row = new ArrayList<Object>();
            for (int c = 0; c < table.getColumnCount(); c++) {
                row.add(table.getModel().getValueAt(0, c));
            }
            return row;
        }));
    }

    /**
     * onu, unauthorised ONUs of OLT-B (813): the query row opens at slot 2 PON 1 (slot 1 is the control card), where the
     * network found SNB000000101; Read keeps the query row and lists the ONU.
     */
    @Test
    public void unauthorisedOnusOfTheAskedPonAreListed() throws Exception {
        GeneralConfigComponent page = command(2, "Unauthorised ONUs");
        SwingUtilities.invokeAndWait(UserSteps.button(page, READ)::doClick);
        assertEquals("00:11:22:33:45:03", UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1
                ? page.getTable(1).getModel().getValueAt(0, 1) : null));
        assertEquals(Arrays.asList(2L, 1L), Arrays.asList(page.getTable(0).getModel().getValueAt(0, 0),
                page.getTable(0).getModel().getValueAt(0, 1)));
    }

    /**
     * onu/remote, POTS line test in service (1354): a port ONU-A1 lacks is not taken (the handle's range is the ONU's
     * two POTS ports); a test started on port 1, which has a phone number, finds the telephone on the fed line.
     */
    @Test
    public void potsLineTestAnswersTheTestedPort() throws Exception {
        Lookup.getDefault().lookup(IOnuVoicePhoneHelper.class).setVoicePhones(ClientInfoFactory.create(0), OLT,
                Arrays.asList(new Integer[][] {{ONU_A1, 5}}), Arrays.asList("5550101"));
        GeneralConfigComponent page = onuCommand(ONU_A1, "ONU POTS Line Test in Service");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(table.editCellAt(0, 3));
            ((javax.swing.text.JTextComponent) table.getEditorComponent()).setText("3");
            assertFalse(table.getCellEditor().stopCellEditing());
            table.getCellEditor().cancelCellEditing();
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(1L, 1L, 48L), Arrays.asList(table.getModel().getValueAt(0, 3),
                table.getModel().getValueAt(0, 4), table.getModel().getValueAt(0, 6)));
    }

    /** ontcfg, ONU port loopback (1346): the key columns name ONU-A3 (slot 3, PON 2, ONU 1); a port's loopback is kept. */
    @Test
    public void onuPortPageNamesItsOnu() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A3, "ONU Port Loopback");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 4, "Internal"));
        sendThenRead(page);
        assertEquals(Arrays.asList(3L, 2L, 1L, 1L, 1L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 1), table.getModel().getValueAt(0, 2), table.getModel().getValueAt(0, 3),
                table.getModel().getValueAt(0, 4)));
    }

    /**
     * ontcfg, ONU port forwarding (5922): the ONU's row names ONU-A1 (slot 3, PON 1, ONU 1), as do the other ONU pages
     * whose handles fill no ONU columns; two same forwards are refused, two distinct ones are sent and read back.
     */
    @Test
    public void portForwardingNamesItsOnu() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A1, "ONU Port Forwarding");
        assertEquals(Arrays.asList(3L, 1L, 1L), row(page.getTable(0), 0));
        JTable forwards = page.getTable(1);
        addRow(page, 1);
        addRow(page, 1);
        SwingUtilities.invokeAndWait(() -> {
            edit(forwards, 0, 0, "1_INTERNET_R_VID_100");
            edit(forwards, 1, 0, "1_INTERNET_R_VID_100");
            edit(forwards, 1, 1, "1");
        });
        refusedOnSend(page, ResourceManager.getMessage(PortForwardingExtraHandle.class, "ideticalError")
                .replace("{param1}", "1").replace("{param2}", "2"));
        SwingUtilities.invokeAndWait(() -> {
            edit(forwards, 1, 2, "8081");
            edit(forwards, 1, 1, "8080");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(Arrays.asList(3L, 1L, 1L), 2, 8080L, 8081L), Arrays.asList(row(page.getTable(0), 0),
                page.getTable(1).getRowCount(), page.getTable(1).getModel().getValueAt(1, 1),
                page.getTable(1).getModel().getValueAt(1, 2)));
    }

    /**
     * onu, ONU IGMP program statistics (10333) of ONU-A1 and ontcfg, ONU performance statistics (724) of OLT-B's ONU-B1:
     * the two programs joined behind LAN1 of each stream to it (4122 kbit/s each; the port sends their packets and the
     * IGMP queries, each answered by a report per program), none behind LAN2.
     */
    @Test
    public void programsJoinedBehindAnOnuPortAreCounted() throws Exception {
        GeneralConfigComponent programs = onuCommand(ONU_A1, "ONU IGMP Program Statistics");
        assertEquals(Arrays.asList(3L, 1L, 1L, 1L, 2L, 8244L), row(programs.getTable(0), 0));
        SwingUtilities.invokeAndWait(() -> edit(programs.getTable(0), 0, 3, "LAN 2"));
        read(programs);
        assertEquals(Arrays.asList(2L, 0L, 0L), row(programs.getTable(0), 0).subList(3, 6));
        GeneralConfigComponent frames = onuCommand(5101, "ONU Performance Statistics");
        List<Object> counted = row(frames.getTable(0), 0);
        long received = (Long) counted.get(3);
        assertEquals(Arrays.asList(2L, 1L, 1L, 0L), Arrays.asList(counted.get(0), counted.get(1), counted.get(2), counted.get(5)));
        assertTrue(counted.toString(), received > 0 && received == 2 * ((Long) counted.get(4) % 760));
        SwingUtilities.invokeAndWait(() -> edit(frames.getTable(0), 0, 2, "2"));
        read(frames);
        assertEquals(0L, row(frames.getTable(0), 0).get(3));
    }

    /**
     * onu, ONU type and version (718) and ONU MAC and serial number (3314) of OLT-B: the ONUs of the PON typed (slot 2
     * PON 1, then slot 3 PON 1: none) with their type and its versions; the MAC address and serial number of each chosen
     * ONU.
     */
    @Test
    public void onuTypesAndMacsAreThoseOfTheOnusAsked() throws Exception {
        GeneralConfigComponent types = command(2, "ONU Type and Version");
        List<Object> b1 = Arrays.asList(1L, 1L, 1L, "HW-E2", "V2.2.0");
        assertEquals(b1, UserSteps.waitFor(() -> types.getTable(1).getRowCount() == 1 ? row(types.getTable(1), 0) : null));
        SwingUtilities.invokeAndWait(() -> edit(types.getTable(0), 0, 0, "3"));
        read(types);
        assertEquals(Arrays.asList(Arrays.asList(3L, 1L), 0), Arrays.asList(row(types.getTable(0), 0), types.getTable(1).getRowCount()));
        GeneralConfigComponent macs = command(2, "ONU MAC and Serial Number");
        choose(macs, "ONU-B1", "ONU-B2");
        assertEquals(Arrays.asList(Arrays.asList(2L, 1L, 1L, "00:11:22:33:44:05", "SNB000000001"),
                Arrays.asList(2L, 2L, 65L, "00:11:22:33:44:06", "SNB000000002")),
                Arrays.asList(row(macs.getTable(0), 0), row(macs.getTable(0), 1)));
    }

    /**
     * onu, ONU type and version (718) and unauthorised ONUs (813) of OLT-B: ONU-B1 and the ONU found on slot 2 PON 1,
     * both ONU-E2, show the item of the handles' model list by whose code the series reports ONU-E2 (types.txt
     * modelcode).
     */
    @Test
    public void onuTypesOfOltBAreShownByTheModelList() throws Exception {
        GeneralConfigComponent types = command(2, "ONU Type and Version");
        GeneralConfigComponent found = command(2, "Unauthorised ONUs");
        for (GeneralConfigComponent page : Arrays.asList(types, found)) {
            SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 0, "2"));
            read(page);
        }
        JTable onus = UserSteps.waitFor(() -> types.getTable(1).getRowCount() == 1 ? types.getTable(1) : null);
        JTable unauthorised = UserSteps.waitFor(() -> found.getTable(1).getRowCount() == 1 ? found.getTable(1) : null);
        List<String> shown = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (Object[] cell : new Object[][] {{onus, 1}, {onus, 2}, {unauthorised, 0}}) {
                JTable table = (JTable) cell[0];
                int col = (Integer) cell[1];
                shown.add(((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(0, col), 0, col)).getText());
            }
        });
        String model = null;
        for (Serializable item : ((SelectCellModel) types.getPageElement().getFieldElement(1, 1).getCellModel()).getItems()) {
            model = Integer.valueOf(1).equals(((SelectItem) item).getValue()) ? ((SelectItem) item).getName() : model;
        }
        assertEquals(Arrays.asList(model, model, model), shown);
    }

    /**
     * onu, ONU wavelength channel status (6215) of ONU-A3: the ONU tunes to its type's four channels and works on the
     * one its channel switch (6124) last sent it to.
     */
    @Test
    public void wavelengthChannelIsTheOneSwitchedTo() throws Exception {
        GeneralConfigComponent channel = onuCommand(ONU_A3, "ONU Wavelength Channel Switch");
        SwingUtilities.invokeAndWait(() -> edit(channel.getTable(0), 0, 5, "3"));
        sendThenRead(channel);
        GeneralConfigComponent status = onuCommand(ONU_A3, "ONU Wavelength Channel Status");
        assertEquals(Arrays.asList(3L, 2L, 1L, 4L, 3L), row(status.getTable(0), 0));
    }

    /**
     * onu, ONU access gateway information (5555) of MDU-G (an AN5006-20, whose page hides the ONU columns): the ONU it is
     * on OLT-F, its H.248 MGC as sent on its Megaco MGC page (1649), and as registered users its voice ports with a
     * phone number (6952); a number on its uplink card's port is no user.
     */
    @Test
    public void accessGatewayRegistersTheVoicePortsWithNumbers() throws Exception {
        GeneralConfigComponent mgc = command(22, "Megaco MGC");
        SwingUtilities.invokeAndWait(() -> edit(mgc.getTable(0), 0, 1, "10.2.2.1"));
        sendThenRead(mgc);
        for (Object[] port : new Object[][] {{2L, 1L, "6661001"}, {2L, 2L, "6661002"}, {4L, 1L, "6661009"}}) {
            held(22, 22, 6952, port[0], port[1], "", port[2], "");
        }
        GeneralConfigComponent page = command(22, "ONU Access Gateway Information");
        List<Object> values = new ArrayList<Object>();
        for (int col = 0; col < 9; col++) {
            values.add(page.getPageData().getTableValue(0, 0, col));
        }
        assertEquals(Arrays.asList(3L, 1L, 1L, 1004L, 0L, "0.0.0.0", "0.0.0.0", "10.2.2.1", 2L), values);
    }

    /**
     * onu, V5 2M links of OLT-B (720, a tab of V5 Interfaces), which no V5 interface claims: 2M 1 made Primary and the
     * C-path of its time slot 16 made Active are taken, sent and read back.
     */
    @Test
    public void twoMsOfNoV5InterfaceTakeTheirTypeAndCpathStatus() throws Exception {
        GeneralConfigComponent links = tabPage(command(2, "V5 Interfaces"), 720);
        JTable table = links.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 4, "Primary");
            table.changeSelection(0, 0, false, false);
        });
        UserSteps.waitFor(() -> links.getTable(1).getRowCount() == 3);
        SwingUtilities.invokeAndWait(() -> edit(links.getTable(1), 0, 2, "Active"));
        sendThenRead(links);
        SwingUtilities.invokeAndWait(() -> table.changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(3L, 3L), Arrays.asList(table.getModel().getValueAt(0, 4),
                links.getTable(1).getModel().getValueAt(0, 2)));
    }

    /**
     * onu, ONU AAA configuration (5816) of ONU-A1 names the ONU (3/1/1), as do the wavelength channel switch (6124) of
     * ONU-A3 and the default MD level (4279), MIP (4283) and MEP (4282) of OLT-F's MDU-F1; AAA enabled on LAN1 is read back, and
     * the ONU's 802.1X users (5819) list the MAC learned there.
     */
    @Test
    public void aaaAndCfmPagesNameTheirOnu() throws Exception {
        assertEquals(Arrays.asList(3L, 2L, 1L), row(onuCommand(ONU_A3, "ONU Wavelength Channel Switch").getTable(0), 0).subList(0, 3));
        for (String name : new String[] {"ONU Default MD Level", "ONU MIP", "ONU MEP"}) {
            assertEquals(name, Arrays.asList(3L, 1L, 1L), row(onuCommand(21101, name).getTable(0), 0));
        }
        GeneralConfigComponent aaa = onuCommand(ONU_A1, "ONU AAA Configuration");
        assertEquals(Arrays.asList(3L, 1L, 1L), row(aaa.getTable(0), 0));
        SwingUtilities.invokeAndWait(() -> edit(aaa.getTable(1), 0, 1, "Enable"));
        sendThenRead(aaa);
        assertEquals(1L, aaa.getTable(1).getModel().getValueAt(0, 1));
        assertEquals("02:00:00:00:01:01", onuCommand(ONU_A1, "ONU 802.1X Users").getTable(0).getModel().getValueAt(0, 5));
    }

    /**
     * onu/remote, ONU MEP (4282) of OLT-F's MDU-F1: a MEP added in an MA whose primary VID is 100 (1396) and sent without
     * a primary VLAN is refused with the message of its row.
     */
    @Test
    public void onuMepWithoutItsPrimaryVlanIsRefused() throws Exception {
        held(21, 21, 1395, 2L, 4L, "md-west", 5L);
        held(21, 21, 1396, 1L, 2L, 4L, 2L, "ma", 4L, Arrays.asList(Arrays.asList(100L)));
        GeneralConfigComponent meps = onuCommand(21101, "ONU MEP");
        SwingUtilities.invokeAndWait(() -> {
            meps.getTable(0).changeSelection(0, 0, false, false);
            meps.setSelectTable(1);
            UserSteps.button(meps, "Add").doClick();
            edit(meps.getTable(1), 0, 1, "[MD:md-west][MA:ma]");
        });
        refusedOnSend(meps, ResourceManager.getMessage(OnuMepConfigExtraHandle.class, "mepMainVlan").replace("{param1}", "1"));
    }

    /**
     * onu, OLT-F (type 113, the ids of the first series' other types): the GEM port mapping (10027) of MDU-F1 names the
     * ONU with its management channel's GEM port; the device power-on time (938) lists each board of OLT-F.
     */
    @Test
    public void oltFGemPortsAndPowerOnTimesAreWorkedOut() throws Exception {
        assertEquals(Arrays.asList(3L, 1L, 1L, 1L, 0L, 1L, 0L),
                row(onuCommand(21101, "ONU GEM Port and T-CONT Mapping").getTable(0), 0));
        JTable times = command(21, "Device Power-on Time").getTable(0);
        List<Object> slots = new ArrayList<Object>();
        for (int r = 0; r < times.getRowCount(); r++) {
            slots.add(times.getModel().getValueAt(r, 0));
        }
        assertEquals(Arrays.asList(1L, 3L, 5L, 6L, 10L, 19L), slots);
    }

    /**
     * onu/grant, ONU authorization of OLT-A (4058, NE popup ONU authorization): the PON port chosen (3/1) lists the two
     * ONUs that the white list authorises there, by physical ID; a mode set to Password is sent and read back.
     */
    @Test
    public void onuAuthorizationListsTheOnusOfTheChosenPon() throws Exception {
        DefaultBizComponent page = onuAuthorization(OLT, "GPON-8 3", 1, 2);
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(3L, 1L, 2L, 940L, "SNA000000002", 1L), row(table, 1));
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 5, "Password"));
        JDialog range = UserSteps.dialogOf(UserSteps.button(page, SEND));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(range, "All rows").doClick();
            UserSteps.button(range, "Yes").doClick();
        });
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains("Write to Device[ONU Authorization]: Executed"));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 1, 5, "Physical ID");
            UserSteps.button(page, READ).doClick();
        });
        assertTrue(UserSteps.waitFor(() -> Long.valueOf(4).equals(table.getModel().getValueAt(1, 5))));
    }

    /**
     * onu/grant, ONU authorization of OLT-B (3782, NE popup ONU authorization): PON 2/3 lists ONU-B4 with its type
     * ONU-E2V (943), and the row is sent.
     */
    @Test
    public void onuAuthorizationOfOltBShowsTheTypeOfItsOnu() throws Exception {
        DefaultBizComponent page = onuAuthorization(2, "EPON-8 2", 3, 1);
        assertEquals(Arrays.asList(2L, 3L, 129L, 943L, 1L), row(page.getTable(0), 0));
        JDialog confirm = UserSteps.dialogOf(UserSteps.button(page, SEND));
        SwingUtilities.invokeAndWait(UserSteps.button(confirm, "OK")::doClick);
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains("Write to Device[ONU Authorization]: Executed"));
        SwingUtilities.invokeAndWait(() -> assertEquals("ONU-E2V", ((JLabel) page.getTable(0).prepareRenderer(
                page.getTable(0).getCellRenderer(0, 3), 0, 3)).getText()));
    }

    /**
     * onu, PON auto-sense (3764, NE popup ONU authorization, ONU Authorization Info) of OLT-A: a row per PON port of its
     * PON cards (3/1-8, 4/1-8, 5/1-16, 7/1-8, 8/1-8).
     */
    @Test
    public void ponAutoSenseListsTheNesPonPorts() throws Exception {
        NEBean ne = UserSteps.ne(OLT);
        String menu = ResourceManager.getMessage(OntGrantAction.class, "OntGrantAction");
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(OLT).setVisible(true));
        SwingUtilities.invokeLater(() -> {
            for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                for (int i = 0; c instanceof JMenu && menu.equals(((JMenu) c).getText()) && i < ((JMenu) c).getItemCount(); i++) {
                    if ("ONU Authorization Info".equals(((JMenu) c).getItem(i).getText())) {
                        ((JMenu) c).getItem(i).doClick();
                    }
                }
            }
        });
        DefaultBizComponent page = UserSteps.waitFor(() -> {
            Component shown = TabbConUtil.getSelectedComponent(NmWindowManager.getDefault().getNmFrame(OLT).getTopWorkSpace());
            Component tab = shown instanceof OntGrantViewTopComponent
                    ? ((OntGrantViewTopComponent) shown).getTabbedContainer().getSelectedComponent() : null;
            DefaultBizComponent d = tab == null ? null : UserSteps.find(tab, DefaultBizComponent.class);
            return d != null && d.getTable(0) != null && d.getTable(0).getRowCount() == 48 ? d : null;
        });
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(3L, 1L, 5L, 16L, 8L, 8L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 1), table.getModel().getValueAt(31, 0), table.getModel().getValueAt(31, 1),
                table.getModel().getValueAt(47, 0), table.getModel().getValueAt(47, 1)));
    }

    /**
     * onu/onubindacl, ONU ACL profile binding (6117, ONU node popup): ONU-A5, the ONU of a type that takes ACL profiles, ticked
     * in the ONU dialog and read, is bound to the NE's profile acl-mgmt, which is sent and read back by its name.
     */
    @Test
    public void aclProfileBoundToAnOnuIsReadBack() throws Exception {
        NEBean ne = UserSteps.ne(OLT);
        AbstractBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), ONU_A1);
        SwingUtilities.invokeLater(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(OLT);
            for (Component c : UserSteps.objectPopup(onu, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof OnuBindACLProfileAction) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        OnuUpdateSelectDialog onus = UserSteps.window(OnuUpdateSelectDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(onus, JTable.class).getModel().setValueAt(Boolean.TRUE, 0, 0);
            UserSteps.button(onus, "OK").doClick();
        });
        GeneralConfigComponent page = UserSteps.waitFor(() -> {
            for (GeneralConfigComponent g : UserSteps.all(NmWindowManager.getDefault().getNmFrame(OLT), GeneralConfigComponent.class)) {
                if (g.getBusinessBean().getConfigID() == 6117 && messages(g).contains("succeeded")) {
                    return g;
                }
            }
            return null;
        });
        read(page);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 5, "acl-mgmt"));
        sendThenRead(page);
        assertEquals(Arrays.asList(3L, 2L, 2L, "acl-mgmt"), Arrays.asList(page.getTable(0).getModel().getValueAt(0, 0),
                page.getTable(0).getModel().getValueAt(0, 1), page.getTable(0).getModel().getValueAt(0, 2),
                page.getTable(0).getModel().getValueAt(0, 5)));
    }

    /** OLT-B uplink board business window, Dual Uplink Backup (1102): port 1 picked in the working port's dialog. */
    @Test
    public void dualUplinkBackupTakesThePortPicked() throws Exception {
        GeneralConfigComponent page = boardCommand(2, 29, "Dual Uplink Backup");
        addRow(page, 0);
        javax.swing.JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> table.editCellAt(0, 1));
        SwingUtilities.invokeLater(UserSteps.button((java.awt.Container) table.getEditorComponent(), "...")::doClick);
        JDialog dialog = UserSteps.window(JDialog.class);
        CheckBoxTree ports = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < ports.getRowCount(); row++) {
                ports.expandRow(row);
            }
            for (int row = 0; row < ports.getRowCount(); row++) {
                Object node = ports.getPathForRow(row).getLastPathComponent();
                if (node instanceof com.welmerex.component.dualtree.cmtree.PortNode
                        && ((com.welmerex.component.dualtree.cmtree.PortNode) node).getNo() == 1) {
                    ports.getCheckBoxTreeSelectionModel().addSelectionPath(ports.getPathForRow(row));
                }
            }
            for (javax.swing.JButton ok : UserSteps.all(dialog, javax.swing.JButton.class)) {
                if (ok.isShowing() && ok.getText().equals(javax.swing.UIManager.getString("OptionPane.okButtonText"))) {
                    ok.doClick();
                }
            }
        });
        UserSteps.waitFor(() -> String.valueOf(table.getValueAt(0, 1)).equals("1"));
    }

    /**
     * onu, ONU time synchronisation of ONU-A1 (5824, OnuSyncParamCfgExtraHandler): its LAN ports are its PTP ports; a
     * priority given with a PTP port VID (port 1) is sent and read back, one without (port 2) is cleared on sending.
     */
    @Test
    public void ptpPortPriorityGoesWithItsVid() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A1, "ONU Time Synchronisation");
        JTable ports = page.getTable(1);
        assertEquals(4, ports.getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            edit(ports, 0, 8, "100");
            edit(ports, 0, 7, "3");
            edit(ports, 1, 7, "5");
        });
        sendThenRead(page);
        assertEquals("[3, 100, null, null]", String.valueOf(Arrays.asList(ports.getModel().getValueAt(0, 7),
                ports.getModel().getValueAt(0, 8), ports.getModel().getValueAt(1, 7), ports.getModel().getValueAt(1, 8))));
    }

    /**
     * onu, GEM port IP binding (6019) of ONU-A1: a row for its GEM port (its management channel's, 1); the address
     * bound is sent and read back, and ONU-A2's page shows its own GEM port (2), unbound.
     */
    @Test
    public void gemPortIpBindingIsTheOnusOwn() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A1, "ONU GEM Port IP Binding");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 4, "10.0.0.2"));
        sendThenRead(page);
        assertEquals("[1, 1, 10.0.0.2]", String.valueOf(Arrays.asList(table.getModel().getValueAt(0, 2),
                table.getModel().getValueAt(0, 3), table.getModel().getValueAt(0, 4))));
        JTable other = onuCommand(5002, "ONU GEM Port IP Binding").getTable(0);
        assertEquals("[2, 2, null]", String.valueOf(Arrays.asList(other.getModel().getValueAt(0, 2),
                other.getModel().getValueAt(0, 3), other.getModel().getValueAt(0, 4))));
    }

    /**
     * onu, ONU port performance statistics of ONU-A1 (1205): port 1, behind which two multicast groups are joined, has
     * sent their frames (380 a second each, 1374 bytes) since the start, all multicast; port 2 nothing; no errors.
     */
    @Test
    public void onuPortStatisticsCountTheJoinedStreams() throws Exception {
        JTable ports = onuCommand(ONU_A1, "ONU Port Performance Statistics").getTable(1);
        long frames = ((Number) ports.getModel().getValueAt(0, 20)).longValue();
        assertTrue(frames > 0 && frames % 760 == 0);
        assertEquals(Arrays.asList(frames * 1374, frames, frames, 0L, 0L), Arrays.asList(
                ((Number) ports.getModel().getValueAt(0, 18)).longValue(), ((Number) ports.getModel().getValueAt(0, 22)).longValue(),
                ((Number) ports.getModel().getValueAt(0, 33)).longValue(), ((Number) ports.getModel().getValueAt(0, 39)).longValue(),
                ((Number) ports.getModel().getValueAt(1, 20)).longValue()));
    }

    /**
     * Longest ONU distance (3763, OLT-A): Select Objects offers the ports of the PON boards alone (not the GE ports of the
     * main control and uplink cards); 40 km set on PON 2 of GPON-8 3 is sent and read back.
     */
    @Test
    public void longestOnuDistanceIsSetOnPonPorts() throws Exception {
        GeneralConfigComponent page = command(1, "Longest ONU Distance");
        int loads = messages(page).split("Load\\[", -1).length;
        SwingUtilities.invokeLater(UserSteps.button(page, "Select Objects")::doClick);
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        List<String> ports = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
                javax.swing.tree.TreePath path = tree.getPathForRow(r);
                if (path.getPathCount() == 4) {
                    ports.add(path.getPathComponent(2) + "/" + path.getLastPathComponent());
                    if (ports.get(ports.size() - 1).equals("GPON-8 3/PON 2")) {
                        tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                    }
                }
            }
            UserSteps.button(objects, "OK").doClick();
        });
        assertTrue(ports.toString(), ports.contains("GPON-8 3/PON 2"));
        for (String port : ports) {
            assertTrue(port, port.contains("/PON "));
        }
        UserSteps.waitFor(() -> messages(page).split("Load\\[", -1).length > loads + 1);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 2, "40"));
        sendThenRead(page);
        assertEquals(Arrays.asList(3L, 2L, 40L), row(page.getTable(0), 0));
    }

    /**
     * onu/remote, remote device management of OLT-A (4469, RemoteDevMgrCfg): the devices with their address codes; the
     * address code of device 1 given to device 2 is refused.
     */
    @Test
    public void remoteDeviceTakesNoAddressCodeAnotherHolds() throws Exception {
        GeneralConfigComponent page = command(OLT, "Remote Device Management");
        JTable devices = page.getTable(0);
        assertEquals(Arrays.asList(1L, 2L), Arrays.asList(devices.getModel().getValueAt(0, 5), devices.getModel().getValueAt(1, 5)));
        SwingUtilities.invokeAndWait(() -> edit(devices, 1, 5, "1"));
        UserSteps.waitFor(() -> messages(page).contains(
                ResourceManager.getBundle(com.welmerex.biz.anm.extrahandle.onu.remote.RemoteDevMgrCfg.class).getString("addrcode_duplicated")));
    }

    /** onu/remote, ONU E1 port enable (795) of ONU-B2: a read lists the ONU's own E1 ports, none on its type (941). */
    @Test
    public void onuE1PortsAreTheOnusOwn() throws Exception {
        GeneralConfigComponent page = onuCommand(5102, "ONU E1 Port Enable");
        read(page);
        assertEquals(Arrays.asList(Arrays.asList(2L, 2L, 65L), 0), Arrays.asList(row(page.getTable(0), 0),
                page.getTable(1).getRowCount()));
    }

    /**
     * syscontrol, clear performance statistics (4267) of ONU-A3: port 1's counters (1205), which count the stream joined
     * behind it since the start, start again from the clear of a counter of LAN 1.
     */
    @Test
    public void clearedOnuPortCountersStartAgain() throws Exception {
        GeneralConfigComponent statistics = onuCommand(5003, "ONU Port Performance Statistics");
        Thread.sleep(1100);
        read(statistics);
        long before = ((Number) statistics.getTable(1).getModel().getValueAt(0, 20)).longValue();
        GeneralConfigComponent clear = onuCommand(5003, "Clear Performance Statistics");
        JTable rows = clear.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            if (rows.getRowCount() == 0) {
                UserSteps.button(clear, "Add").doClick();
            }
            edit(rows, 0, 0, "ONU port");
            edit(rows, 0, rows.convertColumnIndexToView(5), "LAN 1");
            rows.changeSelection(0, 0, false, false);
            clear.setSelectTable(1);
            UserSteps.button(clear, "Add").doClick();
        });
        send(clear);
        UserSteps.waitFor(() -> messages(clear).contains("succeeded"));
        read(statistics);
        long after = ((Number) statistics.getTable(1).getModel().getValueAt(0, 20)).longValue();
        assertTrue(before + " then " + after, before > 0 && after < before);
    }

    /**
     * onu, password white list of OLT-B (3313, NE popup ONU authorization): ONU-B2 written with the auth mode Physical
     * password reads back with it.
     */
    @Test
    public void passwordWhitelistKeepsTheAuthModeWritten() throws Exception {
        NEBean ne = UserSteps.ne(2);
        String menu = ResourceManager.getMessage(OntGrantAction.class, "OntGrantAction");
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(2).setVisible(true));
        SwingUtilities.invokeLater(() -> {
            for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                for (int i = 0; c instanceof JMenu && menu.equals(((JMenu) c).getText()) && i < ((JMenu) c).getItemCount(); i++) {
                    if ("Password Whitelist".equals(((JMenu) c).getItem(i).getText())) {
                        ((JMenu) c).getItem(i).doClick();
                    }
                }
            }
        });
        DefaultBizComponent page = UserSteps.waitFor(() -> {
            Component shown = TabbConUtil.getSelectedComponent(NmWindowManager.getDefault().getNmFrame(2).getTopWorkSpace());
            Component tab = shown instanceof OntGrantViewTopComponent
                    ? ((OntGrantViewTopComponent) shown).getTabbedContainer().getSelectedComponent() : null;
            DefaultBizComponent d = tab == null ? null : UserSteps.find(tab, DefaultBizComponent.class);
            return d != null && d.getTable(0) != null && d.getTable(0).getRowCount() > 0 ? d : null;
        });
        JTable table = page.getTable(0);
        int b2 = IntStream.range(0, table.getRowCount()).filter(r -> "ONU-B2".equals(table.getModel().getValueAt(r, 5)))
                .findFirst().getAsInt();
        SwingUtilities.invokeAndWait(() -> edit(table, b2, 0, "Physical password"));
        for (String label : new String[] {SEND, READ}) {
            SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
            if (SEND.equals(label)) {
                send(page);
            } else {
                SwingUtilities.invokeAndWait(UserSteps.button(page, READ)::doClick);
            }
            UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains("Executed successfully"));
        }
        assertEquals(1L, table.getModel().getValueAt(b2, 0));
    }

    /**
     * onu/grant, ONU authorization (3782) and password white list (3313) of OLT-B, NE popup ONU authorization: ONU-B1
     * written Physical ID and password on the one reads Physical password on the other; written Physical ID there, it
     * reads Physical ID on the first: both pages read the ONU's one mode.
     */
    @Test
    public void onuAuthorizationAndPasswordWhitelistReadOneMode() throws Exception {
        // a fresh NE frame: the pages of its ONU authorization tab open (and read) once a frame
        closeFrame(2);
        DefaultBizComponent auth = onuAuthorization(2, "EPON-8 2", 1, 1);
        JTable modes = auth.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(modes, 0, 4, "Physical ID and password"));
        send(auth);
        UserSteps.waitFor(() -> auth.getMessageBox().getTextPane().getText().contains("Write to Device[ONU Authorization]: Executed"));
        NEBean ne = UserSteps.ne(2);
        String menu = ResourceManager.getMessage(OntGrantAction.class, "OntGrantAction");
        SwingUtilities.invokeLater(() -> {
            for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                for (int i = 0; c instanceof JMenu && menu.equals(((JMenu) c).getText()) && i < ((JMenu) c).getItemCount(); i++) {
                    if ("Password Whitelist".equals(((JMenu) c).getItem(i).getText())) {
                        ((JMenu) c).getItem(i).doClick();
                    }
                }
            }
        });
        OntGrantViewTopComponent view = (OntGrantViewTopComponent) TabbConUtil.getSelectedComponent(
                NmWindowManager.getDefault().getNmFrame(2).getTopWorkSpace());
        DefaultBizComponent list = UserSteps.waitFor(() -> {
            DefaultBizComponent d = UserSteps.find(view.getTabbedContainer().getSelectedComponent(), DefaultBizComponent.class);
            return d != null && d != auth && d.getTable(0) != null && d.getTable(0).getRowCount() > 0 ? d : null;
        });
        JTable table = list.getTable(0);
        int b1 = IntStream.range(0, table.getRowCount()).filter(r -> "ONU-B1".equals(table.getModel().getValueAt(r, 5)))
                .findFirst().getAsInt();
        assertEquals(1L, table.getModel().getValueAt(b1, 0));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, b1, 0, "Physical ID");
            list.getMessageBox().clearAll();
        });
        send(list);
        UserSteps.waitFor(() -> list.getMessageBox().getTextPane().getText().contains("Executed successfully"));
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tabs = view.getTabbedContainer();
            tabs.setSelectedIndex(IntStream.range(0, tabs.getTabCount())
                    .filter(i -> SwingUtilities.isDescendingFrom(auth, tabs.getComponentAt(i))).findFirst().getAsInt());
            auth.getMessageBox().clearAll();
            UserSteps.button(auth, READ).doClick();
        });
        UserSteps.waitFor(() -> auth.getMessageBox().getTextPane().getText().contains("Executed successfully"));
        assertEquals(1L, modes.getModel().getValueAt(0, 4));
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(2).dispose());
    }

    /**
     * onu/grant, Authorization Mode of OLT-A (3344, NE popup ONU authorization, in a fresh NE frame): ONU-A3 and ONU-A5
     * written Physical ID and password and Password on ONU authorization (4058), PON 3/2 chosen, are listed with those
     * modes (column 20).
     */
    @Test
    public void authorizationModeListsTheModesTheOnusHold() throws Exception {
        closeFrame(OLT);
        DefaultBizComponent auth = onuAuthorization(OLT, "GPON-8 3", 2, 2);
        JTable modes = auth.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(modes, 0, 5, "Physical ID and password");
            edit(modes, 1, 5, "Password");
        });
        JDialog range = UserSteps.dialogOf(UserSteps.button(auth, SEND));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(range, "All rows").doClick();
            UserSteps.button(range, "Yes").doClick();
        });
        UserSteps.waitFor(() -> auth.getMessageBox().getTextPane().getText().contains("Write to Device[ONU Authorization]: Executed"));
        JTabbedPane tabs = ((OntGrantViewTopComponent) SwingUtilities.getAncestorOfClass(OntGrantViewTopComponent.class, auth))
                .getTabbedContainer();
        SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(tabs.indexOfTab("Authorization Mode")));
        choosePort("GPON-8 3", 2);
        JTable onus = UserSteps.waitFor(() -> {
            DefaultBizComponent d = UserSteps.find(tabs.getSelectedComponent(), DefaultBizComponent.class);
            return d != null && d.getTable(0) != null && d.getTable(0).getRowCount() == 2 ? d.getTable(0) : null;
        });
        assertEquals(Arrays.asList("ONU-A3", 5L, "ONU-A5", 4L), Arrays.asList(onus.getModel().getValueAt(0, 3),
                onus.getModel().getValueAt(0, 20), onus.getModel().getValueAt(1, 3), onus.getModel().getValueAt(1, 20)));
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(OLT).dispose());
    }

    /**
     * onu/grant, ONU authorization of OLT-A (4058, in a fresh NE frame): ONU-A2, which holds Physical ID, given the
     * logical ID LGA2 on the Logical Authorization tab (4059), still holds Physical ID and is listed by its physical ID
     * when read again.
     */
    @Test
    public void onuAuthorizationShowsTheIdentifierOfTheModeHeld() throws Exception {
        closeFrame(OLT);
        DefaultBizComponent auth = onuAuthorization(OLT, "GPON-8 3", 1, 2);
        JTabbedPane tabs = ((OntGrantViewTopComponent) SwingUtilities.getAncestorOfClass(OntGrantViewTopComponent.class, auth))
                .getTabbedContainer();
        SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(tabs.indexOfTab("Logical Authorization")));
        DefaultBizComponent logical = UserSteps.waitFor(() -> {
            DefaultBizComponent d = UserSteps.find(tabs.getSelectedComponent(), DefaultBizComponent.class);
            return d != null && d != auth && d.getTable(0) != null && d.getTable(0).getRowCount() > 0 ? d : null;
        });
        JTable ids = logical.getTable(0);
        int a2 = IntStream.range(0, ids.getRowCount()).filter(r -> "ONU-A2".equals(ids.getModel().getValueAt(r, 9)))
                .findFirst().getAsInt();
        SwingUtilities.invokeAndWait(() -> edit(ids, a2, 8, "LGA2"));
        send(logical);
        UserSteps.waitFor(() -> logical.getMessageBox().getTextPane().getText().contains("Executed successfully"));
        SwingUtilities.invokeAndWait(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab("ONU Authorization"));
            auth.getMessageBox().clearAll();
            UserSteps.button(auth, READ).doClick();
        });
        UserSteps.waitFor(() -> auth.getMessageBox().getTextPane().getText().contains("Executed successfully"));
        assertEquals(Arrays.asList(2L, "SNA000000002", 1L), Arrays.asList(auth.getTable(0).getModel().getValueAt(1, 2),
                auth.getTable(0).getModel().getValueAt(1, 4), auth.getTable(0).getModel().getValueAt(1, 5)));
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(OLT).dispose());
    }

    /** Closes the NE's frame where it is open, so that the next opens afresh. */
    private static void closeFrame(int neId) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (NmWindowManager.getDefault().getNmFrame(neId) != null) {
                NmWindowManager.getDefault().getNmFrame(neId).dispose();
            }
        });
    }
}
