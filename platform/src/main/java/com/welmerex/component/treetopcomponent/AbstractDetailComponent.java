package com.welmerex.component.treetopcomponent;

public class AbstractDetailComponent<T> {
}
