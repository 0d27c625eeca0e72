package com.welmerex.component.topcomponent;

public class MyDefaultTableCellRender {
}
