package com.welmerex.biz.anm.newonupreconfig.beans;

/**
 * A column of a pre-configuration table: its header and width.
 */
public class OnuPreConfigProperty {

    private final String propertyName;
    private final int width;

    public OnuPreConfigProperty(String propertyName, int width) {
        this.propertyName = propertyName;
        this.width = width;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getWidth() {
        return width;
    }
}
