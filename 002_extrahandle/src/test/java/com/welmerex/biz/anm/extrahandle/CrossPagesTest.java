/*
 * Drives configuration pages that read data from another family's pages, each opened from the
 * command tree of an NE's business window. The first `open` opens the NE frame's local business
 * tab. The second starts the command and polls until the selected tab is the named page and its
 * message box reports "succeeded" or "failed", clicking OK on any showing "Message" dialog along
 * the way. The tests then call `loads` to check the outcome and `names` to read a column's offered
 * choices.
 */
package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * Handler pages that read another family's page, opened from the start: each loads and offers that page's rows.
 */
public class CrossPagesTest extends AdminSession {

    /**
     * NE identifiers handed to `openNmFrame`.
     */
    private static final int OLT_A = 1;
    private static final int OLT_B = 2;
    private static final int MSAN = 5;
    private static final int OLT_F = 21;
    private static final int MDU_H = 23;

    /**
     * Opens the command of the NE's business window (later: a handle may ask first); the result dialogs of the sibling
     * pages its handle reads are answered.
     */
    private static GeneralConfigComponent open(int neId, String name) throws Exception {
        // The business tab is obtained inside `waitFor`, and the component it yields is passed to
        // the overload that runs the command.
        return open(UserSteps.waitFor(
                () -> (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(neId).openLocalBizTab()), name);
    }

    private static GeneralConfigComponent open(BizBaseTopComponent local, String name) throws Exception {
        // The command is queued with `invokeLater` rather than `invokeAndWait`, since a modal
        // dialog it shows would block the test thread, which is the thread that has to press OK
        // below.
        SwingUtilities.invokeLater(() -> UserSteps.openCommand(UserSteps.find(local, JTree.class), name));
        TabbedContainer tabs = local.getTabbedContainer();
        return UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Only a showing `JDialog` titled "Message" that has an OK button is answered; its
                // click is queued the same way, and a dialog still showing is clicked again on the
                // next poll.
                AbstractButton ok = w instanceof JDialog && w.isShowing() ? UserSteps.button(w, "OK") : null;
                if (ok != null && "Message".equals(((JDialog) w).getTitle())) {
                    SwingUtilities.invokeLater(ok::doClick);
                }
            }
            // The index is -1 while no tab is selected, so the tab and page stay null and the poll
            // goes on.
            int selected = tabs.getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : tabs.getModel().getTab(selected).getComponent();
            GeneralConfigComponent page = tab == null ? null : UserSteps.find(tab, GeneralConfigComponent.class);
            // A "failed" message also ends the wait, so `loads` can report the page's full
            // messages instead of the poll running on.
            return page != null && name.equalsIgnoreCase(tabs.getModel().getTab(selected).getText())
                    && (messages(page).contains("succeeded") || messages(page).contains("failed")) ? page : null;
        });
    }

    private static void loads(GeneralConfigComponent page) {
        // The page's message text is the assertion message; the check requires "] succeeded" (a
        // result following a bracketed name) and rejects any "failed" anywhere in the text.
        assertTrue(messages(page), messages(page).contains("] succeeded") && !messages(page).contains("failed"));
    }

    private static List<String> names(GeneralConfigComponent page, int table, int col) {
        List<String> names = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(table, col).getCellModel()).getItems()) {
            names.add(item instanceof SelectItem ? ((SelectItem) item).getName() : String.valueOf(item));
        }
        return names;
    }

    /** The QinQ profile pages read the GPON QinQ profiles, the QoS profile port mirroring, the uplink ports' templates the QoS templates. */
    @Test
    public void qinqAndQosPagesOfferTheProfilesOfTheirSiblingPages() throws Exception {
        loads(open(OLT_A, "PON QinQ Profiles"));
        loads(open(OLT_A, "ONU QinQ Profiles"));
        loads(open(OLT_B, "QoS Profile"));
        // A QoS template is added and sent before the uplink page opens, so the uplink page reads
        // the template that is already written.
        GeneralConfigComponent templates = open(OLT_A, "QoS Templates");
        SwingUtilities.invokeAndWait(UserSteps.button(templates, "Add")::doClick);
        sendAndReadBack(templates);
        GeneralConfigComponent uplink = open(OLT_A, "Uplink Port QoS Templates");
        loads(uplink);
        // The second table's first column must offer "qos".
        assertTrue(names(uplink, 1, 0).contains("qos"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(uplink, "Add").doClick();
            // Parent row 0 is selected before switching to table 1, so the second Add creates a
            // child row of that parent.
            uplink.getTable(0).setRowSelectionInterval(0, 0);
            uplink.setSelectTable(1);
            UserSteps.button(uplink, "Add").doClick();
            edit(uplink.getTable(1), 0, 0, "qos");
        });
        sendAndReadBack(uplink);
        // Reselecting parent row 0 after the read-back refills table 1 with that parent's
        // children, which the next line checks.
        SwingUtilities.invokeAndWait(() -> uplink.getTable(0).setRowSelectionInterval(0, 0));
        assertEquals("qos", String.valueOf(uplink.getTable(1).getValueAt(0, 0)));
    }

    /** ONU pages read the NE's profiles (DBA templates, CFM MDs and MAs), the VEIP and V5 status pages the flow rules and V5 pages. */
    @Test
    public void onuAndV5PagesLoadWithTheNesProfiles() throws Exception {
        // ONT 5001 is opened through the remote business tab, so the DBA page is the ONU's own
        // page.
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        GeneralConfigComponent dba = open(UserSteps.waitFor(() -> (BizBaseTopComponent) NmWindowManager.getDefault()
                .openNmFrame(OLT_A).openRemoteBizTab(onu)), "ONU DBA Profile Binding");
        loads(dba);
        assertTrue(names(dba, 0, 6).contains("de_dba_multi"));
        loads(open(OLT_A, "VEIP Data Service"));
        loads(open(OLT_B, "VEIP Data Service"));
        loads(open(OLT_B, "V5 Interface Status"));
        // An MA bound to MD "md-east" is written first; the ONU MIP page of ONT 21102 must then
        // offer it as a single choice, whose list prints as "[[MD:md-east][MA:ma]]".
        GeneralConfigComponent ma = open(OLT_F, "CFM MA");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(ma, "Add").doClick();
            edit(ma.getTable(0), 0, 1, "md-east");
        });
        sendAndReadBack(ma);
        OntBean dsl = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 21102);
        GeneralConfigComponent mip = open(UserSteps.waitFor(() -> (BizBaseTopComponent) NmWindowManager.getDefault()
                .openNmFrame(OLT_F).openRemoteBizTab(dsl)), "ONU MIP");
        loads(mip);
        assertEquals("[[MD:md-east][MA:ma]]", names(mip, 1, 1).toString());
    }

    /** The VEIP data service profiles offer the S-VLAN profiles. */
    @Test
    public void veipDataServiceProfilesOfferTheSvlanProfiles() throws Exception {
        GeneralConfigComponent page = open(OLT_A, "VEIP Data Service Profile");
        loads(page);
        assertTrue(names(page, 1, 8).contains("qinq-internet"));
    }

    /** MG ports read the MG interfaces, the MSAN's MGC registration the Megaco MGC's addresses, NGN users (Add) the V5 users. */
    @Test
    public void voicePagesReadTheirMgPages() throws Exception {
        loads(open(OLT_A, "MG Ports"));
        GeneralConfigComponent mgc = open(MSAN, "MGC Registration");
        loads(mgc);
        assertEquals(1, mgc.getTable(0).getRowCount());
        assertTrue(names(mgc, 0, 2).contains("0.0.0.0"));
        GeneralConfigComponent users = open(OLT_B, "NGN Uplink Users");
        loads(users);
        // Add must be enabled once the V5 users have been read.
        assertTrue(enabled(users, "Add"));
    }

    /** The port rate profile binding offers the rate profiles, voice port batch configuration the DSP profiles. */
    @Test
    public void dataPagesOfferTheProfilesTheyBind() throws Exception {
        GeneralConfigComponent rates = open(OLT_A, "Port Rate Profile Binding");
        loads(rates);
        assertTrue(names(rates, 0, 6).contains("default"));
        GeneralConfigComponent voice = open(OLT_B, "Voice Port Batch Configuration");
        loads(voice);
        assertTrue(names(voice, 0, 8).contains("default"));
    }

    /** Select Objects on MDU-H offers its boards' ports. */
    @Test
    public void selectObjectsOffersThePortsOfMduH() throws Exception {
        GeneralConfigComponent page = open(MDU_H, "Voice Port Offline Test");
        // Queued with `invokeLater` because the objects dialog may be modal and block an
        // `invokeAndWait` call.
        SwingUtilities.invokeLater(UserSteps.button(page, "Select Objects")::doClick);
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        UserSteps.waitFor(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            boolean port = false;
            // Expanding a row adds its children below it and raises `getRowCount`, so one pass
            // also visits the new rows; the poll repeats until a row is labelled "OPT 8".
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
                port |= tree.getPathForRow(r).getLastPathComponent().toString().equals("OPT 8");
            }
            return port;
        });
        // The dialog is disposed on the event thread, so later tests do not find it among the open
        // windows.
        SwingUtilities.invokeAndWait(objects::dispose);
    }
}
