package com.welmerex.component.tree;

public class FilterBean {
}
