package com.welmerex.task.base;

public interface IDataProvider<T, U> {
}
