package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business.ConfigE1SlotCrossData;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * The pages of the AN5006-15/16 MDU's handler families (cfg/an500615 and its sub-packages) as a user meets them on
 * MDU-E (NE 30): a command of the NE's business window, or of a board's business window opened from the board's
 * popup, opens the page, the family's handler acts on what is typed, and what is sent is read back.
 */
public class An500615FamilyPagesTest extends AdminSession {

    private static final int MDU = 30;

    /** Adds a row with the Add button; gives its index. */
    static int addRow(GeneralConfigComponent page) throws Exception {
        int before = page.getTable(0).getRowCount();
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        return UserSteps.waitFor(() -> page.getTable(0).getRowCount() > before ? before : null);
    }

    /**
     * porttwoway, port usage status (4263) from the business tree: Select Objects of a line card reads its usage, the
     * ports with a MAC learned behind them in use.
     */
    @Test
    public void chosenLineCardShowsItsPortUsage() throws Exception {
        GeneralConfigComponent page = command(MDU, "Port Usage Status");
        choose(page, "ADSL-32A 11");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(11L, 1L, 32L, 2L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 4), table.getModel().getValueAt(0, 5), table.getModel().getValueAt(0, 6)));
    }

    /** an500615, PVC rate limit (816): a minimum rate not below the maximum is refused; a lower one is sent. */
    @Test
    public void pvcMinimumRateAboveTheMaximumIsRefused() throws Exception {
        GeneralConfigComponent page = command(MDU, "PVC Rate Limit");
        int row = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, row, 4, "2048"));
        String minMax = ResourceManager.getMessage(PvcDownLinkLimitHandler.class, "minMax");
        UserSteps.waitFor(() -> messages(page).contains(minMax));
        SwingUtilities.invokeAndWait(() -> edit(table, row, 4, "512"));
        sendAndReadBack(page);
        assertEquals(512L, table.getModel().getValueAt(0, 4));
    }

    /** acr, E1 signal trace (1368) of the narrowband board ACR-A: a trace switched off is read back off. */
    @Test
    public void e1SignalTraceSentIsReadBack() throws Exception {
        GeneralConfigComponent page = boardCommand(MDU, 2, "E1 Signal Trace");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), row, 1, "Off"));
        sendAndReadBack(page);
        assertEquals(0L, page.getTable(0).getModel().getValueAt(0, 1));
    }

    /** acr/business, E1 time slot cross-connection (1463) of ACR-B: time slots past 32 are refused in words. */
    @Test
    public void timeSlotCrossPastThirtyTwoIsRefused() throws Exception {
        GeneralConfigComponent page = boardCommand(MDU, 3, "E1 Time Slot Cross-connection");
        int row = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 1, "30");
            edit(table, row, 4, "5");
        });
        String sum = ResourceManager.getMessage(ConfigE1SlotCrossData.class, "sumMoreThan");
        UserSteps.waitFor(() -> messages(page).contains("Time slot A  30, Time slot count  5" + sum + "32"));
        SwingUtilities.invokeAndWait(() -> edit(table, row, 4, "2"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList(30L, 2L), Arrays.asList(table.getModel().getValueAt(0, 1),
                table.getModel().getValueAt(0, 4)));
    }

    /**
     * acr/business, local node name (875) of ACR-A: the node holds a link per E1 of the board, none set (65535); once a
     * link ID is typed the links not set show empty, and are read back so.
     */
    @Test
    public void localNodeLinksNotSetShowEmpty() throws Exception {
        GeneralConfigComponent page = boardCommand(MDU, 2, "Local Node Name");
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 8);
        SwingUtilities.invokeAndWait(() -> {
            page.setSelectTable(1);
            edit(page.getTable(1), 2, 0, "3");
        });
        sendAndReadBack(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        JTable links = page.getTable(1);
        assertEquals(Arrays.asList(null, 3L, 8L), UserSteps.waitFor(() -> links.getRowCount() == 8
                ? Arrays.asList(links.getModel().getValueAt(0, 0), links.getModel().getValueAt(2, 0),
                        links.getModel().getValueAt(7, 1)) : null));
    }

    /** acr/busistatus, E1 loopback control (877) of ACR-A: a local loopback set on E1 1 is read back. */
    @Test
    public void e1LoopbackSentIsReadBack() throws Exception {
        GeneralConfigComponent page = boardCommand(MDU, 2, "E1 Loopback Control");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 1, "Local"));
        sendAndReadBack(page);
        assertEquals(1L, page.getTable(0).getModel().getValueAt(0, 1));
    }

    /**
     * an500615, HCU status (888) and CPU and memory status (3630) of MDU-E: its cabinet's 47 C and 55 %, the fan running
     * at or above the HCU configuration's start temperature (45; 50 sent: stopped), its main card's load.
     */
    @Test
    public void hcuFanFollowsItsStartTemperature() throws Exception {
        JTable load = command(MDU, "CPU and Memory Status").getTable(0);
        assertEquals(Arrays.asList(23L, 41L), Arrays.asList(load.getValueAt(0, 0), load.getValueAt(0, 1)));
        GeneralConfigComponent status = command(MDU, "HCU Status");
        assertEquals(Arrays.asList(47L, 55L, 1L, 0L), row(status.getTable(0)));
        GeneralConfigComponent config = command(MDU, "HCU Configuration");
        SwingUtilities.invokeAndWait(() -> edit(config.getTable(0), 0, 0, "50"));
        sendThenRead(config);
        GeneralConfigComponent again = command(MDU, "HCU Status");
        SwingUtilities.invokeAndWait(UserSteps.button(again, READ)::doClick);
        UserSteps.waitFor(() -> Long.valueOf(0).equals(again.getTable(0).getModel().getValueAt(0, 2)));
    }

    /**
     * acr/busistatus, current clock mode (1043) of ACR-B: its clock configuration's source E1 (3) disabled in the E1
     * configuration, the clock locks to the standby E1 (2).
     */
    @Test
    public void clockLocksToTheStandbyE1WhileItsSourceIsDisabled() throws Exception {
        GeneralConfigComponent clock = boardCommand(MDU, 3, "Clock Configuration");
        SwingUtilities.invokeAndWait(() -> edit(clock.getTable(0), 0, 1, "3"));
        sendThenRead(clock);
        GeneralConfigComponent e1s = boardCommand(MDU, 3, "E1 Configuration");
        SwingUtilities.invokeAndWait(() -> edit(e1s.getTable(0), 2, 1, "Disable"));
        sendThenRead(e1s);
        assertEquals(Arrays.asList(1L, 2L), row(boardCommand(MDU, 3, "Current Clock Mode").getTable(0)));
    }

    /** The values of the table's first row. */
    private static java.util.List<Object> row(JTable table) {
        java.util.List<Object> values = new java.util.ArrayList<Object>();
        for (int col = 0; col < table.getModel().getColumnCount(); col++) {
            values.add(table.getModel().getValueAt(0, col));
        }
        return values;
    }

    /**
     * eleclevel, POTS port level gain (1028): slot 6 lists the 32 ports of MDU-E's POTS card, whose transmit gain sent
     * is kept for the slot; slot 5, the FXO card, lists none.
     */
    @Test
    public void potsPortGainIsKeptPerSlot() throws Exception {
        GeneralConfigComponent page = command(MDU, "Port Level Gain Adjustment");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 0, "6"));
        read(page);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(1), 0, 2, "6"));
        sendAndReadBack(page);
        List<Object> seen = new ArrayList<Object>();
        for (String slot : new String[] {"5", "6"}) {
            SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 0, slot));
            read(page);
            seen.add(page.getTable(1).getRowCount());
        }
        seen.add(page.getTable(1).getModel().getValueAt(0, 2));
        assertEquals(Arrays.asList(0, 32, 6L), seen);
    }

    /**
     * eleclevel, FXO port level gain (3347): slot 5 lists the 16 FXO ports of MDU-E's FXO card, whose gain sent for
     * port 3 is read back; slot 3, an ACR card, lists none.
     */
    @Test
    public void fxoPortGainListsTheFxoCardsPorts() throws Exception {
        GeneralConfigComponent page = tabPage(command(MDU, "Port Level Gain Adjustment"), 3347);
        List<Integer> counts = new ArrayList<Integer>();
        for (String slot : new String[] {"3", "5"}) {
            SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 0, slot));
            read(page);
            counts.add(page.getTable(1).getRowCount());
        }
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(1), 2, 2, "4"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList(0, 16, 3L, 4L), Arrays.asList(counts.get(0), counts.get(1),
                page.getTable(1).getModel().getValueAt(2, 0), page.getTable(1).getModel().getValueAt(2, 2)));
    }

    /**
     * eleclevel, RD (3451) and SCHK (818) port level gain: slot 15 lists the 16 ports of MDU-E's RD card, slot 16
     * those of its SCHK card; a gain sent for RD port 2 is read back.
     */
    @Test
    public void rdAndSchkPortGainListTheirCardsPorts() throws Exception {
        List<Object> seen = new ArrayList<Object>();
        for (Object[] kind : new Object[][] {{3451, "15"}, {818, "16"}}) {
            GeneralConfigComponent page = tabPage(command(MDU, "Port Level Gain Adjustment"), (Integer) kind[0]);
            SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 0, (String) kind[1]));
            read(page);
            seen.add(page.getTable(1).getRowCount());
        }
        GeneralConfigComponent rd = tabPage(command(MDU, "Port Level Gain Adjustment"), 3451);
        SwingUtilities.invokeAndWait(() -> edit(rd.getTable(1), 1, 2, "5"));
        sendAndReadBack(rd);
        seen.add(rd.getTable(1).getModel().getValueAt(1, 2));
        assertEquals(Arrays.asList(16, 16, 5L), seen);
    }

    /** end, ONU internet access mode (1394): an ONU added in route mode is read back. */
    @Test
    public void onuAccessModeSentIsReadBack() throws Exception {
        GeneralConfigComponent page = command(MDU, "ONU Internet Access Mode");
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), row, 2, "Route"));
        sendAndReadBack(page);
        assertEquals(1L, page.getTable(0).getModel().getValueAt(0, 2));
    }

    /**
     * porttempl, ADSL alarm template (144) of the ADSL-64A board: the offset check mode locks the rate thresholds
     * and unlocks the offset; the mode sent is read back.
     */
    @Test
    public void alarmTemplateOffsetModeLocksTheThresholds() throws Exception {
        GeneralConfigComponent page = boardCommand(MDU, 12, "Alarm Template");
        JTable table = page.getTable(0);
        // the operation column (1) is hidden: the model's columns 12, 13, 15 are shown one to the left
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 11, "Thresholds", "Offset", 12));
        SwingUtilities.invokeAndWait(() -> assertTrue(table.isCellEditable(0, 14)));
        sendAndReadBack(page);
        assertEquals(1L, table.getModel().getValueAt(0, 12));
    }

    /**
     * porttwoway, two-way test configuration (32): the ports are offered numbered with a check box each, and only
     * the checked port is sent to the device.
     */
    @Test
    public void twoWayTestSendsTheCheckedPortOnly() throws Exception {
        GeneralConfigComponent page = command(MDU, "Two-way Test Configuration");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(32, table.getRowCount());
            assertEquals(5L, ((Number) table.getModel().getValueAt(4, 1)).longValue());
            table.getModel().setValueAt(Boolean.TRUE, 4, 0);
        });
        send(page);
        BusinessBean business = new BusinessBean();
        business.setNeID(MDU);
        business.setObjectID(MDU);
        business.setConfigID(32);
        PageDataBean held = UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                    business, data, false, new ConfigErrorMessage());
            return data.getTableData(0).getRowCount() > 0 ? data : null;
        });
        assertEquals(1, held.getTableData(0).getRowCount());
        assertEquals(5L, held.getTableData(0).getNodeData(0, 0).getValue());
    }

    /**
     * acr/business, Z interface POTS board users (3432) of ACR-A: a cell edited shows no box for the V5 user pages it
     * reads, and a run past port 64 is refused naming each column with its value.
     */
    @Test
    public void potsUsersPastPort64AreRefusedWithNoBox() throws Exception {
        GeneralConfigComponent page = boardCommand(MDU, 2, "Z Interface POTS Board Users");
        int row = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeLater(() -> {
            edit(table, row, 1, "60");
            edit(table, row, 2, "6");
        });
        UserSteps.waitFor(() -> messages(page).contains(
                "No. " + (row + 1) + " row, Start port  60, Port count  6: the last port must not exceed 64"));
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            assertFalse(w.isShowing() && UserSteps.find(w, javax.swing.JOptionPane.class) != null);
        }
    }

    /** porttwoway, separate two-way test status (288): two reads from the device show one check box column. */
    @Test
    public void twoReadsOfTheTwoWayStatusShowOneTestColumn() throws Exception {
        GeneralConfigComponent page = command(MDU, "Separate Two-way Test Status");
        read(page);
        read(page);
        List<String> names = new ArrayList<String>();
        for (int col = 0; col < page.getTable(0).getModel().getColumnCount(); col++) {
            names.add(page.getTable(0).getModel().getColumnName(col));
        }
        assertEquals(Arrays.asList("Two-way test", "Port"), names);
    }

    /** Board status (1472): the main card MCU-E 1 is loaded as its load record says (23 %), its line cards idle. */
    @Test
    public void boardStatusShowsTheCpuUsageOfEachBoard() throws Exception {
        JTable table = command(MDU, "Board Status").getTable(0);
        assertEquals(Arrays.asList(1L, 23L, 11L, 0L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 3), table.getModel().getValueAt(8, 0), table.getModel().getValueAt(8, 3)));
    }

    /**
     * TSTA outline test (3000): port 40 of the 32-port ADSL-32A 11 is refused; port 5's line (1.5 km, its modem
     * blocking direct current) reads no voltage, open (20000 kOhm) and the cable's 75 nF.
     */
    @Test
    public void outlineTestMeasuresTheLineOfThePortTyped() throws Exception {
        GeneralConfigComponent page = command(MDU, "TSTA Outline Test");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "40"));
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("11/40 does not exist"));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "5"));
        sendThenRead(page);
        assertEquals(Arrays.asList(11L, 5L, 0L, 20000L, 75L), row(table));
    }

    /** TSTA ringing test (1500): the modem's line of ADSL-32A 11 port 3, with no telephone, does not ring. */
    @Test
    public void ringingTestOfAModemLineFindsNoRinger() throws Exception {
        GeneralConfigComponent page = command(MDU, "TSTA Ringing Test");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 1, "3"));
        sendThenRead(page);
        assertEquals(2L, page.getTable(0).getModel().getValueAt(0, 2));
    }

    /**
     * vdsl, VDSL business template (1762): it names a line template (1477) by name, one added there too; the automatic
     * downstream margin locks its maximum, and a minimum above the maximum is refused.
     */
    @Test
    public void vdslAutoMarginLocksItsMaximum() throws Exception {
        GeneralConfigComponent lines = command(MDU, "VDSL Line Template");
        int line = addRow(lines);
        SwingUtilities.invokeAndWait(() -> edit(lines.getTable(0), line, 1, "fast"));
        sendThenRead(lines);
        GeneralConfigComponent page = command(MDU, "VDSL Business Template");
        int row = addRow(page);
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 5, "Manual (untagged)", "Auto (tagged)", 6));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 0, "fast");
            edit(table, row, 7, "20");
        });
        String notMore = ResourceManager.getMessage(DefaultHandler.class, "notMoreThan");
        UserSteps.waitFor(() -> messages(page).contains(notMore));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 7, "4");
            assertFalse(table.isCellEditable(row, 6));
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(2L, 4L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 7)));
    }

    /**
     * an500615, priority flag (1254): a rule named and given a priority under slot 11, port 1 is sent and read back
     * there, and another port lists none.
     */
    @Test
    public void priorityRuleOfAPortIsReadBackUnderItOnly() throws Exception {
        GeneralConfigComponent page = command(MDU, "Priority Flag");
        JTable ports = page.getTable(0);
        JTable rules = page.getTable(1);
        int row = addRow(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(ports, row, 0, "11");
            edit(ports, row, 1, "1");
            ports.changeSelection(row, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(rules, 0, 0, "voice");
            edit(rules, 0, 1, "5");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList("voice", 5L), UserSteps.waitFor(() -> rules.getRowCount() == 1 ? row(rules) : null));
        SwingUtilities.invokeAndWait(() -> page.setSelectTable(0));
        int other = addRow(page);
        SwingUtilities.invokeAndWait(() -> ports.changeSelection(other, 0, false, false));
        assertEquals(0, (int) UserSteps.waitFor(() -> rules.getRowCount() == 0 ? 0 : null));
    }

    /**
     * Port enable (1763): Read lists the xDSL ports of MDU-E's line cards (slots 11-14: 32, 64, 32 and 32); slot 14
     * port 40 is refused, and the row then made port 11/2 disabled is read back.
     */
    @Test
    public void portEnableListsTheLineCardsPortsAndRefusesOthers() throws Exception {
        GeneralConfigComponent page = command(MDU, "Port Enable");
        JTable table = page.getTable(0);
        read(page);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 160, 0, "14");
            edit(table, 160, 1, "40");
        });
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("14/40 does not exist"));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 160, 0, "11");
            edit(table, 160, 1, "2");
            edit(table, 160, 2, "Disable");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(160, 11L, 2L, 0L, 14L, 32L), Arrays.asList(table.getRowCount(),
                table.getModel().getValueAt(1, 0), table.getModel().getValueAt(1, 1), table.getModel().getValueAt(1, 2),
                table.getModel().getValueAt(159, 0), table.getModel().getValueAt(159, 1)));
    }

    /**
     * E1 loopback control (1467) of the narrowband board ACR-B 3: Read lists its eight E1 ports; E1 5 local and E1 8
     * remote loopback are sent and read back.
     */
    @Test
    public void e1LoopbackControlListsTheBoardsE1Ports() throws Exception {
        GeneralConfigComponent page = boardCommand(MDU, 3, "E1 Loopback Control");
        JTable table = page.getTable(0);
        read(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 4, 1, "Local");
            edit(table, 7, 1, "Remote");
        });
        sendThenRead(page);
        List<Object> rows = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(
                () -> IntStream.range(0, table.getRowCount()).forEach(r -> rows.add(ConfigPages.row(table, r))));
        assertEquals(Arrays.asList(Arrays.asList(1L, 0L), Arrays.asList(2L, 0L), Arrays.asList(3L, 0L),
                Arrays.asList(4L, 0L), Arrays.asList(5L, 1L), Arrays.asList(6L, 0L), Arrays.asList(7L, 0L),
                Arrays.asList(8L, 2L)), rows);
    }

    /**
     * eleclevel, E&M (1112) and W24 (1111) port level gain: slot 7 lists the 16 ports of MDU-E's E&M card as E&M,
     * slot 8 those of its W24 card as W24; a gain sent for W24 port 4 is read back.
     */
    @Test
    public void emAndW24PortGainListTheirCardsPorts() throws Exception {
        List<Object> seen = new ArrayList<Object>();
        GeneralConfigComponent page = null;
        for (Object[] kind : new Object[][] {{1112, "7"}, {1111, "8"}}) {
            GeneralConfigComponent shown = tabPage(command(MDU, "Port Level Gain Adjustment"), (Integer) kind[0]);
            SwingUtilities.invokeAndWait(() -> edit(shown.getTable(0), 0, 0, (String) kind[1]));
            read(shown);
            seen.add(shown.getTable(1).getRowCount());
            seen.add(shown.getTable(1).getModel().getValueAt(0, 1));
            page = shown;
        }
        JTable w24 = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> edit(w24, 3, 2, "-3"));
        sendAndReadBack(page);
        seen.add(w24.getModel().getValueAt(3, 2));
        assertEquals(Arrays.asList(16, 1L, 16, 2L, -3L), seen);
    }

    /** TSTA inline test (3650): port 40 of ADSL-32A 11 is refused; port 7's line is measured as the outline test does. */
    @Test
    public void inlineTestMeasuresTheLineOfThePortTyped() throws Exception {
        GeneralConfigComponent page = command(MDU, "TSTA Inline Test");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "40"));
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("11/40 does not exist"));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "7"));
        sendThenRead(page);
        assertEquals(Arrays.asList(11L, 7L, 0L, 20000L, 75L), row(table));
    }

    /**
     * eleclevel, the business window of MDU-E's RD card (slot 15): Port Level Gain Adjustment opens the RD page (3451)
     * of the card, its slot typed listing its 16 ports; a gain sent there is what the NE's RD page reads for slot 15.
     */
    @Test
    public void rdCardsWindowAdjustsItsPortsGain() throws Exception {
        GeneralConfigComponent card = boardCommand(MDU, 15, "Port Level Gain Adjustment");
        SwingUtilities.invokeAndWait(() -> edit(card.getTable(0), 0, 0, "15"));
        read(card);
        SwingUtilities.invokeAndWait(() -> edit(card.getTable(1), 3, 2, "-4"));
        sendAndReadBack(card);
        GeneralConfigComponent ne = tabPage(command(MDU, "Port Level Gain Adjustment"), 3451);
        SwingUtilities.invokeAndWait(() -> edit(ne.getTable(0), 0, 0, "15"));
        read(ne);
        assertEquals(Arrays.asList(15L, 16, -4L), Arrays.asList(card.getTable(0).getModel().getValueAt(0, 0),
                card.getTable(1).getRowCount(), ne.getTable(1).getModel().getValueAt(3, 2)));
    }

    /** TSTA test status (1366): the port of the inline test sent (ADSL-32A 11 port 9) is listed under slot 11, done. */
    @Test
    public void tstaStatusListsThePortOfTheTestSent() throws Exception {
        GeneralConfigComponent test = command(MDU, "TSTA Inline Test");
        SwingUtilities.invokeAndWait(() -> edit(test.getTable(0), 0, 1, "9"));
        sendThenRead(test);
        GeneralConfigComponent page = command(MDU, "TSTA Test Status");
        read(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        JTable ports = page.getTable(1);
        assertTrue(UserSteps.waitFor(() -> {
            List<List<Object>> rows = new ArrayList<List<Object>>();
            for (int r = 0; r < ports.getRowCount(); r++) {
                rows.add(com.welmerex.biz.anm.extrahandle.ConfigPages.row(ports, r));
            }
            return rows.contains(Arrays.asList(11L, 9L, 0L, 2L)) ? true : null;
        }));
    }

    /**
     * eleclevel, the business windows of MDU-E's E&M and W24 cards (slots 7, 8): Port Level Gain Adjustment opens the
     * card's page (1112, 1111) on the card's slot; a gain sent on the W24 card's 16 ports is what the NE's W24 page
     * reads for slot 8.
     */
    @Test
    public void emAndW24CardsWindowsAdjustTheirPortsGain() throws Exception {
        int em = boardCommand(MDU, 7, "Port Level Gain Adjustment").getBusinessBean().getConfigID();
        GeneralConfigComponent card = boardCommand(MDU, 8, "Port Level Gain Adjustment");
        SwingUtilities.invokeAndWait(() -> edit(card.getTable(1), 5, 3, "6"));
        sendAndReadBack(card);
        GeneralConfigComponent ne = tabPage(command(MDU, "Port Level Gain Adjustment"), 1111);
        SwingUtilities.invokeAndWait(() -> edit(ne.getTable(0), 0, 0, "8"));
        read(ne);
        assertEquals(Arrays.asList(1112, 1111, 8L, 16, 6L), Arrays.asList(em, card.getBusinessBean().getConfigID(),
                card.getTable(0).getModel().getValueAt(0, 0), card.getTable(1).getRowCount(),
                ne.getTable(1).getModel().getValueAt(5, 3)));
    }
}
