/*
 * Holds the settings ExcelEngin applies to one cell: the field is looked up by name on the bean
 * class and its superclasses, INTEGER cells must parse as an exact int inside the range, and other
 * cells are checked only for length.
 */
package com.welmerex.component.excelimport;

/**
 * A bean field that a spreadsheet column fills: its name, type and limits (text length, number
 * range, required).
 */
public class ReflectField {

    private String fieldName;
    /**
     * With these defaults a column takes any non-empty text, of any length, as a String, and may
     * be left empty.
     */
    private ReflectFieldType type = ReflectFieldType.STRING;
    private int charLength = Integer.MAX_VALUE;
    /**
     * Both bounds are inclusive: with min 1 and max 10, "10" sets 10, while "11" leaves the field
     * unset and logs a warning.
     */
    private int minValue = Integer.MIN_VALUE;
    private int maxValue = Integer.MAX_VALUE;
    private boolean required;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public ReflectFieldType getType() {
        return type;
    }

    public void setType(ReflectFieldType type) {
        this.type = type;
    }

    public int getCharLength() {
        return charLength;
    }

    public void setCharLength(int charLength) {
        this.charLength = charLength;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
