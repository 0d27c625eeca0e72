package com.welmerex.interfaces.bean.biz;

/** How a config table is laid out: rows (DEFAULT) or one record per column (VERTICAL). */
public enum TableStyle {
    DEFAULT, VERTICAL
}
