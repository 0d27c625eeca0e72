/*
 * Builds a batch-modify dialog over a given JTable. The column list shows the model columns that
 * are editable in at least one row, and row r of that list stands for model column
 * modelColumns.get(r). Every column shares one set of spinners, text fields and combo box. When
 * the list selection moves, the editors' values are saved into mapModify under the old row, and
 * the new row's saved rule is loaded. apply walks the ticked columns that have a saved rule and
 * writes a generated value into each target row, counting those rows in view order.
 */
package com.welmerex.component.batchmodify;

import com.welmerex.component.table.NormalTable;
import com.welmerex.component.table.event.ISelectionChangeListener;
import com.welmerex.component.table.event.TableSelectionEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableModel;

/**
 * Batch modify of any table: each editable column can be given a rule. A numeric column counts from
 * a start by a step every {@code repeat} rows; a text column gets prefix + number + suffix; a column
 * with a list of choices (by column name) gets the chosen item. The rules are written to the
 * selected rows, or to all rows.
 */
public class CommonBatchModifyDialog extends AbstractModifyDialog {

    /**
     * These strings name the rule cards and are also the type strings in the column list's fourth
     * column. STRING has no card of its own: it uses the NUMBER card with the prefix and suffix
     * fields enabled.
     */
    private static final String NUMBER = "number";
    private static final String STRING = "string";
    private static final String SELECT = "select";

    private final JTable table;
    /**
     * A column whose name is a key here becomes a SELECT column, and this check comes before any
     * numeric check.
     */
    private final Map<String, List<Serializable>> selectItemMap;
    /**
     * Filled by createColumnPanel in the same order as the rows of the column list.
     */
    private final List<Integer> modelColumns = new ArrayList<Integer>();
    private NormalTable columnTable;
    private JPanel cards;
    private final JSpinner spStart = new JSpinner(new SpinnerNumberModel(Long.valueOf(0), null, null, Long.valueOf(1)));
    private final JSpinner spStep = new JSpinner(new SpinnerNumberModel(Long.valueOf(1), null, null, Long.valueOf(1)));
    /**
     * The spinner keeps repeat at 1 or more, and the division by repeat in apply relies on that.
     */
    private final JSpinner spRepeat = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
    private final JTextField txtPrefix = new JTextField(10);
    private final JTextField txtSuffix = new JTextField(10);
    private final JComboBox<Object> cbbItems = new JComboBox<Object>();
    private JCheckBox cbSelectedRows;

    public CommonBatchModifyDialog(Window parent, JTable table) {
        // With no choice lists, every column is either NUMBER or STRING.
        this(parent, table, Collections.<String, List<Serializable>>emptyMap());
    }

    public CommonBatchModifyDialog(Window parent, JTable table, Map<String, List<Serializable>> selectItemMap) {
        super(parent);
        this.table = table;
        this.selectItemMap = selectItemMap;
    }

    private String typeOf(int modelColumn) {
        TableModel model = table.getModel();
        if (selectItemMap.containsKey(model.getColumnName(modelColumn))) {
            return SELECT;
        }
        Class<?> c = model.getColumnClass(modelColumn);
        // A column counts as numeric when its declared class is a Number, or else when its first
        // model row holds a Number. For example, a column declared Object whose row 0 holds 7 is
        // NUMBER. In an empty table only the declared class decides.
        if (Number.class.isAssignableFrom(c) || (model.getRowCount() > 0 && model.getValueAt(0, modelColumn) instanceof Number)) {
            return NUMBER;
        }
        return STRING;
    }

    @Override
    public JPanel createColumnPanel() {
        TableModel model = table.getModel();
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int col = 0; col < model.getColumnCount(); col++) {
            boolean editable = false;
            // The inner loop stops at the first editable row. A table with no rows lists no
            // columns.
            for (int row = 0; row < model.getRowCount() && !editable; row++) {
                editable = model.isCellEditable(row, col);
            }
            if (editable) {
                modelColumns.add(col);
                // The list number comes from the count of rows listed so far, so it counts listed
                // columns and not model columns.
                rows.add(new Object[]{Boolean.FALSE, rows.size() + 1, model.getColumnName(col), typeOf(col)});
            }
        }
        columnTable = new NormalTable(new ColumnTableModel(rows.toArray(new Object[0][])));
        // Ends a check-box edit when focus leaves the list, so a tick is already stored when a
        // button acts.
        columnTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        columnTable.addSelectionChangeListener(new ISelectionChangeListener() {

            public boolean beforeRowColChange(TableSelectionEvent e) {
                // Stores the editors' values under the row that is selected now, before
                // afterRowColChange loads the values of the new row; returning true lets the
                // change go ahead.
                saveRule(columnTable.getSelectedRow());
                return true;
            }

            public void afterRowColChange(TableSelectionEvent e) {
                // A result of -1 means no row is selected, and then the empty card is shown.
                showRule(columnTable.getSelectedRow());
            }
        });
        JScrollPane scroll = new JScrollPane(columnTable);
        scroll.setPreferredSize(new Dimension(520, 160));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(scroll, BorderLayout.CENTER);
        return panel;
    }

    @Override
    public JPanel createMainPanel() {
        cards = new JPanel(new CardLayout());
        cards.setBorder(BorderFactory.createTitledBorder(text("ruleItem")));
        // The empty card, named "", is shown while no column is selected.
        cards.add(new JPanel(), "");
        // This one card serves both NUMBER and STRING columns.
        JPanel number = new JPanel(new FlowLayout(FlowLayout.LEFT));
        number.add(new JLabel(text("prefix")));
        number.add(txtPrefix);
        number.add(new JLabel(text("start")));
        number.add(spStart);
        number.add(new JLabel(text("step")));
        number.add(spStep);
        number.add(new JLabel(text("repeat")));
        number.add(spRepeat);
        number.add(new JLabel(text("suffix")));
        number.add(txtSuffix);
        cards.add(number, NUMBER);
        JPanel select = new JPanel(new FlowLayout(FlowLayout.LEFT));
        select.add(new JLabel(text("value")));
        select.add(cbbItems);
        cards.add(select, SELECT);
        return cards;
    }

    @Override
    public JPanel createButtonPanel() {
        // Starts ticked only when the table already has rows selected.
        cbSelectedRows = new JCheckBox(text("modifySelected"), table.getSelectedRowCount() > 0);
        JButton ok = new JButton(text("ok"));
        // OK applies the rules, sets okFlag so that showDialog returns true, and then closes.
        // Apply writes without closing. Cancel writes nothing, but anything written by an earlier
        // Apply stays in the table.
        ok.addActionListener(e -> {
            apply();
            okFlag = true;
            closeDialog();
        });
        JButton apply = new JButton(text("apply"));
        apply.addActionListener(e -> apply());
        JButton cancel = new JButton(text("cancel"));
        cancel.addActionListener(e -> {
            okFlag = false;
            closeDialog();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(apply);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(cbSelectedRows, BorderLayout.WEST);
        panel.add(buttons, BorderLayout.EAST);
        return panel;
    }

    private void showRule(int row) {
        CardLayout layout = (CardLayout) cards.getLayout();
        if (row < 0) {
            layout.show(cards, "");
            return;
        }
        // Column 3 holds the type string set in createColumnPanel, and column 2 holds the column
        // name that is used as the key for the choices.
        String type = String.valueOf(columnTable.getModel().getValueAt(row, 3));
        boolean text = STRING.equals(type);
        txtPrefix.setEnabled(text);
        txtSuffix.setEnabled(text);
        ModifyProperty p = mapModify.get(row);
        if (SELECT.equals(type)) {
            cbbItems.removeAllItems();
            for (Serializable item : selectItemMap.get(columnTable.getModel().getValueAt(row, 2))) {
                cbbItems.addItem(item);
            }
            // With no saved rule, the first item is picked, or nothing when the list is empty.
            // Otherwise the saved index is restored.
            cbbItems.setSelectedIndex(p == null || cbbItems.getItemCount() == 0 ? (cbbItems.getItemCount() > 0 ? 0 : -1) : p.getEnumStart());
            layout.show(cards, SELECT);
        } else {
            // A column with no saved rule, or a rule with a missing value, gets the defaults 0, 1,
            // 1 and empty texts.
            spStart.setValue(p == null || p.getStart() == null ? Long.valueOf(0) : p.getStart());
            spStep.setValue(p == null || p.getStep() == null ? Long.valueOf(1) : p.getStep());
            spRepeat.setValue(p == null || p.getRepeat() == null ? Integer.valueOf(1) : p.getRepeat());
            txtPrefix.setText(p == null ? "" : p.getPrefix());
            txtSuffix.setText(p == null ? "" : p.getSuffix());
            layout.show(cards, NUMBER);
        }
    }

    /**
     * Builds a fresh rule from every editor whatever the type, so a SELECT rule also carries
     * spinner values. apply reads only the parts that its type needs.
     */
    private void saveRule(int row) {
        if (row < 0) {
            return;
        }
        // getValue returns only committed values, so text typed into a spinner but not yet
        // committed would otherwise be lost.
        try {
            spStart.commitEdit();
            spStep.commitEdit();
            spRepeat.commitEdit();
        } catch (java.text.ParseException e) {
            // the spinners keep their last valid values
        }
        ModifyProperty p = new ModifyProperty();
        p.setModifyType(String.valueOf(columnTable.getModel().getValueAt(row, 3)));
        p.setStart((Number) spStart.getValue());
        p.setStep((Number) spStep.getValue());
        p.setRepeat((Integer) spRepeat.getValue());
        p.setPrefix(txtPrefix.getText());
        p.setSuffix(txtSuffix.getText());
        // This is -1 when the combo is empty or nothing is picked, and apply then skips the
        // column.
        p.setEnumStart(cbbItems.getSelectedIndex());
        mapModify.put(row, p);
    }

    /** Writes the rule of every ticked column into the target rows. */
    private void apply() {
        // Puts a check-box edit that is still in progress into the model before the ticks are
        // read.
        if (columnTable.isEditing()) {
            columnTable.getCellEditor().stopCellEditing();
        }
        // The rule on screen is stored only when the selection leaves its row, so it is saved here
        // first.
        saveRule(columnTable.getSelectedRow());
        // These are view indexes, and each is converted to a model row below. If the box is ticked
        // but no rows are selected, nothing is written.
        int[] rows = cbSelectedRows.isSelected() ? table.getSelectedRows() : null;
        if (rows == null) {
            rows = new int[table.getRowCount()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = i;
            }
        }
        TableModel model = table.getModel();
        for (int r = 0; r < columnTable.getModel().getRowCount(); r++) {
            ModifyProperty p = mapModify.get(r);
            // A column is written only when it is ticked and has a rule, which means it was
            // selected in the list at least once.
            if (!Boolean.TRUE.equals(columnTable.getModel().getValueAt(r, 0)) || p == null) {
                continue;
            }
            int col = modelColumns.get(r);
            for (int i = 0; i < rows.length; i++) {
                int modelRow = table.convertRowIndexToModel(rows[i]);
                // A row whose cell is not editable is skipped, but it still uses up its position i
                // in the count.
                if (!model.isCellEditable(modelRow, col)) {
                    continue;
                }
                Object value;
                if (SELECT.equals(p.getModifyType())) {
                    List<Serializable> items = selectItemMap.get(model.getColumnName(col));
                    // An index outside the list, such as -1 from an empty combo, leaves the cell
                    // unchanged.
                    if (p.getEnumStart() < 0 || p.getEnumStart() >= items.size()) {
                        continue;
                    }
                    value = items.get(p.getEnumStart());
                } else {
                    // Example: start 10, step 5 and repeat 2 give positions i = 0, 1, 2, 3, 4 the
                    // values 10, 10, 15, 15, 20, because i is divided by repeat as integers.
                    long n = p.getStart().longValue() + (i / p.getRepeat()) * p.getStep().longValue();
                    // A NUMBER value takes the class of the cell's old value, or the column's
                    // declared class when the cell is null. A STRING value joins prefix, number
                    // and suffix, so "A-", 3 and "" give "A-3".
                    Object old = model.getValueAt(modelRow, col);
                    value = NUMBER.equals(p.getModifyType())
                            ? toNumber(n, old == null ? model.getColumnClass(col) : old.getClass())
                            : p.getPrefix() + n + p.getSuffix();
                }
                model.setValueAt(value, modelRow, col);
            }
        }
        table.repaint();
    }

    /**
     * Narrows the long to the wrapper type asked for. Any other class, such as Long, Object or
     * BigDecimal, gets a Long. Narrowing keeps only the low bits, so 300 as a Byte becomes 44.
     */
    private static Object toNumber(long n, Class<?> c) {
        if (c == Integer.class) {
            return (int) n;
        } else if (c == Short.class) {
            return (short) n;
        } else if (c == Byte.class) {
            return (byte) n;
        } else if (c == Double.class) {
            return (double) n;
        } else if (c == Float.class) {
            return (float) n;
        }
        return n;
    }
}
