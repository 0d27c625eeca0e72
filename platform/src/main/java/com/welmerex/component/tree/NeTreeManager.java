package com.welmerex.component.tree;

import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.event.ICMMsgBeanListener;
import com.welmerex.interfaces.core.IObjectTreeManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An object tree manager for one window: it reads each NE's tree from the client's manager once
 * and keeps it until {@link #onFree()}.
 */
public class NeTreeManager implements IObjectTreeManager {

    private final IObjectTreeManager manager;
    private final Map<Integer, ConfigTreeNode> neMap = new ConcurrentHashMap<Integer, ConfigTreeNode>();

    public NeTreeManager(IObjectTreeManager manager) {
        this.manager = manager;
    }

    /** The NE trees read so far, by NE id. */
    public Map<Integer, ConfigTreeNode> getNeMap() {
        return neMap;
    }

    public ConfigTreeNode findNeTree(int neId) {
        ConfigTreeNode node = neMap.get(neId);
        if (node == null) {
            node = manager.findNeTree(neId);
            if (node != null) {
                neMap.put(neId, node);
            }
        }
        return node;
    }

    public ConfigTreeNode find(long id) {
        return manager.find(id);
    }

    public ConfigTreeNode find(ConfigTreeNode node) {
        return manager.find(node);
    }

    public void addNeTreeListeners(int neId, ICMMsgBeanListener listener) {
        manager.addNeTreeListeners(neId, listener);
    }

    public void freeNeTree(int neId) {
        neMap.remove(neId);
        manager.freeNeTree(neId);
    }

    public void onFree() {
        neMap.clear();
    }

    public void freeMemory() {
        neMap.clear();
        manager.freeMemory();
    }
}
