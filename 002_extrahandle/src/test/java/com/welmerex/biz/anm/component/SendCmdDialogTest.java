package com.welmerex.biz.anm.component;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.ne;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static com.welmerex.biz.anm.UserSteps.window;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.component.manager.LocalStorage;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** NE frame popup, reset of the standby control board: the command dialog sends it; a second send within 2 minutes is refused. */
public class SendCmdDialogTest extends AdminSession {

    @Test
    public void sentCommandIsReportedAndNotRepeatedAtOnce() throws Exception {
        // no command sent before (the last send times are kept in the user's local storage)
        new LocalStorage().save(null, "SendCommandInfo");
        choose();
        ResetBackupDialog dialog = window(ResetBackupDialog.class);
        SwingUtilities.invokeAndWait(button(dialog, "OK")::doClick);
        // the result is written as the answer comes: a text read while it is being written may be none yet
        String result = waitFor(() -> {
            String text = dialog.getCmdResultTA().getText();
            return text != null && text.startsWith("Result of the command") ? text : null;
        });
        assertFalse(result, result.contains("did not succeed"));
        SwingUtilities.invokeAndWait(dialog::dispose);

        choose();
        JDialog refusal = window(JDialog.class);
        assertTrue(result, !(refusal instanceof SendCmdDialog));
        SwingUtilities.invokeAndWait(refusal::dispose);
    }

    /** Chooses the reset of the standby board in NE 1's frame popup (its dialogs are modal: chosen later). */
    private static void choose() throws Exception {
        NEBean ne = ne(1);
        AbstractNmFrame frame = waitFor(() -> NmWindowManager.getDefault().openNmFrame(1));
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() != null && "GeponGswResetBackupAction"
                        .equals(((JMenuItem) item).getAction().getClass().getSimpleName())) {
                    SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                }
            }
        });
    }
}
