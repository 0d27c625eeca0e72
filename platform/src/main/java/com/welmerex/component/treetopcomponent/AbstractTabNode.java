package com.welmerex.component.treetopcomponent;

public class AbstractTabNode<T> {
}
