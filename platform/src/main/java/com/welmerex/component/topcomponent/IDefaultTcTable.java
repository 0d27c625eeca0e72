package com.welmerex.component.topcomponent;

public class IDefaultTcTable<T, U> {
}
