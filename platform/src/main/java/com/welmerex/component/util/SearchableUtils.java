package com.welmerex.component.util;

import com.jidesoft.swing.TableSearchable;
import javax.swing.JTable;

/**
 * Type-to-find in tables: typing over a table selects the next cell containing the text.
 */
public class SearchableUtils {

    public static TableSearchable installSearchable(JTable table) {
        TableSearchable searchable = com.jidesoft.swing.SearchableUtils.installSearchable(table);
        searchable.setMainIndex(-1);
        searchable.setRepeats(true);
        return searchable;
    }
}
