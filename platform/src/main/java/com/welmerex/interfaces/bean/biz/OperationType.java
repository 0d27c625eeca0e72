package com.welmerex.interfaces.bean.biz;

public class OperationType {
}
