/*
 * Runs ONU port jobs the way a user does, from windows opened in the client, and checks their
 * effect. Effects are read back by reloading data with a fresh ONUBizDataProvider or
 * ONURuleDataProvider, or through a server helper looked up in the default Lookup. Swing work runs
 * on the event thread: invokeAndWait when the call must finish first, invokeLater when a click may
 * open a modal dialog. The @BeforeClass method opens ONU 5001's business window once; openCommand
 * double-clicks a command in that window's command tree, and select picks a tree node by its text
 * once the data has loaded. find, all, tooltipButton, showingPopupItem and waitForDialog locate
 * components and dialogs. The static onu and business are shared by all tests, and several tests
 * write to the same LAN ports of ONU 5001.
 */
package com.welmerex.biz.anm.onuport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.onu.svlan.OnuSelectionDialog;
import com.welmerex.biz.anm.onu.userproperty.UserPortPropertyManagementAction;
import com.welmerex.biz.anm.onu.userproperty.UserPortPropertyManagementComponent;
import com.welmerex.biz.anm.onu.userproperty.action.LinkToPortOfUserPropertyAction;
import com.welmerex.biz.anm.onuport.actions.AddLANPortBizAction;
import com.welmerex.biz.anm.onuport.maclearningtableonport.OnuMacLearningPanel;
import com.welmerex.biz.anm.onuport.dialogs.FlowClassRuleDialog;
import com.welmerex.biz.anm.onuport.nodes.ONURootNode;
import com.welmerex.biz.anm.onuport.panels.FlowClassRulePanel;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tabpanes.E1PortTabpane;
import com.welmerex.component.batchmodifyex.BatchModifyDialog;
import com.welmerex.biz.anm.onuport.rule.ONUPortRuleTopComponent;
import com.welmerex.biz.anm.onuport.rule.ONURuleDataProvider;
import com.welmerex.biz.anm.onuport.rule.nodes.RootNode;
import com.welmerex.biz.anm.onuport.phone.OnuVoicePortPhoneAction;
import com.welmerex.biz.anm.onuport.phone.PhoneTopComponent;
import com.welmerex.biz.anm.onuport.phone.actions.SaveDataAction;
import com.welmerex.biz.anm.onuport.phone.actions.VoicePhoneBean;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.cm.ont.OntTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.onu.IOnuVoicePhoneHelper;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.Login;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import lanmeza.onuport.E1ServicePort_5516;
import lanmeza.onuport.LANData_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.ONUPortACLRuleData;
import lanmeza.onuport.Rule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** The ONU port jobs as a user runs them: from the ONU's business window, checked in the server stand-in. */
public class OnuPortJobsTest extends AdminSession {

    private static OntBean onu;

    /**
     * The business window of ONU 5001; userPropertyRowLinksToTheOnuPortServiceWindow reads its
     * selected tab to see where Link to port went.
     */
    private static OntBizCfgTopComponent business;

    @BeforeClass
    public static void openTheOnusBusinessWindow() throws Exception {
        // The NE frame and the remote business tab are created on the event thread, as Swing
        // requires.
        onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        SwingUtilities.invokeAndWait(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(onu.getNeId());
            business = (OntBizCfgTopComponent) frame.openRemoteBizTab(onu);
        });
    }

    /** Command "ONU Port Service Configuration": a LAN port disabled and written to the device stays disabled. */
    @Test
    public void lanPortDisabledInThePortServiceWindowIsDisabledOnTheDevice() throws Exception {
        // The node "user-0001" is checked through lanPort(1), so that node is the ONU's first LAN
        // port; portNO 1 confirms the index.
        Component window = openCommand("ONU Port Service Configuration", ONUPortBizTopComponent.class);
        disableAndWrite(window, "user-0001");
        assertEquals(1, lanPort(1).basicParm.portNO);
        // bEnabled 0 is the disabled state; lanPortDeletedFromTheDeviceIsBackToItsDefaults expects
        // 1 after a delete.
        assertEquals(0, lanPort(1).basicParm.info.bEnabled);
    }

    /** Tool bar "Read from Device" on ONU-A2, whose LAN ports were never written: the LAN ports read again. */
    @Test
    public void lanPortsNeverWrittenReadAgainFromTheDevice() throws Exception {
        OntBean other = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5002);
        Component window = openCommand(other, "ONU Port Service Configuration", ONUPortBizTopComponent.class);
        // The expected text is the "ReadSucess" message filled with the device and LAN labels, so
        // it matches what the window prints after a LAN read.
        String read = ResourceManager.getMessage(ONUBizDataProvider.class, "ReadSucess", null,
                ResourceManager.getMessage(ONUBizDataProvider.class, "DEV"), ResourceManager.getMessage(ONUBizDataProvider.class, "Lan"));
        select(window, "LAN 1");
        SwingUtilities.invokeAndWait(() -> tooltipButton(window, ResourceManager.getMessage(DefaultBizOperactionBuilder.class,
                "readDevice")).doClick());
        String[] messages = new String[1];
        // Polls up to 100 times, 100 ms apart (about 10 s), until the message is in the pane
        // twice. Pattern.quote makes the message a literal, and limit -1 keeps trailing empty
        // parts, so n occurrences give n + 1 parts: two occurrences give 3, which ends the loop.
        for (int i = 0; i < 100 && (messages[0] == null || messages[0].split(Pattern.quote(read), -1).length < 3); i++) {
            Thread.sleep(100);
            // The pane's text is read on the event thread each round.
            SwingUtilities.invokeAndWait(() -> messages[0] = find(window, JTextPane.class, null).getText());
        }
        // read as the window opened, and again
        assertEquals(messages[0], 2, messages[0].split(Pattern.quote(read), -1).length - 1);
    }

    /**
     * Started as an operator, who may not configure ONU ports: the port service window of ONU-A3 loads (its root
     * chosen) with no port kind under the root, and nothing fails on the way.
     */
    @Test
    public void operatorsPortServiceWindowLoadsWithNoPorts() throws Exception {
        // Exceptions not caught on any thread that uses the default handler are gathered here, so
        // a failure in the background load shows in the assertion below.
        List<Throwable> failures = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        // The session switches to the operator; the finally block switches back to admin and
        // restores the previous handler, so later tests run as before even if an assertion fails.
        Login.login("operator");
        try {
            OntBean other = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5003);
            Component window = openCommand(other, "ONU Port Service Configuration", ONUPortBizTopComponent.class);
            // The tree counts as loaded once it has a selection (the root is chosen after
            // loading); until then waitFor tries again.
            JTree tree = UserSteps.waitFor(() -> {
                JTree ports = find(window, JTree.class, null);
                return ports != null && ports.getSelectionPath() != null ? ports : null;
            });
            assertEquals(Collections.emptyList(), failures);
            // No children under the root means no port kind was listed for the operator.
            assertEquals(0, tree.getModel().getChildCount(tree.getModel().getRoot()));
        } finally {
            Login.login("admin");
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    /** ONU-A3 (a LAN port and CATV, no voice or E1 ports): a double click on the root table's CATV row opens CATV. */
    @Test
    public void catvRowOfThePortKindsOpensTheCatvNode() throws Exception {
        OntBean other = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5003);
        Component window = openCommand(other, "ONU Port Service Configuration", ONUPortBizTopComponent.class);
        // read again: the window may have been opened by the operator, who sees no ports
        SwingUtilities.invokeAndWait(() -> tooltipButton(window, ResourceManager.getMessage(DefaultBizOperactionBuilder.class,
                "readDevice")).doClick());
        String catv = ResourceManager.getMessage(ONURootNode.class, "node.catv");
        // Selecting the CATV node also waits until the tree holds it, i.e. until the data has
        // loaded.
        select(window, catv);
        JTree tree = find(window, JTree.class, null);
        // Row 0 is the root; choosing it shows the table of port kinds, which the 300 ms pause
        // gives time to appear.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> {
            JTable kinds = find(window, JTable.class, null);
            int row = 0;
            // Column 0 of the kinds table holds each kind's label, compared with the same resource
            // text as the tree node.
            while (!catv.equals(kinds.getValueAt(row, 0))) {
                row++;
            }
            Rectangle at = kinds.getCellRect(row, 0, true);
            // A single MOUSE_CLICKED event with clickCount 2 stands for the double click, so the
            // table's listener must act on clicked events.
            kinds.dispatchEvent(new MouseEvent(kinds, MouseEvent.MOUSE_CLICKED, 0, 0, at.x + 3, at.y + 3, 2, false,
                    MouseEvent.BUTTON1));
        });
        // The double click must have moved the tree's selection to the CATV node.
        assertEquals(catv, String.valueOf(tree.getLastSelectedPathComponent()));
    }

    /** LAN port popup: a port's configuration copied and pasted onto another port is on the device for both. */
    @Test
    public void portConfigurationCopiedAndPastedIsOnTheOtherPort() throws Exception {
        Component window = openCommand("ONU Port Service Configuration", ONUPortBizTopComponent.class);
        // LAN 3 is disabled first, so its copied configuration differs from the defaults and the
        // paste can be seen on LAN 4.
        disableAndWrite(window, "LAN 3");
        treePopupItem(window, "LAN 3", ResourceManager.getMessage(AddLANPortBizAction.class, "copyPortCfg"));
        treePopupItem(window, "LAN 4", ResourceManager.getMessage(AddLANPortBizAction.class, "pastePortCfg"));
        // The paste writes in the background; 500 ms is given before the device is read.
        Thread.sleep(500);
        assertEquals(0, lanPort(4).basicParm.info.bEnabled);
        // portNO 4 shows that the paste kept LAN 4's own number rather than copying LAN 3's.
        assertEquals(4, lanPort(4).basicParm.portNO);
    }

    /** Voice ports table, popup "Batch modify": a VLAN ID with step 1 numbers all selected voice ports from it on. */
    @Test
    public void batchModifiedVlanIdNumbersTheVoicePorts() throws Exception {
        JTable ports = batchModifyOnTheVoicePorts();
        Window dialog = waitForDialog(ResourceManager.getMessage(BatchModifyDialog.class, "title"));
        SwingUtilities.invokeAndWait(() -> {
            JTable values = find(dialog, JTable.class, null);
            int col = values.getColumnModel().getColumnIndex(ResourceManager.getMessage(LANPortSrvBasicPanel.class, "VLANID"));
            // In the dialog's column, row 0 is the check that applies the column, row 1 the start
            // value and row 2 the step. With 100 and step 1, the first port gets 100, the second
            // 101, and so on.
            values.setValueAt(Boolean.TRUE, 0, col);
            values.setValueAt("100", 1, col);
            values.setValueAt("1", 2, col);
            find(dialog, AbstractButton.class, ResourceManager.getMessage(BatchModifyDialog.class, "ok")).doClick();
        });
        int col = ports.getColumnModel().getColumnIndex(ResourceManager.getMessage(LANPortSrvBasicPanel.class, "VLANID"));
        // Only the first two voice ports are checked; the table is read in view order.
        assertEquals("100", String.valueOf(ports.getValueAt(0, col)));
        assertEquals("101", String.valueOf(ports.getValueAt(1, col)));
    }

    /** Voice ports table, "Batch modify" with the step cell cleared: every selected voice port takes the VLAN ID. */
    @Test
    public void batchModifyWithAClearedStepGivesEveryPortTheValue() throws Exception {
        JTable ports = batchModifyOnTheVoicePorts();
        Window dialog = waitForDialog(ResourceManager.getMessage(BatchModifyDialog.class, "title"));
        String vlanId = ResourceManager.getMessage(LANPortSrvBasicPanel.class, "VLANID");
        SwingUtilities.invokeAndWait(() -> {
            JTable values = find(dialog, JTable.class, null);
            int col = values.getColumnModel().getColumnIndex(vlanId);
            values.setValueAt(Boolean.TRUE, 0, col);
            values.setValueAt("200", 1, col);
            // With the step cell set to "", no increase is applied: the first and second port both
            // hold 200.
            values.setValueAt("", 2, col);
            find(dialog, AbstractButton.class, ResourceManager.getMessage(BatchModifyDialog.class, "ok")).doClick();
        });
        int col = ports.getColumnModel().getColumnIndex(vlanId);
        assertEquals("200", String.valueOf(ports.getValueAt(0, col)));
        assertEquals("200", String.valueOf(ports.getValueAt(1, col)));
    }

    /** Voice ports table: selects every voice port and chooses "Batch modify" in the popup; returns the table. */
    private JTable batchModifyOnTheVoicePorts() throws Exception {
        Component window = openCommand("ONU Port Service Configuration", ONUPortBizTopComponent.class);
        select(window, ResourceManager.getMessage(ONURootNode.class, "node.voiceRoot"));
        JTable ports = find(window, JTable.class, null);
        SwingUtilities.invokeAndWait(() -> {
            // Every row is selected, so the batch change applies to all voice ports.
            ports.setRowSelectionInterval(0, ports.getRowCount() - 1);
            Rectangle at = ports.getCellRect(0, 0, true);
            // Press and release carry popupTrigger true with BUTTON3, so the popup can open on
            // either, depending on the look and feel.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                ports.dispatchEvent(new MouseEvent(ports, id, 0, 0, at.x + 3, at.y + 3, 1, true, MouseEvent.BUTTON3));
            }
        });
        // The item is clicked with invokeLater, since the batch dialog it opens may be modal;
        // callers then wait for that dialog by title.
        SwingUtilities.invokeLater(() -> showingPopupItem(ResourceManager.getMessage(AddLANPortBizAction.class, "batchModify")).doClick());
        return ports;
    }

    /** The item of the popup menu that is showing. */
    private static JMenuItem showingPopupItem(String item) {
        // Each window's whole component tree is searched, including hidden menus, but only a
        // showing menu's items are compared. The popup is not waited for, so it must already be
        // showing when this runs.
        for (Window w : Window.getWindows()) {
            for (JPopupMenu m : all(w, JPopupMenu.class, new ArrayList<JPopupMenu>())) {
                for (Component c : m.isShowing() ? m.getComponents() : new Component[0]) {
                    if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                        // The menu is hidden before its item is returned, so it does not stay open
                        // over the dialog the click opens.
                        m.setVisible(false);
                        return (JMenuItem) c;
                    }
                }
            }
        }
        throw new AssertionError("no popup item " + item);
    }

    /** Tool bar "Delete from Device" on a LAN port: after the confirmation the port is back to its defaults. */
    @Test
    public void lanPortDeletedFromTheDeviceIsBackToItsDefaults() throws Exception {
        Component window = openCommand("ONU Port Service Configuration", ONUPortBizTopComponent.class);
        // LAN 4 is disabled first, so the delete can be seen to bring bEnabled back to 1.
        disableAndWrite(window, "LAN 4");
        assertEquals(0, lanPort(4).basicParm.info.bEnabled);
        SwingUtilities.invokeLater(() -> tooltipButton(window, ResourceManager.getMessage(DefaultBizOperactionBuilder.class,
                "deleteDevice")).doClick());
        // The empty prefix accepts any showing dialog, so the first one found is taken as the
        // confirmation.
        Window confirm = waitForDialog("");
        // The OK button is found by the look and feel's option pane label, which is the text a
        // JOptionPane button carries.
        SwingUtilities.invokeAndWait(() -> find(confirm, AbstractButton.class, UIManager.getString("OptionPane.okButtonText")).doClick());
        // The delete runs in the background; 500 ms is given before the device is read again.
        Thread.sleep(500);
        assertEquals(1, lanPort(4).basicParm.info.bEnabled);
    }

    /**
     * MDU-A6 (type 1137, two E1 ports), "ONU Port Service Configuration": E1 2's TDM E1 number and jitter buffers
     * written to the device are read back, and the port shows as in use.
     */
    @Test
    public void e1PortConfiguredInThePortServiceWindowIsReadBack() throws Exception {
        OntBean mdu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5006);
        Component window = openCommand(mdu, "ONU Port Service Configuration", ONUPortBizTopComponent.class);
        select(window, "E1 ports");
        select(window, "E1 2");
        SwingUtilities.invokeAndWait(() -> {
            // The E1 tab's text fields in component order: field 0 shows the port's E1 number, and
            // fields 1 to 3 are read back below as local end E1 number, remote jitter buffer and
            // local jitter buffer.
            List<JTextField> fields = all(find(window, E1PortTabpane.class, null), JTextField.class, new ArrayList<JTextField>());
            assertEquals("2", fields.get(0).getText());
            fields.get(1).setText("17");
            fields.get(2).setText("16");
            fields.get(3).setText("48");
            find(window, AbstractButton.class, "Write to Device").doClick();
        });
        written(window);
        ONUBizDataProvider provider = new ONUBizDataProvider(mdu, (level, msg) -> { }, null);
        provider.loadAllData();
        // The E1 map is keyed by port number, so 2 is E1 2 and not an index.
        E1ServicePort_5516 e1 = (E1ServicePort_5516) provider.getMapE1PortData().get(2);
        assertEquals(Arrays.asList(17, 16, 48), Arrays.asList((int) e1.localeEndE1NO, (int) e1.remoteJitterBuffer,
                (int) e1.localeJitterBuffer));
        // Only E1 2 was configured, so it alone counts as in use.
        assertTrue(provider.isE1PortUsed(2) && !provider.isE1PortUsed(1));
    }

    private static void disableAndWrite(Component window, String port) throws Exception {
        select(window, port);
        SwingUtilities.invokeAndWait(() -> {
            // Tab 0 is the port's basic tab, which holds the "Port enable" check box.
            find(window, JTabbedPane.class, null).setSelectedIndex(0);
            JCheckBox enable = (JCheckBox) find(window, AbstractButton.class, "Port enable");
            // The box is clicked only when ticked, so a port that is already disabled stays
            // disabled; doClick, unlike setSelected, fires the box's action listeners as a user's
            // click does.
            if (enable.isSelected()) {
                enable.doClick();
            }
            find(window, AbstractButton.class, "Write to Device").doClick();
        });
        written(window);
    }

    /** Waits for the end of the selected port's write, which runs with the port's button disabled. */
    private static void written(Component window) throws Exception {
        // The node is taken before waiting, so the wait follows the port whose write was started
        // even if the selection changes.
        AbstractTabNode<?> port = (AbstractTabNode<?>) find(window, JTree.class, null).getLastSelectedPathComponent();
        UserSteps.waitFor(() -> port.getBtnSave().isEnabled());
    }

    /** The LAN port's data as the device now holds it. */
    private static LANPortSrv_5516_EPONV4 lanPort(int port) {
        // A new provider loads everything again, so the result is what the device holds now, not
        // what the window shows.
        ONUBizDataProvider provider = new ONUBizDataProvider(onu, (level, msg) -> { }, null);
        provider.loadAllData();
        // Ports are 1-based and the array is 0-based: port 4 is portSvrs[3]. The cast requires ONU
        // 5001's LAN data to be of the EPON V4 type.
        return ((LANData_5516_EPONV4) provider.getLanData()).portSvrs[port - 1];
    }

    /** Right-clicks the tree node of the window and chooses the popup item. */
    private static void treePopupItem(Component window, String node, String item) throws Exception {
        select(window, node);
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = find(window, JTree.class, null);
            // The click goes 5 and 3 pixels inside the selected node's bounds, so it lands on that
            // node.
            Rectangle at = tree.getPathBounds(tree.getSelectionPath());
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                tree.dispatchEvent(new MouseEvent(tree, id, 0, 0, at.x + 5, at.y + 3, 1, true, MouseEvent.BUTTON3));
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            // Every showing popup in every window overwrites menu, so the last one found in
            // Window.getWindows order is used.
            JPopupMenu menu = null;
            for (Window w : Window.getWindows()) {
                for (JPopupMenu m : all(w, JPopupMenu.class, new ArrayList<JPopupMenu>())) {
                    menu = m.isShowing() ? m : menu;
                }
            }
            assertNotNull("no popup on " + node, menu);
            JMenuItem chosen = null;
            for (Component c : menu.getComponents()) {
                // If several items carry the text, the last one is chosen.
                chosen = c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()) ? (JMenuItem) c : chosen;
            }
            // The menu is hidden before the click, as a user's choice would hide it.
            menu.setVisible(false);
            assertNotNull("no " + item + " on " + node, chosen);
            chosen.doClick();
        });
    }

    /**
     * Services tab of a LAN port: Add opens the protocol's service dialog and puts the service in the
     * table; writing it is refused while the licence allows no more LAN users (the stand-in's licence
     * refuses), and the device keeps no service.
     */
    @Test
    public void lanServiceAddedToAPortIsRefusedByTheLicence() throws Exception {
        Component window = openCommand("ONU Port Service Configuration", ONUPortBizTopComponent.class);
        // Node "user-0002" is the second LAN port, read below as portSvrs[1].
        select(window, "user-0002");
        // the port written as it is: the device holds it, without a service
        SwingUtilities.invokeAndWait(() -> find(window, AbstractButton.class, "Write to Device").doClick());
        written(window);
        // Tab 1 is the services tab, which holds the Add button and the services table.
        SwingUtilities.invokeAndWait(() -> find(window, JTabbedPane.class, null).setSelectedIndex(1));
        // The window is made active before Add is clicked, as a user's click on it would do.
        activate(window);
        SwingUtilities.invokeLater(() -> find(window, AbstractButton.class, "Add").doClick());
        Window dialog = waitForDialog(ResourceManager.getMessage(AddLANPortBizAction.class, "add"));
        SwingUtilities.invokeAndWait(() -> find(dialog, AbstractButton.class, "OK").doClick());
        SwingUtilities.invokeAndWait(() -> {
            // The service from the dialog is in the table before the write.
            assertEquals(1, find(window, JTable.class, null).getRowCount());
            find(window, AbstractButton.class, "Write to Device").doClick();
        });
        String refused = ResourceManager.getMessage(ONUBizDataProvider.class, "licenseLanUserLimit");
        String[] messages = new String[1];
        // Polls up to 10 s for the licence refusal in the window's message pane.
        for (int i = 0; i < 100 && (messages[0] == null || !messages[0].contains(refused)); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> messages[0] = find(window, JTextPane.class, null).getText());
        }
        AbstractTabNode<?> port = (AbstractTabNode<?>) find(window, JTree.class, null).getSelectionPath().getLastPathComponent();
        // Then waits up to 10 s for the save button to come back, i.e. for the write to end.
        for (int i = 0; i < 100 && !port.getBtnSave().isEnabled(); i++) {
            Thread.sleep(100);
        }
        // An empty task run with invokeAndWait lets events already queued on the event thread run
        // first, so a dialog shown by the write is there before the windows are listed.
        SwingUtilities.invokeAndWait(() -> { });
        List<String> shown = new ArrayList<String>();
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                shown.add(((JDialog) w).getTitle());
                // Showing dialogs are closed once listed, so none stays open for later tests
                // whatever the assertions find.
                SwingUtilities.invokeAndWait(w::dispose);
            }
        }
        assertTrue(messages[0], messages[0].contains(refused));
        // the refusal told in the window is not shown again in a dialog of its own
        assertEquals(Collections.emptyList(), shown);
        ONUBizDataProvider provider = new ONUBizDataProvider(onu, (level, msg) -> { }, null);
        provider.loadAllData();
        // numOfService 0 on the device's second LAN port: the refused service was not stored.
        assertEquals(0, ((LANData_5516_EPONV4) provider.getLanData()).portSvrs[1].numOfService);
    }

    /** Add service dialog, button "...": a flow classification rule added in the rule dialog counts on the service. */
    @Test
    public void flowClassificationRuleAddedCountsOnTheService() throws Exception {
        Component window = openCommand("ONU Port Service Configuration", ONUPortBizTopComponent.class);
        select(window, "user-0002");
        SwingUtilities.invokeAndWait(() -> find(window, JTabbedPane.class, null).setSelectedIndex(1));
        activate(window);
        SwingUtilities.invokeLater(() -> find(window, AbstractButton.class, "Add").doClick());
        Window service = waitForDialog(ResourceManager.getMessage(AddLANPortBizAction.class, "add"));
        SwingUtilities.invokeLater(() -> find(service, AbstractButton.class, "...").doClick());
        Window rules = waitForDialog(ResourceManager.getMessage(FlowClassRuleDialog.class, "rule"));
        SwingUtilities.invokeAndWait(() -> {
            // The first button of the rule panel adds a rule; the rule dialog is then closed with
            // OK.
            all(find(rules, FlowClassRulePanel.class, null), AbstractButton.class, new ArrayList<AbstractButton>()).get(0)
                    .doClick();
            find(rules, AbstractButton.class, "OK").doClick();
        });
        List<String> texts = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (JTextField field : all(service, JTextField.class, new ArrayList<JTextField>())) {
                texts.add(field.getText());
            }
            // The service dialog is closed without OK, so no service is added to the port.
            service.dispose();
        });
        // "1 Item" in one of the service dialog's fields is the count of rules on the service.
        assertTrue(texts.toString(), texts.contains("1 Item"));
    }

    /**
     * Services tab of a LAN port of ONU-B1 (its first column hidden): the "..." of a service's "Classification rule"
     * opens the service's rules (the one added with the service), and a rule added there is the service's.
     */
    @Test
    public void classificationRuleButtonOpensTheRulesOfItsService() throws Exception {
        OntBean other = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5101);
        Component window = openCommand(other, "ONU Port Service Configuration", ONUPortBizTopComponent.class);
        select(window, "LAN 2");
        SwingUtilities.invokeAndWait(() -> find(window, JTabbedPane.class, null).setSelectedIndex(1));
        activate(window);
        SwingUtilities.invokeLater(() -> find(window, AbstractButton.class, "Add").doClick());
        Window service = waitForDialog(ResourceManager.getMessage(AddLANPortBizAction.class, "add"));
        SwingUtilities.invokeLater(() -> find(service, AbstractButton.class, "...").doClick());
        addRule(waitForDialog(ResourceManager.getMessage(FlowClassRuleDialog.class, "rule")));
        SwingUtilities.invokeAndWait(() -> find(service, AbstractButton.class, "OK").doClick());
        // getColumnIndex compares column identifiers, which default to the header value, so the
        // column is found by its header text even with the first column hidden.
        String rule = ResourceManager.getMessage(ColumnInfo.class, "col.classficationRule");
        JTable services = find(window, JTable.class, null);
        int col = services.getColumnModel().getColumnIndex(rule);
        SwingUtilities.invokeLater(() -> {
            // editCellAt puts the cell's editor into the table, which is where the "..." button is
            // found; invokeLater is used because the rule dialog it opens may be modal.
            services.editCellAt(0, col);
            find(services, AbstractButton.class, "...").doClick();
        });
        // The rule dialog showing one rule means it opened the rules of this service: the rule
        // added with it.
        assertEquals(1, addRule(waitForDialog(rule)));
        Object[] cell = new Object[1];
        SwingUtilities.invokeAndWait(() -> cell[0] = services.getValueAt(0, col));
        // The cell shows the count 2 (the first rule and the one just added) followed by the
        // item-count label.
        assertEquals(2 + ResourceManager.getMessage(LANPortSrvBasicPanel.class, "itemCnt"), cell[0]);
    }

    /** Adds a rule in the rule dialog and closes it with OK; the count of rules it showed. */
    private static int addRule(Window rules) throws Exception {
        // One-element array, because the lambda can only set a value through an effectively final
        // reference.
        int[] shown = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            // The count is read before the new rule is added.
            shown[0] = find(rules, JTable.class, null).getRowCount();
            all(find(rules, FlowClassRulePanel.class, null), AbstractButton.class, new ArrayList<AbstractButton>()).get(0)
                    .doClick();
            find(rules, AbstractButton.class, "OK").doClick();
        });
        return shown[0];
    }

    /** Command "Port rule configuration": an ACL rule added to LAN 1 and written is on the device. */
    @Test
    public void aclRuleAddedToALanPortIsOnTheDevice() throws Exception {
        Component window = openCommand("Port rule configuration", ONUPortRuleTopComponent.class);
        select(window, "ACL rules");
        select(window, "LAN 1");
        SwingUtilities.invokeLater(() -> find(window, AbstractButton.class, "Add").doClick());
        // The Add button opens the "Add Rows" dialog; its OK adds one row to the rule table.
        Window rows = waitForDialog("Add Rows");
        SwingUtilities.invokeAndWait(() -> find(rows, AbstractButton.class, "OK").doClick());
        SwingUtilities.invokeAndWait(() -> {
            // the rule cell's editor hands the table the rules chosen
            find(window, JTable.class, null).setValueAt(new Rule[] {new Rule()}, 0, 1);
            find(window, AbstractButton.class, "Write to Device").doClick();
        });
        // The write runs in the background; 1 s is given before the device is read.
        Thread.sleep(1000);
        ONURuleDataProvider provider = new ONURuleDataProvider(onu, (level, msg) -> { }, null);
        provider.loadAllData();
        ONUPortACLRuleData acl = provider.getAclData();
        // portRules[0] is LAN 1, which now holds the one rule.
        assertEquals(1, acl.portRules[0].numberOfRules);
    }

    /** Command "Port rule configuration", the ONU's table of rule kinds: a double click on stream rate limits selects that group. */
    @Test
    public void streamRowOfTheRuleKindsSelectsTheStreamGroup() throws Exception {
        Component window = openCommand("Port rule configuration", ONUPortRuleTopComponent.class);
        // The ONU's root node is named after onu.toString(), and selecting it shows the table of
        // rule kinds.
        select(window, onu.toString());
        String stream = ResourceManager.getMessage(RootNode.class, "node.streamRoot");
        SwingUtilities.invokeAndWait(() -> {
            JTable kinds = find(window, JTable.class, null);
            int row = 0;
            while (!stream.equals(kinds.getValueAt(row, 0))) {
                row++;
            }
            Rectangle at = kinds.getCellRect(row, 0, true);
            kinds.dispatchEvent(new MouseEvent(kinds, MouseEvent.MOUSE_CLICKED, 0, 0, at.x + 3, at.y + 3, 2, false,
                    MouseEvent.BUTTON1));
            // The selection is checked in the same task as the click, so the double click must
            // change the tree's selection at once on the event thread.
            assertEquals(stream, find(window, JTree.class, null).getSelectionPath().getLastPathComponent().toString());
        });
    }

    /** NE popup "Voice Port Phone Numbers": a number typed for a checked voice port is stored on the server. */
    @Test
    public void phoneNumberSavedForACheckedVoicePortIsOnTheServer() throws Exception {
        NEBean ne = Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), onu.getNeId());
        PhoneTopComponent[] phones = new PhoneTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(ne.getObjId());
            // The menu item is clicked inside invokeAndWait, so its action must open the phone tab
            // without blocking; the tab selected in the workspace afterwards is taken as that
            // window.
            for (Component item : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof OnuVoicePortPhoneAction) {
                    ((JMenuItem) item).doClick();
                }
            }
            TabbedContainer tabs = frame.getCurrentInnerWorkSpace();
            phones[0] = (PhoneTopComponent) tabs.getModel().getTab(tabs.getSelectionModel().getSelectedIndex()).getComponent();
        });
        JTree ports = find(phones[0], JTree.class, null);
        // A depth-first enumeration reaches every node, so each of the ONU's port nodes in the
        // tree is checked, whatever its depth.
        Enumeration<?> nodes = ((DefaultMutableTreeNode) ports.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof PhoneTopComponent.UserPortDualTreeNode
                    && ((PhoneTopComponent.UserPortDualTreeNode) node).getOntBean().getId() == onu.getId()) {
                ((PhoneTopComponent.UserPortDualTreeNode) node).setChecked(true);
            }
        }
        JTable table = find(phones[0], JTable.class, null);
        SwingUtilities.invokeAndWait(() -> tooltipButton(phones[0], "Load").doClick());
        // After Load the table holds one row per checked voice port; ONU 5001 has 2.
        assertEquals(2, table.getRowCount());
        // Column 5 of the model holds the phone number; the value is set on the model, as the cell
        // editor would hand it over.
        SwingUtilities.invokeAndWait(() -> table.getModel().setValueAt("0275-1234", 0, 5));
        SwingUtilities.invokeLater(() -> tooltipButton(phones[0], "Save").doClick());
        // Save is clicked with invokeLater because it ends in a dialog whose title starts with the
        // success text; that dialog is then closed.
        Window done = waitForDialog(ResourceManager.getMessage(SaveDataAction.class, "SaveDataAction.save.success.info"));
        SwingUtilities.invokeAndWait(done::dispose);
        List<String> numbers = new ArrayList<String>();
        // The server is asked by ONU id and port number; the port number is taken from row 0's
        // bean, so the key is the port just edited.
        Integer[] port = {onu.getId(), ((VoicePhoneBean) table.getModel().getValueAt(0, 0)).getNode().getPortBean().getPortNo()};
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IOnuVoicePhoneHelper.class)
                .getVoicePhones(ClientInfoFactory.create(0), Collections.singletonList(port), numbers)));
        // Exactly one number comes back, and it is the one typed.
        assertEquals(Collections.singletonList("0275-1234"), numbers);
    }

    /** ONU list of the NE: the detail tab "ONU MAC addresses" of a selected ONU lists the MACs learnt behind it. */
    @Test
    public void macAddressesLearntBehindTheSelectedOnuAreListed() throws Exception {
        NEBean ne = Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), onu.getNeId());
        OntTopComponent[] list = new OntTopComponent[1];
        SwingUtilities.invokeAndWait(() -> list[0] = OntListAction.openOntList(ne));
        assertNotNull("no ONU list opened", list[0]);
        // 500 ms lets the list fill before an ONU is selected in it.
        Thread.sleep(500);
        JTable onus = list[0].getOntListTopComponent().getTable();
        String title = ResourceManager.getMessage(OnuMacLearningPanel.class, "ont_mac_addr");
        SwingUtilities.invokeAndWait(() -> {
            list[0].getOntListTopComponent().selectOntIntable(onu.getId());
            JTabbedPane details = find(list[0], JTabbedPane.class, null);
            // The MAC addresses detail tab is chosen by its title text.
            details.setSelectedIndex(details.indexOfTab(title));
        });
        JTable macs = null;
        // Polls up to 10 s; the tab is looked up again on each round, so a table placed in it late
        // is still found, and the loop ends once it has at least 2 rows.
        for (int i = 0; i < 100 && (macs == null || macs.getRowCount() < 2); i++) {
            Thread.sleep(100);
            JTabbedPane details = find(list[0], JTabbedPane.class, null);
            macs = find(details.getComponentAt(details.indexOfTab(title)), JTable.class, null);
        }
        List<Object> found = new ArrayList<Object>();
        for (int row = 0; row < macs.getRowCount(); row++) {
            for (int col = 0; col < macs.getColumnCount(); col++) {
                // Every cell is turned to lower-case text, so the MACs match whatever column or
                // letter case the table uses.
                found.add(String.valueOf(macs.getValueAt(row, col)).toLowerCase());
            }
        }
        assertTrue(found.toString(), found.contains("02:00:00:00:01:01") && found.contains("02:00:00:00:01:02"));
    }

    /** Makes the window that holds c the active one, as the user's click in it does. */
    private static void activate(Component c) throws Exception {
        Window w = SwingUtilities.getWindowAncestor(c);
        SwingUtilities.invokeAndWait(() -> {
            // toFront and requestFocus only ask for activation; the loop below waits up to 10 s
            // for the focus manager to report the window as active.
            w.toFront();
            w.requestFocus();
        });
        for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() != w; i++) {
            Thread.sleep(100);
        }
        assertEquals(w, KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
    }

    /**
     * Tool bar buttons are matched by their tooltip, in depth-first order, hidden ones included;
     * the first match wins.
     */
    private static AbstractButton tooltipButton(Component c, String tip) {
        for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (tip.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + tip);
    }

    /**
     * Collects in pre-order, c itself first, into the caller's list, which is also returned.
     * Unlike find, it includes components that are not showing.
     */
    private static <T> List<T> all(Component c, Class<T> kind, List<T> found) {
        if (kind.isInstance(c)) {
            found.add(kind.cast(c));
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            all(child, kind, found);
        }
        return found;
    }

    /**
     * NE frame popup "User port property management", the ONU chosen: its ports are listed, and the row's popup
     * "Link to port" opens the ONU's port service window.
     */
    @Test
    public void userPropertyRowLinksToTheOnuPortServiceWindow() throws Exception {
        // Opening the rule window first makes it the selected tab, so the final assertion only
        // passes if Link to port selects the port service window.
        openCommand("Port rule configuration", ONUPortRuleTopComponent.class);
        NEBean ne = Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), onu.getNeId());
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(ne.getObjId());
        SwingUtilities.invokeLater(() -> {
            for (Component item : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof UserPortPropertyManagementAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        Window objects = waitForDialog(ResourceManager.getMessage(OnuSelectionDialog.class, "selectObjectTitle"));
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = find(objects, JTree.class, null);
            // getRowCount is read on each pass, so rows added by an expansion are expanded as
            // well, opening the whole tree.
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            int row = 0;
            // The ONU's row is found by its name; press, release and click at 6 pixels in and half
            // height land on its label.
            while (!onu.getName().equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                row++;
            }
            Rectangle at = tree.getRowBounds(row);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                tree.dispatchEvent(new MouseEvent(tree, id, 0, 0, at.x + 6, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1));
            }
            find(objects, AbstractButton.class, "OK").doClick();
        });
        JTable[] rows = new JTable[1];
        // Polls up to 10 s for the property window's table to hold rows; if there are several
        // property windows, the last one found gives the table.
        for (int i = 0; i < 100 && (rows[0] == null || rows[0].getRowCount() == 0); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (UserPortPropertyManagementComponent c : all(frame, UserPortPropertyManagementComponent.class,
                        new ArrayList<UserPortPropertyManagementComponent>())) {
                    rows[0] = find(c, JTable.class, null);
                }
            });
        }
        // Column 0 of the first row shows the ONU's name.
        assertEquals(onu.getName(), String.valueOf(rows[0].getValueAt(0, 0)));
        SwingUtilities.invokeAndWait(() -> {
            rows[0].setRowSelectionInterval(0, 0);
            Rectangle at = rows[0].getCellRect(0, 0, true);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                rows[0].dispatchEvent(new MouseEvent(rows[0], id, 0, 0, at.x + 3, at.y + 3, 1, true, MouseEvent.BUTTON3));
            }
        });
        // The item is clicked in invokeAndWait, so Link to port must not block the event thread.
        SwingUtilities.invokeAndWait(() -> showingPopupItem(ResourceManager.getMessage(LinkToPortOfUserPropertyAction.class,
                "LinkToPort")).doClick());
        // 500 ms lets the port service window open before the business window's selected tab is
        // read.
        Thread.sleep(500);
        TabbedContainer tabs = business.getTabbedContainer();
        Component shown = tabs.getModel().getTab(tabs.getSelectionModel().getSelectedIndex()).getComponent();
        assertTrue("Link to port showed " + shown, shown instanceof ONUPortBizTopComponent);
    }

    /** NE 5 (MSAN) local business window, command "User Port VLAN Configuration": its access boards and ports. */
    @Test
    public void userPortVlanWindowOfAnMsanListsItsAccessBoards() throws Exception {
        Component[] window = new Component[1];
        SwingUtilities.invokeAndWait(() -> {
            // NE 5's local business tab; the command is found by its text in the command tree and
            // double-clicked there.
            BizBaseTopComponent local = (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(5).openLocalBizTab();
            JTree commands = local.getCmdTree();
            int row = 0;
            while (!"User Port VLAN Configuration".equals(commands.getPathForRow(row).getLastPathComponent().toString())) {
                row++;
            }
            Rectangle at = commands.getRowBounds(row);
            commands.setSelectionRow(row);
            commands.dispatchEvent(new MouseEvent(commands, MouseEvent.MOUSE_CLICKED, 0, 0, at.x + 5, at.y + 3, 2,
                    false, MouseEvent.BUTTON1));
            TabbedContainer tabs = local.getTabbedContainer();
            // The tab is read in the same task as the double click, so the command must open its
            // window at once on the event thread.
            window[0] = tabs.getModel().getTab(tabs.getSelectionModel().getSelectedIndex()).getComponent();
        });
        assertTrue("the command opened " + window[0], window[0] instanceof ONUPortBizTopComponent);
        select(window[0], "ADSL 1");
        JTree tree = find(window[0], JTree.class, null);
        // Row 1 sits just under the root, so the node "ADSL 1" appears after a node of another
        // name there.
        assertEquals("ADSL-32 3", tree.getPathForRow(1).getLastPathComponent().toString());
        assertEquals(35, tree.getRowCount());
    }

    /** Opens the command of the ONU's business window as a user does (double click) and waits for its data. */
    private static Component openCommand(String name, Class<? extends Component> kind) throws Exception {
        // Uses the shared ONU 5001.
        return openCommand(onu, name, kind);
    }

    /** Opens the command of that ONU's business window. */
    private static Component openCommand(OntBean ont, String name, Class<? extends Component> kind) throws Exception {
        OntBizCfgTopComponent[] biz = new OntBizCfgTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            // openRemoteBizTab is called again for the ONU, and the command tree of the tab it
            // returns is used.
            biz[0] = (OntBizCfgTopComponent) NmWindowManager.getDefault().openNmFrame(ont.getNeId()).openRemoteBizTab(ont);
            JTree commands = biz[0].getCmdTree();
            int row = 0;
            // The row is found by its text; it must be in the tree as opened, since no row is
            // expanded first.
            while (!name.equals(commands.getPathForRow(row).getLastPathComponent().toString())) {
                row++;
            }
            Rectangle at = commands.getRowBounds(row);
            commands.setSelectionRow(row);
            // The double click is a single MOUSE_CLICKED event with clickCount 2 at 5 and 3 pixels
            // inside the row.
            commands.dispatchEvent(new MouseEvent(commands, MouseEvent.MOUSE_CLICKED, 0, 0, at.x + 5, at.y + 3, 2,
                    false, MouseEvent.BUTTON1));
        });
        TabbedContainer tabs = biz[0].getTabbedContainer();
        // The tab selected after the double click is taken as the command's window; if it is not
        // of the expected kind, the message names what was opened.
        Component window = tabs.getModel().getTab(tabs.getSelectionModel().getSelectedIndex()).getComponent();
        assertTrue("the command opened " + window, kind.isInstance(window));
        return window;
    }

    /** Selects the window's tree node of that name once its data has loaded. */
    private static void select(Component window, String node) throws Exception {
        boolean[] done = new boolean[1];
        // Up to 50 tries, 100 ms apart (about 5 s), each on the event thread, until a row's node
        // text matches.
        for (int i = 0; i < 50 && !done[0]; i++) {
            SwingUtilities.invokeAndWait(() -> {
                JTree tree = find(window, JTree.class, null);
                for (int row = 0; row < tree.getRowCount() && !done[0]; row++) {
                    if (node.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                        tree.setSelectionRow(row);
                        // The node is expanded as well as selected, so its children can be
                        // selected by the next call, e.g. "E1 ports" and then "E1 2".
                        tree.expandRow(row);
                        done[0] = true;
                    }
                }
            });
            Thread.sleep(100);
        }
        assertTrue("no tree node " + node, done[0]);
        // The 300 ms pause gives the selected node's panel time to show.
        Thread.sleep(300);
    }

    private static Window waitForDialog(String titleStart) throws InterruptedException {
        // Polls up to 50 times, 100 ms apart (about 5 s), for a showing dialog whose title starts
        // with the prefix.
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof java.awt.Dialog && ((java.awt.Dialog) w).getTitle().startsWith(titleStart)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        // On failure, the titles of the dialogs that are showing go into the message, to show
        // which dialog opened instead.
        List<String> shown = new ArrayList<String>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof java.awt.Dialog) {
                shown.add(((java.awt.Dialog) w).getTitle());
            }
        }
        throw new AssertionError("no dialog " + titleStart + " but " + shown);
    }

    /** The first showing component of the kind (with that text, for a button) under c. */
    private static <T extends Component> T find(Component c, Class<T> kind, String text) {
        // The component itself is tested first and must be showing; when text is given the
        // component is cast to AbstractButton, so text must be null for any other kind.
        if (kind.isInstance(c) && c.isShowing()
                && (text == null || text.equals(((AbstractButton) c).getText()))) {
            return kind.cast(c);
        }
        // Children are searched depth-first; a child inside a hidden container still fails
        // isShowing, so only visible matches are returned.
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, kind, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
