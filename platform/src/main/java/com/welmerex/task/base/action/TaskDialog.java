package com.welmerex.task.base.action;

public class TaskDialog {
}
