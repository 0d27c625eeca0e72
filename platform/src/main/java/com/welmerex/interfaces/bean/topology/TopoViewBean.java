package com.welmerex.interfaces.bean.topology;

import java.io.Serializable;
import java.util.Map;

public class TopoViewBean implements Serializable {
    private Map<Long, TopoNodeBean> topoNodeMap;
    private String strName;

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
}
