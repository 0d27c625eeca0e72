package com.welmerex.interfaces.bean.biz;

/** How a config page arranges its tables: stacked (DEFAULT) or left and right (LR). */
public enum PageStyle {
    DEFAULT, LR
}
