/*
 * Tree node that groups the MSAN tasks of one type. It supplies the query tab pane, MsanTaskNode
 * children and a group-level right panel. For both the tab pane and the right panel, the node's
 * task type order is turned into a TaskType through TaskUtil.getTaskTypeByTypeOrder.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.biz.anm.autoinspection.InspectionConst;
import com.welmerex.task.base.TaskNode;
import com.welmerex.task.base.TaskRightTc;
import com.welmerex.task.base.TaskRootNode;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.components.TaskTabPane;
import com.welmerex.task.base.treetc.DefaultTcNode;

import javax.swing.ImageIcon;

public class MsanTaskRootNode extends TaskRootNode {

    public MsanTaskRootNode(Object userObject, Long id) {
        super(userObject, id);
    }

    @Override
    protected TaskTabPane createTabPane() {
        // init is called before the pane is returned, so the caller gets a pane that is already
        // built.
        MsanTabPane queryTabPane=new MsanTabPane(TaskUtil.getTaskTypeByTypeOrder(this.getTaskType()));
        queryTabPane.init();
        return queryTabPane;
    }

    
    public DefaultTcNode createChildNode(Object userObject, Long id) {
        // Children of this group are always built as MsanTaskNode.
        TaskNode child = new MsanTaskNode(userObject, id);
        return (DefaultTcNode) child;
    }

    
    public TaskRightTc createRightComponent() {
        return new MsanTaskRootRightTc(TaskUtil.getTaskTypeByTypeOrder(getTaskType()));       
    }
    
    @Override
    public ImageIcon getIcon() {
       return InspectionConst.ICON_TASK_ROOT;
    }

    @Override
    public String getPopupMenuPath() {
        return "Popup/Task/Component/MsanTaskRootNode";
    }

    
}
