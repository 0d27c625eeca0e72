package com.welmerex.biz.core;

public class BusinessDataBox {
}
