/*
 * Defines one parameter of an inspection item: its id, how it is displayed, its bounds and
 * default, and, for choice fields, a list of value and display pairs. Every value, including the
 * bounds, is text, so anything numeric has to be parsed by the caller.
 */
package com.welmerex.interfaces.anm.inspection;

import java.util.List;

/** One parameter of an inspection item; values are kept as text. */
public class CheckItemParam {
    private int iParamId;
    private String strName;
    private String relationGroup;
    private String strDisplayType;
    private String defaultValue;
    /**
     * Bounds are stored as given; no setter compares them with each other or with defaultValue,
     * and null means the field was never set.
     */
    private String minValue;
    private String maxValue;
    private String valueType;
    /**
     * Each ItemPair gives a stored value and its display text; the list is held by reference and
     * stays null until set.
     */
    private List<ItemPair> comboValues;
    private boolean bReadOnly;

    public int getiParamId() {
        return iParamId;
    }

    public void setiParamId(int iParamId) {
        this.iParamId = iParamId;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getRelationGroup() {
        return relationGroup;
    }

    public void setRelationGroup(String relationGroup) {
        this.relationGroup = relationGroup;
    }

    public String getStrDisplayType() {
        return strDisplayType;
    }

    public void setStrDisplayType(String strDisplayType) {
        this.strDisplayType = strDisplayType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public List<ItemPair> getComboValues() {
        return comboValues;
    }

    public void setComboValues(List<ItemPair> comboValues) {
        this.comboValues = comboValues;
    }

    /**
     * The accessor pair is named from the field bReadOnly, so the derived bean property is
     * bReadOnly rather than readOnly; the flag starts false.
     */
    public boolean isbReadOnly() {
        return bReadOnly;
    }

    public void setbReadOnly(boolean bReadOnly) {
        this.bReadOnly = bReadOnly;
    }
}
