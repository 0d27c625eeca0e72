package com.welmerex.common.data.task;

public class TaskStatus {
}
