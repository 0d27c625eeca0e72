/*
 * Checks the wording of the refusal shown when a tagged service on an ONU LAN port is added
 * without a CVLAN ID. The test opens the ONU's business window and the port service command on the
 * event thread. It then waits for the port tree to select the port and its second tab, and brings
 * the window to the front. Next it opens the Add dialog, sets the CVLAN fields and presses OK. The
 * order matters because each step searches components that the one before it brought up.
 */
package com.welmerex.biz.anm.onuport;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.dialogOf;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** What the ONU port service window says: its checks name the port and read as texts. */
public class OnuPortTextsTest extends AdminSession {

    /** Services tab of a LAN port, Add: a tagged service without its CVLAN ID is refused, the message naming the port. */
    @Test
    public void taggedServiceWithoutCvlanIsRefusedNamingThePort() throws Exception {
        // The ONU bean comes from the IDataModel registered in the default Lookup, keyed by client
        // info 0 and the number 5001; its NE id picks the frame to open.
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        // A one-element array lets the lambda run on the event thread hand the tab component back,
        // since a captured local must be effectively final.
        Component[] window = new Component[1];
        // invokeAndWait returns only after the lambda has run, so window[0] is set before any
        // later step reads it.
        SwingUtilities.invokeAndWait(() -> {
            OntBizCfgTopComponent business = (OntBizCfgTopComponent) NmWindowManager.getDefault()
                    .openNmFrame(onu.getNeId()).openRemoteBizTab(onu);
            UserSteps.openCommand(business.getCmdTree(), "ONU Port Service Configuration");
            TabbedContainer tabs = business.getTabbedContainer();
            // The command shows its page in the selected tab of the container, and that tab's
            // component is the root searched by every later find.
            window[0] = tabs.getModel().getTab(tabs.getSelectionModel().getSelectedIndex()).getComponent();
        });
        // The lambda returns false until the tree shows a row labelled user-0002, so this step
        // waits for the port list to load.
        waitFor(() -> {
            JTree ports = find(window[0], JTree.class);
            for (int row = 0; row < ports.getRowCount(); row++) {
                if ("user-0002".equals(ports.getPathForRow(row).getLastPathComponent().toString())) {
                    ports.setSelectionRow(row);
                    // Index 1 of the port pane's tabbed pane is the second tab, where the Add
                    // button is taken from.
                    find(window[0], JTabbedPane.class).setSelectedIndex(1);
                    return true;
                }
            }
            return false;
        });
        // the service dialog takes its data from the port service window of the active window
        Window w = SwingUtilities.getWindowAncestor(window[0]);
        // brought to the front until it is the active window (a request made while another window opens may be lost)
        waitFor(() -> {
            // The focus request is repeated only while another window is active, and the loop ends
            // once the port service window is the active one.
            if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() != w) {
                w.toFront();
                w.requestFocus();
            }
            return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() == w;
        });
        JDialog service = dialogOf(button(window[0], "Add"));
        SwingUtilities.invokeAndWait(() -> {
            // Controls are matched by their "name" client property, not by position; all edits run
            // on the event thread.
            for (JComboBox<?> box : UserSteps.all(service, JComboBox.class)) {
                if ("CVLAN mode".equals(box.getClientProperty("name"))) {
                    MiscUtils.setComboBoxSelectedValue(box, "1");
                }
            }
            for (JTextField field : UserSteps.all(service, JTextField.class)) {
                if ("CVLAN ID(&V)".equals(field.getClientProperty("name"))) {
                    field.setText("");
                }
            }
        });
        // Pressing OK on the edited service dialog raises a second dialog, and the message of its
        // JOptionPane is what gets checked.
        JDialog refused = dialogOf(button(service, "OK"));
        Object message = find(refused, JOptionPane.class).getMessage();
        // Both dialogs are disposed before the assert, so they close whether or not it passes.
        SwingUtilities.invokeAndWait(() -> {
            refused.dispose();
            service.dispose();
        });
        // The tree node was labelled user-0002, but the message names the same port as LAN 2.
        assertEquals("Port LAN 2:Tag mode needs a valid CVLAN ID.", message);
    }
}
