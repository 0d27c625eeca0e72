package com.welmerex.interfaces.bean;

/** One extra property of a bean: key, value and the operation that set it. */
public interface IBeanProperty {
    String getKey();

    Object getValue();

    OperType getOperType();
}
