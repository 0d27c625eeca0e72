package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.callback.OnuCallBackPanel;
import com.welmerex.biz.anm.onu.actions.OntGrantAction;
import com.welmerex.biz.anm.onu.capility.OnuCapilityTopComponent;
import com.welmerex.biz.anm.onu.detail.OntInfoPanel;
import com.welmerex.biz.anm.onu.detail.OnuPortStatusInfoPanel;
import com.welmerex.cm.ont.OntTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.BlockTable;
import com.welmerex.component.table.block.CallBackBlockTable;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.lookup.Lookups;

/** The detail tabs under the NE frame's ONU list: what they show of the selected ONU; the NE's ONU capability sets. */
public class OnuInfoJobsTest extends AdminSession {

    private static final int NE_ID = 1;

    private static NEBean ne;

    private static OntTopComponent list;

    private static OntBean onu;

    /** Opens the NE's ONU list and selects its first ONU: the detail area shows its tabs. */
    @BeforeClass
    public static void selectOnu() throws Exception {
        ne = UserSteps.ne(NE_ID);
        SwingUtilities.invokeAndWait(() -> {
            NmWindowManager.getDefault().openNmFrame(NE_ID).setVisible(true);
            list = OntListAction.openOntList(ne);
        });
        UserSteps.waitFor(() -> list.getOntListTopComponent().getTable().getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            onu = list.getOntListTopComponent().getOntBeans().get(0);
            list.getOntListTopComponent().selectOntIntable(onu.getId());
        });
    }

    @AfterClass
    public static void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(NE_ID).dispose());
    }

    /** Detail tab "ONU information": the selected ONU's name and its NE's address are shown. */
    @Test
    public void informationTabShowsTheSelectedOnu() throws Exception {
        String shown = tab(ResourceManager.getMessage(OntInfoPanel.class, "ont_info"), ne.getIp());
        assertTrue(shown, shown.contains(onu.getName()));
    }

    /**
     * Detail tab "configuration read-back": the ONU's status pages are listed to be read from the device; LAN port
     * status, read on a double click, opens with all its fields but the ONU's place (slot, PON, ONU).
     */
    @Test
    public void readBackTabListsThePagesOfTheOnu() throws Exception {
        tab(ResourceManager.getMessage(OnuCallBackPanel.class, "onuCallBackPanel"), "LAN port status");
        // the ONU list in front again (another test may have opened a tab over it)
        SwingUtilities.invokeAndWait(() -> OntListAction.openOntList(ne));
        UserSteps.waitFor(list::isShowing);
        SwingUtilities.invokeAndWait(() -> {
            for (CallBackBlockTable pages : UserSteps.all(list, CallBackBlockTable.class)) {
                for (int row = 0; pages.isShowing() && row < pages.getRowCount(); row++) {
                    if ("LAN port status".equals(pages.getValueAt(row, 0))) {
                        Rectangle cell = pages.getCellRect(row, 1, true);
                        pages.dispatchEvent(new MouseEvent(pages, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2,
                                false, MouseEvent.BUTTON1));
                    }
                }
            }
        });
        List<String> fields = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                for (BlockTable block : UserSteps.all(w, BlockTable.class)) {
                    if (block.isShowing() && !(block instanceof CallBackBlockTable)) {
                        List<String> names = new ArrayList<String>();
                        for (int row = 0; row < block.getRowCount(); row++) {
                            names.add(block.getValueAt(row, 0) + "=" + block.getValueAt(row, 1));
                        }
                        return names;
                    }
                }
            }
            return null;
        });
        assertEquals(Arrays.asList("Port=1", "Admin state=1", "Link state=2", "Speed=0"), fields);
    }

    /**
     * Detail tab "ONU port status info" (3151): the selected ONU's ports with the states the device works out: ONU-A1
     * (online) has MACs learned behind LAN ports 1 and 2, which are up at 1000M, its POTS ports are up.
     */
    @Test
    public void portStatusTabShowsThePortsOfTheOnu() throws Exception {
        // port, kind (0 LAN, 1 POTS), enabled (1), link (1 up), speed (3 1000M, 0 auto)
        String shown = tab(ResourceManager.getMessage(OnuPortStatusInfoPanel.class, "ont_port_status_info"), "|2|1|1|1|0|");
        assertEquals("1|0|1|1|3|2|0|1|1|3|3|0|1|0|0|4|0|1|0|0|1|1|1|1|0|2|1|1|1|0|", shown);
    }

    /**
     * NE popup, "ONU authorization > ONU Capability": the capability sets the NE holds are listed, those bound to
     * the NE with their id; Sync reports success.
     */
    @Test
    public void capabilitySetsOfTheNeShowTheIdsOfTheBoundSets() throws Exception {
        String menuText = ResourceManager.getMessage(OntGrantAction.class, "OntGrantAction");
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                if (c instanceof JMenu && menuText.equals(((JMenu) c).getText())) {
                    for (Component item : ((JMenu) c).getMenuComponents()) {
                        if ("ONU Capability".equals(((JMenuItem) item).getText())) {
                            ((JMenuItem) item).doClick();
                        }
                    }
                }
            }
        });
        OnuCapilityTopComponent caps = UserSteps.waitFor(() -> {
            TabbedContainer top = NmWindowManager.getDefault().getNmFrame(NE_ID).getTopWorkSpace();
            Component view = top.getModel().getTab(top.getSelectionModel().getSelectedIndex()).getComponent();
            return UserSteps.find(((OntGrantViewTopComponent) view).getTabbedContainer().getSelectedComponent(),
                    OnuCapilityTopComponent.class);
        });
        String rows = UserSteps.waitFor(() -> {
            JTable table = UserSteps.find(caps, JTable.class);
            StringBuilder cells = new StringBuilder();
            for (int row = 0; table != null && row < table.getRowCount(); row++) {
                cells.append(table.getValueAt(row, 0)).append('|').append(table.getValueAt(row, 1)).append('\n');
            }
            return table != null && table.getRowCount() == 3 ? cells.toString() : null;
        });
        assertTrue(rows, rows.contains("CAP-G4|940\n") && rows.contains("CAP-X1|942\n") && !rows.contains("CAP-W4|3100"));
        String synced = ResourceManager.getMessage(OnuCapilityTopComponent.class, "SynSuccess");
        SwingUtilities.invokeAndWait(UserSteps.button(caps, ResourceManager.getMessage(OnuCapilityTopComponent.class,
                "synOnuCapSet"))::doClick);
        UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                for (JList<?> list : UserSteps.all(w, JList.class)) {
                    for (int i = 0; w.isShowing() && i < list.getModel().getSize(); i++) {
                        if (String.valueOf(list.getModel().getElementAt(i)).endsWith(synced)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });
    }

    /** Selects the detail tab of that title and waits until its tables show the text; gives all they show. */
    private static String tab(String title, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane details = UserSteps.find(list, JTabbedPane.class);
            details.setSelectedIndex(details.indexOfTab(title));
        });
        return UserSteps.waitFor(() -> {
            JTabbedPane details = UserSteps.find(list, JTabbedPane.class);
            StringBuilder cells = new StringBuilder();
            for (JTable table : UserSteps.all(details.getComponentAt(details.indexOfTab(title)), JTable.class)) {
                for (int row = 0; row < table.getRowCount(); row++) {
                    for (int col = 0; col < table.getColumnCount(); col++) {
                        cells.append(table.getValueAt(row, col)).append('|');
                    }
                }
            }
            for (Component c : UserSteps.all(details.getComponentAt(details.indexOfTab(title)), javax.swing.JTree.class)) {
                javax.swing.JTree tree = (javax.swing.JTree) c;
                for (int row = 0; row < tree.getRowCount(); row++) {
                    cells.append(tree.getPathForRow(row).getLastPathComponent()).append('|');
                }
            }
            return cells.toString().contains(text) ? cells.toString() : null;
        });
    }
}
