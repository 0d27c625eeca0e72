package com.welmerex.task;

public class TaskAdapter {
}
