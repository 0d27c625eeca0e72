package com.welmerex.biz.core.vertexedge;

import com.welmerex.singalflow.AbstractSprite;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of port sprites shown together on one edge of a subject in a
 * {@link SpriteLinkViewPanel}, with an optional label (e.g. "LAN1-4").
 */
public class InsideSpriteGroup {

    private final List<AbstractSprite> list;
    private final int groupId;
    private InsideSpriteGroupLabel label;
    private boolean visiable;

    /**
     * @param list    the sprites, in display order
     * @param groupId identifies the group (callers use the port kind, e.g. 8 for LAN ports and 10
     *                for voice ports)
     */
    public InsideSpriteGroup(List<AbstractSprite> list, int groupId) {
        this.list = list == null ? new ArrayList<AbstractSprite>() : list;
        this.groupId = groupId;
    }

    public List<AbstractSprite> getList() {
        return list;
    }

    public int getGroupId() {
        return groupId;
    }

    public InsideSpriteGroupLabel getLabel() {
        return label;
    }

    public void setLabel(InsideSpriteGroupLabel label) {
        this.label = label;
    }

    public boolean isVisiable() {
        return visiable;
    }

    /** Only visible groups are shown when added to a subject. */
    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }
}
