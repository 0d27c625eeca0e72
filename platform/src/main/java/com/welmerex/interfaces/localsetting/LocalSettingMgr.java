package com.welmerex.interfaces.localsetting;

public class LocalSettingMgr {
}
