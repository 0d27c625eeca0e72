package com.welmerex.biz.anm.autoinspection.profile.nodes;

/**
 * The user object of a node of the inspection item tree: a project, group or item, shown by its
 * name.
 */
public class CheckItemNode {

    private final int index;
    private final ItemType type;
    private final String name;

    public CheckItemNode(int index, ItemType type, String name) {
        this.index = index;
        this.type = type;
        this.name = name;
    }

    @Override
    public String toString() {
        return name == null ? type + " " + index : name;
    }
}
