package com.welmerex.biz.anm.optmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.faced.DeviceViewTopComponent;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.Arrays;
import java.util.Enumeration;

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

    /** Board node, tab "Optical modules", a double click on a port's cell: that port's module parameters are read. */
    @Test
    public void expandingAPortOfAPonBoardReadsItsModuleParameters() throws Exception {
        DeviceViewTopComponent view = ((NmFrame) NmWindowManager.getDefault().getNmFrame(NE_ID)).getDeviceViewTC();
        String title = ResourceManager.getMessage(OptModulePanel.class, "OptModulePanel");
        SwingUtilities.invokeAndWait(() -> view.selectObject(ponBoard(view), DeviceViewTopComponent.SELECT));
        JTabbedPane tabs = UserSteps.waitFor(() -> UserSteps.find(view, JTabbedPane.class));
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
        OptModuleBlockTable table = UserSteps.waitFor(() -> UserSteps.find(tabs, OptModuleBlockTable.class));
        // a double click on the cell of the first port (column 1; column 0 holds the field names)
        SwingUtilities.invokeAndWait(() -> {
            java.awt.Rectangle cell = table.getCellRect(0, 1, true);
            table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false, java.awt.event.MouseEvent.BUTTON1));
        });
        NodeDataBean port = table.getTableBlockModel().getNodeDataBean(0, 1);
        String done = ResourceManager.getMessage(Content5516.class, "success");
        String querying = ResourceManager.getMessage(OptModuleBlockTable.class, "querying");
        UserSteps.waitFor(() -> !querying.equals(port.getValue()));
        assertEquals(done, port.getValue());
        // the read row replaces the blank one: it has the optical type (from the module's SN page) after the readings
        NodeDataBean row = UserSteps.waitFor(() -> {
            NodeDataBean read = port.getChildAt(0);
            return read != null && read.getChildAt(8) != null && read.getChildAt(8).getValue() != null ? read : null;
        });
        assertNotNull("no transmission distance read", row.getChildAt(3).getValue());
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
            return table != null && table.getRowCount() == 2 ? table : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList(2L, 1L, 1L), Arrays.asList(onus.getValueAt(0, 0), onus.getValueAt(0, 1),
                    onus.getValueAt(0, 2)));
            assertEquals(3L, onus.getValueAt(1, 1));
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
}
