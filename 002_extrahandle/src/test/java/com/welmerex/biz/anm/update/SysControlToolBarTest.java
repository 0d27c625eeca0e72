package com.welmerex.biz.anm.update;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.backupconfig.NeConfigBackupAction;
import com.welmerex.biz.anm.backupsoft.NeSoftBackupAction;
import com.welmerex.biz.anm.configsync.ConfigSyncTopComponent;
import com.welmerex.biz.anm.configsync.action.AddNeAction;
import com.welmerex.biz.anm.extraconfig.sysmaintain.GSWFTPDownloadFileAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import unmapi.cfgsync.CfgSyncResult;

/** The NE frame's tool bar, Sys control: its commands as the NE's type has them, config sync and a switch's backup. */
public class SysControlToolBarTest extends AdminSession {

    /** OLT-A's tool bar, Sys control > Config sync: the sync window lists OLT-A, and Compare on its row gets the result. */
    @Test
    public void configSyncOfTheNeFrameListsTheNeAndCompares() throws Exception {
        SwingUtilities.invokeAndWait(toolBarItem(1, NeConfigSyncAction.class)::doClick);
        JTable nes = UserSteps.opened(ConfigSyncTopComponent.class).getConfigSyncNeCommponent().getTable();
        int row = UserSteps.waitFor(() -> {
            for (int r = 0; r < nes.getRowCount(); r++) {
                if (Integer.valueOf(1).equals(nes.getValueAt(r, 0))) {
                    return r;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            nes.setRowSelectionInterval(row, row);
            UserSteps.button(nes.getTopLevelAncestor(), ResourceManager.getMessage(AddNeAction.class, "CompareAction")).doClick();
        });
        UserSteps.waitFor(() -> {
            List<ConfigSyncNe> tasks = new ArrayList<ConfigSyncNe>();
            Lookup.getDefault().lookup(ICfgSyncHelper.class).getCfgSyncTaskList(tasks);
            for (ConfigSyncNe task : tasks) {
                if (task.getNeId() == 1 && task.getResult() != null) {
                    return task.getResult() == CfgSyncResult.CFGSYNCRESULT_SUCCESS.ordinal();
                }
            }
            return null;
        });
    }

    /**
     * SW-C's tool bar, Sys control > Back Up Config: the switch's backup asks for the telnet user; with a telnet
     * user and password the config is backed up.
     */
    @Test
    public void switchConfigBackupTakesTheTelnetUser() throws Exception {
        SwingUtilities.invokeAndWait(toolBarItem(4, NeConfigBackupAction.class)::doClick);
        Component tab = tab(4, "NeConfigBackupTopComponent");
        String start = NbBundle.getMessage(NeConfigBackupAction.class, "NeConfigBackup");
        UserSteps.waitFor(() -> UserSteps.button(tab, start).isEnabled());
        JTextArea result = UserSteps.all(tab, JTextArea.class).get(UserSteps.all(tab, JTextArea.class).size() - 1);
        SwingUtilities.invokeAndWait(UserSteps.button(tab, start)::doClick);
        assertEquals(NbBundle.getMessage(NeConfigBackupAction.class, "error.emptyUser"), result.getText());
        SwingUtilities.invokeAndWait(() -> {
            for (JLabel label : UserSteps.all(tab, JLabel.class)) {
                if (label.getText().equals(NbBundle.getMessage(NeConfigBackupAction.class, "telnetUser"))) {
                    ((JTextComponent) label.getLabelFor()).setText("admin");
                } else if (label.getText().equals(NbBundle.getMessage(NeConfigBackupAction.class, "telnetPwd"))) {
                    ((JTextComponent) label.getLabelFor()).setText("admin");
                }
            }
            UserSteps.button(tab, start).doClick();
        });
        UserSteps.waitFor(() -> result.getText().startsWith("Backed up to "));
    }

    /**
     * OLT-A's tool bar, Sys control > Back Up Config again while its tab is open (behind the software backup's tab): the
     * tab comes back, and its server list still backs the config up.
     */
    @Test
    public void configBackupChosenAgainStillBacksUp() throws Exception {
        SwingUtilities.invokeAndWait(toolBarItem(1, NeSoftBackupAction.class)::doClick);
        tab(1, "NeSoftBackupTopComponent");
        SwingUtilities.invokeAndWait(toolBarItem(1, NeConfigBackupAction.class)::doClick);
        Component tab = tab(1, "NeConfigBackupTopComponent");
        String start = NbBundle.getMessage(NeConfigBackupAction.class, "NeConfigBackup");
        UserSteps.waitFor(() -> UserSteps.button(tab, start).isEnabled());
        SwingUtilities.invokeAndWait(toolBarItem(1, NeConfigBackupAction.class)::doClick);
        JTextArea result = UserSteps.all(tab, JTextArea.class).get(UserSteps.all(tab, JTextArea.class).size() - 1);
        SwingUtilities.invokeAndWait(UserSteps.button(tab, start)::doClick);
        UserSteps.waitFor(() -> result.getText().startsWith("Backed up to "));
    }

    /** The tab of that class in the inner workspace of the NE's frame, once it is there. */
    private static Component tab(int neId, String tabClass) throws Exception {
        return UserSteps.waitFor(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
            for (int t = 0; t < frame.getWorkSpace().getModel().size(); t++) {
                Component c = frame.getWorkSpace().getModel().getTab(t).getComponent();
                if (c.getClass().getSimpleName().equals(tabClass)) {
                    return c;
                }
            }
            return null;
        });
    }

    /**
     * SW-C's tool bar, Sys control > Import file (all files shown): the switch's import asks for the telnet user and
     * submits nothing; with a telnet user and password the file is imported.
     */
    @Test
    public void switchImportTakesTheTelnetUser() throws Exception {
        SwingUtilities.invokeLater(toolBarItem(4, GSWFTPDownloadFileAction.class)::doClick);
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w.getClass().getEnclosingClass() == GSWFTPDownloadFileAction.class) {
                    return w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, NbBundle.getMessage(GSWFTPDownloadFileAction.class, "showAll"))::doClick);
        UserSteps.waitFor(() -> "127.0.0.2_import.cfg".equals(String.valueOf(UserSteps.all(dialog, JComboBox.class).get(1).getSelectedItem())));
        JTextArea result = UserSteps.find(dialog, JTextArea.class);
        String start = NbBundle.getMessage(GSWFTPDownloadFileAction.class, "import");
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, start)::doClick);
        assertEquals(NbBundle.getMessage(GSWFTPDownloadFileAction.class, "error.emptyUser"), result.getText());
        SwingUtilities.invokeAndWait(() -> {
            for (JLabel label : UserSteps.all(dialog, JLabel.class)) {
                if (label.getText().equals(NbBundle.getMessage(GSWFTPDownloadFileAction.class, "telnetUser"))
                        || label.getText().equals(NbBundle.getMessage(GSWFTPDownloadFileAction.class, "telnetPwd"))) {
                    ((JTextComponent) label.getLabelFor()).setText("admin");
                }
            }
            UserSteps.button(dialog, start).doClick();
        });
        UserSteps.waitFor(() -> NbBundle.getMessage(GSWFTPDownloadFileAction.class, "success").equals(result.getText()));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /** Opens the NE's frame, presses its tool bar's Sys control and gives the item of the action it drops down. */
    private static JMenuItem toolBarItem(int neId, Class<?> action) throws Exception {
        String label = NbBundle.getMessage(SysControlAction.class, "SysControl");
        SwingUtilities.invokeAndWait(() -> {
            JToolBar bar = UserSteps.find(NmWindowManager.getDefault().openNmFrame(neId), JToolBar.class);
            UserSteps.button(bar, label).doClick();
        });
        return UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                for (JPopupMenu popup : UserSteps.all(w, JPopupMenu.class)) {
                    for (Component c : popup.isShowing() ? popup.getComponents() : new Component[0]) {
                        if (c instanceof JMenuItem && action.isInstance(((JMenuItem) c).getAction())) {
                            popup.setVisible(false);
                            return (JMenuItem) c;
                        }
                    }
                }
            }
            return null;
        });
    }
}
