package com.welmerex.interfaces.nm;

/**
 * The block diagram (device view) of an NE frame that board-view panels are created for.
 */
public interface INmBlockDiagram {
}
