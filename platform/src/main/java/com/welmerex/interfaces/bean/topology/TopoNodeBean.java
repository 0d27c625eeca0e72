/*
 * One node of a sub topology, stored by id in TopoViewBean's node map, with its parent's id, its
 * kind and the ConfigTreeNode it shows.
 */
package com.welmerex.interfaces.bean.topology;

import com.welmerex.interfaces.core.ConfigTreeNode;

import java.io.Serializable;

/** A node of a sub topology: id, parent, kind and the config node behind it. */
public class TopoNodeBean implements Serializable {
    private ConfigTreeNode userObject;
    /**
     * Boxed Longs, so null means unset; compare ids with equals, since == on Longs tests identity.
     */
    private Long parentId;
    private TopoNodeType type;
    private Long id;

    public ConfigTreeNode getUserObject() {
        return userObject;
    }

    public void setUserObject(ConfigTreeNode userObject) {
        this.userObject = userObject;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public TopoNodeType getType() {
        return type;
    }

    public void setType(TopoNodeType type) {
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
