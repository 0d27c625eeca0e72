/*
 * Holds the tab index, which selects how OnuPreConfigTableModel reads cells and which popup
 * LableCellEditor builds, plus the property list that supplies column names and widths.
 */
package com.welmerex.biz.anm.newonupreconfig.table;

import com.welmerex.biz.anm.newonupreconfig.beans.OnuPreConfigProperty;

import java.util.List;

/**
 * 
 * @description 未上报表格元素
 */
public class OnuPreConfigTableElement {
    private String tabIndex;
    private List<OnuPreConfigProperty> propertyList;

    /**
     * Leaves the property list null, so getColNameAndWidth throws a NullPointerException until
     * setPropertyList supplies one.
     */
    public OnuPreConfigTableElement(String tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * 构造方法
     * 
     * @param tabIndex     标签
     * @param propertyList 配置属性
     */
    public OnuPreConfigTableElement(String tabIndex, List<OnuPreConfigProperty> propertyList) {
        this.tabIndex = tabIndex;
        this.propertyList = propertyList;
    }

    public String getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(String tabIndex) {
        this.tabIndex = tabIndex;
    }

    public List<OnuPreConfigProperty> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<OnuPreConfigProperty> propertyList) {
        this.propertyList = propertyList;
    }
}
