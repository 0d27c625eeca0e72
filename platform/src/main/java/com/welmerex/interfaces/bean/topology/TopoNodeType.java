package com.welmerex.interfaces.bean.topology;

/** The kind of a topology node. */
public enum TopoNodeType {
    TYPE_OPTICALROUTER_NODE
}
