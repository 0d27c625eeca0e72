package com.welmerex.component.table.rowhandler;

public class Range<T> {
}
