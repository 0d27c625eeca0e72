package com.welmerex.component.topcomponent;

public class DefaultTableTCModel<T, U> {
}
