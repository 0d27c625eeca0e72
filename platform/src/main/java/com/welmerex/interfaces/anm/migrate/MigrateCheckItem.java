/*
 * Reports one finding of a migration pre-check, with an int code, a type as text, extra text and
 * the source objects it concerns; it extends DefaultBean with Long as the type argument.
 */
package com.welmerex.interfaces.anm.migrate;

import com.welmerex.interfaces.DefaultBean;
import java.util.List;

public class MigrateCheckItem extends DefaultBean<Long> {
    private int code;
    private String type;
    private String additionInfo;
    /**
     * Null until set, and stored and returned by reference.
     */
    private List<MigrateObjectBean> objectBeans;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdditionInfo() {
        return additionInfo;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }

    public List<MigrateObjectBean> getObjectBeans() {
        return objectBeans;
    }

    public void setObjectBeans(List<MigrateObjectBean> objectBeans) {
        this.objectBeans = objectBeans;
    }
}
