package com.welmerex.component.topcomponent;

public class MyDefaultTableCellEditor {
}
