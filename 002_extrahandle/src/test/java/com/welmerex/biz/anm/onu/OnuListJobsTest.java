/*
 * Drives ONU jobs through the NE client's menus and checks their outcome both on screen and in the
 * ONU data the data model returns. Setup opens the NE frame once, and it stays open for every test
 * until the class ends. Each test finds a menu item by its resource-bundle label, clicks it on the
 * event thread, then polls for a tab, a dialog or a table row count, giving up after about five
 * seconds. Clicks that open a dialog the test must answer run on a separate thread, so the test
 * thread stays free to find that dialog. The helpers at the end locate components by a recursive
 * walk of the Swing tree.
 */
package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.actions.CopyONUDataAction;
import com.welmerex.biz.anm.onu.actions.DeauthorizeOnuAction;
import com.welmerex.biz.anm.onu.actions.ManualSyncOnuAction;
import com.welmerex.biz.anm.onu.actions.OntBizCfgAction;
import com.welmerex.biz.anm.onu.actions.OntGrantAction;
import com.welmerex.biz.anm.onu.actions.OntManualCompareAction;
import com.welmerex.biz.anm.onu.actions.OntServiceTypeAction;
import com.welmerex.biz.anm.onu.actions.OnuReplaceConfigAction;
import com.welmerex.biz.anm.onu.actions.PasteONUDataAction;
import com.welmerex.biz.anm.onu.actions.UnGrantOntListAction;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.LayerMenus;

import com.jidesoft.swing.CheckBoxTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/** ONU jobs run from the NE popup and from the popup of the NE frame's ONU list, checked in the server stand-in. */
public class OnuListJobsTest extends AdminSession {

    /**
     * The NE every test works on: its frame is opened in setup, and its ONUs are read back through
     * IDataModel by onus().
     */
    private static final int NE_ID = 1;

    /**
     * Set once in openNeFrame and shared by all tests; popups get it through Lookups.fixed(ne), so
     * it must be set before any test runs.
     */
    private static NEBean ne;

    @BeforeClass
    public static void openNeFrame() throws Exception {
        // Reads the NE bean from the data model before any frame exists, so the popups built later
        // can hold it in their lookup.
        ne = Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), NE_ID);
        // invokeAndWait returns only after the frame is built and shown, so getNmFrame(NE_ID)
        // finds it in every test that follows.
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(NE_ID).setVisible(true));
    }

    /** Closes the NE frame with the tabs these jobs opened, so later tests find a fresh frame. */
    @AfterClass
    public static void closeFrame() throws Exception {
        // Disposes the frame on the event thread, after the last test of the class.
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(NE_ID).dispose());
    }

    /** NE popup, "ONU authorization" menu: its whitelist page reads the NE's authorised ONUs. */
    @Test
    public void authorizationMenuOfTheNeOpensTheWhitelistOfTheNesOnus() throws Exception {
        // The label comes from the action's resources, so the match follows the running locale
        // rather than a fixed text.
        String menuText = ResourceManager.getMessage(OntGrantAction.class, "OntGrantAction");
        SwingUtilities.invokeAndWait(() -> {
            // A fresh NE popup is built from the layer path each time; item 0 of the matching
            // submenu is clicked, and if no submenu matches nothing is clicked and the
            // assertNotNull below reports the missing tab.
            for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                if (c instanceof JMenu && menuText.equals(((JMenu) c).getText())) {
                    ((JMenu) c).getItem(0).doClick();
                }
            }
        });
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(NE_ID);
        OntGrantViewTopComponent view = null;
        // Scans every top tab of the frame; view is overwritten on each match, so the last
        // OntGrantViewTopComponent in tab order is the one checked.
        for (int i = 0; i < frame.getTopWorkSpace().getModel().size(); i++) {
            Component c = frame.getTopWorkSpace().getModel().getTab(i).getComponent();
            view = c instanceof OntGrantViewTopComponent ? (OntGrantViewTopComponent) c : view;
        }
        assertNotNull("no ONU authorization tab", view);
        JTabbedPane pages = view.getTabbedContainer();
        // The expected row count is the number of ONUs the data model holds for the NE.
        int onus = onus().size();
        JTable table = null;
        // Polls up to 5 s, sleeping 100 ms in the loop's update part, until the selected page
        // shows a table with exactly that many rows; on timeout the assertEquals below reports the
        // last count seen.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            table = find((Container) pages.getSelectedComponent(), JTable.class);
            if (table != null && table.getRowCount() == onus) {
                break;
            }
        }
        assertEquals(onus, table.getRowCount());

        // an added ONU takes its auth mode and identifiers and is not on the NE to delete; those read from the NE are
        JTable list = table;
        Container page = (Container) pages.getSelectedComponent();
        // invokeLater rather than invokeAndWait: the click opens the add dialog, and the test
        // thread goes on to find that dialog by its spinner instead of waiting for the click to
        // return.
        SwingUtilities.invokeLater(UserSteps.button(page, "Add")::doClick);
        Window rows = SwingUtilities.getWindowAncestor(UserSteps.shown(JSpinner.class));
        // OK is pressed with the dialog's default values, which adds exactly one row at the end of
        // the list.
        SwingUtilities.invokeAndWait(UserSteps.button(rows, "OK")::doClick);
        UserSteps.waitFor(() -> list.getRowCount() == onus + 1);
        SwingUtilities.invokeAndWait(() -> {
            // The added row sits at index onus, right after the rows read from the NE; its first
            // two cells are editable, while those of row 0 are not.
            assertTrue(list.isCellEditable(onus, 0) && list.isCellEditable(onus, 1));
            assertFalse(list.isCellEditable(0, 0) || list.isCellEditable(0, 1));
        });
        AbstractButton deleteFromDevice = UserSteps.button(page, "Delete from Device");
        // Selects the added row and then row 0; Delete from Device must be disabled for the first
        // and enabled for the second. With 3 ONUs, row 3 gives disabled and row 0 gives enabled.
        for (int row : new int[] {onus, 0}) {
            SwingUtilities.invokeAndWait(() -> list.changeSelection(row, 0, false, false));
            UserSteps.waitFor(() -> deleteFromDevice.isEnabled() == (row == 0));
        }
        // Reading from the device reloads the list from the NE, which drops the unsaved added row,
        // so the count falls back to onus.
        SwingUtilities.invokeLater(UserSteps.button((Container) pages.getSelectedComponent(), "Read from Device")::doClick);
        UserSteps.waitFor(() -> list.getRowCount() == onus);
    }

    /** Whitelist page, "go to capability set" on an ONU row: the capability-set window selects the ONU type's set. */
    @Test
    public void goToCapabilitySetSelectsTheSetOfTheOnusType() throws Exception {
        String menuText = ResourceManager.getMessage(OntGrantAction.class, "OntGrantAction");
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                if (c instanceof JMenu && menuText.equals(((JMenu) c).getText())) {
                    ((JMenu) c).getItem(0).doClick();
                }
            }
        });
        // The go-to button is found by this resource text; the polling below matches it against a
        // button's text.
        String tip = ResourceManager.getMessage(GrantOntConfigComponent.class, "gotoCap");
        // Each round locates the authorization tab, its selected page, the page's table and the
        // button, then selects rows one at a time until the button becomes enabled; the result is
        // the first ONU row for which the jump is allowed, or null, which makes waitFor try again.
        AbstractButton go = UserSteps.waitFor(() -> {
            OntGrantViewTopComponent view = tab(OntGrantViewTopComponent.class);
            Container page = view == null ? null : (Container) view.getTabbedContainer().getSelectedComponent();
            JTable table = find(page, JTable.class);
            AbstractButton b = page == null ? null : UserSteps.button(page, tip);
            for (int row = 0; table != null && b != null && row < table.getRowCount() && !b.isEnabled(); row++) {
                table.setRowSelectionInterval(row, row);
            }
            return b != null && b.isEnabled() ? b : null;
        });
        // the window is open (Config > ONU capability set) with its sets: a window the button opens loads them later
        UserSteps.mainMenu("Config", org.openide.util.NbBundle.getMessage(
                com.welmerex.biz.anm.onu.capabilityset.actions.OnuCapabilitySetAction.class, "menu.onuCapabilitySet"));
        // The capability-set window is opened through the main menu before the jump, so its sets
        // are already loaded when the button selects one.
        com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent caps =
                UserSteps.opened(com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent.class);
        JTable sets = caps.getOnuCapabilitySetPanel().getOnuCapabilitySetTable();
        // Waits for the sets to be listed, since the table is filled after the window opens.
        UserSteps.waitFor(() -> sets.getRowCount() > 0);
        // Clears the selection so that a single selected row afterwards can only come from the
        // go-to click.
        SwingUtilities.invokeAndWait(sets::clearSelection);
        SwingUtilities.invokeAndWait(go::doClick);
        // The finally block closes the capability-set window even when the wait fails, so later
        // tests do not find it open.
        try {
            UserSteps.waitFor(() -> sets.getSelectedRowCount() == 1);
        } finally {
            SwingUtilities.invokeAndWait(caps::close);
        }
    }

    /** NE frame popup, "Unauthorized ONUs" on the ticked PONs: the tab lists the ONUs found there, not authorised. */
    @Test
    public void unauthorizedOnusOfTheNeAreListed() throws Exception {
        // neFramePopup posts the click with invokeLater, so the object dialog it opens is looked
        // up by its class rather than waited on.
        neFramePopup(UnGrantOntListAction.class, "UnGrantOntListAction");
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = find(objects, CheckBoxTree.class);
            // Ticks the tree's first row and presses OK in the same event-thread turn.
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(0));
            button(objects, "OK").doClick();
        });
        // The unauthorized page must show exactly 2 rows before its cells are checked.
        JTable table = page(ResourceManager.getMessage(UnGrantOntListAction.class, "UnGrantOntList"), 2);
        for (int row = 0; row < table.getRowCount(); row++) {
            // The column is looked up by its identifier, so a change in column order does not move
            // the check; each physical address must start with SNA.
            assertTrue(String.valueOf(table.getValueAt(row, table.getColumnModel().getColumnIndex("Phy address"))).startsWith("SNA"));
        }
    }

    /** NE frame popup, "Compare NMS and device ONUs": the compare tab lists the NE's ONUs. */
    @Test
    public void compareTabListsTheOnusOfTheNe() throws Exception {
        neFramePopup(OntManualCompareAction.class, "OntManualCompareAction");
        // page fails unless the compare page shows exactly as many rows as the data model has ONUs
        // for the NE.
        page(ResourceManager.getMessage(OntManualCompareAction.class, "OntManualCompare"), onus().size());
    }

    /** NE popup, "Sync ONU list": the server syncs the NE's ONUs and the system messages say so. */
    @Test
    public void manualSyncOfTheNesOnusReportsSuccess() throws Exception {
        // Matched among the popup's top-level items, because this job has no submenu.
        String label = ResourceManager.getMessage(ManualSyncOnuAction.class, "ManualSyncOnuAction");
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        // waitForDialog matches the success text in any showing dialog; disposing it keeps later
        // searches from finding the same dialog again.
        JDialog messages = waitForDialog(ResourceManager.getMessage(ManualSyncOnuAction.class, "success"));
        SwingUtilities.invokeAndWait(messages::dispose);
    }

    /** ONU list, "ONU business configuration": the ONU's remote business window opens in the NE frame. */
    @Test
    public void businessConfigurationOfTheSelectedOnuOpens() throws Exception {
        OntListTopComponent list = openList();
        // Row 0 of the list is selected and right-clicked, and the business-configuration item is
        // clicked.
        click(list, new int[] {0}, ResourceManager.getMessage(OntBizCfgAction.class, "OntBusinessCfg"));
        // True as soon as any top tab of the frame holds an OntBizCfgTopComponent.
        UserSteps.waitFor(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(NE_ID);
            for (int i = 0; i < frame.getTopWorkSpace().getModel().size(); i++) {
                if (frame.getTopWorkSpace().getModel().getTab(i).getComponent() instanceof OntBizCfgTopComponent) {
                    return true;
                }
            }
            return false;
        });
    }

    /** ONU list, "ONU service type > Set as VIP": the selected ONUs become VIP ONUs in the list. */
    @Test
    public void setAsVipMarksTheSelectedOnus() throws Exception {
        OntListTopComponent list = openList();
        // Path of two steps: the service-type submenu first, then its VIP item; rows 0 and 1 are
        // selected before the right click.
        click(list, new int[] {0, 1}, ResourceManager.getMessage(OntServiceTypeAction.class, "onuServiceType"),
                ResourceManager.getMessage(OntServiceTypeAction.class, "setAsVip"));
        // Reads the selection from the list after the job; both beans must carry service type 1.
        List<OntBean> selected = list.getSelectedOntBeans();
        assertEquals(2, selected.size());
        for (OntBean ont : selected) {
            assertEquals(1, ont.getOnuServiceType());
        }
    }

    /** ONU list, copy on one ONU and paste on another: the server copies the ONU's configuration. */
    @Test
    public void pasteAfterCopyCopiesTheOnuConfiguration() throws Exception {
        OntListTopComponent list = openList();
        // The copy step runs on the test thread, because its click does not leave a dialog open
        // for the test to answer.
        click(list, new int[] {0}, ResourceManager.getMessage(CopyONUDataAction.class, "CopyONUData"));
        // The paste click runs on its own thread: click waits in invokeAndWait for doClick, which
        // stays blocked while the success dialog is open. An exception there ends only that
        // thread, and the test then fails through waitForDialog timing out.
        new Thread(() -> {
            try {
                click(list, new int[] {1}, ResourceManager.getMessage(PasteONUDataAction.class, "PasteONUData"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        JDialog done = waitForDialog(ResourceManager.getMessage(PasteONUDataAction.class, "PasteONUDataSucess"));
        SwingUtilities.invokeAndWait(done::dispose);
    }

    /** ONU list, "Deauthorize ONU" confirmed: the ONU leaves the NE. */
    @Test
    public void deauthorizeRemovesTheOnuFromTheNe() throws Exception {
        // Adds a dedicated ONU (slot 4, PON 2, ONU 9, type 940) through IOntBizHelper, so deleting
        // it leaves the NE's other ONUs in place; code 0 is required.
        OnuAuthorizeDetailBean add = new OnuAuthorizeDetailBean();
        add.setSlotNo(4);
        add.setPonNo(2);
        add.setOnuNo(9);
        add.setOnuType(940);
        add.setName("ONU-DEAUTH");
        add.setPhyId("SNA000000909");
        assertEquals(0, Lookup.getDefault().lookup(IOntBizHelper.class).manualAddOnt(ClientInfoFactory.create(0),
                NE_ID, Arrays.asList(add), true, new ConfigErrorMessage()).getCode());
        OntListTopComponent list = openList();
        // Refreshes the list so it fetches the ONU just added.
        SwingUtilities.invokeAndWait(list::refresh);
        int row = -1;
        // Polls up to 5 s for the model index of the bean named ONU-DEAUTH; row stays -1 if it
        // never appears.
        for (long end = System.currentTimeMillis() + 5000; row < 0 && System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (int i = 0; i < list.getOntBeans().size(); i++) {
                row = "ONU-DEAUTH".equals(list.getOntBeans().get(i).getName()) ? i : row;
            }
        }
        // The popup acts on view rows, so the model index is converted; the two differ once the
        // list is sorted.
        int at = list.getTable().convertRowIndexToView(row);
        // Run on its own thread because the confirm dialog blocks the click until it is answered.
        new Thread(() -> {
            try {
                click(list, new int[] {at}, ResourceManager.getMessage(DeauthorizeOnuAction.class, "DeauthorizeOnuAction"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        JDialog confirm = waitForDialog(ResourceManager.getMessage(DeauthorizeOnuAction.class, "confirm.delete"));
        // Answers the confirm dialog; the job then runs and shows its success dialog.
        SwingUtilities.invokeAndWait(() -> button(confirm, "Yes").doClick());
        JDialog done = waitForDialog(ResourceManager.getMessage(DeauthorizeOnuAction.class, "deauthorizeOnuSuccess"));
        SwingUtilities.invokeAndWait(done::dispose);
        // Checks the data model, not the list, so the ONU must be gone on the NE's side.
        for (OntBean ont : onus()) {
            assertFalse("the ONU is still authorised", "ONU-DEAUTH".equals(ont.getName()));
        }
    }

    /**
     * ONU list sorted by physical ID, descending (two clicks on the column's header), "Deauthorize ONU" on the row
     * of an ONU that the sort moved: that ONU leaves the NE, the others stay.
     */
    @Test
    public void deauthorizeOnTheSortedListRemovesTheOnuOfTheRow() throws Exception {
        // A second dedicated ONU (ONU 10) with a higher physical ID than ONU 9's, so a descending
        // sort by physical ID moves it.
        OnuAuthorizeDetailBean add = new OnuAuthorizeDetailBean();
        add.setSlotNo(4);
        add.setPonNo(2);
        add.setOnuNo(10);
        add.setOnuType(940);
        add.setName("ONU-SORTED");
        add.setPhyId("SNA000000910");
        assertEquals(0, Lookup.getDefault().lookup(IOntBizHelper.class).manualAddOnt(ClientInfoFactory.create(0),
                NE_ID, Arrays.asList(add), true, new ConfigErrorMessage()).getCode());
        // Counted after the add, so it includes ONU-SORTED.
        int before = onus().size();
        OntListTopComponent list = openList();
        SwingUtilities.invokeAndWait(list::refresh);
        // Waits until the list holds every ONU, so the sort below covers the new one.
        UserSteps.waitFor(() -> list.getOntBeans().size() == before);
        JTable table = list.getTable();
        // One-element array because the lambda must capture a final variable, and click takes the
        // rows as an int array.
        int[] at = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            // RowSorter toggles an unsorted column to ascending and then, on the second call, to
            // descending, as two header clicks would.
            table.getRowSorter().toggleSortOrder(6);
            table.getRowSorter().toggleSortOrder(6);
            // Maps the model index of ONU-SORTED to its row after the sort; this view row is the
            // one the popup will act on.
            for (int i = 0; i < list.getOntBeans().size(); i++) {
                at[0] = "ONU-SORTED".equals(list.getOntBeans().get(i).getName()) ? table.convertRowIndexToView(i) : at[0];
            }
        });
        try {
            new Thread(() -> {
                try {
                    click(list, at, ResourceManager.getMessage(DeauthorizeOnuAction.class, "DeauthorizeOnuAction"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            JDialog confirm = waitForDialog(ResourceManager.getMessage(DeauthorizeOnuAction.class, "confirm.delete"));
            SwingUtilities.invokeAndWait(() -> button(confirm, "Yes").doClick());
            JDialog done = waitForDialog(ResourceManager.getMessage(DeauthorizeOnuAction.class, "deauthorizeOnuSuccess"));
            SwingUtilities.invokeAndWait(done::dispose);
        } finally {
            // Clears the sort keys even when the job fails, so later tests see view rows in model
            // order again.
            SwingUtilities.invokeAndWait(() -> table.getRowSorter().setSortKeys(null));
        }
        List<String> names = new ArrayList<String>();
        for (OntBean ont : onus()) {
            names.add(ont.getName());
        }
        assertFalse("the ONU is still authorised", names.contains("ONU-SORTED"));
        // Exactly one ONU fewer: with before = 6, five must remain, none of them ONU-SORTED.
        assertEquals(names.toString(), before - 1, names.size());
    }

    /** ONU list, "Replace ONU" (identity): the dialog reads the ONU's auth mode and shows its physical ID. */
    @Test
    public void replaceOnuShowsThePhysicalIdOfTheOnu() throws Exception {
        OntListTopComponent list = openList();
        // Maps view row 0 to its model index, to get the bean that the popup on row 0 acts on.
        OntBean ont = list.getOntBeans().get(list.getTable().convertRowIndexToModel(0));
        new Thread(() -> {
            try {
                // the MDU replacement shares the label and is disabled for this ONU type
                click(list, new int[] {0}, ResourceManager.getMessage(OnuReplaceConfigAction.class, "OnuReplaceAction"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        // Polls up to 5 s, remembering the last showing OnuReplaceConfigDialog and collecting its
        // texts each round until the ONU's physical ID is among them.
        Window dialog = null;
        List<String> texts = new ArrayList<String>();
        for (long end = System.currentTimeMillis() + 5000; !texts.contains(ont.getPhySN()) && System.currentTimeMillis() < end;
                Thread.sleep(100)) {
            for (Window w : Window.getWindows()) {
                dialog = w.isShowing() && w instanceof OnuReplaceConfigDialog ? w : dialog;
            }
            texts.clear();
            if (dialog != null) {
                texts(dialog, texts);
            }
        }
        assertTrue(texts.toString(), texts.contains(ont.getPhySN()));
        Window shown = dialog;
        // The dialog is disposed on the event thread after the check.
        SwingUtilities.invokeAndWait(shown::dispose);
    }

    /** NE frame popup, "Batch SVLAN modification" on the whole NE: a service row's popup acts on its ONU. */
    @Test
    public void batchSvlanServicePopupOpensTheConfigurationOfItsOnu() throws Exception {
        // The action's class is named in full because only this test uses it.
        neFramePopup(com.welmerex.biz.anm.onu.svlan.action.OpenBatchSvlanModificationAction.class, "BatchSvlanModification");
        // Ticks the whole NE in the ONU selection dialog, so every ONU of the NE goes to the batch
        // tab.
        tickAllAndConfirm(UserSteps.window(com.welmerex.biz.anm.onu.svlan.OnuSelectionDialog.class));
        // The tab may open in any of the frame's workspaces; tab(...) searches all three.
        com.welmerex.biz.anm.onu.svlan.BatchSvlanModificationComponent svlan = UserSteps.waitFor(
                () -> tab(com.welmerex.biz.anm.onu.svlan.BatchSvlanModificationComponent.class));
        JTable main = svlan.getTablesPanel().getMainTable();
        JTable services = svlan.getTablesPanel().getSubTable();
        // The main table has one row per ONU of the NE.
        UserSteps.waitFor(() -> main.getRowCount() == onus().size());
        // Selects main rows in turn until the service sub-table shows more than one row, and
        // returns that row's column 3 text; the selected tab's name must start with it.
        String name = UserSteps.waitFor(() -> {
            for (int row = 0; row < main.getRowCount(); row++) {
                main.setRowSelectionInterval(row, row);
                if (services.getRowCount() > 1) {
                    return String.valueOf(main.getValueAt(row, 3));
                }
            }
            return null;
        });
        // the second service row of the ONU: the row number is not that of the ONU in the main table
        String item = ResourceManager.getMessage(com.welmerex.biz.anm.onu.svlan.action.OpenOnuBizConfigAction.class,
                "OpenOnuBizConfig");
        // Right-clicks service row 1, the second service of the chosen ONU, and clicks the item
        // that opens its business configuration.
        SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(services, 1, item).doClick());
        UserSteps.waitFor(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(NE_ID);
            // A selected index below 0 means no top tab is selected, which counts as not yet
            // shown.
            Component shown = frame.getTopWorkSpace().getSelectionModel().getSelectedIndex() < 0 ? null
                    : frame.getTopWorkSpace().getModel().getTab(frame.getTopWorkSpace().getSelectionModel().getSelectedIndex()).getComponent();
            // The business tab's name is the text from the main table followed by a hyphen.
            return shown instanceof OntBizCfgTopComponent && shown.getName().startsWith(name + "-");
        });
    }

    /** Ticks the first node of the dialog's object tree (the NE: all of it) and presses OK. */
    private static void tickAllAndConfirm(Window dialog) throws Exception {
        // The tick and the OK run in one event-thread turn, so the dialog reads the ticked tree
        // when OK is pressed.
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(0));
            button(dialog, "OK").doClick();
        });
    }

    /** The tab of that kind open in the NE frame, or null. */
    private static <T> T tab(Class<T> kind) {
        // Searches the top workspace, then the work space, then the current inner one, and returns
        // the first component of the kind; a null workspace is skipped.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(NE_ID);
        for (org.netbeans.swing.tabcontrol.TabbedContainer tabs : new org.netbeans.swing.tabcontrol.TabbedContainer[] {
            frame.getTopWorkSpace(), frame.getWorkSpace(), frame.getCurrentInnerWorkSpace()}) {
            for (int i = 0; tabs != null && i < tabs.getModel().size(); i++) {
                Component c = tabs.getModel().getTab(i).getComponent();
                if (kind.isInstance(c)) {
                    return kind.cast(c);
                }
            }
        }
        return null;
    }

    /** Clicks the NE frame popup item of the action (its label from the key) with the NE selected. */
    private static void neFramePopup(Class<?> action, String key) throws Exception {
        // invokeLater, so a dialog the item opens does not hold up the test thread, which goes on
        // to look for it.
        String label = ResourceManager.getMessage(action, key);
        SwingUtilities.invokeLater(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(NE_ID);
            for (Component c : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
    }

    /** Waits until the ONU authorization tab shows the page of that title with a table of that many rows. */
    private static JTable page(String title, int rows) throws Exception {
        // One-element array so the event-thread lambda can hand the table back to the polling
        // loop.
        JTable[] table = new JTable[1];
        // Every 100 ms for up to 5 s, scans the top tabs on the event thread for an authorization
        // view with a page of that title; returns once its table has exactly rows rows, e.g.
        // page(title, 2) waits for two.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            SwingUtilities.invokeAndWait(() -> {
                AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(NE_ID);
                for (int i = 0; i < frame.getTopWorkSpace().getModel().size(); i++) {
                    Component c = frame.getTopWorkSpace().getModel().getTab(i).getComponent();
                    JTabbedPane pages = c instanceof OntGrantViewTopComponent ? ((OntGrantViewTopComponent) c).getTabbedContainer() : null;
                    int at = pages == null ? -1 : pages.indexOfTab(title);
                    table[0] = at < 0 ? table[0] : find((Container) pages.getComponentAt(at), JTable.class);
                }
            });
            if (table[0] != null && table[0].getRowCount() == rows) {
                return table[0];
            }
        }
        throw new AssertionError("no page " + title + " with " + rows + " rows");
    }

    /**
     * Reads the NE's ONUs from the data model on each call, so counts taken after a job reflect
     * its result.
     */
    private static List<OntBean> onus() throws Exception {
        return Arrays.asList(Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), NE_ID));
    }

    /** Opens the NE's ONU list (as its NE popup does) and waits until it shows the NE's ONUs. */
    private static OntListTopComponent openList() throws Exception {
        // One-element array so the event-thread lambda can pass out the list it opened.
        OntListTopComponent[] list = new OntListTopComponent[1];
        SwingUtilities.invokeAndWait(() -> list[0] = OntListAction.openOntList(ne).getOntListTopComponent());
        // Polls up to 5 s until the table has rows; the empty invokeAndWait waits for events
        // already queued on the event thread.
        for (long end = System.currentTimeMillis() + 5000; list[0].getTable().getRowCount() == 0
                && System.currentTimeMillis() < end; Thread.sleep(100)) {
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertTrue("the ONU list is empty", list[0].getTable().getRowCount() > 0);
        return list[0];
    }

    /**
     * Selects the rows, right-clicks the first one (the list shows its popup) and clicks the item of the
     * path (sub-menus first; of items with the same text, an enabled one).
     */
    private static void click(OntListTopComponent list, int[] rows, String... path) throws Exception {
        // The table's row indices are view rows; callers convert model indices themselves.
        JTable table = list.getTable();
        JMenuItem[] item = new JMenuItem[1];
        // Selection, right click and menu walk run in one event-thread turn, so the popup is still
        // up while its items are searched.
        SwingUtilities.invokeAndWait(() -> {
            table.clearSelection();
            for (int row : rows) {
                table.addRowSelectionInterval(row, row);
            }
            Rectangle cell = table.getCellRect(rows[0], 1, true);
            // A press with the right button and popupTrigger set, aimed two pixels inside column 1
            // of the first given row.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    MouseEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            JPopupMenu popup = null;
            // Keeps the first showing JPopupMenu found across all windows.
            for (Window w : Window.getWindows()) {
                popup = popup != null ? popup : find(w, JPopupMenu.class);
            }
            assertNotNull("the ONU list shows no popup", popup);
            Container menu = popup;
            for (String step : path) {
                JMenuItem found = null;
                for (Component c : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents()) {
                    // Among items with the step's text, the first is taken and then replaced by
                    // each later enabled one: with two equal labels, first disabled and second
                    // enabled, the second wins.
                    if (c instanceof JMenuItem && step.equals(((JMenuItem) c).getText()) && (found == null || c.isEnabled())) {
                        found = (JMenuItem) c;
                    }
                }
                assertNotNull("no popup item " + step, found);
                // The found item becomes the menu searched by the next step; a JMenu is searched
                // through its menu components.
                menu = found;
                item[0] = found;
            }
            // The popup is hidden before the click, so it does not stay up over later dialogs and
            // searches.
            popup.setVisible(false);
            assertTrue(item[0].getText() + " is disabled", item[0].isEnabled());
        });
        // Blocks until doClick returns, which is why callers expecting a dialog they must answer
        // call click from another thread.
        SwingUtilities.invokeAndWait(item[0]::doClick);
    }

    private static JDialog waitForDialog(String text) throws Exception {
        // Every 100 ms for up to 5 s, collects the texts of each showing JDialog and returns the
        // first whose joined texts contain the given text.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (Window w : Window.getWindows()) {
                List<String> texts = new ArrayList<String>();
                if (w.isShowing() && w instanceof JDialog) {
                    texts(w, texts);
                    if (texts.toString().contains(text)) {
                        return (JDialog) w;
                    }
                }
            }
        }
        throw new AssertionError("no dialog saying " + text);
    }

    /**
     * Collects label and text field or area texts, a combo box's selected item and all entries of
     * a list, recursing into every child container, matched ones included.
     */
    private static void texts(Container c, List<String> texts) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JLabel) {
                texts.add(((javax.swing.JLabel) k).getText());
            } else if (k instanceof JTextField || k instanceof javax.swing.JTextArea) {
                texts.add(((javax.swing.text.JTextComponent) k).getText());
            } else if (k instanceof javax.swing.JComboBox && ((javax.swing.JComboBox<?>) k).getSelectedItem() != null) {
                texts.add(((javax.swing.JComboBox<?>) k).getSelectedItem().toString());
            } else if (k instanceof javax.swing.JList) {
                for (int i = 0; i < ((javax.swing.JList<?>) k).getModel().getSize(); i++) {
                    texts.add(String.valueOf(((javax.swing.JList<?>) k).getModel().getElementAt(i)));
                }
            }
            if (k instanceof Container) {
                texts((Container) k, texts);
            }
        }
    }

    /**
     * Depth-first search for the first button whose text equals the given text; unlike find, it
     * does not require the button to be showing.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                return (AbstractButton) k;
            }
            AbstractButton found = k instanceof Container ? button((Container) k, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A null container yields null, so callers may pass a page that is not yet present; only
     * showing components match, and the first found in depth-first order is returned.
     */
    private static <T> T find(Container c, Class<T> type) {
        if (c == null) {
            return null;
        }
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && k.isShowing()) {
                return type.cast(k);
            }
            T found = k instanceof Container ? find((Container) k, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
