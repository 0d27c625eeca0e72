package com.welmerex.component.abstractcomponent;

public class AbstractPanel<T> {
}
