/*
 * Tree node for a single MSAN task. Its right panel is an MsanTaskRightTc for the task type that
 * TaskUtil.getTaskTypeByTypeOrder finds from this node's type order.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.task.base.TaskNode;
import com.welmerex.task.base.TaskRightTc;
import com.welmerex.task.base.TaskUtil;

/**
 * Msan 即席任务文件节点
 * 
 */
public class MsanTaskNode extends TaskNode
{
    public MsanTaskNode(Object userObject, Long id)
    {
        super(userObject, id);
    }

    public TaskRightTc createRightComponent()
    {
        return new MsanTaskRightTc(TaskUtil.getTaskTypeByTypeOrder(getTaskType()));
    }

    public String getPopupMenuPath()
    {
        return "Popup/Task/Component/MsanTaskNode"; //$NON-NLS-1$
    }
}
