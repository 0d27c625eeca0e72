package com.welmerex.interfaces.bean.biz;

/** Whether and how a page reads its data incrementally. */
public enum IncrementalType {
    UNAVAILABLE, ALL_DATA, SINGLE_DATA
}
