package com.welmerex.biz.core.page;

import java.util.Comparator;
import java.util.List;

/**
 * Keys of paged table rows in a cache: the row's 1-based number as text.
 */
public final class PageNavigatorUtil {

    private PageNavigatorUtil() {
    }

    public static Object getTableDataKey(int index) {
        return String.valueOf(index);
    }

    /** Sorts row keys by their number. */
    public static void sortTableDataKey(List<Object> keys) {
        keys.sort(Comparator.comparingLong(key -> Long.parseLong(key.toString())));
    }
}
