package com.welmerex.interfaces.bean.biz;

/** Where a row's data came from: the device, the database, or added here (NEW). */
public enum DataSourceType {
    DEVICE, DATABASE, NEW
}
