package com.welmerex.interfaces.table;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * A cell edited in a dialog: the table shows {@link #setData}'s result for the cell value, opens a
 * dialog around {@link #getPanel}, and on OK (when {@link #validate} passes) stores
 * {@link #getData} as the new value.
 */
public abstract class DialogCellModel extends AbstractCellModel {

    /** The content of the dialog. */
    public abstract JComponent getPanel();

    public abstract String getDialogTitle();

    /** Loads the cell value into the dialog; returns what the cell shows for it. */
    public abstract Object setData(Object value);

    /** The new cell value taken from the dialog. */
    public abstract Object getData();

    /** Called on OK before the value is taken. */
    public abstract Object doOkAction();

    public abstract void doCancelAction();

    /** Whether the dialog's input may be taken. */
    public abstract boolean validate();

    public int getDialogWidth() {
        return 500;
    }

    public int getDialogHeight() {
        return 400;
    }

    /** An action that opens the model's own dialog instead of the standard one; null for none. */
    public Action getPopupDialogAction() {
        return null;
    }
}
