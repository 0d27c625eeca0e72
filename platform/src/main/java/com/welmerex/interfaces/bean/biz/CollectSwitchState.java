package com.welmerex.interfaces.bean.biz;

/** Whether a PON statistics collection is on. */
public enum CollectSwitchState {
    DISABLE, ENABLE;

    public static CollectSwitchState getCollectSwitchState(boolean enabled) {
        return enabled ? ENABLE : DISABLE;
    }
}
