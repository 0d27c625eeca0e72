package com.welmerex.interfaces.bean.user;

public class ClientInfoBean {
}
