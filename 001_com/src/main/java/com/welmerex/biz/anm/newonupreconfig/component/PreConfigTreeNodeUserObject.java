/*
 * Holds a tree node's display name, tooltip and bound component id; toString returns the name,
 * which the tree shows as the node's text.
 */
package com.welmerex.biz.anm.newonupreconfig.component;

public class PreConfigTreeNodeUserObject {

    private String nodeName;

    private String toolTip;

    private String bindtopComponentID;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public String getBindtopComponentID() {
        return bindtopComponentID;
    }

    public void setBindtopComponentID(String bindtopComponentID) {
        this.bindtopComponentID = bindtopComponentID;
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return getNodeName();
    }
}
