/*
 * Describes one column of a batch-edit table: its position, header text and width, and how a value
 * in it is edited. A value can be edited as a numeric range with a step, a fixed option list, an
 * option provider or a custom cell editor. Each constructor chains down to the nine-argument one,
 * and the shorter constructors fill whatever they don't take with 0 or null.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.component.util.INameValuesProvider;
import com.welmerex.interfaces.bean.NameValue;

import java.util.Vector;

import javax.swing.table.TableCellEditor;

/**
 * 批量修改表格的列信息
 */
public class ColumnInfo
{
    public int               index;
    public String            name;
    public int               width;
    /**
     * min and max are the numeric limits; constructors that don't take them leave both at 0.
     */
    public long              min;
    public long              max;
    public Vector<NameValue> vecOptions;
    public INameValuesProvider optionProvider;
    public TableCellEditor   cellEditor;
    /**
     * Stays 0 unless a constructor that takes stepSize is used.
     */
    public int stepSize;


    public ColumnInfo(int index, String name, int width)
    {
        // Plain column with only index, name and width: min, max and stepSize are 0, and the
        // option list, provider and editor are null.
        this(index, name, width, 0, 0);
    }


    public ColumnInfo(int index, String name, int width, long min, long max)
    {
        this(index, name, width, min, max, 0);
    }


    public ColumnInfo(int index, String name, int width, long min, long max, int stepSize)
    {
        this(index, name, width, min, max, null, null, null, stepSize);
    }


    public ColumnInfo(int index, String name, int width, Vector<NameValue> vecOptions)
    {
        this(index, name, width, vecOptions, null, null, 0);
    }


    public ColumnInfo(int index, String name, int width, INameValuesProvider optionProvider)
    {
        this(index, name, width, null, optionProvider, null, 0);
    }


    public ColumnInfo(int index, String name, int width, TableCellEditor cellEditor)
    {
        this(index, name, width, null, null, cellEditor, 0);
    }


    public ColumnInfo(int index,
            String name,
            int width,
            Vector<NameValue> vecOptions,
            INameValuesProvider optionProvider,
            TableCellEditor cellEditor,
            int stepSize)
    {
        this(index, name, width, 0, 0, vecOptions, optionProvider, cellEditor, stepSize);
    }


    public ColumnInfo(int index,
            String name,
            int width,
            long min,
            long max,
            Vector<NameValue> vecOptions,
            INameValuesProvider optionProvider,
            TableCellEditor cellEditor,
            int stepSize)
    {
        // Every other constructor ends here. The fields are public, so callers can also change
        // them after construction.
        this.index = index;
        this.name = name;
        this.width = width;
        this.min = min;
        this.max = max;
        this.vecOptions = vecOptions;
        this.optionProvider = optionProvider;
        this.cellEditor = cellEditor;
        this.stepSize = stepSize;
    }
}
