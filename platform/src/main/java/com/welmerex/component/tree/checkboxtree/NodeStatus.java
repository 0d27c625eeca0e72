package com.welmerex.component.tree.checkboxtree;

/** The check state of a tree node: none, some or all of it chosen. */
public enum NodeStatus {
    NONE, HALF, ALL
}
