/*
 * Builds a leaf tree node for one migration group, and decides how the shared right-hand view
 * reacts when that group is chosen. The node shares one MigrateTaskObjectRightTc, held by
 * MigrateTaskUtil, with the task nodes. getRightComponent builds and registers that view on first
 * use. If the view already shows another group or the task node of the same task, it only switches
 * the selected id and data. In every other case it rebinds the view to this node and reopens it.
 */
package com.welmerex.biz.anm.migrate.nodes;

import com.welmerex.biz.anm.migrate.MigrateTaskUtil;
import com.welmerex.biz.anm.migrate.group.MigrateTaskObjectRightTc;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.task.base.TaskNode;
import com.welmerex.task.base.treetc.DefaultTreeTcLeafNode;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

public class MigrateObjectNode
        extends DefaultTreeTcLeafNode<MigrateGroupBean<Long>, Long> {

    private ResourceBundle bundle = NbBundle
            .getBundle(TaskNode.class);

    public MigrateObjectNode(Object userObject, Long id) {
        super(userObject, id);
    }

    @Override
    public ImageIcon getIcon() {
        return null;
    }

    @Override
    public String getPopupMenuPath() {
        return "Popup/migrate/objectNode";
    }

    @Override
    public String toString() {
        return getUzerObject().getGroupName();
    }

    @Override
    public MigrateGroupBean<Long> getUzerObject() {
        // This is an unchecked cast, so the user object passed to the constructor must be a
        // MigrateGroupBean<Long>; anything else throws ClassCastException on first use.
        return (MigrateGroupBean<Long>) getUserObject();
    }

    @Override
    public MigrateTaskObjectRightTc getRightComponent() {
        Long nodeId = getUzerObject().getId();
        MigrateTaskObjectRightTc rightTc = MigrateTaskUtil
                .getTaskObjectRightTc();
        // On first use the view is created, tied to the tree's top component, initialised, given
        // the selected id and opened, in that order. It is then stored so later nodes reuse it.
        if (rightTc == null) {
            rightTc = createRightComponent();
            rightTc.setTaskTreeTopComponent(getTopComponent());
            rightTc.setNode(this);
            rightTc.init();
            rightTc.setSeletedNodeId(nodeId);
            rightTc.onOpen();
            MigrateTaskUtil.setTaskObjectRightTc(rightTc);
        } else if (rightTc.getNode() != null) {
            if(rightTc.getNode() instanceof MigrateObjectNode) {
                MigrateObjectNode oNode = (MigrateObjectNode) rightTc.getNode();
                MigrateGroupBean<Long> oGroupBean = oNode.getUzerObject();
                // Same task but a different group: setting the selected id and data is enough, so
                // onOpen is skipped and the view is not reloaded.
                if (oGroupBean.getTaskID().equals(getUzerObject().getTaskID())) {
                    if (!oGroupBean.getId().equals(nodeId)) {
                        rightTc.setSeletedNodeId(nodeId);
                        rightTc.setNode(this);
                        rightTc.setSelectedData();
                        return rightTc;
                    }
                }
            }else if(rightTc.getNode() instanceof MigrateTaskNode){
               MigrateTaskNode oNode = (MigrateTaskNode) rightTc.getNode();
                MigrateTaskBean<Long> oGroupBean = oNode.getTaskBean();
                // The view shows the task node of this same task, so only the selection moves to
                // this group, again without onOpen.
                if (oGroupBean.getTaskID().equals(getUzerObject().getTaskID())) {
                    rightTc.setSeletedNodeId(nodeId);
                    rightTc.setNode(this);
                    rightTc.setSelectedData();
                    return rightTc;
                }
            }
            
        }
        // Reached for a newly created view, a view with no node, a node of another task, or this
        // same group. A new view therefore gets setNode, the selected id and onOpen a second time.
        rightTc.setNode(this);
        rightTc.setSeletedNodeId(nodeId);
        rightTc.onOpen();
        return rightTc;
    }

    @Override
    public MigrateTaskObjectRightTc createRightComponent() {
        return new MigrateTaskObjectRightTc();
    }
    
}
