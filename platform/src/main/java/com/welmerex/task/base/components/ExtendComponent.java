package com.welmerex.task.base.components;

import com.welmerex.common.data.task.TaskBean;

import com.welmerex.common.data.task.TaskObjectBean;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.task.base.IExtendComponent;
import com.welmerex.task.base.TaskUtil;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * Base of the task-type specific form parts: the parameters panel, the objects panel and the tree
 * the objects are chosen in.
 */
public abstract class ExtendComponent implements IExtendComponent {

    protected JPanel extendPanel;
    protected JPanel sourcePanel;
    /** The part of the objects panel that holds the object tree. */
    protected JPanel objectComponent;
    protected ChoosedAllTree treeManager;

    /** The task being edited (set by {@link #setObjectBean(TaskBean)}), or null for a new task. */
    protected TaskBean taskBean;

    /** Builds the object tree. */
    public void init() {
        createTreeManager();
    }

    /** Drops the tree of an earlier call; subclasses then build the tree they need. */
    public void createTreeManager() {
        treeManager = null;
    }

    /** The objects checked in the tree, or all objects when {@link #isAllObject()}. */
    @Override
    public TaskObjectBean getObjectBean() {
        TaskObjectBean objectBean = TaskUtil.getSelectObjectBean(isAllObject() ? null : treeManager);
        objectBean.setAllObject(isAllObject());
        return objectBean;
    }

    @Override
    public boolean isAllObject() {
        return false;
    }

    /** Objects must be chosen unless the task works on all of them. */
    @Override
    public boolean validateForEditMode() {
        if (isAllObject() || treeManager == null || !treeManager.getSelectNodes().isEmpty()) {
            return true;
        }
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                NbBundle.getMessage(ExtendComponent.class, "noObject"), NotifyDescriptor.WARNING_MESSAGE));
        return false;
    }

    /** Shows the objects of the task being edited: their NEs expanded, the objects checked. */
    public void setObjectBean(TaskBean bean) {
        batchExpandTree(bean);
    }

    /**
     * Keeps the task and, in the object tree, expands the NEs of its objects and checks the
     * objects.
     */
    public void batchExpandTree(TaskBean bean) {
        this.taskBean = bean;
        if (bean == null || treeManager == null || bean.getObjectBean() == null
                || bean.getObjectBean().getObjectMap() == null) {
            return;
        }
        java.util.Set<Long> neIds = new java.util.LinkedHashSet<>();
        java.util.Set<Long> objectIds = new java.util.LinkedHashSet<>();
        for (java.util.Map.Entry<Integer, java.util.List<com.welmerex.interfaces.bean.cm.ObjectBean>> entry
                : bean.getObjectBean().getObjectMap().entrySet()) {
            neIds.add(entry.getKey().longValue());
            if (entry.getValue() != null) {
                for (com.welmerex.interfaces.bean.cm.ObjectBean object : entry.getValue()) {
                    objectIds.add(object.getObjectId());
                }
            }
        }
        treeManager.expandSelectedNeNode(neIds);
        treeManager.setSelectNodes(objectIds);
    }

    /** Puts the object tree into the objects panel. */
    @Override
    public void onOpen() {
        if (objectComponent != null && treeManager != null) {
            objectComponent.removeAll();
            objectComponent.add(treeManager.getPanel(), BorderLayout.CENTER);
            objectComponent.revalidate();
        }
    }
}
