package com.welmerex.interfaces.bean.biz;

/** The kind of object a config page is opened on; the ordinal is its depth below the NE. */
public enum LeafNodeType {
    NE, BOARD, PON, ONU, ONU_PORT
}
