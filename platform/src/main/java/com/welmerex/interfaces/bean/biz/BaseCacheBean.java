package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A cached row of a paged table: its object and the cached rows of its nested table. */
public class BaseCacheBean implements Serializable {
    private Object userObj;
    private final List<BaseCacheBean> nodes = new ArrayList<BaseCacheBean>();

    public Object getUserObj() {
        return userObj;
    }

    public void setUserObj(Object userObj) {
        this.userObj = userObj;
    }

    public List<BaseCacheBean> getNodes() {
        return nodes;
    }

    public void addNode(BaseCacheBean node) {
        nodes.add(node);
    }

    public BaseCacheBean getChildAt(int index) {
        return nodes.get(index);
    }
}
