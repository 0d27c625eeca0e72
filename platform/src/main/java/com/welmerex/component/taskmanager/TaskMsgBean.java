package com.welmerex.component.taskmanager;

public class TaskMsgBean {
}
