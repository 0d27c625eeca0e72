package com.welmerex.common.data.task;

public class TaskScheduleBean {
}
