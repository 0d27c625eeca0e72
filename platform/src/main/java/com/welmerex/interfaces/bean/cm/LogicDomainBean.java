/*
 * Describes one logical domain of the network tree: its name, a friendly display name, the id of
 * its parent domain and its unique id. Links between domains go only through parentId.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A logical domain of the network tree. */
public class LogicDomainBean implements Serializable {
    private String domainName;
    /**
     * This is an Integer, so it is null until set, and a null parent can be told apart from the id
     * 0.
     */
    private Integer parentId;
    private String friendName;
    /**
     * This is an int, so it starts at 0 until set.
     */
    private int uniId;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public int getUniId() {
        return uniId;
    }

    public void setUniId(int uniId) {
        this.uniId = uniId;
    }
}
