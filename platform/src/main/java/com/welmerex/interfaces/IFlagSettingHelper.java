package com.welmerex.interfaces;

public class IFlagSettingHelper {
}
