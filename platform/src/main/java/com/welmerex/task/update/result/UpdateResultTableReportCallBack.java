package com.welmerex.task.update.result;

public class UpdateResultTableReportCallBack {
}
