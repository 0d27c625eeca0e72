package com.welmerex.biz.anm.datacfg;

import static org.junit.Assert.assertEquals;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.datacfg.portusage.ObjectOperactionTreeDialog;
import com.welmerex.biz.anm.datacfg.portusage.PortUsageConfigComponent;
import com.welmerex.biz.anm.datacfg.portusage.PortUsageStatisAction;
import com.welmerex.biz.anm.datacfg.portusage.PortUsageStatusAction;
import com.welmerex.biz.anm.datacfg.pvcenable.PvcEnableAction;
import com.welmerex.biz.anm.datacfg.pvcenable.PvcEnablePanel;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** NE frame popup > Port Usage Status / Statistics, worked out by the server stand-in from its network; Board > PVC enable. */
public class PortUsageJobsTest extends AdminSession {

    /**
     * Uplink cards: slot 10 of NE 1 has eight ports, two linked to the upstream network; OLT-B (type 99, the
     * dialog's board types of its series) has one of the two ports of its card in slot 29 linked.
     */
    @Test
    public void usageOfChosenUplinkCardsIsWorkedOutFromTheNetwork() throws Exception {
        assertEquals(List.of(Arrays.asList(10L, 8L, 2L, 6L, 25L)), usage(1, PortUsageStatusAction.class, "uplinkcard", null, 4274));
        assertEquals(List.of(Arrays.asList(29L, 2L, 1L, 1L, 50L)), usage(2, PortUsageStatusAction.class, "uplinkcard", null, 4274));
    }

    /**
     * Port Usage Status of all line cards the dialog offers on NE 1: its GPON-8 cards 3 and 4 first, with ONUs on two
     * and three of their PON ports.
     */
    @Test
    public void statusOfAllLineCardsHoldsTheGpon8Cards() throws Exception {
        List<Object> rows = usage(1, PortUsageStatusAction.class, "linecard", null, 4274);
        SwingUtilities.invokeAndWait(() -> {
            TabbedContainer tabs = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            tabs.getModel().removeTab(tabs.getSelectionModel().getSelectedIndex());
        });
        assertEquals(Arrays.asList(Arrays.asList(3L, 8L, 2L, 6L, 25L), Arrays.asList(4L, 8L, 3L, 5L, 37L)), rows.subList(0, 2));
    }

    /** Port Usage Statistics of a line card the dialog offers: the GPON-16 card in slot 5 of NE 1 has no ONU on its ports. */
    @Test
    public void statisticsOfAChosenLineCardIsWorkedOutFromTheNetwork() throws Exception {
        assertEquals(List.of(Arrays.asList(5L, 16L, 0L, 16L, 0L)),
                usage(1, PortUsageStatisAction.class, "linecard", 1105L, 4275));
    }

    /**
     * NE frame popup on the ADSL board of MSAN-D > PVC enable: the device lists the eight PVCs of each of the 32 ports;
     * PVC 0 of port 1 and PVC 1 of port 2 set enabled and written are enabled when the device is read again.
     */
    @Test
    public void pvcsEnabledOnTwoPortsOfTheBoardAreReadBackFromTheDevice() throws Exception {
        BoardBean board = Lookup.getDefault().lookup(IDataModel.class).getBoard(ClientInfoFactory.create(0), 5103);
        NEBean ne = UserSteps.ne(5);
        SwingUtilities.invokeAndWait(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().openNmFrame(5).getCurrentInnerWorkSpace();
            for (Component item : NeFrameMenus.popup(board, ne, workSpace).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof PvcEnableAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        PvcEnablePanel panel = UserSteps.waitFor(() -> UserSteps.find(
                NmWindowManager.getDefault().getNmFrame(5).getCurrentInnerWorkSpace(), PvcEnablePanel.class));
        JTable table = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(panel, JTable.class);
            return t.getRowCount() == 32 * 8 ? t : null;
        });
        assertEquals(1 + 32, UserSteps.find(panel, JTree.class).getRowCount());
        String enabled = ResourceManager.getMessage(PvcEnablePanel.class, "enabledState_1");
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(0, 0);
            table.addRowSelectionInterval(9, 9);
            UserSteps.rightClick(table, 9, ResourceManager.getMessage(PvcEnablePanel.class, "setEnabled")).doClick();
        });
        String write = ResourceManager.getMessage(PvcEnablePanel.class, "writeDeviceBtnTip");
        String read = ResourceManager.getMessage(PvcEnablePanel.class, "readDeviceBtnTip");
        UserSteps.waitFor(() -> UserSteps.button(panel, write).isEnabled());
        SwingUtilities.invokeAndWait(UserSteps.button(panel, write)::doClick);
        UserSteps.waitFor(() -> UserSteps.button(panel, read).isEnabled());
        SwingUtilities.invokeAndWait(UserSteps.button(panel, read)::doClick);
        UserSteps.waitFor(() -> UserSteps.button(panel, read).isEnabled() && table.getRowCount() == 32 * 8);
        List<String> states = new ArrayList<String>();
        for (int row : new int[] {0, 1, 9}) {
            states.add(table.getValueAt(row, 1) + "/" + table.getValueAt(row, 2) + "=" + table.getValueAt(row, 3));
        }
        String disabled = ResourceManager.getMessage(PvcEnablePanel.class, "enabledState_0");
        assertEquals(Arrays.asList("1/0=" + enabled, "1/1=" + disabled, "2/1=" + enabled), states);
    }

    /**
     * NE frame popup > the port usage action on the NE, the card of that kind chosen (null: all): slot, ports, in use,
     * idle, usage of each row of the page (of that config id).
     */
    private static List<Object> usage(int neId, Class<?> action, String cardKind, Long card, int configId) throws Exception {
        NEBean ne = UserSteps.ne(neId);
        SwingUtilities.invokeLater(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().openNmFrame(neId).getCurrentInnerWorkSpace();
            for (Component item : NeFrameMenus.popup(ne, ne, workSpace).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() != null
                        && ((JMenuItem) item).getAction().getClass() == action) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        ObjectOperactionTreeDialog dialog = UserSteps.window(ObjectOperactionTreeDialog.class);
        String kind = ResourceManager.getMessage(ObjectOperactionTreeDialog.class, cardKind);
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, kind)::doClick);
        CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                Object node = tree.getPathForRow(row).getLastPathComponent();
                if (node instanceof BoardNode && (card == null || card == ((BoardNode) node).getUid())) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                }
            }
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
        PortUsageConfigComponent page = UserSteps.waitFor(() -> {
            for (PortUsageConfigComponent shown : UserSteps.all(
                    NmWindowManager.getDefault().getNmFrame(neId).getCurrentInnerWorkSpace(), PortUsageConfigComponent.class)) {
                if (shown.getBusinessBean().getConfigID() == configId) {
                    return shown;
                }
            }
            return null;
        });
        JTable usage = UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() > 0
                && page.getTable(0).getModel().getValueAt(0, 5) != null ? page.getTable(0) : null);
        List<Object> rows = new ArrayList<Object>();
        for (int row = 0; row < usage.getRowCount(); row++) {
            rows.add(Arrays.asList(usage.getModel().getValueAt(row, 0), usage.getModel().getValueAt(row, 5),
                    usage.getModel().getValueAt(row, 6), usage.getModel().getValueAt(row, 7), usage.getModel().getValueAt(row, 8)));
        }
        return rows;
    }
}
