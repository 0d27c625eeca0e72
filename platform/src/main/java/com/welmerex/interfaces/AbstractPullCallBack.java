package com.welmerex.interfaces;

public class AbstractPullCallBack {
}
