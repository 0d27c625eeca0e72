package com.welmerex.biz.anm.backupconfig;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.Login;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/** NE frame popup, Sys control: the config backup and the software backup run a task on the NE and show its result. */
public class NeBackupTest {

    static {
        // MouseEvent's class set-up takes the toolkit lock: done before any window (see MainWindowTest)
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @BeforeClass
    public static void logIn() {
        Login.login("admin");
    }

    @Test
    public void configBackupReportsTheFileOnTheFtpServer() throws Exception {
        TopComponent tab = open("Back Up", "NeConfigBackupTopComponent");
        assertTrue(run(tab, "Back Up").startsWith("Backed up to "));
    }

    @Test
    public void softwareBackupReportsItsSuccess() throws Exception {
        TopComponent tab = open("NE soft backup", "NeSoftBackupTopComponent");
        assertTrue(run(tab, "Backup").startsWith("Backed up: "));
    }

    /** Runs the Sys control command of NE 1's frame popup; the tab it opened. */
    private static TopComponent open(String command, String tabClass) throws Exception {
        NEBean ne = Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), 1);
        AbstractNmFrame[] frame = new AbstractNmFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = NmWindowManager.getDefault().openNmFrame(1);
            for (Component menu : NeFrameMenus.popup(ne, ne, frame[0].getCurrentInnerWorkSpace()).getComponents()) {
                for (Component item : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : new Component[0]) {
                    if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getText())) {
                        ((JMenuItem) item).doClick();
                    }
                }
            }
        });
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
            for (int t = 0; t < frame[0].getWorkSpace().getModel().size(); t++) {
                Component c = frame[0].getWorkSpace().getModel().getTab(t).getComponent();
                if (c.getClass().getSimpleName().equals(tabClass)) {
                    return (TopComponent) c;
                }
            }
        }
        throw new AssertionError("no tab " + tabClass);
    }

    /** Presses the tab's button and waits for the result of the task. */
    private static String run(TopComponent tab, String text) throws Exception {
        AbstractButton button = button(tab, text);
        assertNotNull("no button " + text, button);
        SwingUtilities.invokeAndWait(button::doClick);
        JTextArea result = result(tab);
        for (int i = 0; i < 50 && result.getText().isEmpty(); i++) {
            Thread.sleep(100);
        }
        return result.getText();
    }

    private static AbstractButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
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
