package com.welmerex.component.table.rowhandler;

public class MultiTableRowHandler {
}
