package com.welmerex.component.tree.checkboxtree;

import java.util.Enumeration;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a {@link CheckBoxTree}: it is chosen wholly ({@link NodeStatus#ALL}), partly (some
 * children chosen, {@link NodeStatus#HALF}) or not at all. A node without a check box, or not valid,
 * cannot be changed by the user.
 */
public class TristateTreeNode extends DefaultMutableTreeNode {

    protected long id;
    private NodeStatus status = NodeStatus.NONE;
    private boolean hasCheckBox = true;
    private boolean valid = true;

    public TristateTreeNode() {
        super();
    }

    public TristateTreeNode(Object userObject) {
        super(userObject);
    }

    /** Raw, as callers written for the pre-generic tree API assign it to their node type. */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Enumeration breadthFirstEnumeration() {
        return super.breadthFirstEnumeration();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Enumeration preorderEnumeration() {
        return super.preorderEnumeration();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Enumeration depthFirstEnumeration() {
        return super.depthFirstEnumeration();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Enumeration children() {
        return super.children();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public NodeStatus getStatus() {
        return status;
    }

    public void setStatus(NodeStatus status) {
        this.status = status;
    }

    /** Chosen wholly or partly. */
    public boolean isChecked() {
        return status != NodeStatus.NONE;
    }

    /** Chooses (wholly) or clears this node only. */
    public void setChecked(boolean checked) {
        status = checked ? NodeStatus.ALL : NodeStatus.NONE;
    }

    /** The number of children chosen (wholly or partly: {@link #isChecked()}). */
    public int getSelectedNum() {
        int n = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TristateTreeNode && ((TristateTreeNode) getChildAt(i)).isChecked()) {
                n++;
            }
        }
        return n;
    }

    public boolean isHasCheckBox() {
        return hasCheckBox;
    }

    public void setHasCheckBox(boolean hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** Sets the status of each ancestor from its children. */
    public void refreshStateTree() {
        for (javax.swing.tree.TreeNode p = getParent(); p instanceof TristateTreeNode; p = p.getParent()) {
            ((TristateTreeNode) p).updateStatusFromChildren();
        }
    }

    /** ALL when every child is chosen wholly, NONE when none is chosen, HALF otherwise. */
    void updateStatusFromChildren() {
        if (getChildCount() == 0) {
            return;
        }
        int all = 0;
        boolean any = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TristateTreeNode) {
                NodeStatus s = ((TristateTreeNode) getChildAt(i)).getStatus();
                all += s == NodeStatus.ALL ? 1 : 0;
                any |= s != NodeStatus.NONE;
            }
        }
        status = all == getChildCount() ? NodeStatus.ALL : any ? NodeStatus.HALF : NodeStatus.NONE;
    }
}
