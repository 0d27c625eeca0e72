package com.welmerex.interfaces.bean.biz;

/**
 * The data style of a field; a node's data type is its ordinal. LOOPVALUE (5) marks a container
 * node: the root of a nested table.
 */
public enum PBDataStyle {
    INVALID, IVALUE, UIVALUE, FVALUE, STRVALUE, LOOPVALUE
}
