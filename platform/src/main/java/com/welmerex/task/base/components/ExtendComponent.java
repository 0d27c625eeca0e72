package com.welmerex.task.base.components;

import com.welmerex.common.data.task.TaskObjectBean;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.task.base.IExtendComponent;
import javax.swing.JPanel;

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
    private TaskObjectBean objectBean = new TaskObjectBean();

    /** Builds the object tree. */
    public void init() {
        createTreeManager();
    }

    /** Drops the tree of an earlier call; subclasses then build the tree they need. */
    public void createTreeManager() {
        treeManager = null;
    }

    @Override
    public TaskObjectBean getObjectBean() {
        objectBean.setAllObject(isAllObject());
        return objectBean;
    }

    /** The objects chosen for the task. */
    public void setObjectBean(TaskObjectBean objectBean) {
        this.objectBean = objectBean;
    }

    @Override
    public boolean isAllObject() {
        return false;
    }

    @Override
    public boolean validateForEditMode() {
        return true;
    }

    @Override
    public void onOpen() {
        if (sourcePanel != null) {
            sourcePanel.revalidate();
        }
    }
}
