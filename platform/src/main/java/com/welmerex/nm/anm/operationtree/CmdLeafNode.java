package com.welmerex.nm.anm.operationtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;

/** A leaf of the business command tree: a command and its pages; the node id is the command id. */
public class CmdLeafNode extends DefaultDualTreeNode {

    private static final long serialVersionUID = 1L;

    private final CmdLeafParm cmdLeafParm;

    public CmdLeafNode(CmdLeafParm cmdLeafParm) {
        super(cmdLeafParm);
        this.cmdLeafParm = cmdLeafParm;
        if (cmdLeafParm.getCmdItem() != null) {
            setId(cmdLeafParm.getCmdItem().getSubIndex());
        }
    }

    private String name;

    public CmdLeafParm getCmdLeafParm() {
        return cmdLeafParm;
    }

    /** The text the node shows (the command's menu text). */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        if (name != null) {
            return name;
        }
        if (cmdLeafParm.getCmdItem() == null) {
            return "";
        }
        String itemName = cmdLeafParm.getCmdItem().getName();
        return itemName != null ? itemName : String.valueOf(cmdLeafParm.getCmdItem().getSubIndex());
    }
}
