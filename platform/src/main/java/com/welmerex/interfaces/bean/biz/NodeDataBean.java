package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a config page's data. A table has a root node whose children are the rows; a row's
 * children are its cells, and a row may also hold a loop node (data type {@link #LOOP_TYPE}) that is
 * the root of a nested table.
 */
public class NodeDataBean implements Serializable {
    /** Data type of a container node: the root of a (nested) table. */
    public static final int LOOP_TYPE = 5;

    private Object value;
    private int dataType;
    private List<NodeDataBean> nodes = new ArrayList<NodeDataBean>();
    private NodeAttribute atrribute = new NodeAttribute();
    private NodeDataBean parent;

    public NodeDataBean() {
    }

    public NodeDataBean(Object value, int dataType) {
        this.value = value;
        this.dataType = dataType;
    }

    public Object getValue() {
        return value;
    }

    /** Sets the value, kept as given (callers read it back with the type they stored). */
    public void setValue(Object value) {
        this.value = value;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /** The live child list (empty until children are added; null only after setNodes(null)). */
    public List<NodeDataBean> getNodes() {
        return nodes;
    }

    /** Takes the given list as the child list and becomes the parent of its nodes. */
    @SuppressWarnings("unchecked")
    public void setNodes(List nodes) {
        this.nodes = nodes;
        if (nodes != null) {
            for (Object node : nodes) {
                if (node instanceof NodeDataBean) {
                    ((NodeDataBean) node).parent = this;
                }
            }
        }
    }

    public void addNode(NodeDataBean node) {
        if (nodes == null) {
            nodes = new ArrayList<NodeDataBean>();
        }
        nodes.add(node);
        if (node != null) {
            node.parent = this;
        }
    }

    public void insertNode(NodeDataBean node, int index) {
        if (nodes == null) {
            nodes = new ArrayList<NodeDataBean>();
        }
        nodes.add(Math.min(Math.max(index, 0), nodes.size()), node);
        if (node != null) {
            node.parent = this;
        }
    }

    public NodeDataBean removeNode(int index) {
        return nodes == null ? null : nodes.remove(index);
    }

    public boolean removeNode(NodeDataBean node) {
        return nodes != null && nodes.remove(node);
    }

    /** The child at index, or null when there is no such child. */
    public NodeDataBean getChildAt(int index) {
        if (nodes == null || index < 0 || index >= nodes.size()) {
            return null;
        }
        return nodes.get(index);
    }

    public int getChildCount() {
        return nodes == null ? 0 : nodes.size();
    }

    public NodeDataBean getParent() {
        return parent;
    }

    public void setParent(NodeDataBean parent) {
        this.parent = parent;
    }

    /** Whether this node is the root of a nested table. */
    public boolean isTableNode() {
        return dataType == LOOP_TYPE;
    }

    /** The children that are roots of nested tables, in order. */
    public List<NodeDataBean> getLoopNodes() {
        List<NodeDataBean> loops = new ArrayList<NodeDataBean>();
        if (nodes != null) {
            for (NodeDataBean node : nodes) {
                if (node != null && node.isTableNode()) {
                    loops.add(node);
                }
            }
        }
        return loops;
    }

    /** The first child that is the root of a nested table, or null. */
    public NodeDataBean getFirstLoopNode() {
        List<NodeDataBean> loops = getLoopNodes();
        return loops.isEmpty() ? null : loops.get(0);
    }

    public NodeAttribute getAtrribute() {
        return atrribute;
    }

    public void setAtrribute(NodeAttribute atrribute) {
        this.atrribute = atrribute;
    }

    public boolean isEditable() {
        return atrribute == null || atrribute.isEditable();
    }

    public Boolean getEditable() {
        return Boolean.valueOf(isEditable());
    }

    public void setEditable(boolean editable) {
        if (atrribute == null) {
            atrribute = new NodeAttribute();
        }
        atrribute.setEditable(editable);
    }

    /** Sets the editable state of this node and of every node below it. */
    public void setEditableToLeaf(boolean editable) {
        setEditable(editable);
        if (nodes != null) {
            for (NodeDataBean node : nodes) {
                if (node != null) {
                    node.setEditableToLeaf(editable);
                }
            }
        }
    }

    /** A deep copy: value, data type, editable state, cell model and all children. */
    public NodeDataBean cloneNode() {
        NodeDataBean copy = new NodeDataBean(value, dataType);
        if (atrribute != null) {
            copy.atrribute.setEditable(atrribute.isEditable());
            copy.atrribute.setUnique(atrribute.isUnique());
            copy.atrribute.setCellModel(atrribute.getCellModel());
            copy.atrribute.setTooltip(atrribute.getTooltip());
        }
        if (nodes != null) {
            List<NodeDataBean> children = new ArrayList<NodeDataBean>(nodes.size());
            for (NodeDataBean node : nodes) {
                children.add(node == null ? null : node.cloneNode());
            }
            copy.setNodes(children);
        }
        return copy;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }

    /** The position of child among the children, or -1. */
    public int getIndex(NodeDataBean child) {
        return nodes == null ? -1 : nodes.indexOf(child);
    }
}
