package com.welmerex.biz.anm.autoinspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welmerex.platform.LayerMenus;
import com.welmerex.platform.Login;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.windows.TopComponent;

/** Main menu Maintenance > Auto Inspection stays behind its licence: the refusal is shown, no dashboard opens. */
public class AutoInspectionLicenceTest {

    static {
        // MouseEvent's class set-up takes the toolkit lock: done before any window (see MainWindowTest)
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @Test
    public void withoutTheLicenceTheRefusalIsShown() throws Exception {
        Login.login("admin");
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = LayerMenus.menuBar("Menu");
            for (int i = 0; i < bar.getMenuCount(); i++) {
                for (Component item : bar.getMenu(i).getMenuComponents()) {
                    if (item instanceof JMenuItem && !(item instanceof JMenu)
                            && "Auto Inspection".equals(((JMenuItem) item).getText())) {
                        SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                    }
                }
            }
        });
        Window refusal = null;
        for (int i = 0; i < 50 && refusal == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                refusal = w instanceof JDialog && w.isShowing() ? w : refusal;
            }
        }
        assertNotNull("no message", refusal);
        assertEquals("The inspection licence is off or has expired.", text(refusal));
        SwingUtilities.invokeAndWait(refusal::dispose);
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            assertEquals(false, tc instanceof AutoInspectionTopComponent);
        }
    }

    private static String text(Container parent) {
        for (Component c : parent.getComponents()) {
            String found = c instanceof JLabel && ((JLabel) c).getText() != null ? ((JLabel) c).getText()
                    : c instanceof Container ? text((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
