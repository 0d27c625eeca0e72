package com.welmerex.component.taskmanager;

import com.welmerex.interfaces.bean.ErrorCode;

/** The part of a task that runs off the event thread, e.g. a device read or write. */
public interface IBackgroundTask {

    ErrorCode run();
}
