package com.welmerex.component.excelimport;

/** The type of a bean field that a spreadsheet column fills. */
public enum ReflectFieldType {
    STRING, INTEGER
}
