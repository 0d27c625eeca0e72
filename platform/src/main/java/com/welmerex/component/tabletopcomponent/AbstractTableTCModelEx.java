package com.welmerex.component.tabletopcomponent;

public class AbstractTableTCModelEx<T> {
}
