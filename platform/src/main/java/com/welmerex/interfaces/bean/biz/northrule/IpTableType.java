package com.welmerex.interfaces.bean.biz.northrule;

public enum IpTableType {
}
