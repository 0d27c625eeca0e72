package com.welmerex.task.base;

/**
 * The right side of the root of a task tree: all its tasks.
 */
public abstract class RootRightTc extends TaskRightTc {
}
