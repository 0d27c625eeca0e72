package com.welmerex.biz.anm.cfm;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.openCommand;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.cfm.component.GeneralCfmConfigurationTopcomponent;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.nm.NmWindowManager;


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
public class CfmLoopbackTest extends AdminSession {

    @Test
    public void loopbackTestOfAnInstanceReportsItsPacketCounts() throws Exception {
        TopComponent local = waitFor(() -> NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab());
        SwingUtilities.invokeAndWait(() -> {
            JTree commands = find(local, JTree.class);
            openCommand(commands, "CFM Test Instance");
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
