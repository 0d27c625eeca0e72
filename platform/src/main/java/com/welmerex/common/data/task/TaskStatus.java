package com.welmerex.common.data.task;

/**
 * The run state of a task: running, being paused, paused, or sleeping until its next run.
 */
public enum TaskStatus {
    RUNNABLE,
    PAUSING,
    PAUSED,
    TIMED_WAITING
}
