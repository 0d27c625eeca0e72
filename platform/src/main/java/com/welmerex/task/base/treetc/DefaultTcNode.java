package com.welmerex.task.base.treetc;

public class DefaultTcNode<T, U> {
}
