package com.welmerex.interfaces.bean.biz;

public class CollectTimeSpace {
}
