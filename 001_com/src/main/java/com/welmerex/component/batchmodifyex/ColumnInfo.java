/*
 * Re-declares the ONU port table column description under the batch-modify package. Each
 * constructor hands its arguments unchanged to the superclass constructor with the same signature
 * and adds no state or behaviour. What a column holds, and how its editor is picked, is therefore
 * decided in the superclass.
 */
package com.welmerex.component.batchmodifyex;

import com.welmerex.component.util.INameValuesProvider;
import com.welmerex.interfaces.bean.NameValue;
import java.util.Vector;
import javax.swing.table.TableCellEditor;

/**
 * The batch-modify name of the column description
 * {@link com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo}.
 */
public class ColumnInfo extends com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo {

    public ColumnInfo(int index, String name, int width) {
        super(index, name, width);
    }

    /**
     * Numeric column form: min and max go to the superclass as given, and the next form adds a
     * step size.
     */
    public ColumnInfo(int index, String name, int width, long min, long max) {
        super(index, name, width, min, max);
    }

    public ColumnInfo(int index, String name, int width, long min, long max, int stepSize) {
        super(index, name, width, min, max, stepSize);
    }

    public ColumnInfo(int index, String name, int width, Vector<NameValue> vecOptions) {
        super(index, name, width, vecOptions);
    }

    public ColumnInfo(int index, String name, int width, INameValuesProvider optionProvider) {
        super(index, name, width, optionProvider);
    }

    public ColumnInfo(int index, String name, int width, TableCellEditor cellEditor) {
        super(index, name, width, cellEditor);
    }

    /**
     * Combined form that takes options, an option provider and an editor together; the last
     * constructor adds min and max to it.
     */
    public ColumnInfo(int index, String name, int width, Vector<NameValue> vecOptions, INameValuesProvider optionProvider,
            TableCellEditor cellEditor, int stepSize) {
        super(index, name, width, vecOptions, optionProvider, cellEditor, stepSize);
    }

    public ColumnInfo(int index, String name, int width, long min, long max, Vector<NameValue> vecOptions,
            INameValuesProvider optionProvider, TableCellEditor cellEditor, int stepSize) {
        super(index, name, width, min, max, vecOptions, optionProvider, cellEditor, stepSize);
    }
}
