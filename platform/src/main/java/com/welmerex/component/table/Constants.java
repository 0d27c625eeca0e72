package com.welmerex.component.table;

/**
 * Constants shared by the tables.
 */
public class Constants {

    /** Column kinds. */
    public static class ColumnType {

        /** Field styles (lower case) whose columns cannot be filled by batch modify: their values come from dialogs or custom editors. */
        public static final String[] DISABLE_BATCH_MODIFY = {"dialog", "specialdialog", "custom", "bytearray", "multiselect", "switch_index"};
    }
}
