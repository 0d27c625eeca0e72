/*
 * Builds the root node of the migration task tree, whose right-hand view is one
 * MigrateTaskRootRightTc kept in MigrateTaskUtil. The view is built on the first request, with a
 * CheckResultDetailComponent as its detail panel, and is reopened on every request.
 * createChildNode returns null, so this node builds no children itself.
 */
package com.welmerex.biz.anm.migrate.nodes;

import com.welmerex.biz.anm.migrate.MigrateTaskUtil;
import com.welmerex.biz.anm.migrate.task.CheckResultDetailComponent;
import com.welmerex.biz.anm.migrate.task.MigrateTaskRootRightTc;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.task.base.TaskRootNode;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcNode;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

public class MigrateRootNode
        extends
        DefaultTreeTcNode<MigrateTaskBean<Long>, Long> {

    private ResourceBundle bundle = NbBundle
            .getBundle(TaskRootNode.class);

    public MigrateRootNode(Object userObject, Long id) {
        super(userObject, id);
    }

    @Override
    public MigrateTaskRootRightTc getRightComponent() {
        MigrateTaskRootRightTc rightTc = MigrateTaskUtil.getRootTc();
        // Only the first call builds the view. The detail component is attached after init, and
        // the view is registered so every later call finds it.
        if (rightTc == null) {
            rightTc = createRightComponent();
            rightTc.setTaskTreeTopComponent(getTopComponent());
            rightTc.setNode(this);
            rightTc.init();
            rightTc.setDetailComponent(new CheckResultDetailComponent());
            MigrateTaskUtil.setRootRightTc(rightTc);
        }
        // Runs for new and cached views alike, so each request reopens the view.
        rightTc.onOpen();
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
        return "Popup/migrate/rootNode";
    }

    @Override
    public MigrateTaskRootRightTc createRightComponent() {
        return new MigrateTaskRootRightTc();
    }

    @Override
    public DefaultTcNode createChildNode(Object userObject,
            Long id) {
        return null;
    }
}
