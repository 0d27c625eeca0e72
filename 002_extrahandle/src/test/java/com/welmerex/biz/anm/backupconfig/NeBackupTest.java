package com.welmerex.biz.anm.backupconfig;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.ne;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * NE frame popup, Sys control: the config backup and the software backup run a task on the NE, which writes the
 * file to the FTP server; the result shows its path.
 */
public class NeBackupTest extends AdminSession {

    /** The file named in the tab holds the NE's current config, in the config backup folder. */
    @Test
    public void configBackupReportsTheFileOnTheFtpServer() throws Exception {
        assertEquals("Backed up to /export_config/olt-a-saved ", run("Back Up Config", "NeConfigBackupTopComponent",
                "olt-a-saved", "Back Up Config"));
        com.welmerex.interfaces.anm.bizextra.DownloadFileInfoBean current = new com.welmerex.interfaces.anm.bizextra.DownloadFileInfoBean();
        current.setNeId(1);
        List<byte[]> config = new ArrayList<byte[]>();
        Lookup.getDefault().lookup(ISpecialBusinessHelper.class).getFileFromDevice(ClientInfoFactory.create(0), null, current, config);
        assertEquals(new String(config.get(0), StandardCharsets.UTF_8), ftpFile("/export_config", "olt-a-saved"));
    }

    /** The software backup (no name to give) is the task folder's file: the versions the NE's boards run. */
    @Test
    public void softwareBackupReportsItsSuccess() throws Exception {
        assertEquals("Backed up: /backup_software/backup_software",
                run("Back Up Software", "NeSoftBackupTopComponent", null, "Backup"));
        assertTrue(ftpFile("/backup_software", "backup_software").contains("slot 3 GPON-8 3 "));
    }

    /** The text of the file in the folder of the first FTP server, which the server lists there. */
    private static String ftpFile(String dir, String name) throws Exception {
        FtpBean ftp = new FtpBean();
        ftp.setId(1);
        ftp.setFtpIp("127.0.0.1");
        ftp.setPath(dir);
        List<com.welmerex.interfaces.bean.cm.FileBean> files = new ArrayList<com.welmerex.interfaces.bean.cm.FileBean>();
        Lookup.getDefault().lookup(ITaskHelper.class).getFtpFiles(ClientInfoFactory.create(0), ftp, files);
        assertTrue(files.stream().anyMatch(f -> f.getFileName().equals(name)));
        List<byte[]> data = new ArrayList<byte[]>();
        Lookup.getDefault().lookup(ISpecialBusinessHelper.class).getFileFromFtp(ClientInfoFactory.create(0), ftp,
                dir + "/" + name, data);
        return new String(data.get(0), StandardCharsets.UTF_8);
    }

    /** The file name typed on the config backup tab is previewed in the folder of config exports on the FTP server. */
    @Test
    public void typedBackupFileIsPreviewedInTheExportFolder() throws Exception {
        Component tab = open("Back Up Config", "NeConfigBackupTopComponent");
        JTextField name = (JTextField) labelled((Container) tab, ResourceManager.getMessage(NeConfigBackupAction.class, "fileName"));
        JTextArea path = (JTextArea) labelled((Container) tab, ResourceManager.getMessage(NeConfigBackupAction.class, "ftpPath"));
        waitFor(() -> !path.getText().isEmpty());
        SwingUtilities.invokeAndWait(() -> name.setText("oltA_x"));
        assertTrue(path.getText(), path.getText().endsWith("/export_config/oltA_x"));
    }

    /**
     * Runs the Sys control command of NE 1's frame popup, types the file name (if any) and presses the button of its
     * tab; the result shown.
     */
    private static String run(String command, String tabClass, String file, String start) throws Exception {
        Component tab = open(command, tabClass);
        SwingUtilities.invokeAndWait(() -> {
            for (JLabel label : file == null ? new ArrayList<JLabel>() : com.welmerex.biz.anm.UserSteps.all(tab, JLabel.class)) {
                if ("File name".equals(label.getText())) {
                    ((javax.swing.JTextField) label.getLabelFor()).setText(file);
                }
            }
        });
        AbstractButton go = waitFor(() -> {
            AbstractButton b = button(tab, start);
            return b != null && b.isEnabled() ? b : null; // off while the tab loads its FTP servers
        });
        SwingUtilities.invokeAndWait(go::doClick);
        JTextArea result = result((Container) tab);
        return waitFor(() -> result.getText().isEmpty() ? null : result.getText());
    }

    /** Clicks the Sys control command of NE 1's frame popup; the tab it opens. */
    private static Component open(String command, String tabClass) throws Exception {
        NEBean ne = ne(1);
        AbstractNmFrame frame = waitFor(() -> NmWindowManager.getDefault().openNmFrame(1));
        SwingUtilities.invokeAndWait(() -> {
            for (Component menu : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                for (Component item : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : new Component[0]) {
                    if (command.equals(((JMenuItem) item).getText())) {
                        ((JMenuItem) item).doClick();
                    }
                }
            }
        });
        return waitFor(() -> {
            for (int t = 0; t < frame.getWorkSpace().getModel().size(); t++) {
                Component c = frame.getWorkSpace().getModel().getTab(t).getComponent();
                if (c.getClass().getSimpleName().equals(tabClass)) {
                    return c;
                }
            }
            return null;
        });
    }

    /** The component that the label of that text is for. */
    private static Component labelled(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            Component found = c instanceof JLabel && text.equals(((JLabel) c).getText()) ? ((JLabel) c).getLabelFor()
                    : c instanceof Container ? labelled((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The last text area of the tab: the command result. */
    private static JTextArea result(Container parent) {
        JTextArea last = null;
        for (Component c : parent.getComponents()) {
            JTextArea found = c instanceof JTextArea ? (JTextArea) c : c instanceof Container ? result((Container) c) : null;
            last = found != null ? found : last;
        }
        return last;
    }
}
