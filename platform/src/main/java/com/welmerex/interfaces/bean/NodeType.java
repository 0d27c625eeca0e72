package com.welmerex.interfaces.bean;

public class NodeType {
}
