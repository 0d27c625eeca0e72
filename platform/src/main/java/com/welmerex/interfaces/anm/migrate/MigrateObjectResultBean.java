/*
 * Result of one migration group: the group id, the ONU objects of the group and its errors keyed
 * by an Integer.
 */
package com.welmerex.interfaces.anm.migrate;

import java.util.List;
import java.util.Map;

public class MigrateObjectResultBean {
    private Integer groupId;
    private List<OnuObject> onuObjects;
    /**
     * Stays null until set; the setter and getter pass the same map reference, so edits made
     * through it reach this bean.
     */
    private Map<Integer, MigrateError> errorMap;

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public List<OnuObject> getOnuObjects() {
        return onuObjects;
    }

    public void setOnuObjects(List<OnuObject> onuObjects) {
        this.onuObjects = onuObjects;
    }

    public Map<Integer, MigrateError> getErrorMap() {
        return errorMap;
    }

    public void setErrorMap(Map<Integer, MigrateError> errorMap) {
        this.errorMap = errorMap;
    }
}
