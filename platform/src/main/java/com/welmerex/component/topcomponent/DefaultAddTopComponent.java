package com.welmerex.component.topcomponent;

public class DefaultAddTopComponent<T, U> {
}
