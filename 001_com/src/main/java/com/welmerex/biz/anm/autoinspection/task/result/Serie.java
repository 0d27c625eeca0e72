package com.welmerex.biz.anm.autoinspection.task.result;

/**
 * One series of a chart: its name and one value per category.
 */
public class Serie {

    private final String name;
    private final Object[] data;

    public Serie(String name, Object[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object[] getData() {
        return data;
    }
}
