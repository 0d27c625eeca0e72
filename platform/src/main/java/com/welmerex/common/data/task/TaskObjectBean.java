package com.welmerex.common.data.task;

import com.welmerex.interfaces.bean.cm.ObjectBean;
import java.util.List;
import java.util.Map;

/**
 * The objects a task works on, keyed by NE id: the objects themselves, extra objects, and each
 * NE's parent object. {@code allObject} means every object of the network.
 */
public class TaskObjectBean {

    private boolean allObject;
    private Map<Integer, List<ObjectBean>> objectMap;
    private Map<Integer, List<ObjectBean>> extendObjectMap;
    private Map<Integer, ObjectBean> parentMap;

    public boolean isAllObject() {
        return allObject;
    }

    public void setAllObject(boolean allObject) {
        this.allObject = allObject;
    }

    public Map<Integer, List<ObjectBean>> getObjectMap() {
        return objectMap;
    }

    public void setObjectMap(Map<Integer, List<ObjectBean>> objectMap) {
        this.objectMap = objectMap;
    }

    public Map<Integer, List<ObjectBean>> getExtendObjectMap() {
        return extendObjectMap;
    }

    public void setExtendObjectMap(Map<Integer, List<ObjectBean>> extendObjectMap) {
        this.extendObjectMap = extendObjectMap;
    }

    public Map<Integer, ObjectBean> getParentMap() {
        return parentMap;
    }

    public void setParentMap(Map<Integer, ObjectBean> parentMap) {
        this.parentMap = parentMap;
    }
}
