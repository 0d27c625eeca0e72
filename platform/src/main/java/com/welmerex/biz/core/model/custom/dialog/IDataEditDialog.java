package com.welmerex.biz.core.model.custom.dialog;

/**
 * A dialog that edits one cell's value.
 */
public interface IDataEditDialog {

    /** Shows the dialog for the value; true when the user confirmed an edit. */
    boolean showDialog(Object cellData);

    /** The edited value. */
    Object getCellData();
}
