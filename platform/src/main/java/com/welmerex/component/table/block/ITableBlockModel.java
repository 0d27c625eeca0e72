package com.welmerex.component.table.block;

import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * A table (block) of config data whose cells may hold nested tables (child blocks).
 */
public interface ITableBlockModel {

    /** The data node of a cell, in model coordinates ({@link #convertRowIndexToModel}...). */
    NodeDataBean getNodeDataBean(int row, int column);

    /** The nested block of a cell (view coordinates), or null. */
    ITableBlockModel getChildAt(int row, int column);

    int convertRowIndexToModel(int row);

    int convertColumnIndexToModel(int column);
}
