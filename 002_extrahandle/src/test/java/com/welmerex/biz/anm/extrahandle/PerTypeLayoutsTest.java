/*
 * Checks that, on NEs of the types a second family serves, a command opens a page whose controller
 * runs the expected extra handler and whose table 0 has the expected column at a given index, and
 * that the handler's rules then act on the page. Each test opens pages through the inherited
 * command helpers, pins handler and column with handlerAndColumn, then drives the table on the
 * Swing event thread. It waits with UserSteps.waitFor for handler messages or page state, and some
 * tests finish with a send and read back. The NE and ONU id constants are the only state the tests
 * share.
 */
package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.cfg.an500615.end.OnuManuualChangeHandler;
import com.welmerex.biz.anm.extrahandle.data.an500620.MCUUplinkServiceVlanHander;
import com.welmerex.biz.anm.extrahandle.dev.AlarmReportManager500615ExtraHandle;
import com.welmerex.biz.anm.extrahandle.globeconfig.RstpHandler;
import com.welmerex.biz.anm.extrahandle.onu.BoardCpuMemoUsageHandler;
import com.welmerex.biz.anm.extrahandle.onu.ProtectReverseHandler;
import com.welmerex.biz.anm.extrahandle.onu.remote.OpticalPowerMonitorSwitchHandler;
import com.welmerex.biz.anm.extrahandle.ontcfg.OnuPortInfoExtraHandle;
import com.welmerex.biz.anm.extrahandle.qoscfg.QoSTemplateExtraHandle;
import com.welmerex.biz.anm.extrahandle.syscontrol.ResetSpecialDeviceExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * Config ids that the NE families use for different pages: on an NE of the type a second family serves, the command
 * opens that family's layout of the id (pages.txt "page|id@types"), and its handler's rules act on it.
 */
public class PerTypeLayoutsTest extends AdminSession {

    /**
     * NE ids handed to command and boardCommand; the test names and the Javadoc above each test
     * tie each id to its family.
     */
    private static final int OLT_A = 1;
    private static final int OLT_B = 2;
    private static final int MDU_G = 22;
    private static final int MDU_E = 30;

    /** ONU-A1 of OLT-A, ONU-B1 of OLT-B (slot 2, ONU 1). */
    private static final int ONU_A1 = 5001;
    /**
     * Per the Javadoc, this ONU sits at slot 2, ONU 1, which is why the monitor test expects 2 and
     * 1 in its first row.
     */
    private static final int ONU_B1 = 5101;

    /**
     * Opens a page of an ONU rather than of an NE: the ONU bean is looked up by id, then the NM
     * frame of its NE opens a remote business tab for it, and command looks up the named page in
     * that tab.
     */
    private static GeneralConfigComponent onuCommand(int onuId, String name) throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), onuId);
        // waitFor repeats the call until the tab is there; the cast lets command take the tab as a
        // BizBaseTopComponent.
        return command(UserSteps.waitFor(() -> (BizBaseTopComponent) NmWindowManager.getDefault()
                .openNmFrame(onu.getNeId()).openRemoteBizTab(onu)), name);
    }

    /** The page's handler and the name of column col of table 0. */
    private static List<Object> handlerAndColumn(GeneralConfigComponent page, int col) {
        // Returns both values in one list so a single assertEquals checks handler and column
        // together and a failure prints both.
        return Arrays.<Object>asList(page.getConfigController().getExtraHandler().getClass(),
                page.getPageElement().getFieldElement(0, col).getName());
    }

    private static String message(Class<?> handler, String key, String param, String value) {
        // Fills one placeholder of a handler's resource text, e.g. "{param1}" with "1", so the
        // test compares against the exact text the handler shows.
        return ResourceManager.getMessage(handler, key).replace(param, value);
    }

    /** qoscfg, QoS templates of OLT-A (1253): a DSCP needs the IP Ethernet type (2048); the slot binding offers the templates. */
    @Test
    public void qosTemplateDscpNeedsTheIpEthernetType() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "QoS Templates");
        assertEquals(Arrays.asList(QoSTemplateExtraHandle.class, "DSCP"), handlerAndColumn(page, 18));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            // Entering a DSCP before any Ethernet type is set is what must raise the handler's
            // dscpTip message.
            edit(page.getTable(0), 0, 18, "10");
        });
        UserSteps.waitFor(() -> messages(page).contains(ResourceManager.getMessage(QoSTemplateExtraHandle.class, "dscpTip")));
        SwingUtilities.invokeAndWait(() -> {
            // The type is set to 2048 first and the DSCP is entered again, so the DSCP now passes
            // the handler's check.
            edit(page.getTable(0), 0, 10, "2048");
            edit(page.getTable(0), 0, 18, "10");
        });
        sendAndReadBack(page);
        // The model holds a Long, so the expected value is written as 10L for equals to match.
        SwingUtilities.invokeAndWait(() -> assertEquals(10L, page.getTable(0).getModel().getValueAt(0, 18)));
    }

    /** data/an500620 on MDU-G (type 115): MCU service VLANs (1762) keep start below end; flow policies (1916) are the family's. */
    @Test
    public void mcuServiceVlanStartAboveEndIsRefused() throws Exception {
        GeneralConfigComponent page = command(MDU_G, "MCU Service VLANs");
        assertEquals(Arrays.asList(MCUUplinkServiceVlanHander.class, "Start VLAN"), handlerAndColumn(page, 2));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            // A start of 200 on a new row is the case the handler refuses; the expected text has
            // {param1} filled with "1".
            edit(page.getTable(0), 0, 2, "200");
        });
        UserSteps.waitFor(() -> messages(page).contains(message(MCUUplinkServiceVlanHander.class,
                "startVlanCannotGreaterThanEndValn", "{param1}", "1")));
        GeneralConfigComponent flow = command(MDU_G, "Flow Policies");
        // Config id 1916 shows that this family's own layout of the flow policy page was opened.
        assertEquals(1916, flow.getBusinessBean().getConfigID());
        JTable policies = flow.getTable(0);
        List<Boolean> pirEditable = new ArrayList<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(flow, "Add").doClick();
            // The added row is the last one, wherever existing rows put it.
            int row = policies.getRowCount() - 1;
            for (String peakRateLimit : new String[] {"Enable", "Disable"}) {
                // Editability of column 9 is read right after each edit, inside the same
                // event-thread task, so each entry records the state that one value of column 8
                // leaves.
                edit(policies, row, 8, peakRateLimit);
                pirEditable.add(policies.isCellEditable(row, 9));
            }
        });
        assertEquals(Arrays.asList(true, false), pirEditable);
    }

    /** onu, ontcfg and onu/remote: the OLT pages of ids the MDU families use otherwise run their handlers. */
    @Test
    public void oltPagesOfSharedIdsRunTheOnuHandlers() throws Exception {
        GeneralConfigComponent cpu = command(OLT_B, "Board CPU and Memory Usage");
        assertEquals(Arrays.asList(BoardCpuMemoUsageHandler.class, "CPU usage (%)"), handlerAndColumn(cpu, 1));
        GeneralConfigComponent protection = command(OLT_B, "Protection Switching");
        assertEquals(Arrays.asList(ProtectReverseHandler.class, "Switching"), handlerAndColumn(protection, 1));
        GeneralConfigComponent link = onuCommand(ONU_A1, "ONU LAN Port Link");
        assertEquals(Arrays.asList(OnuPortInfoExtraHandle.class, "Speed and duplex"), handlerAndColumn(link, 4));
        GeneralConfigComponent monitor = onuCommand(ONU_B1, "ONU Optical Power Monitor Switch");
        assertEquals(Arrays.asList(OpticalPowerMonitorSwitchHandler.class, "Monitor"), handlerAndColumn(monitor, 2));
        // The first row must hold the slot and ONU numbers of the ONU the page was opened for.
        SwingUtilities.invokeAndWait(() -> assertEquals(Arrays.asList(2L, 1L),
                Arrays.asList(monitor.getTable(0).getModel().getValueAt(0, 0), monitor.getTable(0).getModel().getValueAt(0, 1))));
    }

    /** syscontrol, reset slot of OLT-A's main board (711): the targets are the NE and its slots. */
    @Test
    public void resetSlotOffersTheNeAndItsSlots() throws Exception {
        GeneralConfigComponent page = boardCommand(OLT_A, 20, "Reset Slot");
        assertEquals(Arrays.asList(ResetSpecialDeviceExtraHandle.class, "Reset target"), handlerAndColumn(page, 0));
        List<String> names = new ArrayList<String>();
        // The reset targets come from the column's select cell model, not from the table, so the
        // offered items are read directly.
        for (Serializable item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 0).getCellModel()).getItems()) {
            names.add(((SelectItem) item).getName());
        }
        // The NE itself must be the first target offered.
        assertEquals(ResourceManager.getMessage(ResetSpecialDeviceExtraHandle.class, "ResetNeDevice"), names.get(0));
        // The list is passed as the failure message so a missing slot 3 entry shows what was
        // offered instead.
        assertTrue(names.toString(), names.contains(
                message(ResetSpecialDeviceExtraHandle.class, "RestSpecialDevice", "{param}", "3")));
    }

    /** globeconfig, ONU RSTP of OLT-B (1360, the POTS ring template on the AN5006-15/16). */
    @Test
    public void onuRstpOfTheSecondOltSeries() throws Exception {
        GeneralConfigComponent page = command(OLT_B, "ONU RSTP");
        assertEquals(Arrays.asList(RstpHandler.class, "RSTP"), handlerAndColumn(page, 3));
        // A round trip with no edits is the only behaviour checked beyond handler and column.
        sendAndReadBack(page);
    }

    /**
     * cfg/an500615/end and dev on MDU-E: ONU manual change (1395) is sent and read back; alarm report switches (3495, a
     * command of the NE's boards).
     */
    @Test
    public void mduPagesOfSharedIdsRunTheirHandlers() throws Exception {
        GeneralConfigComponent change = command(MDU_E, "ONU Manual Change");
        assertEquals(Arrays.asList(OnuManuualChangeHandler.class, "Switch to"), handlerAndColumn(change, 2));
        // The choice is entered by its shown name; after the round trip the stored value must be
        // 1.
        SwingUtilities.invokeAndWait(() -> edit(change.getTable(0), 0, 2, "Standby uplink"));
        sendAndReadBack(change);
        SwingUtilities.invokeAndWait(() -> assertEquals(1L, change.getTable(0).getModel().getValueAt(0, 2)));
        GeneralConfigComponent first = boardCommand(MDU_E, 1, "Alarm Report Switches");
        // The alarm switch page is not the page the command returns: it is the second page in the
        // same tab pane, found through the first page's enclosing JTabbedPane.
        JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, first);
        GeneralConfigComponent alarms = UserSteps.all(tabs, GeneralConfigComponent.class).get(1);
        // Config id and handler class both pin which page was reached.
        assertEquals(3495, alarms.getBusinessBean().getConfigID());
        assertEquals(AlarmReportManager500615ExtraHandle.class, alarms.getConfigController().getExtraHandler().getClass());
    }
}
