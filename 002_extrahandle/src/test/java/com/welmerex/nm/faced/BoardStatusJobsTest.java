/*
 * Opens NE 1's frame and selects the board with object id 1103 in the device view. It then
 * switches to the board-status tab and checks that the first row counts one unauthorised ONU. The
 * popup of that row is searched for the names of four actions, and its open-unauthorised-ONU item
 * is clicked. The frame's workspace tabs are then scanned until a whitelist view appears whose
 * unauthorised list holds one row with the expected physical address. Swing objects are touched
 * only inside invokeAndWait, and each step that waits on the UI polls through UserSteps.waitFor.
 */
package com.welmerex.nm.faced;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.onuupgrade32.OnuUpgrade2Action;
import com.welmerex.biz.anm.extraconfig.publicconfig.SimulationAction;
import com.welmerex.biz.anm.extraconfig.staterecall.PowerManageAction;
import com.welmerex.biz.anm.extrahandle.lock.LockStateAction;
import com.welmerex.biz.anm.onu.OntGrantViewTopComponent;
import com.welmerex.biz.anm.onu.UnauthOnuBoardInfoFactory;
import com.welmerex.biz.anm.onu.actions.OpenUnauthOnuAction;
import com.welmerex.biz.anm.onu.actions.UnGrantOntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.ObjectTreeNode;

import java.awt.Component;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.Test;
import org.openide.util.NbBundle;

/** The board view of an NE frame: the status of the chosen board, as the registered board-info providers give it. */
public class BoardStatusJobsTest extends AdminSession {

    /**
     * NE 1's frame, board GPON-8 3 chosen in the device view: its status tab counts the one unauthorised ONU found on
     * it, and the popup of that row (its actions named as in the board's popup) opens the unauthorised ONUs of the board.
     */
    @Test
    public void unauthorizedOnusOfTheBoardAreCountedAndOpened() throws Exception {
        AbstractNmFrame frame = UserSteps.waitFor(() -> NmWindowManager.getDefault().openNmFrame(1));
        DeviceViewTopComponent view = ((NmFrame) frame).getDeviceViewTC();
        // The board lookup walks the object tree, so it runs inside the same EDT block as the
        // selection.
        SwingUtilities.invokeAndWait(() -> view.selectObject(board(view, 1103), DeviceViewTopComponent.SELECT));
        JTabbedPane tabs = UserSteps.waitFor(() -> UserSteps.find(view, JTabbedPane.class));
        // The tab is found by its localised title from DeviceViewTopComponent's bundle, so a
        // change to that bundle text changes which index is chosen.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(
                tabs.indexOfTab(NbBundle.getMessage(DeviceViewTopComponent.class, "boardStatus"))));
        // The lambda yields null until the selected tab holds a table with at least one row.
        JTable status = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(tabs.getSelectedComponent(), JTable.class);
            return t != null && t.getRowCount() > 0 ? t : null;
        });
        // Column 0 holds the label text and column 1 the count; the literal 1 is boxed to Integer,
        // so a cell holding Long 1 would not be equal.
        assertEquals(ResourceManager.getMessage(UnauthOnuBoardInfoFactory.class, "unauthOnuNum"), status.getValueAt(0, 0));
        assertEquals(1, status.getValueAt(0, 1));
        // Each action's popup name is read from its own resources under the key of its simple
        // class name, e.g. "LockStateAction".
        for (Class<?> unnamed : Arrays.asList(OnuUpgrade2Action.class, SimulationAction.class, PowerManageAction.class,
                LockStateAction.class)) {
            SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(status, 0,
                    ResourceManager.getMessage(unnamed, unnamed.getSimpleName())));
        }
        // The click opens the unauthorised ONU list in a tab of the NE frame's top workspace,
        // which the next wait looks for.
        SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(status, 0,
                ResourceManager.getMessage(OpenUnauthOnuAction.class, "openUnauthOnu")).doClick());
        String title = ResourceManager.getMessage(UnGrantOntListAction.class, "UnGrantOntList");
        JTable list = UserSteps.waitFor(() -> {
            // Every tab is checked on each poll, because the new view's position among the tabs is
            // not known.
            for (int i = 0; i < frame.getTopWorkSpace().getModel().size(); i++) {
                Component c = frame.getTopWorkSpace().getModel().getTab(i).getComponent();
                // Tabs that are not a whitelist view give null pages and are skipped.
                JTabbedPane pages = c instanceof OntGrantViewTopComponent ? ((OntGrantViewTopComponent) c).getTabbedContainer() : null;
                JTable t = pages == null || pages.indexOfTab(title) < 0 ? null
                        : UserSteps.find(pages.getComponentAt(pages.indexOfTab(title)), JTable.class);
                // Only a table with exactly one row is taken, matching the single ONU counted in
                // the status row.
                if (t != null && t.getRowCount() == 1) {
                    return t;
                }
            }
            return null;
        });
        // getColumnIndex finds the column by its header and throws IllegalArgumentException if no
        // column has that name; String.valueOf compares the cell by its text.
        assertEquals("SNA000000101", String.valueOf(list.getValueAt(0, list.getColumnModel().getColumnIndex("Phy address"))));
    }

    /**
     * Walks the tree in preorder from its root and returns the first BoardBean whose object id
     * matches; a node that is not an ObjectTreeNode throws ClassCastException.
     */
    private static BoardBean board(DeviceViewTopComponent view, int id) {
        Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) view.getObjTree().getModel().getRoot()).preorderEnumeration();
        while (nodes.hasMoreElements()) {
            Object bean = ((ObjectTreeNode) nodes.nextElement()).getBean();
            if (bean instanceof BoardBean && ((BoardBean) bean).getObjId() == id) {
                return (BoardBean) bean;
            }
        }
        // An AssertionError makes a missing board fail the test with its id in the message.
        throw new AssertionError("no board " + id);
    }
}
