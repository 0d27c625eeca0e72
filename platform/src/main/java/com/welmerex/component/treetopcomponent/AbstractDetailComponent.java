package com.welmerex.component.treetopcomponent;

import javax.swing.JPanel;

/**
 * The pane that shows and edits the object of a selected tab node ({@link AbstractTabNode}).
 *
 * @param <T> the object
 */
public abstract class AbstractDetailComponent<T> extends JPanel {

    private final int mode;
    private AbstractTreeTopComponent tc;
    private Object currentObjectId;

    /** @param mode how the pane is shown (the window's display mode) */
    public AbstractDetailComponent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** The object built from the pane's fields. */
    public abstract T getObject();

    /** Shows the object in the pane's fields. */
    public abstract void setComponentValue(T obj);

    /** The window the pane belongs to. */
    public AbstractTreeTopComponent getTc() {
        return tc;
    }

    void setTc(AbstractTreeTopComponent tc) {
        this.tc = tc;
    }

    /** The id of the node whose object the pane shows. */
    public Object getCurrentObjectId() {
        return currentObjectId;
    }

    void setCurrentObjectId(Object currentObjectId) {
        this.currentObjectId = currentObjectId;
    }
}
