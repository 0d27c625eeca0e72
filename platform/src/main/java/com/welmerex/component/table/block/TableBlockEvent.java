package com.welmerex.component.table.block;

import java.util.EventObject;

/** The data of a block changed. */
public class TableBlockEvent extends EventObject {

    public TableBlockEvent(DefaultTableBlock block) {
        super(block);
    }
}
