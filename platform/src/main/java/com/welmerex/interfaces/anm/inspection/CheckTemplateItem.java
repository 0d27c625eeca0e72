/*
 * Records how a template uses one catalog item, identified by itemIndex: whether it is selected,
 * at what level, with which errors and parameter values. InspectionProfileBean.clone calls clone
 * here for every item, so the copy rules below decide how independent a template copy is.
 */
package com.welmerex.interfaces.anm.inspection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An item as a template uses it: selected, its level and its parameter values. */
public class CheckTemplateItem implements Cloneable {
    private int itemIndex;
    private boolean selected;
    private LevelType levelType;
    private List<CheckTemplateError> checkTemplateErrors;
    private Map<Integer, String> valueMap;

    public CheckTemplateItem() {
    }

    /**
     * Stores the given list and map themselves, not copies, so later changes made by the caller
     * show through this item.
     */
    public CheckTemplateItem(int itemIndex, boolean selected, LevelType levelType,
            List<CheckTemplateError> checkTemplateErrors, Map<Integer, String> valueMap) {
        this.itemIndex = itemIndex;
        this.selected = selected;
        this.levelType = levelType;
        this.checkTemplateErrors = checkTemplateErrors;
        this.valueMap = valueMap;
    }

    /** A copy with its own value map, so editing it leaves this item unchanged. */
    @Override
    public CheckTemplateItem clone() {
        // Both collections are copied and a null one stays null, but new ArrayList copies only
        // references, so the CheckTemplateError objects stay shared with the original; the map
        // needs no more because Integer keys and String values are immutable.
        return new CheckTemplateItem(itemIndex, selected, levelType,
                checkTemplateErrors == null ? null : new ArrayList<>(checkTemplateErrors),
                valueMap == null ? null : new HashMap<>(valueMap));
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public List<CheckTemplateError> getCheckTemplateErrors() {
        return checkTemplateErrors;
    }

    public void setCheckTemplateErrors(List<CheckTemplateError> checkTemplateErrors) {
        this.checkTemplateErrors = checkTemplateErrors;
    }

    public Map<Integer, String> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<Integer, String> valueMap) {
        this.valueMap = valueMap;
    }
}
