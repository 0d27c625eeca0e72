package com.welmerex.common.data.task;

/**
 * Told when a task is added, changed or removed, so that a module can keep its own
 * profile-to-task bindings in step. Implementations are registered as services.
 */
public interface IProfileUpdateCallBack {

    /**
     * @param taskBean the task
     * @param isAdd true when the task was added or changed, false when it was removed
     */
    void updateInspectionProfileBindingInfo(TaskBean<Long> taskBean, boolean isAdd);
}
