package com.welmerex.biz.anm.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.component.table.TreeTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.configmanager.CfgStatusType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.platform.LayerMenus;
import com.welmerex.platform.Login;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/** Main menu Config > Config Manager: an NE's config items are uploaded, then compared with their copy. */
public class ConfigManagerTest {

    static {
        // MouseEvent's class set-up takes the toolkit lock: done before any window (see MainWindowTest)
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @Test
    public void uploadedItemsCompareSameUntilTheirCopyChanges() throws Exception {
        Login.login("admin");
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = LayerMenus.menuBar("Menu");
            for (int i = 0; i < bar.getMenuCount(); i++) {
                JMenu menu = bar.getMenu(i);
                for (Component item : "Config".equals(menu.getText()) ? menu.getMenuComponents() : new Component[0]) {
                    if (item instanceof JMenuItem && "Config Manager".equals(((JMenuItem) item).getText())) {
                        ((JMenuItem) item).doClick();
                    }
                }
            }
        });
        ConfigManagerTopComponent window = null;
        for (int i = 0; i < 50 && window == null; i++) {
            Thread.sleep(100);
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                window = tc instanceof ConfigManagerTopComponent ? (ConfigManagerTopComponent) tc : window;
            }
        }
        assertNotNull("the config manager is not open", window);
        ConfigManagerTopComponent manager = window;
        assertEquals("OLT-A", String.valueOf(manager.getTreeHandler().getTree().getPathForRow(0).getLastPathComponent()));

        SwingUtilities.invokeAndWait(() -> manager.getTreeHandler().getTree().setSelectionRow(0));
        press(manager, "Add");
        TreeTable table = manager.getTableHandler().getTable();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                table.getHierarchicalTree().expandRow(row);
            }
        });
        assertEquals("OLT-A", String.valueOf(table.getValueAt(0, 0)));
        press(manager, "Upload");
        JTable log = find(manager.getLogHandler(), JTable.class);
        assertEquals("one line per board command", 2, log.getRowCount());
        assertEquals("true", String.valueOf(log.getValueAt(0, 6)));

        // the database copy of board GPON-8 3's PON flow switch changes after the upload
        BusinessBean board = new BusinessBean();
        board.setNeID(1);
        board.setObjectID(1103);
        board.setConfigID(3998);
        PageDataBean data = new PageDataBean();
        assertTrue(ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(false, board, data)));
        data.getTableData(0).getNodeData().getChildAt(0).getChildAt(1).setValue(1L);
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDatabaseConfiguration(ClientInfoFactory.create(0), board, data)));
        press(manager, "Compare");
        assertEquals(CfgStatusType.DIFFERENT, status(manager, 1103));
        assertEquals(CfgStatusType.SAME, status(manager, 1104));
    }

    /** The status of the board's config item in the table (its row shown). */
    private static CfgStatusType status(ConfigManagerTopComponent manager, int boardId) {
        CfgObjectNode board = manager.getTableHandler().getNode(1, boardId);
        return ((CfgObjectNode) board.getChildAt(0)).getStatus();
    }

    /** Selects all rows of the item table, presses the tool bar button and waits for the result. */
    private static void press(ConfigManagerTopComponent manager, String text) throws Exception {
        AbstractButton button = button(manager, text);
        assertNotNull("no button " + text, button);
        SwingUtilities.invokeAndWait(() -> {
            if (manager.getTableHandler().getTable().getRowCount() > 0) {
                manager.getTableHandler().getTable().selectAll();
            }
            button.doClick();
        });
        for (int i = 0; i < 50 && !manager.isTaskDone() || i < 5; i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static AbstractButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getToolTipText())) {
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
