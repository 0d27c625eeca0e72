package com.welmerex.interfaces.bean;

public interface AbstractBean {
}
