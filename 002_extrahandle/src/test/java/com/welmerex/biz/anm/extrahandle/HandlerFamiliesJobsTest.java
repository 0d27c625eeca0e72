package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.serviceprofile.LanPortServiceProfileAction;
import com.welmerex.biz.anm.extrahandle.edfa.ResetDeviceExtrahandle;
import com.welmerex.biz.anm.extrahandle.lldp.LLDPTimeParameterExtraHandle;
import com.welmerex.biz.anm.extrahandle.ntp.NTPProtocolAuthConfigExtraHandle;
import com.welmerex.biz.anm.extrahandle.reliabilitycfg.UplinkedCardProtectExtraHandle;
import com.welmerex.biz.anm.extrahandle.snmptrap.SnmpTrapReceiverIpExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * The extra handle families as a user meets them: a command of the NE frame's business tree opens the
 * config page, the page's handle prepares it, and edits and sends go through the handle.
 */
public class HandlerFamiliesJobsTest extends AdminSession {

    private static final int OLT = 1;

    /** The MSAN of the stand-in's network (NE type 300, the AN5220 series). */
    private static final int MSAN = 5;

    /** The optical amplifier of the stand-in's network (NE type 9000). */
    private static final int EDFA = 34;

    /** cfg/an5220, MSAN fan speed (5644): the manual speed is edited in manual mode only. */
    @Test
    public void msanFanSpeedIsEditableInManualModeOnly() throws Exception {
        GeneralConfigComponent page = command(MSAN, "Fan Speed");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 1, "Manual", "Auto", 2));
    }

    /** cfg/an500604p4, bandwidth alarm threshold (5773): each enable switch unlocks the two thresholds after it. */
    @Test
    public void bandwidthAlarmThresholdsAreEditableWhileTheirLevelIsEnabled() throws Exception {
        JTable table = command(OLT, "Bandwidth Alarm Threshold").getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 6, "Enable", "Disable", 7));
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 12, "Enable", "Disable", 14));
    }

    /**
     * cmcc, PTP port basic configuration (10074) of OLT-B (OLT-A's type takes the an600017 handler): a slot and port
     * pair already on the page (the ports of its uplink card in slot 5) is refused.
     */
    @Test
    public void ptpPortTakenTwiceIsRefused() throws Exception {
        GeneralConfigComponent page = command(2, "PTP Port Basic Configuration");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 1, 1, "1"));
        UserSteps.waitFor(() -> messages(page).contains("Rows 2 and 1 have the same Slot, Port: 5, 1."));
    }

    /** data, anti-spoofing by VLAN (6280): the VLAN is kept, and ARP anti-spoofing off takes IP anti-spoofing off. */
    @Test
    public void arpAntiSpoofingOffTurnsIpAntiSpoofingOff() throws Exception {
        JTable table = command(OLT, "Anti-spoofing Switch by VLAN").getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(table.isCellEditable(0, 0));
            assertEquals(1L, table.getModel().getValueAt(0, 1));
            edit(table, 0, 2, "Disable");
            assertEquals(0L, ((Number) table.getModel().getValueAt(0, 1)).longValue());
        });
    }

    /**
     * edfa, power supplies of EDFA-I (18005): a threshold of a decimal column that has no range is edited in its
     * editor, and once sent the supply's voltage alarm state (its 220.0 V above the new high threshold) is High.
     */
    @Test
    public void thresholdWithoutRangeIsEditedAndTheAlarmFollows() throws Exception {
        GeneralConfigComponent page = command(EDFA, "Power Supplies");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 6, "200.0"));
        sendThenRead(page);
        assertEquals(2L, UserSteps.waitFor(() -> page.getTable(0).getModel().getValueAt(0, 4)));
    }

    /** edfa, COM output ports of EDFA-I (18009): an alarm enable whose editor is closed unchosen is sent as its number. */
    @Test
    public void alarmEnableLeftUnchosenIsSentAsItsNumber() throws Exception {
        GeneralConfigComponent page = command(EDFA, "COM Output Ports");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(table.editCellAt(0, 3));
            table.getCellEditor().cancelCellEditing();
        });
        sendThenRead(page);
        assertEquals(15L, table.getModel().getValueAt(0, 3));
    }

    /** edfa, reset device (18010): a reset without a reset type is not sent. */
    @Test
    public void resetWithoutTypeIsNotSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "Reset Device");
        refusedOnSend(page, ResourceManager.getMessage(ResetDeviceExtrahandle.class, "selectResetTpye"));
    }

    /**
     * fan, fan information (18006): the speed the device gives in tenths (OLT-A's fan 1, 3000 rpm) is shown with its
     * decimal.
     */
    @Test
    public void fanSpeedIsShownFromTenths() throws Exception {
        JTable table = command(OLT, "Fan Information").getTable(0);
        assertEquals("3000.0", UserSteps.waitFor(() -> table.getModel().getValueAt(0, 1)));
    }

    /** poe, PoE of an ONU (15779, the business window of an ONU of no capability set): the ports offered
     * are the LAN ports of the ONU's type, one row each. */
    @Test
    public void onuPoeOffersTheLanPortsOfItsType() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5101);
        GeneralConfigComponent page = command(UserSteps.waitFor(() -> (BizBaseTopComponent) NmWindowManager.getDefault()
                .openNmFrame(onu.getNeId()).openRemoteBizTab(onu)), "PoE Configuration");
        List<String> ports = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(1, 0).getCellModel()).getItems()) {
            ports.add(((SelectItem) item).getName());
        }
        assertEquals(Arrays.asList("LAN1", "LAN2"), ports);
        assertEquals(2, page.getPageElement().getTableElement(1).getMaxrows());
    }

    /** lldp, LLDP time parameters (10042): an interval below four times the delay is not sent. */
    @Test
    public void lldpIntervalBelowFourDelaysIsNotSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "LLDP Time Parameters");
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 0, "30");
            edit(page.getTable(0), 0, 1, "8");
        });
        refusedOnSend(page, ResourceManager.getMessage(LLDPTimeParameterExtraHandle.class, "timeErro"));
    }

    /** globeconfig, clock restore mode (3010): the slots offered are those of the two ranges 1-8 and 11-18. */
    @Test
    public void clockRestoreModeOffersTheClockSlots() throws Exception {
        GeneralConfigComponent page = command(OLT, "Clock Restore Mode");
        List<Object> slots = new ArrayList<Object>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 0).getCellModel()).getItems()) {
            slots.add(((SelectItem) item).getName());
        }
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "11", "12", "13", "14", "15", "16", "17", "18"),
                slots);
    }

    /** igmp, IGMP protocol packet limit (10005): the rate is read-only while the limit is disabled. */
    @Test
    public void igmpPacketRateIsEditableWhileTheLimitIsEnabled() throws Exception {
        JTable table = command(OLT, "IGMP Protocol Packet Limit").getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 0, "Enable", "Disable", 1));
    }

    /** ntp, NTP authentication keys (6203): an MD5 key longer than 16 characters is refused as typed, not kept. */
    @Test
    public void ntpMd5KeyLongerThanSixteenIsRefused() throws Exception {
        GeneralConfigComponent page = command(OLT, "NTP Authentication Keys");
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 3, "0123456789abcdefg"));
        String tooLong = ResourceManager.getMessage(NTPProtocolAuthConfigExtraHandle.class, "keyStringLengthError")
                .replace("{row}", "1");
        UserSteps.waitFor(() -> messages(page).contains(tooLong));
        assertFalse("0123456789abcdefg".equals(page.getTable(0).getModel().getValueAt(0, 3)));
    }

    /** onu/remote, ONU encryption (0x32C, an ONU's business window): the key update time is edited only while encryption is on. */
    @Test
    public void onuKeyUpdateTimeIsEditableWhileEncrypting() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        JTable table = command(UserSteps.waitFor(() -> (BizBaseTopComponent) NmWindowManager.getDefault()
                .openNmFrame(OLT).openRemoteBizTab(onu)), "ONU Encryption").getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 3, "Enable", "Disable", 4));
    }

    /** reliabilitycfg, uplink card protection (1280): a sent change is followed by the handle's notice. */
    @Test
    public void uplinkCardProtectionSentIsNoticed() throws Exception {
        GeneralConfigComponent page = command(OLT, "Uplink Card Protection");
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 0, "Enable");
        });
        ConfigPages.send(page);
        String notice = ResourceManager.getMessage(UplinkedCardProtectExtraHandle.class, "messageInfo");
        UserSteps.waitFor(() -> messages(page).contains(notice));
    }

    /** serviceprofile, ONU type capability binding (19021): the profile names offered are the NE's capability profiles. */
    @Test
    public void capabilityBindingOffersTheNesProfiles() throws Exception {
        GeneralConfigComponent page = command(OLT, "ONU Type Capability Profile Binding");
        List<String> names = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 2).getCellModel()).getItems()) {
            names.add(((SelectItem) item).getName());
        }
        assertEquals(Arrays.asList("cap-hgu", "cap-sfu"), names);
    }

    /** serviceprofile, LAN port service profile binding (19023): the profile names offered are the NE's LAN port service profiles. */
    @Test
    public void lanProfileBindingOffersTheLanServiceProfiles() throws Exception {
        GeneralConfigComponent profiles = (GeneralConfigComponent) UserSteps.neFrameTab(UserSteps.ne(OLT),
                LanPortServiceProfileAction.class);
        UserSteps.waitFor(() -> enabled(profiles, "Add"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(profiles, "Add").doClick();
            edit(profiles.getTable(0), 0, 1, "lan-p1");
            profiles.getTable(0).changeSelection(0, 0, false, false);
            profiles.setSelectTable(1);
            UserSteps.button(profiles, "Add").doClick();
            profiles.getTable(0).clearSelection();
        });
        sendThenRead(profiles);
        GeneralConfigComponent page = command(OLT, "LAN Port Service Profile Binding");
        List<String> names = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 2).getCellModel()).getItems()) {
            names.add(((SelectItem) item).getName());
        }
        assertEquals(Arrays.asList("lan-p1"), names);
    }

    /** snmptrap, trap receivers (10141): receivers read are kept by address, and a fifth enabled one is not sent. */
    @Test
    public void fifthEnabledTrapReceiverIsNotSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "SNMP Trap Receiver Hosts");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(table.isCellEditable(4, 0));
            edit(table, 4, 4, "Enable");
        });
        refusedOnSend(page, ResourceManager.getMessage(SnmpTrapReceiverIpExtraHandle.class, "trapErrorMessage"));
    }

    /** otdr, remote device management (4469): its rows are neither added nor deleted. */
    @Test
    public void remoteDeviceManagementAddsAndDeletesNoRows() throws Exception {
        GeneralConfigComponent page = command(OLT, "Remote Device Management");
        List<OperationType> operations = page.getPageElement().getOperations();
        assertFalse(operations.contains(OperationType.ADD));
        assertFalse(operations.contains(OperationType.DELETE));
        assertTrue(operations.contains(OperationType.WRITE_DEVICE));
        assertFalse(enabled(page, "Add"));
    }

    /** statusrecall, performance sort switch (3110): its rows are added but not deleted. */
    @Test
    public void performanceSortSwitchRowsAreNotDeleted() throws Exception {
        GeneralConfigComponent page = command(OLT, "Performance Sort Switch");
        List<OperationType> operations = page.getPageElement().getOperations();
        assertFalse(operations.contains(OperationType.DELETE));
        assertTrue(operations.contains(OperationType.ADD));
    }

    /** testfunction, loopback detection (4228): the VLAN is kept for the one-VLAN mode only, else cleared. */
    @Test
    public void loopbackVlanIsClearedOutsideTheOneVlanMode() throws Exception {
        JTable table = command(OLT, "Loopback Detection").getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 3, "All VLANs");
            assertFalse(table.isCellEditable(0, 4));
            assertNull(table.getModel().getValueAt(0, 4));
            edit(table, 0, 3, "One VLAN");
            assertTrue(table.isCellEditable(0, 4));
        });
    }

    /** voice/an3300, C channel of an MSAN (858): an unused channel has no time slot or logical id to edit. */
    @Test
    public void unusedCChannelLocksItsTimeSlot() throws Exception {
        JTable table = command(MSAN, "C Channel").getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 2, "Primary", "Unused", 3));
        SwingUtilities.invokeAndWait(() -> assertFalse(table.isCellEditable(0, 4)));
    }

    /** testfunction, pre-authorisation account test (1865): an enabled console user's account passes; a wrong one fails. */
    @Test
    public void accountTestPassesAConsoleUsersAccountOnly() throws Exception {
        held(OLT, OLT, 5330, "ops", "pw1", 0L, 0L, 1L);
        GeneralConfigComponent page = command(OLT, "Pre-authorisation Account Test");
        JTable table = page.getTable(0);
        List<Object> results = new ArrayList<Object>();
        for (String password : new String[] {"pw1", "pw2"}) {
            SwingUtilities.invokeAndWait(() -> {
                edit(table, 0, 1, "ops");
                edit(table, 0, 2, password);
            });
            sendAndReadBack(page);
            results.add(table.getModel().getValueAt(0, 3));
        }
        assertEquals(Arrays.asList(1L, 2L), results);
    }

    /** Adds a row to the page's port table (1) with Add; the new row is the table's last. */
    private static void addPort(GeneralConfigComponent page) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
        });
    }

    /**
     * lldp, LLDP basic properties (10041) of OLT-A: a card offers the ports that Port Role (5391) made uplink (slot 9's
     * ports 1 and 2, not its downlink port 3); two are added and read back.
     */
    @Test
    public void lldpPortsAddedAreReadBack() throws Exception {
        GeneralConfigComponent roles = command(OLT, "Port Role");
        JTable table = roles.getTable(0);
        for (int row = 0; row < 3; row++) {
            int added = row;
            SwingUtilities.invokeAndWait(UserSteps.button(roles, "Add")::doClick);
            SwingUtilities.invokeAndWait(() -> {
                edit(table, added, 0, "9");
                edit(table, added, 1, String.valueOf(added + 1));
                edit(table, added, 3, added < 2 ? "Uplink" : "Downlink");
            });
        }
        sendThenRead(roles);
        GeneralConfigComponent page = command(OLT, "LLDP Basic Properties");
        JTable ports = page.getTable(1);
        for (int row = 0; row < 2; row++) {
            int added = row;
            addPort(page);
            SwingUtilities.invokeAndWait(() -> {
                edit(ports, added, 0, "9");
                JComboBox<?> offered = (JComboBox<?>) ports.getCellEditor(added, 1)
                        .getTableCellEditorComponent(ports, null, false, added, 1);
                assertEquals(2, offered.getItemCount());
                edit(ports, added, 1, String.valueOf(added + 1));
            });
        }
        sendAndReadBack(page);
        assertEquals(Arrays.asList(Arrays.asList(9L, 1L), Arrays.asList(9L, 2L)), Arrays.asList(row(ports, 0), row(ports, 1)));
    }

    /**
     * lldp, LLDP basic properties (10041) of OLT-A: the port table holds a port once, however often it is sent, and a
     * row of the GE-UP4 card without a port is refused.
     */
    @Test
    public void lldpPortIsHeldOnceAndMustBeOneOfTheCard() throws Exception {
        GeneralConfigComponent roles = command(OLT, "Port Role");
        JTable table = roles.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(roles, "Add").doClick();
            int added = table.getRowCount() - 1;
            edit(table, added, 0, "9");
            edit(table, added, 1, "1");
            edit(table, added, 3, "Uplink");
        });
        sendThenRead(roles);
        GeneralConfigComponent page = command(OLT, "LLDP Basic Properties");
        JTable ports = page.getTable(1);
        int held = ports.getRowCount();
        for (int row = held; row < held + 2; row++) {
            int added = row;
            addPort(page);
            SwingUtilities.invokeAndWait(() -> {
                edit(ports, added, 0, "9");
                edit(ports, added, 1, "1");
            });
        }
        sendAndReadBack(page);
        List<List<Object>> rows = new ArrayList<List<Object>>();
        for (int row = 0; row < ports.getRowCount(); row++) {
            rows.add(row(ports, row));
        }
        assertEquals(1, rows.stream().filter(Arrays.asList(9L, 1L)::equals).count());
        addPort(page);
        SwingUtilities.invokeAndWait(() -> edit(ports, ports.getRowCount() - 1, 0, "9"));
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("Port: 9/0 does not exist"));
    }

    /** lldp, ONU LLDP basic properties (15775) of ONU-A1: a row per LAN port, up to its four, is added and read back. */
    @Test
    public void onuLldpTakesARowPerLanPort() throws Exception {
        GeneralConfigComponent page = onuCommand(5001, "ONU LLDP Basic Properties");
        for (int row = 0; row < 4; row++) {
            addPort(page);
        }
        SwingUtilities.invokeAndWait(() -> assertFalse(enabled(page, "Add")));
        sendAndReadBack(page);
        List<Object> lans = new ArrayList<Object>();
        for (int row = 0; row < page.getTable(1).getRowCount(); row++) {
            lans.add(page.getTable(1).getModel().getValueAt(row, 0));
        }
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), lans);
    }

    /**
     * lldp, LLDP local information (10043) of OLT-A: it tells its capabilities (bridge, router, an OLT, and telephone, its
     * voice card BROA-32 11) and the ports its agent runs on (GE-UP8 10's port 2, linked to OLT-B), in the bytes its
     * detail dialogs read.
     */
    @Test
    public void lldpLocalInformationTellsCapabilitiesAndPorts() throws Exception {
        JTable table = command(OLT, "LLDP Local Information").getTable(0);
        assertEquals("[0, 3, 0, 2, 0, 4, 0, 5]", Arrays.toString((byte[]) table.getModel().getValueAt(0, 5)));
        assertTrue(new String((byte[]) table.getModel().getValueAt(0, 10), StandardCharsets.UTF_8).contains("10/2"));
    }

    /** lldp, LLDP local information (10043) of OLT-A: the capabilities cell shows what its detail dialog reads, not the bytes. */
    @Test
    public void lldpCapabilitiesCellShowsItsEntries() throws Exception {
        JTable table = command(OLT, "LLDP Local Information").getTable(0);
        SwingUtilities.invokeAndWait(() -> assertEquals("3 entries",
                ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(0, 5), 0, 5)).getText()));
    }
}
