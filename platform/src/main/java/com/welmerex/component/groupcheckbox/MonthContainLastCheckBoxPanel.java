package com.welmerex.component.groupcheckbox;

/**
 * The days of the month to check: 1 to 31, and 32 for the last day of the month.
 */
public class MonthContainLastCheckBoxPanel extends GroupCheckBoxPanel {

    private static final long serialVersionUID = 1L;

    public static final int LAST_DAY = 32;

    public MonthContainLastCheckBoxPanel() {
        super(days(), 7);
    }

    /** The day names of the values ("1,32" gives "1,last day"). */
    public static String convertValueToText(String values) {
        return convert(MonthContainLastCheckBoxPanel.class, values);
    }

    private static int[] days() {
        int[] days = new int[LAST_DAY];
        for (int i = 0; i < days.length; i++) {
            days[i] = i + 1;
        }
        return days;
    }
}
