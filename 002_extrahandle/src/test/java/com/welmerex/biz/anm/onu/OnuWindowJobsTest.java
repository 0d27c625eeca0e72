/*
 * Tests ONU jobs opened from the main menu, the network tree's NE popup and Tools > Options by
 * driving their Swing windows, then checks the result on screen or through server helpers found by
 * Lookup. Clicks that open a dialog are queued with invokeLater or made from a new thread, so the
 * test thread can find the dialog with UserSteps and go on. The capability set, binding and number
 * limit tests undo their change on the server at the end through the same helpers: the new set is
 * deleted, bindings removed, the earlier rules written back. closeWindows closes the capability
 * set windows after all tests.
 */
package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.actions.OnuBatchQueryAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.BindingToNeAction;
import com.welmerex.biz.anm.onu.numlimit.ONUNumLimitConfigDialog;
import com.welmerex.biz.anm.onu.numlimit.ONUNumLimitOptionTreeNode;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetDialog;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetPane;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetPanel;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.core.options.OptionsDialog;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuNumLimitRuleBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapSetRelateNeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;

import com.jidesoft.swing.CheckBoxTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** ONU jobs of the main menu's and network tree's windows: capability sets, batch query, ONU sync, ONU number limits. */
public class OnuWindowJobsTest extends AdminSession {

    /**
     * Main menu caption under which the capability set and batch query items are found.
     */
    private static final String CONFIG = "Config";

    /** Closes the capability-set window these jobs opened. */
    @AfterClass
    public static void closeWindows() throws Exception {
        // Closes every OnuCapabilitySetTopComponent in the registry on the event thread, since
        // capabilityWindow is called by more than one test.
        SwingUtilities.invokeAndWait(() -> {
            for (org.openide.windows.TopComponent tc : org.openide.windows.TopComponent.getRegistry().getOpened()) {
                if (tc instanceof OnuCapabilitySetTopComponent) {
                    tc.close();
                }
            }
        });
    }

    /** Config > ONU capability set, Add: the filled-in template is stored by the server and listed. */
    @Test
    public void addedCapabilitySetIsStoredAndListed() throws Exception {
        JTable table = capabilityWindow();
        // Row count before the add; the wait below needs exactly one more row.
        int rows = table.getRowCount();
        // Queued with invokeLater so the test thread is not held while the dialog the click opens
        // is shown; UserSteps.window then waits for it.
        SwingUtilities.invokeLater(() -> UserSteps.button(table.getTopLevelAncestor(),
                NbBundle.getMessage(OnuCapabilitySetPanel.class, "add")).doClick());
        OnuCapabilitySetDialog dialog = UserSteps.window(OnuCapabilitySetDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // Fields are found through field by their labels' bundle keys; a key with no matching
            // label gives null and throws here.
            field(dialog, "profileName").setText("CAP-NEW");
            field(dialog, "lanPort100MOr1000M").setText("2");
            field(dialog, "10GLANPort").setText("0");
            field(dialog, "POTSPort").setText("1");
            UserSteps.button(dialog, NbBundle.getMessage(OnuCapabilitySetDialog.class, "btn.ok")).doClick();
        });
        UserSteps.waitFor(() -> table.getRowCount() == rows + 1);
        List<OnuCapabilityTemplateBean> sets = new ArrayList<OnuCapabilityTemplateBean>();
        // The server's list is read directly, so the check covers what was stored and not only the
        // table.
        helper().queryOnuCapabilitySetList(ClientInfoFactory.create(0), sets);
        OnuCapabilityTemplateBean added = null;
        // The last set named CAP-NEW wins; if there is none, added stays null and the assertions
        // below throw.
        for (OnuCapabilityTemplateBean set : sets) {
            added = "CAP-NEW".equals(set.getProfileName()) ? set : added;
        }
        assertEquals(2, added.getLanPort100MOr1000M());
        assertEquals(1, added.getPotsPort());
        // The added set is deleted by its template id so the server keeps the sets it had before
        // the test.
        helper().deleteOnuCapabilitySet(ClientInfoFactory.create(0), new int[] {added.getTemplateId()},
                new ArrayList<>());
    }

    /** Config > ONU capability set, Bind to NE on a template, NEs ticked: the server binds them. */
    @Test
    public void bindToNeBindsTheTickedNes() throws Exception {
        JTable table = capabilityWindow();
        SwingUtilities.invokeAndWait(() -> {
            // Selects the row whose first column reads CAP-W4; the server checks below use
            // template id 3100 for the set selected here.
            for (int row = 0; row < table.getRowCount(); row++) {
                if ("CAP-W4".equals(String.valueOf(table.getValueAt(row, 0)))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
        });
        SwingUtilities.invokeLater(() -> UserSteps.button(table.getTopLevelAncestor(),
                NbBundle.getMessage(OnuCapabilitySetPanel.class, "bindNe")).doClick());
        // The binding dialog is found among all windows by this bundle title.
        String title = NbBundle.getMessage(BindingToNeAction.class, "BingdingNeTitle");
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle())) {
                    return w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // Ticks the tree's first row and confirms; the check below only needs NE 1 among the
            // NEs bound.
            CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(0));
            UserSteps.button(dialog, "OK").doClick();
        });
        Map<Integer, List<Integer>> bound = new HashMap<Integer, List<Integer>>();
        // Polls the server until the NEs bound to template 3100 include NE 1; each query fills the
        // map keyed by template id.
        UserSteps.waitFor(() -> {
            helper().queryNeByOnuCapabilityIds(ClientInfoFactory.create(0), new int[] {3100}, bound);
            return bound.get(3100).contains(1);
        });
        // Every NE bound to 3100 is unbound afterwards, not only those this test added, so the set
        // ends with no bindings.
        List<OnuCapSetRelateNeBean> undo = new ArrayList<OnuCapSetRelateNeBean>();
        for (Integer ne : bound.get(3100)) {
            OnuCapSetRelateNeBean bean = new OnuCapSetRelateNeBean();
            bean.setTemplateId(3100);
            bean.setNeId(ne);
            undo.add(bean);
        }
        helper().delectBindingNeFromOnuCapSet(ClientInfoFactory.create(0), undo, new ArrayList<>());
    }

    /** Config > ONU batch query, SNs imported from a sheet: the result window lists those ONUs. */
    @Test
    public void batchQueryBySnListsTheOnus() throws Exception {
        // A temporary sheet with a header row and two SNs in column 0, deleted when the JVM exits.
        File sheet = File.createTempFile("onus", ".xls");
        sheet.deleteOnExit();
        // try-with-resources closes the workbook and stream, so the file is complete before the
        // import reads it.
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(sheet)) {
            HSSFSheet rows = book.createSheet();
            rows.createRow(0).createCell(0).setCellValue("SN");
            rows.createRow(1).createCell(0).setCellValue("SNA000000001");
            rows.createRow(2).createCell(0).setCellValue("SNA000000003");
            book.write(out);
        }
        // An exception on this thread is thrown only there and does not fail the test by itself;
        // the test would fail later on a wait instead.
        new Thread(() -> {
            try {
                // the condition dialog is modal: the menu click returns when it closes
                UserSteps.mainMenu(CONFIG, ResourceManager.getMessage(OnuBatchQueryAction.class, "OnuBatchQueryAction"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        OnuBatchQueryConditionDialog condition = UserSteps.window(OnuBatchQueryConditionDialog.class);
        // Selects the SN condition, then queues Import with invokeLater because it opens a file
        // chooser.
        SwingUtilities.invokeAndWait(() -> UserSteps.button(condition,
                NbBundle.getMessage(OnuBatchQueryConditionDialog.class, "sn")).doClick());
        SwingUtilities.invokeLater(() -> UserSteps.button(condition,
                NbBundle.getMessage(OnuBatchQueryConditionDialog.class, "import")).doClick());
        // The chooser is looked for in every showing window other than the condition dialog.
        JFileChooser chooser = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JFileChooser found = w.isShowing() && w != condition ? UserSteps.find(w, JFileChooser.class) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // approveSelection closes the chooser as if its approve button were pressed, handing
            // the sheet to the import.
            chooser.setSelectedFile(sheet);
            chooser.approveSelection();
        });
        // OK runs the query; the result top component is waited for next.
        SwingUtilities.invokeAndWait(() -> UserSteps.button(condition, "OK").doClick());
        OnuBatchQueryTopComponent result = UserSteps.opened(OnuBatchQueryTopComponent.class);
        // Waits for a table holding exactly the two imported ONUs.
        JTable table = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(result, JTable.class);
            return t != null && t.getRowCount() == 2 ? t : null;
        });
        List<String> cells = new ArrayList<String>();
        // Cells of both rows are gathered over all columns, so the check does not depend on which
        // column holds the ONU name.
        for (int col = 0; col < table.getColumnCount(); col++) {
            cells.add(String.valueOf(table.getValueAt(0, col)));
            cells.add(String.valueOf(table.getValueAt(1, col)));
        }
        assertTrue(cells.toString(), cells.containsAll(Arrays.asList("ONU-A1", "ONU-A3")));
        SwingUtilities.invokeAndWait(result::close);
    }

    /** NE popup of the network tree, "Sync ONU" on a ticked NE: the dialog lists the NE's sync with all its ONUs done. */
    @Test
    public void syncOfTheTickedNeIsListedAsDone() throws Exception {
        com.welmerex.interfaces.bean.cm.NEBean ne = UserSteps.ne(1);
        String label = ResourceManager.getMessage(com.welmerex.biz.anm.onu.actions.SyncOnuAction.class, "SyncOnuAction");
        // The popup is built from the layer path with a lookup holding only the NE, and the item
        // whose text equals the action's label is clicked.
        SwingUtilities.invokeLater(() -> {
            // the dialog is modal: the click returns when it closes
            for (Component c : com.welmerex.platform.LayerMenus.popup("NetworkTree/Ne",
                    org.openide.util.lookup.Lookups.fixed(ne)).getComponents()) {
                if (c instanceof javax.swing.JMenuItem && label.equals(((javax.swing.JMenuItem) c).getText())) {
                    ((javax.swing.JMenuItem) c).doClick();
                }
            }
        });
        // The sync dialog is found by its title, which equals the menu label.
        javax.swing.JDialog dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof javax.swing.JDialog && label.equals(((javax.swing.JDialog) w).getTitle())) {
                    return (javax.swing.JDialog) w;
                }
            }
            return null;
        });
        javax.swing.JTree tree = UserSteps.find(dialog, javax.swing.JTree.class);
        // Walks the tree in preorder until a node's ConfigBean id equals the NE's object id; that
        // node is cast to TristateTreeNode, and false while the tree is still loading keeps
        // waitFor polling.
        UserSteps.waitFor(() -> {
            // the NE's node, once the tree has read it, is ticked
            java.util.Enumeration<?> nodes = ((javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot())
                    .preorderEnumeration();
            while (nodes.hasMoreElements()) {
                Object node = nodes.nextElement();
                Object bean = ((javax.swing.tree.DefaultMutableTreeNode) node).getUserObject();
                if (bean instanceof com.welmerex.interfaces.core.ConfigBean
                        && ((com.welmerex.interfaces.core.ConfigBean) bean).getId() == ne.getObjId()) {
                    ((com.welmerex.component.tree.checkboxtree.TristateTreeNode) node).setChecked(true);
                    return true;
                }
            }
            return false;
        });
        // Starts the sync of the ticked NE; the results table below fills once it ends.
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(dialog, ResourceManager.getMessage(com.welmerex.biz.anm.onu.actions.SyncOnuAction.class,
                    "syncOnu")).doClick();
        });
        JTable results = UserSteps.find(dialog, JTable.class);
        // One row is expected, for the single NE ticked.
        UserSteps.waitFor(() -> results.getRowCount() == 1);
        List<String> cells = new ArrayList<String>();
        for (int col = 0; col < results.getColumnCount(); col++) {
            cells.add(String.valueOf(results.getValueAt(0, col)));
        }
        SwingUtilities.invokeAndWait(dialog::dispose);
        // The first cell must start with the NE's name and the second equal the status model's
        // success text.
        assertTrue(cells.toString(), cells.get(0).startsWith(ne.getName())
                && cells.get(1).equals(ResourceManager.getMessage(SyncStatusTableModel.class, "syncSuccess")));
    }

    /** Tools > Options, "PON ONU number limit": a global limit added and applied is the server's rule. */
    @Test
    public void onuNumberLimitAppliedIsTheServersRule() throws Exception {
        IOntBizHelper onus = Lookup.getDefault().lookup(IOntBizHelper.class);
        List<OnuNumLimitRuleBean> before = new ArrayList<OnuNumLimitRuleBean>();
        // Snapshot of the rules before the change: the baseline for the count and what the finally
        // block writes back.
        onus.queryOnuLimitNumRules(before);
        new Thread(() -> {
            try {
                // the options dialog is modal: the menu click returns when it closes
                UserSteps.mainMenu("Tools", "Options");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        OptionsDialog options = UserSteps.window(OptionsDialog.class);
        String name = ResourceManager.getMessage(ONUNumLimitOptionTreeNode.class, "ponONUNumLimit");
        javax.swing.JTree pages = UserSteps.find(options, javax.swing.JTree.class);
        // Expands each row while scanning so child pages become rows; getRowCount is read on each
        // pass of the loop, so rows just expanded are visited in the same scan.
        UserSteps.waitFor(() -> {
            for (int row = 0; row < pages.getRowCount(); row++) {
                pages.expandRow(row);
                if (name.equals(String.valueOf(pages.getPathForRow(row).getLastPathComponent()))) {
                    pages.setSelectionRow(row);
                    return true;
                }
            }
            return false;
        });
        String add = ResourceManager.getMessage(ONUNumLimitOptionTreeNode.class, "addBut");
        // The Add button can be missing or disabled until the page has loaded, so both are polled.
        UserSteps.waitFor(() -> UserSteps.button(options, add) != null && UserSteps.button(options, add).isEnabled());
        SwingUtilities.invokeLater(() -> UserSteps.button(options, add).doClick());
        ONUNumLimitConfigDialog rule = UserSteps.window(ONUNumLimitConfigDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // The dialog's first spinner gets 48, the limit asserted at the end.
            UserSteps.find(rule, javax.swing.JSpinner.class).setValue(48);
            UserSteps.button(rule, com.welmerex.component.util.CommonBundle.getString("ok")).doClick();
        });
        SwingUtilities.invokeAndWait(() -> UserSteps.button(options, "Apply").doClick());
        List<OnuNumLimitRuleBean> rules = new ArrayList<OnuNumLimitRuleBean>();
        // Polls until the server has exactly one rule more than before; finally disposes the
        // options dialog and writes back the snapshot even when the wait fails.
        try {
            UserSteps.waitFor(() -> {
                rules.clear();
                onus.queryOnuLimitNumRules(rules);
                return rules.size() == before.size() + 1;
            });
        } finally {
            SwingUtilities.invokeAndWait(options::dispose);
            onus.setOnuLimitNumRules(before);
        }
        // The new rule is taken as the last of the list read inside the try, before the restore;
        // the limit is compared as a long.
        assertEquals(48L, (long) rules.get(rules.size() - 1).getLimitNum());
    }

    /** Opens Config > ONU capability set and waits for its table to list the server's sets. */
    private static JTable capabilityWindow() throws Exception {
        // The window must list at least three sets before its table is returned; fewer keeps
        // waitFor polling.
        UserSteps.mainMenu(CONFIG, NbBundle.getMessage(
                com.welmerex.biz.anm.onu.capabilityset.actions.OnuCapabilitySetAction.class, "menu.onuCapabilitySet"));
        OnuCapabilitySetTopComponent window = UserSteps.opened(OnuCapabilitySetTopComponent.class);
        return UserSteps.waitFor(() -> {
            JTable table = window.getOnuCapabilitySetPanel().getOnuCapabilitySetTable();
            return table.getRowCount() >= 3 ? table : null;
        });
    }

    /** The text field that the label of the pane's key stands for. */
    private static JTextComponent field(Container c, String key) {
        // Depth-first: a label whose text is the bundle text for the key and that has a labelFor
        // target yields that target, otherwise each child container is searched; null means no
        // match, and the cast throws if the target is not a text component.
        String text = NbBundle.getMessage(OnuCapabilitySetPane.class, key);
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && text.equals(((JLabel) k).getText()) && ((JLabel) k).getLabelFor() != null) {
                return (JTextComponent) ((JLabel) k).getLabelFor();
            }
            JTextComponent found = k instanceof Container ? field((Container) k, key) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    private static IOnuCapabilitySetHelper helper() {
        return Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
    }
}
