/*
 * Holds the settings of a text cell: a pattern string, a length limit and the base class's
 * allow-empty flag.
 */
package com.welmerex.interfaces.table;

/** A text cell: the pattern its text must match and its maximum length. */
public class StringCellModel extends AbstractCellModel {
    private String patternStr;
    private int dataLenth;

    /**
     * Leaves the pattern null and the length 0.
     */
    public StringCellModel() {
    }

    public StringCellModel(String patternStr, boolean allowEmpty, int dataLenth) {
        this.patternStr = patternStr;
        this.dataLenth = dataLenth;
        setAllowEmpty(allowEmpty);
    }

    public String getPatternStr() {
        return patternStr;
    }

    public void setPatternStr(String patternStr) {
        this.patternStr = patternStr;
    }

    public int getDataLenth() {
        return dataLenth;
    }

    public void setDataLenth(int dataLenth) {
        this.dataLenth = dataLenth;
    }
}
