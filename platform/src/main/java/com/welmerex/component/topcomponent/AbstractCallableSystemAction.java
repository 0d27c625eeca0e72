package com.welmerex.component.topcomponent;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * A menu action that the current user may run only with its privilege.
 */
public abstract class AbstractCallableSystemAction extends CallableSystemAction {

    /** Whether the current user may run the action. */
    public abstract boolean isHasPriviledge();

    @Override
    public boolean isEnabled() {
        return isHasPriviledge();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
