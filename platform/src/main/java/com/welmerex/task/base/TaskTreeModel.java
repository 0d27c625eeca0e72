package com.welmerex.task.base;

public class TaskTreeModel {
}
