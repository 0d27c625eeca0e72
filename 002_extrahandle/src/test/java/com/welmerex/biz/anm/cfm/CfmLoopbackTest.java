package com.welmerex.biz.anm.cfm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.cfm.component.GeneralCfmConfigurationTopcomponent;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.platform.Login;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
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
        TopComponent[] local = new TopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            local[0] = NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab();
            JTree commands = find(local[0], JTree.class);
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
        Thread.sleep(1500);
        GeneralConfigComponent page = find(local[0], GeneralConfigComponent.class);
        assertNotNull("the command opened no config page", page);
        JTable instances = find(page, JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            instances.setRowSelectionInterval(0, 0);
            button(page, "OAM test").doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            for (MenuElement menu : MenuSelectionManager.defaultManager().getSelectedPath()) {
                Component item = menu instanceof JPopupMenu ? ((JPopupMenu) menu).getComponent(0) : null;
                if (item instanceof JMenuItem) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        GeneralCfmConfigurationTopcomponent test = null;
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            test = tc instanceof GeneralCfmConfigurationTopcomponent ? (GeneralCfmConfigurationTopcomponent) tc : test;
        }
        test = test != null ? test : find(NmWindowManager.getDefault().getNmFrame(1), GeneralCfmConfigurationTopcomponent.class);
        assertNotNull("no loopback test tab", test);
        GeneralCfmConfigurationTopcomponent loopback = test;
        SwingUtilities.invokeAndWait(() -> button(loopback, "Test").doClick());
        JTextPane messages = find(loopback, JTextPane.class);
        for (int i = 0; i < 40 && !messages.getText().contains("Packets sent="); i++) {
            Thread.sleep(100);
        }
        assertTrue(messages.getText(), messages.getText().contains("Packets sent=0"));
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

    private static <T> T find(Component c, Class<T> kind) {
        if (kind.isInstance(c)) {
            return kind.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
