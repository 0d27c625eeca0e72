package com.welmerex.component.topcomponent;

import com.welmerex.api.CurrentUser;
import javax.swing.AbstractAction;
import org.openide.util.ContextAwareAction;

/**
 * A popup action acting on one context object ({@link #arg}: a table or a node) of a window. The
 * current user needs the permission of {@link #getOperationId()}; the object decides whether the
 * action is enabled ({@link #getStyleByObject()}).
 */
public abstract class AbstractContextAwareAction extends AbstractAction implements ContextAwareAction {

    /** The object the action acts on. */
    protected Object arg;

    public abstract String getActionName();

    /** The permission the action needs; 0 for none. */
    public abstract int getOperationId();

    /** Whether the action can act on {@link #arg}. */
    public abstract boolean getStyleByObject();

    public Object getArg() {
        return arg;
    }

    public void setArg(Object arg) {
        this.arg = arg;
    }

    /** Whether the current user holds the action's permission. */
    public boolean isHasPriviledge() {
        return getOperationId() == 0 || CurrentUser.isHasPermission(getOperationId());
    }
}
