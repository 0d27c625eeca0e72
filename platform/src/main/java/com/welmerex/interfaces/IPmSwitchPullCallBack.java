package com.welmerex.interfaces;

public class IPmSwitchPullCallBack {
}
