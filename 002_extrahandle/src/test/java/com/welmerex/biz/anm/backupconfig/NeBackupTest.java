package com.welmerex.biz.anm.backupconfig;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.ne;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** NE frame popup, Sys control: the config backup and the software backup run a task on the NE and show its result. */
public class NeBackupTest extends AdminSession {

    @Test
    public void configBackupReportsTheFileOnTheFtpServer() throws Exception {
        assertTrue(run("Back Up Config", "NeConfigBackupTopComponent", "Back Up Config").startsWith("Backed up to "));
    }

    @Test
    public void softwareBackupReportsItsSuccess() throws Exception {
        assertTrue(run("Back Up Software", "NeSoftBackupTopComponent", "Backup").startsWith("Backed up: "));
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

    /** Runs the Sys control command of NE 1's frame popup, presses the button of its tab; the result shown. */
    private static String run(String command, String tabClass, String start) throws Exception {
        Component tab = open(command, tabClass);
        SwingUtilities.invokeAndWait(button(tab, start)::doClick);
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
