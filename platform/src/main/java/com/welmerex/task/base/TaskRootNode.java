package com.welmerex.task.base;

public class TaskRootNode {
}
