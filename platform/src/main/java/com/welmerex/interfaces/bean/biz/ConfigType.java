package com.welmerex.interfaces.bean.biz;

/** The kind of a config page. */
public enum ConfigType {
    GENERAL_CONFIG, GLOBAL_CONFIG, GOLBAL_TEMPLETE, SWITCH_CREATE, EXTEND
}
