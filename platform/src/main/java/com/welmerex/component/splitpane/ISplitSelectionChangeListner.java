package com.welmerex.component.splitpane;

/**
 * Told when the focused region of a {@link Splitpane} changes.
 */
public interface ISplitSelectionChangeListner {

    void selectionChanged();
}
