package com.welmerex.task.base.treetc;

public class DefaultTreeTcLeafNode<T, U> {
}
