/*
 * Describes one NE: its object id, type codes, name, friendly name, IP address and parent id. It
 * is filled through the setters and read back. toString gives the plain name for display.
 */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.AbstractTypeBean;

/** An NE (OLT): id, type, names, address and parent. */
public class NEBean extends AbstractTypeBean {
    /**
     * neType, neRealType and type are three separate fields, so setting one leaves the others as
     * they were. neType is an Integer and can be null, while the other two start at 0.
     */
    private Integer neType;
    private Integer objId;
    private String name;
    /**
     * The address is held as text and is not checked.
     */
    private String ip;
    private String friendName;
    private Integer parentId;
    private int neRealType;
    private int type;

    public Integer getNeType() {
        return neType;
    }

    public void setNeType(Integer neType) {
        this.neType = neType;
    }

    public Integer getObjId() {
        return objId;
    }

    public void setObjId(Integer objId) {
        this.objId = objId;
    }

    public String getName() {
        return name;
    }

    /** The NE's name. */
    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public int getNeRealType() {
        return neRealType;
    }

    public void setNeRealType(int neRealType) {
        this.neRealType = neRealType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
