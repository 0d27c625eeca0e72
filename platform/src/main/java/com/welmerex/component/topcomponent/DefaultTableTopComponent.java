package com.welmerex.component.topcomponent;

public class DefaultTableTopComponent<T, U> {
}
