package com.welmerex.component.util;

import com.welmerex.interfaces.bean.NameValue;
import java.util.Vector;
import javax.swing.JTable;

/**
 * Gives the options of a table cell, which may depend on the row (the table may be null).
 */
public interface INameValuesProvider {

    Vector<NameValue> getNameValues(JTable table, int row, int col);
}
