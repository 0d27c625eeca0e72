package com.welmerex.singalflow;

/**
 * Whether a link is drawn with an arrow at its target end.
 */
public enum LinkArrowDirection {
    /** An arrow at the target end (the default). */
    SOURCE_TO_TARGET,
    /** A plain line. */
    NON_DIRECTION
}
