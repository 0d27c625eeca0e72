/*
 * Ties a migration task to one group of source objects and its destination, with ids typed by T;
 * IPonConfigMigrateHelper adds, modifies and deletes groups with T as Long. Source and destination
 * are held twice, as display strings and as structured objects, and nothing keeps the two forms in
 * step, so updating one leaves the other as it was.
 */
package com.welmerex.interfaces.anm.migrate;

import com.welmerex.interfaces.DefaultBean;
import java.util.List;

/** One source/destination pair of a migration task; T is the id type. */
public class MigrateGroupBean<T> extends DefaultBean<T> {
    private T taskID;
    /**
     * Together with taskID this names the group, since deleteMigrateObject takes both ids.
     */
    private T objectGroupID;
    private String groupName;
    private String srcOltStr;
    private String srcObjectStr;
    private String dstOltStr;
    private String dstObjectStr;
    private List<MigrateObjectBean> objectBeans;
    /**
     * One destination for all objectBeans; null until set, and held by reference like the list
     * above.
     */
    private MigrateDstObject dstObject;

    public T getTaskID() {
        return taskID;
    }

    public void setTaskID(T taskID) {
        this.taskID = taskID;
    }

    public T getObjectGroupID() {
        return objectGroupID;
    }

    public void setObjectGroupID(T objectGroupID) {
        this.objectGroupID = objectGroupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSrcOltStr() {
        return srcOltStr;
    }

    public void setSrcOltStr(String srcOltStr) {
        this.srcOltStr = srcOltStr;
    }

    public String getSrcObjectStr() {
        return srcObjectStr;
    }

    public void setSrcObjectStr(String srcObjectStr) {
        this.srcObjectStr = srcObjectStr;
    }

    public String getDstOltStr() {
        return dstOltStr;
    }

    public void setDstOltStr(String dstOltStr) {
        this.dstOltStr = dstOltStr;
    }

    public String getDstObjectStr() {
        return dstObjectStr;
    }

    public void setDstObjectStr(String dstObjectStr) {
        this.dstObjectStr = dstObjectStr;
    }

    public List<MigrateObjectBean> getObjectBeans() {
        return objectBeans;
    }

    public void setObjectBeans(List<MigrateObjectBean> objectBeans) {
        this.objectBeans = objectBeans;
    }

    public MigrateDstObject getDstObject() {
        return dstObject;
    }

    public void setDstObject(MigrateDstObject dstObject) {
        this.dstObject = dstObject;
    }
}
