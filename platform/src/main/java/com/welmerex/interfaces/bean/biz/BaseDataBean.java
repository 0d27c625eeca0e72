package com.welmerex.interfaces.bean.biz;

public interface BaseDataBean {
}
