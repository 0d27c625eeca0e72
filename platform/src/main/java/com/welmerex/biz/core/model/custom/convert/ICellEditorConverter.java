package com.welmerex.biz.core.model.custom.convert;

/**
 * Converts a cell value into what its editor edits, and the edited value back.
 */
public interface ICellEditorConverter {

    Object convertBeforeEdit(Object orginalValue, int row, int column);

    Object revertAfterEdit(Object editValue, int row, int column);
}
