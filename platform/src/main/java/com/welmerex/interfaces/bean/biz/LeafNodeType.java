package com.welmerex.interfaces.bean.biz;

/** The kind of object a config page is opened on. */
public enum LeafNodeType {
    BOARD, PON, ONU, ONU_PORT
}
