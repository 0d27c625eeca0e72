package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.onu.actions.OntGrantAction;
import com.welmerex.biz.anm.onu.actions.OpenUnauthOnuAction;
import com.welmerex.biz.anm.onu.actions.UnGrantAddToGrantOntListAction;
import com.welmerex.biz.anm.onu.actions.UnGrantOntListAction;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetDialog;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.LayerMenus;

import com.jidesoft.swing.CheckBoxTree;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * The ONU authorisation jobs of OLT-A, answered by the server stand-in: the white list with its MDU rows, the
 * unauthorised ONUs of the NE and of a board, adding them to the white list and their capability profile.
 */
public class OnuGrantJobsTest extends AdminSession {

    private static final int NE_ID = 1;

    private static NEBean ne;

    /** Each job starts in a fresh NE frame: the pages of the ONU authorization tab are opened once per frame. */
    @Before
    public void openNeFrame() throws Exception {
        ne = UserSteps.ne(NE_ID);
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(NE_ID).setVisible(true));
    }

    @After
    public void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(NE_ID).dispose());
    }

    /**
     * NE popup, "ONU authorization": the white list of OLT-A, its MDU-G8 rows among them, is written to the device
     * and read back; a row added and left empty is refused in words.
     */
    @Test
    public void whiteListIsWrittenWithItsMduRowsAndAnEmptyRowIsRefusedInWords() throws Exception {
        DefaultBizComponent page = whiteList();
        JTable table = page.getTable(0);
        int onus = table.getRowCount();
        int type = table.getColumnModel().getColumnIndex("ONU type");
        int description = table.getColumnModel().getColumnIndex("Description");
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < onus; row++) {
                if (Long.valueOf(1137).equals(table.getValueAt(row, type))) {
                    ConfigPages.edit(table, row, description, "riser");
                }
            }
        });
        sendAllRows(page);
        UserSteps.waitFor(() -> messages(page).contains("Executed successfully"));
        List<String> mdus = new ArrayList<String>();
        for (OntBean ont : onus()) {
            if (ont.getType() == 1137) {
                mdus.add(ont.getRemark());
            }
        }
        assertEquals(Arrays.asList("riser", "riser"), mdus);

        try {
            SwingUtilities.invokeLater(UserSteps.button(page, "Add")::doClick);
            Window rows = SwingUtilities.getWindowAncestor(UserSteps.shown(JSpinner.class));
            SwingUtilities.invokeAndWait(UserSteps.button(rows, "OK")::doClick);
            UserSteps.waitFor(() -> table.getRowCount() == onus + 1);
            sendAllRows(page);
            UserSteps.waitFor(() -> messages(page).contains(
                    "Row " + (onus + 1) + ", the physical ID must be 12 characters long"));
        } finally {
            SwingUtilities.invokeLater(UserSteps.button(page, "Read from Device")::doClick);
            UserSteps.waitFor(() -> table.getRowCount() == onus);
        }
    }

    /**
     * NE popup, "ONU authorization": a row added with ONU-A1's physical ID on PON 3/2 is refused by the device when sent,
     * and saved it gets the handle's answer, not a missing page of its check (10096, authentication unique per PON).
     */
    @Test
    public void duplicatePhysicalIdIsRefusedInWords() throws Exception {
        DefaultBizComponent page = whiteList();
        JTable table = page.getTable(0);
        int onus = table.getRowCount();
        SwingUtilities.invokeLater(UserSteps.button(page, "Add")::doClick);
        Window rows = SwingUtilities.getWindowAncestor(UserSteps.shown(JSpinner.class));
        SwingUtilities.invokeAndWait(UserSteps.button(rows, "OK")::doClick);
        UserSteps.waitFor(() -> table.getRowCount() == onus + 1);
        SwingUtilities.invokeAndWait(() -> {
            for (String[] cell : new String[][] {{"Physical ID", "SNA000000001"}, {"Slot", "3"}, {"PON", "2"},
                    {"ONU type", "ONU-G4"}}) {
                ConfigPages.edit(table, onus, table.getColumnModel().getColumnIndex(cell[0]), cell[1]);
            }
        });
        sendAllRows(page);
        UserSteps.waitFor(() -> messages(page).contains("the identifier SNA000000001 authorises two ONUs"));
        SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
        SwingUtilities.invokeLater(UserSteps.button(page, "Save to Database")::doClick);
        UserSteps.waitFor(() -> messages(page).contains("the physical ID SNA000000001 is used more than once"));
        assertFalse(messages(page).contains("no config page"));
    }

    /**
     * NE frame popup, "Unauthorized ONUs" of the NE, "Add as Physical ID to the whitelist" on the ONU found on
     * PON 4/3: the white list takes its row, and sent it authorises the ONU, which leaves the unauthorised ONUs.
     */
    @Test
    public void unauthorisedOnuAddedAsPhysicalIdIsAuthorisedWhenSent() throws Exception {
        JTable found = unauthorised();
        int onus = onus().size();
        String item = ResourceManager.getMessage(UnGrantOntListAction.class, "as") + " \"Physical ID\" "
                + ResourceManager.getMessage(UnGrantOntListAction.class, "waytowhitepaper");
        SwingUtilities.invokeAndWait(() -> {
            int row = 0;
            while (!"SNA000000102".equals(found.getValueAt(row, found.getColumnModel().getColumnIndex("Phy address")))) {
                row++;
            }
            found.setRowSelectionInterval(row, row);
        });
        JMenuItem[] add = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            JMenu menu = (JMenu) UserSteps.rightClick(found, found.getSelectedRow(),
                    ResourceManager.getMessage(UnGrantAddToGrantOntListAction.class, "UnGrantAddToGrantOntListAction"));
            for (Component k : menu.getMenuComponents()) {
                add[0] = item.equals(((JMenuItem) k).getText()) ? (JMenuItem) k : add[0];
            }
        });
        javax.swing.JDialog range = UserSteps.dialogOf(add[0]);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(range, "Current row").doClick();
            UserSteps.button(range, "OK").doClick();
        });
        DefaultBizComponent page = UserSteps.waitFor(() -> {
            DefaultBizComponent list = whiteListShown();
            return list != null && list.getTable(0) != null && list.getTable(0).getRowCount() == onus + 1 ? list : null;
        });
        sendAllRows(page);
        UserSteps.waitFor(() -> messages(page).contains("Executed successfully"));
        OntBean added = null;
        for (OntBean ont : onus()) {
            added = "SNA000000102".equals(ont.getPhySN()) ? ont : added;
        }
        assertEquals(942, added.getType());
        assertEquals(4, added.getSlotNo());
        assertEquals(3, added.getPonId());
    }

    /**
     * Board popup of slot 3 with the board's status (its unauthorised ONU count, as the board information factory
     * gives it) selected, "Open unauthorized ONUs": the ONU found on PON 3/2 is listed.
     */
    @Test
    public void unauthorisedOnusOfABoardAreThoseOfItsPons() throws Exception {
        BoardBean board = null;
        for (BoardBean b : com.welmerex.biz.core.util.NeObjectUtil.getBoards(NE_ID)) {
            board = b.getSlotNo() == 3 ? b : board;
        }
        List<BoardInfoDataBean> info = new UnauthOnuBoardInfoFactory().createDataProvider(board).query();
        assertEquals(1, info.get(0).getValue());
        JTable status = new JTable(new DefaultTableModel(new Object[][] {{info.get(0).getName(), info.get(0).getValue()}},
                new Object[] {"", ""}));
        status.setRowSelectionInterval(0, 0);
        OpenUnauthOnuAction open = (OpenUnauthOnuAction) new OpenUnauthOnuAction().createContextAwareInstance(
                Lookups.fixed(status));
        open.setNe(ne);
        open.setObject(board);
        assertTrue(open.accept(board));
        SwingUtilities.invokeAndWait(() -> open.actionPerformed(null));
        JTable found = UserSteps.waitFor(() -> {
            JTable table = page(ResourceManager.getMessage(UnGrantOntListAction.class, "UnGrantOntList"));
            return table != null && table.getRowCount() == 1 ? table : null;
        });
        assertEquals("SNA000000101", found.getValueAt(0, found.getColumnModel().getColumnIndex("Phy address")));
    }

    /**
     * Unauthorised ONUs of the NE, "Add capability profile" on the ONU found on PON 3/2: the capability profile
     * dialog opens with the abilities the device reads from the ONU (an ONU-G4: 4 LAN, 2 POTS).
     */
    @Test
    public void capabilityProfileOfAnUnauthorisedOnuHasItsPorts() throws Exception {
        JTable found = unauthorised();
        SwingUtilities.invokeAndWait(() -> {
            int row = 0;
            while (!"SNA000000101".equals(found.getValueAt(row, found.getColumnModel().getColumnIndex("Phy address")))) {
                row++;
            }
            found.setRowSelectionInterval(row, row);
        });
        AbstractButton add = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(SwingUtilities.getAncestorOfClass(DefaultBizComponent.class, found),
                    ResourceManager.getMessage(UnGrantOntListAction.class, "addProfile"));
            return b != null && b.isEnabled() ? b : null;
        });
        SwingUtilities.invokeLater(add::doClick);
        OnuCapabilitySetDialog dialog = UserSteps.window(OnuCapabilitySetDialog.class);
        List<String> shown = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (String label : new String[] {"Profile name", "100M/1000M LAN ports", "POTS ports"}) {
                for (javax.swing.JLabel l : UserSteps.all(dialog, javax.swing.JLabel.class)) {
                    if (label.equals(l.getText())) {
                        shown.add(((JTextField) l.getLabelFor()).getText());
                    }
                }
            }
            dialog.dispose();
        });
        assertEquals(Arrays.asList("ONU-G4", "4", "2"), shown);
    }

    /** Opens the unauthorised ONUs of the whole NE (NE frame popup) and waits for their table. */
    private static JTable unauthorised() throws Exception {
        String label = ResourceManager.getMessage(UnGrantOntListAction.class, "UnGrantOntListAction");
        SwingUtilities.invokeLater(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(NE_ID);
            for (Component c : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(0));
            UserSteps.button(objects, "OK").doClick();
        });
        return UserSteps.waitFor(() -> {
            JTable table = page(ResourceManager.getMessage(UnGrantOntListAction.class, "UnGrantOntList"));
            return table != null && table.getRowCount() > 0 ? table : null;
        });
    }

    /** Clicks Send to Device and confirms it for all rows. */
    private static void sendAllRows(DefaultBizComponent page) throws Exception {
        SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
        javax.swing.JDialog range = UserSteps.dialogOf(UserSteps.button(page, "Send to Device"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(range, "All rows").doClick();
            UserSteps.button(range, "Yes").doClick();
        });
    }

    private static String messages(DefaultBizComponent page) {
        return page.getMessageBox().getTextPane().getText();
    }

    /** Opens the white list (NE popup, the first page of "ONU authorization") and waits for the NE's ONUs. */
    private static DefaultBizComponent whiteList() throws Exception {
        String menuText = ResourceManager.getMessage(OntGrantAction.class, "OntGrantAction");
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                if (c instanceof JMenu && menuText.equals(((JMenu) c).getText())) {
                    ((JMenu) c).getItem(0).doClick();
                }
            }
        });
        int onus = onus().size();
        return UserSteps.waitFor(() -> {
            OntGrantViewTopComponent view = tab(OntGrantViewTopComponent.class);
            Component shown = view == null ? null : view.getTabbedContainer().getSelectedComponent();
            DefaultBizComponent page = shown == null ? null : UserSteps.find(shown, DefaultBizComponent.class);
            return page != null && page.getTable(0) != null && page.getTable(0).getRowCount() == onus ? page : null;
        });
    }

    /** The white list page of the ONU authorization tab, or null. */
    private static DefaultBizComponent whiteListShown() {
        OntGrantViewTopComponent view = tab(OntGrantViewTopComponent.class);
        JTabbedPane pages = view == null ? null : view.getTabbedContainer();
        int at = pages == null ? -1 : pages.indexOfTab(ResourceManager.getMessage(DelayScrollPane.class, "10001"));
        return at < 0 ? null : UserSteps.find(pages.getComponentAt(at), DefaultBizComponent.class);
    }

    /** The table of the ONU authorization tab's page of that title, or null. */
    private static JTable page(String title) {
        OntGrantViewTopComponent view = tab(OntGrantViewTopComponent.class);
        JTabbedPane pages = view == null ? null : view.getTabbedContainer();
        int at = pages == null ? -1 : pages.indexOfTab(title);
        return at < 0 ? null : UserSteps.find(pages.getComponentAt(at), JTable.class);
    }

    private static <T> T tab(Class<T> kind) {
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(NE_ID);
        for (int i = 0; i < frame.getTopWorkSpace().getModel().size(); i++) {
            Component c = frame.getTopWorkSpace().getModel().getTab(i).getComponent();
            if (kind.isInstance(c)) {
                return kind.cast(c);
            }
        }
        return null;
    }

    private static List<OntBean> onus() throws Exception {
        return Arrays.asList(Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), NE_ID));
    }

    /**
     * NE popup, "ONU authorization" > "Authorization Mode" on OLT-A (3344), PONs 3/1 and 3/2 chosen as it opens: their
     * ONUs are listed with physical ID and type in the columns its handle reads (6, 17; the type of its capability
     * profile's MD5).
     */
    @Test
    public void authorizationModeListsTheOnusOfTheChosenPons() throws Exception {
        JTable onus = authorizationMode(ne, 4, "Authorization Mode", "GPON-8 3/PON 1", "GPON-8 3/PON 2");
        List<List<Object>> got = new ArrayList<List<Object>>();
        for (int row = 0; row < 4; row++) {
            got.add(Arrays.asList(onus.getModel().getValueAt(row, 6),
                    ((Number) onus.getModel().getValueAt(row, 17)).longValue()));
        }
        assertEquals(Arrays.asList(Arrays.asList("SNA000000001", 940L), Arrays.asList("SNA000000002", 940L),
                Arrays.asList("SNA000000003", 942L), Arrays.asList("SNA000000005", 3100L)), got);
    }

    /**
     * "Authorization Mode" on OLT-B, whose capability authorises ONUs by SN: the menu's page 3316 opens (not 714,
     * whose view shares its title), EPON-8 2 chosen: its ONUs with their device ONU type in column 10.
     */
    @Test
    public void authorizationModeOfOltBIsItsSnPage() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(2).setVisible(true));
        try {
            int held = Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 2).length;
            JTable onus = authorizationMode(UserSteps.ne(2), held, "Authorization Mode", "EPON-8 2");
            assertEquals(3316, ((DefaultBizComponent) SwingUtilities.getAncestorOfClass(DefaultBizComponent.class, onus))
                    .getController().getBusinessBean().getConfigID());
            assertEquals(Arrays.asList(1L, "SNB000000001", 941L), Arrays.asList(onus.getModel().getValueAt(0, 1),
                    onus.getModel().getValueAt(0, 6), onus.getModel().getValueAt(0, 10)));
        } finally {
            SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(2).dispose());
        }
    }

    /**
     * OLT-B, "ONU Whitelist" opened first: its view's tab "Authorization Mode" holds OLT-B's SN page 3316, EPON-8 2
     * chosen: its ONUs (device ONU type in column 10); the menu's "Authorization Mode" then shows that page, 3316.
     */
    @Test
    public void authorizationModeTabOfOltBIsItsSnPage() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(2).setVisible(true));
        try {
            NEBean oltB = UserSteps.ne(2);
            int held = Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 2).length;
            JTable onus = authorizationMode(oltB, held, "ONU Whitelist", "EPON-8 2");
            assertEquals(Arrays.asList(1L, "SNB000000001", 941L), Arrays.asList(onus.getModel().getValueAt(0, 1),
                    onus.getModel().getValueAt(0, 6), onus.getModel().getValueAt(0, 10)));
            SwingUtilities.invokeAndWait(() -> grantMenuItem(oltB, "Authorization Mode"));
            assertEquals(3316, (int) UserSteps.waitFor(() -> {
                Component shown = view(oltB).getTabbedContainer().getSelectedComponent();
                DefaultBizComponent page = UserSteps.find(shown, DefaultBizComponent.class);
                return page == null ? null : page.getController().getBusinessBean().getConfigID();
            }));
        } finally {
            SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(2).dispose());
        }
    }

    /** OLT-B, "PON Authorization Mode" (3310, no Add): the device holds a row per PON port of the NE to edit. */
    @Test
    public void ponAuthorizationModeOfOltBHoldsItsPonPorts() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(2).setVisible(true));
        try {
            NEBean oltB = UserSteps.ne(2);
            SwingUtilities.invokeLater(() -> grantMenuItem(oltB, "PON Authorization Mode"));
            JTable pons = UserSteps.waitFor(() -> {
                Component shown = view(oltB) == null ? null : view(oltB).getTabbedContainer().getSelectedComponent();
                DefaultBizComponent page = shown == null ? null : UserSteps.find(shown, DefaultBizComponent.class);
                JTable table = page == null ? null : page.getTable(0);
                return table != null && table.getRowCount() > 0 ? table : null;
            });
            assertEquals(12, pons.getRowCount());
            assertEquals(Arrays.asList(3L, 4L),
                    Arrays.asList(pons.getModel().getValueAt(11, 0), pons.getModel().getValueAt(11, 1)));
        } finally {
            SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(2).dispose());
        }
    }

    /**
     * Opens the item of the NE popup's "ONU authorization" (another than "Authorization Mode": then that view's tab
     * "Authorization Mode"), chooses the objects (board/port names) and waits for the page's rows.
     */
    private static JTable authorizationMode(NEBean of, int rows, String item, String... objects) throws Exception {
        SwingUtilities.invokeLater(() -> grantMenuItem(of, item));
        if (!"Authorization Mode".equals(item)) {
            JTabbedPane tabs = UserSteps.waitFor(() -> view(of) == null ? null : view(of).getTabbedContainer());
            SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(tabs.indexOfTab("Authorization Mode")));
        }
        Window chosen = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(chosen, CheckBoxTree.class);
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
                Object[] path = tree.getPathForRow(r).getPath();
                if (path.length > 1 && Arrays.asList(objects).contains(path[path.length - 2] + "/" + path[path.length - 1])
                        || Arrays.asList(objects).contains(path[path.length - 1].toString())) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(r));
                }
            }
            UserSteps.button(chosen, "OK").doClick();
        });
        return UserSteps.waitFor(() -> {
            Component shown = view(of) == null ? null : view(of).getTabbedContainer().getSelectedComponent();
            DefaultBizComponent page = shown == null ? null : UserSteps.find(shown, DefaultBizComponent.class);
            JTable onus = page == null ? null : page.getTable(page.getTableSize() - 1);
            return onus != null && onus.getRowCount() == rows ? onus : null;
        });
    }

    /** Clicks the item of the NE popup's "ONU authorization". */
    private static void grantMenuItem(NEBean of, String item) {
        String menuText = ResourceManager.getMessage(OntGrantAction.class, "OntGrantAction");
        for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(of)).getComponents()) {
            for (int i = 0; c instanceof JMenu && menuText.equals(((JMenu) c).getText()) && i < ((JMenu) c).getItemCount(); i++) {
                if (item.equals(((JMenu) c).getItem(i).getText())) {
                    ((JMenu) c).getItem(i).doClick();
                }
            }
        }
    }

    /** The ONU authorization view of the NE's frame, or null. */
    private static OntGrantViewTopComponent view(NEBean of) {
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(of.getObjId());
        OntGrantViewTopComponent view = null;
        for (int i = 0; i < frame.getTopWorkSpace().getModel().size(); i++) {
            Component c = frame.getTopWorkSpace().getModel().getTab(i).getComponent();
            view = c instanceof OntGrantViewTopComponent ? (OntGrantViewTopComponent) c : view;
        }
        return view;
    }

    /**
     * OLT-B's "De-authorise ONU" (3442, ONU Management): an ONU the PON does not hold is refused; ONU-B2 (2/2/65)
     * sent leaves the NE's ONUs (ONU-B1 and ONU-B4).
     */
    @Test
    public void deauthorisedOnuLeavesTheNesOnus() throws Exception {
        com.welmerex.biz.core.swing.GeneralConfigComponent page = ConfigPages.command(2, "De-authorise ONU");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            ConfigPages.edit(table, 0, 0, "2");
            ConfigPages.edit(table, 0, 1, "2");
            ConfigPages.edit(table, 0, 2, "5");
        });
        ConfigPages.send(page);
        UserSteps.waitFor(() -> ConfigPages.messages(page).contains("no ONU 2/2/5 is authorised"));
        SwingUtilities.invokeAndWait(() -> {
            page.getMessageBox().clearAll();
            ConfigPages.edit(table, 0, 2, "65");
        });
        ConfigPages.send(page);
        UserSteps.waitFor(() -> ConfigPages.messages(page).contains("succeeded"));
        List<String> left = new ArrayList<String>();
        for (OntBean ont : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 2)) {
            left.add(ont.getName());
        }
        assertEquals(Arrays.asList("ONU-B1", "ONU-B4"), left);
    }

    /**
     * ONU-B1's "ONU De-authorisation" (3447, its business window) sent on its slot, PON and ONU leaves the NE's ONUs.
     * (Named so that it runs after the tests that list ONU-B1.)
     */
    @Test
    public void onuDeauthorisationFromItsWindowLeavesOltB() throws Exception {
        IDataModel model = Lookup.getDefault().lookup(IDataModel.class);
        OntBean onu = model.getONT(ClientInfoFactory.create(0), 5101);
        com.welmerex.biz.core.swing.GeneralConfigComponent page = ConfigPages.onuCommand(5101, "ONU De-authorisation");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            ConfigPages.edit(table, 0, 0, String.valueOf(onu.getSlotNo()));
            ConfigPages.edit(table, 0, 1, String.valueOf(onu.getPonId()));
            ConfigPages.edit(table, 0, 2, String.valueOf(onu.getGrantNo()));
            page.getMessageBox().clearAll();
        });
        ConfigPages.send(page);
        UserSteps.waitFor(() -> ConfigPages.messages(page).contains("succeeded"));
        for (OntBean left : model.getONTByNe(ClientInfoFactory.create(0), 2)) {
            assertTrue(left.getName(), left.getId() != 5101);
        }
    }
}
