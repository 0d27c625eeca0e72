package com.welmerex.task.base.components;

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
