/*
 * Backs a JTable with beans read by reflection. The constructor fixes the columns once as two
 * parallel lists, a field and its public getter per column index, and every cell read and search
 * match goes through those getters. Beans are kept in one list and the rows in a second, filtered
 * list, which refilter rebuilds after each add, clear or search change. The VisualTable
 * constructor passes itself in through setTable, which getRowData needs to map sorted view rows
 * back to model rows.
 */
package com.welmerex.component.vt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import javax.swing.table.AbstractTableModel;

/**
 * A table model of beans read from their class: one column per field with a getter, in declaration
 * order (superclass fields last), named by the bundle (the field name where it has no text). A
 * search condition shows only the beans with a cell that contains it.
 */
public class VisualTableModel<T> extends AbstractTableModel {

    /**
     * Same index as getters: entry i is the field whose getter fills column i.
     */
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Method> getters = new ArrayList<Method>();
    private final ResourceBundle resource;
    /**
     * Every bean added, in insertion order; shown is the part of it that passes the search
     * condition, in the same order, and all row indices of this model refer to shown.
     */
    private final List<T> beans = new ArrayList<T>();
    private final List<T> shown = new ArrayList<T>();
    /**
     * Null or empty means no filter.
     */
    private String searchCondition;
    private VisualTable table;

    public VisualTableModel(Class<T> beanClass, ResourceBundle resource) {
        this.resource = resource;
        // Walks from the bean class up to, but not including, Object; a static field or a field
        // without a getter gives no column.
        for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // The getter is looked up on beanClass itself, so a public getter inherited from a
                // superclass counts too.
                Method getter = getter(beanClass, f);
                if (!Modifier.isStatic(f.getModifiers()) && getter != null) {
                    fields.add(f);
                    getters.add(getter);
                }
            }
        }
    }

    /**
     * Upper-cases the first letter of the field name and tries get before is: field active finds
     * getActive if it exists, else isActive. getMethod sees only public methods, and null comes
     * back when neither name exists.
     */
    private static Method getter(Class<?> clazz, Field f) {
        String name = Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                return clazz.getMethod(prefix + name);
            } catch (NoSuchMethodException e) {
                // try the next prefix
            }
        }
        return null;
    }

    void setTable(VisualTable table) {
        this.table = table;
    }

    public VisualTable getTable() {
        return table;
    }

    public int getRowCount() {
        return shown.size();
    }

    public int getColumnCount() {
        return fields.size();
    }

    @Override
    public String getColumnName(int column) {
        String name = fields.get(column).getName();
        try {
            return resource == null ? name : resource.getString(name);
        } catch (MissingResourceException e) {
            return name;
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        Class<?> type = getters.get(column).getReturnType();
        // Primitive return types are reported as Object, so the row sorter compares those cells by
        // their text, not as numbers.
        return type.isPrimitive() ? Object.class : type;
    }

    public Object getValueAt(int row, int column) {
        try {
            // row indexes shown, so it is a model row; a getter that throws or cannot be called
            // surfaces as IllegalStateException carrying the getter's name.
            return getters.get(column).invoke(shown.get(row));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getters.get(column).getName(), e);
        }
    }

    /** The bean of a table (view) row. */
    public T getRowData(int row) {
        // A negative row skips conversion and yields null below; with sorting active, view row 0
        // may be model row 4, so shown is only indexed after the conversion.
        int modelRow = table == null || row < 0 ? row : table.convertRowIndexToModel(row);
        return modelRow < 0 || modelRow >= shown.size() ? null : shown.get(modelRow);
    }

    public void addBeans(List<T> newBeans) {
        // A null list fails here; the new beans are filtered against the current search condition
        // at once.
        beans.addAll(newBeans);
        refilter();
    }

    public void removeAll() {
        beans.clear();
        refilter();
    }

    public Enumeration<T> getAllBeans() {
        // A copy, so the enumeration holds every bean, shown or filtered out, and later adds or
        // clears do not affect it.
        return Collections.enumeration(new ArrayList<T>(beans));
    }

    public String getSearchCondition() {
        return searchCondition;
    }

    /** Shows only the beans with a cell whose text contains the condition (all for null or empty). */
    public void searchChange(String condition) {
        this.searchCondition = condition;
        refilter();
    }

    private void refilter() {
        // shown is rebuilt from scratch each time, and the event below makes the table and its
        // sorter reread every row.
        shown.clear();
        for (T bean : beans) {
            if (matches(bean)) {
                shown.add(bean);
            }
        }
        fireTableDataChanged();
    }

    private boolean matches(T bean) {
        if (searchCondition == null || searchCondition.isEmpty()) {
            return true;
        }
        for (Method getter : getters) {
            try {
                Object v = getter.invoke(bean);
                // Case-sensitive substring test on each non-null cell's toString: condition ab
                // matches cabin but not CAB; null cells never match.
                if (v != null && v.toString().contains(searchCondition)) {
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(getter.getName(), e);
            }
        }
        return false;
    }

    /** Drops the beans and the link to the table. */
    public void destroy() {
        // After this the model reports zero rows, and getRowData no longer converts view indices.
        beans.clear();
        shown.clear();
        table = null;
    }
}
