package com.welmerex.task.base;

public class TaskTableModel<T> {
}
