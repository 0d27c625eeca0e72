/*
 * A serializable record of one alarm type's attributes, with plain accessors and no checks.
 */
package com.welmerex.interfaces.bean.am;

import java.io.Serializable;

/** An alarm type: id, code, class, names, level and kind. */
public class AlmTypeBean implements Serializable {
    private String name;
    /**
     * alarmTypeId and alarmTypeCode are separate ints; nothing in this class links one to the
     * other.
     */
    private int alarmTypeId;
    private String shortName;
    /**
     * An int with no range check; it reads 0 when unset.
     */
    private int level;
    /**
     * The accessors getAlrmKindId and setAlrmKindId keep this spelling, so renaming the field
     * means renaming them and their callers.
     */
    private int alrmKindId;
    private int alarmTypeCode;
    private String alarmCodeClass;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAlarmTypeId() {
        return alarmTypeId;
    }

    public void setAlarmTypeId(int alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAlrmKindId() {
        return alrmKindId;
    }

    public void setAlrmKindId(int alrmKindId) {
        this.alrmKindId = alrmKindId;
    }

    public int getAlarmTypeCode() {
        return alarmTypeCode;
    }

    public void setAlarmTypeCode(int alarmTypeCode) {
        this.alarmTypeCode = alarmTypeCode;
    }

    public String getAlarmCodeClass() {
        return alarmCodeClass;
    }

    public void setAlarmCodeClass(String alarmCodeClass) {
        this.alarmCodeClass = alarmCodeClass;
    }
}
