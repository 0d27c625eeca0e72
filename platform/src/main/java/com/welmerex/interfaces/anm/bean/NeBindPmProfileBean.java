package com.welmerex.interfaces.anm.bean;

public class NeBindPmProfileBean {
}
