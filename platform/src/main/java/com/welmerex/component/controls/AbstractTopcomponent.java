package com.welmerex.component.controls;

import org.openide.windows.TopComponent;

/**
 * A window of the program that is not kept between sessions; its id is its class name.
 */
public abstract class AbstractTopcomponent extends TopComponent {

    private static final long serialVersionUID = 1L;

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return getClass().getSimpleName();
    }
}
