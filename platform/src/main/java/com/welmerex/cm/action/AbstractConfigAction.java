package com.welmerex.cm.action;

import com.welmerex.api.CurrentUser;

import javax.swing.AbstractAction;

import org.openide.util.ContextAwareAction;

/**
 * An action on an object of the network tree or of an object table. The popup builds a copy per
 * selection ({@link #createContextAwareInstance}), which keeps the selected object's id and the
 * arguments the action works on. The action is enabled only while the user has its permission
 * ({@link #hasPermission()}, by default the operation {@link #getOperationId()}).
 */
public abstract class AbstractConfigAction extends AbstractAction implements ContextAwareAction {

    private static final long serialVersionUID = 1L;

    private Object[] args = new Object[0];

    private int objectId;

    /** The objects (or values) the action works on. */
    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args == null ? new Object[0] : args;
    }

    /** The id of the selected object. */
    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    /** The operation that guards the action; 0 when it needs none. */
    public int getOperationId() {
        return 0;
    }

    /** Whether the current user may run the action. */
    public boolean hasPermission() {
        int operationId = getOperationId();
        return operationId == 0 || CurrentUser.isHasPermission(operationId);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && hasPermission();
    }
}
