package com.welmerex.biz.anm.optmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.faced.DeviceViewTopComponent;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.Lookup;

/** The optical-module tab of a PON board in the NE frame's device view, read from the server stand-in. */
public class OptModulePanelTest extends AdminSession {

    private static final int NE_ID = 1;

    @BeforeClass
    public static void openNeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(NE_ID).setVisible(true));
    }

    @AfterClass
    public static void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(NE_ID).dispose());
    }

    /**
     * Board node, tab "Optical modules", a double click on a port's cell: that port's module parameters are read, with
     * the power received from each online ONU of the port (ONU-A1 and ONU-A2 on OLT-A's PON 3/1).
     */
    @Test
    public void expandingAPortOfAPonBoardReadsItsModuleParameters() throws Exception {
        NodeDataBean row = readPorts(ponBoard(view()), 1).get(0);
        assertEquals("20000", String.valueOf(row.getChildAt(3).getValue()));
        assertEquals(Arrays.asList("1 -18.0", "2 -18.0"), received(row));
    }

    /**
     * An uplink board's ports (OLT-A's GE-UP8, slot 10): the GE module's reach and, on the port linked upstream (1), the
     * power it receives; the idle port 3 receives none.
     */
    @Test
    public void uplinkPortsReceiveLightWhileLinked() throws Exception {
        BoardBean uplink = null;
        for (BoardBean board : com.welmerex.biz.core.util.NeObjectUtil.getBoards(NE_ID)) {
            uplink = board.getSlotNo() == 10 ? board : uplink;
        }
        List<NodeDataBean> ports = readPorts(uplink, 1, 3);
        assertEquals(Arrays.asList("10000", "-6.25"), Arrays.asList(String.valueOf(ports.get(0).getChildAt(3).getValue()),
                String.valueOf(ports.get(0).getChildAt(7).getValue())));
        assertEquals(1, received(ports.get(0)).size());
        assertTrue(received(ports.get(0)).get(0), received(ports.get(0)).get(0).endsWith(" -11.5"));
        assertEquals(Arrays.asList(), received(ports.get(1)));
    }

    /**
     * Selects the board and its tab "Optical modules", double-clicks each port's cell (column = port) in turn and gives
     * the rows read.
     */
    private static List<NodeDataBean> readPorts(BoardBean board, int... cols) throws Exception {
        DeviceViewTopComponent view = ((NmFrame) NmWindowManager.getDefault().getNmFrame(board.getNetId()))
                .getDeviceViewTC();
        String title = ResourceManager.getMessage(OptModulePanel.class, "OptModulePanel");
        JTabbedPane before = UserSteps.find(view, JTabbedPane.class);
        OptModuleBlockTable old = before == null ? null : UserSteps.find(before, OptModuleBlockTable.class);
        SwingUtilities.invokeAndWait(() -> view.selectObject(board, DeviceViewTopComponent.SELECT));
        JTabbedPane tabs = UserSteps.waitFor(() -> UserSteps.find(view, JTabbedPane.class));
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
        OptModuleBlockTable table = UserSteps.waitFor(() -> {
            OptModuleBlockTable shown = UserSteps.find(tabs, OptModuleBlockTable.class);
            return shown != old ? shown : null;
        });
        String done = ResourceManager.getMessage(Content5516.class, "success");
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        for (int col : cols) {
            SwingUtilities.invokeAndWait(() -> {
                java.awt.Rectangle cell = table.getCellRect(0, col, true);
                table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false, java.awt.event.MouseEvent.BUTTON1));
            });
            NodeDataBean port = table.getTableBlockModel().getNodeDataBean(0, col);
            UserSteps.waitFor(() -> done.equals(port.getValue()));
            // the read row replaces the blank one: it has the optical type (from the module's SN page) after the readings
            rows.add(UserSteps.waitFor(() -> {
                NodeDataBean read = port.getChildAt(0);
                return read != null && read.getChildAt(8) != null && read.getChildAt(8).getValue() != null ? read : null;
            }));
        }
        return rows;
    }

    /** The rows of the read row's detail column: the sender (ONU; none for an uplink port) and the power received. */
    private static List<String> received(NodeDataBean row) {
        List<String> rows = new ArrayList<String>();
        for (NodeDataBean sender : row.getChildAt(9).getNodes()) {
            rows.add(sender.getChildAt(0).getValue() + " " + sender.getChildAt(1).getValue());
        }
        return rows;
    }

    private static DeviceViewTopComponent view() {
        return ((NmFrame) NmWindowManager.getDefault().getNmFrame(NE_ID)).getDeviceViewTC();
    }

    /** OLT-B's EPON board, tab "Optical modules": the online ONUs of the board, each with its module's readings. */
    @Test
    public void onusOfAnEponBoardAreListedWithTheirModules() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(2).setVisible(true));
        DeviceViewTopComponent view = ((NmFrame) NmWindowManager.getDefault().getNmFrame(2)).getDeviceViewTC();
        String title = ResourceManager.getMessage(OptModulePanel.class, "OptModulePanel");
        SwingUtilities.invokeAndWait(() -> view.selectObject(ponBoard(view), DeviceViewTopComponent.SELECT));
        JTabbedPane tabs = UserSteps.waitFor(() -> UserSteps.find(view, JTabbedPane.class));
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
        javax.swing.JTable onus = UserSteps.waitFor(() -> {
            javax.swing.JTable table = UserSteps.find(tabs, javax.swing.JTable.class);
            return table != null && table.getRowCount() == 3 ? table : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList(2L, 1L, 1L), Arrays.asList(onus.getValueAt(0, 0), onus.getValueAt(0, 1),
                    onus.getValueAt(0, 2)));
            assertEquals(Arrays.asList(2L, 3L), Arrays.asList(onus.getValueAt(1, 1), onus.getValueAt(2, 1)));
            for (int col = 3; col < onus.getColumnCount(); col++) {
                assertNotNull(onus.getColumnName(col), onus.getValueAt(0, col));
            }
        });
    }

    private static BoardBean ponBoard(DeviceViewTopComponent view) {
        ICmStaticDataProvider types = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) view.getObjTree().getModel().getRoot())
                .preorderEnumeration();
        while (nodes.hasMoreElements()) {
            Object bean = ((com.welmerex.interfaces.nm.ObjectTreeNode) nodes.nextElement()).getBean();
            if (bean instanceof BoardBean && types.isPonBoard(((BoardBean) bean).getBoardType())) {
                return (BoardBean) bean;
            }
        }
        throw new AssertionError("no PON board on NE " + NE_ID);
    }

    /**
     * OLT-S, on a shelf of type 317: its host card MCU-S in slot 9 holds the uplink ports, whose modules read as the
     * uplink boards' do, the optical type from the module SN page (8113), whose handle offers that card's ports there.
     */
    @Test
    public void uplinkPortsOfTheHostCardOfAShelf317ReadTheirModules() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(90).setVisible(true));
        BoardBean host = null;
        for (BoardBean board : com.welmerex.biz.core.util.NeObjectUtil.getBoards(90)) {
            host = board.getSlotNo() == 9 ? board : host;
        }
        NodeDataBean row = readPorts(host, 2).get(0);
        assertEquals(Arrays.asList("2", "10000", "Optical"), Arrays.asList(String.valueOf(row.getChildAt(1).getValue()),
                String.valueOf(row.getChildAt(3).getValue()), row.getChildAt(8).getValue()));
    }
}
