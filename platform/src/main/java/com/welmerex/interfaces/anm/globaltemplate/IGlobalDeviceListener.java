package com.welmerex.interfaces.anm.globaltemplate;

public interface IGlobalDeviceListener {
}
