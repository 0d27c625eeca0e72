package com.welmerex.component.taskmanager;

import com.welmerex.interfaces.bean.ErrorCode;

/** The part of a task that runs on the event thread after the background part, with its result. */
public interface IDoneTask {

    void run(ErrorCode errorCode);
}
