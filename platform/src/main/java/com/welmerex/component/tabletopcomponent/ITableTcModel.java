package com.welmerex.component.tabletopcomponent;

public class ITableTcModel<T> {
}
