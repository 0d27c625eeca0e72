package com.welmerex.component.treetopcomponent;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.taskmanager.TaskBean;
import com.welmerex.component.taskmanager.TaskExecutor;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.ISaveData;
import com.welmerex.interfaces.bean.ErrorCode;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A node of one object that the window shows in its detail pane (the pane of the node's class,
 * {@link AbstractTreeTopComponent#getNodeTabByClass}) with a Save button.
 *
 * @param <T> the object
 */
public abstract class AbstractTabNode<T> extends AbstractTreeNode implements ISaveData {

    protected JButton btnSave;
    private T currentObject;

    public AbstractTabNode(int id, String name) {
        super(id, name);
        btnSave = new JButton(ResourceManager.getMessage(AbstractTabNode.class, "save"));
        btnSave.addActionListener(e -> save(true));
    }

    /** Writes the object to the device; returns its result. */
    public abstract ErrorCode saveBean(T obj);

    /** The object of the node with this id, from the data provider. */
    public abstract T getObjectById(int objectId);

    /** Sets the node's id into the object. */
    public abstract void setObjectId(T obj, int objId);

    public abstract String getObjectName(T obj);

    public T getCurrentObject() {
        return currentObject;
    }

    /** The object shown and saved for the node. */
    public void setCurrentObject(T obj) {
        this.currentObject = obj;
    }

    public JButton getBtnSave() {
        return btnSave;
    }

    @SuppressWarnings("unchecked")
    private AbstractDetailComponent<T> detail() {
        AbstractTreeTopComponent tc = getTc();
        return tc == null ? null : (AbstractDetailComponent<T>) tc.getNodeTabByClass(getClass());
    }

    /** Shows the node's object in the detail pane. */
    public void updateDetialComponentValue() {
        AbstractDetailComponent<T> detail = detail();
        if (detail != null) {
            if (currentObject == null) {
                currentObject = getObjectById(getId());
            }
            detail.setCurrentObjectId(getId());
            detail.setComponentValue(currentObject);
        }
    }

    /** The detail pane with the node's object and the Save button. */
    @Override
    public JComponent getContentPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        AbstractDetailComponent<T> detail = detail();
        if (detail != null) {
            updateDetialComponentValue();
            panel.add(detail, BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnSave);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    /** Saves the pane's object for the node, in the background when {@code isAsyn}. */
    public ErrorCode save(boolean isAsyn) {
        AbstractDetailComponent<T> detail = detail();
        if (detail == null) {
            return null;
        }
        final T obj = detail.getObject();
        if (obj == null) {
            return null;
        }
        setObjectId(obj, getId());
        if (!isAsyn) {
            ErrorCode errorCode = saveBean(obj);
            saved(errorCode, obj);
            return errorCode;
        }
        btnSave.setEnabled(false);
        TaskExecutor.getInstance().postTask(new TaskBean(btnSave.getText(), getObjectName(obj), () -> saveBean(obj),
                errorCode -> {
                    btnSave.setEnabled(true);
                    saved(errorCode, obj);
                }, null));
        return new ErrorCode();
    }

    private void saved(ErrorCode errorCode, T obj) {
        if (errorCode == null || ErrorCodeUtil.isSuccess(errorCode)) {
            setCurrentObject(obj);
            if (getTc() != null) {
                getTc().setSavable(false);
            }
        } else if (errorCode.getType() != -2) {
            // -2: a failure the node has told in its window (a refused check, the device's errors)
            ErrorCodeUtil.showAlertMsg(errorCode);
        }
    }
}
