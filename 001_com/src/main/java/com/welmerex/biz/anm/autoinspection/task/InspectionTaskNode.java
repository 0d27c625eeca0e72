/*
 * Tree node for a single inspection task. Opening it creates an InspectionTaskRightTc for the task
 * type resolved from this node's type order, and its context menu comes from a fixed popup path.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.task.base.TaskNode;
import com.welmerex.task.base.TaskRightTc;
import com.welmerex.task.base.TaskUtil;

public class InspectionTaskNode
        extends TaskNode {

    public InspectionTaskNode(Object userObject, Long id) {
        super(userObject, id);
    }
    
    public TaskRightTc createRightComponent() {
        return new InspectionTaskRightTc(
                TaskUtil.getTaskTypeByTypeOrder(getTaskType()));
    }
    
    public String getPopupMenuPath() {
        return "Popup/Task/Component/InspectionTaskNode";
    }
}
