/*
 * Tab that lists MSAN tasks as a tree grouped under three test types: line test, port status test
 * and port fulfillment. It plugs a data provider, a tree model and a report callback into the
 * inherited task tree component, and after each load it syncs task status through TaskUtil. A
 * toolbar offers a drop-down to add a task of each type, plus expand and collapse buttons. Adding
 * a task builds the dialog on a background worker and shows it in done(). componentClosed detaches
 * every listener the toolbar attached and drops the title map.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.factory.JideButtonFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.IDataProvider;
import com.welmerex.task.base.TaskTreeReportCallBack;
import com.welmerex.task.base.TaskTreeTopComponent;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.action.TaskDialog;
import com.welmerex.task.base.components.AddTaskDialog;
import com.welmerex.task.base.treetc.DefaultTreeTcModel;
import com.welmerex.task.base.treetc.TreeReportCallBack;
import com.google.common.collect.ImmutableMap;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.tree.TreeNode;

import org.openide.util.NbBundle;

/**
 * 主要维护MSAN任务的列表
 */
public class MsanTaskTabComponent extends TaskTreeTopComponent {

    /**
     * These menu items are assigned in createAddButton and kept as fields so that componentClosed
     * can detach their listeners.
     */
    private JMenuItem addLineTaskItem;
    private JMenuItem addPortStatusTaskItem;
    private JMenuItem addPortFulfillmentTaskItem;
    
    // 展开按钮
    private JButton expandButton;
    // 折叠按钮
    private JButton collapseButton;
    
    // 任务类型和添加任务对话框标题的对应关系
    private ImmutableMap<TaskType, String> addTaskTitleMap;

    public MsanTaskTabComponent() {
        // The title map is filled before init runs, so it is already set when any add-task dialog
        // built from the toolbar asks for a title.
        initAddTaskTitleMap();
        init();
    }

    private void initAddTaskTitleMap() {
        // Maps each of the three task types to its localized dialog title; get returns null for
        // any type not listed here.
        addTaskTitleMap = ImmutableMap.of(
                TaskType.XDSL_LINE_TEST,
                ResourceManager.getMessage(getClass(), "task.LineTaskItem"),
                TaskType.XDSL_PORT_STATUS_TEST,
                ResourceManager.getMessage(getClass(), "task.PortStatusTaskItem"),
                TaskType.XDSL_PORT_FULFILLMENT,
                ResourceManager.getMessage(getClass(), "task.PortFulfillmentTaskItem"));
    }

    /**
     * 组件ID
     * 
     * @return 组件ID
     */
    public static String getId() {
        return "MsanTaskTabComponent";
    }

    protected IDataProvider createDataProvider() {
        MsanDataProvider msanDataProvider = new MsanDataProvider();
        msanDataProvider.setTc(this);
        return msanDataProvider;
    }
    
    
    /**
     * Same three types as the report callback and the title map; all three must stay in step when
     * a type is added.
     */
    public List<TaskType> getTaskTypeList() {
        return Arrays.asList(TaskType.XDSL_LINE_TEST, TaskType.XDSL_PORT_STATUS_TEST,
                TaskType.XDSL_PORT_FULFILLMENT);
    }

    protected DefaultTreeTcModel<TaskBean<Long>, Long> createTreeModel(
            List<TaskBean<Long>> taskBeans) {
        return new MsanTaskTreeModel(taskBeans, this);
    }

    public TreeReportCallBack<TaskBean<Long>, Long> createReportCallBack() {
        // The anonymous callback limits the task types it reports on to the three MSAN types.
        return new TaskTreeReportCallBack(this) {
            
            public List<TaskType> getTaskTypeList() {
                return Arrays.asList(TaskType.XDSL_LINE_TEST, TaskType.XDSL_PORT_STATUS_TEST,
                        TaskType.XDSL_PORT_FULFILLMENT);
            }
        };
    }

    protected String getTabTitle() {
        return ResourceManager.getMessage(getClass(), "MsanManagementTask");
    }

    public void onOpen() {
        super.onOpen();
        // Registers the report callback with the task helper only once the tab opens, after the
        // superclass open handling.
        TaskUtil.getTaskHelper().addListener(this.getReportCallBack());
    }

    /**
     * Runs after the superclass cleanup. Each toolbar control is stripped of every listener,
     * including the anonymous classes and AddTaskListener instances, which as inner classes hold a
     * reference to this tab.
     */
    public void componentClosed() {
        super.componentClosed();
        addTaskTitleMap = null;
        removeActionListener(addLineTaskItem);
        removeActionListener(addPortFulfillmentTaskItem);
        removeActionListener(addPortStatusTaskItem);
        removeActionListener(expandButton);
        removeActionListener(collapseButton);
    }
    
    private void removeActionListener(AbstractButton button) {
        // getActionListeners returns an array, so removing listeners while looping over it is
        // unaffected.
        for (ActionListener listener : button.getActionListeners()) {
            button.removeActionListener(listener);
        }
    }

    @Override
    protected String getTabTooltip() {
        return ResourceManager.getMessage(getClass(), "MsanManagementTask");
    }
    
    protected JComponent createCmdBar() {
        JToolBar toolbar = ToolBarFactory.createToolBar();
        // Tooltips are read from ToolBarFactory's bundle under the keys expand and collapse.
        expandButton = JideButtonFactory.createToolBarButton(
                IconFactory.getImageIcon("resource/image/component/plus.png"),
                NbBundle.getMessage(ToolBarFactory.class, "expand"));

        collapseButton = JideButtonFactory.createToolBarButton(IconFactory
                .getImageIcon("resource/image/component/minus.png"),
                NbBundle.getMessage(ToolBarFactory.class, "collapse"));
        expandButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TreeUtil.expandAll(getTree(), true);
            }
        });
        // Collapses the whole tree. If any direct child of the root is a MsanTaskRootNode, it then
        // expands the first level again so that the type groups stay visible. The loop stops at
        // the first match because expandFirstLevel acts on the whole tree, not on that child.
        collapseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TreeUtil.expandAll(getTree(), false);
                TreeUtil.expandAll(getTree(), false);

                // 获取根节点
                TreeNode root = (TreeNode) getTree().getModel().getRoot();
                int cnt = root.getChildCount();
                for (int i = 0; i < cnt; i++) {
                    TreeNode childNode = root.getChildAt(i);
                    if (childNode instanceof MsanTaskRootNode) {
                        //展开第二层
                        DualTreeUtils.expandFirstLevel(getTree());
                        break;
                    }
                }

            }
        });
        // The add order fixes the toolbar order: the add drop-down first, then expand, then
        // collapse.
        toolbar.add(createAddButton());
        toolbar.add(expandButton);
        toolbar.add(collapseButton);
        return toolbar;
    }
    
    
    /**
     * Builds the add drop-down with one menu item per task type, each bound to an AddTaskListener
     * for that type.
     */
    private JButton createAddButton() {
        JPopupMenu popupMenu = new JPopupMenu();
        addLineTaskItem = JMenuItemFactory.createMenuItem(ResourceManager.getMessage(
                getClass(), "button.LineTaskItem"));
        addPortStatusTaskItem = JMenuItemFactory.createMenuItem(ResourceManager.getMessage(
                getClass(), "button.PortStatusTaskItem"));
        addPortFulfillmentTaskItem = JMenuItemFactory.createMenuItem(ResourceManager.getMessage(
                getClass(), "button.PortFulfillmentTaskItem"));
        addLineTaskItem.addActionListener(new AddTaskListener(TaskType.XDSL_LINE_TEST));
        addPortStatusTaskItem.addActionListener(new AddTaskListener(TaskType.XDSL_PORT_STATUS_TEST));
        addPortFulfillmentTaskItem.addActionListener(new AddTaskListener(TaskType.XDSL_PORT_FULFILLMENT));
        popupMenu.add(addLineTaskItem);
        popupMenu.add(addPortStatusTaskItem);
        popupMenu.add(addPortFulfillmentTaskItem);

        return JButtonFactory.createDropDownToolButton(
                IconFactory.getImageIcon("resource/image/new.png"), popupMenu, 1);
    }

    /**
     * Opens the add-task dialog for one fixed task type. The dialog is built on a worker thread
     * and shown from done().
     */
    private class AddTaskListener implements ActionListener {
        private TaskType taskType;

        public AddTaskListener(TaskType taskType) {
            this.taskType = taskType;
        }

        public void actionPerformed(ActionEvent e) {
            SwingWorker<AddTaskDialog, Void> worker = new SwingWorker<AddTaskDialog, Void>() {

                @Override
                protected AddTaskDialog doInBackground() {
                    // A new MsanTabPane and dialog are built on every click, so no dialog state
                    // carries over between clicks.
                    MsanTabPane autoTabPane=new MsanTabPane(taskType);
                    autoTabPane.init();
                    AddTaskDialog taskDialog = new AddTaskDialog();
                    taskDialog.setTabbedPane(autoTabPane);
                    // The dialog takes the task type as its enum ordinal, the same numbering that
                    // TaskUtil.isDailyTask receives in done().
                    taskDialog.setTaskType(taskType.ordinal());
                    taskDialog.init();
                    taskDialog.getTabbedPane().getExtendComponent().onOpen();
                    taskDialog.getTabbedPane().getBasicPanel().setMode(1);
                    taskDialog.reset();
                    return taskDialog;
                }

                @Override
                protected void done() {
                    AddTaskDialog taskDialog = null;
                    try {
                        // get rethrows a failure from doInBackground as ExecutionException. Both
                        // failure paths log the error and return without showing any dialog.
                        taskDialog = get();
                    } catch (InterruptedException ex) {
                        LogUtil.error(ex);
                        return;
                    } catch (ExecutionException ex) {
                        LogUtil.error(ex);
                        return;
                    }
                    // For task types that are not daily, the one-time schedule option is
                    // preselected and the selection controls are reset.
                    if (!TaskUtil.isDailyTask(taskType.ordinal())) {
                        taskDialog.getTabbedPane().getBasicPanel().getOneTimeButton()
                                .setSelected(true);
                        taskDialog.getTabbedPane().getBasicPanel().resetSelectComs();
                    }

                    // The same localized title is set on the inner dialog and passed to the
                    // TaskDialog wrapper, which is the one made visible.
                    taskDialog.setTitle(addTaskTitleMap.get(taskType));
                    TaskDialog dialog = new TaskDialog(taskDialog,
                            addTaskTitleMap.get(taskType));
                    dialog.setVisible(true);
                }
            };

            // execute runs doInBackground off the event dispatch thread; done() then runs back on
            // it.
            worker.execute();
        }
    }

   
    @Override
    public void endDataLoad(ErrorCode errorCode, List<TaskBean<Long>> taskBeans) {
          // The superclass handling runs first, then task statuses are synced against the beans
          // that were just loaded.
          super.endDataLoad(errorCode, taskBeans);
          TaskUtil.syncTaskStatus(taskBeans);
    }

}
