package com.welmerex.component.controls;

import com.jidesoft.grid.SortableTable;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * A dialog to pick objects from a table: column 0 is a check box, column 1 the object's id, the
 * others what {@link #getObject} gives. The rows of the given ids start checked; with
 * {@link #SINGLE_SELECT} only one row can be checked, and at most the maximum count (0: any)
 * otherwise; the rows of the disabled ids cannot be changed. The table is built when the dialog
 * is first shown.
 *
 * @param <T> the type of the objects
 */
public abstract class DefaultBaseSelectDialog<T> extends JDialog {

    private static final long serialVersionUID = 1L;

    public static final int MULTI_SELECT = 1;
    public static final int SINGLE_SELECT = 0;

    protected final ResourceBundle bundle = ResourceManager.getBundle(getClass());
    protected List<Object[]> data;
    protected String[] columnNames;
    protected BaseSelectTableModel dm;
    protected JTable table;
    protected final int selectType;
    protected final Number[] selectIds;
    protected final int maxSelectedCnt;
    protected final Number[] disabledIds;

    private boolean built;
    private boolean confirmed;
    private boolean adjusting;

    public DefaultBaseSelectDialog(Window owner, Number[] selectIds, int selectType) {
        this(owner, selectIds, selectType, 0, null);
    }

    public DefaultBaseSelectDialog(Window owner, Number[] selectIds, int selectType, int maxSelectedCnt,
            Number[] disabledIds) {
        super(owner, ModalityType.APPLICATION_MODAL);
        this.selectIds = selectIds == null ? new Number[0] : selectIds;
        this.selectType = selectType;
        this.maxSelectedCnt = maxSelectedCnt;
        this.disabledIds = disabledIds == null ? new Number[0] : disabledIds;
    }

    protected abstract String getDialogTitle();

    protected abstract String[] getColunmNames();

    /** The objects to choose from. */
    protected abstract Vector<T> getDataVector();

    /** The cells of the object's row after the check box: its id first. */
    protected abstract Object[] getObject(T obj);

    public abstract T getObjectById(Number id);

    public abstract Number getObjectId(T obj);

    /** Shows the dialog until it closes; true where the choice was confirmed. */
    public boolean showDialog() {
        if (!built) {
            build();
        }
        confirmed = false;
        setVisible(true);
        return confirmed;
    }

    /** The objects of the checked rows. */
    @SuppressWarnings("unchecked")
    public T[] getSelectBeans() {
        List<T> beans = new ArrayList<T>();
        for (int row = 0; dm != null && row < dm.getRowCount(); row++) {
            if (Boolean.TRUE.equals(dm.getValueAt(row, 0)) && dm.getValueAt(row, 1) instanceof Number) {
                T bean = getObjectById((Number) dm.getValueAt(row, 1));
                if (bean != null) {
                    beans.add(bean);
                }
            }
        }
        T[] array = (T[]) Array.newInstance(beanClass(beans), beans.size());
        return beans.toArray(array);
    }

    /** The table of the model; a sortable one by default. */
    protected JTable createTable(BaseSelectTableModel tableModel) {
        return TableFactory.createSortableTable(tableModel);
    }

    /** The look of the table: a narrow check box column. */
    protected void initTableSetting() {
        TableFactory.initialTableSetting(table);
        if (table.getColumnCount() > 0) {
            table.getColumnModel().getColumn(0).setPreferredWidth(50);
            table.getColumnModel().getColumn(0).setMaxWidth(60);
        }
    }

    /** A panel (border layout) with the table in its centre. */
    public JComponent createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }

    /** Puts the rows of {@link #data} into the model. */
    protected void setDataForTableModel() {
        dm.setDataVector(data.toArray(new Object[0][]), columnNames);
    }

    /** Keeps the dialog from shrinking below a usable size. */
    public void setMinSize() {
        setMinimumSize(new Dimension(500, 300));
    }

    /** Takes the checked objects and closes the dialog as confirmed. */
    protected void closeDialog() {
        getSelectBeans();
        confirmed = true;
        dispose();
    }

    private void build() {
        built = true;
        setTitle(getDialogTitle());
        columnNames = getColunmNames();
        List<Long> checked = longs(selectIds);
        List<Long> disabled = longs(disabledIds);
        data = new ArrayList<Object[]>();
        for (T bean : getDataVector()) {
            Object[] cells = getObject(bean);
            Object[] row = new Object[columnNames.length];
            Number id = getObjectId(bean);
            row[0] = id != null && checked.contains(id.longValue());
            System.arraycopy(cells, 0, row, 1, Math.min(cells.length, row.length - 1));
            data.add(row);
        }
        dm = new BaseSelectTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                Object id = getValueAt(row, 1);
                return column == 0 && !(id instanceof Number && disabled.contains(((Number) id).longValue()));
            }
        };
        dm.addTableModelListener(this::onCheck);
        setDataForTableModel();
        table = createTable(dm);
        initTableSetting();
        JButton ok = JButtonFactory.createButton(CommonBundle.getString("ok"));
        ok.addActionListener(e -> closeDialog());
        JButton cancel = JButtonFactory.createButton(CommonBundle.getString("cancel"));
        cancel.addActionListener(e -> dispose());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createContentPanel(), BorderLayout.CENTER);
        getContentPane().add(JPanelFactory.createButtonPanel(this, ok, cancel), BorderLayout.SOUTH);
        Dimension preferred = getPreferredSize();
        if (!isPreferredSizeSet()) {
            preferred = new Dimension(600, 400);
        }
        setSize(preferred);
        setLocationRelativeTo(getOwner());
    }

    private static List<Long> longs(Number[] ids) {
        List<Long> values = new ArrayList<Long>();
        for (Number id : ids) {
            if (id != null) {
                values.add(id.longValue());
            }
        }
        return values;
    }

    /** Keeps one row checked at most (single select) or no more than the maximum count. */
    private void onCheck(TableModelEvent e) {
        if (adjusting || e.getType() != TableModelEvent.UPDATE || e.getColumn() != 0 || e.getFirstRow() < 0
                || e.getFirstRow() >= dm.getRowCount() || !Boolean.TRUE.equals(dm.getValueAt(e.getFirstRow(), 0))) {
            return;
        }
        adjusting = true;
        try {
            int changed = e.getFirstRow();
            int count = 0;
            for (int row = 0; row < dm.getRowCount(); row++) {
                if (row != changed && Boolean.TRUE.equals(dm.getValueAt(row, 0))) {
                    if (selectType == SINGLE_SELECT && dm.isCellEditable(row, 0)) {
                        dm.setValueAt(Boolean.FALSE, row, 0);
                    } else {
                        count++;
                    }
                }
            }
            if ((selectType == SINGLE_SELECT && count > 0) || (maxSelectedCnt > 0 && count + 1 > maxSelectedCnt)) {
                dm.setValueAt(Boolean.FALSE, changed, 0);
                Toolkit.getDefaultToolkit().beep();
            }
        } finally {
            adjusting = false;
        }
    }

    /** The class of T as the subclass names it, else of the beans, else Object. */
    private Class<?> beanClass(List<T> beans) {
        for (Class<?> c = getClass(); c != null && c != DefaultBaseSelectDialog.class; c = c.getSuperclass()) {
            java.lang.reflect.Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == DefaultBaseSelectDialog.class) {
                java.lang.reflect.Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return beans.isEmpty() ? Object.class : beans.get(0).getClass();
    }
}
