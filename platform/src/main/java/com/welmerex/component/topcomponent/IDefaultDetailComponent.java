package com.welmerex.component.topcomponent;

public interface IDefaultDetailComponent<T> {
}
