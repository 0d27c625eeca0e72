package com.welmerex.component.dialog;

public class TableColumnChooserUtil {
}
