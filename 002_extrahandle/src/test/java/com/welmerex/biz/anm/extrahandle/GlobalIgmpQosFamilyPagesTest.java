package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.globeconfig.SaveConfigSetHandler;
import com.welmerex.biz.anm.extrahandle.igmp.IgmpProxyIpHandler;
import com.welmerex.biz.anm.extrahandle.igmp.an500620.IGMPGroupParametersHandler;
import com.welmerex.biz.anm.extrahandle.igmp.old.DefaultPreviewParametersExtraHandler;
import com.welmerex.biz.anm.extrahandle.qoscfg.PriorityModeExtraHandle;
import com.welmerex.biz.anm.extrahandle.qoscfg.SLACfgTemplateExtraHandle;
import com.welmerex.biz.anm.extrahandle.qoscfg.flowclass.FlowClassRuleExExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The pages of the globeconfig, igmp and qoscfg handler families as a user meets them: a command of the NE's (or
 * an ONU's) business window opens the page, the family's handler acts on what is typed, and what is sent is read
 * back.
 */
public class GlobalIgmpQosFamilyPagesTest extends AdminSession {

    private static final int OLT = 1;

    /** OLT-F (type 113), whose IGMP the igmp.old handlers serve. */
    private static final int OLT_F = 21;

    /** MDU-G (type 115), of the an500620 family. */
    private static final int MDU = 22;

    /** MDU-E (type 107), of the AN5006-15/16 family. */
    private static final int MDU_E = 30;

    /** Adds a row with the Add button; gives its index. */
    private static int addRow(GeneralConfigComponent page) throws Exception {
        int before = page.getTable(0).getRowCount();
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        return UserSteps.waitFor(() -> page.getTable(0).getRowCount() > before ? before : null);
    }

    /** Selects the row and clicks Delete; the handle's refusal is shown and the row stays. */
    private static void deleteRefused(GeneralConfigComponent page, int row, String refusal) throws Exception {
        int rows = page.getTable(0).getRowCount();
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).setRowSelectionInterval(row, row);
            UserSteps.button(page, "Delete").doClick();
        });
        UserSteps.waitFor(() -> messages(page).contains(refusal));
        assertEquals(rows, page.getTable(0).getRowCount());
    }

    /** globeconfig, PON FEC (3114): PON 3/1's upstream FEC sent enabled reads back working (its state On). */
    @Test
    public void upstreamFecStateFollowsItsEnable() throws Exception {
        GeneralConfigComponent page = command(OLT, "PON FEC");
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        UserSteps.waitFor(() -> page.getTable(1).getRowCount() > 0 ? page.getTable(1) : null);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(1), 0, 2, "Enable"));
        sendAndReadBack(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(1L, 1L), UserSteps.waitFor(() -> page.getTable(1).getRowCount() > 0
                ? row(page.getTable(1), 0).subList(2, 4) : null));
    }

    /**
     * globeconfig, save configuration (3807): the periodic way unlocks the cycle, which may not pass 31622340 s (a
     * longer one is refused and the cell keeps its value); the cycle sent is read back.
     */
    @Test
    public void saveCycleIsEditedWhenPeriodicAndBounded() throws Exception {
        GeneralConfigComponent page = command(OLT, "Save Configuration");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 0, "Periodic", "Manual", 1));
        String tooLong = ResourceManager.getMessage(SaveConfigSetHandler.class, "cycleValueIsError");
        Object[] cycle = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "Periodic");
            cycle[0] = table.getModel().getValueAt(0, 1);
            edit(table, 0, 1, "40000000");
        });
        UserSteps.waitFor(() -> messages(page).contains(tooLong));
        SwingUtilities.invokeAndWait(() -> assertEquals(cycle[0], table.getModel().getValueAt(0, 1)));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "3600"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList(2L, 3600L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 1)));
    }

    /** igmp, IGMP proxy IP (3020): a loopback address is not sent; a unicast one is read back. */
    @Test
    public void loopbackProxyIpIsNotSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "IGMP Proxy IP");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 0, "127.0.0.1"));
        refusedOnSend(page, ResourceManager.getMessage(IgmpProxyIpHandler.class, "invalidIpAddress"));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 0, "10.1.1.1"));
        sendAndReadBack(page);
        assertEquals("10.1.1.1", table.getModel().getValueAt(0, 0));
    }

    /**
     * igmp/an500620, IGMP group parameters of an MDU (1610): a preview reset time not longer than the preview time is
     * refused; a longer one is read back.
     */
    @Test
    public void mduPreviewResetTimeMustExceedThePreview() throws Exception {
        GeneralConfigComponent page = command(MDU, "IGMP Group Parameters");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 6, "1"));
        String tooShort = ResourceManager.getMessage(IGMPGroupParametersHandler.class,
                "resetTimeMustGreaterPreviewTime").replace("{param1}", "1");
        UserSteps.waitFor(() -> messages(page).contains(tooShort));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 6, "2"));
        sendAndReadBack(page);
        assertEquals(2L, table.getModel().getValueAt(0, 6));
    }

    /** igmp/old, IGMP preview defaults of OLT-F (3015): a reset time within the preview time is refused. */
    @Test
    public void oltPreviewResetTimeMustExceedThePreview() throws Exception {
        GeneralConfigComponent page = command(OLT_F, "IGMP Preview Defaults");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 3, "1"));
        String tooShort = ResourceManager.getMessage(DefaultPreviewParametersExtraHandler.class,
                "DefaultPreviewParametersExtraHandler.valueError");
        UserSteps.waitFor(() -> messages(page).contains(tooShort));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 3, "5"));
        sendAndReadBack(page);
        assertEquals(5L, table.getModel().getValueAt(0, 3));
    }

    /**
     * qoscfg, SLA templates (3348): a default template is not deleted; a new template's mode decides whether its
     * priority levels or bandwidths are edited, and what is sent is read back.
     */
    @Test
    public void slaDefaultTemplateStaysAndModeLocksTheLevels() throws Exception {
        GeneralConfigComponent page = command(OLT, "SLA Template");
        JTable table = page.getTable(0);
        UserSteps.waitFor(() -> table.getRowCount() == 4);
        deleteRefused(page, 0, ResourceManager.getMessage(SLACfgTemplateExtraHandle.class, "cannotDeleteDefaultTemplate"));
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 12, "Bandwidth");
            assertEquals(false, table.isCellEditable(row, 5));
            edit(table, row, 12, "Priority");
            assertEquals(true, table.isCellEditable(row, 5));
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(4L, 1L), Arrays.asList(table.getModel().getValueAt(4, 0),
                table.getModel().getValueAt(4, 12)));
    }

    /** qoscfg/an50061516, flow policy of an MDU (3378): the ACL action is edited while the ACL is on. */
    @Test
    public void mduFlowPolicyAclActionFollowsTheAcl() throws Exception {
        GeneralConfigComponent page = command(MDU_E, "Flow Policy Configuration");
        addRow(page);
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, table.convertColumnIndexToView(4), "Enable",
                "Disable", table.convertColumnIndexToView(5)));
        sendAndReadBack(page);
        assertEquals(0L, table.getModel().getValueAt(0, 4));
    }

    /**
     * qoscfg/flowclass, flow classification rules (1924): the default rules are not deleted; a new rule is named
     * after the first free rule number, its fields (bytes, none yet) shown as their dialog tells them; two new rules
     * sent (the handle gives both the id 0xFFFF for the device to assign) are both read back, with ids of their own.
     */
    @Test
    public void defaultFlowRuleStaysAndNewRuleIsNamed() throws Exception {
        GeneralConfigComponent page = command(OLT, "Flow Classification Rule");
        JTable table = page.getTable(0);
        UserSteps.waitFor(() -> table.getRowCount() == 4);
        deleteRefused(page, 1, ResourceManager.getMessage(FlowClassRuleExExtraHandle.class, "cannotDeleteDefaultTemplate"));
        int row = addRow(page);
        assertEquals("Rule0", table.getModel().getValueAt(row, 1));
        SwingUtilities.invokeAndWait(() -> {
            int at = table.convertRowIndexToView(row);
            int fields = table.convertColumnIndexToView(3);
            assertTrue(table.getModel().getValueAt(row, 3) instanceof byte[]);
            assertEquals("", ((JLabel) table.prepareRenderer(table.getCellRenderer(at, fields), at, fields)).getText());
        });
        addRow(page);
        sendAndReadBack(page);
        assertEquals("Rule0", table.getModel().getValueAt(4, 1));
        UserSteps.waitFor(() -> table.getRowCount() == 6 && !Long.valueOf(0xFFFF).equals(table.getModel().getValueAt(4, 0)));
        assertEquals(Arrays.asList(4L, 5L), Arrays.asList(table.getModel().getValueAt(4, 0),
                table.getModel().getValueAt(5, 0)));
    }

    /**
     * igmp, uplink optical module thresholds of OLT-A (6906): a module sub-type chosen sets the handle's thresholds (bias
     * alarm 1000 for every module); a TX alarm below its warning is refused, two modules are sent and read back.
     */
    @Test
    public void uplinkModuleThresholdsTakeTheHandlesDefaults() throws Exception {
        GeneralConfigComponent page = command(1, "Uplink Optical Module Thresholds");
        JTable table = page.getTable(0);
        for (int row = 0; row < 2; row++) {
            SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        }
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 1, 0, "2");
            edit(table, 0, 2, "1000BASE-SX");
            edit(table, 1, 2, "1000BASE-ZX1");
            edit(table, 1, 3, "-30");
        });
        refusedOnSend(page, ResourceManager.getMessage(
                com.welmerex.biz.anm.extrahandle.igmp.OltUplinkPortOptModuleAlarmThresExtraHandle.class,
                "thresholdSizeError").replace("{param}", "2"));
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 3, "3"));
        sendAndReadBack(page);
        JTable read = page.getTable(0);
        assertEquals(Arrays.asList(Arrays.asList(26L, -4.0, 1000.0), Arrays.asList(29L, 3.0, 1000.0)), Arrays.asList(
                Arrays.asList(read.getModel().getValueAt(0, 2), read.getModel().getValueAt(0, 3), read.getModel().getValueAt(0, 9)),
                Arrays.asList(read.getModel().getValueAt(1, 2), read.getModel().getValueAt(1, 3), read.getModel().getValueAt(1, 9))));
    }

    /**
     * qoscfg, VLAN CoS to priority queue (10345, OLT-A): each row added takes its VLAN CoS as its queue; a queue changed
     * is sent and read back beside the one left.
     */
    @Test
    public void vlanCosRowAddedTakesItsCosAsQueue() throws Exception {
        GeneralConfigComponent page = command(1, "VLAN CoS to Priority Queue");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
        });
        assertEquals(Arrays.asList(Arrays.asList(0L, 0L), Arrays.asList(1L, 1L)), Arrays.asList(row(table, 0), row(table, 1)));
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 1, "6"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList(Arrays.asList(0L, 0L), Arrays.asList(1L, 6L)), Arrays.asList(row(table, 0), row(table, 1)));
    }

    /**
     * qoscfg, queue scheduling templates (3358) of OLT-A: an SP+WRR template whose two lowest queues (the last queue
     * rows) alone use WRR is sent and read back.
     */
    @Test
    public void queueTemplateWithOnlyItsTwoLowestQueuesWrrIsSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "Queue Scheduling Template");
        JTable queues = page.getTable(1);
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), row, 2, "SP+WRR");
            page.getTable(0).setRowSelectionInterval(row, row);
            for (int queue = 1; queue < 6; queue++) {
                edit(queues, queue, 1, "SP");
            }
        });
        sendAndReadBack(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(row, row));
        assertEquals("[1, 1, 1, 1, 1, 1, 0, 0]",
                Arrays.toString(IntStream.range(0, 8).mapToObj(q -> queues.getModel().getValueAt(q, 1)).toArray()));
    }

    /** qoscfg, priority mode (1256) of OLT-A: in WRR mode the last queue row (queue 0) left without a weight is refused. */
    @Test
    public void priorityModeRefusesTheLastQueueWithoutAWeight() throws Exception {
        GeneralConfigComponent page = command(OLT, "Priority Mode");
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 0, "WRR");
            edit(page.getTable(1), 7, 2, "");
        });
        refusedOnSend(page, ResourceManager.getMessage(PriorityModeExtraHandle.class, "weightValueNotNull"));
    }

    /**
     * igmp, core card multicast addresses (1632) of MDU-G: the group joined behind its ADSL card is listed with the
     * card's slot (4), on every Read; on MDU-H (2393) the group joined behind its AC-8 card has a row of that slot (3)
     * and its VLAN, as the handle's dialog reads the count and 20-byte rows.
     */
    @Test
    public void coreCardGroupsStayOnEachRead() throws Exception {
        GeneralConfigComponent page = command(MDU, "Core Card Multicast Addresses");
        JTable groups = page.getTable(1);
        for (int reads = 0; reads < 2; reads++) {
            read(page);
            assertEquals(Arrays.asList("224.1.1.1", 100L, "slot4"),
                    UserSteps.waitFor(() -> groups.getRowCount() == 1 ? row(groups, 0) : null));
        }
        GeneralConfigComponent core = command(23, "Core Card Multicast Addresses");
        read(core);
        java.nio.ByteBuffer slots = java.nio.ByteBuffer.wrap((byte[]) UserSteps.waitFor(
                () -> core.getTable(1).getRowCount() == 1 ? core.getTable(1).getModel().getValueAt(0, 2) : null));
        assertEquals(Arrays.asList(1, 3, 100, 22), Arrays.asList((int) slots.getShort(0), (int) slots.getShort(2),
                (int) slots.getShort(4), slots.capacity()));
    }

    /**
     * igmp/old, IGMP users forced off (5308) of OLT-F: the device lists the users forced off, none at first, so the page
     * read is sent back unchanged.
     */
    @Test
    public void noUserForcedOffIsSentBackUnchanged() throws Exception {
        GeneralConfigComponent page = command(OLT_F, "IGMP Users Forced Off");
        sendThenRead(page);
        assertEquals(0, page.getTable(0).getRowCount());
    }

    /** Adds a row with the Add button, sets its first column to that item, sends and reads back; gives the table. */
    private static JTable addedAndReadBack(GeneralConfigComponent page, String first) throws Exception {
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), row, 0, first));
        sendThenRead(page);
        return page.getTable(0);
    }

    /** globeconfig, optical port loopback of OLT-A (3235): slot 12, of the handler's second range, is sent and kept. */
    @Test
    public void opticalLoopbackTakesTheSlotsTheHandlerOffers() throws Exception {
        JTable table = addedAndReadBack(command(OLT, "Optical Port Loopback"), "12");
        assertEquals(12L, table.getModel().getValueAt(table.getRowCount() - 1, 0));
    }

    /** globeconfig, PON optical compensation of OLT-A (3178): slot 3, one of the slots offered, is sent and kept. */
    @Test
    public void opticalCompensationTakesTheSlotsTheHandlerOffers() throws Exception {
        JTable table = addedAndReadBack(command(OLT, "PON Optical Compensation"), "3");
        assertEquals(3L, table.getModel().getValueAt(table.getRowCount() - 1, 0));
    }

    /** globeconfig, system clock source of OLT-A (3327): the slot offered, its TDM card E1-63's 18, is sent and kept. */
    @Test
    public void clockSourceTakesTheSlotOfATdmCard() throws Exception {
        JTable table = addedAndReadBack(command(OLT, "System Clock Source"), "18");
        assertEquals(18L, table.getModel().getValueAt(table.getRowCount() - 1, 0));
    }

    /**
     * globeconfig, PON optical compensation of OLT-B (2904): the handler widens the transmit compensation to
     * -10000~10000, and 5000.5 dB on PON 1 of slot 2 is sent and read back.
     */
    @Test
    public void oltBTransmitCompensationTakesTheWidenedRange() throws Exception {
        GeneralConfigComponent page = command(2, "PON Optical Compensation");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), row, 0, "2");
            page.getTable(0).changeSelection(row, 0, false, false);
            Component below = page.getTable(1).getParent();
            below.dispatchEvent(new MouseEvent(below, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON1));
        });
        SwingUtilities.invokeAndWait(UserSteps.waitFor(() -> enabled(page, "Add") ? UserSteps.button(page, "Add") : null)::doClick);
        JTable pons = UserSteps.waitFor(() -> page.getTable(1).getRowCount() > 0 ? page.getTable(1) : null);
        SwingUtilities.invokeAndWait(() -> edit(pons, 0, 2, "5000.5"));
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(page.getTable(0).getRowCount() - 1, 0, false, false));
        assertEquals(5000.5, ((Number) UserSteps.waitFor(() -> page.getTable(1).getRowCount() > 0
                ? page.getTable(1).getModel().getValueAt(0, 2) : null)).doubleValue(), 0.001);
    }

    /** globeconfig, PON optical compensation of OLT-A (3178): slot 4 sent with PONs 1 and 2 reads back a PON count of 2. */
    @Test
    public void opticalCompensationCountsItsPons() throws Exception {
        GeneralConfigComponent page = command(OLT, "PON Optical Compensation");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), row, 0, "4");
            page.getTable(0).changeSelection(row, 0, false, false);
            Component below = page.getTable(1).getParent();
            below.dispatchEvent(new MouseEvent(below, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON1));
        });
        for (int pon = 1; pon <= 2; pon++) {
            int before = pon - 1;
            SwingUtilities.invokeAndWait(UserSteps.waitFor(() -> enabled(page, "Add") ? UserSteps.button(page, "Add") : null)::doClick);
            JTable pons = UserSteps.waitFor(() -> page.getTable(1).getRowCount() > before ? page.getTable(1) : null);
            SwingUtilities.invokeAndWait(() -> edit(pons, before, 0, String.valueOf(before + 1)));
        }
        sendThenRead(page);
        assertEquals(Arrays.asList(4L, 2L), UserSteps.waitFor(() -> {
            for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
                if (Long.valueOf(4).equals(page.getTable(0).getModel().getValueAt(r, 0))) {
                    return row(page.getTable(0), r).subList(0, 2);
                }
            }
            return null;
        }));
    }

    /**
     * igmp, IGMP template binding of OLT-B (770): a port bound to 771's template "default" is sent and kept.
     */
    @Test
    public void portIsBoundToATemplateOf771() throws Exception {
        GeneralConfigComponent page = command(2, "IGMP Template Binding");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), row, 5, "default"));
        sendThenRead(page);
        assertEquals("default", page.getTable(0).getModel().getValueAt(row, 5));
    }

    /** igmp, IGMP template binding of OLT-B (770), which numbers its ONUs over the slot: ONU-B4's port (2/3/129/1) is kept. */
    @Test
    public void portOfAnOnuPast128IsBound() throws Exception {
        GeneralConfigComponent page = command(2, "IGMP Template Binding");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), row, 1, "3");
            edit(page.getTable(0), row, 2, "129");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(2L, 3L, 129L), row(page.getTable(0), row).subList(0, 3));
    }

    /** globeconfig, PON FEC (3114): a read gives each PON card's row the count of its PON ports (GPON-8 3: 8, GPON-16 5: 16). */
    @Test
    public void ponFecCountsEachCardsPonPorts() throws Exception {
        GeneralConfigComponent page = command(OLT, "PON FEC");
        read(page);
        assertEquals(Arrays.asList(Arrays.asList(3L, 8L), Arrays.asList(5L, 16L)), Arrays.asList(
                row(page.getTable(0), 0).subList(0, 2), row(page.getTable(0), 2).subList(0, 2)));
    }

    /** igmp/an500620, IGMP port parameters (1611) of MDU-G: a read lists the access ports of its line card, AC-4 3's four. */
    @Test
    public void igmpPortParametersListTheLineCardsPorts() throws Exception {
        GeneralConfigComponent page = command(MDU, "IGMP Port Parameters");
        read(page);
        List<List<Object>> ports = new ArrayList<List<Object>>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
                ports.add(row(page.getTable(0), r).subList(0, 2));
            }
        });
        assertEquals(Arrays.asList(Arrays.asList(3L, 1L), Arrays.asList(3L, 2L), Arrays.asList(3L, 3L),
                Arrays.asList(3L, 4L)), ports);
    }

    /**
     * igmp/an500620, IGMP port parameters (2167) of MDU-H (type 219, the AN5006-30): once a row's slot is typed, the
     * other rows still offer port 64.
     */
    @Test
    public void igmpPortParameters30StillOfferPort64AfterASlotIsTyped() throws Exception {
        JTable table = command(23, "IGMP Port Parameters").getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "3");
            edit(table, 1, 1, "64");
        });
        assertEquals(64L, ((Number) table.getModel().getValueAt(1, 1)).longValue());
    }

    /**
     * qoscfg, flow policy binding (1960) of OLT-F: the policies sent on its flow policy page (4450), one left for the
     * device to number, are the ingress policies offered; slot 3's binding to the numbered one is sent and read back.
     */
    @Test
    public void flowPolicyBindingOffersThePoliciesOfTheNe() throws Exception {
        GeneralConfigComponent policies = command(OLT_F, "Flow Policy");
        for (String[] policy : new String[][] {{"gold"}, {"silver", "9"}}) {
            int row = addRow(policies);
            SwingUtilities.invokeAndWait(() -> {
                edit(policies.getTable(0), row, 1, policy[0]);
                if (policy.length > 1) {
                    edit(policies.getTable(0), row, 0, policy[1]);
                }
            });
        }
        sendThenRead(policies);
        GeneralConfigComponent page = command(OLT_F, "Flow Policy Binding");
        JTable bindings = page.getTable(1);
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), row, 0, "Slot");
            edit(page.getTable(0), row, 1, "3");
            page.getTable(0).setRowSelectionInterval(row, row);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            assertEquals("[gold, silver]", String.valueOf(((SelectCellModel) page.getPageElement().getFieldElement(1, 0)
                    .getCellModel()).getItems()));
            edit(bindings, 0, 0, "gold");
            page.setSelectTable(0);
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(row, row));
        assertEquals(1L, bindings.getModel().getValueAt(0, 0));
    }

    /**
     * igmp/old, IGMP address list (3070) of OLT-B: the Slot offers its downlink Ethernet cards (handSoltCol: GE-UP2 5,
     * PXNA 7 and GE-UP1 29, in working mode 0); a group on 29/2 and one on 5/1 are sent and read back.
     */
    @Test
    public void igmpAddressListOffersTheDownlinkEthernetSlots() throws Exception {
        GeneralConfigComponent page = command(2, "IGMP Address List");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(5, 7, 29), ((com.welmerex.interfaces.table.SelectCellModel) page.getPageElement()
                .getFieldElement(0, 0).getCellModel()).getItems());
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "29");
            edit(table, 0, 1, "2");
            UserSteps.button(page, "Add").doClick();
            edit(table, 1, 0, "5");
            edit(table, 1, 2, "224.1.1.5");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(Arrays.asList(29L, 2L, "224.1.1.1"), Arrays.asList(5L, 1L, "224.1.1.5")),
                Arrays.asList(row(table, 0).subList(0, 3), row(table, 1).subList(0, 3)));
    }

    /**
     * igmp, IGMP cascade ports (778) of OLT-B: the Slot offers its interface cards, 5 and its uplink slot 29; port 29/7,
     * which GE-UP1 lacks, is refused; cascade port 29/2 is sent and read back.
     */
    @Test
    public void igmpCascadePortOnTheUplinkSlotIsReadBack() throws Exception {
        GeneralConfigComponent page = command(2, "IGMP Cascade Ports");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(5, 29), ((com.welmerex.interfaces.table.SelectCellModel) page.getPageElement()
                .getFieldElement(0, 0).getCellModel()).getItems());
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, 0, "29");
            edit(table, 0, 1, "7");
        });
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("Port: 29/7 does not exist"));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "2"));
        sendThenRead(page);
        assertEquals(Arrays.asList(Arrays.asList(29L, 2L)),
                UserSteps.waitFor(() -> table.getRowCount() == 1 ? Arrays.asList(row(table, 0)) : null));
    }

    /**
     * globeconfig, ONU energy saving (4214) opened on ONU-A1: its row is the ONU's (3/1/1), and a port added under it is
     * sent and read back.
     */
    @Test
    public void onuEnergySavingIsTheOnusRow() throws Exception {
        GeneralConfigComponent page = onuCommand(5001, "ONU Energy Saving");
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 1, "3");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(3L, 1L, 1L), row(page.getTable(0), 0).subList(0, 3));
        assertEquals(Arrays.asList(0L, 3L), UserSteps.waitFor(() -> page.getTable(1).getRowCount() > 0
                ? row(page.getTable(1), 0) : null));
    }

    /**
     * igmp, ONU IGMP addresses (3069) of OLT-B: the page opens on its first PON slot's first ONU, ONU-B1 (2/1/1), whose
     * address is kept; the row moved to 2/1/2, where no ONU is, is refused.
     */
    @Test
    public void onuIgmpAddressesAreAnOnusOfTheNe() throws Exception {
        GeneralConfigComponent page = command(2, "ONU IGMP Addresses");
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 1, "300");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(2L, 1L, 1L, 1L), row(page.getTable(0), 0).subList(0, 4));
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 2, "2"));
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("the ONU does not exist"));
    }

    /** igmp/old, clear IGMP log (1309) of OLT-F: the log (3031) lists MDU-F1's join until the clear is sent, then none. */
    @Test
    public void clearedIgmpLogListsNoJoin() throws Exception {
        GeneralConfigComponent log = command(OLT_F, "IGMP Log");
        read(log);
        assertEquals(Arrays.asList(3L, 1L, 1L, 1L, "224.1.1.1"), row(log.getTable(0), 0).subList(2, 7));
        GeneralConfigComponent clear = command(OLT_F, "Clear IGMP Log");
        send(clear);
        UserSteps.waitFor(() -> messages(clear).contains("succeeded"));
        read(log);
        assertEquals(0, log.getTable(0).getRowCount());
    }

    /** The first two columns of each row of the page's table 0. */
    private static List<List<Object>> keys(GeneralConfigComponent page) throws Exception {
        List<List<Object>> keys = new ArrayList<List<Object>>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
                keys.add(row(page.getTable(0), r).subList(0, 2));
            }
        });
        return keys;
    }

    /** globeconfig, ONU port loopback control (3179): slot 3 chosen on one row, the Slot list stays the PON slots; a row on 4/2/2 is sent. */
    @Test
    public void onuLoopbackSlotsStayOnceASlotIsChosen() throws Exception {
        GeneralConfigComponent page = command(OLT, "ONU Port Loopback Control");
        String slots = String.valueOf(((SelectCellModel) page.getPageElement().getFieldElement(0, 0).getCellModel())
                .getItems());
        int first = addRow(page), second = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), first, 0, "3");
            edit(page.getTable(0), second, 0, "4");
            edit(page.getTable(0), second, 1, "2");
            edit(page.getTable(0), second, 2, "2");
        });
        assertEquals(slots, String.valueOf(((SelectCellModel) page.getPageElement().getFieldElement(0, 0)
                .getCellModel()).getItems()));
        sendThenRead(page);
        assertTrue(keys(page).toString(), keys(page).contains(Arrays.asList(4L, 2L)));
    }

    /** globeconfig, PON port loopback (3486): a row on the GPON-16 of slot 5 offers PON 12 beside a row on slot 3's GPON-8. */
    @Test
    public void ponLoopbackOffersTheRowsOwnCardsPons() throws Exception {
        GeneralConfigComponent page = command(OLT, "PON Port Loopback");
        int first = addRow(page), second = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), first, 0, "3");
            edit(page.getTable(0), second, 0, "5");
            edit(page.getTable(0), second, 1, "12");
        });
        sendThenRead(page);
        assertTrue(keys(page).toString(), keys(page).contains(Arrays.asList(5L, 12L)));
    }

    /**
     * globeconfig, uplink port RSTP (3132) from the business window of OLT-A's GE-UP4 in slot 9: ports added to the
     * slot's row are sent and read back, each named by its port of the card (PortRstpParam3132Handler builds the
     * port's id of the page's board, :55-59).
     */
    @Test
    public void uplinkPortRstpNamesThePortsOfTheCard() throws Exception {
        GeneralConfigComponent page = boardCommand(OLT, 9, "Uplink Port RSTP");
        JTable ports = page.getTable(1);
        addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
            ports.getModel().setValueAt(3L, 1, 0);
            edit(ports, 1, 1, "64");
        });
        sendAndReadBack(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals(Arrays.asList(Arrays.asList(9L, 2L), Arrays.asList(1L, "GE 1", 128L), Arrays.asList(3L, "GE 3", 64L)),
                Arrays.asList(row(page.getTable(0), 0).subList(0, 2), row(ports, 0).subList(0, 3),
                        row(ports, 1).subList(0, 3)));
    }

    /**
     * globeconfig, downlink port QinQ domains (5791) from the business window of OLT-B's PXNA card in slot 7: its
     * downlink ports (port role 5391) are offered by their numbers on the card (PonAttachDetachDomainHandler :72-78),
     * and rows attached to two of them are read back on the card's slot.
     */
    @Test
    public void downlinkPortDomainsOfferTheCardsDownlinkPorts() throws Exception {
        held(2, 2, 5391, 7L, 1L, 0L, 0L);
        held(2, 2, 5391, 7L, 2L, 0L, 0L);
        GeneralConfigComponent page = boardCommand(2, 7, "Downlink Port QinQ Domains");
        List<String> ports = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 1).getCellModel()).getItems()) {
            ports.add(item + "=" + ((SelectItem) item).getValue());
        }
        assertEquals("[7:1=1, 7:2=2]", ports.toString());
        int first = addRow(page), second = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), first, 1, "7:1");
            edit(page.getTable(0), second, 1, "7:2");
        });
        sendThenRead(page);
        assertEquals("[[7, 1], [7, 2]]", keys(page).toString());
    }

    /**
     * qoscfg, flow policy binding (1960) of OLT-F: a policy whose redirect was turned on and off again, its port left
     * blank (65535), is bound on slot 19, the Ethernet card GE-UP4; the binding is sent and read back.
     */
    @Test
    public void policyWithoutRedirectIsBoundOnAnEthernetSlot() throws Exception {
        GeneralConfigComponent policies = command(OLT_F, "Flow Policy");
        JTable table = policies.getTable(0);
        int row = addRow(policies);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 1, "bronze");
            edit(table, row, 14, "Enable");
            edit(table, row, 15, "");
            edit(table, row, 14, "Disable");
        });
        sendThenRead(policies);
        Object id = IntStream.range(0, table.getRowCount()).filter(r -> "bronze".equals(table.getModel().getValueAt(r, 1)))
                .mapToObj(r -> table.getModel().getValueAt(r, 0)).findFirst().get();
        GeneralConfigComponent page = command(OLT_F, "Flow Policy Binding");
        int binding = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), binding, 0, "Slot");
            edit(page.getTable(0), binding, 1, "19");
            page.getTable(0).setRowSelectionInterval(binding, binding);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(1), 0, 0, "bronze");
            page.setSelectTable(0);
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(binding, binding));
        assertEquals(Arrays.asList(19L, id), Arrays.asList(page.getTable(0).getModel().getValueAt(binding, 1),
                page.getTable(1).getModel().getValueAt(0, 0)));
    }

    /**
     * igmp, static groups (10035) of OLT-S (type 253): a member is an uplink port of a cascade port's slot (9, its host
     * card) or an ONU port behind a PON of the line card chosen (GPON-8 in slot 1: PON 9 is refused); both are read back.
     */
    @Test
    public void staticGroupMembersAreUplinkOrSlotPortsOfTheNe() throws Exception {
        GeneralConfigComponent cascade = command(90, "IGMP Cascade Ports");
        int port = addRow(cascade);
        SwingUtilities.invokeAndWait(() -> edit(cascade.getTable(0), port, 0, "9:GE 2"));
        sendThenRead(cascade);
        GeneralConfigComponent page = command(90, "IGMP Static Groups");
        JTable members = page.getTable(1);
        addRow(page);
        List<Object> refused = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (String[] member : new String[][] {{"Uplink port", "9", "", "", "2"}, {"Slot port", "Slot1", "1", "2", "3"}}) {
                page.getTable(0).changeSelection(0, 0, false, false);
                page.setSelectTable(1);
                UserSteps.button(page, "Add").doClick();
                for (int col = 0; col < member.length; col++) {
                    if (!member[col].isEmpty()) {
                        edit(members, members.getRowCount() - 1, col, member[col]);
                    }
                }
            }
            edit(members, 1, 2, "9");
            members.getCellEditor().cancelCellEditing();
            refused.add(members.getModel().getValueAt(1, 2));
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals("[1, [0, 9, null, null, 2], [1, 1, 1, 2, 3]]",
                Arrays.asList(refused.get(0), row(members, 0), row(members, 1)).toString());
    }

    /**
     * igmp, static groups (10035) of OLT-A: a member made an ONU port has no port number, and the port of the slot port
     * member before it can still be changed.
     */
    @Test
    public void onuPortMemberLeavesTheOtherMembersPortEditable() throws Exception {
        GeneralConfigComponent page = command(OLT, "IGMP Static Groups");
        JTable members = page.getTable(1);
        int group = addRow(page);
        List<Object> ports = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (String[] member : new String[][] {{"Slot port", "Slot3"}, {"ONU port"}}) {
                page.getTable(0).changeSelection(group, 0, false, false);
                page.setSelectTable(1);
                UserSteps.button(page, "Add").doClick();
                for (int col = 0; col < member.length; col++) {
                    edit(members, members.getRowCount() - 1, col, member[col]);
                }
            }
            ports.add(members.isCellEditable(1, 4));
            edit(members, 0, 4, "5");
            ports.add(((Number) members.getModel().getValueAt(0, 4)).longValue());
        });
        assertEquals(Arrays.asList(false, 5L), ports);
    }

    /**
     * globeconfig, ONU RSTP of OLT-A (1696, RstpHandler): an ONU past the first of its PON takes a row, ONU-A2 (3/1/2)
     * and MDU-A7 (4/2/2) beside ONU-A1 (3/1/1) are sent and read back; on OLT-B (1360) ONU-B4, numbered 129 (2/3/129).
     */
    @Test
    public void onuRstpTakesEveryOnuOfAPon() throws Exception {
        String[][][] onusOf = {{{"3", "1", "1"}, {"3", "1", "2"}, {"4", "2", "2"}}, {{"2", "3", "129"}}};
        List<List<Object>> onus = new ArrayList<List<Object>>();
        for (int ne = 0; ne < onusOf.length; ne++) {
            GeneralConfigComponent page = command(ne == 0 ? OLT : 2, "ONU RSTP");
            for (String[] onu : onusOf[ne]) {
                int row = addRow(page);
                SwingUtilities.invokeAndWait(() -> {
                    for (int col = 0; col < onu.length; col++) {
                        edit(page.getTable(0), row, col, onu[col]);
                    }
                });
            }
            sendThenRead(page);
            SwingUtilities.invokeAndWait(() -> IntStream.range(0, page.getTable(0).getRowCount())
                    .forEach(r -> onus.add(row(page.getTable(0), r).subList(0, 3))));
        }
        assertEquals("[[3, 1, 1], [3, 1, 2], [4, 2, 2], [2, 3, 129]]", onus.toString());
    }

    /**
     * globeconfig, downlink port QinQ domains (5791) of OLT-B's PXNA 7: two domains made on OLT-B's by-name domain
     * screen (1975) are offered under indexes of their own, and both attached to port 7:1 are read back as its two
     * (the row then deleted: the card's ports are free again).
     */
    @Test
    public void downlinkPortTakesTwoDomainsMadeByName() throws Exception {
        held(2, 2, 5391, 7L, 1L, 0L, 0L);
        held(2, 2, 5391, 7L, 2L, 0L, 0L);
        GeneralConfigComponent domains = command(2, "OLT QinQ Domain");
        JTable made = domains.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (String name : new String[] {"iptv", "voip"}) {
                UserSteps.button(domains, "Add").doClick();
                edit(made, made.getRowCount() - 1, 1, name);
            }
            domains.getMessageBox().clearAll();
            UserSteps.button(domains, SEND).doClick();
        });
        UserSteps.waitFor(() -> messages(domains).contains("succeeded"));
        GeneralConfigComponent page = boardCommand(2, 7, "Downlink Port QinQ Domains");
        int row = page.getTable(0).getRowCount() > 0 ? 0 : addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), row, 1, "7:1");
            page.getTable(0).changeSelection(row, 0, false, false);
            page.setSelectTable(1);
            for (String name : new String[] {"iptv", "voip"}) {
                UserSteps.button(page, "Add").doClick();
                edit(page.getTable(1), page.getTable(1).getRowCount() - 1, 0, name);
            }
            page.setSelectTable(0);
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        assertEquals("[[7, 1, 2], [1], [2]]", Arrays.asList(row(page.getTable(0), 0).subList(0, 3),
                row(page.getTable(1), 0), row(page.getTable(1), page.getTable(1).getRowCount() - 1)).toString());
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).setRowSelectionInterval(0, 0);
            UserSteps.button(page, "Delete").doClick();
        });
        sendThenRead(page);
    }
}
