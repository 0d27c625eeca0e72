/*
 * Supplies a table's column descriptions as a map keyed by column index.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import java.util.Map;

public interface IColumnInfoProvider 
{
    Map<Integer, ColumnInfo> getMapCols();
}
