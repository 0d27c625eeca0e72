/*
 * Drives the ONU test windows of NE 1 through the Swing screens and checks what the screens show
 * or what reached the device. openFrame looks up the NE and its first ONU and opens the NE frame
 * once for the class, storing the frame's workspace in a static field. Each test calls open to
 * click one ONU popup item and get the tab it opens, fills the tab's parameter row on the event
 * thread, presses a button, and polls with UserSteps.waitFor. Two tests read the device
 * configuration back through IBusinessHelper; closeFrame disposes the frame after all tests.
 */
package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.onu.actions.OntTracertTestAction;
import com.welmerex.biz.anm.onu.dhcp.WanPortSimulationTestAction;
import com.welmerex.biz.anm.onu.dhcp.WanPortSimulationTestComponent;
import com.welmerex.biz.anm.onu.ftp.ONUConfigAndLogFileAction;
import com.welmerex.biz.anm.onu.ftp.ONUConfigAndLogFileComponent;
import com.welmerex.biz.anm.onu.ftp.ViewFileDialog;
import com.welmerex.biz.anm.onu.pppoe.PPPoESimulationTestAction;
import com.welmerex.biz.anm.onu.pppoe.PPPoESimulationTestComponent;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Tests run on an ONU from its node's popup in the network tree: tracert, DHCP and PPPoE simulation, its files on an
 * FTP server.
 */
public class OnuTestJobsTest extends AdminSession {

    /**
     * Object id of the NE whose frame every test works in; openFrame and closeFrame both key the
     * frame manager by it.
     */
    private static final int NE_ID = 1;

    private static NEBean ne;

    /**
     * The first element of the array getONTByNe returns for NE_ID, so that NE must have at least
     * one ONU or openFrame throws before any test runs.
     */
    private static OntBean onu;

    /**
     * Workspace of the NE frame; open reads its selected tab, so each popup action must show its
     * window as the selected tab here.
     */
    private static TabbedContainer workSpace;

    /**
     * Showing the frame and reading its workspace run in one invokeAndWait, so the Swing calls
     * stay on the event thread and workSpace is set before the first test.
     */
    @BeforeClass
    public static void openFrame() throws Exception {
        ne = UserSteps.ne(NE_ID);
        onu = Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), NE_ID)[0];
        SwingUtilities.invokeAndWait(() -> {
            NmWindowManager.getDefault().openNmFrame(NE_ID).setVisible(true);
            workSpace = NmWindowManager.getDefault().openNmFrame(NE_ID).getCurrentInnerWorkSpace();
        });
    }

    @AfterClass
    public static void closeFrame() throws Exception {
        // Runs once after all tests of the class, disposing the frame on the event thread.
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(NE_ID).dispose());
    }

    /**
     * ONU popup, "Tracert test" of ONU-A1 to OLT-B's address (at most 5 hops): the route goes through the ONU's OLT
     * (OLT-A) to OLT-B, and the test ends with those hops listed; to an address no one answers, the hops time out.
     */
    @Test
    public void tracertFromTheOnuListsTheHopsToItsTarget() throws Exception {
        // Button caption and address prefix come from the tracert top component's bundle, the same
        // strings the tab and its messages use.
        GeneralConfigComponent test = open(OntTracertTestAction.class, GeneralConfigComponent.class);
        Class<?> window = com.welmerex.biz.anm.onu.OntTracertTestTopComponent.class;
        String start = NbBundle.getMessage(window, "starTracert");
        String address = NbBundle.getMessage(window, "ipAddress");
        // Waits for the first read to end: start exists and is enabled, the message box reports
        // success and the page has its single parameter row, so the edits below have a row to go
        // to.
        UserSteps.waitFor(() -> UserSteps.button(test, start) != null && UserSteps.button(test, start).isEnabled()
                && test.getMessageBox().getTextPane().getText().contains("succeeded")
                && test.getPageData().getTableData(0).getRowCount() == 1);
        // Column 0 takes the hop limit as a Long and column 4 the target in the "IPv4;address"
        // form the page stores; edits and click are made on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            test.getPageData().getTableData(0).getNodeData(0, 0).setValue(5L);
            test.getPageData().getTableData(0).getNodeData(0, 4).setValue("IPv4;127.0.0.3");
            UserSteps.button(test, start).doClick();
        });
        // The lambda returns the message text only once the run has ended, start being enabled
        // again, and the target's line is shown; a null keeps waitFor polling.
        String shown = UserSteps.waitFor(() -> UserSteps.button(test, start).isEnabled()
                && test.getMessageBox().getTextPane().getText().contains(address + "127.0.0.3")
                ? test.getMessageBox().getTextPane().getText() : null);
        assertTrue(shown, shown.indexOf(address + "127.0.0.2") < shown.indexOf(address + "127.0.0.3")
                && shown.indexOf(address + "127.0.0.2") >= 0);
        SwingUtilities.invokeAndWait(() -> {
            // Clearing the message box makes the next wait and the count below see only the second
            // run's lines.
            test.getMessageBox().clearAll();
            test.getPageData().getTableData(0).getNodeData(0, 4).setValue("IPv4;10.1.2.3");
            UserSteps.button(test, start).doClick();
        });
        shown = UserSteps.waitFor(() -> UserSteps.button(test, start).isEnabled()
                && test.getMessageBox().getTextPane().getText().contains(address + "*")
                ? test.getMessageBox().getTextPane().getText() : null);
        // Pattern.quote is needed because "*" is a regex metacharacter; limit -1 keeps trailing
        // empty pieces, so 5 pieces means exactly 4 occurrences of the timeout marker, even when
        // the last one ends the text.
        assertTrue(shown, shown.split(java.util.regex.Pattern.quote(address + "*"), -1).length == 5);
    }

    /** ONU popup, "WAN port DHCP simulation test", Start: the test's parameters are on the device. */
    @Test
    public void dhcpSimulationStartedIsOnTheDevice() throws Exception {
        // The start caption comes from the shared GeneralConfigComponent bundle rather than the
        // DHCP component's own.
        WanPortSimulationTestComponent test = open(WanPortSimulationTestAction.class, WanPortSimulationTestComponent.class);
        String start = ResourceManager.getMessage(GeneralConfigComponent.class, "startTest");
        UserSteps.waitFor(() -> test.getMessageBox().getTextPane().getText().contains("succeeded")
                && test.getPageData().getTableData(0).getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> {
            // Column 3 of the parameter row takes the WAN connection name; the same value is
            // checked on the device afterwards.
            test.getPageData().getTableData(0).getNodeData(0, 3).setValue("1_INTERNET_R_VID_100");
            UserSteps.button(test, start).doClick();
        });
        // Read from the component's bundle so the wait matches the text shown in whatever locale
        // the session uses.
        String success = NbBundle.getMessage(WanPortSimulationTestComponent.class, "startSimulationTestSuccess");
        UserSteps.waitFor(() -> test.getMessageBox().getTextPane().getText().contains(success));
        // The tab's business bean selects what to read; the fresh PageDataBean is filled from the
        // device, not from the screen, so the assertion checks what was applied.
        BusinessBean business = test.getDataBox().getBusiness();
        PageDataBean onDevice = new PageDataBean();
        Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0), business,
                onDevice, false, new ConfigErrorMessage());
        TableDataBean row = onDevice.getTableData(0);
        assertTrue("1_INTERNET_R_VID_100".equals(row.getNodeData(0, 3).getValue()));
    }

    /**
     * ONU popup, "PPPoE simulation test" of ONU-A1's port 1, Start with a dial-up account: the test with that account
     * is on the device; on VLAN 1, which no service of the port carries, the dial fails (no server); Stop
     * ends it, and started again on the port's service VLAN 10 it passes with an address of that service's server
     * (SVLAN 100: 10.0.100.0/24), its session ID shown as a number.
     */
    @Test
    public void pppoeSimulationAnswersFromTheTestsVlanAndAccount() throws Exception {
        PPPoESimulationTestComponent test = open(PPPoESimulationTestAction.class, PPPoESimulationTestComponent.class);
        String start = ResourceManager.getMessage(GeneralConfigComponent.class, "startTest");
        String stop = ResourceManager.getMessage(GeneralConfigComponent.class, "stopTest");
        // Same load wait as the other tabs: success reported and one parameter row present before
        // editing.
        UserSteps.waitFor(() -> test.getMessageBox().getTextPane().getText().contains("succeeded")
                && test.getPageData().getTableData(0).getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> {
            // Columns 5 and 6 hold the dial-up account's user name and password.
            test.getPageData().getTableData(0).getNodeData(0, 5).setValue("dialer01");
            test.getPageData().getTableData(0).getNodeData(0, 6).setValue("secret01");
            UserSteps.button(test, start).doClick();
        });
        // accepted: the result poll runs, until the results are in or the stop button ends it
        UserSteps.waitFor(() -> UserSteps.button(test, stop).isEnabled() && !UserSteps.button(test, start).isEnabled());
        // Read while the test is still running, the device's row must carry the account's user
        // name in column 5.
        PageDataBean onDevice = new PageDataBean();
        Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                test.getDataBox().getBusiness(), onDevice, false, new ConfigErrorMessage());
        assertTrue("dialer01".equals(onDevice.getTableData(0).getNodeData(0, 5).getValue()));
        // The results table is created after the test starts, so it is polled for; it is
        // recognised by model column 6 being named Conclusion.
        JTable results = UserSteps.waitFor(() -> {
            for (JTable table : UserSteps.all(test, JTable.class)) {
                if (table.getColumnCount() > 6 && "Conclusion".equals(table.getModel().getColumnName(6))) {
                    return table;
                }
            }
            return null;
        });
        // failed: the screen shows a failure with its abnormal code 21
        UserSteps.waitFor(() -> results.getRowCount() == 1 && Long.valueOf(1).equals(results.getModel().getValueAt(0, 6))
                && Integer.valueOf(21).equals(results.getModel().getValueAt(0, 9)));
        // Stop ends the first run before the restart; the next wait sees start enabled and stop
        // disabled once it has ended.
        SwingUtilities.invokeAndWait(() -> UserSteps.button(test, stop).doClick());
        UserSteps.waitFor(() -> UserSteps.button(test, start).isEnabled() && !UserSteps.button(test, stop).isEnabled());
        // The error label is the WEST component of the BorderLayout of the start button's parent;
        // both casts depend on that layout, and empty text means stopping reported no error.
        JLabel error = (JLabel) ((BorderLayout) UserSteps.button(test, start).getParent().getLayout())
                .getLayoutComponent(BorderLayout.WEST);
        assertTrue(error.getText(), error.getText().isEmpty());
        SwingUtilities.invokeAndWait(() -> {
            // Column 4 is the test VLAN, set as a Long; the account from the first run stays in
            // the row.
            test.getPageData().getTableData(0).getNodeData(0, 4).setValue(10L);
            UserSteps.button(test, start).doClick();
        });
        // Passing shows as conclusion 2 in column 6, an address beginning with 10.0.100. in column
        // 5 and the VLAN 10 echoed in column 14.
        UserSteps.waitFor(() -> results.getRowCount() == 1 && Long.valueOf(2).equals(results.getModel().getValueAt(0, 6))
                && String.valueOf(results.getModel().getValueAt(0, 5)).startsWith("IPv4;10.0.100.")
                && Long.valueOf(10).equals(results.getModel().getValueAt(0, 14)));
        // The column is found by header identifier through the column model, so this check follows
        // the Session ID column wherever the view shows it.
        assertTrue(results.getValueAt(0, results.getColumnModel().getColumnIndex("Session ID")) instanceof Number);
    }

    /** ONU popup, "ONU configuration and log files", View FTP on a file of the FTP server: the file is shown. */
    @Test
    public void fileOfTheFtpServerIsShown() throws Exception {
        ONUConfigAndLogFileComponent files = open(ONUConfigAndLogFileAction.class, ONUConfigAndLogFileComponent.class);
        // Caption of the View FTP button, taken from the builder's bundle.
        String view = NbBundle.getMessage(com.welmerex.biz.anm.onu.ftp.ONUConfigAndLogFileBuilder.class, "viewFtp");
        // loaded once its operations are enabled again: the first load, ending later, replaced the row edited
        UserSteps.waitFor(() -> files.getPageData() != null && files.getPageData().getTableData(0).getRowCount() == 1
                && UserSteps.button(files, view).isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            // Edits go straight into the data box's page data on the event thread: column 6 the
            // server address, 7 and 8 the account, 9 the file's path on the server.
            TableDataBean table = files.getDataBox().getPageData().getTableData(0);
            table.getNodeData(0, 6).setValue("IPv4;127.0.0.1");
            table.getNodeData(0, 7).setValue("ftpuser");
            table.getNodeData(0, 8).setValue("ftpuser");
            table.getNodeData(0, 9).setValue("/compare_cofig_file/127.0.0.2_0101.cfg");
        });
        // The click opens the dialog; UserSteps.window waits for the ViewFileDialog to appear.
        SwingUtilities.invokeAndWait(() -> UserSteps.button(files, view).doClick());
        ViewFileDialog shown = UserSteps.window(ViewFileDialog.class);
        // Polls the dialog's text components until one shows the file's hostname line, since the
        // content can arrive after the dialog is shown.
        String text = UserSteps.waitFor(() -> {
            for (JTextComponent t : UserSteps.all(shown, JTextComponent.class)) {
                if (t.getText().contains("hostname OLT-A")) {
                    return t.getText();
                }
            }
            return null;
        });
        // Disposed before the assertion, so a failing check still leaves no dialog open for later
        // tests.
        SwingUtilities.invokeAndWait(shown::dispose);
        assertTrue(text, text.contains("vlan 100"));
    }

    /**
     * ONU popup, "ONU configuration and log files": the log sent to be uploaded to the FTP server is there under the
     * name typed, and View FTP shows it (ONU-A1's authorisation on OLT-A).
     */
    @Test
    public void logUploadedToTheFtpServerIsShown() throws Exception {
        ONUConfigAndLogFileComponent files = open(ONUConfigAndLogFileAction.class, ONUConfigAndLogFileComponent.class);
        String view = NbBundle.getMessage(com.welmerex.biz.anm.onu.ftp.ONUConfigAndLogFileBuilder.class, "viewFtp");
        UserSteps.waitFor(() -> files.getPageData() != null && files.getPageData().getTableData(0).getRowCount() == 1
                && UserSteps.button(files, view).isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            TableDataBean table = files.getDataBox().getPageData().getTableData(0);
            // Column 5 gets the Long 2 and columns 6 to 9 the server, account and the name to
            // upload under; clearing the messages makes the "succeeded" wait match only this send.
            table.getNodeData(0, 5).setValue(2L);
            table.getNodeData(0, 6).setValue("IPv4;127.0.0.1");
            table.getNodeData(0, 7).setValue("ftpuser");
            table.getNodeData(0, 8).setValue("ftpuser");
            table.getNodeData(0, 9).setValue("a1-log.txt");
            files.getMessageBox().clearAll();
        });
        // ConfigPages.send applies the page; View is pressed only after its messages report
        // success, so the upload has finished.
        ConfigPages.send(files);
        UserSteps.waitFor(() -> ConfigPages.messages(files).contains("succeeded"));
        SwingUtilities.invokeAndWait(() -> UserSteps.button(files, view).doClick());
        ViewFileDialog shown = UserSteps.window(ViewFileDialog.class);
        // Takes the first non-empty text component of the dialog, polling until the file's content
        // has loaded.
        String text = UserSteps.waitFor(() -> {
            for (JTextComponent t : UserSteps.all(shown, JTextComponent.class)) {
                if (!t.getText().isEmpty()) {
                    return t.getText();
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(shown::dispose);
        assertTrue(text, text.contains("ONU-A1 (SNA000000001) authorised on OLT-A slot 3 PON 1 ONU 1"));
    }

    /** Clicks the ONU popup's item of the action and waits for the tab it opens in the NE frame. */
    private static <T extends Component> T open(Class<?> action, Class<T> kind) throws Exception {
        // Every popup item whose action is an instance of the given class is clicked; if none
        // matches, no tab of that kind appears for the wait below.
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : UserSteps.objectPopup(onu, ne, workSpace).getComponents()) {
                if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        // Returns the workspace's selected tab once it is of the wanted kind; index -1 means no
        // tab is selected, and a tab of another kind, such as one left by an earlier test, keeps
        // it polling.
        return UserSteps.waitFor(() -> {
            int at = workSpace.getSelectionModel().getSelectedIndex();
            Component tab = at < 0 ? null : workSpace.getModel().getTab(at).getComponent();
            return kind.isInstance(tab) ? kind.cast(tab) : null;
        });
    }

    /**
     * Joins the text of every text component under c, one per line, gathered on the event thread;
     * the builder is read only after invokeAndWait returns.
     */
    private static String shownText(Component c) throws Exception {
        StringBuilder text = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            for (JTextComponent t : UserSteps.all(c, JTextComponent.class)) {
                text.append(t.getText()).append('\n');
            }
        });
        return text.toString();
    }
}
