package com.welmerex.interfaces.bean.cm;

public class LogicDomainSimpleBean {
}
