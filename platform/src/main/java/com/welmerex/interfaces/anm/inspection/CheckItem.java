/*
 * Describes one inspection item with its parameter definitions, its error texts and its chosen
 * values. It is plain mutable state with no checks: lists and the map are stored and returned by
 * reference, the int fields start at zero, selected starts false and eLevel starts null until set.
 */
package com.welmerex.interfaces.anm.inspection;

import java.util.List;
import java.util.Map;

/** One inspection item of the catalog. */
public class CheckItem {
    private int iIndex;
    private int type;
    private String strName;
    private String strDesp;
    private LevelType eLevel;
    private boolean selected;
    private List<CheckItemParam> itemParams;
    private List<CheckTemplateError> checkTemplateErrors;
    /**
     * Keyed by an int and holding text; nothing here ties these keys to the itemParams list, so
     * keeping the two in step is up to the code that fills both.
     */
    private Map<Integer, String> paramValues;

    public int getiIndex() {
        return iIndex;
    }

    public void setiIndex(int iIndex) {
        this.iIndex = iIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrDesp() {
        return strDesp;
    }

    public void setStrDesp(String strDesp) {
        this.strDesp = strDesp;
    }

    /**
     * Accessor names keep the field's lowercase leading letter, as in getiIndex and geteLevel;
     * reflection-based bean tools derive property names from these accessors, so renaming them
     * changes those property names.
     */
    public LevelType geteLevel() {
        return eLevel;
    }

    public void seteLevel(LevelType eLevel) {
        this.eLevel = eLevel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CheckItemParam> getItemParams() {
        return itemParams;
    }

    public void setItemParams(List<CheckItemParam> itemParams) {
        this.itemParams = itemParams;
    }

    public List<CheckTemplateError> getCheckTemplateErrors() {
        return checkTemplateErrors;
    }

    public void setCheckTemplateErrors(List<CheckTemplateError> checkTemplateErrors) {
        this.checkTemplateErrors = checkTemplateErrors;
    }

    public Map<Integer, String> getParamValues() {
        return paramValues;
    }

    public void setParamValues(Map<Integer, String> paramValues) {
        this.paramValues = paramValues;
    }
}
