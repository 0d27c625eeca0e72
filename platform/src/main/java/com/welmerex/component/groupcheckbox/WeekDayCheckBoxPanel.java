package com.welmerex.component.groupcheckbox;

/**
 * The days of the week to check: 1 (Monday) to 7 (Sunday).
 */
public class WeekDayCheckBoxPanel extends GroupCheckBoxPanel {

    private static final long serialVersionUID = 1L;

    public WeekDayCheckBoxPanel() {
        super(new int[] { 1, 2, 3, 4, 5, 6, 7 }, 4);
    }

    /** The day names of the values ("1,3" gives "Monday,Wednesday"). */
    public static String convertValueToText(String values) {
        return convert(WeekDayCheckBoxPanel.class, values);
    }
}
