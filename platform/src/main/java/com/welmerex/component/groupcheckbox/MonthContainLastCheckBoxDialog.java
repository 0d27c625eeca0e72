package com.welmerex.component.groupcheckbox;

import java.awt.Window;

/**
 * Picks days of the month (with the last day).
 */
public class MonthContainLastCheckBoxDialog extends GroupCheckBoxDialog<MonthContainLastCheckBoxPanel> {

    private static final long serialVersionUID = 1L;

    public MonthContainLastCheckBoxDialog(Window owner) {
        super(owner, new MonthContainLastCheckBoxPanel(), "monthTitle");
    }

    /** The names of the chosen days. */
    public String getSelectedText() {
        return MonthContainLastCheckBoxPanel.convertValueToText(getCheckBoxPanel().getSelectedValues());
    }
}
