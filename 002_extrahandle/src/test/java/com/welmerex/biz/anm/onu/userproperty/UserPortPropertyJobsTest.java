package com.welmerex.biz.anm.onu.userproperty;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.svlan.OnuSelectionDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

/** NE frame popup of OLT-A, "User port property management" of ONU-A1: the properties typed are saved. */
public class UserPortPropertyJobsTest extends AdminSession {

    /**
     * A unique ID typed on the first port, an account number on the second, then the first port's account cell
     * passed through and left empty: Save keeps both ports' properties, as the list read again shows.
     */
    @Test
    public void propertiesTypedOnTwoPortsAreBothSaved() throws Exception {
        NEBean ne = UserSteps.ne(1);
        AbstractNmFrame[] frame = new AbstractNmFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = NmWindowManager.getDefault().openNmFrame(1));
        SwingUtilities.invokeLater(() -> {
            for (Component item : NeFrameMenus.popup(ne, ne, frame[0].getCurrentInnerWorkSpace()).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof UserPortPropertyManagementAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        String title = ResourceManager.getMessage(OnuSelectionDialog.class, "selectObjectTitle");
        Window objects = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
                    return w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = UserSteps.find(objects, JTree.class);
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            int row = 0;
            while (!"ONU-A1".equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                row++;
            }
            Rectangle at = tree.getRowBounds(row);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                tree.dispatchEvent(new MouseEvent(tree, id, 0, 0, at.x + 6, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1));
            }
            UserSteps.button(objects, "OK").doClick();
        });
        UserPortPropertyManagementComponent screen = UserSteps.waitFor(() -> UserSteps.find(frame[0],
                UserPortPropertyManagementComponent.class));
        JTable table = UserSteps.find(screen, JTable.class);
        String save = ResourceManager.getMessage(UserPortPropertyManagementComponent.class, "sendData");
        UserSteps.waitFor(() -> table.getRowCount() > 1 && UserSteps.button(screen, save).isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            // the cells' editor hands the model what was typed (columns 6 unique ID, 7 account number)
            TableModel model = table.getModel();
            model.setValueAt("UID-A1-1", 0, 6);
            model.setValueAt("ACC-A1-2", 1, 7);
            model.setValueAt("", 0, 7);
        });
        JDialog saved = UserSteps.dialogOf(UserSteps.button(screen, save));
        SwingUtilities.invokeAndWait(saved::dispose);
        // read again once saved: the second port's row holds the time of its save
        UserSteps.waitFor(() -> UserSteps.button(screen, save).isEnabled() && table.getModel().getValueAt(1, 9) != null);
        assertEquals("ACC-A1-2", table.getModel().getValueAt(1, 7));
        assertEquals("UID-A1-1", table.getModel().getValueAt(0, 6));
        SwingUtilities.invokeAndWait(frame[0]::dispose);
    }
}
