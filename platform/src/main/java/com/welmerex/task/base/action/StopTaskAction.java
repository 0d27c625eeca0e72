package com.welmerex.task.base.action;

public class StopTaskAction {
}
