package com.welmerex.component.table.cellcomponent;

import com.welmerex.interfaces.table.AbstractCellModel;

/**
 * A cell editor or renderer that takes its rules (range, items, pattern) from a cell model.
 */
public interface IDataProvider {

    void setCellModel(AbstractCellModel model);

    AbstractCellModel getCellModel();
}
