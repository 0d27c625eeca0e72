package com.welmerex.component.tree.checkboxtree;

public class NodeStatus {
}
