package com.welmerex.interfaces.bean.topology;

import com.welmerex.interfaces.core.ConfigTreeNode;

import java.io.Serializable;

public class TopoNodeBean implements Serializable {
    private ConfigTreeNode userObject;
    private int parentId;
    private int type;
    private String id;

    public ConfigTreeNode getUserObject() {
        return userObject;
    }

    public void setUserObject(ConfigTreeNode userObject) {
        this.userObject = userObject;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
