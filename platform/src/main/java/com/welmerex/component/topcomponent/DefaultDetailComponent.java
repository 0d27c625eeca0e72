package com.welmerex.component.topcomponent;

import com.welmerex.interfaces.DefaultBean;
import java.awt.Component;
import java.awt.Container;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

/**
 * A detail panel that edits the bean of a table row: it gives the bean to add or to store after an
 * edit, and says which text fields must not be empty.
 *
 * @param <K> the type of the beans' ids
 */
public abstract class DefaultDetailComponent<K> extends JPanel implements IDefaultDetailComponent<K> {

    private DefaultBean<K> selectObject;

    /** The text fields that must hold a value, or null. */
    public abstract List<Container> getRequireTextComponents();

    /** The bean built from the fields for an add, or null when the input is not complete. */
    public abstract Object getAddValue();

    /** The shown bean changed by the fields, or null. */
    public abstract Object getEditValue();

    /** Whether the fields may be edited for this bean. */
    public abstract boolean enableByBean(DefaultBean bean);

    public void init() {
        reset();
    }

    public void onOpen() {
        if (selectObject != null) {
            setComponentValueByObject(selectObject);
        }
        enableButtons();
    }

    public void setObjectToShow(DefaultBean<K> obj) {
        this.selectObject = obj;
        if (obj == null) {
            reset();
        } else {
            setComponentValueByObject(obj);
        }
    }

    public DefaultBean<K> getSelectObject() {
        return selectObject;
    }

    public Object getSelectObjectId() {
        return selectObject == null ? null : selectObject.getId();
    }

    public Container getMainComponent() {
        return this;
    }

    /** Enables the fields when the shown bean allows editing. */
    public void enableButtons() {
        boolean enable = selectObject == null || enableByBean(selectObject);
        for (Component c : getComponents()) {
            c.setEnabled(enable);
        }
    }

    public JTabbedPane getTabbedPane() {
        for (Component c : getComponents()) {
            if (c instanceof JTabbedPane) {
                return (JTabbedPane) c;
            }
        }
        return null;
    }

    /** Empties every text field inside the container. */
    protected void clearTextField(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JTextComponent) {
                if (((JTextComponent) c).isEditable()) {
                    ((JTextComponent) c).setText("");
                }
            } else if (c instanceof Container) {
                clearTextField((Container) c);
            }
        }
    }
}
