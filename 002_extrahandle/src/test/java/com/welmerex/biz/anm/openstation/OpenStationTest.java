/*
 * Drives the intelligent site-opening window from its main-menu entry and checks each outcome by
 * querying the IIntelligentOpenStationHelper service found through Lookup rather than by reading
 * the UI. Tests that need an existing template first add one to the server with template(), then
 * call open() and choose() to select its table row and get an enabled table-panel button. Buttons
 * that open dialogs are clicked with invokeLater, and the dialogs are then found by polling.
 * collect() gathers the showing text fields in component-tree order, and the create-dialog tests
 * pick fields by their position in that list.
 */
package com.welmerex.biz.anm.openstation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.openstation.actions.IntelligentOpenStationAction;
import com.welmerex.biz.anm.openstation.actions.ModifyTemplateAction;
import com.welmerex.biz.anm.openstation.util.OpenStationUtil;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.anm.expansiontool.OpenStationRecordBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.expansiontool.IIntelligentOpenStationHelper;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** Main menu Config > Intelligent site opening: templates are created from local scripts, modified, deleted and run on NEs. */
public class OpenStationTest extends AdminSession {

    @Test
    public void templateCreatedFromAScriptFileIsOnTheServer() throws Exception {
        // The temporary file is removed when the JVM exits; getBytes() with no argument encodes
        // the script in the platform default charset.
        File script = File.createTempFile("station", ".txt");
        script.deleteOnExit();
        Files.write(script.toPath(), ("!WOS system config file\nset manage_vlan 100\nset manage vlan name mgmt\n"
                + "set uplink slot 9\nadd vlan vlan_begin 100 vlan_end 100\n").getBytes());
        UserSteps.mainMenu("Config", ResourceManager.getMessage(IntelligentOpenStationAction.class, "IntelligentOpenStationAction"));
        OpenStationTopComponent window = UserSteps.opened(OpenStationTopComponent.class);
        // The button lookup is repeated by waitFor until it succeeds, because the window's
        // template panel may not be built yet when opened() returns.
        AbstractButton create = UserSteps.waitFor(() -> UserSteps.button(window,
                ResourceManager.getMessage(TemplateTablePanel.class, "createTemplate")));
        // invokeLater rather than invokeAndWait: the click opens the create dialog, and a modal
        // dialog would keep doClick from returning, which would hold the test thread.
        SwingUtilities.invokeLater(create::doClick);
        Window dialog = UserSteps.window(CreateTemplateDialog.class);
        // the script file is picked with the file chooser
        SwingUtilities.invokeLater(UserSteps.button(dialog, "...")::doClick);
        // The "..." button is also clicked with invokeLater, for the same reason; shown() then
        // gives the chooser once it is on screen.
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        // Setting the file and approving it on the event thread reproduces a user pick;
        // approveSelection closes the chooser and reports the chosen file to the dialog.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(script);
            chooser.approveSelection();
        });
        // The fields are collected only after the chooser has closed, so the list reflects the
        // dialog in its filled-in state.
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = new ArrayList<JTextField>();
            collect(dialog, fields);
            // name, comment, script file, FTP path; the FTP server
            fields.get(0).setText("site-a");
            fields.get(3).setText("/openstation");
            // Index 0 selects the first server in the combo box.
            UserSteps.find(dialog, JComboBox.class).setSelectedIndex(0);
            UserSteps.button(dialog, ResourceManager.getMessage(CreateTemplateDialog.class, "btn.ok")).doClick();
        });
        // queryAllTemplate fills lists supplied by the caller: the first receives the templates
        // and the second the run records, which this check ignores. The query is polled until a
        // template named site-a appears.
        assertTrue(UserSteps.waitFor(() -> {
            List<OpenStationTemplateBean> templates = new ArrayList<OpenStationTemplateBean>();
            Lookup.getDefault().lookup(IIntelligentOpenStationHelper.class).queryAllTemplate(ClientInfoFactory.create(0),
                    templates, new ArrayList<>());
            return templates.stream().anyMatch(t -> "site-a".equals(t.getTemplateName()));
        }));
    }

    /** Create template: with Default path unchecked, choosing another server checks it again and locks the path. */
    @Test
    public void pathIsLockedAgainOnceAnotherServerIsChosen() throws Exception {
        OpenStationTopComponent window = open();
        AbstractButton create = UserSteps.waitFor(() -> UserSteps.button(window,
                ResourceManager.getMessage(TemplateTablePanel.class, "createTemplate")));
        SwingUtilities.invokeLater(create::doClick);
        Window dialog = UserSteps.window(CreateTemplateDialog.class);
        // The lambda can only assign to effectively final locals, so a two-slot array carries both
        // readings out of the event thread. The assertion then runs on the test thread.
        boolean[] locked = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = new ArrayList<JTextField>();
            collect(dialog, fields);
            JComboBox<?> servers = UserSteps.find(dialog, JComboBox.class);
            JCheckBox byDefault = (JCheckBox) UserSteps.button(dialog,
                    ResourceManager.getMessage(CreateTemplateDialog.class, "defaultPath"));
            // Server 0 is selected first so that selecting index 1 afterwards is a real change of
            // server and fires the combo box's listeners.
            servers.setSelectedIndex(0);
            // the path typed by hand, then the other server (FTP, TFTP)
            byDefault.doClick();
            servers.setSelectedIndex(1);
            // Slot 0 checks that the Default path box has been re-checked. Slot 1 checks that the
            // path field, the fourth collected field, has been disabled again.
            locked[0] = byDefault.isSelected();
            locked[1] = !fields.get(3).isEnabled();
            // Cancel closes the dialog without creating a template, so no window is left open for
            // the following tests.
            UserSteps.button(dialog, ResourceManager.getMessage(CreateTemplateDialog.class, "btn.cancel")).doClick();
        });
        assertArrayEquals(new boolean[] {true, true}, locked);
    }

    /** A template applied to a chosen NE of its type is run on that NE. */
    @Test
    public void templateAppliedToAnNeIsRunOnIt() throws Exception {
        IIntelligentOpenStationHelper server = Lookup.getDefault().lookup(IIntelligentOpenStationHelper.class);
        // Adds template site-b to the server before the window opens, so the table lists it; its
        // template id is compared with the run record below.
        OpenStationTemplateBean template = template("site-b");
        OpenStationTopComponent window = open();
        AbstractButton apply = choose(window, "site-b", "openStation");
        SwingUtilities.invokeLater(apply::doClick);
        // the NE choice: a dialog with the NE tree
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && UserSteps.find(w, CheckBoxTree.class) != null) {
                    return w;
                }
            }
            return null;
        });
        CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
        SwingUtilities.invokeAndWait(() -> {
            // getRowCount counts only visible tree rows, so NE 1 is found only if its node is in
            // an expanded part of the tree.
            for (int row = 0; row < tree.getRowCount(); row++) {
                Object bean = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == 1) {
                    // Adding the path to the check-box selection model marks NE 1 as checked, just
                    // as a user's click would.
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                }
            }
        });
        // Gives the confirmation dialog reached from the choice dialog's ok button; its OK button
        // is clicked next to confirm the run.
        JDialog confirm = UserSteps.dialogOf(UserSteps.button(dialog, CommonBundle.getString("ok")));
        SwingUtilities.invokeAndWait(UserSteps.button(confirm, "OK")::doClick);
        // The run is accepted once a record pairs NE 1 with this template and carries the
        // operation type and result values this test expects.
        assertTrue(UserSteps.waitFor(() -> {
            List<OpenStationRecordBean> records = new ArrayList<OpenStationRecordBean>();
            server.queryAllTemplate(ClientInfoFactory.create(0), new ArrayList<OpenStationTemplateBean>(), records);
            return records.stream().anyMatch(r -> r.getNeId() == 1 && r.getTemplateId() == template.getTemplateId()
                    && r.getOperationType() == 1 && r.getOperationResult() == 3);
        }));
    }

    /** A template modified in its dialog: a new script file is uploaded again with a new comment. */
    @Test
    public void templateUploadedAgainHasTheNewScriptAndComment() throws Exception {
        File script = File.createTempFile("station", ".txt");
        script.deleteOnExit();
        // the script of NE 1's type: management VLAN and its address, host name, an Ethernet port, a port VLAN
        byte[] content = ("!WOS system config file\nmanage-vlan 200\nmanage-vlan ip 10.0.0.1/24\nhostname site-c\n"
                + "interface eth 1/9/1\nport type auto\nauto-neg enable\nport vlan 200 to 200\n").getBytes();
        Files.write(script.toPath(), content);
        // The template is added to the server with the content "hostname a\n", so the byte
        // comparison at the end can only pass if the new upload replaced it.
        OpenStationTemplateBean template = template("site-c");
        OpenStationTopComponent window = open();
        SwingUtilities.invokeLater(choose(window, "site-c", "uploadAgain")::doClick);
        // The modify dialog is recognised by its own uploadAgain button, because the window's
        // table panel uses the same label.
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && UserSteps.button(w, ResourceManager.getMessage(
                        ModifyTemplateAction.class, "uploadAgain")) != null) {
                    return w;
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, "...")::doClick);
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(script);
            chooser.approveSelection();
        });
        AbstractButton upload = UserSteps.button(dialog, ResourceManager.getMessage(ModifyTemplateAction.class, "uploadAgain"));
        // The upload button becomes enabled only after a file has been chosen, so the test waits
        // for that before clicking it.
        UserSteps.waitFor(upload::isEnabled);
        SwingUtilities.invokeAndWait(() -> {
            // The first text field that find returns in this dialog is taken as the comment field.
            UserSteps.find(dialog, JTextField.class).setText("second");
            upload.doClick();
        });
        IIntelligentOpenStationHelper server = Lookup.getDefault().lookup(IIntelligentOpenStationHelper.class);
        assertTrue(UserSteps.waitFor(() -> {
            List<OpenStationTemplateBean> templates = new ArrayList<OpenStationTemplateBean>();
            server.queryAllTemplate(ClientInfoFactory.create(0), templates, new ArrayList<>());
            return templates.stream().anyMatch(t -> "site-c".equals(t.getTemplateName()) && "second".equals(t.getComment()));
        }));
        // downLoadTemplate returns the stored script through this Ice holder's value field.
        Ice.ByteSeqHolder stored = new Ice.ByteSeqHolder();
        server.downLoadTemplate(ClientInfoFactory.create(0), template.getTemplateId(), stored);
        // The downloaded bytes must equal the new script, not the content given when the template
        // was added.
        assertArrayEquals(content, stored.value);
    }

    /** A script whose last line opens an Ethernet port is refused in the upload dialog for its missing port settings. */
    @Test
    public void scriptEndingOnAPortLineIsRefusedForItsPortSettings() throws Exception {
        File script = File.createTempFile("station", ".txt");
        script.deleteOnExit();
        // Unlike the script uploaded in the previous test, the last line is an "interface eth"
        // line with no port settings after it.
        Files.write(script.toPath(), ("!WOS system config file\nmanage-vlan 200\nmanage-vlan ip 10.0.0.1/24\nhostname site-e\n"
                + "port vlan 200 to 200\ninterface eth 1/9/1\n").getBytes());
        template("site-e");
        OpenStationTopComponent window = open();
        SwingUtilities.invokeLater(choose(window, "site-e", "uploadAgain")::doClick);
        AbstractButton upload = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                AbstractButton b = w instanceof JDialog && w.isShowing() ? UserSteps.button(w, ResourceManager.getMessage(
                        ModifyTemplateAction.class, "uploadAgain")) : null;
                if (b != null) {
                    return b;
                }
            }
            return null;
        });
        Window dialog = SwingUtilities.getWindowAncestor(upload);
        SwingUtilities.invokeLater(UserSteps.button(dialog, "...")::doClick);
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(script);
            chooser.approveSelection();
        });
        UserSteps.waitFor(upload::isEnabled);
        // The click is posted with invokeLater so the test thread does not wait on the upload
        // handler; the refusal is read from the dialog afterwards.
        SwingUtilities.invokeLater(upload::doClick);
        String refused = ResourceManager.getMessage(OpenStationUtil.class, "fileLackPortProperty");
        // Passes once the dialog's text pane contains the fileLackPortProperty message from the
        // OpenStationUtil bundle.
        assertTrue(UserSteps.waitFor(() -> UserSteps.find(dialog, JTextPane.class).getText().contains(refused)));
    }

    /** A template deleted from the table, once confirmed, is no longer on the server. */
    @Test
    public void templateDeletedOnceConfirmedIsGoneFromTheServer() throws Exception {
        template("site-d");
        OpenStationTopComponent window = open();
        AbstractButton delete = choose(window, "site-d", "delete");
        JDialog confirm = UserSteps.dialogOf(delete);
        SwingUtilities.invokeAndWait(UserSteps.button(confirm, "OK")::doClick);
        // The query is polled until no template is named site-d.
        assertTrue(UserSteps.waitFor(() -> {
            List<OpenStationTemplateBean> templates = new ArrayList<OpenStationTemplateBean>();
            Lookup.getDefault().lookup(IIntelligentOpenStationHelper.class).queryAllTemplate(ClientInfoFactory.create(0),
                    templates, new ArrayList<>());
            return templates.stream().noneMatch(t -> "site-d".equals(t.getTemplateName()));
        }));
    }

    /** A template of NE 1's type on the server. */
    private static OpenStationTemplateBean template(String name) throws Exception {
        // The new template has the given name, the NE type of NE 1 and a one-line script, and is
        // added to the server directly without going through the UI.
        OpenStationTemplateBean template = new OpenStationTemplateBean();
        template.setTemplateName(name);
        template.setNeType(UserSteps.ne(1).getNeType());
        Lookup.getDefault().lookup(IIntelligentOpenStationHelper.class).addTemplate(ClientInfoFactory.create(0), template,
                "hostname a\n".getBytes());
        return template;
    }

    private static OpenStationTopComponent open() throws Exception {
        UserSteps.mainMenu("Config", ResourceManager.getMessage(IntelligentOpenStationAction.class, "IntelligentOpenStationAction"));
        return UserSteps.opened(OpenStationTopComponent.class);
    }

    /** Selects the template's row in the window's table; gives the table panel's button of that key once enabled. */
    private static AbstractButton choose(OpenStationTopComponent window, String name, String button) throws Exception {
        // Polls until the table exists and has a row whose column 1 or column 0 shows the name,
        // then selects that row so the table panel can enable its buttons.
        UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(window, JTable.class);
            for (int row = 0; t != null && row < t.getRowCount(); row++) {
                if (name.equals(String.valueOf(t.getValueAt(row, 1))) || name.equals(String.valueOf(t.getValueAt(row, 0)))) {
                    t.setRowSelectionInterval(row, row);
                    return t;
                }
            }
            return null;
        });
        // Polls for the button with the given bundle key until it exists and is enabled, which
        // happens after the row selection.
        return UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(window, ResourceManager.getMessage(TemplateTablePanel.class, button));
            return b != null && b.isEnabled() ? b : null;
        });
    }

    /**
     * Depth-first, pre-order walk over the component tree. Only showing text fields are added, and
     * components that are not containers contribute no children.
     */
    private static void collect(java.awt.Component c, List<JTextField> fields) {
        if (c instanceof JTextField && c.isShowing()) {
            fields.add((JTextField) c);
        }
        for (java.awt.Component k : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents()
                : new java.awt.Component[0]) {
            collect(k, fields);
        }
    }
}
