package com.welmerex.component.taskmanager;

/**
 * A task for {@link TaskExecutor}: its name, the object it works on, and its validator, background
 * part and done part (the validator may be null).
 */
public class TaskBean {

    private final String taskName;
    private final String objectName;
    private final IBackgroundTask backgroundTask;
    private final IDoneTask doneTask;
    private final IValidator validator;

    public TaskBean(String taskName, String objectName, IBackgroundTask backgroundTask, IDoneTask doneTask,
            IValidator validator) {
        this.taskName = taskName;
        this.objectName = objectName;
        this.backgroundTask = backgroundTask;
        this.doneTask = doneTask;
        this.validator = validator;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getObjectName() {
        return objectName;
    }

    public IBackgroundTask getBackgroundTask() {
        return backgroundTask;
    }

    public IDoneTask getDoneTask() {
        return doneTask;
    }

    public IValidator getValidator() {
        return validator;
    }
}
