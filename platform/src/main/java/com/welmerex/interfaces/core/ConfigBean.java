package com.welmerex.interfaces.core;

import com.welmerex.interfaces.bean.NodeType;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An object of the config tree: its id, its NE, its number under its parent (shelf, slot, port or
 * ONU number), its type detail (NE, board or ONU type), what it stands for, and its place in the
 * tree (parent and children).
 */
public class ConfigBean implements ConfigTreeNode, Serializable {
    private int id;
    private int netId;
    private int no;
    private int shelfNo;
    private int typeDetail;
    private ConfigBeanObject object;
    private ConfigBean parent;
    private final List<ConfigBean> children = new ArrayList<ConfigBean>();

    public ConfigBean() {
    }

    public ConfigBean(int id, int netId, int no, ConfigBeanObject object) {
        this.id = id;
        this.netId = netId;
        this.no = no;
        this.object = object;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public long getUniId() {
        return id;
    }

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getShelfNo() {
        return shelfNo;
    }

    public void setShelfNo(int shelfNo) {
        this.shelfNo = shelfNo;
    }

    /** The kind of object, as its {@link ConfigBeanObject} says. */
    @Override
    public NodeType getType() {
        return object == null ? null : object.getType();
    }

    public int getTypeDetail() {
        return typeDetail;
    }

    public void setTypeDetail(int typeDetail) {
        this.typeDetail = typeDetail;
    }

    @Override
    public int getObjectType() {
        return typeDetail;
    }

    public ConfigBeanObject getObject() {
        return object;
    }

    public void setObject(ConfigBeanObject object) {
        this.object = object;
    }

    @Override
    public ConfigBean getConfigBean() {
        return this;
    }

    @Override
    public ConfigBean getParent() {
        return parent;
    }

    /** Adds child under this bean and makes this its parent. */
    public void addChild(ConfigBean child) {
        children.add(child);
        child.parent = this;
    }

    @Override
    public List<ConfigBean> children() {
        return children;
    }

    @Override
    public ConfigBean getChildAt(int index) {
        return children.get(index);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public boolean isLeaf() {
        return children.isEmpty();
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
