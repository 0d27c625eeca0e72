package com.welmerex.task.base;

public class TaskTreeTopComponent {
}
