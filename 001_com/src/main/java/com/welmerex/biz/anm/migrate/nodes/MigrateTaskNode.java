/*
 * Builds the tree node for one migration task; it shares the cached MigrateTaskObjectRightTc with
 * the group nodes. The superclass user object is only the task name, and the full bean lives in
 * taskBean. getRightComponent passes taskBean to showAllDetail with the table selection cleared,
 * so the view shows the whole task rather than one group. When the view already shows a group of
 * this task, it skips reopening.
 */
package com.welmerex.biz.anm.migrate.nodes;

import com.welmerex.biz.anm.migrate.MigrateTaskUtil;
import com.welmerex.biz.anm.migrate.group.MigrateTaskObjectRightTc;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcNode;

import javax.swing.ImageIcon;

public class MigrateTaskNode
        extends DefaultTreeTcNode<MigrateGroupBean<Long>, Long> {

    /**
     * Holds the bean given to the constructor; getTaskBean exposes it, and group nodes compare its
     * task id with their own.
     */
    private MigrateTaskBean taskBean;

    public MigrateTaskNode(MigrateTaskBean userObject, Long id) {
        // A null userObject throws NullPointerException here, before taskBean is set.
        super(userObject.getTaskName(), id);
        taskBean = userObject;
    }

    @Override
    public MigrateTaskObjectRightTc getRightComponent() {
        MigrateTaskObjectRightTc rightTc = MigrateTaskUtil.getTaskObjectRightTc();
        if (rightTc == null) {
            rightTc = createRightComponent();
            rightTc.setTaskTreeTopComponent(getTopComponent());
            rightTc.setNode(this);
            rightTc.init();
            rightTc.onOpen();
            MigrateTaskUtil.setTaskObjectRightTc(rightTc);
        } else if (rightTc.getNode() != null && (rightTc.getNode() instanceof MigrateObjectNode)) {
            MigrateObjectNode oNode = (MigrateObjectNode) rightTc.getNode();
            MigrateGroupBean<Long> oGroupBean = oNode.getUzerObject();
            if (oGroupBean.getTaskID().equals(taskBean.getTaskID())) {
                rightTc.getTable().clearSelection();
                rightTc.setNode(this);
                rightTc.showAllDetail(taskBean);
                return rightTc;
            }
        }
        // Used for a new view, a view with no node, a task node, or a group of another task. A new
        // view is opened twice on this path.
        rightTc.getTable().clearSelection();
        rightTc.setNode(this);
        rightTc.onOpen();
        rightTc.showAllDetail(taskBean);
        return rightTc;

    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public ImageIcon getIcon() {
        return null;
    }

    @Override
    public String getPopupMenuPath() {
        return "Popup/migrate/taskNode";
    }

    @Override
    public MigrateTaskObjectRightTc createRightComponent() {
        return new MigrateTaskObjectRightTc();
    }

    @Override
    public DefaultTcNode createChildNode(Object userObject, Long id) {
        return null;
    }

    public MigrateTaskBean getTaskBean() {
        return taskBean;
    }

    public void setTaskBean(MigrateTaskBean taskBean) {
        this.taskBean = taskBean;
    }

}
