/*
 * Drives the xDSL test task window, opened from the Maintenance menu, as a user would, and checks
 * the results against the task server reached through the Lookup's ITaskHelper. Some tests build
 * tasks through the window's add menu and dialog: newTask fills the dialog, then save presses OK
 * and polls queryTask until the named task appears. Others add tasks straight to the server with
 * addTask and, where needed, exeTaskNow, then open the window, select the task in its tree and
 * wait for its MsanResultTabComponent. Tree rows, tabs and popups appear over time, so each lookup
 * is a UserSteps.waitFor lambda that returns null until the awaited state shows, and Swing state
 * is changed on the event thread through invokeAndWait.
 */
package com.welmerex.biz.anm.msanmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.msanmanagement.action.MsanManagementAction;
import com.welmerex.biz.anm.msanmanagement.task.MsanTaskTabComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.task.base.action.TaskDialog;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractButton;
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
import com.welmerex.common.data.task.TaskStatus;
import com.welmerex.common.data.task.TaskType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.bean.NodeType;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Main menu Maintenance > xDSL test tasks: a line test task created in the window is a server task, whose runs measure
 * the ports ticked in its dialog.
 */
public class MsanTaskTest extends AdminSession {

    @Test
    public void lineTestTaskCreatedInTheWindowIsOnTheServer() throws Exception {
        // The returned bean comes from the server's own query, so its dynamic bean reports that
        // task's runs.
        TaskBean<Long> task = save(newLineTask("line-test-1"), "line-test-1");
        MsanManagementTopComponent window = UserSteps.opened(MsanManagementTopComponent.class);
        // its run (at once, as scheduled in the dialog) measures each port ticked there: a row per port
        UserSteps.waitFor(() -> task.getDynamicBean().getExeTime() > 0 && task.getDynamicBean().getProgress() == 100);
        // The task tree shows only once the window has built it, so it is awaited before any row
        // is read.
        javax.swing.JTree tasks = UserSteps.waitFor(() -> UserSteps.find(window, javax.swing.JTree.class));
        // Each pass expands every row, so deeper levels turn into rows that later passes reach,
        // and selects the row whose node text is the task name. The poll ends only on a showing
        // results tab for this task that already has rows, so the counts below are read after the
        // run's results arrived.
        javax.swing.JTable results = UserSteps.waitFor(() -> {
            for (int row = 0; row < tasks.getRowCount(); row++) {
                tasks.expandRow(row);
                if ("line-test-1".equals(String.valueOf(tasks.getPathForRow(row).getLastPathComponent()))) {
                    tasks.setSelectionRow(row);
                }
            }
            for (com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent tab : UserSteps.all(window,
                    com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent.class)) {
                if (tab.isShowing() && tab.getTaskBean() != null && "line-test-1".equals(tab.getTaskBean().getTaskName())
                        && tab.getTable().getRowCount() > 0) {
                    return tab.getTable();
                }
            }
            return null;
        });
        // Two rows, because newTask ticks exactly two ports.
        assertEquals("a row per port ticked", 2, results.getRowCount());
        // A set makes the check independent of the order in which the rows come back.
        java.util.Set<String> measured = new java.util.HashSet<String>();
        for (int row = 0; row < results.getRowCount(); row++) {
            measured.add(String.valueOf(results.getValueAt(row, 0)));
        }
        assertTrue(measured.containsAll(Arrays.asList("MSAN-D-3-1", "MSAN-D-3-32")));
    }

    /**
     * A task of three ports chosen in the window's task table runs at once from the table's popup, about a second a
     * port: while it runs the popup's Stop stops it, paused before its end.
     */
    @Test
    public void taskChosenInTheTableRunsNowAndIsStopped() throws Exception {
        // The task goes straight to the server with three ports from ports(3); at about a second a
        // port, that leaves time to stop the run before it ends.
        TaskBean<Long> task = new TaskBean<Long>();
        task.setTaskName("line-test-now");
        task.setTaskType(TaskType.XDSL_LINE_TEST);
        task.setUsed(true);
        task.setExtendBean(ports(3));
        ITaskHelper server = Lookup.getDefault().lookup(ITaskHelper.class);
        // addTask takes a list of the raw TaskBean type, hence the copy into an ArrayList of it;
        // ClientInfoFactory.create(0) gives the client info that each server call here takes.
        server.addTask(ClientInfoFactory.create(0), new ArrayList<com.welmerex.common.data.task.TaskBean>(Arrays.asList(task)));
        UserSteps.mainMenu("Maintenance", ResourceManager.getMessage(MsanManagementAction.class, "MsanManagementAction"));
        MsanManagementTopComponent window = UserSteps.opened(MsanManagementTopComponent.class);
        javax.swing.JTree tree = UserSteps.waitFor(() -> UserSteps.find(window, javax.swing.JTree.class));
        // the line test group, then its task table
        javax.swing.JTable table = UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                // The group is matched by node class and by its localized label, so other groups
                // built from the same class are passed over.
                if (tree.getPathForRow(row).getLastPathComponent() instanceof com.welmerex.biz.anm.msanmanagement.task.MsanTaskRootNode
                        && String.valueOf(tree.getPathForRow(row).getLastPathComponent()).equals(
                                ResourceManager.getMessage(MsanTaskTabComponent.class, "task.LineTaskItem"))) {
                    tree.setSelectionRow(row);
                }
            }
            // tables(w) yields only showing tables, so hidden tables of other views are not
            // searched.
            for (Window w : Window.getWindows()) {
                for (javax.swing.JTable t : tables(w)) {
                    for (int row = 0; row < t.getRowCount(); row++) {
                        for (int col = 0; col < t.getColumnCount(); col++) {
                            // The name may sit in any column, so every cell is compared.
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
        // popupItem opens the popup on the selected row; Run now is then clicked on the event
        // thread.
        SwingUtilities.invokeAndWait(popupItem(table, "Run now")::doClick);
        // Waits for a run that has started and is still RUNNABLE, so Stop below meets a live run.
        UserSteps.waitFor(() -> task.getDynamicBean().getExeTime() > 0 && task.getDynamicBean().getStatus() == TaskStatus.RUNNABLE);
        JMenuItem stop = popupItem(table, "Stop");
        // Stop is checked as enabled before it is clicked, since a click on a disabled item does
        // nothing.
        assertTrue("Stop is not enabled", stop.isEnabled());
        SwingUtilities.invokeAndWait(stop::doClick);
        // Column 8 is read from the model through convertRowIndexToModel, since a sorted view's
        // row index can differ from the model's.
        UserSteps.waitFor(() -> "Paused".equals(table.getModel().getValueAt(table.convertRowIndexToModel(table.getSelectedRow()), 8)));
        // Progress below 100 shows the run stopped before it measured all three ports.
        assertTrue(task.getDynamicBean().getProgress() < 100);
    }

    /** Right-clicks the table's selected row and gives the item of its popup with that label. */
    private static JMenuItem popupItem(javax.swing.JTable table, String label) throws Exception {
        // The right-button press, flagged as a popup trigger, is dispatched straight to the table
        // two pixels inside the selected row's first cell, so no real mouse is needed.
        SwingUtilities.invokeAndWait(() -> {
            java.awt.Rectangle at = table.getCellRect(table.getSelectedRow(), 0, true);
            table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0,
                    at.x + 2, at.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3));
        });
        // Popups can sit in a window of their own, so every showing window is searched; ampersands
        // are removed from item texts before comparing, so a mnemonic marker does not stop a
        // match.
        return UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // A window that is not showing, or one with no popup, gives an empty array and is
                // skipped.
                JPopupMenu p = w.isShowing() ? UserSteps.find(w, JPopupMenu.class) : null;
                for (Component c : p == null ? new Component[0] : p.getComponents()) {
                    if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText().replace("&", ""))) {
                        return (JMenuItem) c;
                    }
                }
            }
            return null;
        });
    }

    /** The parameter of a line test of the first ports of MSAN-D's ADSL board. */
    private static unmapi.servicecfg.MsanEndtoEndTaskParamIce ports(int count) {
        // objectInfoMap maps key 5103 to count ports in slot 3, numbered from 1, whose object ids
        // are 5103000 plus the port number: count 3 gives ids 5103001, 5103002 and 5103003.
        // newTask's tree picks ports by the same rule, id divided by 1000 equal to 5103.
        unmapi.servicecfg.MsanEndtoEndTaskParamIce param = new unmapi.servicecfg.MsanEndtoEndTaskParamIce();
        param.objectInfoMap = new java.util.HashMap<Integer, unmapi.servicecfg.MsanObjectInfoIce[]>();
        unmapi.servicecfg.MsanObjectInfoIce[] ports = new unmapi.servicecfg.MsanObjectInfoIce[count];
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new unmapi.servicecfg.MsanObjectInfoIce();
            ports[i].iObjectId = 5103000 + i + 1;
            ports[i].iSlotNo = 3;
            ports[i].iPortNo = i + 1;
        }
        param.objectInfoMap.put(5103, ports);
        return param;
    }

    /** A task chosen in the tree opens with its results view: the result table of the task's test mode (SELT). */
    @Test
    public void taskChosenInTheTreeShowsItsResultsView() throws Exception {
        TaskBean<Long> task = new TaskBean<Long>();
        task.setTaskName("line-test-view");
        task.setTaskType(TaskType.XDSL_LINE_TEST);
        task.setUsed(true);
        // An empty parameter with no ports: this test checks only which results view the task
        // opens.
        task.setExtendBean(new unmapi.servicecfg.MsanEndtoEndTaskParamIce());
        Lookup.getDefault().lookup(ITaskHelper.class).addTask(ClientInfoFactory.create(0),
                new ArrayList<com.welmerex.common.data.task.TaskBean>(Arrays.asList(task)));
        UserSteps.mainMenu("Maintenance", ResourceManager.getMessage(MsanManagementAction.class, "MsanManagementAction"));
        MsanManagementTopComponent window = UserSteps.opened(MsanManagementTopComponent.class);
        javax.swing.JTree tree = UserSteps.waitFor(() -> UserSteps.find(window, javax.swing.JTree.class));
        com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent results = UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                Object node = tree.getPathForRow(row).getLastPathComponent();
                // Only a task node is selected, not any other row whose text might match the name.
                if (node instanceof com.welmerex.biz.anm.msanmanagement.task.MsanTaskNode
                        && "line-test-view".equals(String.valueOf(node))) {
                    tree.setSelectionRow(row);
                }
            }
            for (com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent tab : UserSteps.all(window,
                    com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent.class)) {
                if (tab.isShowing() && tab.getTaskBean() != null && "line-test-view".equals(tab.getTaskBean().getTaskName())) {
                    return tab;
                }
            }
            return null;
        });
        // The view's model follows the task's test mode; a line test is expected to show the SELT
        // model.
        assertTrue(results.getTableModel() instanceof com.welmerex.biz.anm.msanmanagement.task.model.MsanSeltResultTableModel);
        // Equal column counts show that every model column is displayed.
        assertTrue(results.getTable().getColumnCount() == results.getTableModel().getColumnCount());
    }

    /**
     * A SELT task run on three ports of MSAN-D's ADSL board: its results view shows a row per port, exported to a file
     * with its Export report button.
     */
    @Test
    public void taskRunOnPortsShowsARowPerPortAndExportsThem() throws Exception {
        TaskBean<Long> task = new TaskBean<Long>();
        task.setTaskName("line-test-ports");
        task.setTaskType(TaskType.XDSL_LINE_TEST);
        task.setUsed(true);
        task.setExtendBean(ports(3));
        ITaskHelper server = Lookup.getDefault().lookup(ITaskHelper.class);
        server.addTask(ClientInfoFactory.create(0), new ArrayList<com.welmerex.common.data.task.TaskBean>(Arrays.asList(task)));
        // exeTaskNow runs the task at once, and the wait for progress 100 means its results exist
        // before the window opens.
        server.exeTaskNow(ClientInfoFactory.create(0), Arrays.asList(task.getId()));
        assertTrue(UserSteps.waitFor(() -> task.getDynamicBean().getExeTime() > 0 && task.getDynamicBean().getProgress() == 100));
        UserSteps.mainMenu("Maintenance", ResourceManager.getMessage(MsanManagementAction.class, "MsanManagementAction"));
        MsanManagementTopComponent window = UserSteps.opened(MsanManagementTopComponent.class);
        javax.swing.JTree tree = UserSteps.waitFor(() -> UserSteps.find(window, javax.swing.JTree.class));
        javax.swing.JTable table = UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                if ("line-test-ports".equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent()))) {
                    tree.setSelectionRow(row);
                }
            }
            for (com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent tab : UserSteps.all(window,
                    com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent.class)) {
                // Three rows, one per port of ports(3); an earlier, partial view is passed over
                // until all three are there.
                if (tab.isShowing() && tab.getTaskBean() != null && "line-test-ports".equals(tab.getTaskBean().getTaskName())
                        && tab.getTable().getRowCount() == 3) {
                    return tab.getTable();
                }
            }
            return null;
        });
        // Row 1 holds the second of the three ports.
        assertEquals("MSAN-D-3-2", String.valueOf(table.getValueAt(1, 0)));
        assertEquals("1500", String.valueOf(table.getValueAt(1, 5)));
        // the results view's Export report button, joined to the table popup's action of that name
        AbstractButton export = UserSteps.button(SwingUtilities.getAncestorOfClass(
                com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent.class, table), org.openide.util.NbBundle
                .getMessage(com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent.class, "button.exportReport"));
        // Export must be enabled once the view has rows.
        assertTrue(export.isEnabled());
        // invokeLater, because the click opens a modal file chooser, and invokeAndWait would then
        // wait until that chooser closed.
        SwingUtilities.invokeLater(export::doClick);
        javax.swing.JFileChooser chooser = UserSteps.shown(javax.swing.JFileChooser.class);
        // A new temporary directory means the file does not exist yet, so a length above zero can
        // come only from the export.
        java.io.File file = new java.io.File(java.nio.file.Files.createTempDirectory("xdsl").toFile(), "rows.csv");
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        UserSteps.waitFor(() -> file.length() > 0);
        List<String> lines = java.nio.file.Files.readAllLines(file.toPath());
        // The failure message of the prefix check shows the whole line read.
        assertEquals(4, lines.size());
        assertTrue(lines.get(2), lines.get(2).startsWith("3,2,"));
    }

    /**
     * A season task saved before its months and days are chosen (the period list's change empties its text) is saved
     * with none, not refused by an error in the dialog.
     */
    @Test
    public void seasonTaskSavedBeforeChoosingItsMonthsIsOnTheServer() throws Exception {
        // Clicking the periodic choice enables the period list; index 2 of that list is the season
        // period, as the SEASON assertion below confirms.
        Window dialog = newLineTask("line-test-season");
        SwingUtilities.invokeAndWait(() -> {
            periodButton(dialog).doClick();
            UserSteps.find(basicPanel(dialog), javax.swing.JComboBox.class).setSelectedIndex(2);
        });
        TaskBean<Long> task = save(dialog, "line-test-season");
        assertEquals(com.welmerex.interfaces.core.PeriodType.SEASON, task.getTaskScheduleBean().getPeriodType());
        // The season task is saved with an empty month list rather than being refused.
        assertEquals(0, task.getTaskScheduleBean().getMonths().length);
    }

    /**
     * A weekly task whose days are chosen, then a second weekly task whose days are not: the second is saved without
     * the first one's days, and the first keeps them.
     */
    @Test
    public void secondWeeklyTaskDoesNotTakeTheDaysOfTheFirst() throws Exception {
        Window first = newLineTask("line-test-monday");
        // The days dialog is opened from the basic panel's "..." button once the periodic choice
        // is on.
        SwingUtilities.invokeAndWait(() -> periodButton(first).doClick());
        javax.swing.JDialog days = UserSteps.dialogOf(UserSteps.button(basicPanel(first), "..."));
        SwingUtilities.invokeAndWait(() -> {
            // Ticks Monday and confirms, so the first task holds one chosen day.
            UserSteps.button(days, "Monday").doClick();
            UserSteps.button(days, "OK").doClick();
        });
        // Monday is saved as day 1.
        assertEquals(Arrays.asList(1), days(save(first, "line-test-monday").getTaskScheduleBean().getDaysOfWeek()));
        Window second = newLineTask("line-test-weekly");
        SwingUtilities.invokeAndWait(() -> periodButton(second).doClick());
        // The second task's day list must stay empty; days() turns a null array into an empty list
        // too, so null and empty both pass.
        assertEquals(Arrays.asList(), days(save(second, "line-test-weekly").getTaskScheduleBean().getDaysOfWeek()));
    }

    /**
     * A port fulfillment task run on a port of MSAN-D's ADSL board: its results view shows the port's rate limit and
     * its line rate (the line trains at the lower of limit and attainable rate), each in its own column.
     */
    @Test
    public void fulfillmentTaskShowsRateLimitAndLineRateInTheirColumns() throws Exception {
        TaskBean<Long> task = new TaskBean<Long>();
        task.setTaskName("fulfillment-port");
        task.setTaskType(TaskType.XDSL_PORT_FULFILLMENT);
        task.setUsed(true);
        // A single port of the board, so the results view has exactly one row.
        task.setExtendBean(ports(1));
        ITaskHelper server = Lookup.getDefault().lookup(ITaskHelper.class);
        server.addTask(ClientInfoFactory.create(0), new ArrayList<com.welmerex.common.data.task.TaskBean>(Arrays.asList(task)));
        server.exeTaskNow(ClientInfoFactory.create(0), Arrays.asList(task.getId()));
        assertTrue(UserSteps.waitFor(() -> task.getDynamicBean().getExeTime() > 0 && task.getDynamicBean().getProgress() == 100));
        UserSteps.mainMenu("Maintenance", ResourceManager.getMessage(MsanManagementAction.class, "MsanManagementAction"));
        MsanManagementTopComponent window = UserSteps.opened(MsanManagementTopComponent.class);
        javax.swing.JTree tree = UserSteps.waitFor(() -> UserSteps.find(window, javax.swing.JTree.class));
        javax.swing.JTable table = UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                if ("fulfillment-port".equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent()))) {
                    tree.setSelectionRow(row);
                }
            }
            for (com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent tab : UserSteps.all(window,
                    com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent.class)) {
                if (tab.isShowing() && tab.getTaskBean() != null && "fulfillment-port".equals(tab.getTaskBean().getTaskName())
                        && tab.getTable().getRowCount() == 1) {
                    return tab.getTable();
                }
            }
            return null;
        });
        // Cells are keyed by column header, so the checks below do not rest on column order.
        java.util.Map<String, String> cells = new java.util.HashMap<String, String>();
        for (int col = 0; col < table.getColumnCount(); col++) {
            cells.put(table.getColumnName(col), String.valueOf(table.getValueAt(0, col)));
        }
        Class<?> model = com.welmerex.biz.anm.msanmanagement.task.model.MsanPortRateResultTableModel.class;
        // Headers are looked up through the model's bundle keys, so the checks follow whatever
        // text is displayed.
        assertEquals("24544", cells.get(org.openide.util.NbBundle.getMessage(model, "col.DS_ActualLimitRate")));
        assertEquals("16000", cells.get(org.openide.util.NbBundle.getMessage(model, "col.DS_LineBitRate")));
    }

    /** A port status task monitored for a day and collected every hour is saved: a day is longer than an hour. */
    @Test
    public void portStatusTaskMonitoredForADayIsOnTheServer() throws Exception {
        // Uses the add menu's port status item, which opens that task type's own basic panel.
        Window dialog = newTask("button.PortStatusTaskItem", "port-status-day");
        SwingUtilities.invokeAndWait(() -> {
            com.welmerex.biz.anm.msanmanagement.task.MsanPortStatusTaskBasicPanel basic = UserSteps.find(dialog,
                    com.welmerex.biz.anm.msanmanagement.task.MsanPortStatusTaskBasicPanel.class);
            // Index 2 in each list gives a monitor cycle of 86400 seconds (a day) and a collect
            // interval of 3600 seconds (an hour), as the assertions below show.
            basic.getMonitorComboBox().setSelectedIndex(2);
            basic.getCollectComboBox().setSelectedIndex(2);
        });
        // save queries by task type, so the port status type must be passed here, or the task
        // would never be found.
        TaskBean<Long> task = save(dialog, "port-status-day", TaskType.XDSL_PORT_STATUS_TEST);
        assertEquals(86400, ((unmapi.servicecfg.MsanEndtoEndTaskParamIce) task.getExtendBean()).iMonitorCycle);
        assertEquals(3600, task.getTaskScheduleBean().getTimeIntervalInSeconds());
    }

    /** Opens the window's dialog of a new line test task and gives it its name and two ports of MSAN-D. */
    private static Window newLineTask(String name) throws Exception {
        return newTask("button.LineTaskItem", name);
    }

    /** Opens the window's dialog of a new task of the add menu's item and gives it its name and two ports of MSAN-D. */
    private static Window newTask(String item, String name) throws Exception {
        // Opening the window through the menu each time brings it up whether or not an earlier
        // test has already opened it.
        UserSteps.mainMenu("Maintenance", ResourceManager.getMessage(MsanManagementAction.class, "MsanManagementAction"));
        MsanManagementTopComponent window = UserSteps.opened(MsanManagementTopComponent.class);
        // The add button is the toolbar's first component; null keeps the wait going until the
        // toolbar exists.
        JButton add = UserSteps.waitFor(() -> {
            JToolBar bar = UserSteps.find(window, JToolBar.class);
            return bar == null ? null : (JButton) bar.getComponent(0);
        });
        SwingUtilities.invokeAndWait(add::doClick);
        JPopupMenu menu = UserSteps.shown(JPopupMenu.class);
        // Windows that exist before the click are noted, so a TaskDialog left from an earlier call
        // is not mistaken for the new one.
        List<Window> before = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : menu.getComponents()) {
                if (ResourceManager.getMessage(MsanTaskTabComponent.class, item).equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        // The new dialog is the first showing TaskDialog not in that earlier list.
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof TaskDialog && w.isShowing() && !before.contains(w)) {
                    return w;
                }
            }
            return null;
        });
        // The first text field takes the task's name; tab 2 holds the object tree where the ports
        // are ticked.
        javax.swing.JTabbedPane tabs = UserSteps.find(dialog, javax.swing.JTabbedPane.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(dialog, javax.swing.JTextField.class).setText(name);
            tabs.setSelectedIndex(2);
        });
        // ports 1 and 32 of the xDSL board of the MSAN NE, under its NE and board
        CheckBoxTree tree = UserSteps.waitFor(() -> {
            // More than one row means the tree has loaded below its root.
            CheckBoxTree t = UserSteps.find(dialog, CheckBoxTree.class);
            return t != null && t.getRowCount() > 1 ? t : null;
        });
        // Each pass expands rows, so nodes below the NE and board become rows that the same loop
        // reaches as its row count grows. A port matches when its id divided by 1000 is 5103 and
        // its number leaves 1 when divided by 31: port 1 gives 1, and port 32 gives 32 − 31 = 1.
        // The wait ends only on a pass that ticked exactly two ports.
        UserSteps.waitFor(() -> {
            int ticked = 0;
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                Object bean = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getType() == NodeType.PORT
                        && ((ConfigBean) bean).getId() / 1000 == 5103 && ((ConfigBean) bean).getNo() % 31 == 1) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                    ticked++;
                }
            }
            return ticked == 2 ? true : null;
        });
        // Returns to the first tab, where callers change the name and schedule.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));
        return dialog;
    }

    /** The dialog's panel of the task's name and schedule. */
    private static com.welmerex.biz.anm.msanmanagement.task.MsanTaskBasicPanel basicPanel(Window dialog) {
        return UserSteps.find(dialog, com.welmerex.biz.anm.msanmanagement.task.MsanTaskBasicPanel.class);
    }

    /** The schedule's periodic choice: its radio button has no text. */
    private static AbstractButton periodButton(Window dialog) {
        // The periodic choice is the basic panel's only radio button with empty text, so it is
        // found by that.
        for (javax.swing.JRadioButton b : UserSteps.all(basicPanel(dialog), javax.swing.JRadioButton.class)) {
            if (b.getText().isEmpty()) {
                return b;
            }
        }
        throw new AssertionError("no periodic choice");
    }

    /** Presses the dialog's OK and gives the line test task of that name, once the server has it. */
    private static TaskBean<Long> save(Window dialog, String name) throws Exception {
        // Line tests are the default type this save looks for.
        return save(dialog, name, TaskType.XDSL_LINE_TEST);
    }

    /** The dialog's OK is pressed later: a refusal shows a message that waits for the user. */
    private static TaskBean<Long> save(Window dialog, String name, TaskType type) throws Exception {
        // queryTask fills the given list; the poll returns the first task of that name, or null to
        // keep waiting until the server has it.
        SwingUtilities.invokeLater(UserSteps.button(dialog, "OK")::doClick);
        return UserSteps.waitFor(() -> {
            List<TaskBean<Long>> tasks = new ArrayList<TaskBean<Long>>();
            Lookup.getDefault().lookup(ITaskHelper.class).queryTask(ClientInfoFactory.create(0),
                    Arrays.asList(type), tasks);
            return tasks.stream().filter(t -> name.equals(t.getTaskName())).findFirst().orElse(null);
        });
    }

    /**
     * Boxes the day numbers so they compare with Arrays.asList, and turns a null array into an
     * empty list.
     */
    private static List<Integer> days(int[] values) {
        List<Integer> out = new ArrayList<Integer>();
        for (int v : values == null ? new int[0] : values) {
            out.add(v);
        }
        return out;
    }

    /**
     * Walks the component tree depth first, collecting each showing JTable at any depth under c, c
     * itself included.
     */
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
