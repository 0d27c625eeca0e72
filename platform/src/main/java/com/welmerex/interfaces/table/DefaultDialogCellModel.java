package com.welmerex.interfaces.table;

public class DefaultDialogCellModel {
}
