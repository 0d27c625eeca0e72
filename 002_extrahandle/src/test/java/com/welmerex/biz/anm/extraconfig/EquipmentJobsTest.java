package com.welmerex.biz.anm.extraconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.held;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.biz.anm.extraconfig.groupconfig.ConfigGroupAction;
import com.welmerex.biz.anm.extraconfig.groupconfig.GroupConfigTabPane;
import com.welmerex.biz.anm.extraconfig.groupconfig.TrunkConfigDialog;
import com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent.MapChoosePortPanel;
import com.welmerex.biz.anm.extraconfig.ngnportstatus.NgnPortStatusAction;
import com.welmerex.biz.anm.extraconfig.ngnportstatus.NgnPortStatusTopComponent;
import com.welmerex.biz.anm.extraconfig.ngnportstatus.PortStatusBean;
import com.welmerex.biz.anm.extraconfig.profilebind.AlarmReverseAction;
import com.welmerex.biz.anm.extraconfig.profilebind.AlarmReverseStatusAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.ForceSwitchAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.ForceSwitchAction5116AC;
import com.welmerex.biz.anm.extraconfig.syscontrol.an500620.CatchLineAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.an500620.CatchLineQueryAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.an500620.LineSendCommandDialog;
import com.welmerex.biz.anm.extraconfig.syscontrol.an500620.LooseLineAction;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.ethernetport.UpdateDuplexModeRateAction;
import com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan.ArpTableDeleteAction;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.ethernetport.UpdateDuplexModeRateDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.select.SelectPortDiaolg;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.anm.biz.CommandInfo;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.lookup.Lookups;

/**
 * Jobs on equipment that only some NE and board types hold, on the stand-in network's GSW-E (NE 20, type 104),
 * MDU-G (NE 22, type 115), MSAN-D's voice board and the switch SW-C.
 */
public class EquipmentJobsTest extends AdminSession {

    private static String text(Class<?> owner, String key) {
        return ResourceManager.getMessage(owner, key);
    }

    private static boolean offers(Component[] popup, Class<?> action) {
        for (Component item : popup) {
            if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                return true;
            }
        }
        return false;
    }

    /** The showing dialog holding a button of that label. */
    static JDialog dialogWith(String label) throws Exception {
        return UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && UserSteps.button(w, label) != null) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Sends the command of the command dialog (OK where it asks) and gives the result it shows, then closes it. */
    private static String sent(SendCmdDialog dialog) throws Exception {
        if (!dialog.isIsRead()) {
            SwingUtilities.invokeAndWait(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
        }
        String result = text(SendCmdDialog.class, "sendCmdResult");
        String shown = UserSteps.waitFor(() -> dialog.getCmdResultTA().getText().startsWith(result)
                ? dialog.getCmdResultTA().getText() : null);
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertFalse(shown, shown.contains(text(SendCmdDialog.class, "notSuccessMsg")));
        return shown;
    }

    private static PortBean port(BoardBean board, int portNo) {
        for (PortBean port : board.getFrontView().getPortBeans()) {
            if (port.getPortNo() == portNo) {
                return port;
            }
        }
        throw new AssertionError("no port " + portNo + " on " + board.getName());
    }

    /**
     * Network tree popup "Group configuration" of GSW-E (NE type 104): a trunk of the slot 9 ports added in the
     * trunk tab (its main port, GE 1, chosen in the port dialog and named 9:1) and written to the device is read back
     * from it.
     */
    @Test
    public void trunkWrittenToTheSwitchIsReadBack() throws Exception {
        NEBean ne = UserSteps.ne(20);
        SwingUtilities.invokeAndWait(() -> UserSteps.clickIn(UserSteps.treePopup(ne, ne), ConfigGroupAction.class));
        JDialog config = dialogWith(text(ConfigGroupAction.class, "writeDevice"));
        JTable trunks = UserSteps.find(config, JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            GroupConfigTabPane tabs = UserSteps.find(config, GroupConfigTabPane.class);
            tabs.setSelectedIndex(tabs.indexOfTab(text(ConfigGroupAction.class, "trunk")));
        });
        SwingUtilities.invokeLater(UserSteps.button(config, text(TrunkConfigDialog.class, "AddTrunkAction"))::doClick);
        TrunkConfigDialog add = UserSteps.window(TrunkConfigDialog.class);
        List<MapChoosePortPanel> panels = UserSteps.all(add, MapChoosePortPanel.class);
        SwingUtilities.invokeLater(UserSteps.button(panels.get(0), "...")::doClick);
        SelectPortDiaolg choose = UserSteps.window(SelectPortDiaolg.class);
        CheckBoxTree ports = UserSteps.waitFor(() -> UserSteps.find(choose, CheckBoxTree.class));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < ports.getRowCount(); row++) {
                ports.expandRow(row);
            }
            for (int row = 0; row < ports.getRowCount(); row++) {
                Object node = ports.getPathForRow(row).getLastPathComponent();
                if (node instanceof PortNode && ((PortNode) node).getNo() == 1) {
                    ports.getCheckBoxTreeSelectionModel().addSelectionPath(ports.getPathForRow(row));
                }
            }
            choose.getOkButton().doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("9:1", UserSteps.find(panels.get(0), JTextField.class).getText());
            panels.get(1).setSelectPortBeans(Arrays.asList(port(ne, 2), port(ne, 3)));
            UserSteps.button(add, "OK").doClick();
        });
        UserSteps.waitFor(() -> trunks.getRowCount() == 1);
        SwingUtilities.invokeLater(UserSteps.button(config, text(ConfigGroupAction.class, "writeDevice"))::doClick);
        sent(UserSteps.window(SendCmdDialog.class));
        SwingUtilities.invokeAndWait(() -> ((DefaultTableModel) trunks.getModel()).setRowCount(0));
        SwingUtilities.invokeLater(UserSteps.button(config, text(ConfigGroupAction.class, "readDevice"))::doClick);
        sent(UserSteps.window(SendCmdDialog.class));
        UserSteps.waitFor(() -> trunks.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("9:1", trunks.getValueAt(0, 1));
            assertEquals("9:2,9:3", trunks.getValueAt(0, 2));
            config.dispose();
        });
    }

    private static PortObjectBean port(NEBean ne, int portNo) {
        PortObjectBean port = new PortObjectBean();
        port.setNeId(ne.getObjId());
        port.setShelfNo(1);
        port.setBoardNo(9);
        port.setObjectNo(portNo);
        return port;
    }

    /**
     * GSW-E's main boards: the standby one (slot 10) offers main/standby switching in its NE frame popup, the working
     * one (slot 9) none, as the switch's dialog shows them, their states told in words; once sent, the two swap roles,
     * and the board-command variant of GSW-E's type (network tree) switches them back and forth again.
     */
    @Test
    public void forcedSwitchSwapsTheMainBoardsRoles() throws Exception {
        NEBean ne = UserSteps.ne(20);
        BoardBean working = ExtraConfigJobsTest.board(ne, 9);
        BoardBean standby = ExtraConfigJobsTest.board(ne, 10);
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(20));
        assertEquals(Arrays.asList(false, true), switchOffered(ne, working, standby));
        // the switch (command 93 of type 104) was last sent long ago: the action's two-minute gate is open
        CommandInfo last = new CommandInfo();
        last.setNeId(20);
        last.setCmdCode(93);
        BizAnmUtil.addCommandInfo(last);
        ExtraConfigJobsTest.click(standby, ne, ForceSwitchAction.class);
        SendCmdDialog dialog = UserSteps.window(SendCmdDialog.class);
        String standbySlot = text(ForceSwitchAction.class, "slotNoStr").replace("{param1}", "10");
        String workingSlot = text(ForceSwitchAction.class, "slotNoStr").replace("{param1}", "9");
        List<String> roles = UserSteps.waitFor(() -> dialog.getCmdNameTA().getText().contains(standbySlot)
                ? Arrays.asList(dialog.getCmdNameTA().getText().split("\\R")) : null);
        assertTrue(roles.toString(), roles.stream().anyMatch(line -> line.startsWith(workingSlot)
                && line.endsWith(text(ForceSwitchAction.class, "workBoard"))) && roles.stream().anyMatch(line ->
                line.startsWith(standbySlot) && line.endsWith(text(ForceSwitchAction.class, "slaveBoard"))));
        assertFalse(dialog.getCmdNameTA().getText(), dialog.getCmdNameTA().getText().contains("EN_CARD_STATE"));
        sent(dialog);
        assertEquals(Arrays.asList(true, false), switchOffered(ne, working, standby));
        SwingUtilities.invokeAndWait(() -> UserSteps.clickIn(UserSteps.treePopup(working, ne), ForceSwitchAction5116AC.class));
        sent(UserSteps.window(SendCmdDialog.class));
        assertEquals(Arrays.asList(false, true), switchOffered(ne, working, standby));
        SwingUtilities.invokeAndWait(() -> UserSteps.clickIn(UserSteps.treePopup(standby, ne), ForceSwitchAction5116AC.class));
        sent(UserSteps.window(SendCmdDialog.class));
        assertEquals(Arrays.asList(true, false), switchOffered(ne, working, standby));
    }

    /** Whether the NE frame popup of each board offers main/standby switching. */
    private static List<Boolean> switchOffered(NEBean ne, BoardBean... boards) throws Exception {
        List<Boolean> offered = new java.util.ArrayList<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            for (BoardBean board : boards) {
                offered.add(offers(NeFrameMenus.popup(board, ne, null).getComponents(), ForceSwitchAction.class));
            }
        });
        return offered;
    }

    /**
     * Network tree port popup of MDU-G's AC board: "Catch Line > Force Catch In" on port 2, shown by the board's
     * "Catch Line Status" (NE frame popup); "Loose Line" lets it go again.
     */
    @Test
    public void portCaughtOnAnAcBoardShowsInItsStatusUntilLoosened() throws Exception {
        NEBean ne = UserSteps.ne(22);
        BoardBean ac = ExtraConfigJobsTest.board(ne, 3);
        PortBean port = port(ac, 2);
        String forceIn = text(CatchLineAction.class, "ForceInCatchLineAction");
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : UserSteps.treePopup(port, ne)) {
                if (item instanceof JMenu && ((JMenu) item).getText().equals(text(CatchLineAction.class, "CatchLineAction"))) {
                    for (Component sub : ((JMenu) item).getMenuComponents()) {
                        if (forceIn.equals(((JMenuItem) sub).getText())) {
                            SwingUtilities.invokeLater(((JMenuItem) sub)::doClick);
                        }
                    }
                }
            }
        });
        lineCommandSent();
        Component status = ExtraConfigJobsTest.fromNeFramePopup(ac, ne, CatchLineQueryAction.class);
        JTable table = UserSteps.find(status, JTable.class);
        UserSteps.waitFor(() -> table.getRowCount() == 4 && forceIn.equals(table.getValueAt(1, 2)));
        SwingUtilities.invokeAndWait(() -> UserSteps.clickIn(UserSteps.treePopup(port, ne), LooseLineAction.class));
        lineCommandSent();
        SwingUtilities.invokeAndWait(UserSteps.button(status, text(CatchLineAction.class, "readFromDevice"))::doClick);
        UserSteps.waitFor(() -> !forceIn.equals(table.getValueAt(1, 2)));
    }

    /** Sends the command of the line catching dialog and waits for its success. */
    private static void lineCommandSent() throws Exception {
        LineSendCommandDialog dialog = UserSteps.window(LineSendCommandDialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
        String result = text(LineSendCommandDialog.class, "sendCmdResult");
        String shown = UserSteps.waitFor(() -> dialog.getCmdResultTA().getText().startsWith(result)
                ? dialog.getCmdResultTA().getText() : null);
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertFalse(shown, shown.contains(text(LineSendCommandDialog.class, "notSuccessMsg")));
    }

    /**
     * Network tree NE popup "Alarm Reversal" of MDU-G: the optical ports of its uplink board, clicked in the object
     * tree, each take a reversal of their alarm (Add), GE 2's left to reverse, GE 1's set to recover automatically,
     * each sent on its own (its row); Read from Device gives both, "Alarm Reversal Status" GE 1's as reversed.
     */
    @Test
    public void alarmReversalSentForAPortIsReadBackAsReversed() throws Exception {
        NEBean ne = UserSteps.ne(22);
        Component reversal = ExtraConfigJobsTest.tabOpenedBy(ne, AlarmReverseAction.class,
                workSpace -> LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)));
        JTable table = UserSteps.find(reversal, JTable.class);
        reverse(reversal, table, "GE 2", 0);
        reverse(reversal, table, "GE 1", 1);
        SwingUtilities.invokeAndWait(UserSteps.button(reversal, "Read from Device")::doClick);
        UserSteps.waitFor(() -> UserSteps.button(reversal, "Send to Device").isEnabled() && table.getRowCount() == 2);

        Component status = ExtraConfigJobsTest.tabOpenedBy(ne, AlarmReverseStatusAction.class,
                workSpace -> LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)));
        JTable states = UserSteps.find(status, JTable.class);
        selectPortNode(status, "GE 1");
        SwingUtilities.invokeAndWait(UserSteps.button(status, text(AlarmReverseAction.class, "btn.readStatus"))::doClick);
        UserSteps.waitFor(() -> states.getRowCount() == 1 && Integer.valueOf(1).equals(states.getModel().getValueAt(0, 2)));
        assertEquals(766, states.getModel().getValueAt(0, 1));
    }

    /**
     * Network tree NE popup "Alarm Reversal" of MDU-G: GE 2's reversal (added where the port has none yet), its row
     * selected and deleted (Delete), is gone from the port's table.
     */
    @Test
    public void alarmReversalDeletedIsGoneFromThePortsTable() throws Exception {
        NEBean ne = UserSteps.ne(22);
        String title = text(AlarmReverseAction.class, "AlarmReverseAction");
        closeTab(ne, title); // the page as the reversal job above left it
        Component reversal = ExtraConfigJobsTest.tabOpenedBy(ne, AlarmReverseAction.class,
                workSpace -> LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)));
        try {
            JTable table = UserSteps.find(reversal, JTable.class);
            selectPortNode(reversal, "GE 2");
            UserSteps.waitFor(() -> UserSteps.button(reversal, "Send to Device").isEnabled());
            SwingUtilities.invokeAndWait(() -> {
                if (table.getRowCount() == 0) {
                    UserSteps.button(reversal, text(AlarmReverseAction.class, "btn.add")).doClick();
                }
                assertEquals(1, table.getRowCount());
                table.setRowSelectionInterval(0, 0);
                UserSteps.button(reversal, text(AlarmReverseAction.class, "btn.del")).doClick();
                assertEquals(0, table.getRowCount());
            });
        } finally {
            closeTab(ne, title);
        }
    }

    /** Closes the NE frame's tab of that title, where it is open. */
    private static void closeTab(NEBean ne, String title) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TabbedContainer tabs = NmWindowManager.getDefault().openNmFrame(ne.getObjId()).getCurrentInnerWorkSpace();
            int index = TabbConUtil.getTabIndexByTitle(tabs, title);
            if (index >= 0) {
                tabs.getModel().removeTab(index);
            }
        });
    }

    /** Adds the port's reversal (its alarm) with the mode and sends its row. */
    private static void reverse(Component page, JTable table, String port, int mode) throws Exception {
        selectPortNode(page, port);
        String add = text(AlarmReverseAction.class, "btn.add");
        // once the page's read is done (Send enabled again): its rows would replace the one added
        SwingUtilities.invokeAndWait(UserSteps.waitFor(() -> UserSteps.button(page, add).isEnabled()
                && UserSteps.button(page, "Send to Device").isEnabled() ? UserSteps.button(page, add) : null)::doClick);
        UserSteps.waitFor(() -> table.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(766, table.getModel().getValueAt(0, 1));
            table.getModel().setValueAt(mode, 0, 2);
            table.setRowSelectionInterval(0, 0);
            UserSteps.button(page, "Send to Device").doClick();
        });
        UserSteps.waitFor(() -> UserSteps.button(page, "Send to Device").isEnabled());
    }

    /** Clicks the node of that name in the page's object tree (at its start, as a user picks it) once loaded. */
    private static void selectPortNode(Component page, String name) throws Exception {
        JTree tree = UserSteps.find(page, JTree.class);
        UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (name.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                    java.awt.Rectangle at = tree.getRowBounds(row);
                    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                        tree.dispatchEvent(new MouseEvent(tree, id, 0, 0, at.x + 5, at.y + 5, 1, false, MouseEvent.BUTTON1));
                    }
                    return tree.isRowSelected(row);
                }
            }
            return null;
        });
    }

    /**
     * NE frame popup "NGN port status" of MSAN-D: the voice board's row shows the port with an H.248 number (page
     * 5510) idle and the others not configured.
     */
    @Test
    public void voicePortWithANumberIsIdleOnMsanD() throws Exception {
        ExtraConfigJobsTest.onDevice(5, 5510, 4L, 1L, "5004001", "");
        ExtraConfigJobsTest.click(UserSteps.ne(5), UserSteps.ne(5), NgnPortStatusAction.class);
        NgnPortStatusTopComponent page = UserSteps.opened(NgnPortStatusTopComponent.class);
        JTable grid = UserSteps.find(page, JTable.class);
        List<PortStatusBean> ports = UserSteps.waitFor(() -> grid.getRowCount() > 0 && grid.getColumnCount() > 2
                ? Arrays.asList((PortStatusBean) grid.getValueAt(0, 1), (PortStatusBean) grid.getValueAt(0, 2)) : null);
        SwingUtilities.invokeAndWait(page::close);
        assertEquals(Arrays.asList(4, 1, 0, 4, 2, 7), Arrays.asList(ports.get(0).getBoardNo(), ports.get(0).getPortNo(),
                ports.get(0).getStatus(), ports.get(1).getBoardNo(), ports.get(1).getPortNo(), ports.get(1).getStatus()));
    }

    /**
     * SW-C (NE type 2031): its ARP table (NE popup) offers and shows the interfaces by name, and its port duplex mode
     * and rate page (NE popup) modifies the first port under that name, not "N/A".
     */
    @Test
    public void switchInterfacesShowByTheirNames() throws Exception {
        GeneralConfigComponent arp = UserSteps.find(UserSteps.neFrameTab(UserSteps.ne(4), ArpTableDeleteAction.class),
                GeneralConfigComponent.class);
        SelectCellModel interfaces = UserSteps.waitFor(() -> arp.getTable(0).getRowCount() > 0
                ? (SelectCellModel) arp.getPageElement().getTableElement(0).getFieldElement(5).getCellModel() : null);
        assertEquals("0/0/1", interfaces.getShowString(arp.getTable(0).getModel().getValueAt(0, 5)));
        assertEquals(4, interfaces.getItems().size());

        GeneralConfigComponent page = UserSteps.find(UserSteps.neFrameTab(UserSteps.ne(4), UpdateDuplexModeRateAction.class),
                GeneralConfigComponent.class);
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() > 0 && UserSteps.button(page, "Read from Device").isEnabled());
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(0, 0));
        SwingUtilities.invokeLater(() -> new UpdateDuplexModeRateAction().modifyAction(page));
        UpdateDuplexModeRateDialog dialog = UserSteps.window(UpdateDuplexModeRateDialog.class);
        // the dialog names the port once it has filled its fields
        String shown = UserSteps.waitFor(() -> {
            String text = UserSteps.find(dialog, JTextField.class).getText();
            return text.isEmpty() ? null : text;
        });
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertEquals("0/0/1", shown);
    }

    /**
     * SW-C, Port Duplex Mode and Rate > Modify: port 3 set to full duplex at 100M (the dialog writes its modes, 17032)
     * reads back Full and 100M.
     */
    @Test
    public void portSetToFullDuplexAt100MReadsBackSo() throws Exception {
        GeneralConfigComponent page = UserSteps.find(UserSteps.neFrameTab(UserSteps.ne(4), UpdateDuplexModeRateAction.class),
                GeneralConfigComponent.class);
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() > 2 && UserSteps.button(page, "Read from Device").isEnabled());
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(2, 2));
        SwingUtilities.invokeLater(UserSteps.button(page, text(UpdateDuplexModeRateDialog.class, "updateDuplexModeAndRate"))::doClick);
        UpdateDuplexModeRateDialog dialog = UserSteps.window(UpdateDuplexModeRateDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(dialog, "full").doClick();
            UserSteps.button(dialog, "100M").doClick();
            UserSteps.button(dialog, "OK").doClick();
        });
        UserSteps.waitFor(() -> Arrays.asList(3L, 100L).equals(Arrays.asList(page.getTable(0).getModel().getValueAt(2, 3),
                page.getTable(0).getModel().getValueAt(2, 4))));
    }

    /**
     * SW-C, Port Duplex Mode and Rate > Modify of port 4, which negotiates 100M only: 10M and 100M ticked keep the modes
     * of port 4, not those of the first port, so it reads back at 100M.
     */
    @Test
    public void portModifiedKeepsItsOwnModes() throws Exception {
        GeneralConfigComponent page = UserSteps.find(UserSteps.neFrameTab(UserSteps.ne(4), UpdateDuplexModeRateAction.class),
                GeneralConfigComponent.class);
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() > 3 && UserSteps.button(page, "Read from Device").isEnabled());
        held(page.getBusinessBean().getNeID(), page.getBusinessBean().getObjectID(), 17215, 16389L, "port 4", 1L, 1L, 0L,
                "0c000000");
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Read from Device")::doClick);
        UserSteps.waitFor(() -> "0c000000".equals(page.getTable(0).getModel().getValueAt(3, 5))
                && UserSteps.button(page, "Read from Device").isEnabled());
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(3, 3));
        SwingUtilities.invokeLater(UserSteps.button(page, text(UpdateDuplexModeRateDialog.class, "updateDuplexModeAndRate"))::doClick);
        UpdateDuplexModeRateDialog dialog = UserSteps.window(UpdateDuplexModeRateDialog.class);
        UserSteps.waitFor(() -> !UserSteps.find(dialog, JTextField.class).getText().isEmpty());
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(dialog, "10M").doClick();
            UserSteps.button(dialog, "100M").doClick();
            UserSteps.button(dialog, "OK").doClick();
        });
        UserSteps.waitFor(() -> Arrays.asList(1L, 100L).equals(Arrays.asList(page.getTable(0).getModel().getValueAt(3, 3),
                page.getTable(0).getModel().getValueAt(3, 4))));
    }
}
