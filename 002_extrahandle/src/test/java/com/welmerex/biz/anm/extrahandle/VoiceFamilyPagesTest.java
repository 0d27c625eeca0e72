package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.mgmodel.MegacoSoftSwitchConfigComponent;
import com.welmerex.biz.anm.extrahandle.cfg.an5220.VoicePortEnableExtraHandle;
import com.welmerex.biz.anm.extrahandle.voice.NGNVlanConfig500615ExtraHandler;
import com.welmerex.biz.anm.extrahandle.voice.NgnUserPortStatus500615ExtraHandler;
import com.welmerex.biz.anm.extrahandle.voice.an3300.E1TsCrossCfg3300C1ExtraHandler;
import com.welmerex.biz.anm.extrahandle.voice.an3300.V5PSTNUserCfg3300C1ExtraHandler;
import com.welmerex.biz.anm.extrahandle.voice.onuvoiceport.ONUPOTSConfigure5116ExtraHandler;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * The voice handler families (voice, voice/an3300, voice/onuvoiceport) as a user meets them: a command of
 * the business tree of an NE (or an ONU) opens the page, a rule of the family acts on an edit, and what is sent is
 * what the device holds.
 */
public class VoiceFamilyPagesTest extends AdminSession {

    /** MDU-E, of the AN5006-15 type (107) of the 500615 voice pages. */
    private static final int MDU_500615 = 30;

    /** MSAN-D, the type-300 NE of the V5 pages. */
    private static final int MSAN = 5;

    /** OLT-B, of the 5116 type (99). */
    private static final int OLT_B = 2;

    /** OLT-A, of the Megaco MG pages. */
    private static final int OLT_A = 1;

    /** voice, NGN uplink DHCP (3046) of OLT-A: two rows of one ONU are not sent, the refusal naming rows and values. */
    @Test
    public void twoRowsOfOneOnuAreRefusedInWords() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "NGN Uplink DHCP");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 2; i++) {
                UserSteps.button(page, "Add").doClick();
                int row = table.getRowCount() - 1;
                edit(table, row, 0, "1");
                edit(table, row, 1, "1");
                edit(table, row, 2, "5");
            }
        });
        refusedOnSend(page, "Rows 1 and 2 have the same Slot, PON, ONU: 1, 1, 5.");
    }

    /**
     * voice, Megaco MG commands of OLT-A in multi-MG mode (MegacoSoftSwitchConfigAction, its operations those of the
     * command's page): a terminal range (5859) is added as a row of its MG and sent.
     */
    @Test
    public void multiMgTerminalRangeIsAddedAndSent() throws Exception {
        MegacoSoftSwitchConfigComponent page = multiMgCommand("MG Terminal Ranges");
        assertEquals(5859, page.getBusinessBean().getConfigID());
        // read (the device holds no range yet), a row added
        addAfterRead(page);
        JTable table = UserSteps.waitFor(() -> page.getTable(0).getSelectedRow() == 0 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 1, "2");
            edit(table, 0, 2, "100");
            edit(table, 0, 3, "199");
        });
        send(page);
        UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                    page.getBusinessBean(), data, false, new ConfigErrorMessage());
            return data.getTableData(0).getRowCount() == 1 && Arrays.asList(2L, 100L, 199L).equals(Arrays.asList(
                    data.getTableData(0).getNodeData(0, 1).getValue(), data.getTableData(0).getNodeData(0, 2).getValue(),
                    data.getTableData(0).getNodeData(0, 3).getValue()));
        });
    }

    /**
     * voice, MGCP IP of OLT-A in multi-MG mode, its group IP page (5846): a row whose signalling and RTP addresses lie
     * in one segment is not sent; with the RTP address in another segment it is.
     */
    @Test
    public void multiMgGroupIpAddressesOfOneSegmentAreRefused() throws Exception {
        MegacoSoftSwitchConfigComponent page = multiMgCommand("MGCP IP");
        assertEquals(5846, page.getBusinessBean().getConfigID());
        addAfterRead(page);
        JTable table = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 1 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> {
            for (int col : new int[] {3, 5}) {
                assertTrue(table.editCellAt(0, col));
                UserSteps.find(table.getEditorComponent(), JTextField.class).setText("10.7.0." + (col == 3 ? 2 : 3));
                UserSteps.find(table.getEditorComponent(), JComboBox.class).setSelectedItem("255.255.255.0");
                table.getCellEditor().stopCellEditing();
            }
        });
        send(page);
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains(
                "IPv4;10.7.0.2/255.255.255.0 and IPv4;10.7.0.3/255.255.255.0 are in the same network segment."));
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(table.editCellAt(0, 5));
            UserSteps.find(table.getEditorComponent(), JTextField.class).setText("10.8.0.3");
            table.getCellEditor().stopCellEditing();
        });
        send(page);
        UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                    page.getBusinessBean(), data, false, new ConfigErrorMessage());
            return data.getTableData(0).getRowCount() == 1
                    && "IPv4;10.8.0.3/255.255.255.0".equals(data.getTableData(0).getNodeData(0, 5).getValue());
        });
    }

    /** Reads the page, chooses its table and adds a row through the Add dialog. */
    private static void addAfterRead(MegacoSoftSwitchConfigComponent page) throws Exception {
        SwingUtilities.invokeAndWait(UserSteps.button(page, READ)::doClick);
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains("Executed successfully"));
        SwingUtilities.invokeAndWait(() -> page.setSelectTable(0));
        UserSteps.waitFor(() -> enabled(page, "Add"));
        JDialog rows = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        SwingUtilities.invokeAndWait(UserSteps.button(rows, "OK")::doClick);
    }

    /**
     * Sets OLT-A's MG work mode to multi-MG (answering the question a change of mode asks), then opens the Megaco MG
     * command of that name and gives its page once it can be read and sent.
     */
    private static MegacoSoftSwitchConfigComponent multiMgCommand(String name) throws Exception {
        GeneralConfigComponent mode = command(OLT_A, "MG Work Mode");
        if (!"1".equals(String.valueOf(mode.getTable(0).getModel().getValueAt(0, 0)))) {
            SwingUtilities.invokeAndWait(() -> edit(mode.getTable(0), 0, 0, "Multi-MG"));
            send(mode);
            // the handle's question: switching the mode clears the old mode's configuration
            JDialog question = UserSteps.window(JDialog.class);
            javax.swing.AbstractButton yes = UserSteps.button(question, "Yes");
            SwingUtilities.invokeAndWait((yes != null ? yes : UserSteps.button(question, "OK"))::doClick);
            UserSteps.waitFor(() -> messages(mode).contains("succeeded"));
        }
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(
                NmWindowManager.getDefault().openNmFrame(OLT_A).openLocalBizTab(), JTree.class), name));
        return UserSteps.waitFor(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(OLT_A).getCurrentInnerWorkSpace();
            int selected = workSpace.getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : workSpace.getModel().getTab(selected).getComponent();
            return tab instanceof MegacoSoftSwitchConfigComponent && enabled(tab, READ) && enabled(tab, SEND)
                    ? (MegacoSoftSwitchConfigComponent) tab : null;
        });
    }

    /**
     * voice, NGN VLAN (750) of the 500615 type: with the shared uplink VLAN the protocol and RTP VLANs must be one;
     * separate VLANs are sent.
     */
    @Test
    public void sharedUplinkVlanNeedsOneProtocolAndRtpVlan() throws Exception {
        GeneralConfigComponent page = command(MDU_500615, "NGN VLAN");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 5, "200");
            edit(table, 0, 8, "Separate VLANs");
            edit(table, 0, 8, "Shared VLAN");
        });
        UserSteps.waitFor(() -> messages(page).contains(
                ResourceManager.getMessage(NGNVlanConfig500615ExtraHandler.class, "vipDifError")));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 8, "Separate VLANs"));
        sentAndHeld(page, 0, 5, 200L);
    }

    /**
     * voice/an3300, E1 time slot cross-connect (856) of the MSAN: a time slot and count past the E1's 32 slots are not
     * sent; within them the cross-connection is.
     */
    @Test
    public void crossConnectPastTheE1sTimeSlotsIsNotSent() throws Exception {
        GeneralConfigComponent page = command(MSAN, "E1 Time Slot Cross-connect");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        UserSteps.waitFor(() -> table.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 1, "30");
            edit(table, 0, 4, "5");
        });
        refusedOnSend(page, String.format(
                ResourceManager.getMessage(E1TsCrossCfg3300C1ExtraHandler.class, "tsBigThan32"), 1));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 4, "2"));
        sentAndHeld(page, 0, 4, 2L);
    }

    /**
     * voice/an3300, V5 users of MSAN-D (tabs of one command): a PRI user (1017) sent at protocol address 40 of v5-1
     * holds it; on the BRI tab (1016), chosen afterwards, a BRI user there is refused, as its handle reloads the PRI
     * users when its tab is shown.
     */
    @Test
    public void briUserAtAPriUsersAddressIsRefusedOnTheTabChosenAfter() throws Exception {
        GeneralConfigComponent first = command(MSAN, "V5 Users");
        for (int configId : new int[] {1017, 1016}) {
            GeneralConfigComponent page = tabPage(first, configId);
            JTable table = page.getTable(0);
            SwingUtilities.invokeAndWait(() -> {
                UserSteps.button(page, "Add").doClick();
                edit(table, table.getRowCount() - 1, 0, "v5-1");
                edit(table, table.getRowCount() - 1, 1, "40");
            });
            if (configId == 1017) {
                sendThenRead(page);
            } else {
                refusedOnSend(page, String.format(ResourceManager.getMessage(V5PSTNUserCfg3300C1ExtraHandler.class,
                        "AddrSameGlobal"), table.getRowCount(), "v5-1"));
            }
        }
    }

    /**
     * voice/onuvoiceport, voice port active state (3455) in the business window of ONU-A1: the RIP state is the
     * device's, the activation is sent.
     */
    @Test
    public void onuVoicePortActivationIsSentAndItsRipStateIsReadOnly() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        BizBaseTopComponent[] window = new BizBaseTopComponent[1];
        SwingUtilities.invokeAndWait(() -> window[0] = (BizBaseTopComponent) NmWindowManager.getDefault()
                .openNmFrame(onu.getNeId()).openRemoteBizTab(onu));
        GeneralConfigComponent page = command(window[0], "Voice Port Active State");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(table.isCellEditable(0, 5));
            assertTrue(table.isCellEditable(0, 4));
            edit(table, 0, 4, "Deactivate");
        });
        sentAndHeld(page, 0, 4, 0L);
    }

    /**
     * voice/onuvoiceport, ONU POTS configuration of OLT-B (3798, the 5116 handle): the ONUs chosen with Select Objects
     * load a row each; a user index that the NE holds for another ONU port is refused, another one is sent.
     */
    @Test
    public void onuPotsOfTheChosenOnusRefuseAUserIndexTheNeHolds() throws Exception {
        GeneralConfigComponent page = command(OLT_B, "ONU POTS Configuration");
        choose(page, "ONU-B1", "ONU-B2");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList(1L, 2L), page.getPageData().getTableLongColValue(0, 1));
            edit(table, 0, 5, "Enable");
            edit(table, 0, 6, "7");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 1, 5, "Enable");
            edit(table, 1, 6, "7");
        });
        refusedOnSend(page, String.format(
                ResourceManager.getMessage(ONUPOTSConfigure5116ExtraHandler.class, "userIndexHasBeenUsed"), 7));
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 6, "8"));
        sentAndHeld(page, 1, 6, 8L);
    }

    /**
     * voice/onuvoiceport, ONU POTS activation of OLT-B (3628, ONUVoicePOTSActivateExtraHandler's 5116-series id, as 3809
     * on OLT-A): Select Objects offers the POTS ports of the NE's ONUs, so ONU-B4 and ONU-B1 (whose type has none)
     * chosen give a row per POTS port of ONU-B4 (slot 2, PON 3, ONU 129, ports 1 and 2); a deactivation is sent.
     */
    @Test
    public void onuPotsActivationOfOltBIsItsPage3628() throws Exception {
        GeneralConfigComponent page = command(OLT_B, "ONU POTS Activation");
        choose(page, "ONU-B4", "ONU-B1");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            List<Object> shown = new ArrayList<Object>(Arrays.asList(page.getBusinessBean().getConfigID()));
            for (int r = 0; r < table.getRowCount(); r++) {
                shown.add(row(table, r).subList(0, 4));
            }
            assertEquals(Arrays.asList(3628, Arrays.asList(2L, 3L, 129L, 1L), Arrays.asList(2L, 3L, 129L, 2L)), shown);
            edit(table, 1, 4, "Deactivate");
        });
        sentAndHeld(page, 1, 4, 0L);
    }

    /**
     * voice, current voice server (10100), and cfg, voice IP status (1663) of ONU-A1: its POTS port 1 given the NE's
     * H.248 voice service (a VLAN service with its NGN uplink interface), the port's server is the service's first MGC
     * (unregistered: no NGN user has its index), and the voice interface, at the address it got, is in the port's
     * signalling VLAN with the service's DNS server.
     */
    @Test
    public void onuVoicePortTakesItsServerFromThePotsConfiguration() throws Exception {
        addRow(command(OLT_A, "Local VLAN Services"), 1, "voice-vlan", 3, "300", 4, "310");
        addRow(command(OLT_A, "NGN Uplink Interface"), 0, "voice-vlan", 2, "H.248", 3, "10.9.9.1", 10, "10.9.9.53");
        GeneralConfigComponent pots = command(OLT_A, "ONU POTS Configuration");
        choose(pots, "ONU-A1");
        SwingUtilities.invokeAndWait(() -> {
            for (String[] cell : new String[][] {{"5", "Enable"}, {"6", "1"}, {"7", "voice-vlan"}, {"8", "300"}}) {
                edit(pots.getTable(0), 0, Integer.parseInt(cell[0]), cell[1]);
            }
        });
        sendThenRead(pots);
        assertEquals(Arrays.asList(3L, 1L, 1L, 1L, "10.9.9.1", 0L, 0L),
                row(onuCommand(5001, "Current Voice Server").getTable(0), 0));
        assertEquals(Arrays.asList(0L, 1L, 2L, "127.0.1.1"),
                row(onuCommand(5001, "Voice IP Status").getTable(0), 0).subList(0, 4));
        assertEquals(Arrays.asList(300L, 0L, "10.9.9.53"),
                row(onuCommand(5001, "Voice IP Status").getTable(0), 0).subList(8, 11));
    }

    /**
     * voice, NGN uplink interface (3040) of OLT-A: a VLAN service sent on the VLAN page (1251) of its MCU-A 20 is offered
     * as a service name.
     */
    @Test
    public void ngnUplinkInterfaceOffersTheVlanServicesOfTheMcu() throws Exception {
        addRow(boardCommand(OLT_A, 20, "VLAN"), 0, "voip7", 3, "710", 2, "700");
        // the page offers the services there were when it opened: a page opened before is closed, as its close button does
        GeneralConfigComponent opened = command(OLT_A, "NGN Uplink Interface");
        TabbedContainer tabs = (TabbedContainer) SwingUtilities.getAncestorOfClass(TabbedContainer.class, opened);
        SwingUtilities.invokeAndWait(() -> tabs.getModel().removeTab(tabs.getSelectionModel().getSelectedIndex()));
        GeneralConfigComponent page = command(OLT_A, "NGN Uplink Interface");
        List<String> offered = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            JTable table = page.getTable(0);
            table.editCellAt(table.getRowCount() - 1, 0);
            JComboBox<?> names = (JComboBox<?>) table.getEditorComponent();
            for (int i = 0; i < names.getItemCount(); i++) {
                offered.add(String.valueOf(names.getItemAt(i)));
            }
            table.getCellEditor().cancelCellEditing();
        });
        assertTrue(offered.toString(), offered.contains("voip7"));
    }

    /** voice, NGN port statistics (1339) of ONU-A1's port 1: the calls it made, two answered, 135 s talked. */
    @Test
    public void ngnPortStatisticsCountTheCallsOfThePort() throws Exception {
        assertEquals(Arrays.asList(3L, 1L, 1L, 1L, 3L, 2L, 6750L, 6750L, 0L, 0L),
                row(onuCommand(5001, "NGN Port Statistics").getTable(0), 0));
    }

    /**
     * voice, MGC register server status (3049) and statusrecall, ONU VoIP registration status (6902) of OLT-A: ONU-A1's
     * POTS port 1 is enabled for user 5 of the SIP service "voip", whose interface names MGC 10.1.1.1 and registrar
     * 10.1.1.5: the ONU registers with that MGC as its primary one, its port with the user's number; ONU-A2 and port 2
     * have none. The MGC status's slot is a choice of OLT-A's five PON card slots.
     */
    @Test
    public void onuVoiceRegistersWithTheServersOfItsService() throws Exception {
        held(OLT_A, OLT_A, 3040, "voip", "", 2L, "10.1.1.1", 5060L, "0.0.0.0", 5060L, "0.0.0.0", 2944L, "", "0.0.0.0",
                "0.0.0.0", 60L, "10.1.1.5", 5060L, "", 5060L, 3600L);
        held(OLT_A, OLT_A, 4178, "voip", 5L, "0.0.0.0", "255.255.255.0", "0.0.0.0", "", "", 5060L, "5551005", "", "", "");
        held(OLT_A, OLT_A, 3798, 3L, 1L, 1L, 1L, 0L, 1L, 5L, "voip", 1L, 0L, 1L, 65535L, "", "", 5060L, "", "", "", null,
                null);
        GeneralConfigComponent server = command(OLT_A, "MGC Register Server Status");
        assertEquals(Arrays.asList(3L, 1L, 1L, "10.1.1.1", 0L, 1L), row(server.getTable(0), 0));
        SwingUtilities.invokeAndWait(() -> {
            JTable table = server.getTable(0);
            table.editCellAt(0, 0);
            Component slots = table.getEditorComponent();
            assertEquals(5, slots instanceof JComboBox ? ((JComboBox<?>) slots).getItemCount() : 0);
            table.getCellEditor().cancelCellEditing();
            edit(table, 0, 2, "2");
        });
        read(server);
        assertEquals(Arrays.asList(3L, 1L, 2L, "0.0.0.0", 0L, 0L), row(server.getTable(0), 0));
        GeneralConfigComponent voip = onuCommand(5001, "ONU VoIP Registration Status");
        // the handle puts the ONU's slot, PON and number in as integers
        assertEquals("[3, 1, 1, 1, 2, 5551005, 10.1.1.5]", row(voip.getTable(0), 0).toString());
        SwingUtilities.invokeAndWait(() -> edit(voip.getTable(0), 0, 3, "2"));
        read(voip);
        assertEquals(Arrays.asList(2L, 0L, ""), row(voip.getTable(0), 0).subList(3, 6));
    }

    /**
     * voice, MSAN NGN user register (4013) of OLT-A's MSAN voice card BROA-32 in slot 11 (its popup, Board business
     * configuration): two ports added, one sent with Register reads back registered, one with Unregister not.
     */
    @Test
    public void ngnUserStateFollowsItsOperation() throws Exception {
        GeneralConfigComponent page = boardCommand(OLT_A, 11, "MSAN NGN User Register");
        JTable table = page.getTable(0);
        for (String operation : new String[] {"Register", "Unregister"}) {
            SwingUtilities.invokeAndWait(() -> {
                UserSteps.button(page, "Add").doClick();
                int row = table.getRowCount() - 1;
                edit(table, row, 1, String.valueOf(row + 1));
                edit(table, row, 2, operation);
            });
        }
        sendAndReadBack(page);
        assertEquals(Arrays.asList(Arrays.asList(11L, 1L, 0L, 1L), Arrays.asList(11L, 2L, 1L, 0L)),
                Arrays.asList(row(table, 0), row(table, 1)));
    }

    /**
     * voice/an3300, V5 interface control (860) of MSAN-D: an interface written without a name (854) is none that the
     * control lists, so the page read is sent back unchanged.
     */
    @Test
    public void v5ControlListsTheNamedInterfacesOnly() throws Exception {
        held(MSAN, MSAN, 854, 2L, "");
        GeneralConfigComponent page = command(MSAN, "V5 Interface Operations");
        sendThenRead(page);
        assertEquals(Arrays.asList("v5-1"), page.getPageData().getTableStrColValue(0, 0));
    }

    /**
     * voice, NGN user port status of the 500615 type (3341) on MDU-E: an index that its telephone numbers (1448) lack
     * is refused; user 1 (8881001) is blocked until the NE registers (MGC register 650) with one of its MGC servers
     * (646: 10.10.0.1), then idle and registered.
     */
    @Test
    public void ngnUserRegistersOnceTheNeRegistersWithItsMgc() throws Exception {
        GeneralConfigComponent page = command(MDU_500615, "NGN User Port Status");
        assertEquals(Arrays.asList(1L, 4L, 0L), row(page.getTable(0), 0));
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 0, "9"));
        UserSteps.waitFor(() -> messages(page).contains(ResourceManager.getMessage(
                NgnUserPortStatus500615ExtraHandler.class, "phoneNotExistsError").replace("{parameter}", "9")));
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 0, "1"));
        held(MDU_500615, MDU_500615, 650, 1L, 0L, "", 2944L, "10.10.0.1");
        read(page);
        assertEquals(Arrays.asList(1L, 0L, 1L), row(page.getTable(0), 0));
    }

    /**
     * voice, relay link status (10104) and relay link port status (10105) of OLT-A, the two pages of its command: a
     * link to MSAN-D's address (another NE, reached through OLT-A's linked uplinks) is up with its four E1s, each an up
     * port, a fifth port down; the link to an address no NE has is down.
     */
    @Test
    public void relayLinkToAnotherNeIsUp() throws Exception {
        held(OLT_A, OLT_A, 10103, 2L, "relay-2", "127.0.0.5", 4L);
        GeneralConfigComponent link = command(OLT_A, "Relay Link Status");
        assertEquals(Arrays.asList(1L, "relay-1", 0L, 0L), row(link.getTable(0), 0));
        SwingUtilities.invokeAndWait(() -> edit(link.getTable(0), 0, 1, "relay-2"));
        read(link);
        assertEquals(Arrays.asList(1L, "relay-2", 1L, 4L), row(link.getTable(0), 0));
        GeneralConfigComponent ports = (GeneralConfigComponent) ((JTabbedPane) link.getParent()).getComponentAt(1);
        List<Object> states = new ArrayList<Object>();
        for (String port : new String[] {"4", "5"}) {
            SwingUtilities.invokeAndWait(() -> {
                edit(ports.getTable(0), 0, 0, "relay-2");
                edit(ports.getTable(0), 0, 1, port);
            });
            read(ports);
            states.add(row(ports.getTable(0), 0));
        }
        assertEquals(Arrays.asList(Arrays.asList("relay-2", 4L, 1L), Arrays.asList("relay-2", 5L, 0L)), states);
    }

    /**
     * cfg/an5220, voice port enable (5626) of MSAN-D: a row per POTS port of its voice card (POTS-32 in slot 4); phone
     * numbers given to two ports are sent and read back, a port enabled beyond the licence's VoIP users is refused.
     */
    @Test
    public void voicePortEnableListsThePotsPortsOfTheVoiceCard() throws Exception {
        GeneralConfigComponent page = command(MSAN, "Voice Port Enable");
        JTable table = page.getTable(0);
        List<List<Object>> ports = new ArrayList<List<Object>>();
        List<List<Object>> expected = new ArrayList<List<Object>>();
        for (long port = 1; port <= 32; port++) {
            ports.add(row(table, (int) port - 1).subList(0, 4));
            expected.add(Arrays.asList(4L, port, 0L, 0L));
        }
        assertEquals(Arrays.asList(32, expected), Arrays.asList(table.getRowCount(), ports));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 4, "5551001");
            edit(table, 2, 4, "5551003");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList("5551001", "", "5551003"), Arrays.asList(table.getModel().getValueAt(0, 4),
                table.getModel().getValueAt(1, 4), table.getModel().getValueAt(2, 4)));
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 6, "Enable"));
        refusedOnSend(page, ResourceManager.getMessage(VoicePortEnableExtraHandle.class, "licenseVOIPUserLimit"));
    }

    /** Adds a row to the page (once Add is on), types the values (column, text, ...), sends and reads it back. */
    private static void addRow(GeneralConfigComponent page, Object... cells) throws Exception {
        JTable table = page.getTable(0);
        int row = table.getRowCount();
        UserSteps.waitFor(() -> enabled(page, "Add"));
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        UserSteps.waitFor(() -> table.getRowCount() > row);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < cells.length; i += 2) {
                edit(table, row, (Integer) cells[i], (String) cells[i + 1]);
            }
        });
        sendThenRead(page);
    }

    /** Sends the page and waits until the device holds the value in the cell of table 0. */
    private static void sentAndHeld(GeneralConfigComponent page, int row, int col, Object value) throws Exception {
        send(page);
        UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                    page.getBusinessBean(), data, false, new ConfigErrorMessage());
            return data.getTableData(0).getRowCount() > row
                    && value.equals(data.getTableData(0).getNodeData(row, col).getValue());
        });
    }

    /**
     * voice, MG ports of OLT-A (5861): an H.248 port takes the MG of the MG interfaces (5839, H.248 MG 1 configured
     * before) that the handle offers; a port given one MG twice is refused, two ports are sent and read back.
     */
    @Test
    public void mgPortTakesTheMgOfItsProtocol() throws Exception {
        held(1, 1, 5839, 1L, 1L, "mg1", 1L);
        GeneralConfigComponent page = command(1, "MG Ports");
        JTable table = page.getTable(0);
        for (int row = 0; row < 2; row++) {
            SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        }
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < 2; row++) {
                edit(table, row, 0, "4");
                edit(table, row, 1, "1");
                edit(table, row, 3, "H.248");
                edit(table, row, 4, "1");
            }
        });
        refusedOnSend(page, ResourceManager.getMessage(
                com.welmerex.biz.anm.extrahandle.voice.MGPortConfigExtraHandler.class, "protoRepeatError"));
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 1, "2"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList(Arrays.asList(4L, 1L, 0L, 1L, 1L), Arrays.asList(4L, 2L, 0L, 1L, 1L)),
                Arrays.asList(row(page.getTable(0), 0), row(page.getTable(0), 1)));
    }

    /**
     * voice/onuvoiceport, MG configuration report (3853) and voice port active state (3455), and voice, ONU NGN user
     * register (3439) of ONU-A1: each shows the ONU it was opened on (slot 3, PON 1, ONU 1); of the ports registered,
     * port 1 (enabled for user 5 of the SIP service "voip", which has a phone number) is registered, port 2 is not.
     */
    @Test
    public void onuVoicePagesShowTheOnuTheyAreOpenedOn() throws Exception {
        List<Long> onu = Arrays.asList(3L, 1L, 1L);
        assertEquals(onu, row(onuCommand(5001, "MG Configuration Report").getTable(0), 0).subList(0, 3));
        assertEquals(onu, row(onuCommand(5001, "Voice Port Active State").getTable(0), 0).subList(0, 3));
        held(OLT_A, OLT_A, 3040, "voip", "", 2L, "10.1.1.1", 5060L, "0.0.0.0", 5060L, "0.0.0.0", 2944L, "", "0.0.0.0",
                "0.0.0.0", 60L, "10.1.1.5", 5060L, "", 5060L, 3600L);
        held(OLT_A, OLT_A, 4178, "voip", 5L, "0.0.0.0", "255.255.255.0", "0.0.0.0", "", "", 5060L, "5551005", "", "", "");
        held(OLT_A, OLT_A, 3798, 3L, 1L, 1L, 1L, 0L, 1L, 5L, "voip", 1L, 0L, 1L, 65535L, "", "", 5060L, "", "", "", null,
                null);
        GeneralConfigComponent register = onuCommand(5001, "ONU NGN User Register");
        addRow(register, 3, "1");
        addRow(register, 3, "2");
        assertEquals(Arrays.asList(Arrays.asList(3L, 1L, 1L, 1L, 0L, 1L), Arrays.asList(3L, 1L, 1L, 2L, 0L, 0L)),
                Arrays.asList(row(register.getTable(0), 0), row(register.getTable(0), 1)));
    }

    /**
     * voice, IAD IP (3051) of OLT-A, a page whose ONU the user types: a read shows the row of the ONU typed, the address
     * sent for ONU 3/1/1 alone, and defaults for an ONU the device holds none for.
     */
    @Test
    public void iadIpReadsTheRowOfTheOnuTyped() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "IAD IP");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "3");
            edit(table, 0, 3, "10.0.0.9");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(1, Arrays.asList(3L, 1L, 1L, "10.0.0.9")),
                Arrays.asList(table.getRowCount(), row(table, 0).subList(0, 4)));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "2"));
        read(page);
        assertEquals(Arrays.asList(3L, 2L, 1L, "0.0.0.0"), row(table, 0).subList(0, 4));
    }

    /**
     * voice, NTP time (648) of MDU-E: the NE's date and time are the server's clock in the NE's time zone (UTC+8 until
     * another zone is sent: UTC-3:30).
     */
    @Test
    public void ntpTimeShowsTheNesClockInItsTimeZone() throws Exception {
        GeneralConfigComponent page = command(MDU_500615, "NTP Time");
        JTable table = page.getTable(0);
        assertEquals(8 * 60, minutesFromUtc(row(table, 0)));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 7, "-3");
            edit(table, 0, 8, "30");
        });
        sendThenRead(page);
        assertEquals(-210, minutesFromUtc(row(table, 0)));
    }

    /**
     * V5 pages of MDU-E (719/720, run there by data/an50061516's SlotPortRangResetExtraHandle): a 2M link's time slots
     * are 16, 15 and 31, a row each, and a new V5 interface reads back with its 2Ms numbered 1 to 16.
     */
    @Test
    public void v5InterfaceOfMduEReadsBackItsNumbered2Ms() throws Exception {
        GeneralConfigComponent links = tabPage(command(MDU_500615, "V5 Interfaces"), 720);
        SwingUtilities.invokeAndWait(() -> links.getTable(0).changeSelection(0, 0, false, false));
        UserSteps.waitFor(() -> links.getTable(1).getRowCount() == 3);
        List<Object> shown = new ArrayList<Object>();
        for (int r = 0; r < 3; r++) {
            shown.add(links.getTable(1).getModel().getValueAt(r, 0));
        }
        GeneralConfigComponent v5 = tabPage(links, 719);
        JTable table = v5.getTable(0);
        int row = table.getRowCount();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(v5, "Add").doClick();
            edit(table, row, 0, "v5-east");
        });
        sendThenRead(v5);
        SwingUtilities.invokeAndWait(() -> table.changeSelection(row, 0, false, false));
        UserSteps.waitFor(() -> v5.getTable(1).getRowCount() == 16);
        for (int r = 0; r < 16; r++) {
            shown.add(v5.getTable(1).getModel().getValueAt(r, 0));
        }
        assertEquals(Arrays.asList(0L, 1L, 2L, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L), shown);
    }

    /** How many minutes the date and time of the row (its first two cells) are from the server's clock in UTC. */
    private static long minutesFromUtc(List<Object> row) throws Exception {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return Math.round((format.parse(row.get(0) + " " + row.get(1)).getTime() - System.currentTimeMillis()) / 60000.0);
    }
    /**
     * MSAN-D's Voice group names each voice port page as it is: Voice Port Enable opens 5626, VoIP FXS/FXO Port Enable
     * the FXS/FXO ports' page 1228 (the two shared a name, so the second could not be chosen).
     */
    @Test
    public void eachVoicePortEnablePageHasACommandOfItsName() throws Exception {
        assertEquals(Arrays.asList(5626, 1228), Arrays.asList(
                command(MSAN, "Voice Port Enable").getBusinessBean().getConfigID(),
                command(MSAN, "VoIP FXS/FXO Port Enable").getBusinessBean().getConfigID()));
    }
}
