package com.welmerex.component.topcomponent;

public class IDefaultTableModel<T, U> {
}
