package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.actions.OnuBatchQueryAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.BindingToNeAction;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetDialog;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetPane;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetPanel;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.component.manager.ResourceManager;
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

/** ONU jobs of the main menu's windows: capability sets and the batch query. */
public class OnuWindowJobsTest extends AdminSession {

    private static final String CONFIG = "Config";

    /** Closes the capability-set window these jobs opened. */
    @AfterClass
    public static void closeWindows() throws Exception {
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
        int rows = table.getRowCount();
        SwingUtilities.invokeLater(() -> UserSteps.button(table.getTopLevelAncestor(),
                NbBundle.getMessage(OnuCapabilitySetPanel.class, "add")).doClick());
        OnuCapabilitySetDialog dialog = UserSteps.window(OnuCapabilitySetDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            field(dialog, "profileName").setText("CAP-NEW");
            field(dialog, "lanPort100MOr1000M").setText("2");
            field(dialog, "10GLANPort").setText("0");
            field(dialog, "POTSPort").setText("1");
            UserSteps.button(dialog, NbBundle.getMessage(OnuCapabilitySetDialog.class, "btn.ok")).doClick();
        });
        UserSteps.waitFor(() -> table.getRowCount() == rows + 1);
        List<OnuCapabilityTemplateBean> sets = new ArrayList<OnuCapabilityTemplateBean>();
        helper().queryOnuCapabilitySetList(ClientInfoFactory.create(0), sets);
        OnuCapabilityTemplateBean added = null;
        for (OnuCapabilityTemplateBean set : sets) {
            added = "CAP-NEW".equals(set.getProfileName()) ? set : added;
        }
        assertEquals(2, added.getLanPort100MOr1000M());
        assertEquals(1, added.getPotsPort());
        helper().deleteOnuCapabilitySet(ClientInfoFactory.create(0), new int[] {added.getTemplateId()},
                new ArrayList<>());
    }

    /** Config > ONU capability set, Bind to NE on a template, NEs ticked: the server binds them. */
    @Test
    public void bindToNeBindsTheTickedNes() throws Exception {
        JTable table = capabilityWindow();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                if ("CAP-W4".equals(String.valueOf(table.getValueAt(row, 0)))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
        });
        SwingUtilities.invokeLater(() -> UserSteps.button(table.getTopLevelAncestor(),
                NbBundle.getMessage(OnuCapabilitySetPanel.class, "bindNe")).doClick());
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
            CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(0));
            UserSteps.button(dialog, "OK").doClick();
        });
        Map<Integer, List<Integer>> bound = new HashMap<Integer, List<Integer>>();
        UserSteps.waitFor(() -> {
            helper().queryNeByOnuCapabilityIds(ClientInfoFactory.create(0), new int[] {3100}, bound);
            return bound.get(3100).contains(1);
        });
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
        File sheet = File.createTempFile("onus", ".xls");
        sheet.deleteOnExit();
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(sheet)) {
            HSSFSheet rows = book.createSheet();
            rows.createRow(0).createCell(0).setCellValue("SN");
            rows.createRow(1).createCell(0).setCellValue("SNA000000001");
            rows.createRow(2).createCell(0).setCellValue("SNA000000003");
            book.write(out);
        }
        new Thread(() -> {
            try {
                // the condition dialog is modal: the menu click returns when it closes
                UserSteps.mainMenu(CONFIG, ResourceManager.getMessage(OnuBatchQueryAction.class, "OnuBatchQueryAction"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        OnuBatchQueryConditionDialog condition = UserSteps.window(OnuBatchQueryConditionDialog.class);
        SwingUtilities.invokeAndWait(() -> UserSteps.button(condition,
                NbBundle.getMessage(OnuBatchQueryConditionDialog.class, "sn")).doClick());
        SwingUtilities.invokeLater(() -> UserSteps.button(condition,
                NbBundle.getMessage(OnuBatchQueryConditionDialog.class, "import")).doClick());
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
            chooser.setSelectedFile(sheet);
            chooser.approveSelection();
        });
        SwingUtilities.invokeAndWait(() -> UserSteps.button(condition, "OK").doClick());
        OnuBatchQueryTopComponent result = UserSteps.opened(OnuBatchQueryTopComponent.class);
        JTable table = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(result, JTable.class);
            return t != null && t.getRowCount() == 2 ? t : null;
        });
        List<String> cells = new ArrayList<String>();
        for (int col = 0; col < table.getColumnCount(); col++) {
            cells.add(String.valueOf(table.getValueAt(0, col)));
            cells.add(String.valueOf(table.getValueAt(1, col)));
        }
        assertTrue(cells.toString(), cells.containsAll(Arrays.asList("ONU-A1", "ONU-A3")));
        SwingUtilities.invokeAndWait(result::close);
    }

    /** Opens Config > ONU capability set and waits for its table to list the server's sets. */
    private static JTable capabilityWindow() throws Exception {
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

    private static IOnuCapabilitySetHelper helper() {
        return Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
    }
}
