package com.welmerex.component.treetopcomponent;

/**
 * The root of an {@link AbstractTreeTopComponent}'s tree: it knows the window.
 */
public abstract class AbstractRootNode extends AbstractTableNode {

    private final AbstractTreeTopComponent tc;

    public AbstractRootNode(AbstractTreeTopComponent tc) {
        this.tc = tc;
    }

    @Override
    public AbstractTreeTopComponent getTc() {
        return tc;
    }
}
