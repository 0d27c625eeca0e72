package com.welmerex.interfaces.table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A cell chosen from a list. The items are {@link SelectItem}s, or plain values that show as
 * themselves.
 */
public class SelectCellModel extends AbstractCellModel {
    private List<Serializable> items = new ArrayList<Serializable>();

    public SelectCellModel() {
    }

    public SelectCellModel(List items) {
        setItems(items);
    }

    public List<Serializable> getItems() {
        return items;
    }

    /** Takes the given list (kept, not copied); null gives an empty list. */
    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        this.items = items == null ? new ArrayList<Serializable>() : items;
    }

    /** The text shown for value: the name of the item holding it, else the value itself. */
    public String getShowString(Object value) {
        for (Object item : items) {
            if (item instanceof SelectItem) {
                SelectItem selectItem = (SelectItem) item;
                if (sameValue(selectItem.getValue(), value)) {
                    return selectItem.getName();
                }
            } else if (sameValue(item, value)) {
                return String.valueOf(item);
            }
        }
        return value == null ? "" : value.toString();
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /** The item holding value, or null. */
    public SelectItem getItem(Object value) {
        for (Object item : items) {
            if (item instanceof SelectItem && sameValue(((SelectItem) item).getValue(), value)) {
                return (SelectItem) item;
            }
        }
        return null;
    }
}
