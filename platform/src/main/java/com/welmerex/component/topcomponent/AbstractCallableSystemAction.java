package com.welmerex.component.topcomponent;

public class AbstractCallableSystemAction {
}
