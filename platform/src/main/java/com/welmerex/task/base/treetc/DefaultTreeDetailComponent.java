package com.welmerex.task.base.treetc;

import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.interfaces.DefaultBean;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import javax.swing.JTabbedPane;

/**
 * A table shown as the detail of a selected bean: the rows that belong to the bean (a task's
 * results, a group's items). Showing another bean queries its rows when the component opens.
 */
public abstract class DefaultTreeDetailComponent<T extends DefaultBean<K>, K> extends DefaultTableTopComponent<T, K>
        implements IDefaultDetailComponent<K> {

    private DefaultBean<K> selectObject;

    @Override
    public void setObjectToShow(DefaultBean<K> obj) {
        this.selectObject = obj;
        if (obj == null) {
            reset();
        } else {
            setComponentValueByObject(obj);
            if (tableModel == null && table != null && isTableModelReady()) {
                fireTableModel(new ArrayList<T>());
            }
        }
    }

    @Override
    public DefaultBean<K> getSelectObject() {
        return selectObject;
    }

    @Override
    public Object getSelectObjectId() {
        return selectObject == null ? null : selectObject.getId();
    }

    /** Takes the bean whose rows are shown; subclasses keep what their query needs. */
    @Override
    public void setComponentValueByObject(DefaultBean<K> obj) {
        this.selectObject = obj;
    }

    /** Empties the table. */
    @Override
    public void reset() {
        if (getTableModel() != null) {
            getTableModel().clearTable();
        }
    }

    @Override
    public Container getMainComponent() {
        return this;
    }

    /** Enables the bottom buttons when a bean is shown. */
    @Override
    public void enableButtons() {
        if (bottomButtons != null) {
            for (Component button : bottomButtons) {
                button.setEnabled(selectObject != null);
            }
        }
    }

    @Override
    public JTabbedPane getTabbedPane() {
        for (Component c : getComponents()) {
            if (c instanceof JTabbedPane) {
                return (JTabbedPane) c;
            }
        }
        return null;
    }
}
