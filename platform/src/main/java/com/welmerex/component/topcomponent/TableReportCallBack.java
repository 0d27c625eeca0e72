package com.welmerex.component.topcomponent;

public class TableReportCallBack<T, U> {
}
