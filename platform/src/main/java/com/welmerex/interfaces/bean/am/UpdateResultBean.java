/*
 * Pairs an updated object's name with its update status, both kept as free text. Each stays null
 * until set, and neither setter checks its value.
 */
package com.welmerex.interfaces.bean.am;

import java.io.Serializable;

/** An object's name and the status of its update. */
public class UpdateResultBean implements Serializable {
    private String objectName;
    private String updateStatus;

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }
}
