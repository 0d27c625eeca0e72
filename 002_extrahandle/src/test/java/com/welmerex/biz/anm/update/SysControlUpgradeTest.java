package com.welmerex.biz.anm.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.common.data.task.ITaskHelper;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** NE frame popup, System maintenance submenu: the NE software upgrade from an FTP server becomes a server task. */
public class SysControlUpgradeTest extends AdminSession {

    @Test
    public void upgradeFromTheSystemMaintenanceSubmenuAddsAnUpgradeTask() throws Exception {
        NEBean ne = UserSteps.ne(1);
        JMenuItem[] upgrade = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(ne.getObjId());
            for (Component c : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (c instanceof JMenu && NbBundle.getMessage(SysControlAction.class, "SysControl").equals(((JMenu) c).getText())) {
                    for (Component item : ((JMenu) c).getMenuComponents()) {
                        if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof GSWFTPUpdateAction) {
                            upgrade[0] = (JMenuItem) item;
                        }
                    }
                }
            }
        });
        SwingUtilities.invokeLater(upgrade[0]::doClick);
        Window dialog = UserSteps.window(GSWFTPUpdateAction.GSWFTPUpdateDialog.class);
        List<JComboBox<?>> boxes = new ArrayList<JComboBox<?>>();
        // the user picks the FTP server and names the file
        JComboBox<?> server = UserSteps.waitFor(() -> box(dialog, 2));
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < server.getItemCount(); i++) {
                if (String.valueOf(server.getItemAt(i)).contains("Local FTP")) {
                    server.setSelectedIndex(i);
                }
            }
        });
        JComboBox<?> files = box(dialog, 3);
        Thread.sleep(500);
        int before = upgrades().size();
        SwingUtilities.invokeAndWait(() -> {
            files.setSelectedItem("olt-main-v2.bin");
            UserSteps.button(dialog, NbBundle.getMessage(GSWFTPUpdateAction.class, "update")).doClick();
        });
        assertTrue(UserSteps.waitFor(() -> upgrades().size() > before));
    }

    private static List<TaskBean<Long>> upgrades() {
        List<TaskBean<Long>> tasks = new ArrayList<TaskBean<Long>>();
        Lookup.getDefault().lookup(ITaskHelper.class).queryTask(ClientInfoFactory.create(0),
                Arrays.asList(TaskType.SOFTWARE_UPGRADE), tasks);
        return tasks;
    }

    /** The n-th shown combo box of the dialog (file type, slot, server, file). */
    private static JComboBox<?> box(Component c, int n) {
        List<JComboBox<?>> boxes = new ArrayList<JComboBox<?>>();
        collect(c, boxes);
        return boxes.size() > n ? boxes.get(n) : null;
    }

    private static void collect(Component c, List<JComboBox<?>> boxes) {
        if (c instanceof JComboBox && c.isShowing()) {
            boxes.add((JComboBox<?>) c);
        }
        for (Component child : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new Component[0]) {
            collect(child, boxes);
        }
    }
}
