package com.welmerex.biz.anm.extrahandle.data;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.extrahandle.cfg.OltGeographicInfoConfigExtraHandle;
import com.welmerex.biz.anm.extrahandle.data.an50061516.MACAddressBindExtraHandle;
import com.welmerex.biz.anm.extrahandle.data.an500620.EthernetQueueScheduleHandler;
import com.welmerex.biz.anm.extrahandle.data.an500620.FlowPolicyAN550620Handle;
import com.welmerex.biz.anm.extrahandle.data.an500620.ManageServerACLExtraHandle;
import com.welmerex.biz.anm.extrahandle.data.an500620.SCUSerialPortVlanHandler;
import com.welmerex.biz.anm.extrahandle.data.an5516.EncapsulationConfigExtraHandle;
import com.welmerex.biz.anm.extrahandle.data.an5516.MLDPrejoinGroupsExtraHandle;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * The pages of the data handler families (extrahandle/data and its sub-packages) as a user meets them: a command of
 * the NE's business window opens the page, the family's handler acts on what is typed, and what is sent is read back.
 */
public class DataFamilyPagesTest extends AdminSession {

    /** OLT-A, of the AN5516 series (type 253). */
    private static final int OLT_A = 1;

    /** OLT-B, of the second OLT series (type 99, the 5116 handles). */
    private static final int OLT_B = 2;

    /** MDU-G, of the AN5006-20 family (type 222). */
    private static final int MDU_G = 32;

    /** MDU-E, an AN5006-15/16 MDU (type 107). */
    private static final int MDU_E = 30;

    /** Adds a row with the Add button; gives its index. */
    private static int addRow(GeneralConfigComponent page) throws Exception {
        int before = page.getTable(0).getRowCount();
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        return UserSteps.waitFor(() -> page.getTable(0).getRowCount() > before ? before : null);
    }

    /**
     * Sends the whole page, then reads it from the device, each once the last is done; a question the page asks first
     * (which rows to send, or whether to) is answered with OK or Yes.
     */
    private static void sendAndRead(GeneralConfigComponent page) throws Exception {
        SwingUtilities.invokeAndWait(() -> page.getTable(0).clearSelection());
        for (String label : new String[] {SEND, "Read from Device"}) {
            String done = label + "\\[[^\\]]*\\] succeeded";
            int before = messages(page).split(done, -1).length;
            List<Window> open = Arrays.asList(Window.getWindows());
            SwingUtilities.invokeLater(UserSteps.button(page, label)::doClick);
            UserSteps.waitFor(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !open.contains(w)) {
                        AbstractButton ok = UserSteps.button(w, "OK");
                        ok = ok != null ? ok : UserSteps.button(w, "Yes");
                        if (ok != null) {
                            ok.doClick();
                        }
                    }
                }
                return messages(page).split(done, -1).length > before;
            });
        }
    }

    private static List<Object> choices(GeneralConfigComponent page, int table, int col) {
        List<Object> values = new ArrayList<Object>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(table, col).getCellModel())
                .getItems()) {
            values.add(item);
        }
        return values;
    }

    /**
     * data/an50061516, MAC address binding (701) of MDU-E: the slots offered are the line cards' 11-14; a second
     * binding of the same slot, port and PVC is not sent, one of another port is, and both are read back.
     */
    @Test
    public void macBindingOfAPortTwiceIsRefused() throws Exception {
        GeneralConfigComponent page = command(MDU_E, "MAC Address Binding");
        assertEquals(Arrays.asList(11, 12, 13, 14), choices(page, 0, 3));
        addRow(page);
        int second = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, second, 0, "2"));
        refusedOnSend(page, String.format(ResourceManager.getMessage(MACAddressBindExtraHandle.class, "slotPortPvcSame"),
                2));
        SwingUtilities.invokeAndWait(() -> edit(table, second, 4, "7"));
        sendAndRead(page);
        assertEquals(Arrays.asList(1L, 7L), Arrays.asList(table.getModel().getValueAt(0, 4),
                table.getModel().getValueAt(1, 4)));
    }

    /**
     * ONU bandwidth configuration (3458) of OLT-A, whose ONU configuration (0x7180) takes service profiles and GPON
     * bandwidth profiles: both profile columns show, the first offering the NE's service profiles; the profiles given
     * to ONUs 3/1/1 and 3/1/2 are sent and read back.
     */
    @Test
    public void onuBandwidthShowsTheProfilesTheNeTakes() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "ONU Bandwidth Configuration");
        JTable table = page.getTable(0);
        List<Object> shown = new ArrayList<Object>();
        for (int col = 5; col < table.getColumnCount(); col++) {
            shown.add(table.getColumnName(col));
        }
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 6).getCellModel()).getItems()) {
            shown.add(item.toString());
        }
        read(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 5, "voice");
            edit(table, 1, 5, "internet");
        });
        sendAndReadBack(page);
        shown.add(Arrays.asList(row(table, 0).subList(0, 3), table.getModel().getValueAt(0, 6),
                table.getModel().getValueAt(1, 6)));
        assertEquals(Arrays.asList("Bandwidth profile", "GPON bandwidth profile", "", "internet", "voice", "iptv",
                Arrays.asList(Arrays.asList(3L, 1L, 1L), 2L, 1L)), shown);
    }

    /**
     * data/an5516, PON differential distance (5808) of OLT-A's GPON-8 (business window of the board): the board's own
     * eight PON ports are its rows; a minimum typed above the maximum is refused in words and taken back; otherwise the
     * handler works out the differential distance as the minimum is typed, which is sent and read back on PON 2.
     */
    @Test
    public void ponMinimumDistanceAboveTheMaximumIsRefused() throws Exception {
        GeneralConfigComponent page = boardCommand(OLT_A, 3, "PON Differential Distance");
        JTable table = page.getTable(0);
        assertEquals(8, table.getRowCount());
        assertEquals(Arrays.asList(3L, 2L), row(table, 1).subList(0, 2));
        int row = 1;
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 3, "10");
            edit(table, row, 5, "15");
        });
        UserSteps.waitFor(() -> messages(page).contains("Row 2: the minimum distance must not exceed the maximum distance."));
        assertEquals(0L, ((Number) table.getModel().getValueAt(row, 5)).longValue());
        SwingUtilities.invokeAndWait(() -> edit(table, row, 5, "4"));
        assertEquals(6L, ((Number) table.getModel().getValueAt(row, 4)).longValue());
        sendAndRead(page);
        List<Long> distances = new ArrayList<Long>();
        for (int col = 3; col <= 5; col++) {
            distances.add(((Number) table.getModel().getValueAt(row, col)).longValue());
        }
        assertEquals(Arrays.asList(10L, 6L, 4L), distances);
    }

    /**
     * data/an5516, port binding profiles of OLT-A: the command's tab of the ports' profile list (2318,
     * MSANPortBindingProfileExtraHandle) offers the NE's profiles of 2119 by name; a port added by slot and port (OLT-A
     * has no xDSL card) with one is sent and read back.
     */
    @Test
    public void portProfileListBindingTakesTheNesProfiles() throws Exception {
        GeneralConfigComponent page = tabPage(command(OLT_A, "Port Binding Profiles"), 2318);
        int row = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 0, "9");
            edit(table, row, 1, "2");
            edit(table, row, 6, "default");
        });
        sendAndRead(page);
        assertEquals("[9, 2, 1]", String.valueOf(Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 1), table.getModel().getValueAt(0, 6))));
    }

    /**
     * data/an5516, GPON port profiles of OLT-A (3166): the command's tab of their binding (3167,
     * MSANPortBindingProfileExtraHandle) lists the NE's PON ports and offers the profiles by name; one bound to a port is
     * sent and read back.
     */
    @Test
    public void gponPortProfileBoundToAPonPortIsReadBack() throws Exception {
        GeneralConfigComponent page = tabPage(command(OLT_A, "GPON Port Profiles"), 3167);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 6, "default"));
        sendAndRead(page);
        assertEquals("[3, 2, 1]", String.valueOf(Arrays.asList(table.getModel().getValueAt(1, 0),
                table.getModel().getValueAt(1, 1), table.getModel().getValueAt(1, 6))));
    }

    /**
     * data/an500620, SCU serial port VLANs (4179) of MDU-G: a start VLAN above the end is refused as typed (the start
     * stays); a range is sent, with no service ID given it goes as 65535, and both are read back.
     */
    @Test
    public void serialPortVlanStartAboveTheEndIsRefused() throws Exception {
        GeneralConfigComponent page = command(MDU_G, "SCU Serial Port VLAN");
        int row = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 2, "300");
            edit(table, row, 1, "400");
        });
        UserSteps.waitFor(() -> messages(page).contains(ResourceManager.getMessage(SCUSerialPortVlanHandler.class,
                "startVlanCannotGreaterThanEndValn").replace("{param1}", "1")));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1L, table.getModel().getValueAt(row, 1));
            edit(table, row, 1, "200");
        });
        sendAndRead(page);
        assertEquals(Arrays.asList(65535L, 200L, 300L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 1), table.getModel().getValueAt(0, 2)));
    }

    /** data/an500620, voice service type (1224) of MDU-G: the send first asks in words, under the default title. */
    @Test
    public void voiceServiceTypeSendAsksInWords() throws Exception {
        GeneralConfigComponent page = command(MDU_G, "Voice Service Type");
        JDialog asked = UserSteps.dialogOf(UserSteps.button(UserSteps.dialogOf(UserSteps.button(page, SEND)), "OK"));
        assertEquals(Arrays.asList(UIManager.getString("OptionPane.titleText"), "Changing the voice service type affects"
                + " the voice services of the device. Send it anyway?"), Arrays.asList(asked.getTitle(),
                UserSteps.find(asked, JOptionPane.class).getMessage()));
        SwingUtilities.invokeAndWait(UserSteps.button(asked, "Cancel")::doClick);
    }

    /**
     * data, packet rate control profiles (3356) of OLT-A: a new profile's broadcast limit, on from the start, is not
     * sent without its rate; with one it is, and the profile and its rate are read back.
     */
    @Test
    public void rateControlProfileLimitWithoutRateIsRefused() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "Packet Rate Control Profile");
        int row = addRow(page);
        String noRate = ResourceManager.getBundle(PacketRateCtrlProfileExtraHandle.class).getString("speedLimitNotNull")
                .replace("{param1}", String.valueOf(row + 1)).replace("{param2}", "1");
        refusedOnSend(page, noRate);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(row, row));
        JTable types = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 3 ? page.getTable(1) : null);
        SwingUtilities.invokeAndWait(() -> edit(types, 0, 2, "2000"));
        sendAndRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(row, row));
        assertEquals(2000L, UserSteps.waitFor(() -> page.getTable(1).getModel().getValueAt(0, 2)));
    }

    /**
     * data, ONU data service (3796) of OLT-B, its 5116 handle: Add Items on two LAN ports of ONU-B1 gives a flow each,
     * with the templates the NE takes as columns; a flow without its service model is not sent, with one it is, and
     * the device holds each flow with the model in its template rows.
     */
    @Test
    public void dataServiceFlowsOfChosenPortsAreSentWithTheirTemplates() throws Exception {
        GeneralConfigComponent models = command(OLT_B, "Service Model Profile");
        int model = addRow(models);
        SwingUtilities.invokeAndWait(() -> edit(models.getTable(0), model, 1, "internet"));
        sendThenRead(models);
        GeneralConfigComponent page = command(OLT_B, "ONU Data Service");
        SwingUtilities.invokeLater(UserSteps.button(page, "Add Items")::doClick);
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
            }
            // the LAN ports of the first ONU (ONU-B1)
            for (int r = 0, seen = 0; r < tree.getRowCount() && seen < 2; r++) {
                if (tree.getPathForRow(r).getLastPathComponent().toString().startsWith("LAN")) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(r));
                    seen++;
                }
            }
            UserSteps.button(objects, "OK").doClick();
        });
        JTable flows = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 2 ? page.getTable(0) : null);
        int col = UserSteps.waitFor(() -> {
            for (int c = 0; c < flows.getColumnCount(); c++) {
                if (flows.getColumnName(c).equals(ResourceManager.getMessage(page.getConfigController()
                        .getExtraHandler().getClass(), "serviceModel"))) {
                    return c;
                }
            }
            return null;
        });
        refusedOnSend(page, ResourceManager.getMessage(page.getConfigController().getExtraHandler().getClass(),
                "serviceModeNotNull").replace("{param}", "1"));
        SwingUtilities.invokeAndWait(() -> {
            edit(flows, 0, col, "internet");
            edit(flows, 1, col, "internet");
        });
        send(page);
        List<Object> templates = UserSteps.waitFor(() -> {
            PageDataBean held = held(page);
            List<Object> got = new ArrayList<Object>();
            for (int r = 0; r < held.getTableData(0).getRowCount(); r++) {
                NodeDataBean template = held.getTableData(0).getNodeData(r).getFirstLoopNode().getChildAt(1);
                got.add(held.getTableData(0).getNodeData(r, 3).getValue() + ":" + template.getChildAt(0).getValue()
                        + "/" + template.getChildAt(1).getValue());
            }
            return got.size() == 2 ? got : null;
        });
        assertEquals(Arrays.asList("1:3/1", "2:3/1"), templates);
    }

    /**
     * data, ONU LAN port profile binding (3795) of OLT-A: Add gives the row the handle builds, with a row for each
     * LAN port template the NE takes, and a binding of an ONU port is sent with them.
     */
    @Test
    public void lanPortProfileBindingIsSentWithItsTemplateRows() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "ONU LAN Port Profile Binding");
        int row = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 0, "3");
            edit(table, row, 1, "1");
            edit(table, row, 2, "1");
            edit(table, row, 3, "2");
        });
        sendAndRead(page);
        NodeDataBean held = UserSteps.waitFor(() -> held(page).getTableData(0).getNodeData().getNodes().stream()
                .filter(r -> Long.valueOf(1).equals(r.getChildAt(2).getValue())).findFirst().orElse(null));
        assertEquals(Arrays.asList(3L, 1L, 1L, 2L, 2), Arrays.asList(held.getChildAt(0).getValue(),
                held.getChildAt(1).getValue(), held.getChildAt(2).getValue(), held.getChildAt(3).getValue(),
                held.getFirstLoopNode().getChildCount()));
    }

    /**
     * data, ONU LAN port profile binding (3795) of OLT-S: a binding held without template rows does not keep the
     * bindings after it from showing their profile.
     */
    @Test
    public void lanPortBindingAfterOneWithoutTemplatesShowsItsProfile() throws Exception {
        ConfigPages.held(90, 90, 3795, 3L, 1L, 4L, 1L, 0L, 1L, 0L, 0L, 0L, Arrays.asList());
        ConfigPages.held(90, 90, 3795, 3L, 1L, 4L, 2L, 0L, 1L, 0L, 0L, 2L, Arrays.asList(Arrays.asList(1L, 7L),
                Arrays.asList(2L, 65535L)));
        GeneralConfigComponent page = command(90, "ONU LAN Port Profile Binding");
        JTable table = page.getTable(0);
        int profile = table.getColumnModel().getColumnIndex("Port rate limit profile");
        List<Object> shown = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                shown.add(table.getValueAt(r, 3) + ":" + table.getValueAt(r, profile));
            }
        });
        assertTrue(shown.toString(), shown.contains("2:7"));
    }

    /** What the device holds for the page. */
    private static PageDataBean held(GeneralConfigComponent page) {
        PageDataBean data = new PageDataBean();
        Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                page.getBusinessBean(), data, false, new ConfigErrorMessage());
        return data;
    }

    /**
     * data, remote management (6910) of MDU-G (NE 22, type 115): once TR-069 is on, the inform interval is taken only
     * with periodic inform on (RemoteManageGlobalCfgExtraHandle locks it); the ACS, interval and middleware typed are
     * sent and read back.
     */
    @Test
    public void remoteManagementTakesTheIntervalWithPeriodicInformOnly() throws Exception {
        GeneralConfigComponent page = command(22, "Remote Management");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "Enable");
            assertFalse(table.isCellEditable(0, 5));
            edit(table, 0, 1, "http://10.0.22.8:7547/acs");
            edit(table, 0, 4, "Enable");
            edit(table, 0, 5, "600");
            edit(table, 0, 9, "Enable");
            edit(table, 0, 10, "10.0.22.9");
        });
        sendAndRead(page);
        assertEquals(Arrays.asList(1L, "http://10.0.22.8:7547/acs", 1L, 600L, 1L, "10.0.22.9"), Arrays.asList(
                table.getModel().getValueAt(0, 0), table.getModel().getValueAt(0, 1), table.getModel().getValueAt(0, 4),
                table.getModel().getValueAt(0, 5), table.getModel().getValueAt(0, 9), table.getModel().getValueAt(0, 10)));
    }

    /**
     * data, remote management (6910) of MDU-K (NE 87, type 115): read with TR-069 off, the columns after it are locked
     * from the start (RemoteManageGlobalCfgExtraHandle).
     */
    @Test
    public void remoteManagementReadWithTr069OffIsLocked() throws Exception {
        GeneralConfigComponent page = command(87, "Remote Management");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> assertEquals(Arrays.asList(0L, false),
                Arrays.asList(table.getModel().getValueAt(0, 0), table.isCellEditable(0, 1))));
    }

    /**
     * data, VEIP IP address binding (6281) of ONU-A2 (slot 3, PON 1, ONU 2 of OLT-A): two bindings typed; choosing
     * the static protocol drops the lease deadline and the all-zero MAC typed (VeipIpAddrBindingTableInfoExtraHandle);
     * both are sent and read back.
     */
    @Test
    public void veipStaticBindingDropsItsLeaseDeadline() throws Exception {
        GeneralConfigComponent page = onuCommand(5002, "VEIP IP Address Binding");
        JTable bindings = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
            edit(bindings, 0, 2, "10.1.0.5");
            edit(bindings, 0, 5, "2026-12-31 00:00:00");
            edit(bindings, 0, 4, "PPPoE");
            edit(bindings, 1, 2, "10.2.0.9");
            edit(bindings, 1, 5, "2026-12-31 00:00:00");
            edit(bindings, 1, 6, "00-00-00-00-00-00");
            edit(bindings, 1, 4, "Static");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(Arrays.asList(3L, 1L, 2L), "10.1.0.5", "2026-12-31 00:00:00", "10.2.0.9", "", ""),
                Arrays.asList(row(page.getTable(0), 0).subList(0, 3), bindings.getModel().getValueAt(0, 2),
                        bindings.getModel().getValueAt(0, 5), bindings.getModel().getValueAt(1, 2),
                        bindings.getModel().getValueAt(1, 5), bindings.getModel().getValueAt(1, 6)));
    }

    /** The values of the table's rows in those columns, as its model holds them. */
    private static List<List<Object>> columns(JTable table, int... cols) {
        List<List<Object>> rows = new ArrayList<List<Object>>();
        for (int r = 0; r < table.getRowCount(); r++) {
            List<Object> values = new ArrayList<Object>();
            for (int col : cols) {
                values.add(table.getModel().getValueAt(r, col));
            }
            rows.add(values);
        }
        return rows;
    }

    /**
     * onu/remote, ONU encryption (812) of ONU-A3 (slot 3, PON 2, ONU 1 of OLT-A): the page's row is ONU-A3's, which the
     * handle keeps locked while encryption is off; its key update time is sent and read back.
     */
    @Test
    public void onuEncryptionRowIsTheOnusOwn() throws Exception {
        GeneralConfigComponent page = onuCommand(5003, "ONU Encryption");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 3, "Enable", "Disable", 4));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 3, "Enable");
            edit(table, 0, 4, "45");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(Arrays.asList(3L, 2L, 1L, 1L, 45L)), columns(table, 0, 1, 2, 3, 4));
    }

    /**
     * cfg, line card geographic information (10068, the second page of OLT-A's Geographic Information): a row per line
     * card, named by its type; two cards' places are sent and read back, a short area code is refused.
     */
    @Test
    public void lineCardGeographicInformationListsEachLineCard() throws Exception {
        BizBaseTopComponent local = UserSteps.waitFor(
                () -> (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(OLT_A).openLocalBizTab());
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(local, JTree.class), "Geographic Information"));
        TabbedContainer tabs = local.getTabbedContainer();
        GeneralConfigComponent page = UserSteps.waitFor(() -> {
            int selected = tabs.getSelectionModel().getSelectedIndex();
            Component pages = selected < 0 ? null : tabs.getModel().getTab(selected).getComponent();
            Component cards = pages instanceof JTabbedPane && ((JTabbedPane) pages).getTabCount() == 2
                    ? ((JTabbedPane) pages).getComponentAt(1) : null;
            return cards instanceof GeneralConfigComponent && messages((GeneralConfigComponent) cards).contains("succeeded")
                    ? (GeneralConfigComponent) cards : null;
        });
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(Arrays.asList(3L, "GPON-8"), Arrays.asList(4L, "GPON-8"), Arrays.asList(5L, "GPON-16"),
                Arrays.asList(7L, "GFOA-AGILE"), Arrays.asList(8L, "GFOA-AGILE"), Arrays.asList(11L, "BROA-32"),
                Arrays.asList(18L, "E1-63")), columns(table, 0, 1));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 7, "Wuhan");
            edit(table, 2, 7, "Xiaogan");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(Arrays.asList("Wuhan"), Arrays.asList("city"), Arrays.asList("Xiaogan"),
                Arrays.asList("city"), Arrays.asList("city"), Arrays.asList("city"), Arrays.asList("city")),
                columns(table, 7));
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 8, "4201"));
        refusedOnSend(page, ResourceManager.getMessage(OltGeographicInfoConfigExtraHandle.class, "msg.dataLengthError"));
    }

    /**
     * cfg/an5220, card temperature threshold (5742) of MSAN-D: a row per card (ADSL-32 3, POTS-32 4, MCU-B 5); the
     * POTS card's high threshold, editable in slots 1-6, is sent and read back.
     */
    @Test
    public void cardTemperatureThresholdListsEachCard() throws Exception {
        GeneralConfigComponent page = command(5, "Card Temperature Threshold");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(Arrays.asList("ADSL-32", 3L), Arrays.asList("POTS-32", 4L), Arrays.asList("MCU-B", 5L)),
                columns(table, 2, 3));
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 7, "66"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList(Arrays.asList(70L), Arrays.asList(66L), Arrays.asList(70L)), columns(table, 7));
    }

    /**
     * data, GPON bandwidth profiles (3212) of OLT-A: the bandwidths are shown in kbit/s, eight times what the device
     * holds; a maximum that is no multiple of 64 is refused, one that is is sent and read back.
     */
    @Test
    public void gponBandwidthProfileShowsEightTimesWhatIsHeld() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "GPON Bandwidth Profiles");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(0), 0, 1, "bw1");
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 3, "100");
        });
        assertTrue(messages(page).contains(ResourceManager.getMessage(ConfigBandWidthExtraHandle.class, "stepError")
                .replace("{param1}", "1")));
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(1), 0, 3, "512"));
        sendThenRead(page);
        assertEquals(512L, UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1
                ? page.getTable(1).getModel().getValueAt(0, 3) : null));
        assertEquals(64L, held(page).getTableData(0).getNodeData(0).getFirstLoopNode().getChildAt(0).getChildAt(3)
                .getValue());
    }

    /**
     * data, GPON bandwidth profiles (3212) of OLT-S: a profile whose second entry holds a maximum of no multiple of 64
     * is not sent, and its first entry still shows what is held.
     */
    @Test
    public void refusedBandwidthProfileKeepsItsFirstEntry() throws Exception {
        ConfigPages.held(90, 90, 3212, 1L, "bw9", 2L, Arrays.asList(Arrays.asList(1L, 0L, 0L, 64L),
                Arrays.asList(2L, 0L, 0L, 100L)));
        GeneralConfigComponent page = command(90, "GPON Bandwidth Profiles");
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 2 ? page : null);
        refusedOnSend(page, ResourceManager.getMessage(ConfigBandWidthExtraHandle.class, "stepError")
                .replace("{param1}", "2"));
        assertEquals(512L, page.getTable(1).getModel().getValueAt(0, 3));
    }

    /**
     * data/an5516, MLD pre-join groups (6909) of OLT-A: an end address below the start is refused; two groups are sent
     * and read back.
     */
    @Test
    public void mldPrejoinGroupsAreSentAndReadBack() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "MLD Pre-join Groups");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            address(table, 0, 1, "ff0e::0");
        });
        assertTrue(messages(page).contains(ResourceManager.getMessage(MLDPrejoinGroupsExtraHandle.class,
                "ipAddrValidateError").replace("{param}", "1")));
        SwingUtilities.invokeAndWait(() -> {
            address(table, 0, 1, "ff0e::10");
            UserSteps.button(page, "Add").doClick();
            address(table, 1, 1, "ff0e::1ff");
            address(table, 1, 0, "ff0e::100");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(Arrays.asList("IPv6;ff0e::1", "IPv6;ff0e::10"),
                Arrays.asList("IPv6;ff0e::100", "IPv6;ff0e::1ff")), UserSteps.waitFor(() -> table.getRowCount() == 2
                        ? columns(table, 0, 1) : null));
    }

    /**
     * data/an5516, MLD pre-join groups (6909) of OLT-S: a group whose source address was cleared is sent beside a group
     * with its source, and both are read back.
     */
    @Test
    public void mldPrejoinGroupWithItsSourceClearedIsSent() throws Exception {
        GeneralConfigComponent page = command(90, "MLD Pre-join Groups");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            address(table, 0, 1, "ff0e::10");
            UserSteps.button(page, "Add").doClick();
            address(table, 1, 1, "ff0e::1ff");
            address(table, 1, 0, "ff0e::100");
            address(table, 1, 2, "");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(Arrays.asList("IPv6;ff0e::1", "IPv6;2001:db8::1"), Arrays.asList("IPv6;ff0e::100", "")),
                UserSteps.waitFor(() -> table.getRowCount() == 2 ? columns(table, 0, 2) : null));
    }

    /**
     * data/an5516, encapsulation (5828) of OLT-A: an IP item takes the unicast source and destination typed, a
     * multicast destination refused; the item is sent and read back with both.
     */
    @Test
    public void encapsulationIpItemTakesTheUnicastAddressesTyped() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "Encapsulation");
        JTable items = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(items, 0, 1, "IP");
            address(items, 0, 3, "10.1.1.1");
            address(items, 0, 4, "224.0.0.5");
        });
        assertTrue(messages(page).contains(ResourceManager.getMessage(EncapsulationConfigExtraHandle.class,
                "destinationIpIsNotUnicast").replace("{row}", "1")));
        SwingUtilities.invokeAndWait(() -> address(items, 0, 4, "10.2.2.2"));
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(Arrays.asList("IPv4;10.1.1.1", "IPv4;10.2.2.2")),
                UserSteps.waitFor(() -> items.getRowCount() == 1 ? columns(items, 3, 4) : null));
    }

    /**
     * data/an500620, SHDSL M-pair (1955) of MDU-G (NE 22): the slot of its SHDSL card CP1 7 is offered, every fourth
     * port a main port and the next three its sub ports; two pairs, one with a sub port, are sent and read back.
     */
    @Test
    public void shdslMPairTakesTheSubPortsOfItsMainPort() throws Exception {
        GeneralConfigComponent page = command(22, "SHDSL M-pair");
        assertEquals(Arrays.asList(7), ((SelectCellModel) page.getPageElement().getFieldElement(0, 1).getCellModel())
                .getItems());
        JTable pairs = page.getTable(0);
        List<Object> subPorts = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
            edit(pairs, 0, 1, "7");
            edit(pairs, 0, 2, "1");
            edit(pairs, 1, 1, "7");
            edit(pairs, 1, 2, "5");
            pairs.changeSelection(1, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            subPorts.addAll(((SelectCellModel) ((PBNoramlTableModel) page.getTable(1).getModel()).getNodeDataAt(0, 0)
                    .getAtrribute().getCellModel()).getItems());
            edit(page.getTable(1), 0, 0, "7");
        });
        assertEquals(Arrays.asList(6, 7, 8), subPorts);
        sendAndReadBack(page);
        SwingUtilities.invokeAndWait(() -> pairs.changeSelection(1, 0, false, false));
        assertEquals(Arrays.asList(7L, 1L, 7L, 5L, 7L), UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1
                ? Arrays.asList(pairs.getModel().getValueAt(0, 1), pairs.getModel().getValueAt(0, 2),
                        pairs.getModel().getValueAt(1, 1), pairs.getModel().getValueAt(1, 2),
                        page.getTable(1).getModel().getValueAt(0, 0)) : null));
    }

    /**
     * data/an500620, SHDSL M-pair (1955) of NE 32 (type 222, its SHDSL card CP1 2): a sub port is added to a pair whose
     * main port is not chosen yet.
     */
    @Test
    public void shdslSubPortIsAddedBeforeTheMainPortIsChosen() throws Exception {
        GeneralConfigComponent page = command(MDU_G, "SHDSL M-pair");
        JTable pairs = page.getTable(0);
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(pairs, row, 1, "2");
            pairs.changeSelection(row, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
        });
        assertEquals(1, (int) UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1 ? 1 : null));
    }

    /**
     * data/an500620, Ethernet port (1687) of MDU-G (NE 22): auto-negotiation off unlocks speed and duplex (columns 8/9
     * of the handle); a port's 100M half duplex is sent and read back.
     */
    @Test
    public void ethernetPortSpeedIsSetWithAutoNegotiationOff() throws Exception {
        GeneralConfigComponent page = command(22, "Ethernet Port");
        JTable table = page.getTable(0);
        UserSteps.waitFor(() -> table.getRowCount() == 4 ? table : null);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 7, "Off");
            edit(table, 0, 8, "100M");
            edit(table, 0, 9, "Half");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(0L, 1L, 0L),
                UserSteps.waitFor(() -> table.getRowCount() == 4 ? columns(table, 7, 8, 9).get(0) : null));
    }

    /**
     * data/an500620, Ethernet port (1687) of MDU-G: the ports of its Ethernet cards (GE-UPA 5, GE-UPM 6), each linked 1
     * up and 2 down.
     */
    @Test
    public void ethernetPortsAreTheEthernetCardsPortsWithTheirLinks() throws Exception {
        JTable table = command(22, "Ethernet Port").getTable(0);
        assertEquals(Arrays.asList(Arrays.asList(5L, 1L, 1L), Arrays.asList(5L, 2L, 0L), Arrays.asList(6L, 1L, 1L),
                Arrays.asList(6L, 2L, 0L)), UserSteps.waitFor(() -> table.getRowCount() == 4 ? columns(table, 0, 1, 4) : null));
    }

    /**
     * data, Ethernet port properties (5523) of OLT-A: Read lists the ports of its Ethernet card GE-UP4 (slot 9) with
     * its type and name; port 3 offers the electrical interface mode only (column 13 of the handle); its row with
     * auto-negotiation off and 10M is sent and read back.
     */
    @Test
    public void ethernetPortPropertiesOfPortThreeAreElectrical() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "Ethernet Port Properties");
        JTable table = page.getTable(0);
        read(page);
        int[] modes = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            modes[0] = ((JComboBox<?>) table.getCellEditor(2, 13).getTableCellEditorComponent(table, null, false, 2, 13))
                    .getItemCount();
            edit(table, 2, 8, "Off");
            edit(table, 2, 9, "10M");
        });
        assertEquals(1, modes[0]);
        sendThenRead(page);
        assertEquals(Arrays.asList(Arrays.asList(9L, 9630L, "GE-UP4", 1L, 1L, 2L),
                Arrays.asList(9L, 9630L, "GE-UP4", 2L, 1L, 2L), Arrays.asList(9L, 9630L, "GE-UP4", 3L, 0L, 0L),
                Arrays.asList(9L, 9630L, "GE-UP4", 4L, 1L, 2L)),
                UserSteps.waitFor(() -> table.getRowCount() == 4 ? columns(table, 1, 2, 3, 4, 8, 9) : null));
    }

    /**
     * data/an5516, ONU RX power low detection (5761) of OLT-A: a PON port holds its three items, numbered; item 2's
     * detection with its thresholds is sent and read back.
     */
    @Test
    public void rxPowerLowDetectionItemsAreNumbered() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "ONU RX Power Low Detection");
        JTable items = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(Arrays.asList(1L), Arrays.asList(2L), Arrays.asList(3L)),
                UserSteps.waitFor(() -> items.getRowCount() == 3 ? columns(items, 0) : null));
        SwingUtilities.invokeAndWait(() -> {
            edit(items, 1, 2, "On");
            edit(items, 1, 3, "-30");
            edit(items, 1, 4, "-28");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(Arrays.asList(1L, 0L), Arrays.asList(2L, 1L), Arrays.asList(3L, 0L)),
                UserSteps.waitFor(() -> items.getRowCount() == 3 ? columns(items, 0, 2) : null));
    }

    /** data/an500620, MAC learning limit (2322) of MDU-G: a port's Max MACs above the handle's 1-16 is refused once read. */
    @Test
    public void macLearningLimitAboveSixteenIsRefused() throws Exception {
        GeneralConfigComponent page = command(MDU_G, "MAC Learning Limit");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(row, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
        });
        sendThenRead(page);
        JTable ports = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(row, 0, false, false));
        UserSteps.waitFor(() -> ports.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(ports.editCellAt(0, 2));
            ((JTextField) ports.getEditorComponent()).setText("17");
            assertFalse(ports.getCellEditor().stopCellEditing());
            ports.getCellEditor().cancelCellEditing();
        });
    }

    /**
     * data/an50061516, V5 interfaces of MDU-E (719, 720): a new interface holds its 2Ms numbered 1-16, read back once
     * sent; a 2M link holds the time slots 16, 15 and 31.
     */
    @Test
    public void v5InterfaceTwoMegabitLinksAreNumbered() throws Exception {
        GeneralConfigComponent page = command(MDU_E, "V5 Interfaces");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), row, 0, "v5a");
            page.getTable(0).changeSelection(row, 0, false, false);
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        JTable twoMs = page.getTable(1);
        assertEquals(Arrays.asList(1L, 16L), UserSteps.waitFor(() -> twoMs.getRowCount() == 16
                ? Arrays.asList(twoMs.getModel().getValueAt(0, 0), twoMs.getModel().getValueAt(15, 0)) : null));
        JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, page);
        GeneralConfigComponent links = UserSteps.all(tabs, GeneralConfigComponent.class).get(1);
        UserSteps.waitFor(() -> messages(links).contains("succeeded"));
        SwingUtilities.invokeAndWait(() -> links.getTable(0).changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(Arrays.asList(0L), Arrays.asList(1L), Arrays.asList(2L)),
                UserSteps.waitFor(() -> links.getTable(1).getRowCount() == 3 ? columns(links.getTable(1), 0) : null));
    }

    /**
     * data/an5516, SHDSL port configuration (5320) of OLT-A: the line parameters given to slot 4, port 1 are read back
     * under that port only.
     */
    @Test
    public void shdslLineParametersAreThePortsOwn() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "SHDSL Port Configuration");
        JTable ports = page.getTable(0);
        JTable lines = page.getTable(1);
        for (int port = 1; port <= 2; port++) {
            int row = addRow(page);
            String number = String.valueOf(port);
            SwingUtilities.invokeAndWait(() -> {
                edit(ports, row, 0, "4");
                edit(ports, row, 1, number);
            });
        }
        SwingUtilities.invokeAndWait(() -> {
            ports.changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(lines, 0, 1, "4-wire");
        });
        sendAndRead(page);
        SwingUtilities.invokeAndWait(() -> ports.changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(Arrays.asList(1L, 4L)), UserSteps.waitFor(() -> lines.getRowCount() == 1
                ? columns(lines, 0, 1) : null));
        SwingUtilities.invokeAndWait(() -> ports.changeSelection(1, 0, false, false));
        assertEquals(0, (int) UserSteps.waitFor(() -> lines.getRowCount() == 0 ? 0 : null));
    }

    /**
     * data/an500620, main board service VLAN (1911) of MDU-G's MCU (its business window): a service takes the MCU's
     * port, which the Port column offers beside the trunk groups, and is read back with it.
     */
    @Test
    public void mainBoardServiceVlanTakesThePortOfTheMcu() throws Exception {
        GeneralConfigComponent page = boardCommand(22, 1, "Main Board Service VLAN");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), row, 4, "MGE 1"));
        sendAndRead(page);
        assertEquals(1L, page.getTable(0).getModel().getValueAt(row, 4));
    }

    /**
     * data/an500620, main board GE ports (1913) of MDU-G's MCU (its business window): port 1 of the MCU keeps
     * auto-negotiation, speed and duplex locked (columns 7-9 of the handle); its MTU is sent and read back.
     */
    @Test
    public void mainBoardPortMtuIsSentWhileItsSpeedStaysLocked() throws Exception {
        GeneralConfigComponent page = boardCommand(22, 1, "Main Board GE Ports");
        JTable table = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 4 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(table.isCellEditable(0, 8));
            edit(table, 0, 10, "2000");
        });
        sendThenRead(page);
        assertEquals(2000L, UserSteps.waitFor(() -> table.getModel().getValueAt(0, 10)));
    }

    /**
     * data/an500620, main board GE ports (1913): port 1 of MDU-G's MCU-M 1, which no uplink links (network.txt), reads
     * its link down.
     */
    @Test
    public void mainBoardPortWithNoUplinkReadsItsLinkDown() throws Exception {
        GeneralConfigComponent page = boardCommand(22, 1, "Main Board GE Ports");
        JTable table = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 4 ? page.getTable(0) : null);
        assertEquals(Arrays.asList(1L, 1L, 0L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 1), table.getModel().getValueAt(0, 4)));
    }

    /** data/an5516, MAC pool (5393) of OLT-A: a pool sent is numbered by the device, its start MAC and range then locked. */
    @Test
    public void macPoolNumberedByTheDeviceLocksItsStartAndRange() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "MAC Pool");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), row, 1, "00-1A-2B-3C-00-00"));
        sendAndRead(page);
        JTable pools = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            int pool = 0;
            while (!"00-1A-2B-3C-00-00".equals(pools.getModel().getValueAt(pool, 1))) {
                pool++;
            }
            assertEquals(Arrays.asList(true, false, false), Arrays.asList(
                    (Long) pools.getModel().getValueAt(pool, 0) > 0, pools.isCellEditable(pool, 1),
                    pools.isCellEditable(pool, 2)));
        });
    }

    /** data/an500620, flow classification rules V2.0 (1915) of MDU-G: new rules sent (ID 65535) are numbered 1 and 2. */
    @Test
    public void newFlowClassificationRulesAreNumberedByTheDevice() throws Exception {
        GeneralConfigComponent page = tabPage(command(MDU_G, "Flow Classification Rule"), 1915);
        for (String name : new String[] {"voice", "video"}) {
            int row = addRow(page);
            SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), row, 1, name));
        }
        sendAndRead(page);
        assertEquals(Arrays.asList(Arrays.asList(1L, "voice"), Arrays.asList(2L, "video")),
                Arrays.asList(row(page.getTable(0), 1).subList(0, 2), row(page.getTable(0), 2).subList(0, 2)));
    }

    /**
     * data/an5516, speed dialing (10124) of ONU-A1: with port 1's speed dialing on, two buttons are added, sent and read
     * back; speed dialing off locks them.
     */
    @Test
    public void speedDialingButtonsAreKeptAndLockedWhileOff() throws Exception {
        GeneralConfigComponent page = onuCommand(5001, "Speed Dialing");
        JTable buttons = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).setRowSelectionInterval(0, 0);
            edit(page.getTable(0), 0, 0, "On");
            page.setSelectTable(1);
            for (String[] button : new String[][] {{"3", "5551234"}, {"7", "5559876"}}) {
                UserSteps.button(page, "Add").doClick();
                edit(buttons, buttons.getRowCount() - 1, 0, button[0]);
                edit(buttons, buttons.getRowCount() - 1, 1, button[1]);
            }
        });
        sendAndRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(0, 0));
        assertEquals(Arrays.asList(Arrays.asList(3L, "5551234"), Arrays.asList(7L, "5559876")),
                Arrays.asList(row(buttons, 0), row(buttons, 1)));
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 0, "Off");
            assertEquals(Arrays.asList(false, false),
                    Arrays.asList(buttons.isCellEditable(0, 0), buttons.isCellEditable(1, 1)));
        });
    }

    /** data/an5516, vectoring enable (5457) of OLT-F: a board's row sent for slot 3 is read back with its card's type (GPON-8). */
    @Test
    public void vectoringBoardIsReadBackWithItsCardsType() throws Exception {
        GeneralConfigComponent page = command(21, "Vectoring Enable");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), row, 0, "3"));
        sendAndRead(page);
        assertEquals(Arrays.asList(3L, 4025L), Arrays.asList(page.getTable(0).getModel().getValueAt(0, 0),
                page.getTable(0).getModel().getValueAt(0, 5)));
    }

    /**
     * data/an500620, MCU port service VLAN (1764) of MDU-G: a range typed start first inside its service's VLANs (1762)
     * is taken and read back; one reaching outside them is refused.
     */
    @Test
    public void mcuPortServiceVlanRangeIsTypedStartFirst() throws Exception {
        ConfigPages.held(22, 22, 1762, 5L, "video", 100L, 200L, 0L, 1L);
        GeneralConfigComponent page = command(22, "MCU Port Service VLAN");
        int row = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 0, "video");
            edit(table, row, 1, "150");
            edit(table, row, 2, "250");
            assertFalse(Long.valueOf(250).equals(table.getModel().getValueAt(row, 2)));
            edit(table, row, 2, "180");
        });
        sendAndRead(page);
        assertEquals(Arrays.asList(5L, 150L, 180L), row(table, 0).subList(0, 3));
    }

    /**
     * data/an500620, flow policies (1916) of MDU-G: Delete on the default policy (0) is refused in words, and the policy
     * stays on the page.
     */
    @Test
    public void defaultFlowPolicyIsNotDeleted() throws Exception {
        GeneralConfigComponent page = command(22, "Flow Policies");
        JTable table = page.getTable(0);
        int rows = table.getRowCount();
        assertEquals(0L, table.getValueAt(0, 0));
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(0, 0);
            UserSteps.button(page, "Delete").doClick();
        });
        UserSteps.waitFor(() -> messages(page).contains(ResourceManager.getMessage(FlowPolicyAN550620Handle.class,
                "cannotDeleteDefaultPolicy")));
        assertEquals(Arrays.asList(rows, 0L), Arrays.asList(table.getRowCount(), table.getValueAt(0, 0)));
    }

    /**
     * data/an500620, management server ACL (1568) of MDU-G: a server typed twice is refused as the same; two hosts of one
     * network, each with its mask, are sent and read back.
     */
    @Test
    public void managementServerAclTellsHostsOfOneNetworkApart() throws Exception {
        GeneralConfigComponent page = command(22, "Management Server ACL");
        JTable table = page.getTable(0);
        for (int i = 1; i <= 2; i++) {
            int row = addRow(page);
            SwingUtilities.invokeAndWait(() -> {
                edit(table, row, 0, String.valueOf(row + 1));
                address(table, row, 1, "10.9.9.1");
            });
        }
        refusedOnSend(page, ResourceManager.getMessage(ManageServerACLExtraHandle.class, "aclIPConflict")
                .replace("{1}", "IPv4;10.9.9.1/255.255.255.255").replace("{2}", "IPv4;10.9.9.1/255.255.255.255"));
        SwingUtilities.invokeAndWait(() -> address(table, 1, 1, "10.9.9.7"));
        sendAndRead(page);
        assertEquals(Arrays.asList("IPv4;10.9.9.1/255.255.255.255", "IPv4;10.9.9.7/255.255.255.255"),
                Arrays.asList(table.getModel().getValueAt(0, 1), table.getModel().getValueAt(1, 1)));
    }

    /** data/an500620, board versions (1545) of MDU-G: Read from Device gives each of its boards its type's versions. */
    @Test
    public void boardVersionsOfMduGGiveEachBoardItsVersions() throws Exception {
        GeneralConfigComponent page = command(22, "Board Versions");
        read(page);
        List<Object> hardware = new ArrayList<Object>();
        for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
            hardware.add(page.getTable(0).getModel().getValueAt(r, 2));
        }
        assertEquals(Arrays.asList("HW-M1", "HW-M2", "HW-M3", "HW-M4", "HW-M5", "HW-M6", "HW-M7"), hardware);
    }

    /** Types the address into the address cell's editor and ends the edit. */
    private static void address(JTable table, int row, int col, String address) {
        table.editCellAt(row, col);
        UserSteps.find(table.getEditorComponent(), JTextField.class).setText(address);
        table.getCellEditor().stopCellEditing();
    }

    /**
     * data/an5516, PM test result (10142) of ONU-A1: a throughput test on LAN 1, behind which a MAC was learned, measures
     * its 1000 Mbit/s; a delay test on LAN 3, where nothing is linked, fails.
     */
    @Test
    public void pmTestResultIsWorkedOutFromThePortsLink() throws Exception {
        GeneralConfigComponent page = onuCommand(5001, "PM Test Result");
        JTable table = page.getTable(0);
        addRow(page);
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 0, "2");
            edit(table, row, 1, "Delay");
            edit(table, row, 3, "LAN 3");
        });
        sendAndRead(page);
        assertEquals(Arrays.asList("LAN 1 over 60 s: 1000 Mbit/s", "Failed: LAN 3 link down"),
                Arrays.asList(table.getModel().getValueAt(0, 4), table.getModel().getValueAt(1, 4)));
    }

    /**
     * data, ONU data port speed limit (4445) of ONU-A1 and ONU-A3 on OLT-A: the rows are their LAN ports alone (not the
     * POTS and CATV ports under the same keys); each port's upstream CIR is sent and read back.
     */
    @Test
    public void dataPortSpeedLimitsAreThoseOfTheLanPorts() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "ONU Data Port Speed Limit");
        choose(page, "ONU-A1", "ONU-A3");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                edit(table, r, 4, "Enable");
                edit(table, r, 5, String.valueOf(1000 + r));
            }
        });
        sendThenRead(page);
        List<Object> cirs = new ArrayList<Object>();
        for (int r = 0; r < table.getRowCount(); r++) {
            cirs.add(Arrays.asList(table.getModel().getValueAt(r, 2), table.getModel().getValueAt(r, 3),
                    table.getModel().getValueAt(r, 6)));
        }
        assertEquals(Arrays.asList(Arrays.asList(1L, 1L, 1000L), Arrays.asList(1L, 2L, 1001L), Arrays.asList(1L, 3L, 1002L),
                Arrays.asList(1L, 4L, 1003L), Arrays.asList(1L, 1L, 1004L)), cirs);
    }

    /**
     * data/an50061516, configuration save (3338) of MDU-E: the periodic save's cycle is a time of day (the handle's time
     * type 2); a time that is none is refused, "03:30:00" is taken, sent and read back as it was typed.
     */
    @Test
    public void saveCycleIsATimeOfDay() throws Exception {
        GeneralConfigComponent page = command(MDU_E, "Save Configuration");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "Periodic");
            assertTrue(table.editCellAt(0, 1));
            ((JTextField) table.getEditorComponent()).setText("25:61:00");
            assertFalse(table.getCellEditor().stopCellEditing());
            ((JTextField) table.getEditorComponent()).setText("03:30:00");
            assertTrue(table.getCellEditor().stopCellEditing());
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> assertEquals("03:30:00",
                ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText()));
    }

    /**
     * data/an500620, dual uplink protection (5810) of MDU-G (NE 22): the port chosen as a group's master is offered
     * neither as its backup nor to another group; the groups are sent and read back.
     */
    @Test
    public void dualUplinkPortOfAGroupIsOfferedToNoOther() throws Exception {
        GeneralConfigComponent page = command(22, "Dual Uplink Protection");
        JTable rows = page.getTable(0);
        List<List<String>> offered = new ArrayList<List<String>>();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
            for (int[] cell : new int[][] {{0, 2}, {0, 3}, {1, 2}}) {
                assertTrue(rows.editCellAt(cell[0], cell[1]));
                JComboBox<?> items = (JComboBox<?>) rows.getEditorComponent();
                offered.add(new ArrayList<String>());
                for (int i = 0; i < items.getItemCount(); i++) {
                    offered.get(offered.size() - 1).add(String.valueOf(items.getItemAt(i)));
                }
                rows.getCellEditor().cancelCellEditing();
                if (offered.size() == 1) {
                    edit(rows, 0, 2, offered.get(0).get(1));
                }
            }
        });
        String master = offered.get(0).get(1);
        assertEquals(Arrays.asList(false, false), Arrays.asList(offered.get(1).contains(master), offered.get(2).contains(master)));
        Object chosen = rows.getValueAt(0, 2);
        sendThenRead(page);
        assertEquals(Arrays.asList(1L, chosen), Arrays.asList(rows.getValueAt(0, 0), rows.getValueAt(0, 2)));
    }

    /**
     * data, ONU data port speed limit (4445) of ONU-A2: its LAN 1, bound a rate limit profile on ONU LAN port profile
     * binding (3795), is shown bound, and a send first warns that the binding may be lost.
     */
    @Test
    public void dataPortSpeedLimitWarnsOfAPortBoundToAProfile() throws Exception {
        GeneralConfigComponent binding = command(OLT_A, "ONU LAN Port Profile Binding");
        int row = addRow(binding);
        JTable table = binding.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (int col = 0; col < 4; col++) {
                edit(table, row, col, new String[] {"3", "1", "2", "1"}[col]);
            }
            edit(table, row, table.getColumnModel().getColumnIndex("Port rate limit profile"), "rate-100m");
        });
        sendAndRead(binding);
        GeneralConfigComponent page = command(OLT_A, "ONU Data Port Speed Limit");
        choose(page, "ONU-A2");
        assertEquals(1L, page.getTable(0).getModel().getValueAt(0, 14));
        JDialog asked = UserSteps.dialogOf(UserSteps.button(UserSteps.dialogOf(UserSteps.button(page, SEND)), "OK"));
        assertEquals("Ports bound to profiles may lose the binding with this change. Send it?",
                UserSteps.find(asked, JOptionPane.class).getMessage());
        SwingUtilities.invokeAndWait(UserSteps.button(asked, "Cancel")::doClick);
    }

    /**
     * data, Ethernet port properties (5523) of OLT-A: the row Add gives names slot 1, where OLT-A holds no card; its
     * send is refused, and a read lists the four ports of GE-UP4 9 alone.
     */
    @Test
    public void ethernetPortPropertiesRefuseASlotWithoutCard() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "Ethernet Port Properties");
        read(page);
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("Port: 1/1 does not exist"));
        read(page);
        assertEquals(4, page.getTable(0).getRowCount());
    }

    /**
     * data, ONU LAN port profile binding (3795) of OLT-A: two bindings (ONU-A2, ONU-A5) with a rate limit profile, the
     * port of one left empty, are refused by the device; the port typed, they are sent again without a read
     * (DataPortConfigExtraHandle's beforeSend folds the profile columns into the template rows that its updateData
     * unfolds) and read back with their profile.
     */
    @Test
    public void lanPortProfileBindingRefusedForAnEmptyPortIsSentAgainWithItsProfile() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "ONU LAN Port Profile Binding");
        JTable table = page.getTable(0);
        int profile = table.getColumnModel().getColumnIndex("Port rate limit profile");
        int first = addRow(page);
        int second = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            for (int col = 0; col < 4; col++) {
                edit(table, first, col, new String[] {"3", "1", "2", "3"}[col]);
            }
            for (int col = 0; col < 3; col++) {
                edit(table, second, col, new String[] {"3", "2", "2"}[col]);
            }
            edit(table, first, profile, "rate-100m");
            edit(table, second, profile, "rate-100m");
        });
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("Port is empty"));
        SwingUtilities.invokeAndWait(() -> edit(table, second, 3, "3"));
        sendThenRead(page);
        List<Object> read = new ArrayList<Object>();
        for (int r = 0; r < table.getRowCount(); r++) {
            if (Long.valueOf(2).equals(table.getValueAt(r, 2)) && Long.valueOf(3).equals(table.getValueAt(r, 3))) {
                read.add(table.getValueAt(r, 1) + ":" + table.getValueAt(r, profile));
            }
        }
        assertEquals(Arrays.asList("1:1", "2:1"), read);
    }

    /**
     * data/an500620, Ethernet queue scheduling (1781) of MDU-G: two WRR ports, each with a weighted queue; the weight
     * of the second port's queue cleared is refused for that port and kept.
     */
    @Test
    public void weightClearedOnTheSecondPortsQueueIsRefused() throws Exception {
        for (long port = 1; port <= 2; port++) {
            ConfigPages.held(MDU_G, MDU_G, 1781, 1L, port, 0L, 0L, 0L, 0L, 2L, Arrays.asList(Arrays.asList(0L, 0L, 5L, null)));
        }
        GeneralConfigComponent page = tabPage(command(MDU_G, "Queue Scheduling"), 1781);
        read(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(1, 0, false, false));
        JTable queues = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1 ? page.getTable(1) : null);
        SwingUtilities.invokeAndWait(() -> edit(queues, 0, 2, ""));
        UserSteps.waitFor(() -> messages(page).contains(ResourceManager.getMessage(EthernetQueueScheduleHandler.class,
                "whenWeightedPriorityWeightValueNotNull").replace("{param1}", "2")));
        assertEquals(5L, queues.getModel().getValueAt(0, 2));
    }
}
