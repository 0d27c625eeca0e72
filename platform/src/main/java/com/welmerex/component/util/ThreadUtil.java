package com.welmerex.component.util;

/**
 * Creates named daemon threads; the caller starts them.
 */
public class ThreadUtil {

    public static Thread createThread(Class<?> owner, Runnable task) {
        Thread thread = new Thread(task, owner.getSimpleName() + "-thread");
        thread.setDaemon(true);
        return thread;
    }
}
