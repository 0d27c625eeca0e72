package com.welmerex.interfaces.nm;

/**
 * Kind of network object whose versions are queried.
 */
public enum ObjectType {
    BOARD,
    ONT
}
