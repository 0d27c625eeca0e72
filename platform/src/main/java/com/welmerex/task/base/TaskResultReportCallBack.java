package com.welmerex.task.base;

public class TaskResultReportCallBack {
}
