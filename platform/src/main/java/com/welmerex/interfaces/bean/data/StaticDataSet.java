package com.welmerex.interfaces.bean.data;

public class StaticDataSet {
}
