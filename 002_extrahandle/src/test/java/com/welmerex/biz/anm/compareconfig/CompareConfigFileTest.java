package com.welmerex.biz.anm.compareconfig;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.ne;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static com.welmerex.biz.anm.UserSteps.window;
import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** NE frame popup, Sys control > Compare Config Files: a config file on the FTP server against the NE's current config. */
public class CompareConfigFileTest extends AdminSession {

    @Test
    public void fileComparedWithTheCurrentConfigShowsTheLinesTheNeLacks() throws Exception {
        NEBean ne = ne(1);
        AbstractNmFrame frame = waitFor(() -> NmWindowManager.getDefault().openNmFrame(1));
        SwingUtilities.invokeAndWait(() -> {
            for (Component menu : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                for (Component item : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : new Component[0]) {
                    if ("Compare Config Files".equals(((JMenuItem) item).getText())) {
                        ((JMenuItem) item).doClick();
                    }
                }
            }
        });
        // the tab opens with the NE's files of the FTP server listed, the first one chosen
        Component tab = waitFor(() -> find(frame, CompareConfigFileAction.ConfigFileComparisonTopComponent.class));
        waitFor(() -> String.valueOf(fileChosen((Container) tab)).startsWith("127.0.0.2_"));
        SwingUtilities.invokeAndWait(button(tab, "Compare with current config")::doClick);
        FileDiffDailog diff = window(FileDiffDailog.class);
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

    /** The item chosen in the last combo box of the tab: the config file. */
    private static Object fileChosen(Container parent) {
        Object chosen = null;
        for (Component c : parent.getComponents()) {
            Object found = c instanceof JComboBox ? ((JComboBox<?>) c).getSelectedItem()
                    : c instanceof Container ? fileChosen((Container) c) : null;
            chosen = found != null ? found : chosen;
        }
        return chosen;
    }
}
