package com.welmerex.component.taskmanager;

import java.util.List;

/** Checks a task before it runs and fills the progress messages to show for it. */
public interface IValidator {

    /** @return false to drop the task */
    boolean validator(List<TaskMsgBean> lstOutputMsg);
}
