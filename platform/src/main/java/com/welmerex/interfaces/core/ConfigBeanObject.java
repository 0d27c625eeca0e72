package com.welmerex.interfaces.core;

import com.welmerex.interfaces.bean.NodeType;
import java.io.Serializable;

/** What a config tree node stands for: its kind and its object (an NE bean, a name, ...). */
public class ConfigBeanObject implements Serializable {
    private NodeType type;
    private Object object;

    public ConfigBeanObject() {
    }

    public ConfigBeanObject(NodeType type, Object object) {
        this.type = type;
        this.object = object;
    }

    public NodeType getType() {
        return type;
    }

    public void setType(NodeType type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** The object's text, e.g. the NE or port name. */
    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
