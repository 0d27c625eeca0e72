package com.welmerex.task;

public class TimingTaskUtil {
}
