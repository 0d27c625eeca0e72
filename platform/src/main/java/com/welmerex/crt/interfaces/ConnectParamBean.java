package com.welmerex.crt.interfaces;

public class ConnectParamBean {
}
