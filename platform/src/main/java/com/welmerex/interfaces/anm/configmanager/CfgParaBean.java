/*
 * Bundles one config-manager request: the user index, the task, the operation type and the objects
 * it applies to. IConfigManangerHelper.operateConfig takes this as its argument.
 */
package com.welmerex.interfaces.anm.configmanager;

import java.util.Map;

public class CfgParaBean {
    private int userIndex;
    private CfgTaskBean taskBean;
    /**
     * Null until set; as an enum field it has no default operation.
     */
    private CfgOperationType operationType;
    /**
     * Maps an Integer key to each CfgObjectBean, and each object carries its own NE id and command
     * map.
     */
    private Map<Integer, CfgObjectBean> objectMap;

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public CfgTaskBean getTaskBean() {
        return taskBean;
    }

    public void setTaskBean(CfgTaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public CfgOperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(CfgOperationType operationType) {
        this.operationType = operationType;
    }

    public Map<Integer, CfgObjectBean> getObjectMap() {
        return objectMap;
    }

    public void setObjectMap(Map<Integer, CfgObjectBean> objectMap) {
        this.objectMap = objectMap;
    }
}
