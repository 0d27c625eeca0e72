package com.welmerex.component.tabletopcomponent;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.ano.AbstractColumnValueRender;
import com.welmerex.interfaces.bean.ano.ColumnRender;
import java.awt.Component;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A bean table model read from the bean class itself: one column per field (in declaration order,
 * named by the class's bundle), cells read through the getters; the first field is the id.
 */
public class AbstractAnoTableModel<T> extends AbstractTableModel implements IExtraTableTcModel<T> {

    private static final int COLUMN_WIDTH = 100;

    private final Class<T> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Method> getters = new ArrayList<Method>();
    private final List<T> rows = new ArrayList<T>();

    public AbstractAnoTableModel(Class<T> clazz) {
        this.clazz = clazz;
        for (Field f : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            Method getter = getter(f);
            if (getter != null) {
                fields.add(f);
                getters.add(getter);
            }
        }
    }

    private Method getter(Field f) {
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

    private Object read(T bean, int column) {
        try {
            return getters.get(column).invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getters.get(column).getName(), e);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return fields.size();
    }

    @Override
    public String getColumnName(int column) {
        return ResourceManager.getMessage(clazz, fields.get(column).getName());
    }

    @Override
    public Class<?> getColumnClass(int column) {
        Class<?> type = getters.get(column).getReturnType();
        return type.isPrimitive() ? MethodType.methodType(type).wrap().returnType() : type;
    }

    public Object getValueAt(int row, int column) {
        return read(rows.get(row), column);
    }

    public T getObjectByRow(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    public Object getObjectIdByRow(int row) {
        T bean = getObjectByRow(row);
        return bean == null || fields.isEmpty() ? null : read(bean, 0);
    }

    private int rowOf(Object id) {
        for (int i = 0; i < rows.size(); i++) {
            Object rowId = getObjectIdByRow(i);
            if (rowId == null ? id == null : rowId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public T getObjectById(Object id) {
        int row = rowOf(id);
        return row < 0 ? null : rows.get(row);
    }

    public void setDataOnRefresh(Vector<T> beans) {
        rows.clear();
        if (beans != null) {
            rows.addAll(beans);
        }
        fireTableDataChanged();
    }

    public void update(List<T> beans, UpdateOptType type) {
        for (T bean : beans) {
            int row = type == UpdateOptType.ADD || fields.isEmpty() ? -1 : rowOf(read(bean, 0));
            if (row >= 0 && (type == UpdateOptType.UPDATEONEXISTS || type == UpdateOptType.ADDORUPDATE)) {
                rows.set(row, bean);
            } else if (row < 0 && type != UpdateOptType.UPDATEONEXISTS) {
                rows.add(bean);
            }
        }
        fireTableDataChanged();
    }

    public void removeByIds(List<Object> ids) {
        for (Object id : ids) {
            int row = rowOf(id);
            if (row >= 0) {
                rows.remove(row);
            }
        }
        fireTableDataChanged();
    }

    /** The renderer a field's {@link ColumnRender} names; numbers right-aligned, other values left-aligned. */
    public void configColRender(JTable table) {
        DefaultTableCellRenderer right = new DefaultTableCellRenderer();
        right.setHorizontalAlignment(SwingConstants.RIGHT);
        for (int i = 0; i < table.getColumnCount(); i++) {
            int column = table.convertColumnIndexToModel(i);
            ColumnRender render = fields.get(column).getAnnotation(ColumnRender.class);
            if (render != null) {
                table.getColumnModel().getColumn(i).setCellRenderer(renderer(render.value()));
            } else if (Number.class.isAssignableFrom(getColumnClass(column))) {
                table.getColumnModel().getColumn(i).setCellRenderer(right);
            }
        }
    }

    /** The cell renderer of the class: itself, or a label showing what a value render makes of the value. */
    private TableCellRenderer renderer(String className) {
        final Object render;
        try {
            render = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
        if (render instanceof TableCellRenderer) {
            return (TableCellRenderer) render;
        }
        return new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                Object rowObject = getObjectByRow(table.convertRowIndexToModel(row));
                return super.getTableCellRendererComponent(table,
                        ((AbstractColumnValueRender) render).render(rowObject, value), isSelected, hasFocus, row, column);
            }
        };
    }

    public Collection<Integer> getColWidth() {
        List<Integer> widths = new ArrayList<Integer>();
        for (int i = 0; i < fields.size(); i++) {
            widths.add(COLUMN_WIDTH);
        }
        return widths;
    }

    public int[] getHiddenColumns() {
        return new int[0];
    }

    public int[] getDefaultHiddenColumns() {
        return new int[0];
    }

    public int[] getUnSearchableColumns() {
        return new int[0];
    }
}
