package com.welmerex.component.topcomponent;

public class DefaultTcTable<T, U> {
}
