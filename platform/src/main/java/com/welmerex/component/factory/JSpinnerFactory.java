/*
 * Creates number spinners with a step of 1. Each one goes through spinner(), which calls
 * updateSpinnerTooltip so that its range shows as a tool tip.
 */
package com.welmerex.component.factory;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Number spinners whose tool tip gives their range.
 */
public class JSpinnerFactory {

    public static JSpinner createNumberSpinner(int value, int min, int max) {
        return spinner(new SpinnerNumberModel(value, min, max, 1));
    }

    /**
     * The bounds are boxed as Long so the model keeps long values; e.g. 5, 0, 10 gives the tip
     * "0-10".
     */
    public static JSpinner createNumberSpinner(long value, long min, long max) {
        return spinner(new SpinnerNumberModel(Long.valueOf(value), Long.valueOf(min), Long.valueOf(max),
                Long.valueOf(1)));
    }

    /** Sets the tool tip to the spinner's range, "min-max". */
    public static void updateSpinnerTooltip(JSpinner spinner) {
        // Spinners with other kinds of model are left unchanged.
        if (spinner.getModel() instanceof SpinnerNumberModel) {
            SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
            String tip = model.getMinimum() + "-" + model.getMaximum();
            spinner.setToolTipText(tip);
            ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setToolTipText(tip);
        }
    }

    private static JSpinner spinner(SpinnerNumberModel model) {
        JSpinner spinner = new JSpinner(model);
        updateSpinnerTooltip(spinner);
        return spinner;
    }
}
