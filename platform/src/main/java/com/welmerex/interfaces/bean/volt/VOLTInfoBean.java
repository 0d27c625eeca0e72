package com.welmerex.interfaces.bean.volt;

public class VOLTInfoBean {
}
