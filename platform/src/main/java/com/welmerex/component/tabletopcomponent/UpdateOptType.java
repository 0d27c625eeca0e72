package com.welmerex.component.tabletopcomponent;

/**
 * How a list of beans updates the rows of a table model (rows match by bean id).
 */
public enum UpdateOptType {
    /** Appends every bean. */
    ADD,
    /** Appends the beans whose id has no row yet. */
    ADDIFNOTEXISTS,
    /** Replaces the rows of the beans whose id has a row; others are dropped. */
    UPDATEONEXISTS,
    /** Replaces existing rows and appends the others. */
    ADDORUPDATE
}
