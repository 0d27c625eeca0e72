package com.welmerex.component.excelimport;

public class ReflectFieldType {
}
