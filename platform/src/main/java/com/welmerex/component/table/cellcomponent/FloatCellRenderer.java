package com.welmerex.component.table.cellcomponent;

public class FloatCellRenderer {
}
