package com.welmerex.interfaces.bean.topology;

public class TopoNodeType {
}
