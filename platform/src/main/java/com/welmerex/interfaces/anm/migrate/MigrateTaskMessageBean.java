/*
 * Wraps a migration task with an int message type. The task is fixed to Long ids, and msgType
 * reads 0 until set.
 */
package com.welmerex.interfaces.anm.migrate;

public class MigrateTaskMessageBean {
    private int msgType;
    private MigrateTaskBean<Long> migrateTaskBean;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public MigrateTaskBean<Long> getMigrateTaskBean() {
        return migrateTaskBean;
    }

    public void setMigrateTaskBean(MigrateTaskBean<Long> migrateTaskBean) {
        this.migrateTaskBean = migrateTaskBean;
    }
}
