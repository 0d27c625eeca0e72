package com.welmerex.biz.core.model.custom.convert;

/**
 * Converts a cell value into what the cell shows; editing keeps the value as it is unless the
 * converter also changes it for editing.
 */
public interface ICellDataConverter extends ICellEditorConverter {

    Object convertOnDisplay(Object orginalValue, int row, int column);

    @Override
    default Object convertBeforeEdit(Object orginalValue, int row, int column) {
        return orginalValue;
    }

    @Override
    default Object revertAfterEdit(Object editValue, int row, int column) {
        return editValue;
    }
}
