package com.welmerex.component.tree;

/** Decides whether a found object (a property bean) is offered in a tree search. */
public interface IConfigTreeNodeFilter {

    boolean filterNode(Object node);
}
