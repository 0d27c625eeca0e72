package com.welmerex.component.topcomponent;

public class DefaultDetailComponent<T> {
}
