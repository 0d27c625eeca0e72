/*
 * Tab pane of the inspection task editor. The task type from the constructor is passed to both the
 * extend tab (InspectionExtendComponent) and the basic-info tab (InspectionTaskBasicPanel), and
 * getHelp returns the "AutoInspection" key.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.common.data.task.TaskType;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.task.base.IExtendComponent;
import com.welmerex.task.base.components.TaskBasicPanel;
import com.welmerex.task.base.components.TaskTabPane;

/**
 * inspection扩展TabPane，这里主要扩展extendComponent，基本信息组件由InspectionTaskBasicPanel扩展
 */
class InspectionTabPane extends TaskTabPane<Long> implements IHelperAction {
    private TaskType taskType;

    public InspectionTabPane(TaskType type) {
        this.taskType = type;
    }

    @Override
    public IExtendComponent createExtendComponent() {
        return new InspectionExtendComponent(taskType);
    }

    public TaskType getTaskType() {
        return taskType;
    }

    @Override
    public String getHelp() {
        return "AutoInspection";
    }

    @Override
    protected TaskBasicPanel createBasicInfoTab() {
        InspectionTaskBasicPanel taskBasicPanel = new InspectionTaskBasicPanel();
        // The type is set before reset() is called, so reset runs with this task type already set.
        taskBasicPanel.setTaskType(taskType);
        taskBasicPanel.reset();
        return taskBasicPanel;
    }
}
