package com.welmerex.task.base.treetc;

public class TreeReportCallBack<T, U> {
}
