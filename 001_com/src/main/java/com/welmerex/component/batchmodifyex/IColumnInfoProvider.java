package com.welmerex.component.batchmodifyex;

import java.util.Map;

/**
 * Supplies the batch-modify column descriptions keyed by column.
 */
public interface IColumnInfoProvider {

    Map<Integer, ColumnInfo> getMapCols();
}
