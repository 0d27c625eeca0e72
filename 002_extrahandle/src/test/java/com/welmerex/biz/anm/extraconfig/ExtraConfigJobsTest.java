package com.welmerex.biz.anm.extraconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.mgmodel.MegacoSoftSwitchConfigComponent;
import com.welmerex.biz.anm.extraconfig.onuupgrade.OnuUpgradeAction;
import com.welmerex.biz.anm.extraconfig.onuupgrade.OnuUpgradeComponent;
import com.welmerex.biz.anm.extraconfig.syscontrol.PppoeSimulationTestAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.SimulationTestComponent;
import com.welmerex.biz.anm.extraconfig.sysmaintain.ManualSynVersionInfoAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.LayerMenus;
import com.welmerex.platform.Login;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/** Jobs of the extra config screens, started where a user finds them and checked in the server stand-in. */
public class ExtraConfigJobsTest {

    static {
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @BeforeClass
    public static void logIn() {
        Login.login("admin");
    }

    /** NE frame popup "ONU upgrade" (page 1923 of NE 1): a task added on the screen and sent is on the NE. */
    @Test
    public void onuUpgradeTaskAddedInTheNeFrameIsOnTheNe() throws Exception {
        OnuUpgradeComponent page = (OnuUpgradeComponent) fromNeFramePopup(UserSteps.ne(1), OnuUpgradeAction.class);
        AbstractButton add = enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable table = page.getTable(0);
            table.getModel().setValueAt(3L, table.getRowCount() - 1, 0);
            UserSteps.button(page, "Send to Device").doClick();
        });
        List<NodeDataBean> tasks = UserSteps.waitFor(() -> {
            PageDataBean device = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, business(1, 1, 1923), device);
            return device.getTableData(0).getNodeData().getChildCount() > 0 ? device.getTableData(0).getNodeData().getNodes() : null;
        });
        assertEquals(3L, tasks.get(0).getChildAt(0).getValue());
    }

    /**
     * NE frame popup "PPPoE simulation test" (pages 5345/5351 of NE 1): start sends the test rows of the
     * right-hand table, stop sends the stop request.
     */
    @Test
    public void pppoeSimulationTestStartsAndStopsOnTheNe() throws Exception {
        SimulationTestComponent page = (SimulationTestComponent) fromNeFramePopup(UserSteps.ne(1),
                PppoeSimulationTestAction.class);
        AbstractButton add = enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable tests = page.getTable(1);
            tests.getModel().setValueAt("pppoe7", tests.getRowCount() - 1, 4);
            UserSteps.button(page, ResourceManager.getMessage(GeneralConfigComponent.class, "startTest")).doClick();
        });
        assertEquals("pppoe7", UserSteps.waitFor(() -> {
            PageDataBean device = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, business(1, 1, 5345), device);
            NodeDataBean root = device.getTableData(0).getNodeData();
            return root.getChildCount() > 0 && root.getChildAt(0).getFirstLoopNode().getChildCount() > 0
                    ? root.getChildAt(0).getFirstLoopNode().getChildAt(0).getChildAt(4).getValue() : null;
        }));
        SwingUtilities.invokeAndWait(
                UserSteps.button(page, ResourceManager.getMessage(GeneralConfigComponent.class, "stopTest"))::doClick);
        assertEquals(0L, UserSteps.waitFor(() -> {
            PageDataBean device = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, business(1, 1, 5351), device);
            NodeDataBean root = device.getTableData(0).getNodeData();
            return root.getChildCount() > 0 ? root.getChildAt(0).getChildAt(0).getValue() : null;
        }));
    }

    /** NE frame business commands, "Megaco Soft Switch": the NE in global MG mode opens the global page 3403. */
    @Test
    public void megacoCommandOpensThePageOfTheMgMode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TopComponent local = NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab();
            JTree commands = UserSteps.find(local, JTree.class);
            for (int row = 0; row < commands.getRowCount(); row++) {
                commands.expandRow(row);
            }
            int row = 0;
            while (!"Megaco Soft Switch".equals(commands.getPathForRow(row).getLastPathComponent().toString())) {
                row++;
            }
            Rectangle at = commands.getRowBounds(row);
            commands.setSelectionRow(row);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                commands.dispatchEvent(new MouseEvent(commands, id, 0, 0, at.x + 5, at.y + 3, 2, false, MouseEvent.BUTTON1));
            }
        });
        MegacoSoftSwitchConfigComponent page = UserSteps.waitFor(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            int selected = workSpace.getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : workSpace.getModel().getTab(selected).getComponent();
            return tab instanceof MegacoSoftSwitchConfigComponent ? (MegacoSoftSwitchConfigComponent) tab : null;
        });
        assertEquals(3403, page.getBusinessBean().getConfigID());
        assertNotNull("the page has no layout", page.getPageElement());
    }

    /** Network tree, NE popup "manual version sync": the sync of the NE is sent and its end is reported. */
    @Test
    public void manualVersionSyncOfAnNeIsReported() throws Exception {
        NEBean ne = UserSteps.ne(1);
        ConfigBean node = (ConfigBean) Lookup.getDefault().lookup(IConfigTreeManager.class).find(ne.getObjId());
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne, new TristateMutableTreeNode(node)))
                    .getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof ManualSynVersionInfoAction) {
                    assertTrue("the sync is disabled on the NE", item.isEnabled());
                    ((JMenuItem) item).doClick();
                    return;
                }
            }
            throw new AssertionError("no manual version sync in the NE popup");
        });
        String done = ResourceManager.getMessage(ManualSynVersionInfoAction.class, "manualSynSuccess");
        UserSteps.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                JList<?> list = w.isShowing() ? UserSteps.find(w, JList.class) : null;
                ListModel<?> lines = list == null ? null : list.getModel();
                for (int i = 0; lines != null && i < lines.getSize(); i++) {
                    if (lines.getElementAt(i).toString().endsWith(done)) {
                        return true;
                    }
                }
            }
            return null;
        });
    }

    private static BusinessBean business(int neId, int objectId, int configId) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(objectId);
        business.setConfigID(configId);
        return business;
    }

    /** Clicks the action in the NE frame popup of the NE and gives the tab it opens. */
    static Component fromNeFramePopup(NEBean ne, Class<?> action) throws Exception {
        TabbedContainer[] workSpace = new TabbedContainer[1];
        Set<Component> before = new HashSet<Component>();
        SwingUtilities.invokeAndWait(() -> {
            workSpace[0] = NmWindowManager.getDefault().openNmFrame(ne.getObjId()).getCurrentInnerWorkSpace();
            for (int i = 0; i < workSpace[0].getModel().size(); i++) {
                before.add(workSpace[0].getModel().getTab(i).getComponent());
            }
            for (Component item : NeFrameMenus.popup(ne, ne, workSpace[0]).getComponents()) {
                if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                    ((JMenuItem) item).doClick();
                    return;
                }
            }
            throw new AssertionError("no " + action.getSimpleName() + " in the NE frame popup");
        });
        return UserSteps.waitFor(() -> {
            int selected = workSpace[0].getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : workSpace[0].getModel().getTab(selected).getComponent();
            return tab != null && !before.contains(tab) ? tab : null;
        });
    }

    /** The button of that label once it is enabled (the page has loaded). */
    static AbstractButton enabledButton(Component page, String label) throws Exception {
        return UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(page, label);
            return b != null && b.isEnabled() ? b : null;
        });
    }
}
