package com.welmerex.component.batchmodifyex;

import com.welmerex.interfaces.bean.NameValue;
import java.util.Vector;

/**
 * The batch-modify name of the column description
 * {@link com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo}.
 */
public class ColumnInfo extends com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo {

    public ColumnInfo(int index, String name, int width, long min, long max) {
        super(index, name, width, min, max);
    }

    public ColumnInfo(int index, String name, int width, long min, long max, int stepSize) {
        super(index, name, width, min, max, stepSize);
    }

    public ColumnInfo(int index, String name, int width, Vector<NameValue> vecOptions) {
        super(index, name, width, vecOptions);
    }
}
