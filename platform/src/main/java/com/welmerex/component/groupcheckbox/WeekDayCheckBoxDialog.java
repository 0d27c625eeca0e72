package com.welmerex.component.groupcheckbox;

import java.awt.Window;

/**
 * Picks days of the week.
 */
public class WeekDayCheckBoxDialog extends GroupCheckBoxDialog<WeekDayCheckBoxPanel> {

    private static final long serialVersionUID = 1L;

    public WeekDayCheckBoxDialog(Window owner) {
        super(owner, new WeekDayCheckBoxPanel(), "weekTitle");
    }

    /** The names of the chosen days. */
    public String getSelectedText() {
        return WeekDayCheckBoxPanel.convertValueToText(getCheckBoxPanel().getSelectedValues());
    }
}
