package com.welmerex.platform.services;

import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IConfigTreeManager;

/** The client's config tree of the network: the nodes of the object tree (see {@link ObjectTree}). */
public class ConfigTreeManager implements IConfigTreeManager {

    @Override
    public ConfigTreeNode find(long id) {
        return ObjectTree.get().find(id);
    }
}
