package com.welmerex.task.base.treetc;

public class DefaultTreeTcModel<T, U> {
}
