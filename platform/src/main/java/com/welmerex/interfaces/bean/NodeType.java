package com.welmerex.interfaces.bean;

/** The kind of a node of the network and config trees. */
public enum NodeType {
    NM, NET, SHELF, BOARD, PORT, ONT, ONT_PORT, LOGICFIELD, VIRTUAL, RESERVE1
}
