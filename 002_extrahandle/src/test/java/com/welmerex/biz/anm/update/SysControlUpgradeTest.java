package com.welmerex.biz.anm.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.jidesoft.combobox.ListComboBox;
import com.welmerex.biz.anm.update.onuhard.OnuHardUpdateAction;
import com.welmerex.biz.anm.update.ponboard.BusiBoardUpdateAction;
import com.welmerex.component.controls.DefaultBaseSelectDialog;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.common.data.task.ITaskHelper;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * NE frame popup, System maintenance submenu: NE software, service board and ONU upgrades from an FTP server become
 * server tasks; TFTP upload/download of the NE popup is written to the NE.
 */
public class SysControlUpgradeTest extends AdminSession {

    /** The default folder's files are offered; the one chosen is fetched by the NE, whose upgrade succeeds. */
    @Test
    public void upgradeFromTheSystemMaintenanceSubmenuAddsAnUpgradeTask() throws Exception {
        JMenuItem upgrade = sysControlItem(GSWFTPUpdateAction.class);
        SwingUtilities.invokeLater(upgrade::doClick);
        Window dialog = UserSteps.window(GSWFTPUpdateAction.GSWFTPUpdateDialog.class);
        List<JComboBox<?>> boxes = new ArrayList<JComboBox<?>>();
        // the user picks the FTP server and names the file
        JComboBox<?> server = UserSteps.waitFor(() -> box(dialog, 2));
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < server.getItemCount(); i++) {
                if (String.valueOf(server.getItemAt(i)).contains("Local FTP")) {
                    server.setSelectedIndex(i);
                }
            }
        });
        JComboBox<?> files = box(dialog, 3);
        // the files of the default folder, /software_upgrade on the server
        Object file = UserSteps.waitFor(() -> {
            for (int i = 0; i < files.getItemCount(); i++) {
                if ("olt-main-v3.bin".equals(String.valueOf(files.getItemAt(i)))) {
                    return files.getItemAt(i);
                }
            }
            return null;
        });
        int before = upgrades().size();
        SwingUtilities.invokeAndWait(() -> {
            files.setSelectedItem(file);
            UserSteps.button(dialog, NbBundle.getMessage(GSWFTPUpdateAction.class, "update")).doClick();
        });
        assertTrue(UserSteps.waitFor(() -> upgrades().size() > before));
        // the NE restarts to run it (a tip), then the result
        javax.swing.JOptionPane restart = UserSteps.shown(javax.swing.JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(restart).dispose());
        assertEquals(NbBundle.getMessage(GSWFTPUpdateAction.class, "success"), UserSteps.waitFor(() -> {
            for (javax.swing.JTextArea text : UserSteps.all(dialog, javax.swing.JTextArea.class)) {
                if (!text.getText().isEmpty()) {
                    return text.getText();
                }
            }
            return null;
        }));
    }

    /**
     * Upgrading service boards: the two boards ticked in the board list and the program file listed in the task type's
     * folder of the FTP server become an upgrade task, and each board reports the upgrade done.
     */
    @Test
    public void serviceBoardUpgradeOfTwoTickedBoardsUpgradesBoth() throws Exception {
        SwingUtilities.invokeLater(sysControlItem(BusiBoardUpdateAction.class)::doClick);
        String label = NbBundle.getMessage(BusiBoardUpdateAction.class, "BusiBoardUpdateButton");
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof javax.swing.JDialog && w.isShowing() && UserSteps.button(w, label) != null) {
                    return w;
                }
            }
            return null;
        });
        int before = tasks(TaskType.BUSINESS_BOARD_UPGRADE);
        chooseRowsAndFile(dialog, 2, "gpon-board-v2.1.bin");
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, label)::doClick);
        assertTrue(UserSteps.waitFor(() -> tasks(TaskType.BUSINESS_BOARD_UPGRADE) > before));
        JTable results = UserSteps.find(dialog, JTable.class);
        UserSteps.waitFor(() -> results.getRowCount() == 2);
        String done = NbBundle.getMessage(BusiBoardUpdateAction.class, "success");
        assertEquals(Arrays.asList("GPON-8 3", done, "GPON-8 4", done), Arrays.asList(results.getValueAt(0, 0),
                results.getValueAt(0, 1), results.getValueAt(1, 0), results.getValueAt(1, 1)));
    }

    /**
     * Batch ONU hardware upgrade: the ONU chosen in the ONU list and the program file listed in the task type's folder
     * become an upgrade task, whose ONU reports the upgrade done.
     */
    @Test
    public void onuHardwareUpgradeOfAChosenOnuAddsAnOnuUpgradeTask() throws Exception {
        AbstractButton update = onuUpgradeButton();
        // the NE frame's tab with the upgrade button
        Component tab = update.getParent().getParent();
        int before = tasks(TaskType.ONU_BATCH_UPGRADE);
        Component frame = SwingUtilities.getWindowAncestor(tab);
        chooseRowsAndFile(frame, 1, "onu-g4-v3.1.bin");
        // the chosen ONU's field names it: its board, then the ONU's name
        List<String> onus = new ArrayList<String>();
        for (OntBean ont : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 1)) {
            onus.add(ont.getName());
        }
        SwingUtilities.invokeAndWait(() -> assertTrue(UserSteps.all(frame, JTextField.class).stream().anyMatch(
                field -> !field.isEditable() && onus.stream().anyMatch(name -> field.getText().endsWith("-" + name)))));
        UserSteps.waitFor(update::isEnabled);
        SwingUtilities.invokeAndWait(update::doClick);
        assertTrue(UserSteps.waitFor(() -> tasks(TaskType.ONU_BATCH_UPGRADE) > before));
        JTable results = UserSteps.find(tab, JTable.class);
        assertEquals(NbBundle.getMessage(OnuHardUpdateAction.class, "success"),
                UserSteps.waitFor(() -> results.getRowCount() == 1 ? results.getValueAt(0, 1) : null));
    }

    /** Opens ONU hardware upgrade from the System Control menu and gives its upgrade button. */
    private static AbstractButton onuUpgradeButton() throws Exception {
        SwingUtilities.invokeLater(sysControlItem(OnuHardUpdateAction.class)::doClick);
        String label = NbBundle.getMessage(OnuHardUpdateAction.class, "OnuHardUpdateButton");
        return UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                for (javax.swing.JButton b : w.isShowing() ? UserSteps.all(w, javax.swing.JButton.class)
                        : new ArrayList<javax.swing.JButton>()) {
                    if (label.equals(b.getText()) && b.isShowing()) {
                        return b;
                    }
                }
            }
            return null;
        });
    }

    /**
     * An ONU upgraded with a file runs the version its file names: the ONU chooser shows it as the CPU version of the
     * ONU ticked (HG-A8, 4/1/2), and ONU Actual Type and Version (3117), read for slot 4 PON 1, as its CPU software
     * version.
     */
    @Test
    public void upgradedOnuRunsTheVersionOfItsFile() throws Exception {
        AbstractButton update = onuUpgradeButton();
        Component tab = update.getParent().getParent();
        Component frame = SwingUtilities.getWindowAncestor(tab);
        chooseRowsAndFile(frame, 1, "onu-g4-v3.1.bin");
        UserSteps.waitFor(update::isEnabled);
        SwingUtilities.invokeAndWait(update::doClick);
        JTable results = UserSteps.find(tab, JTable.class);
        String done = NbBundle.getMessage(OnuHardUpdateAction.class, "success");
        UserSteps.waitFor(() -> results.getRowCount() == 1 && done.equals(results.getValueAt(0, 1)));
        // the inputs come back just after the last result row is shown
        AbstractButton choose = UserSteps.waitFor(() -> UserSteps.button(frame, "...").isEnabled()
                ? UserSteps.button(frame, "...") : null);
        SwingUtilities.invokeLater(choose::doClick);
        Window list = UserSteps.window(DefaultBaseSelectDialog.class);
        JTable rows = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(list, JTable.class);
            return t != null && t.getRowCount() > 0 ? t : null;
        });
        List<Object> onu = Arrays.asList(rows.getValueAt(0, 1), rows.getValueAt(0, 2), rows.getValueAt(0, 3),
                rows.getValueAt(0, 8));
        SwingUtilities.invokeAndWait(list::dispose);
        GeneralConfigComponent types = ConfigPages.command(1, "ONU Actual Type and Version");
        SwingUtilities.invokeAndWait(() -> ConfigPages.edit(types.getTable(0), 0, 0, "4"));
        ConfigPages.read(types);
        JTable onus = UserSteps.waitFor(() -> types.getTable(1).getRowCount() == 2 ? types.getTable(1) : null);
        assertEquals(Arrays.asList(4, 1, 2, "V3.1", 2L, "V3.1"), Arrays.asList(onu.get(0), onu.get(1), onu.get(2),
                onu.get(3), onus.getModel().getValueAt(1, 0), onus.getModel().getValueAt(1, 3)));
    }

    /** An offline ONU (ONU-A4, 4/1/1) ticked for an upgrade fails it as offline and keeps its version (V3.0.1). */
    @Test
    public void offlineOnuFailsItsUpgradeAndKeepsItsVersion() throws Exception {
        AbstractButton update = onuUpgradeButton();
        Component tab = update.getParent().getParent();
        Component frame = SwingUtilities.getWindowAncestor(tab);
        List<Object> a4 = Arrays.asList(4, 1, 1);
        chooseRowsAndFile(frame, "ONU-G4", (t, r) -> a4.equals(Arrays.asList(t.getValueAt(r, 1), t.getValueAt(r, 2),
                t.getValueAt(r, 3))), "onu-g4-v3.1.bin");
        UserSteps.waitFor(update::isEnabled);
        SwingUtilities.invokeAndWait(update::doClick);
        JTable results = UserSteps.find(tab, JTable.class);
        Object result = UserSteps.waitFor(() -> results.getRowCount() == 1 ? results.getValueAt(0, 1) : null);
        AbstractButton choose = UserSteps.waitFor(() -> UserSteps.button(frame, "...").isEnabled()
                ? UserSteps.button(frame, "...") : null);
        SwingUtilities.invokeLater(choose::doClick);
        Window list = UserSteps.window(DefaultBaseSelectDialog.class);
        JTable rows = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(list, JTable.class);
            return t != null && t.getRowCount() > 0 ? t : null;
        });
        Object version = null;
        for (int r = 0; r < rows.getRowCount(); r++) {
            version = a4.equals(Arrays.asList(rows.getValueAt(r, 1), rows.getValueAt(r, 2), rows.getValueAt(r, 3)))
                    ? rows.getValueAt(r, 8) : version;
        }
        SwingUtilities.invokeAndWait(() -> {
            list.dispose();
            // the upgrade tab closed, as a user closes it: the next upgrade starts with no ONU chosen
            TabbedContainer tabs = NmWindowManager.getDefault().getNmFrame(1).getWorkSpace();
            for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
                if (SwingUtilities.isDescendingFrom(tab, tabs.getModel().getTab(i).getComponent())) {
                    tabs.getModel().removeTab(i);
                }
            }
        });
        assertEquals(Arrays.asList("The object is offline: ONU-A4", "V3.0.1"), Arrays.asList(result, version));
    }

    /** TFTP upgrade from the NE popup: the TFTP server and file chosen in its dialog are written to the NE. */
    @Test
    public void tftpUpgradeWritesTheServerAndFileToTheNe() throws Exception {
        Window dialog = tftpTransfer("upgrade", "olt-app-v3.bin");
        assertEquals("olt-app-v3.bin", tftpWritten("olt-app-v3.bin", 1));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /** TFTP backup from the NE popup: the NE is told to back the file up (operation 1), not to upgrade from it (2). */
    @Test
    public void tftpBackupTellsTheNeToBackUp() throws Exception {
        Window dialog = tftpTransfer("backup", "olt-app-backup.bin");
        assertEquals("1", String.valueOf(tftpWritten("olt-app-backup.bin", 3)));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /**
     * Opens TFTP upload/download from NE 1's popup; once the NE's state is read, picks the local TFTP server, names
     * the file and clicks the button of that key; gives the dialog.
     */
    private static Window tftpTransfer(String button, String file) throws Exception {
        NEBean ne = UserSteps.ne(1);
        JMenuItem[] tftp = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(ne.getObjId());
            for (Component c : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof TftpUploadDownloadAction) {
                    tftp[0] = (JMenuItem) c;
                }
            }
        });
        SwingUtilities.invokeLater(tftp[0]::doClick);
        Window dialog = UserSteps.window(TftpUploadDownloadAction.TftpUploadDownloadDialog.class);
        // the servers are listed once they are read
        JComboBox<?> server = UserSteps.waitFor(() -> {
            JComboBox<?> box = UserSteps.find(dialog, JComboBox.class);
            for (int i = 0; box != null && i < box.getItemCount(); i++) {
                if (String.valueOf(box.getItemAt(i)).contains("Local TFTP")) {
                    return box;
                }
            }
            return null;
        });
        AbstractButton transfer = UserSteps.button(dialog, NbBundle.getMessage(TftpUploadDownloadAction.class, button));
        // the dialog first reads the NE's TFTP state, its buttons disabled meanwhile, and shows it in place of the
        // no-server tip it opens with (the read's answer then also fills in the file name)
        javax.swing.JTextArea state = UserSteps.find(dialog, javax.swing.JTextArea.class);
        String opening = NbBundle.getMessage(TftpUploadDownloadAction.class, "tip.emptyTftp");
        UserSteps.waitFor(() -> transfer.isEnabled() && !state.getText().isEmpty() && !state.getText().equals(opening));
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < server.getItemCount(); i++) {
                if (String.valueOf(server.getItemAt(i)).contains("Local TFTP")) {
                    server.setSelectedIndex(i);
                }
            }
            UserSteps.find(dialog, javax.swing.JTextField.class).setText(file);
            transfer.doClick();
        });
        return dialog;
    }

    /** The value of that field of NE 1's TFTP transfer page (17529) once the NE holds the file written. */
    private static Object tftpWritten(String file, int field) throws Exception {
        BusinessBean page = new BusinessBean();
        page.setNeID(1);
        page.setObjectID(1);
        page.setConfigID(17529);
        return UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, page, data);
            NodeDataBean row = data.getTableData(0).getNodeData().getChildAt(0);
            return file.equals(row.getChildAt(1).getValue()) ? row.getChildAt(field).getValue() : null;
        });
    }

    /** Board versions (1588) of the NE read from the device after a service board's upgrade: its file's version. */
    @Test
    public void boardVersionsReadTheVersionOfTheUpgradedBoard() throws Exception {
        SwingUtilities.invokeAndWait(upgradeFirstBoard()::dispose);
        GeneralConfigComponent page = ConfigPages.command(1, "Board Versions");
        ConfigPages.read(page);
        List<Object> row = ConfigPages.row(page.getTable(0), 0);
        assertEquals(Arrays.asList(3L, "GPON-8", "V2.1"), Arrays.asList(row.get(0), row.get(1), row.get(3)));
    }

    /** Upgrades the first board of the service board upgrade dialog with V2.1's file; the dialog once it is done. */
    private static Window upgradeFirstBoard() throws Exception {
        SwingUtilities.invokeLater(sysControlItem(BusiBoardUpdateAction.class)::doClick);
        String label = NbBundle.getMessage(BusiBoardUpdateAction.class, "BusiBoardUpdateButton");
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof javax.swing.JDialog && w.isShowing() && UserSteps.button(w, label) != null
                        && UserSteps.find(w, JTable.class).getRowCount() == 0) {
                    return w;
                }
            }
            return null;
        });
        chooseRowsAndFile(dialog, 1, "gpon-board-v2.1.bin");
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, label)::doClick);
        JTable results = UserSteps.find(dialog, JTable.class);
        String done = NbBundle.getMessage(BusiBoardUpdateAction.class, "success");
        UserSteps.waitFor(() -> results.getRowCount() == 1 && done.equals(results.getValueAt(0, 1)));
        return dialog;
    }

    /** The item of that action in the System maintenance submenu of NE 1's popup in its NE frame. */
    private static JMenuItem sysControlItem(Class<?> action) throws Exception {
        NEBean ne = UserSteps.ne(1);
        JMenuItem[] found = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(ne.getObjId());
            for (Component c : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (c instanceof JMenu && NbBundle.getMessage(SysControlAction.class, "SysControl").equals(((JMenu) c).getText())) {
                    for (Component item : ((JMenu) c).getMenuComponents()) {
                        if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                            found[0] = (JMenuItem) item;
                        }
                    }
                }
            }
        });
        return found[0];
    }

    /** Ticks the first rows of the list that the "..." button opens, then picks the local FTP server and the file. */
    private static void chooseRowsAndFile(Component c, int ticked, String file) throws Exception {
        chooseRowsAndFile(c, null, (t, row) -> row < ticked, file);
    }

    /** Ticks the rows of the list (of that ONU type, if named) that the test takes, then picks the server and file. */
    private static void chooseRowsAndFile(Component c, String type, java.util.function.BiPredicate<JTable, Integer> ticked,
            String file) throws Exception {
        AbstractButton choose = UserSteps.waitFor(() -> UserSteps.button(c, "..."));
        SwingUtilities.invokeLater(choose::doClick);
        Window list = UserSteps.window(DefaultBaseSelectDialog.class);
        JTable rows = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(list, JTable.class);
            return t != null && t.getRowCount() > 0 ? t : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> types = UserSteps.find(list, JComboBox.class);
            for (int i = 0; type != null && i < types.getItemCount(); i++) {
                types.setSelectedIndex(type.equals(String.valueOf(types.getItemAt(i))) ? i : types.getSelectedIndex());
            }
            for (int row = 0; row < rows.getRowCount(); row++) {
                if (ticked.test(rows, row)) {
                    rows.setValueAt(Boolean.TRUE, row, 0);
                }
            }
            UserSteps.button(list, CommonBundle.getString("ok")).doClick();
        });
        UserSteps.waitFor(() -> !list.isShowing());
        List<JComboBox<?>> boxes = new ArrayList<JComboBox<?>>();
        SwingUtilities.invokeAndWait(() -> collect(c, boxes));
        SwingUtilities.invokeAndWait(() -> {
            for (JComboBox<?> server : boxes) {
                for (int i = 0; i < server.getItemCount(); i++) {
                    if (String.valueOf(server.getItemAt(i)).contains("Local FTP")) {
                        server.setSelectedIndex(i);
                    }
                }
            }
        });
        // the server's folder is listed with the server box disabled; a listing ending after the name is typed clears it
        UserSteps.waitFor(() -> boxes.stream().allMatch(b -> b.isEnabled() || !String.valueOf(b.getSelectedItem()).contains("Local FTP")));
        JComboBox<?> files = UserSteps.find(c, ListComboBox.class);
        // the file as the folder's listing offers it
        Object listed = UserSteps.waitFor(() -> {
            for (int i = 0; i < files.getItemCount(); i++) {
                if (file.equals(String.valueOf(files.getItemAt(i)))) {
                    return files.getItemAt(i);
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> files.setSelectedItem(listed));
    }

    private static List<TaskBean<Long>> upgrades() {
        List<TaskBean<Long>> tasks = new ArrayList<TaskBean<Long>>();
        Lookup.getDefault().lookup(ITaskHelper.class).queryTask(ClientInfoFactory.create(0),
                Arrays.asList(TaskType.SOFTWARE_UPGRADE), tasks);
        return tasks;
    }

    private static int tasks(TaskType type) {
        List<TaskBean<Long>> tasks = new ArrayList<TaskBean<Long>>();
        Lookup.getDefault().lookup(ITaskHelper.class).queryTask(ClientInfoFactory.create(0), Arrays.asList(type), tasks);
        return tasks.size();
    }

    /** The n-th shown combo box of the dialog (file type, slot, server, file). */
    private static JComboBox<?> box(Component c, int n) {
        List<JComboBox<?>> boxes = new ArrayList<JComboBox<?>>();
        collect(c, boxes);
        return boxes.size() > n ? boxes.get(n) : null;
    }

    private static void collect(Component c, List<JComboBox<?>> boxes) {
        if (c instanceof JComboBox && c.isShowing()) {
            boxes.add((JComboBox<?>) c);
        }
        for (Component child : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new Component[0]) {
            collect(child, boxes);
        }
    }

    /** A service board upgraded is listed with the version of its file (the type's V2.0.3 before) and its name. */
    @Test
    public void upgradedServiceBoardIsListedWithTheVersionOfItsFile() throws Exception {
        Window dialog = upgradeFirstBoard();
        SwingUtilities.invokeLater(UserSteps.button(dialog, "...")::doClick);
        Window list = UserSteps.window(DefaultBaseSelectDialog.class);
        JTable rows = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(list, JTable.class);
            return t != null && t.getRowCount() > 0 ? t : null;
        });
        assertEquals(Arrays.asList("GPON-8 3", "V2.1"), Arrays.asList(String.valueOf(rows.getValueAt(0, 2)),
                rows.getValueAt(0, 4)));
        SwingUtilities.invokeAndWait(() -> {
            list.dispose();
            dialog.dispose();
        });
    }
}
