package com.welmerex.interfaces;

/**
 * A running server call whose results arrive later on a topic: the caller starts receiving, and
 * may cancel; it is done when the last result arrived.
 */
public interface IPullCallable {

    /** The topic id the results are published on. */
    String getId();

    /** Starts delivering the topic's results to the call back. */
    void startReceive();

    /** Stops receiving and drops the topic. */
    void cancel();

    boolean isCancled();

    boolean isDone();
}
