package com.welmerex.interfaces.table;

import java.io.Serializable;

/** One choice of a select cell: the text shown and the value stored. */
public class SelectItem implements Serializable {
    private String name;
    private Object value;

    public SelectItem(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name;
    }
}
