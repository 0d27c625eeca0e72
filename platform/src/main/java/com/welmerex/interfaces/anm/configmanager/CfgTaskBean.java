/*
 * Identifies a config-manager task by a single int id and is held in CfgParaBean.
 */
package com.welmerex.interfaces.anm.configmanager;

public class CfgTaskBean {
    private int taskId;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
