package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.mgmodel.MegacoSoftSwitchConfigComponent;
import com.welmerex.biz.anm.extrahandle.data.an5516.ONURXPowerLowdetectionconfigurationExtraHandle;
import com.welmerex.biz.anm.extrahandle.cfg.an600017.PonIdConfigurationExtraHandle;
import com.welmerex.biz.anm.extrahandle.dev.NtpServerConfigExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.IntStream;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;
import org.openide.util.Lookup;
import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * The extra handles of extrahandle/dev as a user meets them: a command of the NE frame's business tree opens the
 * page on an NE of a type the handle serves, and edits and sends go through the handle.
 */
public class DevFamilyPagesTest extends AdminSession {

    /** MDU-H, NE type 256 (the AN5006-20 pages). */
    private static final int MDU_H = 33;

    /** MDU-H of the network, NE 23 of type 219 (with its ADSL line profiles 1731/2025). */
    private static final int NE_23 = 23;

    /** MDU-J, NE type 219 (the AN5006-30 pages). */
    private static final int MDU_J = 86;

    /**
     * ONU profiles (8029) of OLT-A: the GEM ports dialog of a new T-CONT opens with the dialog's list; a GEM port
     * given there is sent as the T-CONT's first and read back.
     */
    @Test
    public void gemPortOfANewTcontIsGivenInItsDialog() throws Exception {
        GeneralConfigComponent page = command(1, "ONU Profiles");
        UserSteps.waitFor(() -> messages(page).contains("succeeded"));
        JTable tconts = page.getTable(1);
        AbstractButton[] more = new AbstractButton[1];
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            JTable profiles = page.getTable(0);
            edit(profiles, profiles.getRowCount() - 1, 1, "gem7");
            profiles.changeSelection(profiles.getRowCount() - 1, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            assertTrue(tconts.editCellAt(0, tconts.getColumnCount() - 1));
            more[0] = UserSteps.find(tconts.getEditorComponent(), AbstractButton.class);
        });
        JDialog gemPorts = UserSteps.dialogOf(more[0]);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(gemPorts, JTable.class).setValueAt(7, 0, 0);
            UserSteps.button(gemPorts, UIManager.getString("OptionPane.okButtonText")).doClick();
        });
        send(page);
        assertEquals(7L, UserSteps.waitFor(() -> {
            PageDataBean device = new PageDataBean();
            Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                    page.getBusinessBean(), device, false, new ConfigErrorMessage());
            for (NodeDataBean profile : device.getTableData(0).getNodeData().getNodes()) {
                if ("gem7".equals(profile.getChildAt(1).getValue()) && profile.getFirstLoopNode().getChildCount() > 0) {
                    return profile.getFirstLoopNode().getChildAt(0).getChildAt(2).getValue();
                }
            }
            return null;
        }));
    }

    /**
     * ONU profiles (8029) of OLT-A: a profile read with two T-CONTs, GEM ports 11 and 12; the GEM ports dialog of the
     * first, cancelled, shows its own GEM port when opened again.
     */
    @Test
    public void cancelledGemPortsDialogKeepsItsTcontsGemPort() throws Exception {
        List<List<Object>> tconts = new ArrayList<List<Object>>();
        for (long tcont = 1; tcont <= 2; tcont++) {
            List<Object> values = new ArrayList<Object>(Arrays.asList(tcont, 0L, 10L + tcont));
            values.addAll(java.util.Collections.nCopies(17, 0L));
            values.add(null);
            tconts.add(values);
        }
        held(1, 1, 8029, 40L, "two-tconts", 0L, "", tconts);
        GeneralConfigComponent page = command(1, "ONU Profiles");
        read(page);
        SwingUtilities.invokeAndWait(() -> {
            JTable profiles = page.getTable(0);
            for (int r = 0; r < profiles.getRowCount(); r++) {
                if (Long.valueOf(40).equals(profiles.getValueAt(r, 0))) {
                    profiles.changeSelection(r, 0, false, false);
                }
            }
        });
        JTable shown = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 2 ? page.getTable(1) : null);
        List<Object> gemPorts = new ArrayList<Object>();
        for (int open = 0; open < 2; open++) {
            AbstractButton[] more = new AbstractButton[1];
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(shown.editCellAt(0, shown.getColumnCount() - 1));
                more[0] = UserSteps.find(shown.getEditorComponent(), AbstractButton.class);
            });
            JDialog dialog = UserSteps.dialogOf(more[0]);
            SwingUtilities.invokeAndWait(() -> {
                gemPorts.add(UserSteps.find(dialog, JTable.class).getValueAt(0, 0));
                UserSteps.button(dialog, UIManager.getString("OptionPane.cancelButtonText")).doClick();
            });
        }
        assertEquals(Arrays.asList((Object) 11, 11), gemPorts);
    }

    /**
     * GPON DBA profiles of OLT-A (8028), shown in eighths: a send refused for the second profile's maximum (80, no step
     * of 64) leaves the first as shown; the second corrected, both are sent and read back as typed.
     */
    @Test
    public void dbaProfileRefusedForALaterRowIsSentAsShownOnceCorrected() throws Exception {
        held(1, 1, 8028, 31L, "dba-a", 4L, 0L, 0L, 64L);
        held(1, 1, 8028, 32L, "dba-b", 4L, 0L, 0L, 10L);
        GeneralConfigComponent page = command(1, "GPON DBA Profiles");
        read(page);
        JTable profiles = page.getTable(0);
        refusedOnSend(page, "Row 2: the maximum bandwidth must be a multiple of 64.");
        assertEquals(512L, profiles.getModel().getValueAt(0, 5));
        SwingUtilities.invokeAndWait(() -> edit(profiles, 1, 5, "128"));
        sendThenRead(page);
        assertEquals(Arrays.asList(31L, 512L, 32L, 128L), Arrays.asList(profiles.getModel().getValueAt(0, 0),
                profiles.getModel().getValueAt(0, 5), profiles.getModel().getValueAt(1, 0),
                profiles.getModel().getValueAt(1, 5)));
    }

    /** Relay links of OLT-A (5860): the slot offered is its relay card's (slot 12); a link on it is sent and read back. */
    @Test
    public void relayLinkOffersTheRelayCardsSlot() throws Exception {
        GeneralConfigComponent page = command(1, "Relay Link");
        List<Object> shown = new ArrayList<Object>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 1).getCellModel()).getItems()) {
            shown.add(((SelectItem) item).getValue());
        }
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(0), 0, 1, "12");
        });
        sendAndReadBack(page);
        shown.add(page.getTable(0).getModel().getValueAt(0, 1));
        assertEquals(Arrays.asList((Object) 12, 12L), shown);
    }

    /** Board versions of OLT-A (1588): Read from Device lists its boards by slot, each with its type's versions. */
    @Test
    public void boardVersionsOfOltAListItsBoards() throws Exception {
        GeneralConfigComponent page = command(1, "Board Versions");
        read(page);
        assertEquals(Arrays.asList(11, Arrays.asList(3L, "GPON-8", "HW-A2", "V2.0.3")), Arrays.asList(
                page.getTable(0).getRowCount(), row(page.getTable(0), 0).subList(0, 4)));
    }

    /**
     * NTP server of OLT-A (3332): broadcast switched on without a broadcast address is not sent; with an address it
     * is sent, and the device holds it.
     */
    @Test
    public void ntpServerBroadcastIsSentWithItsAddressOnly() throws Exception {
        GeneralConfigComponent page = command(1, "NTP Server");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 0, "On"));
        refusedOnSend(page, ResourceManager.getMessage(NtpServerConfigExtraHandle.class, "mustConfigServerIP"));
        SwingUtilities.invokeAndWait(() -> {
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
        });
        send(page);
        UserSteps.waitFor(() -> {
            NodeDataBean row = ReachedCommandsJobsTest.device(1, 1, 3332).getTableData(0).getNodeData(0);
            return Long.valueOf(1).equals(row.getChildAt(0).getValue()) && row.getFirstLoopNode() != null
                    && "255.255.255.255".equals(row.getFirstLoopNode().getChildAt(0).getChildAt(0).getValue());
        });
    }

    /**
     * Uplink port clock source of MDU-G (1986, UplinkPortClockSourceSelectExtraHandle), opened on its uplink card
     * GE-UPA 5: the card's ports are offered by name after none; a port chosen locked is sent and read back.
     */
    @Test
    public void uplinkClockSourceIsAPortOfTheUplinkCard() throws Exception {
        GeneralConfigComponent page = boardCommand(22, 5, "Uplink Port Clock Source");
        List<String> ports = new ArrayList<String>();
        for (Object item : ((com.welmerex.interfaces.table.SelectCellModel) page.getPageElement().getFieldElement(0, 1)
                .getCellModel()).getItems()) {
            ports.add(item.toString());
        }
        assertEquals(Arrays.asList("", "GE 1", "GE 2"), ports);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 1, "GE 2");
            edit(page.getTable(0), 0, 2, "Locked");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(2L, 1L), row(page.getTable(0), 0).subList(1, 3));
    }

    /**
     * Uplink port traffic thresholds of MDU-G (1325, UplinkPortstaticThresholdExtraHandle), opened on its uplink card
     * GE-UPA 5: a threshold row takes a port of the card by name, sent and read back.
     */
    @Test
    public void uplinkTrafficThresholdIsAPortOfTheUplinkCard() throws Exception {
        GeneralConfigComponent page = boardCommand(22, 5, "Uplink Port Traffic Thresholds");
        SwingUtilities.invokeAndWait(() -> {
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 0, "GE 2");
        });
        sendAndReadBack(page);
        assertEquals("2", String.valueOf(page.getTable(1).getModel().getValueAt(0, 0)));
    }

    /**
     * Alarm report switches of MDU-E's ADSL-32A 11 (3494, AlarmReportManager500615ExtraHandle): the card's own row names
     * its type as the object, and keeps it when its report is turned off, sent and read back.
     */
    @Test
    public void alarmReportRowOfTheCardNamesItsType() throws Exception {
        GeneralConfigComponent page = boardCommand(30, 11, "Alarm Report Switches");
        JTable table = page.getTable(0);
        UserSteps.waitFor(() -> table.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "Off"));
        sendThenRead(page);
        assertEquals(Arrays.asList(11L, 0L, "ADSL-32A"), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 1), table.getModel().getValueAt(0, 4)));
    }

    /** PVC profiles of MDU-H (1733): a profile added after the default comes with its eight PVCs, the first 8/35, and is sent. */
    @Test
    public void pvcProfileIsAddedAndSentWithItsEightPvcs() throws Exception {
        GeneralConfigComponent page = command(MDU_H, "PVC Profiles");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            JTable profiles = page.getTable(0);
            edit(profiles, profiles.getRowCount() - 1, 1, "internet");
        });
        send(page);
        NodeDataBean pvcs = UserSteps.waitFor(() -> {
            NodeDataBean row = ReachedCommandsJobsTest.device(MDU_H, MDU_H, 1733).getTableData(0).getNodeData(1);
            return row == null ? null : row.getFirstLoopNode();
        });
        assertEquals(8, pvcs.getChildCount());
        assertEquals(Arrays.asList(8L, 35L), Arrays.asList(pvcs.getChildAt(0).getChildAt(1).getValue(),
                pvcs.getChildAt(0).getChildAt(2).getValue()));
    }

    /**
     * Uplink port properties of OLT-A (3346): a port added and sent is read back switched on, its speed locked while
     * it negotiates automatically.
     */
    @Test
    public void uplinkPortReadBackLocksItsSpeedUnderAutoNegotiation() throws Exception {
        GeneralConfigComponent page = command(1, "Uplink Port Properties");
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("Send to Device[Uplink port properties] succeeded"));
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Read from Device")::doClick);
        UserSteps.waitFor(() -> messages(page).lastIndexOf("Read from Device") > messages(page).lastIndexOf("Send to Device")
                && messages(page).endsWith("succeeded.\n"));
        JTable ports = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Boolean.TRUE, ports.getModel().getValueAt(0, 7));
            assertEquals(Arrays.asList(true, false), Arrays.asList(ports.isCellEditable(0, 8), ports.isCellEditable(0, 9)));
        });
    }

    /**
     * Uplink ports of OLT-A (8025): before any is written, the page lists the ports of the NE's uplink cards, 9/1 and
     * 10/1-2 up as the network links them, the others down.
     */
    @Test
    public void uplinkPortsAreTheUplinkCardsPortsWithTheirLinks() throws Exception {
        GeneralConfigComponent page = tabPage(command(1, "Uplink Port Properties"), 8025);
        read(page);
        List<List<Object>> up = new ArrayList<List<Object>>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
                List<Object> port = row(page.getTable(0), r);
                if (Long.valueOf(1).equals(port.get(3))) {
                    up.add(port.subList(0, 2));
                }
            }
        });
        assertEquals(Arrays.asList(12, Arrays.asList(Arrays.asList(9L, 1L), Arrays.asList(10L, 1L),
                Arrays.asList(10L, 2L))), Arrays.asList(page.getTable(0).getRowCount(), up));
    }

    /**
     * Uplink port properties of MDU-H (2299) on its uplink card GE-UPA in slot 19 (its popup, Board business
     * configuration): a port added is of the card's slot, its Port one of the card's ports, sent and read back with its
     * link state (GE 1 linked, network.txt uplink; GE 2 not).
     */
    @Test
    public void mduUplinkPortPropertiesAreTheUplinkCardsPorts() throws Exception {
        GeneralConfigComponent page = boardCommand(NE_23, 19, "Uplink Port Properties");
        SwingUtilities.invokeAndWait(() -> {
            for (String port : new String[] {"GE 2", "GE 1"}) {
                UserSteps.button(page, "Add").doClick();
                edit(page.getTable(0), page.getTable(0).getRowCount() - 1, 1, port);
            }
        });
        sendAndReadBack(page);
        Set<List<Object>> ports = new HashSet<List<Object>>();
        for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
            ports.add(Arrays.asList(row(page.getTable(0), r).get(0), row(page.getTable(0), r).get(1),
                    row(page.getTable(0), r).get(3)));
        }
        assertEquals(new HashSet<Object>(Arrays.asList(Arrays.asList(19L, 2L, 0L), Arrays.asList(19L, 1L, 1L))), ports);
    }

    /** VDSL service profiles of OLT-A (1755): a new profile's down SNR margin mode On unlocks its max and min, Off locks them. */
    @Test
    public void vdslSnrMarginModeOffLocksItsMaxAndMin() throws Exception {
        GeneralConfigComponent page = command(1, "VDSL Service Profiles");
        JTable profiles = page.getTable(0);
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        int row = UserSteps.waitFor(() -> profiles.getRowCount() > 1 ? profiles.getRowCount() - 1 : null);
        List<Boolean> editable = new ArrayList<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            for (String mode : new String[] {"On", "Off"}) {
                edit(profiles, row, 5, mode);
                editable.add(profiles.isCellEditable(row, 6) && profiles.isCellEditable(row, 7));
            }
        });
        assertEquals(Arrays.asList(true, false), editable);
    }

    /**
     * Ethernet ports of MDU-Q (5405): Read lists the ports of its main card MCU-H (slot 1, GE 1-4), GE 1 linked (Up);
     * port 1 with auto-negotiation off is sent and read back so, its speed and duplex unlocked.
     */
    @Test
    public void ethernetPortWithoutAutoNegotiationIsReadBackWithItsSpeedUnlocked() throws Exception {
        GeneralConfigComponent page = command(MDU_H, "Ethernet Ports");
        read(page);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 7, "Off"));
        sendThenRead(page);
        JTable ports = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> assertEquals(Arrays.asList(4, 1L, 4L, 1L, 0L, 0L, true, true), Arrays.asList(
                ports.getRowCount(), ports.getModel().getValueAt(3, 0), ports.getModel().getValueAt(3, 1),
                ports.getModel().getValueAt(0, 3), ports.getModel().getValueAt(1, 3), ports.getModel().getValueAt(0, 7),
                ports.isCellEditable(0, 8), ports.isCellEditable(0, 9))));
    }

    /**
     * Uplink port properties of MDU-Q (5408): the priority (column 14) is set while the priority switch (13) is on only,
     * and a priority given is sent and read back.
     */
    @Test
    public void uplinkPortPriorityIsSetWhileItsSwitchIsOn() throws Exception {
        GeneralConfigComponent page = command(MDU_H, "Uplink Port Properties");
        JTable ports = page.getTable(0);
        List<Boolean> editable = new ArrayList<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            for (boolean on : new boolean[] {false, true}) {
                assertTrue(ports.editCellAt(0, 13));
                ((AbstractButton) ports.getEditorComponent()).setSelected(on);
                ports.getCellEditor().stopCellEditing();
                editable.add(ports.isCellEditable(0, 14));
            }
            edit(ports, 0, 14, "5");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(false, true, true, 5L), Arrays.asList(editable.get(0), editable.get(1),
                ports.getModel().getValueAt(0, 13), ports.getModel().getValueAt(0, 14)));
    }

    /**
     * VDSL line configuration of OLT-A (10039): the line settings sent for port 1/1 (limit PSD mask 7) are the port's;
     * port 1/2 typed reads its own, the defaults, and port 1/1 again what was sent.
     */
    @Test
    public void vdslLineSettingsAreKeptPerPort() throws Exception {
        GeneralConfigComponent page = command(1, "VDSL Line Configuration");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(1), 0, 4, "7"));
        sendThenRead(page);
        List<Object> masks = new ArrayList<Object>();
        for (String port : new String[] {"2", "1"}) {
            SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 1, port));
            read(page);
            masks.add(page.getTable(1).getModel().getValueAt(0, 4));
        }
        assertEquals(Arrays.asList((Object) 0L, 7L), masks);
    }

    /** Megaco soft switch of OLT-A in global MG mode (3403): keep-alive off locks the heartbeat interval and count. */
    @Test
    public void megacoKeepAliveOffLocksTheHeartbeat() throws Exception {
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(
                NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab(), JTree.class), "Megaco Soft Switch"));
        MegacoSoftSwitchConfigComponent page = UserSteps.waitFor(() -> {
            Component tab = TabbConUtil.getSelectedComponent(NmWindowManager.getDefault().getNmFrame(1)
                    .getCurrentInnerWorkSpace());
            return tab instanceof MegacoSoftSwitchConfigComponent ? (MegacoSoftSwitchConfigComponent) tab : null;
        });
        UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() == 1);
        assertEquals(Arrays.asList(true, false), editsUnlock(page.getTable(0), 5, "On", "Off", 6));
    }

    /** Automatic file upload of OLT-A (3721): the file name is locked for configuration files (type 3) alone. */
    @Test
    public void uploadFileNameIsOpenAgainForATypeOtherThanConfiguration() throws Exception {
        GeneralConfigComponent page = command(1, "Automatic File Upload");
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        assertEquals(Arrays.asList(false, true), editsUnlock(page.getTable(0), 1, "Configuration", "Alarm", 5));
    }

    /** Uplink port settings of MDU-J (2313, 2314, 2656): the command's pages open in tabs, each read from the NE. */
    @Test
    public void uplinkPortSettingsOpenTheirPagesInTabs() throws Exception {
        GeneralConfigComponent first = command(MDU_J, "Uplink Port Settings");
        JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, first);
        List<Integer> pages = new ArrayList<Integer>();
        for (GeneralConfigComponent page : UserSteps.all(tabs, GeneralConfigComponent.class)) {
            pages.add(page.getBusinessBean().getConfigID());
            UserSteps.waitFor(() -> messages(page).contains("succeeded"));
        }
        assertEquals(Arrays.asList(2313, 2314, 2656), pages);
    }

    /** Flow classification rules of MDU-J (3972): the default rule, rule 0 in row 0, is read with its rules and kept read-only. */
    @Test
    public void defaultFlowClassificationRuleIsReadOnly() throws Exception {
        JTable rules = command(MDU_J, "Flow Classification Rules").getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(0L, rules.getModel().getValueAt(0, 0));
            assertFalse(rules.isCellEditable(0, 1));
        });
    }

    /**
     * ADSL line profiles of NE 23 (1731): the device's default profile 1 is read-only; a profile added with a tone
     * blackout band (the handle's own table, encoded into the hidden column) is read back with the band.
     */
    @Test
    public void adslProfileIsReadBackWithItsToneBlackoutBand() throws Exception {
        GeneralConfigComponent page = command(NE_23, "ADSL Line Profiles");
        JTable profiles = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(profiles.isCellEditable(0, 1));
            UserSteps.button(page, "Add").doClick();
            profiles.changeSelection(1, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 0, "100");
            edit(page.getTable(1), 0, 1, "120");
        });
        sendAndReadBack(page);
        SwingUtilities.invokeAndWait(() -> profiles.changeSelection(1, 0, false, false));
        assertEquals(Arrays.asList(100L, 120L), UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1
                ? Arrays.asList(page.getTable(1).getModel().getValueAt(0, 0), page.getTable(1).getModel().getValueAt(0, 1))
                : null));
    }

    /**
     * VoIP service VLAN of OLT-A (3424, the module's Megaco screen): a row's SVLANs are the VLANs of the VoIP service
     * (a local VLAN service of type VoIP, page 2896) chosen in it, and the one chosen is sent.
     */
    @Test
    public void voipServiceVlanOffersTheVlansOfItsService() throws Exception {
        GeneralConfigComponent services = command(1, "Local VLAN Services");
        int before = services.getTable(0).getRowCount();
        SwingUtilities.invokeAndWait(UserSteps.button(services, "Add")::doClick);
        int row = UserSteps.waitFor(() -> services.getTable(0).getRowCount() > before ? before : null);
        SwingUtilities.invokeAndWait(() -> {
            JTable table = services.getTable(0);
            edit(table, row, 1, "voice");
            edit(table, row, 4, "303");
            edit(table, row, 3, "300");
            edit(table, row, 5, "VoIP");
        });
        sendThenRead(services);
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(
                NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab(), JTree.class), "VoIP Service VLAN"));
        MegacoSoftSwitchConfigComponent page = UserSteps.waitFor(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            int selected = workSpace.getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : workSpace.getModel().getTab(selected).getComponent();
            return tab instanceof MegacoSoftSwitchConfigComponent ? (MegacoSoftSwitchConfigComponent) tab : null;
        });
        // once loaded (its read done), the table chosen
        UserSteps.waitFor(() -> page.getTableSize() > 0 && enabled(page, "Add") && enabled(page, SEND)
                && enabled(page, READ));
        SwingUtilities.invokeAndWait(() -> page.setSelectTable(0));
        JDialog rows = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        SwingUtilities.invokeAndWait(UserSteps.button(rows, "OK")::doClick);
        // the new row added and selected
        JTable table = UserSteps.waitFor(() -> page.getTable(0).getSelectedRow() == 0 ? page.getTable(0) : null);
        List<Object> vlans = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 1, "voice");
            assertTrue(table.editCellAt(0, 3));
            JComboBox<?> items = (JComboBox<?>) table.getEditorComponent();
            for (int i = 0; i < items.getItemCount(); i++) {
                vlans.add(String.valueOf(items.getItemAt(i)));
            }
            table.getCellEditor().cancelCellEditing();
            edit(table, 0, 3, "302");
        });
        assertEquals(Arrays.asList("300", "301", "302", "303"), vlans);
        send(page);
        UserSteps.waitFor(() -> Long.valueOf(302).equals(ReachedCommandsJobsTest.device(1, 1, 3424).getTableData(0)
                .getNodeData(0, 3).getValue()));
    }

    /**
     * Profile name reverse lookup (1711) of MDU-G: a VDSL line profile written is found by its name as a line profile
     * (its ID), not as a service profile; a name the NE does not hold gets no ID.
     */
    @Test
    public void profileNamesAreLookedUpInTheProfilesOfTheKindChosen() throws Exception {
        GeneralConfigComponent profiles = command(22, "VDSL Line Profiles");
        SwingUtilities.invokeAndWait(UserSteps.button(profiles, "Add")::doClick);
        SwingUtilities.invokeAndWait(() -> edit(profiles.getTable(0), 1, 1, "slow"));
        sendThenRead(profiles);
        GeneralConfigComponent page = command(22, "Profile Name Reverse Lookup");
        JTable names = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 0, "Line profile");
            page.setSelectTable(1);
            names.changeSelection(0, 0, false, false);
            UserSteps.button(page, "Add").doClick();
            edit(names, 0, 0, "slow");
            edit(names, 1, 0, "nothing");
        });
        List<Object> ids = new ArrayList<Object>();
        for (String kind : new String[] {"Line profile", "Service profile"}) {
            SwingUtilities.invokeAndWait(() -> {
                edit(page.getTable(0), 0, 0, kind);
                page.getMessageBox().clearAll();
                UserSteps.button(page, READ).doClick();
            });
            UserSteps.waitFor(() -> messages(page).contains("succeeded"));
            ids.add(names.getModel().getValueAt(0, 2));
            ids.add(names.getModel().getValueAt(1, 2));
        }
        assertEquals(Arrays.asList(2L, null, null, null), ids);
    }

    /**
     * Port rate profile binding of MDU-P (3603, NE type 222; PortbindRateProfileExtraHandle): the rate profiles of the
     * NE (3602) are offered after an empty choice; two ports bound, one to a profile added there, are read back.
     */
    @Test
    public void portRateBindingOffersTheRateProfilesOfTheNe() throws Exception {
        GeneralConfigComponent profiles = command(32, "Rate Profiles");
        SwingUtilities.invokeAndWait(UserSteps.button(profiles, "Add")::doClick);
        SwingUtilities.invokeAndWait(() -> {
            edit(profiles.getTable(0), 1, 0, "9");
            edit(profiles.getTable(0), 1, 1, "fast");
        });
        sendThenRead(profiles);
        GeneralConfigComponent page = command(32, "Port Rate Profile Binding");
        List<Object> offered = new ArrayList<Object>();
        for (Object item : ((com.welmerex.interfaces.table.SelectCellModel) page.getPageElement().getFieldElement(0, 3)
                .getCellModel()).getItems()) {
            offered.add(item.toString());
        }
        assertEquals(Arrays.asList("", "default", "fast"), offered);
        JTable ports = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
            edit(ports, 0, 3, "fast");
            edit(ports, 1, 1, "2");
            edit(ports, 1, 3, "default");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(1L, 9L, 2L, 1L), Arrays.asList(ports.getModel().getValueAt(0, 1),
                ports.getModel().getValueAt(0, 3), ports.getModel().getValueAt(1, 1), ports.getModel().getValueAt(1, 3)));
    }

    /**
     * Power supply status of MDU-G (2890, NE 22 of type 115; PowerSupplyStatusExtraHandle): its power systems with the
     * load their rectifiers deliver and the run time as days and time; a rectifier's format shown by its name.
     */
    @Test
    public void powerSystemsShowTheirRunTimeAndRectifierFormats() throws Exception {
        GeneralConfigComponent page = command(22, "Power Supply Status");
        JTable systems = page.getTable(0);
        List<Object> shown = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            systems.changeSelection(0, 0, false, false);
            shown.addAll(Arrays.asList(systems.getRowCount(), systems.getModel().getValueAt(0, 3),
                    String.valueOf(systems.getModel().getValueAt(0, 5)).startsWith("2 days "),
                    systems.getModel().getValueAt(1, 4)));
        });
        UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 2);
        shown.add(page.getTable(1).getModel().getValueAt(0, 1));
        assertEquals(Arrays.asList(2, 23.5, true, 2L, ResourceManager.getBundle(
                com.welmerex.biz.anm.extrahandle.dev.PowerSupplyStatusExtraHandle.class).getString("item3")), shown);
    }

    /** The slot/PON pairs of the NE's PON ports: the ports of each PON card (slot, its port count) in slot order. */
    private static List<String> ponPorts(int... slotsAndCounts) {
        List<String> ports = new ArrayList<String>();
        for (int i = 0; i < slotsAndCounts.length; i += 2) {
            for (int pon = 1; pon <= slotsAndCounts[i + 1]; pon++) {
                ports.add(slotsAndCounts[i] + "/" + pon);
            }
        }
        return ports;
    }

    private static List<String> shownPorts(JTable table) throws Exception {
        List<String> ports = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                ports.add(table.getModel().getValueAt(r, 0) + "/" + table.getModel().getValueAt(r, 1));
            }
        });
        return ports;
    }

    /**
     * PON ID configuration (5910, PonIdConfigurationExtraHandle) from the business window of OLT-A's GPON-8 in slot 3:
     * a row per PON port of the card; an 8-character PON ID is refused (at most 7 on a GPON card), PON IDs enabled on
     * two ports are sent and read back, a port switched off again has its PON ID cleared.
     */
    @Test
    public void ponIdConfigurationListsEachPonPortOfTheCard() throws Exception {
        GeneralConfigComponent page = boardCommand(1, 3, "PON ID Configuration");
        JTable pons = page.getTable(0);
        assertEquals(ponPorts(3, 8), shownPorts(pons));
        SwingUtilities.invokeAndWait(() -> {
            edit(pons, 1, 3, "Enable");
            edit(pons, 1, 4, "PONA3208");
        });
        refusedOnSend(page, ResourceManager.getMessage(PonIdConfigurationExtraHandle.class, "gponCardPonId")
                .replace("{param1}", "2"));
        SwingUtilities.invokeAndWait(() -> {
            edit(pons, 1, 4, "PONA32");
            edit(pons, 7, 3, "Enable");
            edit(pons, 7, 4, "PONA38");
            edit(pons, 2, 3, "Enable");
            edit(pons, 2, 4, "PONA33");
            edit(pons, 2, 3, "Disable");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(Arrays.asList(1L, 1L, "PONA32"), Arrays.asList(1L, 0L, null),
                Arrays.asList(1L, 1L, "PONA38")), Arrays.asList(row(pons, 1).subList(2, 5), row(pons, 2).subList(2, 5),
                row(pons, 7).subList(2, 5)));
    }

    /**
     * ONU RX power low detection of OLT-F (5761, ONURXPowerLowdetectionconfigurationExtraHandle): a row per PON port of
     * its three PON cards (GPON-8 in slot 3, the 4-port cards in slots 5 and 6), each with its three items; an item's
     * report threshold above its clearing one is refused, thresholds in order are sent and read back.
     */
    @Test
    public void rxPowerLowDetectionListsEachPonPortWithItsItems() throws Exception {
        GeneralConfigComponent page = command(21, "ONU RX Power Low Detection");
        JTable pons = page.getTable(0);
        assertEquals(ponPorts(3, 8, 5, 4, 6, 4), shownPorts(pons));
        SwingUtilities.invokeAndWait(() -> pons.changeSelection(13, 0, false, false));
        JTable items = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 3 ? page.getTable(1) : null);
        SwingUtilities.invokeAndWait(() -> {
            edit(items, 0, 2, "On");
            edit(items, 0, 3, "-20");
            edit(items, 0, 4, "-25");
        });
        refusedOnSend(page, ResourceManager.getMessage(ONURXPowerLowdetectionconfigurationExtraHandle.class, "thresholdError").replace("{row}", "1"));
        SwingUtilities.invokeAndWait(() -> edit(items, 0, 4, "-15"));
        sendAndReadBack(page);
        SwingUtilities.invokeAndWait(() -> pons.changeSelection(13, 0, false, false));
        // the items of the port read back, once the related table shows them
        UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 3
                && "[1, -20.0, -15.0]".equals(String.valueOf(row(page.getTable(1), 0).subList(2, 5))));
    }

    /**
     * G.fast line profiles of OLT-A (6251, GfastLineProfileExtraHandle): two profiles, one with its down max bit loading
     * set, sent and read back show -1 in the bit loadings left empty; sent again unchanged, they are accepted.
     */
    @Test
    public void gfastProfilesReadBackAreSentAgain() throws Exception {
        GeneralConfigComponent page = command(1, "G.fast Line Profiles");
        SwingUtilities.invokeAndWait(() -> {
            for (String name : new String[] {"gf-a", "gf-b"}) {
                UserSteps.button(page, "Add").doClick();
                edit(page.getTable(0), page.getTable(0).getRowCount() - 1, 1, name);
            }
            edit(page.getTable(0), 1, 46, "12");
        });
        sendThenRead(page);
        sendThenRead(page);
        assertEquals(Arrays.asList(-1L, -1L, 12L, -1L), Arrays.asList(value(page, 0, 46), value(page, 0, 47),
                value(page, 1, 46), value(page, 1, 47)));
    }

    /**
     * G.fast line profiles of OLT-A (6251, Delete but no Delete from Device): a profile deleted on the page stays on
     * the device while another row alone is sent (as a handle's send of chosen rows), and is gone once Send writes
     * all rows.
     */
    @Test
    public void gfastProfileDeletedAndSentWholeIsGone() throws Exception {
        GeneralConfigComponent page = command(1, "G.fast Line Profiles");
        JTable profiles = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (String name : new String[] {"del-a", "del-b", "del-c"}) {
                UserSteps.button(page, "Add").doClick();
                edit(profiles, profiles.getRowCount() - 1, 1, name);
            }
        });
        sendThenRead(page);
        for (String gone : new String[] {"del-c", "del-b"}) {
            SwingUtilities.invokeAndWait(() -> {
                profiles.changeSelection(profiles.convertRowIndexToView(column(profiles, 1).indexOf(gone)), 0, false, false);
                UserSteps.button(page, "Delete").doClick();
            });
            if (gone.equals("del-c")) {
                assertTrue(page.getDataBox().sendDevice(ClientInfoFactory.create(0),
                        new int[] {column(profiles, 1).indexOf("del-a")}));
                read(page);
            } else {
                sendThenRead(page);
            }
        }
        List<Object> names = column(profiles, 1);
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(names.contains("del-a"), names.contains("del-c"),
                names.contains("del-b")));
    }

    private static List<Object> column(JTable table, int col) {
        List<Object> values = new ArrayList<Object>();
        for (int row = 0; row < table.getModel().getRowCount(); row++) {
            values.add(table.getModel().getValueAt(row, col));
        }
        return values;
    }

    private static Long value(GeneralConfigComponent page, int row, int col) {
        return ((Number) page.getTable(0).getModel().getValueAt(row, col)).longValue();
    }

    /**
     * ADSL line profiles of MDU-H (NE 23): the command's tab of the ports' profiles (1732, dev
     * PortBindingProfileExtraHandle) lists the ports of its ADSL card (slot 5) and offers the NE's profiles of 1731 by
     * name; the profile bound to port 2 is sent and read back.
     */
    @Test
    public void adslLineProfileBoundToAPortIsReadBack() throws Exception {
        GeneralConfigComponent page = tabPage(command(NE_23, "ADSL Line Profiles"), 1732);
        JTable ports = page.getTable(0);
        assertEquals(32, ports.getRowCount());
        SwingUtilities.invokeAndWait(() -> edit(ports, 1, 6, "DEFVAL"));
        sendThenRead(page);
        assertEquals("[5, 2, 1]", String.valueOf(Arrays.asList(ports.getModel().getValueAt(1, 0),
                ports.getModel().getValueAt(1, 1), ports.getModel().getValueAt(1, 6))));
    }

    /**
     * ADSL line profiles of MDU-H (NE 23), both tabs of the command open: a profile sent on the profiles tab (1731) is
     * offered at once by the binding tab (1732, which PortBindingProfileExtraHandle refreshes as a page relevant to
     * 1731), and port 2 takes it.
     */
    @Test
    public void adslLineProfileSentIsOfferedByTheBindingTab() throws Exception {
        GeneralConfigComponent first = command(NE_23, "ADSL Line Profiles");
        JTable ports = tabPage(first, 1732).getTable(0);
        GeneralConfigComponent profiles = tabPage(first, 1731);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(profiles, "Add").doClick();
            int added = profiles.getTable(0).getRowCount() - 1;
            edit(profiles.getTable(0), added, 0, "27");
            edit(profiles.getTable(0), added, 1, "office-27");
        });
        sendThenRead(profiles);
        tabPage(first, 1732);
        SwingUtilities.invokeAndWait(() -> edit(ports, 1, 6, "office-27"));
        assertEquals("27", String.valueOf(ports.getModel().getValueAt(1, 6)));
    }

    /**
     * IGMP packets of MSAN-D (5725) bound to its xDSL ports (5726, dev PortBindingProfileExtraHandle, a tab of the same
     * command): a port's nested packet table offers the NE's packets by name, and one bound to slot 3 port 2 is sent
     * and read back.
     */
    @Test
    public void igmpPacketBoundToAPortIsReadBack() throws Exception {
        GeneralConfigComponent page = tabPage(command(5, "IGMP Packet Configuration"), 5726);
        JTable ports = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            ports.changeSelection(1, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 0, "default");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> ports.changeSelection(1, 0, false, false));
        UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1);
        assertEquals(Arrays.asList(3L, 2L, 1L), Arrays.asList(ports.getModel().getValueAt(1, 0),
                ports.getModel().getValueAt(1, 1), page.getTable(1).getModel().getValueAt(0, 0)));
    }

    /**
     * Uplink port properties of OLT-B (5116 series, 735): Read lists the two ports of the card in its uplink slot,
     * GE-UP1 29; port 2 with auto-negotiation off takes 100M (columns 3-4 of the handle) and is read back so.
     */
    @Test
    public void uplinkPortPropertiesListTheUplinkCardsPorts() throws Exception {
        GeneralConfigComponent page = command(2, "Uplink Port Properties");
        JTable ports = page.getTable(0);
        read(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(ports, 1, 3, "Off");
            edit(ports, 1, 4, "100M");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> assertEquals(Arrays.asList(2, 1L, 2L, 0L, 1L), Arrays.asList(ports.getRowCount(),
                ports.getModel().getValueAt(0, 0), ports.getModel().getValueAt(1, 0), ports.getModel().getValueAt(1, 3),
                ports.getModel().getValueAt(1, 4))));
    }

    /**
     * Uplink port VLAN mode of MDU-H (2313): its rows are the ports of its uplink card GE-UPA 19, the Slot's one
     * choice; port 2 in Access mode with PVID 30 is sent and read back.
     */
    @Test
    public void uplinkPortVlanModeListsTheUplinkCardsPorts() throws Exception {
        GeneralConfigComponent page = command(NE_23, "Uplink Port Settings");
        JTable ports = page.getTable(0);
        assertEquals(Arrays.asList(19),
                ((SelectCellModel) page.getPageElement().getFieldElement(0, 0).getCellModel()).getItems());
        SwingUtilities.invokeAndWait(() -> {
            edit(ports, 1, 2, "Access");
            edit(ports, 1, 3, "30");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(Arrays.asList(19L, 1L, 1L, 1L), Arrays.asList(19L, 2L, 0L, 30L)),
                UserSteps.waitFor(() -> ports.getRowCount() == 2 ? Arrays.asList(row(ports, 0), row(ports, 1)) : null));
    }

    /**
     * IGMP uplink signalling VLAN (5415) of MDU-Q: a row given a signalling VLAN is not sent without its VLAN ID (the
     * handle's allowEmpty); with one, it is sent beside a row that has neither, and both are read back.
     */
    @Test
    public void signallingVlanIsNotSentWithoutItsVlanId() throws Exception {
        GeneralConfigComponent page = command(MDU_H, "IGMP Uplink Signalling VLAN");
        JTable rows = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(rows, 0, 0, "3");
            edit(rows, 0, 7, "iptv");
        });
        refusedOnSend(page, "Signalling VLAN ID must not be empty");
        SwingUtilities.invokeAndWait(() -> {
            edit(rows, 0, 8, "300");
            UserSteps.button(page, "Add").doClick();
            edit(rows, 1, 0, "4");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList("iptv", 300L, "", null), Arrays.asList(rows.getModel().getValueAt(0, 7),
                rows.getModel().getValueAt(0, 8), rows.getModel().getValueAt(1, 7), rows.getModel().getValueAt(1, 8)));
    }

    /**
     * ONU web administrator (5380) of OLT-A: the Confirm password column that the handle adds takes a typed value; a
     * password confirmed wrongly is refused, one confirmed is sent and read back.
     */
    @Test
    public void webAdminPasswordIsSentOnceConfirmed() throws Exception {
        GeneralConfigComponent page = command(1, "ONU Web Administrator");
        JTable table = page.getTable(0);
        int confirm = IntStream.range(0, table.getColumnCount()).filter(c -> "Confirm password".equals(table
                .getColumnName(c))).findFirst().getAsInt();
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 1, "secret7");
            edit(table, 0, confirm, "secret8");
        });
        refusedOnSend(page, "Row 1: the password and its confirmation differ.");
        SwingUtilities.invokeAndWait(() -> edit(table, 0, confirm, "secret7"));
        sendThenRead(page);
        assertEquals("secret7", table.getModel().getValueAt(0, 1));
    }

    /**
     * ONU web administrator (5380) of OLT-A: a name of 20 characters whose send is refused for its password stays whole;
     * sent, it is read back whole, and a short name sent after it is read back without the long one's tail.
     */
    @Test
    public void webAdminNameIsKeptWholeAndLosesTheTailOfALongerOne() throws Exception {
        GeneralConfigComponent page = command(1, "ONU Web Administrator");
        JTable table = page.getTable(0);
        int confirm = IntStream.range(0, table.getColumnCount()).filter(c -> "Confirm password".equals(table
                .getColumnName(c))).findFirst().getAsInt();
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "webadministrator0042");
            edit(table, 0, 1, "secret9");
            edit(table, 0, confirm, "secret8");
        });
        refusedOnSend(page, "Row 1: the password and its confirmation differ.");
        List<Object> names = new ArrayList<Object>(Arrays.asList(table.getModel().getValueAt(0, 0)));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, confirm, "secret9"));
        sendThenRead(page);
        names.add(table.getModel().getValueAt(0, 0));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "ops");
            edit(table, 0, confirm, "secret9");
        });
        sendThenRead(page);
        names.add(table.getModel().getValueAt(0, 0));
        assertEquals(Arrays.asList("webadministrator0042", "webadministrator0042", "ops"), names);
    }

    /**
     * Web administrators of OLT-A (4294): a common user named with 19 characters, whose send is refused for its
     * password, keeps the name whole; sent, it is read back whole, and renamed short it is read back without the tail.
     */
    @Test
    public void webUserNameIsKeptWholeAndLosesTheTailOfALongerOne() throws Exception {
        GeneralConfigComponent page = command(1, "Web Administrators");
        read(page);
        JTable users = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(users, 1, 0, "operatoraccount0077");
            edit(users, 1, 1, "pw1");
            edit(users, 1, 2, "pw2");
        });
        refusedOnSend(page, "Row 2: the password and its confirmation differ.");
        List<Object> names = new ArrayList<Object>(Arrays.asList(users.getModel().getValueAt(1, 0)));
        SwingUtilities.invokeAndWait(() -> edit(users, 1, 2, "pw1"));
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        names.add(users.getModel().getValueAt(1, 0));
        SwingUtilities.invokeAndWait(() -> edit(users, 1, 0, "ops"));
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        names.add(users.getModel().getValueAt(1, 0));
        assertEquals(Arrays.asList("operatoraccount0077", "operatoraccount0077", "ops"), names);
    }

    /**
     * VoIP service VLAN of MDU-Q (1653): under a business VLAN (5422) of VLANs 300~310 the SVLAN 400 is refused (the
     * editor stays open) and the cell keeps its value; 305 is sent and read back.
     */
    @Test
    public void voipServiceSvlanKeepsToItsProfilesRange() throws Exception {
        held(MDU_H, MDU_H, 5422, 7L, "voip", 300L, 310L, null, 1L);
        GeneralConfigComponent page = command(MDU_H, "VoIP Service VLAN");
        JTable table = page.getTable(0);
        int before = table.getRowCount();
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        int row = UserSteps.waitFor(() -> table.getRowCount() > before ? before : null);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 1, "voip");
            edit(table, row, 3, "400");
            assertTrue(table.isEditing());
            table.getCellEditor().cancelCellEditing();
        });
        assertEquals(null, table.getModel().getValueAt(row, 3));
        SwingUtilities.invokeAndWait(() -> edit(table, row, 3, "305"));
        sendThenRead(page);
        assertEquals(Arrays.asList(7L, 305L), Arrays.asList(table.getModel().getValueAt(row, 1),
                table.getModel().getValueAt(row, 3)));
    }

    /**
     * Fan speed of MDU-Q (1538, FanSpeed500620ExtraHandle), whose MCU-N is a new control board: a fan's speed level is
     * editable in manual mode alone; the levels set then are sent and read back, each fan at its level's speed.
     */
    @Test
    public void fanSpeedLevelsAreSetInManualModeAlone() throws Exception {
        GeneralConfigComponent page = command(MDU_H, "Fan Speed");
        JTable fans = page.getTable(1);
        List<Object> seen = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 0, "Auto");
            seen.add(fans.isCellEditable(0, 2));
            edit(page.getTable(0), 0, 0, "Manual");
            seen.add(fans.isCellEditable(0, 2));
            edit(fans, 0, 2, "High");
            edit(fans, 1, 2, "Low");
        });
        sendAndReadBack(page);
        seen.add(Arrays.asList(page.getTable(0).getModel().getValueAt(0, 0), fans.getModel().getValueAt(0, 2),
                fans.getModel().getValueAt(1, 2), fans.getModel().getValueAt(0, 1), fans.getModel().getValueAt(1, 1)));
        assertEquals(Arrays.asList(false, true, Arrays.asList(2L, 2L, 0L, 4000L, 2000L)), seen);
    }

    /**
     * Event report profile of MDU-H (2635, EventReportProfileExtraHandle): the object types are its type's boards; a
     * profile of the main card MCU-M nests the card's events, named in words; one switched off is sent and read back.
     */
    @Test
    public void eventReportProfileOffersTheMdusBoards() throws Exception {
        GeneralConfigComponent page = command(NE_23, "Event Report Profile");
        JTable profiles = page.getTable(0);
        List<Object> seen = new ArrayList<Object>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 2).getCellModel()).getItems()) {
            seen.add(((SelectItem) item).getName());
        }
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(profiles, 0, 1, "mdu-events");
            edit(profiles, 0, 2, "POTS-16");
            edit(profiles, 0, 2, "MCU-M");
            profiles.changeSelection(0, 0, false, false);
            edit(page.getTable(1), 1, 1, "Off");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> {
            profiles.changeSelection(0, 0, false, false);
            for (int row = 0; row < page.getTable(1).getRowCount(); row++) {
                seen.add(Arrays.asList(page.getTable(1).getModel().getValueAt(row, 1),
                        page.getTable(1).getModel().getValueAt(row, 3)));
            }
        });
        assertEquals(Arrays.asList("MCU-M", "POTS-16", "AC-8", "ADSL-32", "GE-UPM", "GE-UPA", "MCU-E",
                Arrays.asList(1L, "Board in"), Arrays.asList(0L, "Config changed"), Arrays.asList(1L, "Upgrade done")),
                seen);
    }

    /**
     * PVC profiles of MDU-G (1733): the device holds its default profile 1, locked in row 0; a profile added beside it
     * is the user's own, editable, sent and read back after it.
     */
    @Test
    public void pvcProfileIsAddedBesideTheLockedDefault() throws Exception {
        GeneralConfigComponent page = command(22, "PVC Profiles");
        JTable profiles = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(profiles, 1, 0, "2");
            edit(profiles, 1, 1, "internet");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(1L, "default", false, 2L, "internet", true),
                UserSteps.waitFor(() -> profiles.getRowCount() == 2 ? Arrays.asList(profiles.getValueAt(0, 0),
                        profiles.getValueAt(0, 1), profiles.isCellEditable(0, 1), profiles.getValueAt(1, 0),
                        profiles.getValueAt(1, 1), profiles.isCellEditable(1, 1)) : null));
    }

    /**
     * CSCA loop test of MDU-H (2660): an external loop of port 1 of its main card MCU-M in slot 1 (linked) passes, of
     * port 1 of its POTS-16 in slot 2 (not linked) fails.
     */
    @Test
    public void cscaExternalLoopPassesOnALinkedPortAlone() throws Exception {
        GeneralConfigComponent page = command(NE_23, "CSCA Loop Test");
        List<Object> results = new ArrayList<Object>();
        for (String slot : new String[] {"1", "2"}) {
            SwingUtilities.invokeAndWait(() -> {
                edit(page.getTable(0), 0, 0, slot);
                edit(page.getTable(0), 0, 2, "External loop");
            });
            sendAndReadBack(page);
            results.add(page.getTable(0).getModel().getValueAt(0, 3));
        }
        assertEquals(Arrays.asList(1L, 2L), results);
    }

    /**
     * Fan speed of MDU-H (2654): the current speed level is the level set in manual mode (low); in automatic mode that
     * of its main card's core chip temperature, 44 C, with the high temperature at 40 (high).
     */
    @Test
    public void mduFanRunsAtTheLevelOfItsModeOrTemperature() throws Exception {
        GeneralConfigComponent page = command(NE_23, "Fan Speed");
        List<Object> levels = new ArrayList<Object>();
        for (String mode : new String[] {"Manual", "Auto"}) {
            SwingUtilities.invokeAndWait(() -> {
                edit(page.getTable(0), 0, 0, "Manual");
                edit(page.getTable(0), 0, 5, "Low");
                edit(page.getTable(0), 0, 0, mode);
                edit(page.getTable(0), 0, 2, "40");
            });
            sendAndReadBack(page);
            levels.add(page.getTable(0).getModel().getValueAt(0, 4));
        }
        assertEquals(Arrays.asList(0L, 2L), levels);
    }

    /**
     * VLAN performance statistics of OLT-S (3219, VLANPerformanceSwitchExtraHandle: type 253 on a shelf of type 317,
     * in single host mode): the uplink ports offered are its host card's in slot 9; two VLANs on them are sent and read
     * back, VLAN 4090 is refused as typed.
     */
    @Test
    public void vlanPerformanceOfOltSOffersItsHostCardsUplinkPorts() throws Exception {
        GeneralConfigComponent page = command(90, "VLAN Performance Statistics");
        JTable vlans = page.getTable(1);
        List<Object> seen = new ArrayList<Object>();
        seen.add(page.getTable(0).getModel().getValueAt(0, 0));
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(1, 0).getCellModel()).getItems()) {
            seen.add(((SelectItem) item).getName());
        }
        for (int row = 0; row < 2; row++) {
            int port = row + 1;
            SwingUtilities.invokeAndWait(() -> {
                page.setSelectTable(1);
                UserSteps.button(page, "Add").doClick();
                edit(vlans, port - 1, 0, "9:" + port);
                edit(vlans, port - 1, 1, String.valueOf(100 * port));
            });
        }
        SwingUtilities.invokeAndWait(() -> {
            edit(vlans, 1, 1, "4090");
            seen.add(vlans.isEditing());
            vlans.getCellEditor().cancelCellEditing();
        });
        sendAndReadBack(page);
        seen.add(Arrays.asList(row(vlans, 0), row(vlans, 1)));
        assertEquals(Arrays.asList(9L, "9:1", "9:2", "9:3", "9:4", "9:5", "9:6", true,
                Arrays.asList(Arrays.asList(1L, 100L, 1L), Arrays.asList(2L, 200L, 1L))), seen);
    }

    /**
     * Uplink port isolation of MDU-H (2656): a row added after the two ports of its uplink card GE-UPA 19 names port 3,
     * which the card lacks; its send is refused, and a read shows the card's two ports alone.
     */
    @Test
    public void uplinkPortIsolationRefusesAPortTheCardLacks() throws Exception {
        GeneralConfigComponent page = tabPage(command(NE_23, "Uplink Port Settings"), 2656);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(0), 2, 2, "On");
        });
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("Port: 19/3 does not exist"));
        read(page);
        assertEquals(2, page.getTable(0).getRowCount());
    }

    /**
     * Uplink port properties of OLT-B (735): a row added after the two ports of GE-UP1 29 names port 3, which the card
     * lacks; its send is refused, and a read shows the card's two ports alone.
     */
    @Test
    public void uplinkPortPropertiesRefuseAPortTheCardLacks() throws Exception {
        GeneralConfigComponent page = command(2, "Uplink Port Properties");
        read(page);
        SwingUtilities.invokeAndWait(() -> UserSteps.button(page, "Add").doClick());
        assertEquals(3L, page.getTable(0).getModel().getValueAt(2, 0));
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("Port: 3 does not exist"));
        read(page);
        assertEquals(2, page.getTable(0).getRowCount());
    }
}
