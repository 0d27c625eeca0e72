package com.welmerex.interfaces.bean.cm;

public enum ProtocolTypeEnum {
}
