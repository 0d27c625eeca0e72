package com.welmerex.interfaces.bean.biz;

/** How many blank rows a new table starts with. */
public enum InitRowsType {
    INVALID, ONEROW, TWOROW, THREEROW, PORTCOUNT, MAXROWCOUNT, CICLE
}
