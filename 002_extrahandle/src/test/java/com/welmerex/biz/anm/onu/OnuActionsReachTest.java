/*
 * Starts the whole client and checks, through real Swing mouse events and menu clicks, that the
 * ONU actions are offered wherever ONUs are shown and that chosen actions reach NE 1. start
 * launches Main once for the class and stores the network tree, which every test and the row
 * helper then use. The row, popup, offered and click helpers turn a tree label or a table cell
 * into a right-click, the popup it shows and a menu click. Because windows and data load
 * asynchronously, each step polls through UserSteps.waitFor until the NE frame, the table or the
 * device shows the expected state. The batch query test also authorises an ONU, writes an .xls
 * sheet with Apache POI and drives the modal dialogs from a second thread.
 */
package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.onuportswitch.OnuPortSwitchAction;
import com.welmerex.biz.anm.extraconfig.publicconfig.OnuMacAddressTableAction;
import com.welmerex.biz.anm.extraconfig.publicconfig.OnuMacAddressTopComponent;
import com.welmerex.biz.anm.extrahandle.batch.OnuLocalManageInterfaceAction;
import com.welmerex.biz.anm.extrahandle.onu.onubindacl.OnuBindACLProfileAction;
import com.welmerex.biz.anm.extrahandle.syscontrol.ResetONUBasedonPONConfigAction;
import com.welmerex.biz.anm.onu.actions.DeauthorizeOnuAction;
import com.welmerex.biz.anm.onu.actions.OnuBatchQueryAction;
import com.welmerex.biz.anm.onu.actions.OnuReplaceConfigAction;
import com.welmerex.biz.anm.onu.actions.OntTracertTestAction;
import com.welmerex.biz.anm.onu.dhcp.LanPortSimulationTestAction;
import com.welmerex.biz.anm.onu.dhcp.WanPortSimulationTestAction;
import com.welmerex.biz.anm.onu.dhcp.WanPortSimulationTestComponent;
import com.welmerex.biz.anm.onu.ftp.ONUConfigAndLogFileAction;
import com.welmerex.biz.anm.onu.onudownloadtest.OnuDownloadTestAction;
import com.welmerex.biz.anm.onu.pppoe.PPPoESimulationTest2Actinon;
import com.welmerex.biz.anm.onu.pppoe.PPPoESimulationTestAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.platform.Main;
import com.welmerex.platform.NetworkTree;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * The ONU actions reached where a user sees the ONUs, from the start: the network tree's ONU nodes and the rows
 * of an NE's ONU list, and the Deauthorize of the ONU batch query window.
 */
public class OnuActionsReachTest {

    static {
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    /** The NE frame's ONU actions that the ONUs' popups offer. */
    private static final Set<Class<?>> ONU_ACTIONS = new HashSet<Class<?>>(Arrays.asList(OnuPortSwitchAction.class,
            OnuMacAddressTableAction.class, com.welmerex.biz.anm.extraconfig.syscontrol.OnuReplaceAction.class,
            OntTracertTestAction.class, LanPortSimulationTestAction.class, WanPortSimulationTestAction.class,
            ONUConfigAndLogFileAction.class, OnuDownloadTestAction.class, PPPoESimulationTest2Actinon.class,
            PPPoESimulationTestAction.class, OnuBindACLProfileAction.class, OnuLocalManageInterfaceAction.class,
            ResetONUBasedonPONConfigAction.class));

    /**
     * Set only by start, so every test and the row helper rely on start having run first.
     */
    private static NetworkTree tree;

    @BeforeClass
    public static void start() throws Exception {
        // Launches the complete client in this JVM, with no arguments.
        Main.main(new String[0]);
        // The main window fills in asynchronously, so find is retried until it returns the tree
        // instead of null.
        tree = UserSteps.waitFor(() -> UserSteps.find(WindowManager.getDefault().getMainWindow(), NetworkTree.class));
    }

    /** Network tree, popup of ONU-A1: the ONU actions are offered; its MAC address table lists the MACs behind it. */
    @Test
    public void onuNodeOffersTheOnuActionsAndItsMacTableListsItsMacs() throws Exception {
        JPopupMenu popup = popup(tree, row("ONU-A1"));
        // Set equality means each action must be present and enabled. Items whose action class is
        // outside ONU_ACTIONS are dropped by offered, so extra popup items do not fail the test.
        assertEquals(ONU_ACTIONS, offered(popup));
        click(popup, OnuMacAddressTableAction.class);
        // tab polls until the selected tab of NE frame 1 is the MAC address view, so this also
        // checks that the click opened it there.
        JTable table = UserSteps.find(tab(OnuMacAddressTopComponent.class), JTable.class);
        UserSteps.waitFor(() -> shows(table, "02:00:00:00:01:01") && shows(table, "02:00:00:00:01:02"));
        // Checked only after both wanted MACs have appeared, so an address belonging to a
        // different ONU cannot slip through while the table is still loading.
        assertFalse(shows(table, "02:00:00:00:03:01"));
    }

    /**
     * Network tree, NE popup "ONU list", popup of ONU-A3's row: the ONU actions are offered (Replace ONU once, the
     * list's own); the WAN port DHCP simulation started there is on the device for ONU-A3.
     */
    @Test
    public void onuListRowOffersTheOnuActionsAndItsDhcpSimulationRunsOnThatOnu() throws Exception {
        // The NE's own popup opens its ONU list in NE frame 1.
        click(popup(tree, row("OLT-A")), OntListAction.class);
        // Waits for the list to exist and to have at least one row, because an empty table would
        // make the row search below give up too early.
        JTable list = UserSteps.waitFor(() -> {
            OntListTopComponent shown = UserSteps.find(NmWindowManager.getDefault().getNmFrame(1), OntListTopComponent.class);
            return shown != null && shown.getTable().getRowCount() > 0 ? shown.getTable() : null;
        });
        // Column 1 holds the OntBean, whose name identifies the row. Returning null makes waitFor
        // retry until ONU-A3 is listed, and the matching row is selected before its index is
        // returned.
        int row = UserSteps.waitFor(() -> {
            for (int r = 0; r < list.getRowCount(); r++) {
                if ("ONU-A3".equals(((OntBean) list.getValueAt(r, 1)).getName())) {
                    list.setRowSelectionInterval(r, r);
                    return r;
                }
            }
            return null;
        });
        // Right-clicks inside the cell of the selected row, so the popup belongs to ONU-A3.
        JPopupMenu popup = popup(list, list.getCellRect(row, 1, true));
        // A copy, so the shared ONU_ACTIONS set stays intact for the other tests.
        Set<Class<?>> listed = new HashSet<Class<?>>(ONU_ACTIONS);
        // the list's own Replace ONU stands for the frame's
        listed.remove(com.welmerex.biz.anm.extraconfig.syscontrol.OnuReplaceAction.class);
        assertEquals(listed, offered(popup));
        String replace = ResourceManager.getMessage(OnuReplaceConfigAction.class, "OnuReplaceAction");
        // Exactly one item carries the Replace ONU text, which shows that the frame's action and
        // the list's own do not both appear.
        assertEquals(1, Arrays.stream(popup.getComponents())
                .filter(c -> c instanceof JMenuItem && replace.equals(((JMenuItem) c).getText())).count());
        click(popup, WanPortSimulationTestAction.class);
        WanPortSimulationTestComponent test = tab(WanPortSimulationTestComponent.class);
        // the page's first load ends before the WAN connection is typed (its read would replace the row)
        UserSteps.waitFor(() -> test.getMessageBox().getTextPane().getText().contains("succeeded")
                && test.getPageData().getTableData(0).getRowCount() == 1);
        // The cell at row 0, column 3 is changed and Start is clicked in one EDT task, so no page
        // reload can run between the two.
        SwingUtilities.invokeAndWait(() -> {
            test.getPageData().getTableData(0).getNodeData(0, 3).setValue("1_INTERNET_R_VID_200");
            UserSteps.button(test, ResourceManager.getMessage(GeneralConfigComponent.class, "startTest")).doClick();
        });
        String success = NbBundle.getMessage(WanPortSimulationTestComponent.class, "startSimulationTestSuccess");
        UserSteps.waitFor(() -> test.getMessageBox().getTextPane().getText().contains(success));
        // Reads the same page straight from the device through IBusinessHelper, independent of the
        // window, to prove the typed value was really sent.
        BusinessBean onu = new BusinessBean();
        onu.setNeID(1);
        onu.setObjectID(5003);
        onu.setConfigID(5353);
        PageDataBean onDevice = new PageDataBean();
        Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0), onu,
                onDevice, false, new ConfigErrorMessage());
        // Compares against the exact text entered at the cell before the test was started.
        assertEquals("1_INTERNET_R_VID_200", onDevice.getTableData(0).getNodeData(0, 3).getValue());
    }

    /** Config > ONU batch query by the SN of an ONU: Deauthorize, offered by its row, takes the ONU off the NE. */
    @Test
    public void batchQueryDeauthorizesTheOnuFound() throws Exception {
        // Slot 4, PON 2, ONU 10 and type 940, with the SN the sheet will search for.
        OnuAuthorizeDetailBean add = new OnuAuthorizeDetailBean();
        add.setSlotNo(4);
        add.setPonNo(2);
        add.setOnuNo(10);
        add.setOnuType(940);
        add.setName("ONU-BATCH");
        add.setPhyId("SNA000000910");
        // The test goes on only if manualAddOnt returns code 0.
        assertEquals(0, Lookup.getDefault().lookup(IOntBizHelper.class).manualAddOnt(ClientInfoFactory.create(0), 1,
                Arrays.asList(add), true, new ConfigErrorMessage()).getCode());
        // The sheet has a header "SN" in row 0 and the ONU's SN in row 1, and the file is removed
        // when the JVM exits.
        File sheet = File.createTempFile("onus", ".xls");
        sheet.deleteOnExit();
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(sheet)) {
            HSSFSheet rows = book.createSheet();
            rows.createRow(0).createCell(0).setCellValue("SN");
            rows.createRow(1).createCell(0).setCellValue("SNA000000910");
            book.write(out);
        }
        // Running the menu click on its own thread keeps the test thread free to find and drive
        // the condition dialog.
        new Thread(() -> {
            try {
                // the condition dialog is modal: the menu click returns when it closes
                UserSteps.mainMenu("Config", ResourceManager.getMessage(OnuBatchQueryAction.class, "OnuBatchQueryAction"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        OnuBatchQueryConditionDialog condition = UserSteps.window(OnuBatchQueryConditionDialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(condition, NbBundle.getMessage(OnuBatchQueryConditionDialog.class, "sn"))::doClick);
        // invokeLater because Import opens a file chooser. invokeAndWait would block until the
        // chooser closed, and only this thread can close it.
        SwingUtilities.invokeLater(UserSteps.button(condition, NbBundle.getMessage(OnuBatchQueryConditionDialog.class, "import"))::doClick);
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // approveSelection closes the chooser with the sheet selected, as pressing Open would.
            chooser.setSelectedFile(sheet);
            chooser.approveSelection();
        });
        SwingUtilities.invokeAndWait(UserSteps.button(condition, "OK")::doClick);
        OnuBatchQueryTopComponent result = UserSteps.opened(OnuBatchQueryTopComponent.class);
        // Waits for the result table to hold exactly the one ONU whose SN the sheet listed.
        JTable table = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(result, JTable.class);
            return t != null && t.getRowCount() == 1 ? t : null;
        });
        String deauthorize = ResourceManager.getMessage(DeauthorizeOnuAction.class, "DeauthorizeOnuAction");
        // The row's popup must offer Deauthorize enabled, besides the toolbar button used next.
        SwingUtilities.invokeAndWait(() -> assertTrue(UserSteps.popupItem(table, 0, deauthorize).isEnabled()));
        AbstractButton button = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(result, deauthorize);
            return b != null && b.isEnabled() ? b : null;
        });
        // Posted with invokeLater because the click raises a modal confirmation, which would
        // otherwise block this thread.
        SwingUtilities.invokeLater(button::doClick);
        SwingUtilities.invokeAndWait(UserSteps.button(
                OnuMaintenanceJobsTest.dialog(ResourceManager.getMessage(DeauthorizeOnuAction.class, "confirm.delete")), "Yes")::doClick);
        // The success dialog is the proof that the command finished, and it is disposed so it does
        // not block later steps.
        SwingUtilities.invokeAndWait(OnuMaintenanceJobsTest.dialog(
                ResourceManager.getMessage(DeauthorizeOnuAction.class, "deauthorizeOnuSuccess"))::dispose);
        // Reads NE 1's ONUs from IDataModel, not from the window, and fails if ONU-BATCH is still
        // among them.
        for (OntBean ont : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 1)) {
            assertFalse("the ONU is still authorised", "ONU-BATCH".equals(ont.getName()));
        }
    }

    /** The bounds of the network tree's row of that label, its rows all expanded. */
    private static Rectangle row(String label) throws Exception {
        return UserSteps.waitFor(() -> {
            // getRowCount is re-read after each expansion, so children that appear are expanded in
            // the same pass, down every level.
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
            }
            for (int r = 0; r < tree.getRowCount(); r++) {
                if (label.equals(tree.getPathForRow(r).getLastPathComponent().toString())) {
                    return tree.getRowBounds(r);
                }
            }
            // null makes waitFor retry while the tree has not loaded the label yet.
            return null;
        });
    }

    /** Right-clicks the component at the place; the popup it shows. */
    private static JPopupMenu popup(JComponent c, Rectangle at) throws Exception {
        // A MOUSE_PRESSED with button 3 and the popup-trigger flag set, 5 by 3 pixels inside the
        // bounds so the point falls within the row or cell.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, at.x + 5, at.y + 3, 1, true, MouseEvent.BUTTON3)));
        // The first showing JPopupMenu in any window is taken, which assumes only the new popup is
        // visible.
        return UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                for (JPopupMenu p : UserSteps.all(w, JPopupMenu.class)) {
                    if (p.isShowing()) {
                        return p;
                    }
                }
            }
            return null;
        });
    }

    /** The classes of the popup's enabled ONU actions. */
    private static Set<Class<?>> offered(JPopupMenu popup) {
        Set<Class<?>> offered = new HashSet<Class<?>>();
        for (Component c : popup.getComponents()) {
            // Only enabled items count, so an action shown but greyed out is reported as not
            // offered.
            if (c instanceof JMenuItem && c.isEnabled() && ((JMenuItem) c).getAction() != null
                    && ONU_ACTIONS.contains(((JMenuItem) c).getAction().getClass())) {
                offered.add(((JMenuItem) c).getAction().getClass());
            }
        }
        return offered;
    }

    /** Clicks the popup's item of the action. */
    private static void click(JPopupMenu popup, Class<?> action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The popup is hidden first, and every item whose action matches is clicked, since the
            // loop does not stop at the first match.
            popup.setVisible(false);
            for (Component c : popup.getComponents()) {
                if (c instanceof JMenuItem && action.isInstance(((JMenuItem) c).getAction())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
    }

    /** The tab of that kind selected in OLT-A's frame. */
    private static <T> T tab(Class<T> kind) throws Exception {
        return UserSteps.waitFor(() -> {
            // Frame 1 is the one both tests open. The result is null while nothing is selected or
            // the selected tab is of another kind, so waitFor keeps polling.
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            int at = workSpace.getSelectionModel().getSelectedIndex();
            Component tab = at < 0 ? null : workSpace.getModel().getTab(at).getComponent();
            return kind.isInstance(tab) ? kind.cast(tab) : null;
        });
    }

    private static boolean shows(JTable table, String text) {
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                // Case is ignored so MACs shown in upper or lower case still match. String.valueOf
                // turns an empty cell into "null".
                if (text.equalsIgnoreCase(String.valueOf(table.getValueAt(r, c)))) {
                    return true;
                }
            }
        }
        return false;
    }
}
