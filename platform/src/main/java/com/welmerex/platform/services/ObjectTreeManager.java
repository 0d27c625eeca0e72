package com.welmerex.platform.services;

import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.core.event.ICMMsgBeanListener;

/** The client's object tree of the network (see {@link ObjectTree}). */
public class ObjectTreeManager implements IObjectTreeManager {

    @Override
    public ConfigTreeNode find(long id) {
        return ObjectTree.get().find(id);
    }

    @Override
    public ConfigTreeNode find(ConfigTreeNode node) {
        return node == null ? null : ObjectTree.get().find(node.getUniId());
    }

    @Override
    public ConfigTreeNode findNeTree(int neId) {
        return ObjectTree.get().neTree(neId);
    }

    @Override
    public void addNeTreeListeners(int neId, ICMMsgBeanListener listener) {
        ObjectTree.get().addListener(neId, listener);
    }

    @Override
    public void freeNeTree(int neId) {
        ObjectTree.get().free(neId);
    }

    /** Drops the NE trees read so far; they are read again when next asked for. */
    @Override
    public void onFree() {
        ObjectTree.get().freeAll();
    }

    @Override
    public void freeMemory() {
        ObjectTree.get().freeAll();
    }
}
