/*
 * Holds the tabbed pane of a task type and turns it into one task for the task service: reset
 * fills the tabs from the task being edited or with defaults, validateInput checks them, and save
 * builds the task and sends it as an add or an edit. The tab pane must be set before init, reset,
 * validateInput or save, which all use it; a non-null bean set through setTaskBean switches reset
 * and save to edit mode.
 */
package com.welmerex.task.base.components;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskDynamicBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.IExtendComponent;
import com.welmerex.task.base.TaskOperationId;
import com.welmerex.task.base.TaskUtil;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

/**
 * The add/edit task form: the tabs of a task type, and the saving of the task through the task
 * service. {@link TaskDialog} shows it.
 */
public class AddTaskDialog extends JPanel {

    private TaskTabPane tabbedPane;
    private int taskType;
    private String title;
    private TaskBean<Long> taskBean;

    public TaskTabPane getTabbedPane() {
        return tabbedPane;
    }

    public void setTabbedPane(TaskTabPane tabbedPane) {
        this.tabbedPane = tabbedPane;
    }

    /** The ordinal of the type of the task. */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Edits the task instead of adding one. */
    public void setTaskBean(TaskBean<Long> taskBean) {
        this.taskBean = taskBean;
    }

    /** Lays the tabs out. */
    public void init() {
        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
    }

    /** Shows the task being edited, or the defaults of a new one. */
    public void reset() {
        TaskBasicPanel basic = tabbedPane.getBasicPanel();
        if (taskBean == null) {
            basic.reset();
            basic.setMode(TaskBasicPanel.MODE_ADD);
        } else {
            basic.setBasicInfo(taskBean);
            tabbedPane.getExtendComponent().setExetendObject(taskBean);
            // Checking objects in the tree is only done for ExtendComponent parts; other extend
            // parts just get the bean.
            if (tabbedPane.getExtendComponent() instanceof ExtendComponent) {
                ((ExtendComponent) tabbedPane.getExtendComponent()).setObjectBean(taskBean);
            }
            basic.setMode(TaskBasicPanel.MODE_EDIT);
        }
    }

    /** Checks the form. */
    public boolean validateInput() {
        return tabbedPane.validateForEditMode();
    }

    /** Sends the new or changed task to the server. */
    public ErrorCode save() {
        // The stored ordinal is turned back into the TaskType, which also picks the add or edit
        // access id below.
        TaskType type = TaskUtil.getTaskTypeByTypeOrder(taskType);
        // Editing works on a clone, so a refused edit leaves the kept bean unchanged.
        TaskBean<Long> task = taskBean == null ? new TaskBean<>() : taskBean.clone();
        tabbedPane.getBasicPanel().getBasicInfo(task);
        IExtendComponent extend = tabbedPane.getExtendComponent();
        task.setTaskType(type);
        task.setExtendBean(extend.getExtendObject());
        task.setObjectBean(extend.getObjectBean());
        List<com.welmerex.common.data.task.TaskBean> tasks = new ArrayList<>();
        tasks.add(task);
        ErrorCode errorCode;
        if (taskBean == null) {
            // A new task goes out with id 0 and an empty dynamic bean, its creator being the
            // current client's user id.
            task.setId(0L);
            TaskDynamicBean dynamicBean = new TaskDynamicBean();
            task.setDynamicBean(dynamicBean);
            task.setCreator(ClientInfoFactory.create(0).getUserId());
            errorCode = TaskUtil.getTaskHelper().addTask(TaskUtil.create(TaskOperationId.getAddTaskAccessId(type)), tasks);
        } else {
            errorCode = TaskUtil.getTaskHelper().editTask(TaskUtil.create(TaskOperationId.getEditTaskAccessId(type)), tasks);
        }
        // After a successful edit the saved copy becomes the kept bean, so a later save starts
        // from it; after an add taskBean stays null, so another save would add a second task.
        if (ErrorCodeUtil.isSuccess(errorCode) && taskBean != null) {
            taskBean = task;
        }
        return errorCode;
    }
}
