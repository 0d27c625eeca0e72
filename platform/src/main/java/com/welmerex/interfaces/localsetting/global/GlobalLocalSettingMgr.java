package com.welmerex.interfaces.localsetting.global;

public class GlobalLocalSettingMgr {
}
