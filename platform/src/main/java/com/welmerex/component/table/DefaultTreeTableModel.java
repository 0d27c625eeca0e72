package com.welmerex.component.table;

public class DefaultTreeTableModel {
}
