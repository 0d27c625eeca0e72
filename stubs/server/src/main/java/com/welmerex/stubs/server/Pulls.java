/*
 * Stand-in for the management server's result topics: a call whose results the client pulls
 * (IPullCallable); the results are delivered on a thread of their own once the client starts
 * receiving.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.IPullCallable;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/** A topic that delivers its results once, when the client starts receiving. */
final class Pulls implements IPullCallable {

    private static final AtomicLong IDS = new AtomicLong();

    private final String id;
    private final Consumer<String> delivery;
    private volatile boolean cancelled;
    private volatile boolean done;

    /** A topic named after the call; {@code delivery} gets the topic id and hands over the results. */
    Pulls(String call, Consumer<String> delivery) {
        this.id = call + "-" + IDS.incrementAndGet();
        this.delivery = delivery;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void startReceive() {
        Thread thread = new Thread(() -> {
            try {
                if (!cancelled) {
                    delivery.accept(id);
                }
            } finally {
                done = true;
            }
        }, "stub-server-" + id);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }
}
