package com.welmerex.interfaces.anm.onu;

import java.util.List;

/** A table of detection data: its column names and rows of values. */
public class FaultDetectionData {
    private String[] name;
    private List<FaultDetectionDataValue[]> values;

    public String[] getName() {
        return name;
    }

    public void setName(String[] name) {
        this.name = name;
    }

    public List<FaultDetectionDataValue[]> getValues() {
        return values;
    }

    public void setValues(List<FaultDetectionDataValue[]> values) {
        this.values = values;
    }
}
