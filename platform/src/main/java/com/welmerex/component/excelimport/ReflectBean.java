package com.welmerex.component.excelimport;

import java.util.ArrayList;
import java.util.List;

/**
 * The bean class that one spreadsheet sheet fills, with the fields its columns fill in order.
 */
public class ReflectBean {

    private String className;
    private List<ReflectField> fields = new ArrayList<ReflectField>();

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<ReflectField> getFields() {
        return fields;
    }

    public void setFields(List<ReflectField> fields) {
        this.fields = fields;
    }
}
