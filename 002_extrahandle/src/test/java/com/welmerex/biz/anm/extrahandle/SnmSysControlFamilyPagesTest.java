package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;

import com.jidesoft.combobox.CheckBoxListComboBox;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.snm.dialog.AddTrunkConfigDialog;
import com.welmerex.biz.anm.extrahandle.snm.dialog.LoopCheckConfigDialog;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.IPv4RouteInfoExtrahandler;
import com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan.PortARPAntiAttackConfig4800ExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan.VlanBasicConfigExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan.VlanConfigTaggedPortDialog;
import com.welmerex.biz.anm.extrahandle.snm.lacp.LACPChannelGroupConfigHandler;
import com.welmerex.biz.anm.extrahandle.snm.portstatistics.RxStatisticsAction;
import com.welmerex.biz.anm.extrahandle.snm.oem.vlan.AddVlanConfigDialog;
import com.welmerex.biz.anm.extrahandle.snm.qos.MeterConfigExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.reliablemanage.L2MirrorGroupConfigExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.securemanage.TimeRangeExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.securemanage.stp.AbstractStpInstanceDialog;
import com.welmerex.biz.anm.extrahandle.snm.securemanage.stp.StpInstanceExtranHandle;
import com.welmerex.biz.anm.extrahandle.snm.systeminfo.CpuInfoExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.systeminfo.TrapServerInfoExtraHandle;
import com.welmerex.biz.anm.extrahandle.syscontrol.PortUsageSwitchExtraHandler;
import com.welmerex.biz.anm.extrahandle.syscontrol.SystemLogUpLoadExtraHandle;
import com.welmerex.biz.anm.extrahandle.syscontrol.TwampServerCfgExtraHandle;
import com.welmerex.biz.anm.extrahandle.syscontrol.an500630.RebootExtraHandler;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;
import org.openide.util.NbBundle;

/**
 * The pages of the snm (switch) and syscontrol handler families as a user meets them: a command of the NE's business
 * window opens the page, a rule of the family acts on what is typed, and what is sent is read back.
 */
public class SnmSysControlFamilyPagesTest extends AdminSession {

    /** SW-C, an S4820 switch (2031); SW-K, an S4800 (2000); SW-M, the OEM switch (2015); OLT-A; MDU-H of type 219; MDU-H of type 256. */
    private static final int SWITCH = 4;
    private static final int OEM = 107;
    private static final int S4800 = 105;
    private static final int OLT = 1;
    private static final int MDU_219 = 23;
    private static final int MDU_256 = 33;
    /** MSAN-D, whose main card MCU-D (type 8108) holds an optical module. */
    private static final int MSAN = 5;

    /** The value of the model cell (a field's column), read on the event thread. */
    private static Object value(JTable table, int row, int col) throws Exception {
        Object[] value = new Object[1];
        SwingUtilities.invokeAndWait(() -> value[0] = table.getModel().getValueAt(row, col));
        return value[0];
    }

    /** The text the cell of the field's column shows. */
    private static String shown(JTable table, int row, int col) throws Exception {
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            int view = table.convertColumnIndexToView(col);
            Component c = table.prepareRenderer(table.getCellRenderer(row, view), row, view);
            text[0] = ((JLabel) c).getText();
        });
        return text[0];
    }

    /** The message of a message dialog shown, then closed. */
    private static String messageOf(JDialog dialog) throws Exception {
        String message = String.valueOf(UserSteps.find(dialog, JOptionPane.class).getMessage());
        SwingUtilities.invokeAndWait(dialog::dispose);
        return message;
    }

    /** Opens the VLAN list dialog of the cell (Port VLANs' tagged or untagged VLANs) by its "..." button. */
    private static JDialog vlanListOf(GeneralConfigComponent page, int row, int col) throws Exception {
        JTable table = page.getTable(0);
        AbstractButton[] more = new AbstractButton[1];
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(row, row);
            table.editCellAt(row, table.convertColumnIndexToView(col));
            more[0] = UserSteps.button(table.getEditorComponent(), "...");
        });
        return UserSteps.dialogOf(more[0]);
    }

    /** Types the VLANs into the dialog, presses OK and waits for the dialog to close. */
    private static void enter(JDialog dialog, String vlans) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(dialog, JTextField.class).setText(vlans);
            UserSteps.button(dialog, UIManager.getString("OptionPane.okButtonText")).doClick();
        });
        UserSteps.waitFor(() -> !dialog.isShowing());
    }

    /** snm, filter groups (17440): a group's type follows the thousand of its number, also once sent and read back. */
    @Test
    public void filterGroupTypeFollowsItsNumber() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Filter Groups");
        assertEquals(Arrays.asList(0L, 2L), page.getPageData().getTableLongColValue(0, 0));
        sendAndReadBack(page);
        assertEquals(Arrays.asList(0L, 2L), page.getPageData().getTableLongColValue(0, 0));
    }

    /**
     * snm/dialog and snm/ethernet/loopback, loop check (17230): the add dialog offers the switch's ports (17431) and
     * refuses a VLAN the port does not carry; the loop check added is listed.
     */
    @Test
    public void loopCheckDialogOffersThePortsAndChecksTheVlans() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Loop Check");
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        JComboBox<?> ports = UserSteps.waitFor(() -> UserSteps.find(dialog, JComboBox.class));
        assertEquals(4, ports.getItemCount());
        JCheckBox vlans = UserSteps.find(dialog, JCheckBox.class);
        SwingUtilities.invokeAndWait(() -> {
            vlans.setSelected(true);
            UserSteps.find(dialog, JTextField.class).setText("100");
        });
        String ok = UIManager.getString("OptionPane.okButtonText");
        assertEquals(NbBundle.getMessage(LoopCheckConfigDialog.class, "loopcheck.tip2"),
                messageOf(UserSteps.dialogOf(UserSteps.button(dialog, ok))));
        SwingUtilities.invokeAndWait(() -> {
            vlans.setSelected(false);
            UserSteps.button(dialog, ok).doClick();
        });
        UserSteps.waitFor(() -> page.getPageData().getTableLongColValue(0, 0).contains(16386L));
    }

    /**
     * snm/dialog, loop check (17230) of a port's VLAN lists (17022): the add dialog shows the VLANs the port carries
     * (given on Port VLANs); the loop checks added on two ports are listed, one with the VLAN checked.
     */
    @Test
    public void loopCheckShowsAndTakesThePortsVlans() throws Exception {
        GeneralConfigComponent vlans = command(SWITCH, "Port VLANs");
        enter(vlanListOf(vlans, 1, 3), "300,301");
        sendAndReadBack(vlans);
        GeneralConfigComponent page = command(SWITCH, "Loop Check");
        for (int port : new int[] {1, 3}) {
            JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
            JComboBox<?> ports = UserSteps.waitFor(() -> UserSteps.find(dialog, JComboBox.class));
            SwingUtilities.invokeAndWait(() -> {
                ports.setSelectedIndex(port);
                if (port == 1) {
                    assertEquals("300-301", UserSteps.all(dialog, JTextField.class).get(1).getText());
                    UserSteps.find(dialog, JCheckBox.class).setSelected(true);
                    UserSteps.find(dialog, JTextField.class).setText("300");
                }
                UserSteps.button(dialog, UIManager.getString("OptionPane.okButtonText")).doClick();
            });
            UserSteps.waitFor(() -> page.getPageData().getTableLongColValue(0, 0).contains(16386L + port)
                    && enabled(page, "Add"));
        }
        assertEquals("300", shown(page.getTable(0), page.getPageData().getTableLongColValue(0, 0).indexOf(16387L), 2));
    }

    /**
     * snm/ethernet/vlan, port VLANs (17242): a VLAN list that is no list is refused in words; the tagged VLANs given
     * to a trunk port (17532) and the untagged ones given to a hybrid port (17534) are read back as its lists.
     */
    @Test
    public void vlansGivenToPortsAreReadBack() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Port VLANs");
        JDialog tagged = vlanListOf(page, 2, 3);
        SwingUtilities.invokeAndWait(() -> UserSteps.find(tagged, JTextField.class).setText("abc"));
        assertEquals(ResourceManager.getMessage(VlanConfigTaggedPortDialog.class, "inputError"),
                messageOf(UserSteps.dialogOf(UserSteps.button(tagged, UIManager.getString("OptionPane.okButtonText")))));
        enter(tagged, "100-102");
        enter(vlanListOf(page, 1, 5), "400,410");
        sendAndReadBack(page);
        assertEquals(Arrays.asList("100-102", "400,410"), Arrays.asList(value(page.getTable(0), 2, 3),
                value(page.getTable(0), 1, 5)));
    }

    /**
     * snm/lacp and snm/dialog, LACP channel groups of the OEM switch (17522 with 17016/17521): two groups are added;
     * the ports chosen for the first are its joined ports; a group with joined ports is not deleted.
     */
    @Test
    public void lacpGroupJoinsThePortsChosen() throws Exception {
        GeneralConfigComponent page = command(OEM, "LACP Channel Group");
        String ok = UIManager.getString("OptionPane.okButtonText");
        for (long group = 1; group <= 2; group++) {
            long added = group;
            JDialog create = UserSteps.dialogOf(UserSteps.button(page, "Add"));
            SwingUtilities.invokeAndWait(UserSteps.button(create, ok)::doClick);
            UserSteps.waitFor(() -> page.getPageData().getTableLongColValue(0, 0).contains(added)
                    && enabled(page, "Add group port"));
        }
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(0, 0));
        JDialog ports = UserSteps.dialogOf(UserSteps.button(page, "Add group port"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.all(ports, JList.class).get(0).setSelectedIndices(new int[] {0, 2});
            UserSteps.button(ports, ">").doClick();
            UserSteps.button(ports, ok).doClick();
        });
        UserSteps.waitFor(() -> "a00000000000".equals(page.getPageData().getTableValue(0, 0, 1))
                && enabled(page, "Delete"));
        assertEquals("e0/1,3", shown(page.getTable(0), 0, 1));
        String refusal = ResourceManager.getMessage(LACPChannelGroupConfigHandler.class, "beforeDelete");
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).setRowSelectionInterval(0, 0);
            UserSteps.button(page, "Delete").doClick();
        });
        UserSteps.waitFor(() -> messages(page).contains(refusal));
    }

    /**
     * snm/oem/vlan, VLANs of the OEM switch (17524 with 17532, 17530 and 17017): a VLAN out of range is refused in
     * words; two VLANs created with untagged ports hold them; a port taken out of one in its edit leaves it.
     */
    @Test
    public void oemVlansHoldTheirPortsAndLoseThoseTakenOut() throws Exception {
        GeneralConfigComponent page = command(OEM, "VLAN Configuration");
        JTable table = page.getTable(0);
        String ok = UIManager.getString("OptionPane.okButtonText");
        JDialog create = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(create, JComboBox.class).setSelectedIndex(AddVlanConfigDialog.HYBRID_UNTAGGED_MODE);
            UserSteps.find(create, JTextField.class).setText("5000");
        });
        assertEquals(ResourceManager.getMessage(AddVlanConfigDialog.class, "illegalRange").trim(),
                messageOf(UserSteps.dialogOf(UserSteps.button(create, ok))).trim());
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(create, JTextField.class).setText("100,200");
            UserSteps.all(create, JList.class).get(0).setSelectedIndices(new int[] {1, 3});
            UserSteps.button(create, ">").doClick();
            UserSteps.button(create, ok).doClick();
        });
        UserSteps.waitFor(() -> page.getPageData().getTableStrColValue(0, 0).containsAll(Arrays.asList("100", "200"))
                && enabled(page, "VLAN"));
        int row = page.getPageData().getTableStrColValue(0, 0).indexOf("100");
        assertEquals(Arrays.asList("50000000", "50000000"), Arrays.asList(value(table, row, 1), value(table, row, 2)));
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        JDialog edit = UserSteps.dialogOf(UserSteps.button(page, "VLAN"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.all(edit, JList.class).get(1).setSelectedIndices(new int[] {0});
            UserSteps.button(edit, "<").doClick();
            UserSteps.button(edit, ok).doClick();
        });
        UserSteps.waitFor(() -> "10000000".equals(table.getModel().getValueAt(row, 1)));
    }

    /**
     * snm/dialog, trunk member ports (17228 with 17015): OK with no member is refused in words; the ports moved to a
     * trunk in Add Trunk Ports are its members, by the interface indexes the switch lists them under (the dialog turns
     * their names back into indexes).
     */
    @Test
    public void portsAddedToATrunkAreItsMembers() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Trunk Configuration");
        String ok = UIManager.getString("OptionPane.okButtonText");
        JDialog create = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        SwingUtilities.invokeAndWait(UserSteps.button(create, ok)::doClick);
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 1 && enabled(page, "Add Trunk Ports"));
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(0, 0));
        JDialog ports = UserSteps.dialogOf(UserSteps.button(page, "Add Trunk Ports"));
        assertEquals(NbBundle.getMessage(AddTrunkConfigDialog.class, "emptySelected"),
                messageOf(UserSteps.dialogOf(UserSteps.button(ports, ok))));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.all(ports, JList.class).get(0).setSelectedIndices(new int[] {0, 1});
            UserSteps.button(ports, ">").doClick();
            UserSteps.button(ports, ok).doClick();
        });
        UserSteps.waitFor(() -> Long.valueOf(2).equals(page.getTable(0).getModel().getValueAt(0, 6)));
        assertEquals("0000400200004003", String.valueOf(value(page.getTable(0), 0, 7)).substring(0, 16));
    }

    /**
     * snm/ethernet/vlan, IP subnet VLAN (17245): the row Add's dialog created is edited as soon as it shows (the read
     * after the create fills the table in the background), then sent and read back.
     */
    @Test
    public void createdRowIsEditedAsSoonAsItShows() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "IP Subnet VLAN");
        JTable table = page.getTable(0);
        JDialog create = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        SwingUtilities.invokeAndWait(UserSteps.button(create, UIManager.getString("OptionPane.okButtonText"))::doClick);
        UserSteps.waitFor(() -> table.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> edit(table, 1, table.convertColumnIndexToView(4), "5"));
        UserSteps.waitFor(() -> UserSteps.button(page, SEND).isEnabled());
        sendAndReadBack(page);
        assertEquals(5L, value(table, 1, 4));
    }

    /** snm/earthernet, IPv4 routes (17280): a route added without next hop is refused; one with it is listed. */
    @Test
    public void routeNeedsItsNextHop() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "IPv4 Routes");
        JDialog add = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        JTable row = UserSteps.waitFor(() -> UserSteps.find(add, JTable.class));
        SwingUtilities.invokeAndWait(() -> {
            edit(row, 0, 0, "10.0.0.0");
            edit(row, 0, 1, "255.0.0.0");
        });
        String ok = UIManager.getString("OptionPane.okButtonText");
        assertEquals(ResourceManager.getMessage(IPv4RouteInfoExtrahandler.class, "nullNextIP"),
                messageOf(UserSteps.dialogOf(UserSteps.button(add, ok))).trim());
        SwingUtilities.invokeAndWait(() -> {
            edit(row, 0, 2, "192.0.2.1");
            UserSteps.button(add, ok).doClick();
        });
        UserSteps.waitFor(() -> page.getPageData().getTableStrColValue(0, 3).contains("192.0.2.1"));
    }

    /** snm/earthernet/ethernetport, port bandwidth (17217): the ingress bandwidth is set while the limit is on. */
    @Test
    public void bandwidthIsSetWhileTheLimitIsOn() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Port Bandwidth");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(false, true), editsUnlock(table, 2, "Disable", "Enable", 3));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 3, "640"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList(1L, 640L), Arrays.asList(value(table, 0, 2), value(table, 0, 3)));
    }

    /** snm/ethernet/vlan, ARP trust of the S4800 (17412, states from 17023): a port is not trusted and untrusted at once
     * (the edit that would make it so is refused and put back). */
    @Test
    public void portIsNotTrustedAndUntrustedAtOnce() throws Exception {
        GeneralConfigComponent page = command(S4800, "Port ARP Anti-attack");
        JTable table = page.getTable(0);
        assertEquals("[1, 2]", Arrays.asList(value(table, 0, 1), value(table, 0, 2)).toString());
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 2, "Enable"));
        assertTrue(messages(page).contains(ResourceManager.getMessage(PortARPAntiAttackConfig4800ExtraHandle.class,
                "portArpEditError2").replace("{row}", "1")));
        assertEquals("2", String.valueOf(value(table, 0, 2)));
    }

    /** snm/ethernet/vlan, port ARP anti-attack (17251): a port created with IP and VLAN checked is created with their bits. */
    @Test
    public void arpAntiAttackPortIsCreatedWithItsChecks() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Port ARP Anti-attack");
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        JTable row = UserSteps.waitFor(() -> UserSteps.find(dialog, JTable.class));
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(row.editCellAt(0, 2));
            ((CheckBoxListComboBox) row.getEditorComponent()).setSelectedObjects(new Object[] {"ip", "vlan"});
            row.getCellEditor().stopCellEditing();
            UserSteps.button(dialog, UIManager.getString("OptionPane.okButtonText")).doClick();
        });
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 2);
        read(page);
        assertEquals("A0", String.valueOf(value(page.getTable(0), 1, 2)).substring(0, 2));
    }

    /** snm/ethernet/vlan, port ARP anti-attack (17251): IP packet checks whose editor is closed unchosen are sent as their bits. */
    @Test
    public void arpAntiAttackChecksLeftUnchosenAreSentAsTheirBits() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Port ARP Anti-attack");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(table.editCellAt(0, 2));
            table.getCellEditor().cancelCellEditing();
        });
        sendThenRead(page);
        assertEquals("c0", value(table, 0, 2));
    }

    /** snm/qos, meters (17349): a srTCM meter's EBS below its CBS is not sent; a larger one is read back. */
    @Test
    public void meterEbsIsNotBelowItsCbs() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Meters");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, table.convertColumnIndexToView(6), "100"));
        refusedOnSend(page, ResourceManager.getMessage(MeterConfigExtraHandle.class, "ebsLessTip"));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, table.convertColumnIndexToView(6), "30000"));
        sendAndReadBack(page);
        assertEquals(30000L, value(table, 0, 6));
    }

    /** snm/reliablemanage, L2 mirror groups (17383): a local group has no remote VLAN; a remote one needs it. */
    @Test
    public void remoteMirrorGroupNeedsItsVlan() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "L2 Mirror Groups");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(table.isCellEditable(0, 3));
            edit(table, 1, 3, "");
        });
        refusedOnSend(page, ResourceManager.getMessage(L2MirrorGroupConfigExtraHandle.class, "nullValueCheck1")
                .replace("{row}", "2"));
    }

    /** snm/resourcemanagement, port information (17503): a port is shown by its description (its port page's). */
    @Test
    public void portIsShownByItsDescription() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Port Information");
        assertEquals("port 1", shown(page.getTable(0), 0, 0));
    }

    /**
     * snm/reliablemanage, mirroring capabilities (17382) of SW-C: one unit, which mirrors what its port mirroring
     * (17384) takes: ports (interfaces), ingress and egress; no VLAN or MAC mirroring.
     */
    @Test
    public void mirroringCapabilitiesAreThoseOfThePortMirroring() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Mirroring Capabilities");
        List<Object> held = new ArrayList<Object>();
        for (int col = 0; col < 6; col++) {
            held.add(page.getPageData().getTableValue(0, 0, col));
        }
        assertEquals(Arrays.asList(1L, "80", "c0", "00", "00", "00"), held);
        assertEquals(Arrays.asList("interface", "ingress,egress"), Arrays.asList(shown(page.getTable(0), 0, 1),
                shown(page.getTable(0), 0, 2)));
    }

    /** snm/securemanage, DHCP snooping users (17363): the address read with its length is shown as an IP address. */
    @Test
    public void snoopedUserAddressIsShownAsIp() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "DHCP Snooping Users");
        assertEquals("192.0.2.10", shown(page.getTable(0), 0, 0));
    }

    /** snm/securemanage/stp, STP instances (17449): the global instance 0 is not deleted. */
    @Test
    public void globalStpInstanceIsNotDeleted() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "STP Instances");
        String refusal = NbBundle.getMessage(StpInstanceExtranHandle.class, "notDelete");
        int instances = page.getTable(0).getRowCount();
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).setRowSelectionInterval(0, 0);
            UserSteps.button(page, "Delete").doClick();
        });
        UserSteps.waitFor(() -> messages(page).contains(refusal));
        assertEquals(instances, page.getTable(0).getRowCount());
    }

    /**
     * snm/securemanage/stp, STP instances (17449 with 17024/17025): an instance without ID is refused in words; two
     * instances created with their priorities take the VLAN lists given them; the switch is their root bridge.
     */
    @Test
    public void stpInstancesCreatedTakeTheirVlans() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "STP Instances");
        String ok = UIManager.getString("OptionPane.okButtonText");
        JDialog create = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        assertEquals(ResourceManager.getMessage(AbstractStpInstanceDialog.class, "emptyId"),
                messageOf(UserSteps.dialogOf(UserSteps.button(create, ok))));
        for (int[] instance : new int[][] {{5, 0}, {9, 3}}) {
            JDialog dialog = instance[0] == 5 ? create : UserSteps.dialogOf(UserSteps.button(page, "Add"));
            SwingUtilities.invokeAndWait(() -> {
                UserSteps.find(dialog, JTextField.class).setText(String.valueOf(instance[0]));
                UserSteps.find(dialog, JComboBox.class).setSelectedIndex(instance[1]);
                UserSteps.button(dialog, ok).doClick();
            });
            UserSteps.waitFor(() -> page.getPageData().getTableLongColValue(0, 0).contains((long) instance[0])
                    && enabled(page, "Add VLAN list"));
            int row = page.getPageData().getTableLongColValue(0, 0).indexOf((long) instance[0]);
            SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(row, row));
            enter(UserSteps.dialogOf(UserSteps.button(page, "Add VLAN list")), instance[0] == 5 ? "10-20" : "30,40");
            UserSteps.waitFor(() -> !"".equals(page.getPageData().getTableValue(0, row, 8)) && enabled(page, "Add"));
        }
        read(page);
        List<Long> ids = page.getPageData().getTableLongColValue(0, 0);
        assertEquals(Arrays.asList(4096L, 20480L, "10-20", "30,40", "4096.00:0a:00:00:00:04"),
                Arrays.asList(value(page.getTable(0), ids.indexOf(5L), 1), value(page.getTable(0), ids.indexOf(9L), 1),
                        shown(page.getTable(0), ids.indexOf(5L), 8), shown(page.getTable(0), ids.indexOf(9L), 8),
                        value(page.getTable(0), ids.indexOf(5L), 7)));
    }

    /** snm/systeminfo, CPU (17202): the upper threshold stays above the lower one; a valid pair is read back. */
    @Test
    public void cpuUpperThresholdStaysAboveTheLower() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "CPU");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 4, "10"));
        refusedOnSend(page, String.format(ResourceManager.getMessage(CpuInfoExtraHandle.class, "thresholdBeyond"), 1));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 4, "90"));
        sendAndReadBack(page);
        assertEquals(90L, value(table, 0, 4));
    }

    /** snm/vrrp, VRRP (17702 of 17702..17704): only IPv4 version 2 instances; no authentication, no key. */
    @Test
    public void vrrpTabListsItsVersionAndLocksTheKeyWithoutAuthentication() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "VRRP");
        JTable table = page.getTable(0);
        assertEquals(1, table.getRowCount());
        assertEquals(Arrays.asList(true, false), editsUnlock(table, table.convertColumnIndexToView(10), "Simple", "None",
                table.convertColumnIndexToView(11)));
    }

    /** snm/vrrp, VRRP (17702 of 17702..17704): authentication chosen again with no key is sent and read back. */
    @Test
    public void vrrpAuthenticationWithoutKeyIsSent() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "VRRP");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, table.convertColumnIndexToView(10), "None");
            edit(table, 0, table.convertColumnIndexToView(10), "Simple");
        });
        sendThenRead(page);
        assertEquals(1L, value(table, 0, 10));
    }

    /**
     * snm/vrrp, VRRP (17704 of 17702..17704): a new instance on the IPv6 version 3 tab starts as one of that IP type
     * and version, with the tab's first free VRRP ID; created as it starts, the tab lists it.
     */
    @Test
    public void vrrpInstanceAddedIsOfItsTab() throws Exception {
        GeneralConfigComponent first = command(SWITCH, "VRRP");
        GeneralConfigComponent page = (GeneralConfigComponent) ((JTabbedPane) first.getParent()).getComponentAt(2);
        UserSteps.waitFor(() -> messages(page).contains("succeeded"));
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        JTable row = UserSteps.waitFor(() -> UserSteps.find(dialog, JTable.class));
        List<Object> key = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            key.addAll(Arrays.asList(row.getValueAt(0, 3), row.getValueAt(0, 4), row.getValueAt(0, 5)));
            UserSteps.button(dialog, "OK").doClick();
        });
        assertEquals(Arrays.asList(1L, 2L, 3L), key);
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 2);
        assertEquals(Arrays.asList(3L, 1L), page.getPageData().getTableLongColValue(0, 4));
    }

    /**
     * snm/vrrp, VRRP (17702 of 17702..17704) of SW-L: Add on the IPv4 version 2 tab offers a VRRP ID that no IPv4
     * instance of the VLAN interface holds (2 is the version 3 tab's); created as it starts, the tab lists it.
     */
    @Test
    public void vrrpInstanceAddedTakesAnIdNoTabHolds() throws Exception {
        GeneralConfigComponent page = command(SW_L, "VRRP");
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        JTable row = UserSteps.waitFor(() -> UserSteps.find(dialog, JTable.class));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(3L, row.getValueAt(0, 3));
            UserSteps.button(dialog, "OK").doClick();
        });
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 2);
        assertEquals(Arrays.asList(1L, 3L), page.getPageData().getTableLongColValue(0, 4));
    }

    /** syscontrol, port usage statistics switch (4301): an enabled object needs its interval, period and threshold. */
    @Test
    public void enabledPortUsageStatisticsNeedItsValues() throws Exception {
        GeneralConfigComponent page = command(OLT, "Port Usage Statistics Switch");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 1, "Enable", "Disable", 3));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "Enable"));
        refusedOnSend(page, ResourceManager.getMessage(PortUsageSwitchExtraHandler.class, "whenEnableOtherValueNotNoll")
                .replace("{param1}", "1"));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 3, "5");
            edit(table, 0, 4, "60");
            edit(table, 0, 5, "80");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(1L, 5L, 60L, 80L), Arrays.asList(value(table, 0, 1), value(table, 0, 3),
                value(table, 0, 4), value(table, 0, 5)));
    }

    /**
     * syscontrol/an500620, reboot of the 10B type (4255): slot 1 is the only one offered; the reboot, asked first, is
     * sent (a page that is not read is not read back after a send).
     */
    @Test
    public void tenBRebootOffersSlotOneOnlyAndIsSent() throws Exception {
        GeneralConfigComponent page = command(MDU_256, "Reboot");
        List<String> slots = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 0).getCellModel()).getItems()) {
            slots.add(((SelectItem) item).getName());
        }
        assertEquals(Arrays.asList("Slot 1"), slots);
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        JDialog question = UserSteps.dialogOf(UserSteps.button(page, SEND));
        JDialog ask = UserSteps.dialogOf(UserSteps.button(question, "OK") != null ? UserSteps.button(question, "OK")
                : UserSteps.button(question, "Yes"));
        SwingUtilities.invokeAndWait(UserSteps.button(ask, UIManager.getString("OptionPane.okButtonText"))::doClick);
        UserSteps.waitFor(() -> messages(page).contains(SEND + "[Reboot] succeeded")
                || messages(page).contains(SEND + "[Reboot] failed"));
        assertFalse(messages(page), messages(page).contains(SEND + "[Reboot] failed"));
    }

    /** syscontrol/an500630, reboot of the AN5006-30 (2646): rebooting slot 0 is asked first; only a yes sends it. */
    @Test
    public void systemRebootIsAskedFirst() throws Exception {
        GeneralConfigComponent page = command(MDU_219, "Reboot");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(0), 0, 0, "0");
        });
        for (String answer : new String[] {"OptionPane.cancelButtonText", "OptionPane.okButtonText"}) {
            JDialog question = UserSteps.dialogOf(UserSteps.button(page, SEND));
            JDialog ask = UserSteps.dialogOf(UserSteps.button(question, "OK") != null ? UserSteps.button(question, "OK")
                    : UserSteps.button(question, "Yes"));
            assertEquals(ResourceManager.getMessage(RebootExtraHandler.class, "RestCoreSlotTipInfo"),
                    String.valueOf(UserSteps.find(ask, JOptionPane.class).getMessage()));
            SwingUtilities.invokeAndWait(UserSteps.button(ask, UIManager.getString(answer))::doClick);
        }
        UserSteps.waitFor(() -> messages(page).contains(SEND + "[Reboot] succeeded"));
        assertEquals(2, messages(page).split(SEND + "\\[Reboot\\]", -1).length - 1);
    }

    /**
     * cfg/an5220, optical/electrical module information (5729) of MSAN-D's main card: a row per optical port of the
     * card with the module it holds; the alarm thresholds are locked while monitoring is off, one sent is read back.
     */
    @Test
    public void opticalModuleInformationListsTheCardsPortsWithTheirModules() throws Exception {
        GeneralConfigComponent first = boardCommand(MSAN, 5, "Optical Module Information");
        GeneralConfigComponent page = (GeneralConfigComponent) ((JTabbedPane) first.getParent()).getComponentAt(1);
        UserSteps.waitFor(() -> messages(page).contains("succeeded"));
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(1, Arrays.asList(0L, 5L, "SFP-10G-LR", "OPTIC-X", 1L, "SN6201001")),
                Arrays.asList(table.getRowCount(), row(table, 0).subList(0, 6)));
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 6, "On", "Off", 7));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 6, "On");
            edit(table, 0, 7, "70");
        });
        sendThenRead(page);
        assertEquals(70L, value(table, 0, 7));
    }

    /** syscontrol, system log upload (3829): a user name with a space is refused as typed and the cell keeps its own. */
    @Test
    public void systemLogUploadRefusesAUserNameWithASpace() throws Exception {
        GeneralConfigComponent page = command(OLT, "System Log Upload");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 4, "bad user"));
        assertTrue(messages(page).contains(ResourceManager.getMessage(SystemLogUpLoadExtraHandle.class,
                "nameMustNoChinese").replace("{param1}", "1")));
        assertFalse("bad user".equals(value(page.getTable(0), 0, 4)));
    }

    /** SW-L, of the switch series other than the S4820 and S4800 (2005). */
    private static final int SW_L = 106;

    /** snm/earthernet/ethernetport, Ethernet ports (17431): flow control enabled on a port is read back enabled. */
    @Test
    public void flowControlEnabledIsReadBackEnabled() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Ethernet Ports");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 9, "Enable"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList("Enable", "Disable"), Arrays.asList(shown(table, 0, 9), shown(table, 1, 9)));
    }

    /** Ethernet ports (17431): a port whose flow control the device holds empty is sent with a description typed. */
    @Test
    public void portWithEmptyFlowControlIsSent() throws Exception {
        held(SWITCH, SWITCH, 17431, 16387L, "port 2", 1L, 1L, 1L, 0L, 1L, 1518L, 0L, "", 1L, 1L);
        GeneralConfigComponent page = command(SWITCH, "Ethernet Ports");
        read(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 1, "uplink"));
        sendThenRead(page);
        assertEquals("uplink", value(table, 1, 1));
    }

    /** snm/portstatistics, received statistics (17218): a port whose statistics are cleared counts its bytes anew. */
    @Test
    public void clearedPortCountsItsBytesAnew() throws Exception {
        GeneralConfigComponent page = UserSteps.find(UserSteps.neFrameTab(UserSteps.ne(SWITCH), RxStatisticsAction.class),
                GeneralConfigComponent.class);
        UserSteps.waitFor(() -> messages(page).contains("succeeded"));
        for (int i = 0; i < 50 && page.getPageData().getTableLongColValue(0, 2).get(0) < 900000; i++) {
            read(page); // three seconds of port 1's traffic
        }
        List<Long> before = page.getPageData().getTableLongColValue(0, 2);
        SwingUtilities.invokeAndWait(() -> {
            page.getMessageBox().clearAll();
            page.getTable(0).setRowSelectionInterval(0, 0);
        });
        JDialog ask = UserSteps.dialogOf(UserSteps.button(page, "Clear Statistics"));
        SwingUtilities.invokeAndWait(UserSteps.button(ask, "Yes")::doClick);
        UserSteps.waitFor(() -> messages(page).contains("succeeded"));
        List<Long> after = page.getPageData().getTableLongColValue(0, 2);
        assertTrue(before + " " + after, after.get(0) < before.get(0) && after.get(1) >= before.get(1));
    }

    /** snm/systeminfo, CPU (17202) of SW-L: it handles the broadcasts its linked ports receive; a port shut down not. */
    @Test
    public void cpuUsageFollowsTheBroadcastsOfTheLinkedPorts() throws Exception {
        GeneralConfigComponent cpu = command(SW_L, "CPU");
        assertEquals("14.14", shown(cpu.getTable(0), 0, 2));
        GeneralConfigComponent ports = command(SW_L, "Ethernet Ports");
        SwingUtilities.invokeAndWait(() -> edit(ports.getTable(0), 0, 2, "Down"));
        sendAndReadBack(ports);
        read(command(SW_L, "CPU"));
        assertEquals("12.14", shown(cpu.getTable(0), 0, 2));
    }

    /** syscontrol, TWAMP sessions (6113) of OLT-A: one without its reflector IP is not sent; two with both are kept. */
    @Test
    public void twampSessionNeedsItsReflectorIp() throws Exception {
        GeneralConfigComponent page = command(OLT, "TWAMP Server");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, 2, "192.0.2.1");
        });
        refusedOnSend(page, ResourceManager.getMessage(TwampServerCfgExtraHandle.class, "IPnotNull").replace("{param}", "1"));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 3, "192.0.2.2");
            UserSteps.button(page, "Add").doClick();
            edit(table, 1, 0, "2");
            edit(table, 1, 2, "192.0.2.3");
            edit(table, 1, 3, "192.0.2.4");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList("192.0.2.2", "192.0.2.4"), page.getPageData().getTableStrColValue(0, 3));
    }

    /**
     * syscontrol, reset ONUs of a PON board (1821, OLT-A's GPON-8 4): table 0 names the board's slot, table 1 the ONUs
     * of its PON 1; one chosen is sent.
     */
    @Test
    public void resetOnusNameTheBoardsSlot() throws Exception {
        GeneralConfigComponent page = boardCommand(1, 4, "Reset ONUs");
        assertEquals(Arrays.asList(4L, 1L, 0L), row(page.getTable(0), 0));
        JTable onus = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> onus.setValueAt(Boolean.TRUE, 1, 2));
        sendThenRead(page);
    }

    /**
     * snm/systeminfo, system information (17428): the switch names itself by its NE name and tells today's time;
     * a contact written is read back with the name kept.
     */
    @Test
    public void systemInformationNamesTheSwitchAndKeepsItsContact() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "System Information");
        JTable table = page.getTable(0);
        assertEquals("SW-C", value(table, 0, 0));
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()),
                String.valueOf(value(table, 0, 2)).substring(0, 10));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, table.convertColumnIndexToView(3), "noc"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList("SW-C", "noc"), Arrays.asList(value(table, 0, 0), value(table, 0, 3)));
    }

    /**
     * snm/qos, CoS queues (17007, the Port Queues' CoS queue group dialog of an SP+WRR port): the port's eight
     * queues, those of its group (0-3) in it; a queue added to the group and its weight set (written with 17008) are
     * there when the dialog opens again.
     */
    @Test
    public void cosQueueWeightIsKeptPerPort() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Port Queues");
        GeneralConfigComponent queues = cosQueuesOf(page);
        assertEquals(8, queues.getTable(0).getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            edit(queues.getTable(0), 4, queues.getTable(0).convertColumnIndexToView(6), "5");
            edit(queues.getTable(0), 4, queues.getTable(0).convertColumnIndexToView(0), "Yes");
        });
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(queues);
        JDialog question = UserSteps.dialogOf(UserSteps.button(dialog, "OK"));
        AbstractButton ok = UserSteps.button(question, "OK");
        SwingUtilities.invokeAndWait((ok != null ? ok : UserSteps.button(question, "Yes"))::doClick);
        UserSteps.waitFor(() -> !dialog.isShowing());
        GeneralConfigComponent again = cosQueuesOf(page);
        read(again);
        assertEquals(5L, value(again.getTable(0), 4, 6));
        assertEquals(Arrays.asList(1L, 1L, 1L, 1L, 1L, 0L, 0L, 0L), again.getPageData().getTableLongColValue(0, 0));
    }

    /** Starts editing the CoS queue group of the third port (SP+WRR): its dialog opens, loaded. */
    private static GeneralConfigComponent cosQueuesOf(GeneralConfigComponent page) throws Exception {
        List<java.awt.Window> before = Arrays.asList(java.awt.Window.getWindows());
        SwingUtilities.invokeAndWait(() -> page.getTable(0).editCellAt(2, page.getTable(0).convertColumnIndexToView(2)));
        return UserSteps.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                GeneralConfigComponent queues = before.contains(w) || !w.isShowing() ? null
                        : UserSteps.find(w, GeneralConfigComponent.class);
                if (queues != null && messages(queues).contains("succeeded")) {
                    return queues;
                }
            }
            return null;
        });
    }

    /**
     * snm/vrrp, VRRP interface tracking (17705): the create dialog offers the VRRP instances; a tracked interface added
     * for the second is shown by its name beside that instance's VRRP ID (the instance's choice is not a column).
     */
    @Test
    public void trackedInterfaceIsShownByItsName() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "VRRP Interface Tracking");
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        JTable row = UserSteps.waitFor(() -> UserSteps.find(dialog, JTable.class) != null
                && UserSteps.find(dialog, JTable.class).getRowCount() == 1 ? UserSteps.find(dialog, JTable.class) : null);
        SwingUtilities.invokeAndWait(() -> {
            edit(row, 0, 3, "interface:VLAN1,vrrp:2(ipv4)");
            UserSteps.button(dialog, UIManager.getString("OptionPane.okButtonText")).doClick();
        });
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 1);
        read(page);
        JTable table = page.getTable(0);
        List<Object> shownColumns = new ArrayList<Object>();
        for (int col = 0; col < table.getColumnCount(); col++) {
            shownColumns.add(table.getColumnName(col));
        }
        assertEquals(Arrays.asList("VLAN1", 2L, false), Arrays.asList(shown(table, 0, 5), value(table, 0, 3),
                shownColumns.contains("VRRP instance")));
    }

    /**
     * snm/systeminfo, trap hosts (17205 with 17010-17013): the add dialog offers the host's fields, refuses an index
     * the page lists; a host added is listed beside the one of the same security name (the S4820's index holds both).
     */
    @Test
    public void trapHostAddedIsListed() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Trap Hosts");
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        JTable row = UserSteps.waitFor(() -> UserSteps.find(dialog, JTable.class).getColumnCount() == 6
                ? UserSteps.find(dialog, JTable.class) : null);
        SwingUtilities.invokeAndWait(() -> edit(row, 0, 1, "192.0.2.50"));
        assertEquals("Index" + NbBundle.getMessage(TrapServerInfoExtraHandle.class, "msg.notUnique"),
                messageOf(UserSteps.dialogOf(UserSteps.button(dialog, "OK"))).trim());
        SwingUtilities.invokeAndWait(() -> {
            edit(row, 0, 0, "nms");
            UserSteps.button(dialog, "OK").doClick();
        });
        UserSteps.waitFor(() -> page.getPageData().getTableStrColValue(0, 4).contains("192.0.2.50"));
        assertEquals(Arrays.asList("192.0.2.1", "192.0.2.50"), page.getPageData().getTableStrColValue(0, 4));
    }

    /**
     * snm/systeminfo, optical module monitoring (17213) of SW-K: the one module in its ports (0/0/4, an LX one) with
     * its readings; a bias threshold set by the user is read back.
     */
    @Test
    public void moduleMonitoringListsTheSwitchsModules() throws Exception {
        GeneralConfigComponent first = command(S4800, "Optical Modules");
        GeneralConfigComponent page = (GeneralConfigComponent) ((JTabbedPane) first.getParent()).getComponentAt(1);
        UserSteps.waitFor(() -> messages(page).contains("succeeded"));
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(1, "0/0/4", "SFP-GE-LX"), Arrays.asList(table.getRowCount(), shown(table, 0, 0),
                value(table, 0, 1)));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 3, "User set");
            edit(table, 0, 4, "80");
        });
        sendThenRead(page);
        assertEquals("80.00", shown(table, 0, 4));
    }

    /**
     * snm/securemanage, time ranges (17351): Add opens the create dialog, whose group is chosen from the groups of
     * 17350 and whose second range 1 of group 1 is refused; range 2 is created and listed, an absolute range from 2000
     * to 2001 (its time type's times reset to the type's form) that reads inactive, as the switch's clock is past it.
     */
    @Test
    public void timeRangeOfAGroupIsCreatedOnce() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "Time Ranges");
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        JTable row = UserSteps.waitFor(() -> UserSteps.find(dialog, JTable.class));
        SwingUtilities.invokeAndWait(() -> edit(row, 0, 2, "1"));
        assertEquals(ResourceManager.getMessage(TimeRangeExtraHandle.class, "timeRangeIdRepeat"),
                messageOf(UserSteps.dialogOf(UserSteps.button(dialog, "OK"))).trim());
        SwingUtilities.invokeAndWait(() -> {
            edit(row, 0, 2, "2");
            edit(row, 0, 3, "Absolute");
            for (String time : new String[] {"2000/01/01 00:00:00", "2001/01/01 00:00:00"}) {
                assertTrue(row.editCellAt(0, time.startsWith("2000") ? 5 : 6));
                UserSteps.find(row.getEditorComponent(), javax.swing.text.JTextComponent.class).setText(time);
                row.getCellEditor().stopCellEditing();
            }
            UserSteps.button(dialog, "OK").doClick();
        });
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 2);
        assertEquals(Arrays.asList(1L, 2L), page.getPageData().getTableLongColValue(0, 3));
        read(page);
        assertEquals(Long.valueOf(2), page.getPageData().getTableLongColValue(0, 1).get(1));
    }

    /**
     * snm/ethernet/vlan, VLAN list (17435): creating a VLAN the switch holds (the create dialog's default, 1) is
     * refused, and VLAN 1 keeps its name.
     */
    @Test
    public void vlanThatExistsIsNotCreatedAgain() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "VLAN List");
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        UserSteps.waitFor(() -> UserSteps.find(dialog, JTable.class));
        assertTrue(messageOf(UserSteps.dialogOf(UserSteps.button(dialog, UIManager.getString("OptionPane.okButtonText"))))
                .contains("already exists"));
        SwingUtilities.invokeAndWait(dialog::dispose);
        read(page);
        assertEquals("default", value(page.getTable(0), 0, 1));
    }

    /**
     * snm/ethernet/vlan, VLAN list (17435): a VLAN list that starts a range at 0 is refused in the create dialog as out
     * of range, and no VLAN 0 is created.
     */
    @Test
    public void vlanZeroIsNotCreated() throws Exception {
        GeneralConfigComponent page = command(SWITCH, "VLAN List");
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        JTable row = UserSteps.waitFor(() -> UserSteps.find(dialog, JTable.class));
        SwingUtilities.invokeAndWait(() -> edit(row, 0, 1, "0-5"));
        assertEquals(ResourceManager.getMessage(VlanBasicConfigExtraHandle.class, "vlanIdRangerError"),
                messageOf(UserSteps.dialogOf(UserSteps.button(dialog, UIManager.getString("OptionPane.okButtonText"))))
                        .trim());
        SwingUtilities.invokeAndWait(dialog::dispose);
        read(page);
        assertFalse(page.getPageData().getTableStrColValue(0, 2).contains("0"));
    }

    /**
     * snm/earthernet, Ethernet aggregation of SW-K (17227, CommonEthernetAggregationAction): ports 0/0/1 and 0/0/3 put
     * into its Eth-Trunk 1 (17409) are sent and read back aggregated, members of the trunk; 0/0/1 taken out again reads
     * back not aggregated, and the trunk keeps one member.
     */
    @Test
    public void portsPutIntoATrunkReadBackAggregated() throws Exception {
        held(S4800, S4800, 17409, 1L, 0L, 0L, 1L, 8L, 3L, 0L, "00000000");
        GeneralConfigComponent page = command(S4800, "Ethernet Aggregation");
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 2, "Eth-Trunk1");
            edit(page.getTable(0), 2, 2, "Eth-Trunk1");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(1L, 0L, 1L, 0L), page.getPageData().getTableLongColValue(0, 1));
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 2, "N/A"));
        sendThenRead(page);
        assertEquals(Arrays.asList(0L, 0L, 1L, 0L), page.getPageData().getTableLongColValue(0, 1));
        assertEquals(1L, value(command(S4800, "Eth-Trunk Configuration").getTable(0), 0, 6));
    }

    /**
     * snm/earthernet/ethernetport, broadcast suppression of SW-C (17620): a port added disabled (which its dialog writes
     * through 17621 without the enable column) reads back disabled, one added enabled with a threshold enabled.
     */
    @Test
    public void portAddedDisabledReadsBackDisabled() throws Exception {
        GeneralConfigComponent first = command(SWITCH, "Storm Suppression");
        GeneralConfigComponent page = (GeneralConfigComponent) ((JTabbedPane) first.getParent()).getComponentAt(1);
        assertEquals(17620, page.getBusinessBean().getConfigID());
        UserSteps.waitFor(() -> messages(page).contains("succeeded"));
        String[][] ports = {{"0/0/2", "Disable"}, {"0/0/3", "Enable", "40"}};
        for (int i = 0; i < ports.length; i++) {
            String[] port = ports[i];
            JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
            JTable row = UserSteps.waitFor(() -> UserSteps.find(dialog, JTable.class));
            SwingUtilities.invokeAndWait(() -> {
                for (int col = 0; col < port.length; col++) {
                    edit(row, 0, col, port[col]);
                }
                UserSteps.button(dialog, "OK").doClick();
            });
            int rows = i + 1;
            UserSteps.waitFor(() -> !dialog.isShowing() && page.getTable(0).getRowCount() == rows && enabled(page, "Add"));
        }
        assertEquals(Arrays.asList(2L, 1L), page.getPageData().getTableLongColValue(0, 2));
    }

    /**
     * snm/vrrp, VRRP statistics (17707) of SW-K: an IPv4 and an IPv6 instance of VRRP ID 7 on one VLAN interface (17702)
     * are listed each once, told apart by their IP type.
     */
    @Test
    public void vrrpStatisticsListEachInstanceOnce() throws Exception {
        held(S4800, S4800, 17702, 4L, 1L, 1L, 49153L, 7L, 1L, 2L);
        held(S4800, S4800, 17702, 4L, 1L, 1L, 49153L, 7L, 2L, 3L);
        JTable stats = command(S4800, "VRRP Statistics").getTable(0);
        List<String> instances = new ArrayList<String>();
        for (int row = 0; row < stats.getRowCount(); row++) {
            if (Long.valueOf(7).equals(value(stats, row, 1))) {
                instances.add(shown(stats, row, 6));
            }
        }
        assertEquals(Arrays.asList("IPv4", "IPv6"), instances);
    }

    /**
     * syscontrol/an500620, port test (1719) of MDU-G's POTS-16 2: a ring test of port 1, whose subscriber called, rings;
     * one of port 4, with no line, does not.
     */
    @Test
    public void portTestResultIsWorkedOutFromThePortsLine() throws Exception {
        GeneralConfigComponent page = boardCommand(22, 2, "Port Test");
        JTable table = page.getTable(0);
        for (String port : new String[] {"1", "4"}) {
            int row = table.getRowCount();
            SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
            UserSteps.waitFor(() -> table.getRowCount() > row ? row : null);
            SwingUtilities.invokeAndWait(() -> {
                edit(table, row, 0, port);
                edit(table, row, 1, "Ring test");
            });
        }
        sendAndReadBack(page);
        assertEquals(Arrays.asList("Rings", "No ring"), Arrays.asList(value(table, 0, 2), value(table, 1, 2)));
    }

    /**
     * syscontrol, batch reset ONUs (717) from the business window of OLT-A's GPON-8 3: its ONU dialog offers that card's
     * ONUs (the NE command offers none), two chosen are sent.
     */
    @Test
    public void batchResetOffersTheOnusOfTheCard() throws Exception {
        GeneralConfigComponent page = boardCommand(1, 3, "Batch Reset ONUs");
        JTable table = page.getTable(0);
        AbstractButton[] select = new AbstractButton[1];
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            table.editCellAt(0, 1);
            select[0] = UserSteps.button(table.getEditorComponent(), "...");
        });
        JDialog dialog = UserSteps.dialogOf(select[0]);
        List<Object> offered = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            com.jidesoft.swing.CheckBoxTree tree = UserSteps.find(dialog, com.jidesoft.swing.CheckBoxTree.class);
            for (int row = 0; row < tree.getRowCount(); row++) {
                offered.add(String.valueOf(tree.getPathForRow(row).getLastPathComponent()));
            }
            tree.getCheckBoxTreeSelectionModel().addSelectionPaths(new javax.swing.tree.TreePath[] {
                tree.getPathForRow(tree.getRowCount() - 1), tree.getPathForRow(tree.getRowCount() - 2)});
            UserSteps.button(dialog, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("succeeded"));
        offered.add(table.getModel().getValueAt(0, 0));
        assertEquals(Arrays.asList("OLT-A", "Shelf-20", "GPON-8 3", "PON 1", "ONU-A1", "ONU-A2", "PON 2", "ONU-A3",
                "ONU-A5", 3L), offered);
    }

    /**
     * syscontrol/an500620, port test (1823) of MDU-H's AC-8 3: the line test of port 2, behind which a set-top box joined a
     * group, finds the link up; that of port 1, with nothing behind it, down.
     */
    @Test
    public void acPortTestFindsTheLinkOfAJoinedSetTopBox() throws Exception {
        GeneralConfigComponent page = boardCommand(23, 3, "Port Test");
        JTable table = page.getTable(0);
        for (String port : new String[] {"2", "1"}) {
            int row = table.getRowCount();
            SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
            UserSteps.waitFor(() -> table.getRowCount() > row ? row : null);
            SwingUtilities.invokeAndWait(() -> edit(table, row, 0, port));
        }
        sendAndReadBack(page);
        assertEquals(Arrays.asList("Link up", "Link down"), Arrays.asList(value(table, 0, 2), value(table, 1, 2)));
    }

    /**
     * syscontrol, ONU replacement and authentication switch (6915) of OLT-A: a row switched to password authentication,
     * its physical ID cleared and locked by the page, is sent with its password.
     */
    @Test
    public void onuSwitchedToPasswordAuthenticationIsSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "ONU Replacement and Authentication Switch");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, table.convertColumnIndexToView(4), "Password");
            edit(table, 0, table.convertColumnIndexToView(6), "pw1234");
            page.getMessageBox().clearAll();
        });
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("succeeded") || messages(page).contains("failed")
                || messages(page).contains("Row 1"));
        assertTrue(messages(page), messages(page).contains("succeeded"));
    }

    /**
     * syscontrol, batch reset ONUs (717) of OLT-B's EPON-8 2: ONU-B4, numbered 129, chosen for a row shows as 129; the
     * ONU dialog of a row added next starts with no ONU checked.
     */
    @Test
    public void batchResetRowsKeepTheirOwnOnus() throws Exception {
        GeneralConfigComponent page = boardCommand(2, 2, "Batch Reset ONUs");
        JTable table = page.getTable(0);
        for (int row = 0; row < 2; row++) {
            int r = row;
            AbstractButton[] select = new AbstractButton[1];
            SwingUtilities.invokeAndWait(() -> {
                UserSteps.button(page, "Add").doClick();
                table.editCellAt(r, 1);
                select[0] = UserSteps.button(table.getEditorComponent(), "...");
            });
            JDialog dialog = UserSteps.dialogOf(select[0]);
            boolean[] none = new boolean[1];
            SwingUtilities.invokeAndWait(() -> {
                com.jidesoft.swing.CheckBoxTree tree = UserSteps.find(dialog, com.jidesoft.swing.CheckBoxTree.class);
                none[0] = tree.getCheckBoxTreeSelectionModel().isSelectionEmpty();
                for (int i = 0; i < tree.getRowCount(); i++) {
                    if (r == 0 && "ONU-B4".equals(String.valueOf(tree.getPathForRow(i).getLastPathComponent()))) {
                        tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(i));
                    }
                }
                UserSteps.button(dialog, "OK").doClick();
            });
            assertTrue("row " + r + " starts with no ONU checked", none[0]);
        }
        assertEquals("129", shown(table, 0, 1));
    }
}
