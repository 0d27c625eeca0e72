package com.welmerex.interfaces.core;

import com.welmerex.interfaces.core.event.ICMMsgBeanListener;

/** The object tree of the network (NE, shelf, board, port, ONU) as the client holds it. */
public interface IObjectTreeManager {
    /** The node of the object with the given id, or null. */
    ConfigTreeNode find(long id);

    /** The loaded node (with its children) of the given node, or null. */
    ConfigTreeNode find(ConfigTreeNode node);

    /** The NE's node with its whole subtree loaded, or null. */
    ConfigTreeNode findNeTree(int neId);

    /** Calls the listener when objects under the NE are added, deleted or updated. */
    void addNeTreeListeners(int neId, ICMMsgBeanListener listener);

    /** Drops the NE's loaded subtree. */
    void freeNeTree(int neId);

    /** Drops the loaded subtree of the NE whose node id (an NE's id) is given. */
    default void freeNeTree(long neId) {
        freeNeTree((int) neId);
    }

    /** Drops the subtrees loaded for this manager. */
    void onFree();

    /** Drops every cached subtree. */
    void freeMemory();
}
