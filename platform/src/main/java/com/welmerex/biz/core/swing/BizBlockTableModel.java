package com.welmerex.biz.core.swing;

import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

/**
 * The block model of a config table: the rows of {@code tableData} under the visible fields of
 * {@code tableElement} (one record per column for a vertical table).
 */
@SuppressWarnings("serial")
public class BizBlockTableModel extends DefaultTableBlock {

    public BizBlockTableModel(TableElement tableElement, TableDataBean tableData) {
        super(tableElement, tableData);
    }
}
