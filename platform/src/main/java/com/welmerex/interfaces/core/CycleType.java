package com.welmerex.interfaces.core;

/** Whether a task runs once or periodically. */
public enum CycleType {
    ONE_TIME, PERIODIC
}
