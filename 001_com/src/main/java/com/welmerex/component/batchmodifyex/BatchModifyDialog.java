/*
 * Opens a modal dialog over a table whose model is also the column provider and writes chosen
 * values into several of its rows at once. The constructor fixes the target rows as model indices,
 * and initComponents builds a three-row table with one column per usable column description. The
 * lists infos and modelColumns are parallel, and dialog column i + 1 stands for entry i of both.
 * On OK, apply checks and gathers every write before it changes the target model. showDialog
 * blocks until the dialog closes and reports whether OK succeeded.
 */
package com.welmerex.component.batchmodifyex;

import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.component.manager.ResourceManager;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Sets the columns that a table model describes ({@link IColumnInfoProvider}) on all selected rows of
 * the table at once (all rows when none is selected). Row 0 of the dialog's table marks the columns to
 * modify, row 1 holds the value, edited with the column's own editor, row 2 the step that numeric
 * columns add from one row to the next.
 */
public class BatchModifyDialog extends JDialog {

    private static final int ROW_MODIFY = 0;
    private static final int ROW_VALUE = 1;
    private static final int ROW_STEP = 2;

    /**
     * The provider must also be the target table's model, since the constructor casts it to
     * TableModel; any other provider throws ClassCastException.
     */
    private final IColumnInfoProvider provider;
    private final JTable table;
    private final TableModel targetModel;
    private final List<ColumnInfo> infos = new ArrayList<ColumnInfo>();
    private final List<Integer> modelColumns = new ArrayList<Integer>();
    /**
     * Model row indices, fixed when the dialog is built, so rows reached through sorting or
     * filtering in the view still map to the right model rows.
     */
    private final int[] targetRows;
    private JTable valueTable;
    /**
     * Set only by a successful OK; Cancel or closing the window leaves it false.
     */
    private boolean confirmed;

    public BatchModifyDialog(IColumnInfoProvider provider, JTable table) {
        super(SwingUtilities.getWindowAncestor(table), ResourceManager.getMessage(BatchModifyDialog.class, "title"),
                ModalityType.APPLICATION_MODAL);
        this.provider = provider;
        this.table = table;
        this.targetModel = (TableModel) provider;
        // With nothing selected every view row is targeted; an empty table gives no target rows,
        // so apply writes nothing.
        int[] selected = table.getSelectedRows();
        if (selected.length == 0) {
            selected = new int[table.getRowCount()];
            for (int i = 0; i < selected.length; i++) {
                selected[i] = i;
            }
        }
        targetRows = new int[selected.length];
        for (int i = 0; i < selected.length; i++) {
            targetRows[i] = table.convertRowIndexToModel(selected[i]);
        }
        initComponents();
    }

    /** The table model that the dialog writes into. */
    protected TableModel getTargetModel() {
        return targetModel;
    }

    /** The model column that a column description applies to: its key in the provider's map. */
    protected int getModelColumn(Integer key, ColumnInfo info) {
        // The default uses the map key as the model column; a subclass may return another index,
        // and any index outside the model's columns drops that description.
        return key;
    }

    private void initComponents() {
        for (Map.Entry<Integer, ColumnInfo> e : provider.getMapCols().entrySet()) {
            int col = getModelColumn(e.getKey(), e.getValue());
            if (col >= 0 && col < targetModel.getColumnCount()) {
                infos.add(e.getValue());
                modelColumns.add(col);
            }
        }
        String[] names = new String[infos.size() + 1];
        // Column 0 holds the row labels and is never editable, which is why every lookup of a
        // description subtracts one from the dialog column.
        names[0] = "";
        Object[][] data = new Object[3][names.length];
        data[ROW_MODIFY][0] = ResourceManager.getMessage(BatchModifyDialog.class, "modify");
        data[ROW_VALUE][0] = ResourceManager.getMessage(BatchModifyDialog.class, "value");
        data[ROW_STEP][0] = ResourceManager.getMessage(BatchModifyDialog.class, "step");
        for (int i = 0; i < infos.size(); i++) {
            ColumnInfo info = infos.get(i);
            names[i + 1] = info.name;
            data[ROW_MODIFY][i + 1] = Boolean.FALSE;
            // The value row starts with the first target row's current value.
            data[ROW_VALUE][i + 1] = targetRows.length == 0 ? null : targetModel.getValueAt(targetRows[0], modelColumns.get(i));
            // Non-numeric columns get no step, and isCellEditable keeps their step cell read-only.
            data[ROW_STEP][i + 1] = isNumeric(info) ? Integer.valueOf(info.stepSize) : null;
        }
        DefaultTableModel model = new DefaultTableModel(data, names) {

            @Override
            public boolean isCellEditable(int row, int column) {
                return column > 0 && (row != ROW_STEP || isNumeric(infos.get(column - 1)));
            }
        };
        valueTable = new JTable(model) {

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                if (column > 0 && row == ROW_VALUE) {
                    // The dialog's columns may be reordered, so the view column goes back to its
                    // model index first; the value cell then uses the target table's own editor
                    // for that column, if one is set.
                    TableCellEditor editor = columnEditor(modelColumns.get(convertColumnIndexToModel(column) - 1));
                    if (editor != null) {
                        return editor;
                    }
                }
                if (column > 0 && row == ROW_MODIFY) {
                    // The dialog model reports Object for every column, so the check box editor
                    // and renderer are set here explicitly.
                    return getDefaultEditor(Boolean.class);
                }
                return super.getCellEditor(row, column);
            }

            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                if (column > 0 && row == ROW_MODIFY) {
                    return getDefaultRenderer(Boolean.class);
                }
                if (column > 0 && row == ROW_VALUE) {
                    int col = modelColumns.get(convertColumnIndexToModel(column) - 1);
                    // A target column hidden from the view gives -1 and falls back to the default
                    // renderer.
                    int view = table.convertColumnIndexToView(col);
                    if (view >= 0 && table.getColumnModel().getColumn(view).getCellRenderer() != null) {
                        return table.getColumnModel().getColumn(view).getCellRenderer();
                    }
                }
                return super.getCellRenderer(row, column);
            }
        };
        valueTable.setRowHeight(22);
        // Commits a half-typed cell when focus moves away, for example onto OK.
        valueTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        for (int i = 0; i < infos.size(); i++) {
            valueTable.getColumnModel().getColumn(i + 1).setPreferredWidth(Math.max(60, infos.get(i).width));
        }
        JScrollPane scroll = new JScrollPane(valueTable);
        // The width grows by 90 per column and is capped at 800; three columns give 100 + 270 =
        // 370.
        scroll.setPreferredSize(new java.awt.Dimension(Math.min(800, 100 + 90 * infos.size()), 110));

        JButton ok = new JButton(ResourceManager.getMessage(BatchModifyDialog.class, "ok"));
        ok.addActionListener(e -> {
            if (apply()) {
                confirmed = true;
                dispose();
            }
        });
        JButton cancel = new JButton(ResourceManager.getMessage(BatchModifyDialog.class, "cancel"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(scroll, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private TableCellEditor columnEditor(int modelColumn) {
        int view = table.convertColumnIndexToView(modelColumn);
        if (view >= 0 && table.getColumnModel().getColumn(view).getCellEditor() != null) {
            return table.getColumnModel().getColumn(view).getCellEditor();
        }
        return null;
    }

    private static boolean isNumeric(ColumnInfo info) {
        // A column counts as numeric only when min differs from max and it has no option list,
        // option provider or cell editor of its own.
        return info.min != info.max && info.vecOptions == null && info.optionProvider == null && info.cellEditor == null;
    }

    /** Writes the marked values into the target rows; false (with a message) when a value is out of range. */
    private boolean apply() {
        if (valueTable.isEditing()) {
            // Ends an edit that is still open so the typed value is in the dialog model before it
            // is read.
            valueTable.getCellEditor().stopCellEditing();
        }
        TableModel m = valueTable.getModel();
        // Every write is checked and collected before any is made, so one bad value in any column
        // leaves the target model untouched.
        List<Object[]> writes = new ArrayList<Object[]>();
        for (int i = 0; i < infos.size(); i++) {
            if (!Boolean.TRUE.equals(m.getValueAt(ROW_MODIFY, i + 1))) {
                continue;
            }
            ColumnInfo info = infos.get(i);
            int col = modelColumns.get(i);
            Object value = m.getValueAt(ROW_VALUE, i + 1);
            Object step = m.getValueAt(ROW_STEP, i + 1);
            long stepSize;
            try {
                // An empty step means 0, so every row gets the same value; a step that is not a
                // whole number shows the range message.
                stepSize = step == null || step.toString().trim().isEmpty() ? 0 : Long.parseLong(step.toString().trim());
            } catch (NumberFormatException ex) {
                showRangeError(info);
                return false;
            }
            for (int r = 0; r < targetRows.length; r++) {
                Object v = value;
                if (isNumeric(info)) {
                    long n;
                    try {
                        // Each row adds its position times the step: value 100, step 2 and three
                        // rows give 100, 102 and 104. With max 103 the third fails and nothing is
                        // written. A null or empty value fails to parse and also shows the range
                        // message.
                        n = Long.parseLong(String.valueOf(value).trim()) + r * stepSize;
                    } catch (NumberFormatException ex) {
                        showRangeError(info);
                        return false;
                    }
                    if (n < info.min || n > info.max) {
                        showRangeError(info);
                        return false;
                    }
                    Object old = targetModel.getValueAt(targetRows[r], col);
                    // When the old cell holds a Number, the new value goes through
                    // PopupCellEditor.toObject together with that old value; otherwise the number
                    // is stored as text.
                    v = old instanceof Number ? PopupCellEditor.toObject(String.valueOf(n), old) : String.valueOf(n);
                }
                writes.add(new Object[]{v, targetRows[r], col});
            }
        }
        for (Object[] w : writes) {
            int row = (Integer) w[1];
            int col = (Integer) w[2];
            // Cells the target model reports as not editable are skipped without a message.
            if (targetModel.isCellEditable(row, col)) {
                targetModel.setValueAt(w[0], row, col);
            }
        }
        table.repaint();
        return true;
    }

    private void showRangeError(ColumnInfo info) {
        JOptionPane.showMessageDialog(this,
                ResourceManager.getMessage(BatchModifyDialog.class, "outOfRange", info.name, info.min, info.max),
                getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    /** Shows the dialog and waits; true when the user applied the values. */
    public boolean showDialog() {
        pack();
        // The dialog is application-modal, so setVisible blocks here until OK or Cancel disposes
        // it.
        setLocationRelativeTo(table);
        setVisible(true);
        return confirmed;
    }
}
