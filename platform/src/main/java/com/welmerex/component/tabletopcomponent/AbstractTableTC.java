package com.welmerex.component.tabletopcomponent;

public class AbstractTableTC<T> {
}
