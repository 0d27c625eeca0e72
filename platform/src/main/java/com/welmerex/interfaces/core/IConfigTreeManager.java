package com.welmerex.interfaces.core;

/** The config tree of the network, looked up as a service. */
public interface IConfigTreeManager {
    /** The node of the object with the given id, or null. */
    ConfigTreeNode find(long id);
}
