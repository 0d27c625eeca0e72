package com.welmerex.component.tabletopcomponent;

public class AbstractTableTCModel<T> {
}
