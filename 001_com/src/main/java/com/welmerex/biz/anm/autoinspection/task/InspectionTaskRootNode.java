/*
 * Root of the inspection task tree. It builds the query tab pane for its task type, creates an
 * InspectionTaskNode for each child, and shows a root table view with its own icon and popup menu
 * path.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.InspectionConst;
import com.welmerex.task.base.TaskNode;
import com.welmerex.task.base.TaskRightTc;
import com.welmerex.task.base.TaskRootNode;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.components.TaskTabPane;
import com.welmerex.task.base.treetc.DefaultTcNode;

import javax.swing.ImageIcon;

public class InspectionTaskRootNode
        extends TaskRootNode {
    public InspectionTaskRootNode(Object userObject, Long id) {
        super(userObject, id);
    }
    
    /**
     * init runs here so the tab pane is ready before the caller receives it.
     */
    protected TaskTabPane createTabPane() {
        InspectionTabPane queryTabPane = new InspectionTabPane(
                TaskUtil.getTaskTypeByTypeOrder(getTaskType()));
        queryTabPane.init();
        return queryTabPane;
    }

    @Override
    public DefaultTcNode createChildNode(Object userObject, Long id) {
        // The cast holds only while TaskNode is a subtype of DefaultTcNode; otherwise it throws
        // ClassCastException.
        TaskNode child = new InspectionTaskNode(userObject, id);
        return (DefaultTcNode) child;
    }
    
    public TaskRightTc createRightComponent() {
        return new InspectionTaskRootRightTc();
    }
    
    public ImageIcon getIcon() {
        return InspectionConst.ICON_TASK_ROOT;
    }
    
    public String getPopupMenuPath() {
        return "Popup/Task/Component/InspectionTaskRootNode";
    }
}
