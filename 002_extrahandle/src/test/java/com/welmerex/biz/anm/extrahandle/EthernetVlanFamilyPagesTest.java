package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.TestResultDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * The pages of the ethernetcfg and localvlan handler families as a user meets them on OLT-A: a command of the NE's
 * business window opens the page, the family's handle acts on what is typed, and what is sent is read back.
 */
public class EthernetVlanFamilyPagesTest extends AdminSession {

    private static final int OLT = 1;

    /** ethernetcfg, LACP (3171): the system priority is edited while LACP is on; the priority sent is read back. */
    @Test
    public void lacpPriorityIsEditedWhileLacpIsOn() throws Exception {
        GeneralConfigComponent page = command(OLT, "LACP");
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 0, "Enable", "Disable", 1));
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "Enable");
            edit(table, 0, 1, "4096");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(1L, 4096L), Arrays.asList(page.getTable(0).getModel().getValueAt(0, 0),
                page.getTable(0).getModel().getValueAt(0, 1)));
    }

    /**
     * localvlan, IP anti-spoofing by VLAN (6278): anti-spoofing off takes ARP anti-spoofing off and locks it; the row
     * sent is read back, its VLAN locked as the handle locks the VLANs read from the device.
     */
    @Test
    public void antiSpoofingOffTakesArpAntiSpoofingOff() throws Exception {
        GeneralConfigComponent page = command(OLT, "IP Anti-spoofing by VLAN");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, 0, "300");
            edit(table, 0, 2, "Enable");
            edit(table, 0, 1, "Disable");
            assertEquals(0L, table.getModel().getValueAt(0, 2));
            assertFalse(table.isCellEditable(0, 2));
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList(300L, 0L, 0L), Arrays.asList(table.getModel().getValueAt(0, 0),
                    table.getModel().getValueAt(0, 1), table.getModel().getValueAt(0, 2)));
            assertFalse(table.isCellEditable(0, 0));
        });
    }

    /**
     * ethernetcfg, trunk configuration (1277): the handle puts its ports table beside the trunks' table (in the
     * split pane that holds the page's tables) and takes the trunk chosen there; the main port and the members
     * ticked for a new trunk are sent and read back.
     */
    @Test
    public void trunkPortsAreTickedBesideTheTrunks() throws Exception {
        GeneralConfigComponent page = command(OLT, "Trunk Configuration");
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        JTable ports = UserSteps.waitFor(() -> {
            for (JTable table : UserSteps.all(page, JTable.class)) {
                if (table != page.getTable(0) && table.getRowCount() > 2) {
                    return table;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(0, 0, false, false);
            ports.setValueAt(true, 0, 1);
            ports.setValueAt(true, 1, 2);
            ports.setValueAt(true, 2, 2);
        });
        sendThenRead(page);
        List<Object> ticks = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < 3; row++) {
                ticks.add(ports.getValueAt(row, 1));
                ticks.add(ports.getValueAt(row, 2));
            }
        });
        assertEquals(1, page.getTable(0).getRowCount());
        assertEquals(Arrays.asList(true, false, false, true, false, true), ticks);
    }

    /**
     * localvlan, VEIP IP binding (16550): with no VEIP data service there is no VLAN to choose; a select cell whose
     * items hold none of its value keeps it when edited (the new row's VLAN 0, which the handle's checks read), and
     * the binding sent is read back.
     */
    @Test
    public void selectCellWithoutItsValueKeepsIt() throws Exception {
        GeneralConfigComponent page = command(OLT, "VEIP IP Address Binding");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            assertTrue(table.editCellAt(0, 5));
            table.getCellEditor().stopCellEditing();
            edit(table, 0, 6, "10.0.0.9");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(0L, "10.0.0.9"), Arrays.asList(table.getModel().getValueAt(0, 5),
                table.getModel().getValueAt(0, 6)));
    }

    /**
     * ethernetcfg, CFM MEP status (4286) of a line card MEP of OLT-F (4280), the first tab of its test results: of the
     * MEPs of its MD and MA, the one sending CCMs is its remote MEP, the one sending none is missing (RemoteCCM).
     */
    @Test
    public void mepStatusHearsTheMepsOfItsMaSendingCcms() throws Exception {
        GeneralConfigComponent page = command(21, "Line Card MEP");
        PageDataBean data = new PageDataBean();
        IBusinessHelper device = Lookup.getDefault().lookup(IBusinessHelper.class);
        device.readDeviceConfiguration(ClientInfoFactory.create(0), page.getBusinessBean(), data, false,
                new ConfigErrorMessage());
        for (long[] mep : new long[][] {{1, 5, 1}, {2, 6, 1}, {3, 7, 0}}) {
            NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
            for (Object value : new Object[] {mep[0], 3L, 1L, 1L, 2L, 4L, mep[1], 1L, 100L, 7L, 1L, mep[2], 2L, 2L,
                2500L, 10000L, "", 0L, null, null}) {
                row.addNode(new NodeDataBean(value, (value instanceof String ? PBDataStyle.STRVALUE : PBDataStyle.IVALUE)
                        .ordinal()));
            }
            data.getTableData(0).getNodeData().addNode(row);
        }
        device.writeDeviceConfiguration(ClientInfoFactory.create(0), page.getBusinessBean(), data, null);
        SwingUtilities.invokeAndWait(UserSteps.button(page, READ)::doClick);
        JTable table = page.getTable(0);
        UserSteps.waitFor(() -> table.getRowCount() == 3 && enabled(page, SEND));
        SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(
                UserSteps.button((java.awt.Component) (table.editCellAt(0, 19) ? table.getEditorComponent() : null),
                        "...")::doClick));
        String title = ResourceManager.getMessage(TestResultDialog.class, "testResult");
        JDialog results = UserSteps.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        JTabbedPane tabs = UserSteps.find(results, JTabbedPane.class);
        NodeDataBean status = UserSteps.waitFor(() -> {
            GeneralConfigComponent shown = UserSteps.find(tabs.getComponentAt(0), GeneralConfigComponent.class);
            return shown != null && messages(shown).contains("succeeded") ? shown.getPageData().getTableData(0)
                    .getNodeData(0) : null;
        });
        assertEquals(Arrays.asList(1L, 2L, 4L, 5L, 1L, "RemoteCCM"), Arrays.asList(status.getChildAt(0).getValue(),
                status.getChildAt(1).getValue(), status.getChildAt(2).getValue(), status.getChildAt(3).getValue(),
                status.getChildAt(4).getValue(), status.getChildAt(5).getValue()));
        SwingUtilities.invokeAndWait(results::dispose);
    }
}
