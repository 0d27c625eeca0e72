package com.welmerex.component.search;

public class ResultBean {
}
