package com.welmerex.interfaces.bean.topology;

import java.io.Serializable;
import java.util.Map;

/** A sub topology view: its nodes by id, its name and the user who opens it. */
public class TopoViewBean implements Serializable {
    private Map<Long, TopoNodeBean> topoNodeMap;
    private String strName;
    private int userID;

    public Map<Long, TopoNodeBean> getTopoNodeMap() {
        return topoNodeMap;
    }

    public void setTopoNodeMap(Map<Long, TopoNodeBean> topoNodeMap) {
        this.topoNodeMap = topoNodeMap;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
