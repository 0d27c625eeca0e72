package com.welmerex.component.table.plaf.basic;

public class BasicTreeTableUI {
}
