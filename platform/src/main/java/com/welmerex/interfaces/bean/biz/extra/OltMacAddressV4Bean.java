package com.welmerex.interfaces.bean.biz.extra;

public class OltMacAddressV4Bean {
}
