package com.welmerex.component.controls;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickTableFilterField;

/**
 * The quick filter field of the platform's tables: shows the rows where a searched column
 * contains the typed text (ignoring case).
 */
public class MyQuickTableFilterField extends QuickTableFilterField {

    private static final long serialVersionUID = 1L;

    /** Limits the search to the given model columns (null searches all). */
    public void setSearchingColumnIndices(int[] columns) {
        setColumnIndices(columns);
    }

    @Override
    protected Filter<Object> createFilter() {
        return new MyFieldTableFilter();
    }

    /** Passes the values that contain the typed text; reset() filters the rows again. */
    public class MyFieldTableFilter implements Filter<Object> {

        @Override
        public boolean isValueFiltered(Object value) {
            String cell = value == null ? "" : value.toString().toLowerCase();
            return !cell.contains(getText().toLowerCase());
        }

        /** Filters the rows again, e.g. after cell values have changed. */
        public void reset() {
            applyFilter();
        }
    }
}
