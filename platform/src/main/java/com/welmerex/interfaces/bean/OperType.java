package com.welmerex.interfaces.bean;

/** What was done to a bean. */
public enum OperType {
    create, update, delete
}
