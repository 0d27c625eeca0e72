package com.welmerex.task.base;

public class TaskUtil {
}
