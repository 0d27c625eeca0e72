package com.welmerex.interfaces.bean.snm;

public class SwitchInterfaceFactory {
}
