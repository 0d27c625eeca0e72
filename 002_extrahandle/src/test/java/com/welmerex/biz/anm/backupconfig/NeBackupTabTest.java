package com.welmerex.biz.anm.backupconfig;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** NE frame popup, Sys control > Back Up Config, chosen again: the open tab is shown, no second one. */
public class NeBackupTabTest extends AdminSession {

    /** OLT-B's frame, its workspace empty: the backup tab opens first (index 0), then is chosen again. */
    @Test
    public void configBackupChosenAgainShowsItsOpenTab() throws Exception {
        NEBean ne = UserSteps.ne(2);
        AbstractNmFrame frame = UserSteps.waitFor(() -> NmWindowManager.getDefault().openNmFrame(2));
        open(ne, frame);
        UserSteps.waitFor(() -> frame.getWorkSpace().getModel().size() == 1);
        open(ne, frame);
        int[] tabs = new int[1];
        SwingUtilities.invokeAndWait(() -> tabs[0] = frame.getWorkSpace().getModel().size());
        SwingUtilities.invokeAndWait(frame::dispose);
        assertEquals(1, tabs[0]);
    }

    /** Clicks Sys control > Back Up Config of the NE's popup in its frame. */
    private static void open(NEBean ne, AbstractNmFrame frame) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component menu : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                for (Component item : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : new Component[0]) {
                    if ("Back Up Config".equals(((JMenuItem) item).getText())) {
                        ((JMenuItem) item).doClick();
                    }
                }
            }
        });
    }
}
