/*
 * UI tests that drive the admin client's extra-config screens the way a user does and check each
 * result on the NE. Each test opens an action from the NE frame popup, the network tree popup or a
 * nested submenu. It then fills fields and clicks buttons on the Swing event thread and polls with
 * UserSteps.waitFor until the screen or the NE's stored data shows the expected value, which it
 * reads back through IExtraBusinessHelper or deviceRows. Clicks that can open a modal dialog are
 * queued with invokeLater so the test thread is never held by the dialog. Shown windows outlive a
 * test, so tests dispose their dialogs or call closeDialogs before searching windows again.
 */
package com.welmerex.biz.anm.extraconfig;

import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.board;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.business;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.click;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.deviceRows;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.onDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.biz.CombineConfigComponent;
import com.welmerex.biz.anm.component.SendComboBoxCmdDialog;
import com.welmerex.biz.anm.extraconfig.combine.ONUVoiceBacthAction;
import com.welmerex.biz.anm.extraconfig.ethernetcfg.CircuitIDFormatAction;
import com.welmerex.biz.anm.extraconfig.groupconfig.ConfigGroupAction;
import com.welmerex.biz.anm.extraconfig.groupconfig.GroupConfigTabPane;
import com.welmerex.biz.anm.extraconfig.groupconfig.SendFdbDialog;
import com.welmerex.biz.anm.extraconfig.groupconfig.SendSnmpDialog;
import com.welmerex.biz.anm.extraconfig.longparameter.ToneBlackoutItemDialog;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslLineSpecProfileAction;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslLineSpecProfileComponent;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslLineSpecProfileDialog;
import com.welmerex.biz.anm.extraconfig.longparameter.bean.ToneBlackoutItemBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.PonMacAddressTableAction;
import com.welmerex.biz.anm.extraconfig.publicconfig.SimulationAction;
import com.welmerex.biz.anm.extraconfig.publicconfig.SysTimeAction;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallInStartTableModel;
import com.welmerex.biz.anm.extraconfig.syscontrol.ClearFlashConfigAction;
import com.welmerex.biz.anm.extraconfig.sysmaintain.GSWFTPDownloadFileAction;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bizextra.CircuitIDFormatBean;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.LayerMenus;

import lanmeza.publicconfig.FdbConfig;
import lanmeza.publicconfig.SnmpConfig;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/** Jobs of the public config, circuit-ID, voice batch, xDSL and device command screens, started as a user does. */
public class ExtraConfigPublicJobsTest extends AdminSession {

    /** NE frame board popup "PON MAC address table" of a PON board: the MACs learned behind its ONUs are listed. */
    @Test
    public void ponMacTableListsTheMacsLearnedOnTheBoard() throws Exception {
        NEBean ne = UserSteps.ne(1);
        Component page = ExtraConfigJobsTest.fromNeFramePopup(board(ne, 3), ne, PonMacAddressTableAction.class);
        JTable table = UserSteps.find(page, JTable.class);
        // contains compares case-insensitively, so the MAC matches whether the table shows it in
        // upper or lower case; the check repeats until the board's rows have loaded.
        UserSteps.waitFor(() -> contains(table, "02:00:00:00:03:01"));
    }

    /** NE frame popup "Circuit-ID format": a custom format built in the table and written is on the NE. */
    @Test
    public void customCircuitIdFormatWrittenIsOnTheNe() throws Exception {
        Component page = ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(1), CircuitIDFormatAction.class);
        // The page only enables Write Device once its first read has finished, so waiting for that
        // keeps the edits below from being overwritten by a late read.
        AbstractButton write = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(page, "Write Device");
            return b.isEnabled() ? b : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Custom format").doClick();
            UserSteps.button(page, "Add").doClick();
            JTable table = UserSteps.find(page, JTable.class);
            table.setValueAt("olt", 0, 0);
            table.setValueAt("%s", 0, 1);
            table.setValueAt("/", 0, 2);
            // The write click is queued rather than run here, so it happens after the table edits
            // above and this invokeAndWait returns even if the write shows a dialog.
            SwingUtilities.invokeLater(write::doClick);
        });
        CircuitIDFormatBean onNe = new CircuitIDFormatBean();
        // The format is read back from the NE again on each try until it equals the three cells
        // joined in column order: "olt" + "%s" + "/" gives "olt%s/".
        UserSteps.waitFor(() -> {
            Lookup.getDefault().lookup(IExtraBusinessHelper.class).readCircuitIDFormat(ClientInfoFactory.create(0),
                    business(1, 1, 0), new ConfigErrorMessage(), true, onNe);
            return "olt%s/".equals(onNe.getstrFormat());
        });
        // The template field read back with the custom string must be 0.
        assertEquals(0, onNe.formatTemplate);
        // The result message of the write is still showing; disposing it keeps later window
        // searches from finding it.
        closeDialogs();
    }

    /**
     * NE frame popup "ONU voice batch configuration" (page 2902 of NE 1): the voice service of a chosen ONU is shown
     * with its users, and a VLAN changed on the screen and sent is on the NE.
     */
    @Test
    public void voiceOfAChosenOnuIsShownAndSentToTheNe() throws Exception {
        // Seeds page 2902 of NE 1 with one voice row whose nested list holds one user, "2001",
        // which the user table must show below.
        onDevice(1, 2902, 3L, 1L, 1L, 940L, 1L, "voip", 10L, 0L, 1L, 5L, 1L, 0L, "127.0.0.7", "255.255.255.0", "", "",
                0L, 0L, 0L, 5060L, java.util.Arrays.asList(java.util.Arrays.asList(1L, 1L, 0L, "2001")));
        NEBean ne = UserSteps.ne(1);
        CombineConfigComponent page = (CombineConfigComponent) ExtraConfigJobsTest.fromNeFramePopup(ne, ne,
                ONUVoiceBacthAction.class);
        // Sending from this page first asks which objects to work on; ticking the first tree row
        // and pressing OK picks the first ONU offered.
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(0));
            // OK closes the modal tree dialog, so it is queued to run after this block.
            SwingUtilities.invokeLater(UserSteps.button(objects, "OK")::doClick);
        });
        // Table 0 is filled only after the object choice; selecting its row 0 then loads that
        // ONU's users into table 1.
        UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        UserSteps.waitFor(() -> page.getTable(1).getRowCount() > 0 && contains(page.getTable(1), "2001"));
        // The value is set through the model, so column 6 is the model column, the same index
        // later read from the device row, regardless of any column reordering in the view.
        SwingUtilities.invokeAndWait(() -> page.getTable(0).getModel().setValueAt(20L, 0, 6));
        closeDialogs(); // a result message of an earlier job is not the confirmation answered below
        // Send asks for confirmation in a modal option pane, so the click is queued and the pane
        // is answered from this thread.
        SwingUtilities.invokeLater(UserSteps.button(page, "Send to Device")::doClick);
        answer(JOptionPane.class, UIManager.getString("OptionPane.okButtonText"));
        UserSteps.waitFor(() -> {
            NodeDataBean root = deviceRows(business(1, 1, 2902));
            // The first stored row's seventh child holds the VLAN; it must become 20 as set on the
            // screen.
            return root.getChildCount() > 0 && Long.valueOf(20).equals(root.getChildAt(0).getChildAt(6).getValue());
        });
    }

    /**
     * NE frame popup "xDSL line spec profile" of the xDSL NE (page 5717 of NE 5): a profile added in the profile
     * dialog, with an ADSL downstream tone blackout set in its item dialog, and sent is on the NE.
     */
    @Test
    public void xdslLineSpecProfileWithToneBlackoutIsSentToTheNe() throws Exception {
        NEBean ne = UserSteps.ne(5);
        XdslLineSpecProfileComponent page = ExtraConfigJobsTest.addOnPage(ne, XdslLineSpecProfileAction.class,
                XdslLineSpecProfileComponent.class);
        Window profile = UserSteps.window(XdslLineSpecProfileDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(profile, JTextField.class).setText("line1");
            // "..." opens the tone blackout item dialog modally above the profile dialog, so its
            // click is queued.
            SwingUtilities.invokeLater(UserSteps.button(profile, "...")::doClick);
        });
        // The item dialog is found as the showing window, other than the profile dialog, that
        // holds both a table and an OK button.
        Window items = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w != profile && UserSteps.find(w, JTable.class) != null && UserSteps.button(w, "OK") != null) {
                    return w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            ((AbstractButton) UserSteps.find(items, JToolBar.class).getComponent(0)).doClick();
            JTable table = UserSteps.find(items, JTable.class);
            table.setValueAt(10L, 0, 0);
            table.setValueAt(20L, 0, 1);
            UserSteps.button(items, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(UserSteps.button(profile, "OK")::doClick);
        ConfigPages.send(page);
        // Rows of page 5717 are searched by the name in child 1; child 11 of the matching row
        // holds the blackout items as bytes, or the wait continues while no row matches.
        byte[] sent = UserSteps.waitFor(() -> {
            for (NodeDataBean row : deviceRows(business(5, 5, 5717)).getNodes()) {
                if ("line1".equals(row.getChildAt(1).getValue())) {
                    return (byte[]) row.getChildAt(11).getValue();
                }
            }
            return null;
        });
        // The bytes are turned back into item beans with the dialog's own decoder; the first
        // item's begin and end joined give "10:20".
        ToneBlackoutItemBean blackout = ToneBlackoutItemDialog.changeByteDataToBean(sent).get(0);
        assertEquals("10:20", blackout.getBeginToneIndex() + ":" + blackout.getEndToneIndex());
    }

    /**
     * NE frame popup "xDSL line spec profile" of the xDSL NE (page 5717 of NE 5): with a profile added, a second one
     * added with its total maximum aggregate transmit cleared is taken and sent with the default the dialog saves for
     * it (9).
     */
    @Test
    public void xdslLineSpecProfileWithTheTotalMaxAggregateTransmitClearedIsTaken() throws Exception {
        XdslLineSpecProfileComponent page = ExtraConfigJobsTest.addOnPage(UserSteps.ne(5), XdslLineSpecProfileAction.class,
                XdslLineSpecProfileComponent.class);
        // One pass adds "line3" with every default and one adds "line4" with the aggregate field
        // cleared; addOnPage has already opened the dialog for the first pass.
        for (String name : Arrays.asList("line3", "line4")) {
            if ("line4".equals(name)) {
                // For the second profile, Add is pressed once the page enables it again; the click
                // is queued because it opens the modal profile dialog.
                SwingUtilities.invokeLater(UserSteps.waitFor(() -> UserSteps.button(page, "Add").isEnabled()
                        ? UserSteps.button(page, "Add") : null)::doClick);
            }
            Window profile = UserSteps.window(XdslLineSpecProfileDialog.class);
            SwingUtilities.invokeAndWait(() -> {
                UserSteps.find(profile, JTextField.class).setText(name);
                for (JLabel label : UserSteps.all(profile, JLabel.class)) {
                    // The field is found through the label that names it, so the match depends on
                    // the label text starting with these words.
                    if ("line4".equals(name) && label.getText().startsWith("Total max aggregate transmit")) {
                        ((JTextField) label.getLabelFor()).setText("");
                    }
                }
                UserSteps.button(profile, "OK").doClick();
            });
            // Waiting until the dialog is hidden keeps the next pass from finding this closing
            // dialog instead of the new one.
            UserSteps.waitFor(() -> !profile.isShowing());
        }
        ConfigPages.send(page);
        NodeDataBean sent = UserSteps.waitFor(() -> {
            for (NodeDataBean row : deviceRows(business(5, 5, 5717)).getNodes()) {
                if ("line4".equals(row.getChildAt(1).getValue())) {
                    return row;
                }
            }
            return null;
        });
        // Child 8 of the "line4" row must hold 9, the value the dialog saves when the field is
        // left empty.
        assertEquals(9L, sent.getChildAt(8).getValue());
    }

    /**
     * NE frame ONU popup "call simulation": the ONU's voice ports are offered, and a chosen port is put on the call
     * tabs and its call-in start is sent to the NE.
     */
    @Test
    public void callSimulationOfAChosenVoicePortOfTheOnu() throws Exception {
        // The first ONU the data model lists under NE 1 is the one simulated.
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 1)[0];
        Component page = ExtraConfigJobsTest.fromNeFramePopup(onu, UserSteps.ne(1), SimulationAction.class);
        JTable calls = UserSteps.find(page, JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(page, CheckBoxTree.class);
            // getRowCount is read again on each pass, so rows shown by an expansion are themselves
            // expanded, and the last row ends up the deepest last port.
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(tree.getRowCount() - 1));
            // Confirm puts the ticked port on the call tabs and starts its call-in test.
            UserSteps.button(page, "Confirm").doClick();
        });
        // The status text comes from the table model's own message bundle, so the check holds in
        // any locale.
        String started = ResourceManager.getMessage(CallInStartTableModel.class, "testStart");
        // Column 5 holds the status; the wait ends once the first row shows the started text.
        UserSteps.waitFor(() -> calls.getRowCount() > 0 && started.equals(calls.getValueAt(0, 5)));
        // The first three columns joined with "/" must give "3/1/1".
        assertEquals("3/1/1", calls.getValueAt(0, 0) + "/" + calls.getValueAt(0, 1) + "/" + calls.getValueAt(0, 2));
    }

    /** Network tree NE popup "NE time": the dialog shows the server time and the time the NE reports. */
    @Test
    public void neTimeIsReadFromTheNe() throws Exception {
        fromNetworkTree(UserSteps.ne(1), SysTimeAction.class);
        // the action's own dialog, not another one still closing
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The dialog's class is matched by its simple name only.
                if (w.isShowing() && "SysTimeDialog".equals(w.getClass().getSimpleName())) {
                    return w;
                }
            }
            return null;
        });
        JTextField serverTime = UserSteps.find(dialog, JTextField.class);
        String neTime = UserSteps.waitFor(() -> {
            // The NE time field is the last component in the container holding the server time
            // field; it stays empty until the NE replies.
            Component[] row = serverTime.getParent().getComponents();
            String text = ((JTextField) row[row.length - 1]).getText();
            return text.isEmpty() ? null : text;
        });
        SwingUtilities.invokeAndWait(dialog::dispose);
        // Failure prints the text read; it must look like "yyyy-MM-dd HH:mm:ss", for example
        // "2024-01-02 03:04:05".
        assertTrue(neTime, neTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    /**
     * Network tree NE popup "group configuration" of the switch (NE 4): the SNMP tab reads the identity on the NE, and
     * the FDB aging time written from the FDB tab goes to the NE.
     */
    @Test
    public void groupConfigurationOfTheSwitchReadsSnmpAndWritesTheFdbAgingTime() throws Exception {
        // The SNMP identity is written to NE 4 first, so the read below has a known location,
        // "rack-7", to show.
        SnmpConfig onNe = new SnmpConfig();
        onNe.setname("public");
        onNe.settrapname("traps");
        onNe.settel("2001");
        onNe.setlocation("rack-7");
        // The write goes straight through the business helper, before any screen is opened.
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IExtraBusinessHelper.class).write(
                ClientInfoFactory.create(0), business(4, 4, 7), false, 7, null, "JC041D", onNe, null)));
        fromNetworkTree(UserSteps.ne(4), ConfigGroupAction.class);
        GroupConfigTabPane tabs = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                GroupConfigTabPane found = w.isShowing() ? UserSteps.find(w, GroupConfigTabPane.class) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
        Window dialog = SwingUtilities.getWindowAncestor(tabs);
        // Tab index 2 is the SNMP tab; the read button opens SendSnmpDialog, which is why its
        // click is queued.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(2));
        SwingUtilities.invokeLater(UserSteps.button(dialog, ResourceManager.getMessage(ConfigGroupAction.class, "readDevice"))::doClick);
        Window send = UserSteps.window(SendSnmpDialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(send, CommonBundle.getString("ok"))::doClick);
        // The location field shows "rack-7" only once the NE's values have reached the tab.
        UserSteps.waitFor(() -> "rack-7".equals(tabs.getTabComp().getLocationTextField().getText()));
        SwingUtilities.invokeAndWait(send::dispose);

        SwingUtilities.invokeAndWait(() -> {
            // Tab index 3 is the FDB tab; the aging time typed here is what the write sends.
            tabs.setSelectedIndex(3);
            tabs.getTabComp().getFdbTextField().setText("300");
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, ResourceManager.getMessage(ConfigGroupAction.class, "writeDevice"))::doClick);
        Window fdb = UserSteps.window(SendFdbDialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(fdb, CommonBundle.getString("ok"))::doClick);
        FdbConfig fdbOnNe = new FdbConfig();
        // The FDB config is read back from NE 4 on each try until its aging time is 300.
        UserSteps.waitFor(() -> {
            Lookup.getDefault().lookup(IExtraBusinessHelper.class).read(ClientInfoFactory.create(0), business(4, 4, 11),
                    false, 11, null, "JC041E", fdbOnNe, null);
            return fdbOnNe.oldTime == 300;
        });
        SwingUtilities.invokeAndWait(() -> {
            fdb.dispose();
            dialog.dispose();
        });
    }

    /** NE frame popup "clear flash configuration" (page 1585 of NE 1): the clear chosen in the dialog is sent to the NE. */
    @Test
    public void flashClearChosenInTheDialogIsSentToTheNe() throws Exception {
        // The action sits on page 1585 of NE 1; its command dialog stays open after sending and is
        // disposed at the end.
        click(UserSteps.ne(1), UserSteps.ne(1), ClearFlashConfigAction.class);
        Window dialog = UserSteps.window(SendComboBoxCmdDialog.class);
        SwingUtilities.invokeLater(UserSteps.button(dialog, "OK")::doClick);
        answer(JOptionPane.class, UIManager.getString("OptionPane.okButtonText"));
        UserSteps.waitFor(() -> {
            NodeDataBean root = deviceRows(business(1, 1, 1585));
            // The first stored row's first child must hold 1 once the clear has reached the NE.
            return root.getChildCount() > 0 && Long.valueOf(1).equals(root.getChildAt(0).getChildAt(0).getValue());
        });
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /**
     * NE frame popup, system maintenance submenu "import file": the config file chosen on the FTP server is imported
     * into the NE by a one-time task, whose result the dialog reports.
     */
    @Test
    public void configFileChosenOnTheFtpServerIsImportedIntoTheNe() throws Exception {
        NEBean ne = UserSteps.ne(1);
        // A one-slot array lets the lambda run on the event thread hand the found item back to the
        // test thread.
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            // Only items nested in submenus are searched; if several carry the action, the last
            // one found is kept.
            for (Component c : NeFrameMenus.popup(ne, ne, NmWindowManager.getDefault().openNmFrame(1)
                    .getCurrentInnerWorkSpace()).getComponents()) {
                for (Component sub : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : new Component[0]) {
                    if (sub instanceof JMenuItem && ((JMenuItem) sub).getAction() instanceof GSWFTPDownloadFileAction) {
                        item[0] = (JMenuItem) sub;
                    }
                }
            }
        });
        SwingUtilities.invokeLater(item[0]::doClick);
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The import dialog is recognised as a window class declared inside the action
                // class.
                if (w.isShowing() && w.getClass().getEnclosingClass() == GSWFTPDownloadFileAction.class) {
                    return w;
                }
            }
            return null;
        });
        // the server's default import directory lists the NE's config files
        assertEquals("127.0.0.2_import.cfg", UserSteps.waitFor(() -> {
            java.util.List<JComboBox<?>> boxes = new java.util.ArrayList<JComboBox<?>>();
            combos(dialog, boxes);
            // The second combo box in depth-first order lists the files; the wait goes on while
            // nothing is selected in it.
            return boxes.get(1).getSelectedItem() == null ? null : String.valueOf(boxes.get(1).getSelectedItem());
        }));
        SwingUtilities.invokeLater(UserSteps.button(dialog, ResourceManager.getMessage(GSWFTPDownloadFileAction.class,
                "import"))::doClick);
        String done = ResourceManager.getMessage(GSWFTPDownloadFileAction.class, "success");
        UserSteps.waitFor(() -> {
            // The result area may be added late, so a missing text area counts as not done yet.
            JTextArea result = UserSteps.find(dialog, JTextArea.class);
            return result != null && done.equals(result.getText());
        });
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /**
     * Collects combo boxes depth-first, parent before children, so list positions follow the order
     * of the component tree.
     */
    private static void combos(Component c, java.util.List<JComboBox<?>> boxes) {
        if (c instanceof JComboBox) {
            boxes.add((JComboBox<?>) c);
        }
        for (Component child : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new Component[0]) {
            combos(child, boxes);
        }
    }

    /** Clicks the action in the network tree popup of the NE. */
    private static void fromNetworkTree(NEBean ne, Class<?> action) throws Exception {
        // Only top-level popup items are searched; the first whose action is of the given class is
        // clicked, queued so this invokeAndWait returns even if the action opens a modal dialog.
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                    SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                    return;
                }
            }
            // Thrown on the event thread, this failure reaches the test through invokeAndWait
            // wrapped in an InvocationTargetException.
            throw new AssertionError("no " + action.getSimpleName() + " in the network tree popup");
        });
    }

    /** Presses the button of that label in the showing dialog that holds a component of that kind. */
    private static void answer(Class<? extends Component> kind, String label) throws Exception {
        // Windows are checked in Window.getWindows order; the first showing one holding that kind
        // of component and a button with that label is used.
        AbstractButton button = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                AbstractButton b = w.isShowing() && UserSteps.find(w, kind) != null ? UserSteps.button(w, label) : null;
                if (b != null) {
                    return b;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /**
     * Disposes each showing dialog, option panes included; frames stay open.
     */
    private static void closeDialogs() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof java.awt.Dialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * Each cell is turned into text with String.valueOf, so an empty cell compares as "null"; a
     * table without rows gives false.
     */
    static boolean contains(JTable table, String text) {
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                if (text.equalsIgnoreCase(String.valueOf(table.getValueAt(row, col)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * NE frame popup "xDSL line spec profile" of the xDSL NE (page 5717 of NE 5): the profile dialog's Transmission mode
     * and G.993.2 profile lists offer their items; a profile added with one of each chosen and sent is on the NE.
     */
    @Test
    public void xdslLineSpecProfileDialogOffersTheModesAndProfiles() throws Exception {
        NEBean ne = UserSteps.ne(5);
        XdslLineSpecProfileComponent page = ExtraConfigJobsTest.addOnPage(ne, XdslLineSpecProfileAction.class,
                XdslLineSpecProfileComponent.class);
        Window profile = UserSteps.window(XdslLineSpecProfileDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(profile, JTextField.class).setText("line2");
            for (javax.swing.JLabel label : UserSteps.all(profile, javax.swing.JLabel.class)) {
                // Only the two labelled lists get a choice; every other label is skipped, and a
                // list whose items do not include the wanted text keeps its selection.
                String chosen = label.getText().startsWith("Transmission mode") ? "g9932AnnexBPots"
                        : label.getText().startsWith("G.993.2 profile") ? "3" : null;
                JComboBox<?> box = chosen == null ? null : (JComboBox<?>) label.getLabelFor();
                for (int i = 0; box != null && i < box.getItemCount(); i++) {
                    if (chosen.equals(String.valueOf(box.getItemAt(i)))) {
                        box.setSelectedIndex(i);
                    }
                }
            }
            UserSteps.button(profile, "OK").doClick();
        });
        ConfigPages.send(page);
        NodeDataBean sent = UserSteps.waitFor(() -> {
            for (NodeDataBean row : deviceRows(business(5, 5, 5717)).getNodes()) {
                if ("line2".equals(row.getChildAt(1).getValue())) {
                    return row;
                }
            }
            return null;
        });
        // Child 2 holds the stored transmission mode and child 18 the G.993.2 profile; for the
        // choices made here they must read 45 and 3.
        assertEquals("45, 3", sent.getChildAt(2).getValue() + ", " + sent.getChildAt(18).getValue());
    }
}
