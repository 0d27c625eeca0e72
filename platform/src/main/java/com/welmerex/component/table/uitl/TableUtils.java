package com.welmerex.component.table.uitl;

public class TableUtils {
}
