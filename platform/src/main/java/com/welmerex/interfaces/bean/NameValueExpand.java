package com.welmerex.interfaces.bean;

import java.io.Serializable;

/** A name shown to the user and the object behind it (an enum constant or a bean); shows as its name. */
public class NameValueExpand implements Serializable {
    private final Object objValue;
    private final String name;

    public NameValueExpand(Object objValue, String name) {
        this.objValue = objValue;
        this.name = name;
    }

    public Object getObjValue() {
        return objValue;
    }

    /** The value when it is an enum constant, else null. */
    public Enum<?> getEnumValue() {
        return objValue instanceof Enum ? (Enum<?>) objValue : null;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
