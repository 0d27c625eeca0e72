package com.welmerex.biz.anm.datacfg;

import static org.junit.Assert.assertEquals;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.datacfg.portusage.ObjectOperactionTreeDialog;
import com.welmerex.biz.anm.datacfg.portusage.PortUsageConfigComponent;
import com.welmerex.biz.anm.datacfg.portusage.PortUsageStatusAction;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;

/** NE frame popup > Port Usage Status, worked out by the server stand-in from its network. */
public class PortUsageJobsTest extends AdminSession {

    /** The uplink card in slot 10 of NE 1 has eight ports, two of them linked to the upstream network. */
    @Test
    public void usageOfAChosenUplinkCardIsWorkedOutFromTheNetwork() throws Exception {
        assertEquals(Arrays.asList(10L, 8L, 2L, 6L, 25L), uplinkCardUsage(1));
    }

    /** OLT-B (type 99, the dialog's board types of its series): its uplink card in slot 6 has one of two ports linked. */
    @Test
    public void usageOfAnUplinkCardOfTheSecondSeries() throws Exception {
        assertEquals(Arrays.asList(6L, 2L, 1L, 1L, 50L), uplinkCardUsage(2));
    }

    /** NE frame popup > Port Usage Status on the NE, all uplink cards chosen: slot, ports, in use, idle, usage. */
    private static java.util.List<Object> uplinkCardUsage(int neId) throws Exception {
        NEBean ne = UserSteps.ne(neId);
        SwingUtilities.invokeLater(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().openNmFrame(neId).getCurrentInnerWorkSpace();
            for (Component item : NeFrameMenus.popup(ne, ne, workSpace).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() != null
                        && ((JMenuItem) item).getAction().getClass() == PortUsageStatusAction.class) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        ObjectOperactionTreeDialog dialog = UserSteps.window(ObjectOperactionTreeDialog.class);
        String uplinkCard = ResourceManager.getMessage(ObjectOperactionTreeDialog.class, "uplinkcard");
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, uplinkCard)::doClick);
        CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (tree.getPathForRow(row).getLastPathComponent() instanceof BoardNode) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                }
            }
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
        PortUsageConfigComponent page = UserSteps.waitFor(() -> UserSteps.find(
                NmWindowManager.getDefault().getNmFrame(neId).getCurrentInnerWorkSpace(), PortUsageConfigComponent.class));
        JTable usage = UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() == 1
                && page.getTable(0).getModel().getValueAt(0, 5) != null ? page.getTable(0) : null);
        return Arrays.asList(usage.getModel().getValueAt(0, 0), usage.getModel().getValueAt(0, 5),
                usage.getModel().getValueAt(0, 6), usage.getModel().getValueAt(0, 7), usage.getModel().getValueAt(0, 8));
    }
}
