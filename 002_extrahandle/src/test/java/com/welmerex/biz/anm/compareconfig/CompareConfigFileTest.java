package com.welmerex.biz.anm.compareconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.Login;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** NE frame popup, Sys control > Compare Config Files: a config file on the FTP server against the NE's current config. */
public class CompareConfigFileTest {

    static {
        // MouseEvent's class set-up takes the toolkit lock: done before any window (see MainWindowTest)
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @Test
    public void fileComparedWithTheCurrentConfigShowsTheLinesTheNeLacks() throws Exception {
        Login.login("admin");
        NEBean ne = Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), 1);
        SwingUtilities.invokeAndWait(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(1);
            for (Component menu : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                for (Component item : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : new Component[0]) {
                    if (item instanceof JMenuItem && "Compare Config Files".equals(((JMenuItem) item).getText())) {
                        ((JMenuItem) item).doClick();
                    }
                }
            }
        });
        Thread.sleep(1500);
        SwingUtilities.invokeAndWait(() -> { });
        TopComponentHolder tab = new TopComponentHolder();
        SwingUtilities.invokeAndWait(() -> tab.button = button(NmWindowManager.getDefault().getNmFrame(1),
                "Compare with current config"));
        assertNotNull("no comparison tab in the NE frame", tab.button);
        SwingUtilities.invokeAndWait(tab.button::doClick);
        FileDiffDailog diff = null;
        for (int i = 0; i < 50 && diff == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                diff = w instanceof FileDiffDailog && w.isShowing() ? (FileDiffDailog) w : diff;
            }
        }
        assertNotNull("no differences window", diff);
        JTable table = find(diff, JTable.class);
        List<Object> deleted = new ArrayList<Object>();
        for (int row = 0; row < table.getRowCount(); row++) {
            if ("".equals(table.getValueAt(row, 1))) {
                deleted.add(table.getValueAt(row, 3));
            }
        }
        // the file's lines after the last line both hold are listed too
        assertEquals(List.of("hostname OLT-A", "vlan 100"), deleted);
        SwingUtilities.invokeAndWait(diff::dispose);
    }

    private static final class TopComponentHolder {
        AbstractButton button;
    }

    private static AbstractButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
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
