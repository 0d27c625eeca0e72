package com.welmerex.task.base.components;

public class TaskBasicPanel {
}
