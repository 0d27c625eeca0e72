package com.welmerex.biz.anm.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.LocalStorage;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.Login;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** NE frame popup, reset of the standby control board: the command dialog sends it; a second send within 2 minutes is refused. */
public class SendCmdDialogTest {

    static {
        // MouseEvent's class set-up takes the toolkit lock: done before any window (see MainWindowTest)
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @Test
    public void sentCommandIsReportedAndNotRepeatedAtOnce() throws Exception {
        Login.login("admin");
        // no command sent before (the last send times are kept in the user's local storage)
        new LocalStorage().save(null, "SendCommandInfo");
        choose();
        ResetBackupDialog dialog = (ResetBackupDialog) waitFor(ResetBackupDialog.class);
        SwingUtilities.invokeAndWait(button(dialog, "OK")::doClick);
        for (int i = 0; i < 30 && !dialog.getCmdResultTA().getText().contains("Result of the command"); i++) {
            Thread.sleep(100);
        }
        String result = dialog.getCmdResultTA().getText();
        assertTrue(result, result.startsWith("Result of the command"));
        assertFalse(result, result.contains("did not succeed"));
        SwingUtilities.invokeAndWait(dialog::dispose);

        choose();
        Window refusal = waitFor(JDialog.class);
        assertFalse(result, refusal instanceof SendCmdDialog);
        SwingUtilities.invokeAndWait(refusal::dispose);
    }

    /** Chooses the reset of the standby board in NE 1's frame popup. */
    private static void choose() throws Exception {
        NEBean ne = Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), 1);
        SwingUtilities.invokeAndWait(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(1);
            for (Component item : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() != null && "GeponGswResetBackupAction"
                        .equals(((JMenuItem) item).getAction().getClass().getSimpleName())) {
                    SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                }
            }
        });
    }

    private static Window waitFor(Class<? extends Window> kind) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (Window window : Window.getWindows()) {
                if (kind.isInstance(window) && window.isShowing()) {
                    return window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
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
}
