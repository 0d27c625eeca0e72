package com.welmerex.biz.anm.msanmanagement;

import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.msanmanagement.action.MsanManagementAction;
import com.welmerex.biz.anm.msanmanagement.task.MsanTaskTabComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.task.base.action.TaskDialog;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.bean.NodeType;
import javax.swing.tree.DefaultMutableTreeNode;

/** Main menu Maintenance > xDSL test tasks: a line test task created in the window is a server task. */
public class MsanTaskTest extends AdminSession {

    @Test
    public void lineTestTaskCreatedInTheWindowIsOnTheServer() throws Exception {
        UserSteps.mainMenu("Maintenance", ResourceManager.getMessage(MsanManagementAction.class, "MsanManagementAction"));
        MsanManagementTopComponent window = UserSteps.opened(MsanManagementTopComponent.class);
        JButton add = UserSteps.waitFor(() -> {
            JToolBar bar = UserSteps.find(window, JToolBar.class);
            return bar == null ? null : (JButton) bar.getComponent(0);
        });
        SwingUtilities.invokeAndWait(add::doClick);
        JPopupMenu menu = UserSteps.shown(JPopupMenu.class);
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : menu.getComponents()) {
                if (ResourceManager.getMessage(MsanTaskTabComponent.class, "button.LineTaskItem").equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        Window dialog = UserSteps.window(TaskDialog.class);
        javax.swing.JTabbedPane tabs = UserSteps.find(dialog, javax.swing.JTabbedPane.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(dialog, javax.swing.JTextField.class).setText("line-test-1");
            tabs.setSelectedIndex(2);
        });
        // the xDSL board of the MSAN NE, under its NE
        CheckBoxTree tree = UserSteps.waitFor(() -> {
            CheckBoxTree t = UserSteps.find(dialog, CheckBoxTree.class);
            return t != null && t.getRowCount() > 1 ? t : null;
        });
        UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                Object bean = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getType() == NodeType.BOARD
                        && ((ConfigBean) bean).getId() == 5103) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                    return true;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, "OK")::doClick);
        assertTrue(UserSteps.waitFor(() -> {
            List<TaskBean<Long>> tasks = new ArrayList<TaskBean<Long>>();
            Lookup.getDefault().lookup(ITaskHelper.class).queryTask(ClientInfoFactory.create(0),
                    Arrays.asList(TaskType.XDSL_LINE_TEST), tasks);
            return tasks.stream().anyMatch(t -> "line-test-1".equals(t.getTaskName()));
        }));
    }

    /** A task chosen in the window's task table runs at once from the table's popup. */
    @Test
    public void taskChosenInTheTableRunsNow() throws Exception {
        TaskBean<Long> task = new TaskBean<Long>();
        task.setTaskName("line-test-now");
        task.setTaskType(TaskType.XDSL_LINE_TEST);
        task.setUsed(true);
        task.setExtendBean(new unmapi.servicecfg.MsanEndtoEndTaskParamIce());
        ITaskHelper server = Lookup.getDefault().lookup(ITaskHelper.class);
        server.addTask(ClientInfoFactory.create(0), new ArrayList<com.welmerex.common.data.task.TaskBean>(Arrays.asList(task)));
        UserSteps.mainMenu("Maintenance", ResourceManager.getMessage(MsanManagementAction.class, "MsanManagementAction"));
        MsanManagementTopComponent window = UserSteps.opened(MsanManagementTopComponent.class);
        javax.swing.JTree tree = UserSteps.waitFor(() -> UserSteps.find(window, javax.swing.JTree.class));
        // the line test group, then its task table
        javax.swing.JTable table = UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                if (tree.getPathForRow(row).getLastPathComponent() instanceof com.welmerex.biz.anm.msanmanagement.task.MsanTaskRootNode
                        && String.valueOf(tree.getPathForRow(row).getLastPathComponent()).equals(
                                ResourceManager.getMessage(MsanTaskTabComponent.class, "task.LineTaskItem"))) {
                    tree.setSelectionRow(row);
                }
            }
            for (Window w : Window.getWindows()) {
                for (javax.swing.JTable t : tables(w)) {
                    for (int row = 0; row < t.getRowCount(); row++) {
                        for (int col = 0; col < t.getColumnCount(); col++) {
                            if ("line-test-now".equals(String.valueOf(t.getValueAt(row, col)))) {
                                t.setRowSelectionInterval(row, row);
                                return t;
                            }
                        }
                    }
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            java.awt.Rectangle at = table.getCellRect(table.getSelectedRow(), 0, true);
            table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0,
                    at.x + 2, at.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3));
        });
        JMenuItem runNow = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JPopupMenu p = w.isShowing() ? UserSteps.find(w, JPopupMenu.class) : null;
                for (Component c : p == null ? new Component[0] : p.getComponents()) {
                    if (c instanceof JMenuItem && "Run now".equals(((JMenuItem) c).getText().replace("&", ""))) {
                        return (JMenuItem) c;
                    }
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(runNow::doClick);
        assertTrue(UserSteps.waitFor(() -> task.getDynamicBean().getExeTime() > 0));
    }

    private static List<javax.swing.JTable> tables(Component c) {
        List<javax.swing.JTable> out = new ArrayList<javax.swing.JTable>();
        if (c instanceof javax.swing.JTable && c.isShowing()) {
            out.add((javax.swing.JTable) c);
        }
        for (Component k : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new Component[0]) {
            out.addAll(tables(k));
        }
        return out;
    }
}
