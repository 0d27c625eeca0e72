package com.welmerex.task.base.treetc;

public class DefaultTreeDetailComponent<T, U> {
}
