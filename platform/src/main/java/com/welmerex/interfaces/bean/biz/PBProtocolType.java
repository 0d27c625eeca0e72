package com.welmerex.interfaces.bean.biz;

/** How a config command travels: read, write or delete. */
public enum PBProtocolType {
    READ, WRITE, DELETE
}
