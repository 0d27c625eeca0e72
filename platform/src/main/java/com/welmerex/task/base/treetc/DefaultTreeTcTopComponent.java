package com.welmerex.task.base.treetc;

public class DefaultTreeTcTopComponent<T, U> {
}
