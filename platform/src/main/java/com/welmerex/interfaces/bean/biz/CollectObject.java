package com.welmerex.interfaces.bean.biz;

/** What a PON statistics collection gathers. */
public enum CollectObject {
    FLOW_OBJECT, POWER_OBJECT, ONU_DISTANCE
}
