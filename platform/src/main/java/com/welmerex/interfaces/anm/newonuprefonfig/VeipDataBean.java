package com.welmerex.interfaces.anm.newonuprefonfig;

public class VeipDataBean {
}
