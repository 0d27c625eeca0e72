package com.welmerex.component.table.filter;

public class TableFilterComponent {
}
