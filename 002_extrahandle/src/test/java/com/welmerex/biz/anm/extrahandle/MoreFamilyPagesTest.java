package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.cfg.an600017.OltPortElecCfgExtraHandle;
import com.welmerex.biz.anm.extrahandle.edfa.OlpParamConfigExtrahandle;
import com.welmerex.biz.anm.extrahandle.relevance.MoreButtonAction;
import com.welmerex.biz.anm.extrahandle.serviceprofile.WANServiceProfileExtraHandle;
import com.welmerex.biz.anm.extrahandle.statusrecall.GeponRegisteredOnuListExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.awt.Window;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * The handler families (edfa on the amplifier, statusrecall pages of chosen objects, serviceprofile) as a
 * user meets them: a command of the NE's business tree opens the page and a rule of the family acts on it.
 */
public class MoreFamilyPagesTest extends AdminSession {

    private static final int OLT = 1;

    /** The optical amplifier EDFA-I (NE type 9000). */
    private static final int EDFA = 34;

    /** edfa, OLP parameters (9901) of the amplifier: a threshold with two decimals is not sent; one decimal is. */
    @Test
    public void olpThresholdTakesOneDecimal() throws Exception {
        GeneralConfigComponent page = command(EDFA, "OLP Parameters");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 4, "-25.55"));
        refusedOnSend(page, ResourceManager.getMessage(OlpParamConfigExtrahandle.class, "floatValueError"));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 4, "-30.5"));
        send(page);
        UserSteps.waitFor(() -> Double.valueOf(-30.5).equals(held(page).getTableData(0).getNodeData(0, 4).getValue()));
    }

    /** edfa, system time (18013) of the amplifier: text that is no date is kept editing; a date is set and read back. */
    @Test
    public void systemTimeIsEditedUntilItIsADate() throws Exception {
        GeneralConfigComponent page = command(EDFA, "System Time");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(table.editCellAt(0, 0));
            ((JTextComponent) table.getEditorComponent()).setText("next Monday");
            assertFalse(table.getCellEditor().stopCellEditing());
            ((JTextComponent) table.getEditorComponent()).setText("2031-05-06 07:08:09");
            assertTrue(table.getCellEditor().stopCellEditing());
        });
        sendAndReadBack(page);
        assertTrue(String.valueOf(table.getValueAt(0, 0)).startsWith("2031-05-06 07:0"));
    }

    /**
     * statusrecall, registered ONUs (3487) of chosen PON ports: ports of two boards are refused; the ports of one board
     * list the ONUs authorised on them.
     */
    @Test
    public void registeredOnusAreListedForTheChosenPonsOfOneBoard() throws Exception {
        GeneralConfigComponent page = command(OLT, "Registered ONUs");
        choose(page, "OLT-A");
        String oneBoard = ResourceManager.getMessage(GeponRegisteredOnuListExtraHandle.class, "Ronlyoneboard");
        UserSteps.waitFor(() -> messages(page).contains(oneBoard));
        choose(page, "GPON-8 3");
        List<Object> ids = UserSteps.waitFor(() -> {
            JTable table = page.getTable(0);
            List<Object> got = new ArrayList<Object>();
            for (int r = 0; r < table.getRowCount(); r++) {
                got.add(table.getModel().getValueAt(r, 4));
            }
            return got.size() == 4 ? got : null;
        });
        assertEquals(Arrays.asList("SNA000000001", "SNA000000002", "SNA000000003", "SNA000000005"), ids);
    }

    /**
     * statusrecall, ONU optical parameters by PON (3547): the page of chosen PON ports opens empty, not failed (its
     * handle declines to load without objects); the ports of a board list their ONUs with the ODN attenuations worked
     * out from the OLT's and the ONUs' optical powers.
     */
    @Test
    public void ponOpticsOpenEmptyThenListTheChosenPonsOnus() throws Exception {
        GeneralConfigComponent page = command(OLT, "ONU Optical Parameters by PON");
        assertFalse(messages(page), messages(page).contains("failed"));
        choose(page, "GPON-8 3");
        JTable onus = page.getTable(1);
        UserSteps.waitFor(() -> onus.getRowCount() == 2);
        assertEquals(Arrays.asList(20.75, 20.75), Arrays.asList(onus.getModel().getValueAt(0, 9),
                onus.getModel().getValueAt(0, 10)));
    }

    /**
     * statusrecall, DELT HLOG (1725) of a chosen ADSL port of MDU-G: the port's line is measured, its upstream and
     * downstream sub-carriers each with their HLOG, which falls with the frequency.
     */
    @Test
    public void deltHlogOfAChosenPortIsMeasuredOnItsLine() throws Exception {
        GeneralConfigComponent page = command(22, "DELT HLOG");
        choose(page, "ADSL 1");
        JTable ports = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 1 ? page.getTable(0) : null);
        List<Object> groups = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (int c = 0; c < 4; c++) {
                groups.add(ports.getModel().getValueAt(0, c));
            }
            ports.changeSelection(0, 0, false, false);
        });
        assertEquals(Arrays.asList(4L, 1L, 26L, 479L), groups);
        JTable tones = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 512 ? page.getTable(1) : null);
        SwingUtilities.invokeAndWait(() -> {
            double upLow = (Double) tones.getModel().getValueAt(6, 1);
            double downLow = (Double) tones.getModel().getValueAt(33, 2);
            double downHigh = (Double) tones.getModel().getValueAt(511, 2);
            assertTrue(upLow + " > " + downLow + " > " + downHigh, 0 > upLow && upLow > downLow && downLow > downHigh);
        });
    }

    /** serviceprofile, WAN service profiles (19020): a profile added without a WAN connection is not sent. */
    @Test
    public void wanProfileWithoutConnectionIsNotSent() throws Exception {
        GeneralConfigComponent page = command(OLT, "WAN Service Profile");
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        refusedOnSend(page, MessageFormat.format(ResourceManager.getMessage(WANServiceProfileExtraHandle.class,
                "subTableOneRows"), page.getTable(0).getRowCount()));
    }

    /**
     * serviceprofile, VEIP data service profiles (19024): the service template columns its handle adds show, so a
     * service on a service model profile (3802) made first is sent and read back.
     */
    @Test
    public void veipServiceTakesTheServiceModelChosen() throws Exception {
        GeneralConfigComponent models = command(OLT, "Service Model Profile");
        SwingUtilities.invokeAndWait(UserSteps.button(models, "Add")::doClick);
        sendThenRead(models);
        GeneralConfigComponent page = command(OLT, "VEIP Data Service Profile");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            JTable services = page.getTable(1);
            int col = 0;
            while (!"Service Profile".equals(services.getColumnName(col))) {
                col++;
            }
            edit(services, 0, col, "model");
        });
        sendThenRead(page);
        assertEquals(1L, UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1 ? page.getTable(1).getModel().getValueAt(0, 27) : null));
    }

    /**
     * statusrecall, ONU online history (6120) of ONU-A1: its two earlier sessions (network.txt onuon) and the one it
     * began when the server started, still online (its offline time "--", as the handle shows a missing time).
     */
    @Test
    public void onlineHistoryListsTheOnusSessions() throws Exception {
        GeneralConfigComponent page = onuCommand(5001, "ONU Online History");
        JTable sessions = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 3 ? page.getTable(1) : null);
        assertEquals(Arrays.asList(1L, 3L, 2L, "--"), Arrays.asList(page.getTable(0).getModel().getValueAt(0, 3),
                page.getTable(0).getModel().getValueAt(0, 4), page.getTable(0).getModel().getValueAt(0, 5),
                sessions.getModel().getValueAt(2, 2)));
    }

    /**
     * statusrecall, ONU state (1883) of OLT-B's ONU-B1: its slot, PON and number, online since the ONU service has it
     * (its creation), no offline time ("--").
     */
    @Test
    public void onuStateIsThatOfTheOnu() throws Exception {
        GeneralConfigComponent page = onuCommand(5101, "ONU State");
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5101);
        List<Object> state = new ArrayList<Object>();
        for (int col : new int[] {0, 1, 2, 6, 7}) {
            state.add(page.getPageData().getTableValue(0, 0, col));
        }
        assertEquals(Arrays.asList(2L, 1L, 1L, "--", onu.getCreateTime()), state);
    }

    /**
     * cfg/an600017, OLT port power switch (10351) of OLT-A: the ports of its cards are listed (PON ports with or
     * without ONUs, the agile card's, the uplinks'); Off on a PON port carrying ONUs is refused, two idle ports are
     * switched Off, sent and read back.
     */
    @Test
    public void idlePortsArePoweredOffNotThoseCarryingOnus() throws Exception {
        GeneralConfigComponent page = command(OLT, "OLT Port Power Switch");
        JTable table = page.getTable(0);
        List<String> ports = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                ports.add(table.getModel().getValueAt(r, 0) + "/" + table.getModel().getValueAt(r, 1));
            }
        });
        assertTrue(ports.toString(), ports.containsAll(Arrays.asList("3/1", "4/8", "5/16", "7/8", "10/8")));
        int used = ports.indexOf("3/1");
        SwingUtilities.invokeLater(() -> edit(table, used, 3, "Off"));
        String refusal = ResourceManager.getMessage(OltPortElecCfgExtraHandle.class, "errorInfo");
        JDialog refused = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() && w instanceof JDialog ? UserSteps.find(w, JOptionPane.class) : null;
                if (pane != null && refusal.equals(pane.getMessage())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            refused.dispose();
            edit(table, used, 3, "On");
            edit(table, ports.indexOf("5/16"), 3, "Off");
            edit(table, ports.indexOf("7/8"), 3, "Off");
        });
        sendThenRead(page);
        List<Object> power = new ArrayList<Object>();
        for (String port : new String[] {"3/1", "5/16", "7/8", "5/15"}) {
            power.add(page.getTable(0).getModel().getValueAt(ports.indexOf(port), 3));
        }
        assertEquals(Arrays.asList(1L, 0L, 0L, 1L), power);
    }

    /**
     * cfg/an600017, agile port mode (5070) of OLT-A: a row per agile card (slots 7 and 8) with its eight ports, the
     * service mode of each port of each card locked on load while its port mode is GPON (0); a port's mode on each card
     * is sent and read back.
     */
    @Test
    public void agileCardPortsTakeTheirModes() throws Exception {
        GeneralConfigComponent page = command(OLT, "Agile Port Mode");
        List<Object> cards = new ArrayList<Object>();
        List<Boolean> editable = new ArrayList<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
                cards.add(page.getTable(0).getModel().getValueAt(r, 0));
            }
        });
        assertEquals(Arrays.asList(7L, 8L), cards);
        for (int card = 0; card < 2; card++) {
            JTable ports = portsOf(page, card);
            boolean first = card == 0;
            SwingUtilities.invokeAndWait(() -> {
                for (int r = 0; r < ports.getRowCount(); r++) {
                    editable.add(ports.isCellEditable(r, 2));
                }
                edit(ports, first ? 1 : 7, 1, first ? "XG-PON" : "XGS-PON");
                edit(ports, first ? 1 : 7, 2, "Uplink");
            });
        }
        assertEquals(Collections.nCopies(16, false), editable);
        sendThenRead(page);
        List<Object> read = new ArrayList<Object>();
        for (int card = 0; card < 2; card++) {
            JTable ports = portsOf(page, card);
            for (int r : new int[] {0, 1, 7}) {
                read.add(row(ports, r));
            }
        }
        assertEquals("[[1, 0, 0], [2, 1, 1], [8, 0, 0], [1, 0, 0], [2, 0, 0], [8, 3, 1]]", read.toString());
    }

    /**
     * cfg/an600017, PON speed limit (6122) of the agile card in slot 7 (its business window): a row per port of the
     * card; with its ports set to 10G modes on 5070 (port 1 Combo, the others XGS-PON) the 1G columns are locked and blank,
     * upstream 10G takes Combo's cap (10000000) on port 1 and refuses 3000000 over XGS-PON's (2500000) on port 2; the
     * two limits are sent and read back.
     */
    @Test
    public void agilePonLimitsFollowThePortModes() throws Exception {
        agilePortModes("Combo", "XGS-PON");
        GeneralConfigComponent page = boardCommand(OLT, 7, "PON Speed Limit");
        JTable pons = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 8 ? page.getTable(1) : null);
        List<Object> ports = new ArrayList<Object>();
        List<Boolean> editable = new ArrayList<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < 8; r++) {
                ports.add(pons.getModel().getValueAt(r, 0));
                editable.addAll(Arrays.asList(pons.isCellEditable(r, 1), pons.isCellEditable(r, 2),
                        pons.isCellEditable(r, 3)));
            }
            edit(pons, 0, 3, "9000000");
            edit(pons, 1, 3, "3000000");
            editable.add(pons.isEditing());
            pons.getCellEditor().cancelCellEditing();
            edit(pons, 1, 3, "2000000");
        });
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L), ports);
        List<Boolean> locked = new ArrayList<Boolean>();
        for (int r = 0; r < 8; r++) {
            locked.addAll(Arrays.asList(false, false, true));
        }
        locked.add(true);
        assertEquals(locked, editable);
        sendThenRead(page);
        assertEquals("[7] [1, null, null, 9000000, null] [2, null, null, 2000000, null]", row(page.getTable(0), 0) + " "
                + row(page.getTable(1), 0) + " " + row(page.getTable(1), 1));
        agilePortModes("GPON", "GPON");
    }

    /**
     * cfg/an600017, PON speed limit (6122) of the agile card in slot 7, port 1 in GPON mode and the others XGS-PON on
     * 5070: port 1 keeps its 1G columns open and its 10G ones locked, port 2 the other way round; a 1G limit typed on
     * port 1 is sent and read back.
     */
    @Test
    public void agilePonLimitsOfAGponPortBesideXgsPonPortsAreItsOwn() throws Exception {
        agilePortModes("GPON", "XGS-PON");
        GeneralConfigComponent page = boardCommand(OLT, 7, "PON Speed Limit");
        read(page);
        JTable pons = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 8 ? page.getTable(1) : null);
        List<Boolean> editable = new ArrayList<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < 2; r++) {
                editable.addAll(Arrays.asList(pons.isCellEditable(r, 1), pons.isCellEditable(r, 2),
                        pons.isCellEditable(r, 3)));
            }
        });
        assertEquals(Arrays.asList(true, true, false, false, false, true), editable);
        SwingUtilities.invokeAndWait(() -> edit(pons, 0, 1, "500000"));
        sendThenRead(page);
        assertEquals(500000L, page.getTable(1).getModel().getValueAt(0, 1));
        agilePortModes("GPON", "GPON");
    }

    /**
     * cfg/an600017, PON speed limit (6122) of the agile card in slot 7 whose ports on 5070 give a mode for port 1 alone
     * (XGS-PON): port 1 keeps its 10G columns open, port 2, of no mode, is taken as GPON: its 1G columns open.
     */
    @Test
    public void agilePonLimitsOfAPortWithoutModeAreGpons() throws Exception {
        ConfigPages.held(OLT, OLT, 5070, 7L, 1L, Arrays.asList(Arrays.asList(1L, 3L, 0L)));
        GeneralConfigComponent page = boardCommand(OLT, 7, "PON Speed Limit");
        read(page);
        JTable pons = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 8 ? page.getTable(1) : null);
        List<Boolean> editable = new ArrayList<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < 2; r++) {
                editable.addAll(Arrays.asList(pons.isCellEditable(r, 1), pons.isCellEditable(r, 3)));
            }
        });
        List<List<Long>> ports = new ArrayList<List<Long>>();
        for (long port = 1; port <= 8; port++) {
            ports.add(Arrays.asList(port, 0L, 0L));
        }
        ConfigPages.held(OLT, OLT, 5070, 7L, 8L, ports);
        assertEquals(Arrays.asList(false, true, true, false), editable);
    }

    /** Sets the modes of the ports of the agile card in slot 7 on 5070 (port 1 first, the others rest) and sends. */
    private static void agilePortModes(String first, String rest) throws Exception {
        GeneralConfigComponent modes = command(OLT, "Agile Port Mode");
        JTable ports = portsOf(modes, 0);
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < 8; r++) {
                edit(ports, r, 1, r == 0 ? first : rest);
            }
        });
        sendThenRead(modes);
    }

    /** Selects the card of that row of the agile port mode page and gives its ports (table 1) once shown. */
    private static JTable portsOf(GeneralConfigComponent page, int card) throws Exception {
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(card, 0, false, false));
        return UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 8 ? page.getTable(1) : null);
    }

    /** What the device holds for the page. */
    private static PageDataBean held(GeneralConfigComponent page) {
        PageDataBean data = new PageDataBean();
        Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                page.getBusinessBean(), data, false, new ConfigErrorMessage());
        return data;
    }

    /**
     * statusrecall, registered ONUs (3487) read again: the read asks with the rows shown (a row per ONU, two per PON),
     * and each ONU is listed once.
     */
    @Test
    public void registeredOnusReadAgainAreListedOnce() throws Exception {
        GeneralConfigComponent page = command(OLT, "Registered ONUs");
        choose(page, "GPON-8 3");
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 4);
        read(page);
        assertEquals(4, page.getPageData().getTableData(0).getRowCount());
    }

    /**
     * syscontrol, system status (1110) of OLT-A: its main card's state, idle (no load recorded), at its core chip's
     * temperature and up since it was powered on (21600 minutes before the server started), not the layout's values.
     */
    @Test
    public void systemStatusIsTheMainCardsState() throws Exception {
        GeneralConfigComponent page = command(OLT, "System Status");
        List<Object> state = row(page.getTable(0), 0);
        assertEquals(Arrays.asList(1L, 0L, 0L, 45L), state.subList(0, 4));
        assertTrue(state.toString(), ((Number) state.get(4)).longValue() >= 21600 * 60);
    }

    /**
     * syscontrol/an500620, Ethernet port auto-negotiation (1398) of MDU-G's uplink card (its business window): its
     * family's handle runs with a row per port of the card; auto-negotiation turned off on port 2 is sent and read back.
     */
    @Test
    public void uplinkPortAutoNegotiationIsSentAndReadBack() throws Exception {
        GeneralConfigComponent page = boardCommand(22, 6, "Ethernet Port Auto-Negotiation");
        assertEquals(com.welmerex.biz.anm.extrahandle.syscontrol.an500620.EthPortAutoNegExtraHandler.class,
                page.getConfigController().getExtraHandler().getClass());
        JTable ports = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 2 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> edit(ports, 1, 1, "Disable"));
        sendThenRead(page);
        assertEquals("[1, 1] [2, 0]", row(page.getTable(0), 0) + " " + row(page.getTable(0), 1));
    }

    /**
     * cmcc, multicast VLANs (3018) of OLT-A: VLAN 100 sent back unchanged reads back as it was read, its index (column 0,
     * which the handle sends from its test column outside test mode) too.
     */
    @Test
    public void multicastVlanSentUnchangedReadsBackTheSame() throws Exception {
        GeneralConfigComponent page = command(OLT, "Multicast VLAN");
        List<Object> before = row(page.getTable(0), 0);
        sendThenRead(page);
        assertEquals(before, row(page.getTable(0), 0));
    }

    /** cmcc, multicast VLANs (3018) of OLT-A: an index other than 0 that the device holds is sent back as it is. */
    @Test
    public void multicastVlanHeldIndexIsSentBack() throws Exception {
        ConfigPages.held(OLT, OLT, 3018, 5L, 100L, 5L);
        GeneralConfigComponent page = command(OLT, "Multicast VLAN");
        sendThenRead(page);
        assertEquals(5L, held(page).getTableData(0).getNodeData(0, 0).getValue());
    }

    /**
     * cmcc/oam, CFM test instances (10342) of OLT-A: the MD/MA names its handle numbers from the MAs (10339) are the
     * values of the column, so the instance read is sent back as it is.
     */
    @Test
    public void cfmTestInstanceReadIsSentBack() throws Exception {
        GeneralConfigComponent page = command(OLT, "CFM Test Instance");
        sendThenRead(page);
        assertEquals(1L, held(page).getTableData(0).getNodeData(0, 1).getValue());
    }

    /**
     * testfunction, OLT PPPoE test (6229) of OLT-A: on VLAN 100, which ONU-A1's services carry, the test passes; on VLAN
     * 300, which none carries, it fails.
     */
    @Test
    public void oltPppoeTestPassesOnACarriedVlan() throws Exception {
        GeneralConfigComponent page = command(OLT, "OLT PPPoE Test");
        JTable table = page.getTable(0);
        sendThenRead(page);
        assertEquals(1L, UserSteps.waitFor(() -> table.getValueAt(0, 5)));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 0, "300"));
        sendThenRead(page);
        assertEquals(2L, UserSteps.waitFor(() -> table.getValueAt(0, 5)));
    }

    /**
     * testfunction, PPPoE test of MDU-G (4125, results 4127): a port's test started dials the service of MDU-G's ONU on
     * OLT-F and passes with an address of that service's pool.
     */
    @Test
    public void mduPppoeTestResultIsTheDialOfItsPort() throws Exception {
        GeneralConfigComponent page = command(22, "PPPoE Test");
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        sendThenRead(page);
        JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, page);
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(2));
        GeneralConfigComponent results = UserSteps.waitFor(
                () -> UserSteps.find(tabs.getComponentAt(2), GeneralConfigComponent.class));
        read(results);
        assertEquals(Arrays.asList(2L, "10.0.200.2"), UserSteps.waitFor(() -> results.getTable(0).getRowCount() == 1
                ? row(results.getTable(0), 0).subList(18, 20) : null));
    }

    /**
     * syscontrol, port statistics reset (3768, the Board Statistics Reset command of OLT-B's EPON-4 card in slot 3): a
     * row per port of the card, 1 to 4, with the object kind and index of its type.
     */
    @Test
    public void portStatisticsResetOffersTheCardsPorts() throws Exception {
        GeneralConfigComponent first = boardCommand(2, 3, "Board Statistics Reset");
        List<String> ports = new ArrayList<String>();
        for (GeneralConfigComponent page : UserSteps.all(SwingUtilities.getAncestorOfClass(javax.swing.JTabbedPane.class, first),
                GeneralConfigComponent.class)) {
            for (int r = 0; page.getBusinessBean().getConfigID() == 3768 && r < page.getTable(0).getRowCount(); r++) {
                ports.add(row(page.getTable(0), r).subList(0, 3).toString());
            }
        }
        assertEquals(Arrays.asList("[1, 260, 1]", "[1, 260, 2]", "[1, 260, 3]", "[1, 260, 4]"), ports);
    }

    /**
     * syscontrol, software version activation (10229) of OLT-A: a row added and its slot chosen (3) shows the board type
     * of the card authorised there by name.
     */
    @Test
    public void softwareVersionActivationNamesTheChosenSlotsBoardType() throws Exception {
        GeneralConfigComponent page = command(OLT, "Software Version Activation");
        JTable rows = page.getTable(0);
        String[] type = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(rows, rows.getRowCount() - 1, 0, "3");
            type[0] = ((javax.swing.JLabel) rows.prepareRenderer(rows.getCellRenderer(rows.getRowCount() - 1, 2),
                    rows.getRowCount() - 1, 2)).getText();
        });
        assertEquals("GPON-8", type[0]);
    }

    /**
     * cmcc, port CIR (10301) of OLT-S: its PON slot (1) and the uplink slot of its host card (9) are offered; an ONU's
     * CIR on PON 1/2 and the uplink port 9/1's (which takes no ONU) are sent and read back.
     */
    @Test
    public void portCirIsSetOnTheNesOwnPonAndUplinkSlots() throws Exception {
        GeneralConfigComponent page = command(90, "Port CIR");
        JTable rows = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (String[] row : new String[][] {{"1", "2", "1", "2048"}, {"9", "1", "", "4096"}}) {
                UserSteps.button(page, "Add").doClick();
                for (int col = 0; col < row.length; col++) {
                    if (!row[col].isEmpty()) {
                        edit(rows, rows.getRowCount() - 1, col, row[col]);
                    }
                }
            }
        });
        sendThenRead(page);
        assertEquals("[[1, 2, 1, 2048], [9, 1, null, 4096]]",
                Arrays.asList(row(rows, 0).subList(0, 4), row(rows, 1).subList(0, 4)).toString());
    }

    /**
     * Port CIR (10301) of OLT-S: its handler's preHandle runs dealRelatedData, which adds the uplink slots, and the
     * platform's preHandle does not run it again: each slot is offered once.
     */
    @Test
    public void portCirSlotListOffersEachSlotOnce() throws Exception {
        GeneralConfigComponent page = command(90, "Port CIR");
        SelectCellModel slots = (SelectCellModel) page.getPageElement().getFieldElement(0, 0).getCellModel();
        assertEquals("[1, 9]", slots.getItems().toString());
    }

    /**
     * Dual uplink protection (3281) of OLT-A: its handler's preHandle leaves dealRelatedData, which lists the related
     * pages of the More button, to the platform's preHandle, which still runs it; the related trunk configuration
     * (1277, named under no command 556) is listed by the name of its page.
     */
    @Test
    public void dualUplinkProtectionStillListsItsRelatedPages() throws Exception {
        GeneralConfigComponent page = command(OLT, "Dual Uplink Protection");
        javax.swing.AbstractButton more = UserSteps.waitFor(() -> UserSteps.button(page, "More") != null
                && UserSteps.button(page, "More").getAction() instanceof MoreButtonAction ? UserSteps.button(page, "More")
                : null);
        SwingUtilities.invokeAndWait(more::doClick);
        List<String> entries = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                for (javax.swing.JPopupMenu popup : UserSteps.all(w, javax.swing.JPopupMenu.class)) {
                    if (popup.isShowing()) {
                        List<String> names = new ArrayList<String>();
                        for (javax.swing.JMenuItem item : UserSteps.all(popup, javax.swing.JMenuItem.class)) {
                            names.add(item.getText());
                        }
                        return names;
                    }
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(more::doClick);
        assertEquals(Arrays.asList("Trunk configuration"), entries);
    }

    /**
     * MDU IGMP uplink (5943) of MDU-G: its More button lists the multicast uplink port (8231, related under command
     * 10070), which opens in the MDU's business window; a slot row on its GE-UPA card is sent and read back there.
     */
    @Test
    public void mduIgmpUplinkOpensItsMulticastUplinkPort() throws Exception {
        GeneralConfigComponent page = command(22, "MDU IGMP Uplink");
        javax.swing.AbstractButton more = UserSteps.waitFor(() -> UserSteps.button(page, "More") != null
                && UserSteps.button(page, "More").getAction() instanceof MoreButtonAction ? UserSteps.button(page, "More")
                : null);
        SwingUtilities.invokeAndWait(more::doClick);
        javax.swing.JPopupMenu related = UserSteps.shown(javax.swing.JPopupMenu.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Multicast uplink port", ((javax.swing.JMenuItem) related.getComponent(0)).getText());
            ((javax.swing.JMenuItem) related.getComponent(0)).doClick();
            related.setVisible(false);
        });
        org.netbeans.swing.tabcontrol.TabbedContainer tabs = ((com.welmerex.nm.anm.faced.BizBaseTopComponent)
                com.welmerex.interfaces.nm.NmWindowManager.getDefault().openNmFrame(22).openLocalBizTab()).getTabbedContainer();
        GeneralConfigComponent uplink = UserSteps.waitFor(() -> {
            int selected = tabs.getSelectionModel().getSelectedIndex();
            GeneralConfigComponent shown = selected < 0 ? null
                    : UserSteps.find(tabs.getModel().getTab(selected).getComponent(), GeneralConfigComponent.class);
            return shown != null && shown.getBusinessBean().getConfigID() == 8231 && messages(shown).contains("succeeded")
                    ? shown : null;
        });
        JTable rows = uplink.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(uplink, "Add").doClick();
            edit(rows, 0, 0, "Slot");
            edit(rows, 0, 1, "5");
            edit(rows, 0, 2, "1");
        });
        sendThenRead(uplink);
        assertEquals(Arrays.asList(22, 0L, 5L, 1L), Arrays.asList(uplink.getBusinessBean().getNeID(),
                rows.getModel().getValueAt(0, 0), rows.getModel().getValueAt(0, 1), rows.getModel().getValueAt(0, 2)));
    }
}
