package com.welmerex.interfaces.bean;

import java.io.Serializable;

/** A name shown to the user and the value behind it; shows as its name. */
public class NameValue implements Serializable {
    public String name;
    public String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name;
    }
}
