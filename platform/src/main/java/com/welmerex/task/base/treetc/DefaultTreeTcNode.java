package com.welmerex.task.base.treetc;

public class DefaultTreeTcNode<T, U> {
}
