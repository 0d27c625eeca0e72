package com.welmerex.component.topcomponent;

public class DefaultTableStyleProvider<T, U> {
}
