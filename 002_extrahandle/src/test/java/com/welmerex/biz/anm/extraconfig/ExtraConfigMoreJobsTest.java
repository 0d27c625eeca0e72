package com.welmerex.biz.anm.extraconfig;

import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.board;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.business;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.click;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.deviceRows;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.onDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.extraconfig.combine.NgnConfigComponent;
import com.welmerex.biz.anm.extraconfig.combine.NgnConfigurationAction;
import com.welmerex.biz.anm.extraconfig.ethernetcfg.RemoteIdFormatAction;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslModeProfileAction;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslModeProfileComponent;
import com.welmerex.biz.anm.extraconfig.ngnportstatus.NgnPortStatusAction;
import com.welmerex.biz.anm.extraconfig.ngnportstatus.NgnPortStatusTopComponent;
import com.welmerex.biz.anm.extraconfig.ngnportstatus.PortStatusBean;
import com.welmerex.biz.anm.extraconfig.onuportswitch.OnuPortSwitchAction;
import com.welmerex.biz.anm.extraconfig.onuportswitch.OnuPortSwitchComponent;
import com.welmerex.biz.anm.extraconfig.publicconfig.OltMacAddressTableAction;
import com.welmerex.biz.anm.extraconfig.staterecall.PowerInfoTableModel;
import com.welmerex.biz.anm.extraconfig.staterecall.PowerManageAction;
import com.welmerex.biz.anm.extraconfig.staterecall.PowerManageTopComponent;
import com.welmerex.biz.anm.extraconfig.voicecfg.NgnUplinkUserDataAction;
import com.welmerex.biz.anm.extraconfig.wifihostinfo.WiFiHostInfoAction;
import com.welmerex.biz.anm.extraconfig.wifihostinfo.WiFiHostInfoTopComponent;
import com.welmerex.biz.anm.onu.callback.SynOntNameResultCallBack;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.IOnuVoicePhoneHelper;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.anm.onu.SynOnuName;
import com.welmerex.interfaces.anm.onu.SynOnuNameTaskInfo;
import com.welmerex.interfaces.anm.onu.SynOnuNameType;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.DeauthorizeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** More jobs of the extra config screens, started where a user finds them and checked in the server stand-in. */
public class ExtraConfigMoreJobsTest extends AdminSession {

    /**
     * NE frame popup "NGN port status" (page 4351 of NE 1): the first voice port of ONU-A1 (slot 3, PON 1), given a
     * phone number, lights its lamp idle.
     */
    @Test
    public void ngnPortStatusOfTheNeLightsItsLamp() throws Exception {
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IOnuVoicePhoneHelper.class).setVoicePhones(
                ClientInfoFactory.create(0), 1, java.util.Arrays.asList(new Integer[][] {{5001, 5}}),
                java.util.Arrays.asList("2005"))));
        click(UserSteps.ne(1), UserSteps.ne(1), NgnPortStatusAction.class);
        NgnPortStatusTopComponent page = UserSteps.opened(NgnPortStatusTopComponent.class);
        JTable grid = UserSteps.find(page, JTable.class);
        PortStatusBean port = UserSteps.waitFor(() -> grid.getRowCount() > 0 ? (PortStatusBean) grid.getValueAt(0, 1) : null);
        SwingUtilities.invokeAndWait(page::close);
        assertEquals(java.util.Arrays.asList(3, 1, 0), java.util.Arrays.asList(port.getBoardNo(), port.getPortNo(),
                port.getStatus()));
    }

    /**
     * NE frame popup "NGN port status" of NE 1 with a row of slot 5 (the voice ports of an ONU authorised there) and a
     * lamp chosen in the last row: the ONU deauthorised, the refresh (Stop, Start) drops a row without an error.
     */
    @Test
    public void ngnPortStatusChoiceInARowGoneIsDroppedOnRefresh() throws Exception {
        OnuAuthorizeDetailBean add = new OnuAuthorizeDetailBean();
        add.setSlotNo(5);
        add.setPonNo(1);
        add.setOnuNo(1);
        add.setOnuType(940);
        add.setName("ONU-NGN");
        add.setPhyId("SNA000000951");
        IOntBizHelper onus = Lookup.getDefault().lookup(IOntBizHelper.class);
        assertTrue(ErrorCodeUtil.isSuccess(onus.manualAddOnt(ClientInfoFactory.create(0), 1, java.util.Arrays.asList(add),
                true, new ConfigErrorMessage())));
        click(UserSteps.ne(1), UserSteps.ne(1), NgnPortStatusAction.class);
        NgnPortStatusTopComponent page = UserSteps.opened(NgnPortStatusTopComponent.class);
        JTable grid = UserSteps.find(page, JTable.class);
        int rows = UserSteps.waitFor(() -> {
            for (int row = 0; row < grid.getRowCount(); row++) {
                if (((PortStatusBean) grid.getValueAt(row, 1)).getBoardNo() == 5) {
                    return grid.getRowCount();
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> grid.changeSelection(rows - 1, 1, false, false));
        List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            for (OntBean onu : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 1)) {
                if ("ONU-NGN".equals(onu.getName())) {
                    onus.queryOnuDeauthorzeResult(ClientInfoFactory.create(0), 1, java.util.Arrays.asList(onu.getId()), 0,
                            new ArrayList<DeauthorizeBean>());
                }
            }
            SwingUtilities.invokeAndWait(UserSteps.button(page, ResourceManager.getMessage(NgnPortStatusTopComponent.class,
                    "tip.stop"))::doClick);
            SwingUtilities.invokeAndWait(UserSteps.button(page, ResourceManager.getMessage(NgnPortStatusTopComponent.class,
                    "tip.start"))::doClick);
            UserSteps.waitFor(() -> grid.getRowCount() == rows - 1);
            SwingUtilities.invokeAndWait(page::close);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    /** NE frame ONU popup "ONU port switch" (page 3188): the switch of an ONU chosen on the screen is sent to the NE. */
    @Test
    public void onuPortSwitchOfAChosenOnuIsSentToTheNe() throws Exception {
        NEBean ne = UserSteps.ne(1);
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 1)[0];
        OnuPortSwitchComponent page = (OnuPortSwitchComponent) ExtraConfigJobsTest.fromNeFramePopup(onu, ne,
                OnuPortSwitchAction.class);
        SwingUtilities.invokeLater(UserSteps.waitFor(() -> UserSteps.button(page, "Select Objects"))::doClick);
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(0));
            UserSteps.button(objects, "OK").doClick();
        });
        UserSteps.waitFor(() -> page.getTable(0).getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).getModel().setValueAt(0L, 0, 4);
        });
        ConfigPages.send(page);
        Object slot = page.getPageData().getTableData(0).getNodeData().getChildAt(0).getChildAt(0).getValue();
        NodeDataBean sent = UserSteps.waitFor(() -> {
            NodeDataBean root = deviceRows(business(1, onu.getId(), 3188));
            return root.getChildCount() > 0 ? root.getChildAt(0) : null;
        });
        assertEquals(slot + "/0", sent.getChildAt(0).getValue() + "/" + sent.getChildAt(4).getValue());
    }

    /**
     * NE frame ONU popup "ONU port switch" of OLT-B's ONU-B1 (EPON): the page opens with that ONU; its handle
     * (ResetOnoPonPortExtraHandler) takes an off time only while the port is switched off; its PON port switched off
     * for 30 s is sent and read back from the NE.
     */
    @Test
    public void onuPortSwitchOpenedOnAnOnuIsSentAndReadBack() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5101);
        OnuPortSwitchComponent page = (OnuPortSwitchComponent) ExtraConfigJobsTest.fromNeFramePopup(onu, UserSteps.ne(2),
                OnuPortSwitchAction.class);
        JTable table = UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() == 1
                ? page.getTable(0) : null);
        assertEquals(java.util.Arrays.asList(2, 1, 1), java.util.Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1),
                table.getValueAt(0, 2)));
        assertEquals(java.util.Arrays.asList(true, false), ConfigPages.editsUnlock(table, 4, "Off", "On", 5));
        SwingUtilities.invokeAndWait(() -> {
            ConfigPages.edit(table, 0, 4, "Off");
            ConfigPages.edit(table, 0, 5, "30");
        });
        ConfigPages.send(page);
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains(
                ResourceManager.getMessage(com.welmerex.biz.anm.extraconfig.onuportswitch.OnuPortSwitchController.class, "succeed")));
        SwingUtilities.invokeAndWait(() -> {
            table.getModel().setValueAt(1L, 0, 4);
            table.getModel().setValueAt(0L, 0, 5);
        });
        clickWhenEnabled(page, "Read from Device");
        UserSteps.waitFor(() -> Long.valueOf(0).equals(table.getValueAt(0, 4)) && Long.valueOf(30).equals(table.getValueAt(0, 5)));
    }

    /**
     * NE frame board popup "power management" (command 314): the board's online ONUs are listed with the power state
     * the NE reports for them (ONU-A3 of GPON-8 3 runs on its battery, the others on mains).
     */
    @Test
    public void powerStateOfTheBoardsOnusIsListed() throws Exception {
        NEBean ne = UserSteps.ne(1);
        PowerManageTopComponent page = (PowerManageTopComponent) ExtraConfigJobsTest.fromNeFramePopup(board(ne, 3), ne,
                PowerManageAction.class);
        JTable table = UserSteps.find(page, JTable.class);
        UserSteps.waitFor(() -> table.getRowCount() > 0);
        java.util.Set<Object> supplies = new java.util.HashSet<Object>();
        for (int row = 0; row < table.getRowCount(); row++) {
            supplies.add(table.getModel().getValueAt(row, 2));
        }
        assertEquals(java.util.Set.of(ResourceManager.getMessage(PowerInfoTableModel.class, "electricity"),
                ResourceManager.getMessage(PowerInfoTableModel.class, "battery")), supplies);
    }

    /** NE frame popup "OLT MAC address table" of the older OLT (NE 2): the MAC learned behind its ONU is listed. */
    @Test
    public void oltMacTableListsTheMacsLearnedOnTheNe() throws Exception {
        Component page = ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(2), OltMacAddressTableAction.class);
        JTable table = UserSteps.find(page, JTable.class);
        UserSteps.waitFor(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    if ("02:00:00:00:05:01".equalsIgnoreCase(String.valueOf(table.getValueAt(row, col)))) {
                        return true;
                    }
                }
            }
            return null;
        });
    }

    /** NE frame popup "NGN uplink user data" (page 4178 of NE 1): the uplink users on the NE are shown. */
    @Test
    public void ngnUplinkUsersOnTheNeAreShown() throws Exception {
        onDevice(1, 4178, "voip", 9L, "127.0.0.9");
        DefaultBizComponent page = (DefaultBizComponent) ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(1),
                NgnUplinkUserDataAction.class);
        SwingUtilities.invokeLater(UserSteps.waitFor(() -> {
            javax.swing.AbstractButton read = UserSteps.button(page, "Read from Device");
            return read != null && read.isEnabled() ? read : null;
        })::doClick);
        UserSteps.waitFor(() -> {
            JTable table = page.getTable(0);
            for (int row = 0; table != null && row < table.getRowCount(); row++) {
                if ("127.0.0.9".equals(String.valueOf(table.getValueAt(row, 2)))) {
                    return true;
                }
            }
            return null;
        });
    }

    /** NE frame popup "NGN configuration" (page 1925 of NE 1): an interface on the NE is shown with its users. */
    @Test
    public void ngnInterfaceOnTheNeIsShownWithItsUsers() throws Exception {
        onDevice(1, 1925, 2L, "voip", 1L, 0L, 1L, 5L, "127.0.0.5", 0L, "127.0.0.1", "255.255.255.0", "", "", "127.0.0.6",
                5060L, "mg1", 2944L, java.util.Arrays.asList(java.util.Arrays.asList(7L, "2007")));
        NgnConfigComponent page = (NgnConfigComponent) ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(1),
                NgnConfigurationAction.class);
        clickWhenEnabled(page, "Read from Device");
        UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() > 0);
        UserSteps.waitFor(() -> {
            JTable users = page.getTable(1);
            if (users == null || users.getRowCount() == 0) {
                // a read that ends after the row was chosen shows the interfaces again, none chosen
                page.getTable(0).changeSelection(0, 0, false, false);
            }
            for (int col = 0; users != null && users.getRowCount() > 0 && col < users.getColumnCount(); col++) {
                if ("2007".equals(String.valueOf(users.getValueAt(0, col)))) {
                    return true;
                }
            }
            return null;
        });
    }

    /**
     * NE frame popup "NGN configuration" (page 1925 of NE 1): a new interface of the NE's SIP service with two users
     * typed in is sent (the device gives the interface its ID) and read back with them.
     */
    @Test
    public void newNgnInterfaceIsReadBackWithTheUsersTyped() throws Exception {
        onDevice(1, 2896, 9L, "sip-ims", 1L, 300L, 400L, "", 1L);
        onDevice(1, 3040, "sip-ims", "", 2L);
        // the page offers the services there were when it opened: a page opened before is closed, as its close button does
        Component opened = UserSteps.neFrameTab(UserSteps.ne(1), NgnConfigurationAction.class);
        SwingUtilities.invokeAndWait(() -> {
            TabbedContainer tabs = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            tabs.getModel().removeTab(tabs.getSelectionModel().getSelectedIndex());
            TabbConUtil.invokeComponentClosed((org.openide.windows.TopComponent) opened);
        });
        NgnConfigComponent page = (NgnConfigComponent) ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(1),
                NgnConfigurationAction.class);
        clickWhenEnabled(page, "Read from Device");
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains("Read from Device[NGN Configuration]: Executed"));
        int row = addedRow(page, 0);
        SwingUtilities.invokeAndWait(() -> ConfigPages.edit(page.getTable(0), row, 1, "sip-ims"));
        press(page.getTable(0), row);
        press(page.getTable(1), 0);
        addedRow(page, 1);
        SwingUtilities.invokeAndWait(() -> {
            ConfigPages.edit(page.getTable(1), 0, 2, "5");
            ConfigPages.edit(page.getTable(1), 0, 3, "2005");
            ConfigPages.edit(page.getTable(1), 1, 2, "6");
            ConfigPages.edit(page.getTable(1), 1, 3, "2006");
        });
        javax.swing.JDialog question = UserSteps.dialogOf(UserSteps.button(page, ConfigPages.SEND));
        javax.swing.JDialog notice = UserSteps.dialogOf(UserSteps.button(question, "OK") != null
                ? UserSteps.button(question, "OK") : UserSteps.button(question, "Yes"));
        SwingUtilities.invokeAndWait(UserSteps.button(notice, "OK")::doClick);
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains("Write to Device[NGN Configuration]: Executed"));
        SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
        clickWhenEnabled(page, "Read from Device");
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains("Read from Device[NGN Configuration]: Executed"));
        int read = UserSteps.waitFor(() -> {
            for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
                if ("sip-ims".equals(page.getTable(0).getValueAt(r, 1)) && !"new".startsWith(String.valueOf(page.getTable(0).getValueAt(r, 0)).substring(0, 1))) {
                    return r + 1;
                }
            }
            return null;
        }) - 1;
        press(page.getTable(0), read);
        assertEquals(java.util.Arrays.asList(5L, "2005", 6L, "2006"), UserSteps.waitFor(() -> page.getTable(1).getRowCount() >= 2
                ? java.util.Arrays.asList(page.getTable(1).getValueAt(0, 2), page.getTable(1).getValueAt(0, 3),
                        page.getTable(1).getValueAt(1, 2), page.getTable(1).getValueAt(1, 3)) : null));
    }

    /** Adds a row to the table (Add, one row) and gives its index once the table shows it, selected. */
    private static int addedRow(NgnConfigComponent page, int table) throws Exception {
        JTable shown = page.getTable(table);
        int added = shown.getRowCount();
        javax.swing.JDialog add = UserSteps.dialogOf(UserSteps.waitFor(() -> ConfigPages.enabled(page, "Add")
                ? UserSteps.button(page, "Add") : null));
        SwingUtilities.invokeAndWait(UserSteps.button(add, "OK")::doClick);
        UserSteps.waitFor(() -> shown.getModel().getRowCount() > added);
        // the screen shows the row once the add's answer is handled on the event thread
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> shown.changeSelection(added, 0, false, false));
        return added;
    }

    /** Presses the mouse on the table's row, as a user picks a table and its row. */
    private static void press(JTable table, int row) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NgnConfigComponent page = (NgnConfigComponent) SwingUtilities.getAncestorOfClass(NgnConfigComponent.class, table);
            page.setSelectTable(page.getTable(0) == table ? 0 : 1);
            java.awt.Rectangle cell = table.getCellRect(row, 0, true);
            for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED}) {
                table.dispatchEvent(new java.awt.event.MouseEvent(table, id, 0, 0, cell.x + 2, cell.y + 2, 1, false,
                        java.awt.event.MouseEvent.BUTTON1));
            }
            table.changeSelection(row, 0, false, false);
        });
    }

    /** NE frame popup "xDSL mode profile" (page 5716 of NE 1): the profiles on the NE are shown. */
    @Test
    public void xdslModeProfilesOnTheNeAreShown() throws Exception {
        onDevice(1, 5716, 4L, "adsl-fast");
        click(UserSteps.ne(1), UserSteps.ne(1), XdslModeProfileAction.class);
        XdslModeProfileComponent page = UserSteps.waitFor(() -> {
            for (org.openide.windows.TopComponent tc : org.openide.windows.TopComponent.getRegistry().getOpened()) {
                XdslModeProfileComponent found = UserSteps.find(tc, XdslModeProfileComponent.class);
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
        clickWhenEnabled(page, "Read from Device");
        UserSteps.waitFor(() -> {
            JTable table = page.getTable(0);
            // the main table shows the profile names only (the handle hides the other columns)
            return table.getRowCount() > 0 && "adsl-fast".equals(String.valueOf(table.getModel().getValueAt(0, 1)));
        });
    }

    /** NE frame popup "Remote-ID format" of the type 300 NE (page 5552 of NE 5): the format on the NE is shown. */
    @Test
    public void remoteIdFormatOfTheNeIsShown() throws Exception {
        onDevice(5, 5552, "%s/%p:%o");
        Component page = ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(5), RemoteIdFormatAction.class);
        UserSteps.waitFor(() -> "%s/%p:%o".equals(UserSteps.find(page, javax.swing.JTextArea.class).getText()));
    }

    /** The NE frame popup of an OLT offers no Remote-ID format: its panel reads a page on NE types 300 and 115 only. */
    @Test
    public void remoteIdFormatIsNotOfferedOnAnOlt() throws Exception {
        NEBean olt = UserSteps.ne(1);
        SwingUtilities.invokeAndWait(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().openNmFrame(1).getCurrentInnerWorkSpace();
            for (Component item : NeFrameMenus.popup(olt, olt, workSpace).getComponents()) {
                assertFalse(item instanceof javax.swing.JMenuItem
                        && ((javax.swing.JMenuItem) item).getAction() instanceof RemoteIdFormatAction);
            }
        });
    }

    /**
     * NE frame popup "WiFi host information" (page 3300 of NE 1): the hosts behind the chosen WiFi ONUs (the MACs
     * the NE learned behind ONU-A5) are listed.
     */
    @Test
    public void wifiHostsBehindTheChosenOnusAreListed() throws Exception {
        click(UserSteps.ne(1), UserSteps.ne(1), WiFiHostInfoAction.class);
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(0));
            SwingUtilities.invokeLater(UserSteps.button(objects, "OK")::doClick);
        });
        WiFiHostInfoTopComponent page = UserSteps.opened(WiFiHostInfoTopComponent.class);
        JTable table = UserSteps.find(page, JTable.class);
        UserSteps.waitFor(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    if ("02:00:00:00:0a:01".equalsIgnoreCase(String.valueOf(table.getValueAt(row, col)))) {
                        return true;
                    }
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(page::close);
    }

    /**
     * WiFi host information of NE 1, its ONUs chosen again ("Choose object") after ONU-A5 was renamed on the server:
     * the rows of ONU-A5's hosts show its new name, not the one the first query found.
     */
    @Test
    public void wifiHostsChosenAgainShowTheOnusNewName() throws Exception {
        click(UserSteps.ne(1), UserSteps.ne(1), WiFiHostInfoAction.class);
        chooseAllOnus();
        WiFiHostInfoTopComponent page = UserSteps.opened(WiFiHostInfoTopComponent.class);
        JTable table = UserSteps.find(page, JTable.class);
        UserSteps.waitFor(() -> "ONU-A5".equals(onuNameOfHost(table, "02:00:00:00:0a:01")));
        renameOnu(3, 2, 2, "ONU-A5 renamed");
        try {
            SwingUtilities.invokeLater(UserSteps.button(page, "Choose object")::doClick);
            chooseAllOnus();
            UserSteps.waitFor(() -> "ONU-A5 renamed".equals(onuNameOfHost(table, "02:00:00:00:0a:01")));
        } finally {
            renameOnu(3, 2, 2, "ONU-A5");
            SwingUtilities.invokeAndWait(page::close);
        }
    }

    /** Checks the whole tree of the shown ONU choice dialog and presses OK. */
    private static void chooseAllOnus() throws Exception {
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(0));
            SwingUtilities.invokeLater(UserSteps.button(objects, "OK")::doClick);
        });
    }

    /** The ONU name (column 3) of the row of that station MAC (column 8), or null. */
    private static Object onuNameOfHost(JTable table, String mac) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (mac.equalsIgnoreCase(String.valueOf(table.getModel().getValueAt(row, 8)))) {
                return table.getModel().getValueAt(row, 3);
            }
        }
        return null;
    }

    /** Gives NE 1's ONU of that slot, PON and number the name on the server, as an ONU name sync does. */
    private static void renameOnu(int slot, int pon, int onu, String name) {
        SynOnuName renamed = new SynOnuName();
        renamed.setiNeID(1);
        renamed.setiSlotNo(slot);
        renamed.setiPonNo(pon);
        renamed.setiOnuNo(onu);
        renamed.setStrOnuName(name);
        SynOnuNameTaskInfo task = new SynOnuNameTaskInfo();
        task.setVecObject(new SynOnuName[] {renamed});
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IOntBizHelper.class).synONTNames(
                ClientInfoFactory.create(0), task, new SynOntNameResultCallBack(SynOnuNameType.SYN_ONUNAME_DB))));
    }

    private static void clickWhenEnabled(Component page, String label) throws Exception {
        SwingUtilities.invokeLater(UserSteps.waitFor(() -> {
            javax.swing.AbstractButton b = UserSteps.button(page, label);
            return b != null && b.isEnabled() ? b : null;
        })::doClick);
    }
}
