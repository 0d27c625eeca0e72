package com.welmerex.biz.anm.cfm;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.cfm.component.GeneralCfmConfigurationTopcomponent;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.platform.Login;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.windows.TopComponent;

/** NE frame, command CFM Test Instance: its OAM test menu opens the loopback test of the instance, which runs on the NE. */
public class CfmLoopbackTest {

    static {
        // MouseEvent's class set-up takes the toolkit lock: done before any window (see MainWindowTest)
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @Test
    public void loopbackTestOfAnInstanceReportsItsPacketCounts() throws Exception {
        Login.login("admin");
        TopComponent local = waitFor(() -> NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab());
        SwingUtilities.invokeAndWait(() -> {
            JTree commands = find(local, JTree.class);
            for (int row = 0; row < commands.getRowCount(); row++) {
                commands.expandRow(row);
            }
            int row = 0;
            while (!"CFM Test Instance".equals(commands.getPathForRow(row).getLastPathComponent().toString())) {
                row++;
            }
            Rectangle at = commands.getRowBounds(row);
            commands.setSelectionRow(row);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                commands.dispatchEvent(new MouseEvent(commands, id, 0, 0, at.x + 5, at.y + 3, 2, false, MouseEvent.BUTTON1));
            }
        });
        GeneralConfigComponent page = waitFor(() -> find(local, GeneralConfigComponent.class));
        JTable instances = waitFor(() -> find(page, JTable.class).getRowCount() > 0 ? find(page, JTable.class) : null);
        SwingUtilities.invokeAndWait(() -> {
            instances.setRowSelectionInterval(0, 0);
            button(page, "OAM test").doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            for (MenuElement menu : MenuSelectionManager.defaultManager().getSelectedPath()) {
                if (menu instanceof JPopupMenu) {
                    ((JMenuItem) ((JPopupMenu) menu).getComponent(0)).doClick();
                }
            }
        });
        GeneralCfmConfigurationTopcomponent loopback = waitFor(
                () -> find(NmWindowManager.getDefault().getNmFrame(1), GeneralCfmConfigurationTopcomponent.class));
        SwingUtilities.invokeAndWait(button(loopback, "Test")::doClick);
        JTextPane messages = find(loopback, JTextPane.class);
        String text = waitFor(() -> messages.getText().contains("Packets sent=") ? messages.getText() : null);
        assertTrue(text, text.contains("Packets sent=0"));
    }
}
