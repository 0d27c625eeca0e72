package com.welmerex.interfaces.bean.pm;

/** The kind of object a performance switch applies to. */
public enum PmSwitchObjectType {
    EN_OBJECT_NE, EN_OBJECT_BOARD, EN_OBJECT_ONU
}
