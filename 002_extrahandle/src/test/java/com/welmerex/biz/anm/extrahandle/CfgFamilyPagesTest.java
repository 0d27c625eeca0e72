package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.cfg.FixDefaultProfileEtraHandle;
import com.welmerex.biz.anm.extrahandle.cfg.GlobalConfigONUUpgradeExtraHandle;
import com.welmerex.biz.anm.extrahandle.cfg.NewSignalTraceSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.cfg.ONUDistanceExtraHandle;
import com.welmerex.biz.anm.extrahandle.cfg.PvcBindingFlowPolicyBean;
import com.welmerex.biz.anm.extrahandle.cfg.PvcBindingFlowPolicyDialog;
import com.welmerex.biz.anm.extrahandle.cfg.SelectFileDialog;
import com.welmerex.biz.anm.extrahandle.cfg.an600017.FlowServiceStatisticInfoBean;
import com.welmerex.biz.anm.extrahandle.cfg.an600017.FlowServiceStatisticInfoDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * The cfg handler families (cfg, cfg/an600017, cfg/an500604p4) as a user meets them: a command of the NE's
 * business tree opens the page, a rule of the family acts on an edit, and what is sent is what the device holds.
 */
public class CfgFamilyPagesTest extends AdminSession {

    private static final int OLT = 1;

    /** MDU-G, the 04P4 type (222) of the network. */
    private static final int MDU_04P4 = 32;

    /** cfg, ONU distance (5879): a window narrower than 20 km is not sent; a wider one is. */
    @Test
    public void onuDistanceWindowNarrowerThanTwentyKmIsNotSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "ONU Distance");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 4, "5000"));
        refusedOnSend(page, ResourceManager.getMessage(ONUDistanceExtraHandle.class, "DistanceError").replace("{param}", "1"));
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 3, "30000"));
        sentAndHeld(page, 0, 3, 30000L);
    }

    /** cfg/an600017, fan control mode (8216): the speed level is set in manual mode and locked in automatic mode. */
    @Test
    public void fanSpeedIsSetInManualModeOnly() throws Exception {
        GeneralConfigComponent page = command(OLT, "Fan Control Mode");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 1, "Manual");
            edit(table, 0, 2, "High");
        });
        sentAndHeld(page, 0, 2, 3L);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 1, "Auto");
            assertFalse(table.isCellEditable(0, 2));
        });
    }

    /** cfg/an600017, VxLAN tunnels (10194): the peer VTEP is set for a unicast tunnel only. */
    @Test
    public void peerVtepIsEditableForUnicastTunnelsOnly() throws Exception {
        GeneralConfigComponent page = command(OLT, "VxLAN Tunnels");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 2, "Unicast", "Multipoint", 3));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "2000"));
        sentAndHeld(page, 0, 1, 2000L);
    }

    /** cfg/an500604p4, bandwidth alarm threshold (5773) of the 04P4 MDU: the alarm thresholds follow their switch. */
    @Test
    public void mduAlarmThresholdsAreEditableWhileTheAlarmIsEnabled() throws Exception {
        GeneralConfigComponent page = command(MDU_04P4, "Bandwidth Alarm Threshold");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 12, "Enable", "Disable", 13));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 5, "2048"));
        sentAndHeld(page, 0, 5, 2048L);
    }

    /**
     * A command of several pages (clock source status 5883/5884) loads each of them; the input clock sources (5881),
     * whose handle turns the sources of each clock round through the nested table, load too.
     */
    @Test
    public void clockPagesLoad() throws Exception {
        BizBaseTopComponent local = UserSteps.waitFor(
                () -> (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(OLT).openLocalBizTab());
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(local, JTree.class), "Clock Source Status"));
        TabbedContainer tabs = local.getTabbedContainer();
        List<String> loads = UserSteps.waitFor(() -> {
            int selected = tabs.getSelectionModel().getSelectedIndex();
            if (selected < 0 || !"Clock Source Status".equals(tabs.getModel().getTab(selected).getText())) {
                return null;
            }
            List<String> got = new ArrayList<String>();
            for (Component page : ((JTabbedPane) tabs.getModel().getTab(selected).getComponent()).getComponents()) {
                String text = messages((GeneralConfigComponent) page);
                got.add(text.contains("succeeded") ? "succeeded" : text.contains("failed") ? "failed" : null);
            }
            return got.contains(null) ? null : got;
        });
        assertEquals(Arrays.asList("succeeded", "succeeded"), loads);
        assertTrue(messages(command(local, "Input Clock Sources")).contains("succeeded"));
    }

    /**
     * cfg/an600017, clock source status (5883): the system clock sent to lock to Slot 9, whose GE-UP4 port 1 is linked
     * to the network, reads locked to it; External clock 1, with no clock input, leaves it in free run.
     */
    @Test
    public void clockLocksToAnUplinkSlotWithALinkedPort() throws Exception {
        GeneralConfigComponent page = command(OLT, "Clock Source Status");
        JTable table = page.getTable(0);
        List<Object> states = new ArrayList<Object>();
        for (String source : new String[] {"Slot 9", "External clock 1"}) {
            SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, source));
            sendThenRead(page);
            states.addAll(Arrays.asList(table.getModel().getValueAt(0, 1), table.getModel().getValueAt(0, 3)));
        }
        assertEquals(Arrays.asList(2L, 2L, 254L, 0L), states);
    }

    /**
     * cfg, clock card status (5366/5367, ClockSourceStatusExtraHandle) of OLT-B's clock card MCU-CK (4031) in slot 30:
     * both pages offer the sources but slots 7, 8 and 15-20; a source chosen is sent and read back.
     */
    @Test
    public void clockCardOfTypeFourThousandThirtyOneOffersFewerSources() throws Exception {
        GeneralConfigComponent work = boardCommand(2, 30, "Clock Card Status");
        for (SelectCellModel model : new SelectCellModel[] {
                (SelectCellModel) work.getPageElement().getFieldElement(0, 14).getCellModel(),
                (SelectCellModel) tabPage(work, 5367).getPageElement().getFieldElement(0, 1).getCellModel()}) {
            assertEquals("[External clock 1, External clock 2, Slot 1, Slot 2, Slot 3, Slot 4, Slot 5, Slot 6, Slot 9, "
                    + "Slot 10, Slot 11, Slot 12, Slot 13, Slot 14]", model.getItems().toString());
        }
        SwingUtilities.invokeAndWait(() -> edit(work.getTable(0), 0, 11, "Slot 9"));
        sentAndHeld(work, 0, 11, 10L);
    }

    /**
     * cfg, clock card sources (5363): the page opens with its clock table, where the Time clock is chosen; a source
     * added to it is sent, and the handle hides the clock table after that send.
     */
    @Test
    public void timeClockSourceIsChosenAndSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "Clock Card Sources");
        JTable clocks = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(messages(page), clocks.isShowing() && Long.valueOf(2).equals(clocks.getValueAt(1, 0)));
            clocks.changeSelection(1, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 0, "GPS");
        });
        send(page);
        UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                    page.getBusinessBean(), data, false, new ConfigErrorMessage());
            return Long.valueOf(2).equals(data.getTableData(0).getNodeData(1).getFirstLoopNode().getChildAt(0).getChildAt(0).getValue());
        });
        UserSteps.waitFor(() -> !clocks.isShowing());
    }

    /**
     * cfg/an600017, clock output sources (5785, tab of Clock Sources): the output clock takes two sources of the
     * handler's choices (external clock 2, PLL), which are sent and read back; the input sources (5786) keep none.
     */
    @Test
    public void clockOutputSourcesAreAddedFromTheHandlersChoices() throws Exception {
        GeneralConfigComponent page = command(OLT, "Clock Sources");
        JTable sources = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(1, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
            edit(sources, 1, 0, "PLL");
            edit(sources, 1, 1, "2");
            edit(sources, 0, 0, "External clock 2");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(1, 0, false, false));
        List<Object> held = UserSteps.waitFor(() -> sources.getRowCount() == 2
                ? Arrays.asList(row(sources, 0), row(sources, 1)) : null);
        assertEquals(Arrays.asList(Arrays.asList(1L, 1L, 1L), Arrays.asList(255L, 2L, 1L)), held);
        assertEquals(0, tabPage(page, 5786).getTable(1).getRowCount());
    }

    /**
     * cfg, flow rate limit (3301) of OLT-A's GPON card in slot 3 (its popup, Board business configuration): a card row
     * added is the page's card, as the device holds it once sent.
     */
    @Test
    public void flowRateLimitRowIsThePagesCard() throws Exception {
        GeneralConfigComponent page = boardCommand(OLT, 3, "Flow Rate Limit");
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        sentAndHeld(page, 0, 0, 3L);
    }

    /**
     * cfg/an600017, input clock sources (5881): the system clock takes two sources of the handler's choices (external
     * clock 2; Slot 9 on its port 1, the port shown second), which are sent and read back.
     */
    @Test
    public void inputClockSourcesAreAddedAndReadBack() throws Exception {
        GeneralConfigComponent page = command(OLT, "Input Clock Sources");
        JTable sources = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
            edit(sources, 0, 0, "External clock 2");
            edit(sources, 1, 0, "Slot 9");
            edit(sources, 1, 1, "1");
            edit(sources, 1, 2, "2");
            edit(sources, 1, 4, "Manual");
        });
        sendThenRead(page);
        List<Object> held = UserSteps.waitFor(() -> sources.getRowCount() == 2
                ? Arrays.asList(row(sources, 0), row(sources, 1)) : null);
        assertEquals("[[1, 65535, 1, 0, 0], [2, 1, 2, 0, 1]]", held.toString());
    }

    /**
     * cfg, PVC flow policy binding (1786) of MDU-G: with two flow policies made on the page the handle reads (1784), a
     * port of the ADSL card in slot 4, which the Slot list offers by name beside the AC card, binds PVC 0 to one and
     * PVC 1 to the other; a fifth policy on a PVC is refused in the handle's dialog, and the binding reads back.
     */
    @Test
    public void pvcsOfTheAdslCardAreBoundToThePoliciesMade() throws Exception {
        GeneralConfigComponent policies = command(22, "Flow Policy Configuration");
        JTable made = policies.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(policies, "Add").doClick();
            UserSteps.button(policies, "Add").doClick();
            int row = made.getRowCount() - 2;
            edit(made, row, 0, "3");
            edit(made, row, 1, "gold");
            edit(made, row + 1, 0, "5");
            edit(made, row + 1, 1, "silver");
        });
        sendThenRead(policies);
        GeneralConfigComponent page = command(22, "PVC Flow Policy Binding");
        JTable table = page.getTable(0);
        JTable pvcs = page.getTable(1);
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        int row = UserSteps.waitFor(() -> table.getRowCount() > 0 ? table.getRowCount() - 1 : null);
        List<Object> slots = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(table.editCellAt(row, 0));
            javax.swing.JComboBox<?> items = (javax.swing.JComboBox<?>) table.getEditorComponent();
            for (int i = 0; i < items.getItemCount(); i++) {
                slots.add(String.valueOf(items.getItemAt(i)));
            }
            edit(table, row, 0, "ADSL-32M 4");
            edit(table, row, 1, "2");
            table.changeSelection(row, 0, false, false);
        });
        assertEquals(Arrays.asList("AC-4 3", "ADSL-32M 4"), slots);
        UserSteps.waitFor(() -> pvcs.getRowCount() == 8);
        String refusal = null;
        for (String policy : new String[] {"gold", "silver"}) {
            int pvc = "gold".equals(policy) ? 0 : 1;
            SwingUtilities.invokeAndWait(() -> assertTrue(pvcs.editCellAt(pvc, 1)));
            JDialog dialog = UserSteps.dialogOf(UserSteps.button(pvcs.getEditorComponent(), "..."));
            AbstractButton add = UserSteps.all(dialog, AbstractButton.class).get(0);
            for (int n = 1; n <= (pvc == 0 ? 1 : 5); n++) {
                if (n < 5) {
                    SwingUtilities.invokeAndWait(add::doClick);
                } else {
                    JDialog tooMany = UserSteps.dialogOf(add);
                    refusal = String.valueOf(UserSteps.find(tooMany, JOptionPane.class).getMessage());
                    SwingUtilities.invokeAndWait(UserSteps.button(tooMany, "OK")::doClick);
                }
            }
            SwingUtilities.invokeAndWait(() -> {
                edit(UserSteps.find(dialog, JTable.class), 0, 0, policy);
                UserSteps.button(dialog, "OK").doClick();
            });
        }
        assertEquals(ResourceManager.getMessage(PvcBindingFlowPolicyDialog.class, "reachMaxRows") + 4, refusal);
        sendThenRead(page);
        List<Object> bound = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            bound.addAll(row(table, row));
            for (int pvc = 0; pvc < 2; pvc++) {
                for (PvcBindingFlowPolicyBean policy : PvcBindingFlowPolicyDialog.changeByteDataToBean(
                        (byte[]) pvcs.getModel().getValueAt(pvc, 1))) {
                    bound.add(policy.getIngressPolicyName());
                }
            }
        });
        assertEquals(Arrays.asList(4L, 2L, "gold", "silver", "default", "default", "default"), bound);
    }

    /**
     * cfg/an600017, SVLAN forwarding (5760): an uplink slot chosen from the list the handler builds is held as a read
     * gives it, a Long, which the handler's rules for the uplink port take it as.
     */
    @Test
    public void chosenUplinkSlotIsHeldAsRead() throws Exception {
        GeneralConfigComponent page = command(OLT, "SVLAN Forwarding");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        int row = UserSteps.waitFor(() -> table.getRowCount() > 0 ? table.getRowCount() - 1 : null);
        SwingUtilities.invokeAndWait(() -> edit(table, row, 8, "9"));
        assertEquals(9L, table.getModel().getValueAt(row, 8));
    }

    /**
     * cfg, loopback addresses (10187) of OLT-A: an address typed without its family is taken as an IPv4 address with
     * its mask, and sent and read back so.
     */
    @Test
    public void loopbackAddressTypedAloneIsSentWithItsFamilyAndMask() throws Exception {
        GeneralConfigComponent page = command(OLT, "Loopback Addresses");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            assertTrue(table.editCellAt(0, 1));
            UserSteps.find(table.getEditorComponent(), javax.swing.JTextField.class).setText("10.9.9.1");
            table.getCellEditor().stopCellEditing();
        });
        sendThenRead(page);
        assertEquals("IPv4;10.9.9.1/255.255.255.255", table.getModel().getValueAt(0, 1));
    }

    /**
     * cfg, loopback addresses (10187) of OLT-A, whose address cell has its mask box: an address typed with a mask
     * ("10.13.1.1/24") is refused at the edit, as the box gives the mask; typed alone with 255.255.255.0 chosen in the
     * box, it is sent and read back with that mask.
     */
    @Test
    public void loopbackAddressTypedWithAMaskBesideItsMaskBoxIsRefused() throws Exception {
        GeneralConfigComponent page = command(OLT, "Loopback Addresses");
        JTable table = page.getTable(0);
        List<Object> taken = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            for (String ip : new String[] {"10.13.1.1/24", "10.13.1.1"}) {
                assertTrue(table.editCellAt(0, 1));
                UserSteps.find(table.getEditorComponent(), JTextField.class).setText(ip);
                UserSteps.find(table.getEditorComponent(), JComboBox.class).setSelectedItem("255.255.255.0");
                taken.add(table.getCellEditor().stopCellEditing());
                if (table.isEditing()) {
                    table.getCellEditor().cancelCellEditing();
                }
            }
        });
        sendThenRead(page);
        taken.add(table.getModel().getValueAt(0, 1));
        assertEquals(Arrays.asList(false, true, "IPv4;10.13.1.1/255.255.255.0"), taken);
    }

    /**
     * cfg, BTU basic configuration (8007) of OLT-A: the device IP takes the addresses of the range the handle gives in
     * the general form ("IPv4;1.0.0.0" up), 0.0.0.5 below it is refused at the edit; 10.0.0.5 is sent and read back.
     */
    @Test
    public void btuDeviceIpTakesTheAddressesOfTheHandlesRange() throws Exception {
        GeneralConfigComponent page = command(OLT, "BTU Basic Configuration");
        JTable table = page.getTable(0);
        List<Object> taken = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (String ip : new String[] {"0.0.0.5", "10.0.0.5"}) {
                assertTrue(table.editCellAt(0, 5));
                UserSteps.find(table.getEditorComponent(), javax.swing.JTextField.class).setText(ip);
                taken.add(table.getCellEditor().stopCellEditing());
                if (table.isEditing()) {
                    table.getCellEditor().cancelCellEditing();
                }
            }
        });
        sendThenRead(page);
        taken.add(table.getModel().getValueAt(0, 5));
        assertEquals(Arrays.asList(false, true, "IPv4;10.0.0.5"), taken);
    }

    /**
     * cfg/an600017, multicast uplink ports (8231), whose layout gives no key: two uplinks of slot type (slot 9 port 1,
     * slot 10 port 2) are each kept and read back.
     */
    @Test
    public void multicastUplinksOfOneTypeAreEachKept() throws Exception {
        GeneralConfigComponent page = command(OLT, "Multicast Uplink Port");
        JTable table = page.getTable(0);
        String[][] uplinks = {{"9", "1"}, {"10", "2"}};
        for (int row = 0; row < uplinks.length; row++) {
            int r = row;
            SwingUtilities.invokeAndWait(() -> {
                UserSteps.button(page, "Add").doClick();
                edit(table, r, 0, "Slot");
                edit(table, r, 1, uplinks[r][0]);
                edit(table, r, 2, uplinks[r][1]);
            });
        }
        sendAndReadBack(page);
        List<Object> held = new ArrayList<Object>();
        for (int r = 0; r < table.getRowCount(); r++) {
            held.addAll(Arrays.asList(table.getModel().getValueAt(r, 1), table.getModel().getValueAt(r, 2)));
        }
        assertEquals(Arrays.asList(9L, 1L, 10L, 2L), held);
    }

    /**
     * cfg/an600017, DHCP snooping trusted ports (8221) of OLT-A: a second port is added at an uplink of its own (slot
     * 10 port 1), where slot 9 port 1 again is refused as the first's; both are kept and read back.
     */
    @Test
    public void trustedPortsAreEachKeptOnce() throws Exception {
        GeneralConfigComponent page = command(OLT, "DHCP Snooping Trusted Ports");
        JTable table = page.getTable(0);
        for (int row = 0; row < 2; row++) {
            int r = row;
            SwingUtilities.invokeAndWait(() -> {
                UserSteps.button(page, "Add").doClick();
                edit(table, r, 0, "9");
                edit(table, r, 1, "1");
            });
        }
        sendAndReadBack(page);
        assertEquals("[[9, 1], [10, 1]]", String.valueOf(Arrays.asList(row(table, 0), row(table, 1))));
    }

    /**
     * cfg, port traffic query (5316 on OLT-A, 10101 on OLT-B): the NE's uplink port receives the multicast streams
     * joined behind its online ONUs, 4176 kbit/s each (two groups on either OLT).
     */
    @Test
    public void uplinkPortReceivesTheStreamsJoinedBehindTheOnus() throws Exception {
        for (int ne : new int[] {OLT, 2}) {
            JTable table = command(ne, "Port Traffic Query").getTable(0);
            assertEquals(Arrays.asList(ne == OLT ? 9L : 5L, 1L, 8353L, 0L), Arrays.asList(table.getValueAt(0, 0),
                    table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 3)));
        }
    }

    /**
     * cfg/an600017, flow service statistic information (6802) of the flows of flow ID 1 (6801): OLT-A's PON 3/1 in VLAN
     * 100 transmits the two streams joined behind ONU-A1 (380 frames of 1374 bytes a second each), ONU-A1's GEM port 1
     * carries its management channel (48 bytes a second each way), both since the server started.
     */
    @Test
    public void flowStatisticsCountWhatTheFlowsCarried() throws Exception {
        GeneralConfigComponent flows = command(OLT, "Flow Service Statistics");
        JTable table = flows.getTable(1);
        for (String[] flow : new String[][] {{"3", "1", null, null, "100"}, {"3", "1", "1", "1", null}}) {
            SwingUtilities.invokeAndWait(() -> {
                flows.setSelectTable(1);
                UserSteps.button(flows, "Add").doClick();
                int row = table.getRowCount() - 1;
                edit(table, row, 1, "1");
                for (int col = 0; col < flow.length; col++) {
                    if (flow[col] != null) {
                        edit(table, row, col + 2, flow[col]);
                    }
                }
            });
        }
        sendThenRead(flows);
        JTable counters = command(OLT, "Flow Service Statistic Information").getTable(1);
        List<Long> counted = new ArrayList<Long>();
        for (int row = 0; row < 2; row++) {
            long seconds = (Long) counters.getModel().getValueAt(row, 7);
            for (FlowServiceStatisticInfoBean counter : FlowServiceStatisticInfoDialog.changeByteDataToBean(
                    (byte[]) counters.getModel().getValueAt(row, 8))) {
                counted.add((long) counter.getPerfValue() / seconds);
            }
        }
        assertEquals(Arrays.asList(0L, 2 * 380 * 1374L, 0L, 0L, 48L, 48L, 0L, 0L), counted);
    }

    /**
     * cfg, dual uplink protection of OLT-A (3281): once enabled, a press in its empty uplink group table selects that
     * table, where Add makes a group; the group sent (slot 10's GE 1 and GE 2) works on its linked main port on the
     * dual uplink protection status (8130).
     */
    @Test
    public void dualUplinkGroupIsMadeInItsEmptyGroupTable() throws Exception {
        GeneralConfigComponent page = dualUplinkGroup(OLT, "10:GE 1", "10:GE 2");
        sendThenRead(page);
        assertEquals(Arrays.asList((Object) 1L, 21L, 22L, 0L), row(command(OLT, "Dual Uplink Protection Status").getTable(0), 0));
    }

    /**
     * cfg, dual uplink protection of OLT-B (1281): a group of an uplink main port and a backup port that Port Role
     * (5391) made downlink is refused in words.
     */
    @Test
    public void dualUplinkOfAnUplinkAndADownlinkPortIsRefusedInWords() throws Exception {
        GeneralConfigComponent roles = command(2, "Port Role");
        JTable table = roles.getTable(0);
        SwingUtilities.invokeAndWait(UserSteps.button(roles, "Add")::doClick);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "5");
            edit(table, 0, 1, "2");
            edit(table, 0, 3, "Downlink");
        });
        sendThenRead(roles);
        GeneralConfigComponent page = dualUplinkGroup(2, "29:GE 1", "5:GE 2");
        UserSteps.waitFor(() -> messages(page).contains(
                "The main and backup ports must both be downlink ports, or neither."));
    }

    /**
     * cfg, dual uplink protection of OLT-B (1281): a group of a port that Port Role (5391) made downlink and no backup
     * port is sent.
     */
    @Test
    public void dualUplinkOfADownlinkPortWithNoBackupIsSent() throws Exception {
        GeneralConfigComponent roles = command(2, "Port Role");
        JTable table = roles.getTable(0);
        SwingUtilities.invokeAndWait(UserSteps.button(roles, "Add")::doClick);
        SwingUtilities.invokeAndWait(() -> {
            int row = table.getRowCount() - 1;
            edit(table, row, 0, "5");
            edit(table, row, 1, "1");
            edit(table, row, 3, "Downlink");
        });
        sendThenRead(roles);
        GeneralConfigComponent page = dualUplinkGroup(2, "5:GE 1", "");
        sendThenRead(page);
        assertEquals(Arrays.asList((Object) 1L, 0L), row(page.getTable(1), 0).subList(1, 3));
    }

    /** Enables dual uplink protection of the NE and makes a group of the ports in its empty uplink group table. */
    private static GeneralConfigComponent dualUplinkGroup(int neId, String main, String backup) throws Exception {
        GeneralConfigComponent page = command(neId, "Dual Uplink Protection");
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 0, "Enable");
            Component below = page.getTable(1).getParent();
            below.dispatchEvent(new MouseEvent(below, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON1));
        });
        SwingUtilities.invokeAndWait(UserSteps.waitFor(() -> enabled(page, "Add") ? UserSteps.button(page, "Add") : null)::doClick);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(1), 0, 1, main);
            edit(page.getTable(1), 0, 2, backup);
        });
        return page;
    }

    /**
     * cfg, dual uplink protection of OLT-A (3281) and its status (8130): with port 3 of both uplink cards given a Port
     * Role (5391), 3281 offers 9:GE 3 and 10:GE 3 once each, and 8130 names port 1 by slot 9's card.
     */
    @Test
    public void dualUplinkOffersEachUplinkCardsPortsOnce() throws Exception {
        GeneralConfigComponent roles = command(OLT, "Port Role");
        JTable table = roles.getTable(0);
        for (String slot : new String[] {"9", "10"}) {
            int row = table.getRowCount();
            SwingUtilities.invokeAndWait(UserSteps.button(roles, "Add")::doClick);
            SwingUtilities.invokeAndWait(() -> {
                edit(table, row, 0, slot);
                edit(table, row, 1, "3");
                edit(table, row, 3, "Uplink");
            });
        }
        sendThenRead(roles);
        List<SelectItem> ports = portItems("Dual Uplink Protection", 1);
        List<Object> names = new ArrayList<Object>();
        ports.forEach(item -> names.add(item.getName()));
        assertEquals(Arrays.asList(1, 1), Arrays.asList(java.util.Collections.frequency(names, "9:GE 3"),
                java.util.Collections.frequency(names, "10:GE 3")));
        List<Object> first = new ArrayList<Object>();
        for (SelectItem item : portItems("Dual Uplink Protection Status", 0)) {
            if (Integer.valueOf(1).equals(item.getValue())) {
                first.add(item.getName());
            }
        }
        assertEquals(Arrays.asList("9:1"), first);
    }

    /** The port choices (column 1 of the table) of OLT-A's command, whose tab is closed again. */
    private static List<SelectItem> portItems(String name, int table) throws Exception {
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (Object item : ((SelectCellModel) command(OLT, name).getPageElement().getFieldElement(table, 1)
                .getCellModel()).getItems()) {
            items.add((SelectItem) item);
        }
        SwingUtilities.invokeAndWait(() -> {
            TabbedContainer tabs = ((BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(OLT)
                    .openLocalBizTab()).getTabbedContainer();
            tabs.getModel().removeTab(tabs.getSelectionModel().getSelectedIndex());
        });
        return items;
    }

    /**
     * cfg, reset FE ports (10065) of ONU-A1: Add gives a row per LAN port of the ONU-G4, four, then stays off; the ports
     * are ONU-A1's (3/1/1).
     */
    @Test
    public void resetFePortsAddsARowPerLanPort() throws Exception {
        GeneralConfigComponent page = tabPage(onuCommand(5001, "Restore LAN Port Defaults"), 10065);
        SwingUtilities.invokeAndWait(() -> page.setSelectTable(1));
        for (int i = 0; i < 8 && enabled(page, "Add"); i++) {
            SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        }
        List<Object> shown = new ArrayList<Object>();
        for (int row = 0; row < page.getTable(1).getRowCount(); row++) {
            shown.add(page.getTable(1).getModel().getValueAt(row, 0));
        }
        shown.add(enabled(page, "Add"));
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("succeeded"));
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, false), shown);
        assertEquals(Arrays.asList(3L, 1L, 1L), row(page.getTable(0), 0));
    }

    /**
     * cfg, ONU replacement (1286): the slots offered are those of OLT-A's cards in business slots (its PON cards and the
     * voice card BROA-32 11, the relay card RELAY-16 12, the TDM card E1-63 18), not its main card's.
     */
    @Test
    public void onuReplacementOffersTheBusinessSlotsCards() throws Exception {
        GeneralConfigComponent page = command(OLT, "ONU Replacement");
        List<Object> slots = new ArrayList<Object>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 0).getCellModel()).getItems()) {
            slots.add(((SelectItem) item).getValue());
        }
        assertEquals(Arrays.asList((Object) 3, 4, 5, 7, 8, 11, 12, 18), slots);
    }

    /** Sends the page and waits until the device holds the value in the cell of table 0. */
    private static void sentAndHeld(GeneralConfigComponent page, int row, int col, Object value) throws Exception {
        send(page);
        UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                    page.getBusinessBean(), data, false, new ConfigErrorMessage());
            return value.equals(data.getTableData(0).getNodeData(row, col).getValue());
        });
    }

    /**
     * cfg, GPON data service profiles (3213) of OLT-A: a profile's port with auto-negotiation off takes 100M half duplex
     * (columns 4/5 of the handle), sent and read back.
     */
    @Test
    public void dataServiceProfilePortSpeedIsReadBack() throws Exception {
        GeneralConfigComponent page = command(OLT, "GPON Data Service Profiles");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, 3, "Disable");
            edit(table, 0, 4, "100M");
            edit(table, 0, 5, "Half");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(0L, 1L, 0L), UserSteps.waitFor(() -> table.getRowCount() == 1
                ? Arrays.asList(table.getModel().getValueAt(0, 3), table.getModel().getValueAt(0, 4),
                        table.getModel().getValueAt(0, 5)) : null));
    }

    /** cfg, voice port description of MDU-G (6952, type 115): the slots offered end at 5, its last; slot 5 is kept. */
    @Test
    public void portDescriptionOffersTheSlotsOfItsNeType() throws Exception {
        GeneralConfigComponent page = command(22, "Voice Port Description");
        assertEquals(Arrays.asList((Object) 1, 2, 3, 4, 5),
                ((SelectCellModel) page.getPageElement().getFieldElement(0, 0).getCellModel()).getItems());
        JTable table = page.getTable(0);
        int row = table.getRowCount();
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 0, "5");
            edit(table, row, 1, "9");
            edit(table, row, 2, "lobby");
        });
        sendThenRead(page);
        List<Object> kept = new ArrayList<Object>();
        for (int r = 0; r < table.getRowCount(); r++) {
            if ("lobby".equals(table.getModel().getValueAt(r, 2))) {
                kept.add(table.getModel().getValueAt(r, 0));
            }
        }
        assertEquals(Arrays.asList((Object) 5L), kept);
    }

    /**
     * cfg, time synchronization sources of OLT-F (4459, type 113): the handler's rule leaves out the SyncE sources; the
     * wait to restore sent is read back.
     */
    @Test
    public void timeSourcesOfOltFLeaveOutSyncE() throws Exception {
        GeneralConfigComponent page = command(21, "Time Synchronization Sources");
        List<String> sources = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(1, 0).getCellModel()).getItems()) {
            sources.add(((SelectItem) item).getName());
        }
        assertEquals(Arrays.asList("BITS 1", "BITS 2", "GPS", "PTP", "Internal"), sources);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 1, "7"));
        sendThenRead(page);
        assertEquals(7L, page.getTable(0).getModel().getValueAt(0, 1));
    }

    /** cfg/an600017, VLAN resource management (1307): a slice sent with two VLAN segments is read back counting them. */
    @Test
    public void vlanSliceIsReadBackWithItsSegmentCount() throws Exception {
        GeneralConfigComponent page = command(OLT, "VLAN Resource Management");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(0), 0, 0, "2");
            page.getTable(0).setRowSelectionInterval(0, 0);
            page.setSelectTable(1);
            for (String[] segment : new String[][] {{"100", "199"}, {"300", "399"}}) {
                UserSteps.button(page, "Add").doClick();
                edit(page.getTable(1), page.getTable(1).getRowCount() - 1, 0, segment[0]);
                edit(page.getTable(1), page.getTable(1).getRowCount() - 1, 1, segment[1]);
            }
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(2L, 2L), row(page.getTable(0), 0).subList(0, 2));
    }

    /**
     * cfg, GPON service profiles (3216) of OLT-A: the ONU types offered are those capability sets define (CAP-P2 of
     * caps.txt), by name; the two profiles the device holds and one added of that type, sent and read back, show its name,
     * and a port of the set's two LAN ports, the second, is read back.
     */
    @Test
    public void serviceProfileOffersTheOnuTypesOfCapabilitySets() throws Exception {
        GeneralConfigComponent page = command(OLT, "GPON Service Profiles");
        JTable table = page.getTable(0);
        List<String> shown = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 2).getCellModel()).getItems()) {
            shown.add(((SelectItem) item).getName());
        }
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 2, 2, "CAP-P2");
            table.changeSelection(2, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 0, "LAN");
            edit(page.getTable(1), 0, 1, "2");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                shown.add(((JLabel) table.prepareRenderer(table.getCellRenderer(row, 2), row, 2)).getText());
            }
            table.changeSelection(2, 0, false, false);
            shown.add(String.valueOf(page.getTable(1).getModel().getValueAt(0, 1)));
        });
        assertEquals(Arrays.asList("CAP-P2", "CAP-P2", "CAP-P2", "CAP-P2", "2"), shown);
    }

    /** cfg, ONU upgrade tasks 4.0 (4633): a disabled task takes no ONU types (the handle sets their limit to 0 rows). */
    @Test
    public void disabledUpgradeTaskTakesNoOnuTypes() throws Exception {
        GeneralConfigComponent page = command(OLT, "ONU Upgrade Tasks");
        JTable tasks = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(tasks, tasks.getRowCount() - 1, 1, "Enable");
            edit(tasks, tasks.getRowCount() - 1, 1, "Disable");
            tasks.changeSelection(tasks.getRowCount() - 1, 0, false, false);
            page.setSelectTable(1);
        });
        SwingUtilities.invokeAndWait(() -> assertFalse(enabled(page, "Add")));
    }

    /** cfg, ONU upgrade by PON type (19233): a send of all rows is checked by the handle, which refuses a PON type twice. */
    @Test
    public void ponTypeTwiceInATaskIsRefusedOnASendOfAllRows() throws Exception {
        GeneralConfigComponent page = command(OLT, "ONU Upgrade by PON Type");
        JTable tasks = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            tasks.changeSelection(tasks.getRowCount() - 1, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
        });
        refusedOnSend(page, ResourceManager.getMessage(GlobalConfigONUUpgradeExtraHandle.class, "err.ponType"));
    }

    /** cfg/an600017, SVLAN forwarding (5760): a Service slot typed that is no whole number ("#1") is refused. */
    @Test
    public void svlanForwardingSlotTypedAsNoNumberIsRefused() throws Exception {
        GeneralConfigComponent page = command(OLT, "SVLAN Forwarding");
        JTable rows = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            assertTrue(rows.editCellAt(rows.getRowCount() - 1, 3));
            ((JTextField) ((JComboBox<?>) rows.getEditorComponent()).getEditor().getEditorComponent()).setText("#1");
            assertFalse(rows.getCellEditor().stopCellEditing());
            rows.getCellEditor().cancelCellEditing();
        });
    }

    /**
     * cfg/an600017, SVLAN forwarding (5760) of OLT-A: Service slot offers the slots of the NE's PON cards; a row served
     * by PON 12 of slot 5 is sent and read back.
     */
    @Test
    public void svlanForwardingServesAPonPortOfAPonCard() throws Exception {
        GeneralConfigComponent page = command(OLT, "SVLAN Forwarding");
        JTable rows = page.getTable(0);
        assertEquals("[3, 4, 5, 7, 8]", ((SelectCellModel) page.getPageElement().getFieldElement(0, 3).getCellModel())
                .getItems().toString());
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(rows, rows.getRowCount() - 1, 0, "9");
            edit(rows, rows.getRowCount() - 1, 1, "109");
            edit(rows, rows.getRowCount() - 1, 3, "5");
            edit(rows, rows.getRowCount() - 1, 4, "12");
        });
        sendThenRead(page);
        List<Object> sent = row(rows, rows.getModel().getRowCount() - 1);
        assertEquals(Arrays.asList(9L, 5L, 12L), Arrays.asList(sent.get(0), sent.get(3), sent.get(4)));
    }

    /** cfg/an600017, SVLAN forwarding (5760): a row sent with its Service slot left empty is read back with none
     * (the device holds no number, not an empty text that the handle would take for one). */
    @Test
    public void svlanForwardingRowWithNoServiceSlotIsReadBack() throws Exception {
        GeneralConfigComponent page = command(OLT, "SVLAN Forwarding");
        JTable rows = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(rows, rows.getRowCount() - 1, 0, "7");
            edit(rows, rows.getRowCount() - 1, 1, "107");
            edit(rows, rows.getRowCount() - 1, 3, ""); // the slot's cell entered and left with none chosen
        });
        sendThenRead(page);
        List<Object> sent = row(rows, rows.getModel().getRowCount() - 1);
        assertEquals(Arrays.asList(7L, null), Arrays.asList(sent.get(0), sent.get(3)));
    }

    /** cfg/an600017, SVLAN forwarding (5760): a lone minus sign typed as the Service slot is refused, not read as a number. */
    @Test
    public void svlanForwardingSlotRefusesALoneMinusSign() throws Exception {
        GeneralConfigComponent page = command(OLT, "SVLAN Forwarding");
        JTable rows = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            assertTrue(rows.editCellAt(rows.getRowCount() - 1, 3));
            ((JComboBox<?>) rows.getEditorComponent()).getEditor().setItem("-");
            assertFalse(rows.getCellEditor().stopCellEditing());
            rows.getCellEditor().cancelCellEditing();
        });
    }

    /**
     * cfg, line profiles (5809) of OLT-A: profiles 3 and 5 are sent beside the default 0; Delete from Device refuses the
     * default and takes profile 3, and the device holds 0 and 5.
     */
    @Test
    public void defaultLineProfileIsNotDeletedFromTheDevice() throws Exception {
        GeneralConfigComponent page = command(OLT, "Line Profiles");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (String id : new String[] {"3", "5"}) {
                UserSteps.button(page, "Add").doClick();
                edit(table, table.getRowCount() - 1, 0, id);
            }
        });
        sendThenRead(page);
        for (int row = 0; row < 2; row++) {
            int chosen = row;
            SwingUtilities.invokeAndWait(() -> {
                table.changeSelection(chosen, 0, false, false);
                UserSteps.button(page, "Delete from Device").doClick();
            });
            UserSteps.waitFor(() -> messages(page).contains(chosen == 0 ? ResourceManager.getMessage(
                    FixDefaultProfileEtraHandle.class, "deleteDefaultProfileTip") : "Delete from Device[Line Profiles] succeeded"));
        }
        read(page);
        assertEquals(Arrays.asList(0L, 5L), Arrays.asList(table.getModel().getValueAt(0, 0), table.getModel().getValueAt(1, 0)));
    }

    /**
     * cfg, ONU auto upgrade per slot (897) of OLT-B: slot 3 enabled with main file v2 chosen in the file dialog is sent
     * and read back with v2, not v1 (each file its own value).
     */
    @Test
    public void autoUpgradeReadsBackTheMainFileChosen() throws Exception {
        GeneralConfigComponent page = command(2, "ONU Auto Upgrade per Slot");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, 0, "3");
            edit(table, 0, 1, "Enable");
            SwingUtilities.invokeLater(UserSteps.button(table.editCellAt(0, 5) ? table.getEditorComponent() : null,
                    "...")::doClick);
        });
        CheckBoxTree tree = UserSteps.shown(CheckBoxTree.class);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
                if (String.valueOf(tree.getPathForRow(i).getLastPathComponent()).contains("onu_main_v2")) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(i));
                }
            }
            UserSteps.button(SwingUtilities.getWindowAncestor(tree), "OK").doClick();
        });
        sendThenRead(page);
        SelectFileDialog files = (SelectFileDialog) page.getPageElement().getFieldElement(0, 5).getCellModel();
        assertEquals("onu_main_v2.bin", files.setData(table.getModel().getValueAt(0, 5)));
    }

    /**
     * cfg/an600017, VLAN forwarding mode (6012) of OLT-A: the mode of an SVLAN that SVLAN forwarding (5760) uses is
     * refused and put back, another SVLAN's mode is taken; both rows are sent and read back so.
     */
    @Test
    public void forwardingModeOfAnSvlanInUseIsPutBack() throws Exception {
        held(OLT, OLT, 5760, 20L, 3000L, 10L, 3L, 1L, 1L, 0L);
        held(OLT, OLT, 6012, 20L, 3000L, 1L);
        held(OLT, OLT, 6012, 21L, 3001L, 1L);
        GeneralConfigComponent page = command(OLT, "VLAN Forwarding Mode");
        JTable rows = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(rows, 0, 2, "By SVLAN");
            edit(rows, 1, 2, "By SVLAN");
        });
        assertTrue(messages(page), messages(page).contains("the SVLAN is used by SC forwarding"));
        sendThenRead(page);
        assertEquals(Arrays.asList(3000L, 1L, 3001L, 2L), Arrays.asList(rows.getModel().getValueAt(0, 1),
                rows.getModel().getValueAt(0, 2), rows.getModel().getValueAt(1, 1), rows.getModel().getValueAt(1, 2)));
    }

    /** cfg, signal trace switch (6951, OLT-A): the management IP shows its handle's tooltip on a row sent and read back. */
    @Test
    public void managementIpShowsItsHandlesTooltip() throws Exception {
        GeneralConfigComponent page = command(OLT, "Signal Trace Switch");
        JTable table = page.getTable(0);
        int before = table.getRowCount();
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        int row = UserSteps.waitFor(() -> table.getRowCount() > before ? before : null);
        SwingUtilities.invokeAndWait(() -> edit(table, row, 0, "10.7.7.7"));
        sendThenRead(page);
        String[] tip = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            java.awt.Rectangle cell = table.getCellRect(row, 0, false);
            tip[0] = table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0,
                    false));
        });
        assertEquals(ResourceManager.getMessage(NewSignalTraceSwitchExtraHandle.class, "managementIpConfigedTip"),
                tip[0]);
    }

    /**
     * cfg, ONU replacement on OLT-B (1286@99): ONU-B2 (2/2/65, OLT-B numbers its ONUs over the slot) takes its new
     * physical ID; the device logs the replacement (4124).
     */
    @Test
    public void onuReplacementOnTheSecondOltSeriesIsSent() throws Exception {
        GeneralConfigComponent page = command(2, "ONU Replacement");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            for (String[] cell : new String[][] {{"0", "2"}, {"1", "2"}, {"2", "65"}, {"3", "SNB000000022"}}) {
                edit(table, 0, Integer.parseInt(cell[0]), cell[1]);
            }
            page.getMessageBox().clearAll();
        });
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("succeeded") || messages(page).contains("failed"));
        assertFalse(messages(page), messages(page).contains("failed"));
        assertEquals("SNB000000022", Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5102)
                .getPhySN());
    }

    /**
     * cfg, GPON service profile binding (3217) of OLT-A: Select ONUs of the CAP-P2 profile the device holds (the custom
     * type 65535, GponServiceProfileBindExtraHandle.initTree) offers the ONUs of that type, HG-A8 and HG-A9 (4/4/1),
     * which bound to it is sent and read back, and shown checked when Select ONUs opens again (setONUList reads depths
     * 3 to 5).
     */
    @Test
    public void serviceProfileBindingOffersTheOnusOfTheProfilesType() throws Exception {
        GeneralConfigComponent page = command(OLT, "GPON Service Profile Binding");
        JTable onus = page.getTable(1);
        List<Object> offered = bindLastOnu(page, "gpon-sfu");
        sendBindings(page, "succeeded");
        read(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        JDialog again = onuDialog(onus);
        offered.add(UserSteps.waitFor(() -> {
            JTree tree = UserSteps.find(again, JTree.class);
            return ((com.jidesoft.swing.CheckBoxTree) tree).getCheckBoxTreeSelectionModel()
                    .isPathSelected(tree.getPathForRow(tree.getRowCount() - 1), true);
        }));
        SwingUtilities.invokeAndWait(again::dispose);
        assertEquals(Arrays.asList(Arrays.asList("Network", "OLT-A", "Shelf-20", "GPON-8 4", "PON 1", "HG-A8", "PON 4",
                "HG-A9", true), 4L, 4L, 1L), Arrays.asList(offered, onus.getModel().getValueAt(0, 0),
                onus.getModel().getValueAt(0, 1), onus.getModel().getValueAt(0, 2)));
    }

    /**
     * cfg, GPON service profile binding (3217) of OLT-A: an ONU has one service profile: HG-A9 bound to gpon-sfu reads
     * back as its one bound ONU, and bound again under sfu-a, the device's second profile, is refused.
     */
    @Test
    public void onuIsBoundToOneServiceProfile() throws Exception {
        GeneralConfigComponent page = command(OLT, "GPON Service Profile Binding");
        bindLastOnu(page, "gpon-sfu");
        sendBindings(page, "succeeded");
        read(page);
        assertEquals(1L, UserSteps.waitFor(() -> page.getTable(0).getModel().getValueAt(0, 1)));
        bindLastOnu(page, "sfu-a");
        sendBindings(page, "ONU: 4/4/1 already exists");
    }

    /** Adds a binding of the profile on the 3217 page and checks the last ONU its Select ONUs offers; the ONUs offered. */
    private static List<Object> bindLastOnu(GeneralConfigComponent page, String profile) throws Exception {
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            page.setSelectTable(0);
            UserSteps.button(page, "Add").doClick();
            edit(table, table.getRowCount() - 1, 0, profile);
            table.changeSelection(table.getRowCount() - 1, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
        });
        JDialog dialog = onuDialog(page.getTable(1));
        List<Object> offered = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = UserSteps.find(dialog, JTree.class);
            for (int row = 0; row < tree.getRowCount(); row++) {
                offered.add(String.valueOf(tree.getPathForRow(row).getLastPathComponent()));
            }
            ((com.jidesoft.swing.CheckBoxTree) tree).getCheckBoxTreeSelectionModel()
                    .addSelectionPath(tree.getPathForRow(tree.getRowCount() - 1));
            UserSteps.button(dialog, "OK").doClick();
        });
        return offered;
    }

    /** Opens Select ONUs of the first ONU row of the 3217 page. */
    private static JDialog onuDialog(JTable onus) throws Exception {
        AbstractButton[] select = new AbstractButton[1];
        SwingUtilities.invokeAndWait(() -> {
            onus.editCellAt(0, 2);
            select[0] = UserSteps.button(onus.getEditorComponent(), "...");
        });
        return UserSteps.dialogOf(select[0]);
    }

    /** Sends the 3217 page, confirming its question, and waits for the message. */
    private static void sendBindings(GeneralConfigComponent page, String message) throws Exception {
        SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
        JDialog question = UserSteps.dialogOf(UserSteps.button(page, SEND));
        AbstractButton ok = UserSteps.button(question, "OK");
        JDialog confirm = UserSteps.dialogOf(ok != null ? ok : UserSteps.button(question, "Yes"));
        SwingUtilities.invokeLater(UserSteps.button(confirm, "Yes")::doClick);
        UserSteps.waitFor(() -> messages(page).contains(message));
    }

    /**
     * cfg/an5220, circuit ID formats (5739) of MSAN-D: a format added under the xDSL access type, user defined, unlocks
     * its user-defined format; sent, it is read back under its access type.
     */
    @Test
    public void circuitIdFormatIsAddedUnderItsAccessType() throws Exception {
        GeneralConfigComponent page = command(5, "Circuit ID Format");
        JTable formats = page.getTable(1);
        List<Object> unlocked = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(formats, 0, 2, "User defined");
            unlocked.add(formats.isCellEditable(0, 3));
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        unlocked.add(UserSteps.waitFor(() -> formats.getRowCount() == 1 ? row(formats, 0).subList(0, 3) : null));
        assertEquals(Arrays.asList(true, Arrays.asList(1L, 1L, 3L)), unlocked);
    }

    /**
     * cfg, PON flow upload FTP server with VRF (6913) of OLT-B: the VRF cell is the list of the VRFs given on the NE's
     * VRF page (6804); the VRF chosen is sent and read back.
     */
    @Test
    public void flowUploadServerTakesAVrfOfTheNe() throws Exception {
        GeneralConfigComponent vrfs = command(2, "VRF");
        SwingUtilities.invokeAndWait(() -> {
            for (String name : new String[] {"vrfA", "vrfB"}) {
                UserSteps.button(vrfs, "Add").doClick();
                edit(vrfs.getTable(0), vrfs.getTable(0).getRowCount() - 1, 0, name);
            }
        });
        sendThenRead(vrfs);
        GeneralConfigComponent page = command(2, "PON Flow Upload FTP Server");
        JTable table = page.getTable(0);
        List<String> offered = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(table.editCellAt(0, 4));
            JComboBox<?> items = (JComboBox<?>) table.getEditorComponent();
            for (int i = 0; i < items.getItemCount(); i++) {
                offered.add(String.valueOf(items.getItemAt(i)));
            }
            table.getCellEditor().cancelCellEditing();
            edit(table, 0, 4, "vrfB");
        });
        assertEquals(Arrays.asList("", "vrfA", "vrfB"), offered);
        sendThenRead(page);
        assertEquals("vrfB", table.getModel().getValueAt(0, 4));
    }

    /**
     * cfg, VLAN ports (2898, AddVlanToPortExtraHandle) of OLT-S (shelf type 317, single host mode): a VLAN's port is
     * one of the host card's uplink ports, named by slot and port number (or all slots); VLAN 300 on port 9:2 is sent
     * and read back.
     */
    @Test
    public void vlanPortIsOneOfTheHostCardsPorts() throws Exception {
        held(90, 90, 2896, 1L, "data", "", 300L, 310L, 0L, 1L);
        GeneralConfigComponent page = command(90, "VLAN Ports");
        List<String> offered = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(1, 0).getCellModel()).getItems()) {
            offered.add(((SelectItem) item).getName());
        }
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(0), 0, 0, "300");
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 0, "9:2");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(Arrays.asList("9:1", "9:2", "9:3", "9:4", "9:5", "9:6", "All slots"), 300L, 2L),
                Arrays.asList(offered, page.getTable(0).getModel().getValueAt(0, 0),
                        page.getTable(1).getModel().getValueAt(0, 0)));
    }

    /**
     * cfg/an600017, port mirroring (8209) of OLT-S: its PON card 1 is mirrored to the slot offered, its host card's 9;
     * port 7, which that six-port card lacks, is refused, port 2 is sent and read back.
     */
    @Test
    public void portMirroringGoesToAPortOfTheHostCard() throws Exception {
        GeneralConfigComponent page = command(90, "Port Mirroring");
        JTable table = page.getTable(0);
        List<Object> sent = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, 0, "Port");
            edit(table, 0, 1, "1");
            assertTrue(table.editCellAt(0, 4));
            sent.add(((JComboBox<?>) table.getEditorComponent()).getItemCount());
            table.getCellEditor().cancelCellEditing();
            edit(table, 0, 4, "9");
            edit(table, 0, 5, "5");
        });
        for (String port : new String[] {"7", "2"}) {
            SwingUtilities.invokeAndWait(() -> edit(table, 0, 5, port));
            SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
            send(page);
            JDialog question = UserSteps.waitFor(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && UserSteps.button(w, "OK") != null) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            SwingUtilities.invokeAndWait(UserSteps.button(question, "OK")::doClick);
            UserSteps.waitFor(() -> messages(page).contains("succeeded") || messages(page).contains("failed"));
            sent.add(messages(page).contains("9/7 does not exist"));
        }
        read(page);
        sent.add(row(table, 0).subList(1, 6));
        assertEquals(Arrays.asList(1, true, false, Arrays.asList(1L, null, 2L, 9L, 2L)), sent);
    }

    /**
     * cfg, GPON service profile binding (3217) of OLT-A: both ONUs of the profile's type, HG-A8 (4/1/2) and HG-A9
     * (4/4/1), ticked in Select ONUs are sent and read back as the profile's two bound ONUs.
     */
    @Test
    public void serviceProfileBindsTwoOnusChosenTogether() throws Exception {
        GeneralConfigComponent page = command(OLT, "GPON Service Profile Binding");
        JTable table = page.getTable(0);
        JTable onus = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            page.setSelectTable(0);
            UserSteps.button(page, "Add").doClick();
            edit(table, table.getRowCount() - 1, 0, "gpon-sfu");
            table.changeSelection(table.getRowCount() - 1, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
        });
        JDialog dialog = onuDialog(onus);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).startsWith("HG-A")) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                }
            }
            UserSteps.button(dialog, "OK").doClick();
        });
        sendBindings(page, "succeeded");
        read(page);
        SwingUtilities.invokeAndWait(() -> table.changeSelection(0, 0, false, false));
        assertEquals("[2, [4, 1, 2], [4, 4, 1]]", Arrays.asList(table.getModel().getValueAt(0, 1),
                row(onus, 0).subList(0, 3), row(onus, onus.getRowCount() - 1).subList(0, 3)).toString());
    }

    /** cfg, DBA parameters (3376) of OLT-A: the last level column (22) follows the allocation mode as the others do. */
    @Test
    public void lastDbaLevelIsEditableInManualModeOnly() throws Exception {
        JTable table = command(OLT, "DBA Parameters").getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 6, "Manual", "Auto", 22));
    }
}
