package com.welmerex.component.table.block;

/** A cell of a block: the block and the cell's row and column (view coordinates). */
public class BlockPath {

    private final ITableBlockModel model;
    private final int row;
    private final int column;

    public BlockPath(ITableBlockModel model, int row, int column) {
        this.model = model;
        this.row = row;
        this.column = column;
    }

    public ITableBlockModel getModel() {
        return model;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
