package com.welmerex.component.taskmanager;

import com.welmerex.interfaces.bean.ErrorCode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;

/**
 * Runs the client's tasks one after another off the event thread: the validator first (a refusal
 * drops the task), then the background part under a progress indicator showing the validator's
 * messages, then the done part on the event thread with the background result.
 */
public class TaskExecutor {

    private static final Logger LOGGER = Logger.getLogger(TaskExecutor.class);
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TaskExecutor");
        t.setDaemon(true);
        return t;
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void postTask(final TaskBean task) {
        final List<TaskMsgBean> msgs = new ArrayList<TaskMsgBean>();
        if (task.getValidator() != null && !task.getValidator().validator(msgs)) {
            return;
        }
        executor.execute(() -> {
            String name = task.getObjectName() == null || task.getObjectName().isEmpty()
                    ? task.getTaskName() : task.getTaskName() + " - " + task.getObjectName();
            ProgressHandle handle = ProgressHandle.createHandle(name);
            handle.start();
            ErrorCode errorCode = null;
            try {
                for (TaskMsgBean msg : msgs) {
                    handle.progress(msg.getMsg());
                }
                if (task.getBackgroundTask() != null) {
                    errorCode = task.getBackgroundTask().run();
                }
            } catch (RuntimeException e) {
                LOGGER.error(name, e);
            } finally {
                handle.finish();
            }
            final ErrorCode result = errorCode;
            if (task.getDoneTask() != null) {
                SwingUtilities.invokeLater(() -> task.getDoneTask().run(result));
            }
        });
    }
}
