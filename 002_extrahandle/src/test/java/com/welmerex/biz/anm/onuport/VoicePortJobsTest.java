/*
 * Checks that the SVLAN ID field of an ONU voice port accepts any VLAN ID once an NGN user named
 * by a phone number is chosen. First, one user row is added on the NE's NGN page and sent to the
 * device. The send must be confirmed before the ONU's port service window opens, so that the
 * window offers the new user. Then the first voice port is selected, the user is picked in its
 * SearchComboBox, and the input verifier of the SVLAN ID field is run directly on 2000.
 */
package com.welmerex.biz.anm.onuport;

import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.extraconfig.voicecfg.NgnUplinkUserDataAction;
import com.welmerex.biz.anm.onuport.nodes.ONURootNode;
import com.welmerex.component.dropdowntree.SearchComboBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** A voice port of an ONU in its port service window: the NGN user it takes and that user's SVLAN range. */
public class VoicePortJobsTest extends AdminSession {

    /**
     * NE frame popup "NGN uplink user data" of OLT-A: a user whose end user name is a phone number with its area
     * code (0275-1001) and whose service has no VLAN range; chosen on the first voice port of ONU-A1, the SVLAN ID
     * field takes any VLAN ID (2000), the phone number read as no range.
     */
    @Test
    public void svlanOfAVoiceUserNamedByAPhoneNumberIsNotLimitedByTheNumber() throws Exception {
        // The page for the NGN action class is opened from the NE frame and cast to
        // DefaultBizComponent for its table and message box.
        DefaultBizComponent page = (DefaultBizComponent) UserSteps.neFrameTab(UserSteps.ne(1), NgnUplinkUserDataAction.class);
        AbstractButton add = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(page, "Add");
            // The rows dialog fills table 0, so Add is used only once that table exists as well as
            // the button being enabled.
            return b != null && b.isEnabled() && page.getTable(0) != null ? b : null;
        });
        JDialog rows = UserSteps.dialogOf(add);
        SwingUtilities.invokeAndWait(() -> {
            // Setting the spinner to 1 asks the dialog for a single new row.
            UserSteps.find(rows, JSpinner.class).setValue(1);
            UserSteps.button(rows, UIManager.getString("OptionPane.okButtonText")).doClick();
        });
        // The wait ends only when the table holds exactly one row, so the table is expected to
        // start empty.
        JTable users = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 1 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> {
            // Cells are written through the model rather than the cell editors; the phone number
            // goes in column 8.
            users.getModel().setValueAt("voip", 0, 0);
            users.getModel().setValueAt(1L, 0, 1);
            users.getModel().setValueAt("0275-1001", 0, 8);
        });
        // the question before the write, then the page's tip about NGN users
        JDialog asked = UserSteps.dialogOf(UserSteps.button(page, "Send to Device"));
        // The send dialog may offer Yes or only OK, and whichever is found is pressed to reach the
        // tip dialog.
        AbstractButton yes = UserSteps.button(asked, UIManager.getString("OptionPane.yesButtonText"));
        JDialog tip = UserSteps.dialogOf(yes != null ? yes : UserSteps.button(asked, UIManager.getString("OptionPane.okButtonText")));
        SwingUtilities.invokeAndWait(UserSteps.button(tip, UIManager.getString("OptionPane.okButtonText"))::doClick);
        String done = ResourceManager.getMessage(DefaultBizOperactionBuilder.class, "executeSuccess");
        // The send counts as done once the localized executeSuccess text appears in the page's
        // message box.
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains(done));

        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        OntBizCfgTopComponent[] business = new OntBizCfgTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            business[0] = (OntBizCfgTopComponent) NmWindowManager.getDefault().openNmFrame(onu.getNeId()).openRemoteBizTab(onu);
            UserSteps.openCommand(business[0].getCmdTree(), "ONU Port Service Configuration");
        });
        TabbedContainer tabs = business[0].getTabbedContainer();
        ONUPortBizTopComponent window = UserSteps.waitFor(() -> {
            Component tab = tabs.getModel().getTab(tabs.getSelectionModel().getSelectedIndex()).getComponent();
            // More than one tree row means the ONU's ports have loaded below the root.
            return tab instanceof ONUPortBizTopComponent && UserSteps.find(tab, JTree.class).getRowCount() > 1
                    ? (ONUPortBizTopComponent) tab : null;
        });
        // The voice root label comes from the ONURootNode resource bundle, so the match follows
        // the localized text.
        String voice = ResourceManager.getMessage(ONURootNode.class, "node.voiceRoot");
        SearchComboBox userIndexes = UserSteps.waitFor(() -> {
            JTree tree = UserSteps.find(window, JTree.class);
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (voice.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                    // the first voice port
                    tree.expandRow(row);
                    // After expanding, the first child sits right below: a voice node on row 4
                    // puts the first voice port on row 5.
                    tree.setSelectionRow(row + 1);
                }
            }
            SearchComboBox box = UserSteps.find(window, SearchComboBox.class);
            return box != null && box.isShowing() && box.getItemCount() > 1 ? box : null;
        });
        JTextField svlan = UserSteps.waitFor(() -> {
            for (int i = 0; i < userIndexes.getItemCount(); i++) {
                // Item names join the user index and end user name, so index 1 with 0275-1001
                // gives "1[0275-1001]"; the selection is repeated on each poll until the field
                // shows.
                if ("1[0275-1001]".equals(userIndexes.getItemAt(i).name)) {
                    userIndexes.setSelectedIndex(i);
                }
            }
            for (JLabel label : UserSteps.all(window, JLabel.class)) {
                // The SVLAN field is reached through its label's labelFor link, and only while the
                // label is showing.
                if ("SVLAN ID".equals(label.getText()) && label.isShowing()) {
                    return (JTextField) label.getLabelFor();
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> svlan.setText("2000"));
        boolean[] taken = new boolean[1];
        // The verifier runs on the event thread and its answer comes back through the array; true
        // means 2000 is accepted.
        SwingUtilities.invokeAndWait(() -> taken[0] = svlan.getInputVerifier().verify(svlan));
        assertTrue(taken[0]);
    }
}
