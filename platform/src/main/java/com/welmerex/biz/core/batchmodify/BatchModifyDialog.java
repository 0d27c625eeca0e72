/*
 * Batch-edits the rows selected in a config screen's table when the dialog opens, one rule per
 * shown column. The column list on the left maps each view column to its model field; choosing an
 * entry first stores the widget values of the entry being left into mapModify, keyed by model
 * column, then loads the new entry's rule into a card of the rule panel. Apply and OK store the
 * current entry's rule, turn the screen's selected view rows into model rows, and write each
 * ticked, editable column's generated value into the page data before refreshing the screen.
 */
package com.welmerex.biz.core.batchmodify;

import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.component.batchmodify.AbstractModifyDialog;
import com.welmerex.component.batchmodify.ColumnTableModel;
import com.welmerex.component.batchmodify.ModifyProperty;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.table.event.ISelectionChangeListener;
import com.welmerex.component.table.event.TableSelectionEvent;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Batch modify of the selected rows of a config screen's selected table. Each shown column can be
 * ticked and given a rule: a number column counts from a start by a step every {@code repeat}
 * rows, a text column gets prefix + number + suffix, a column with a list of choices gets the
 * chosen item. {@link #modifySelectedData(int[])} writes the rules into the rows.
 */
public class BatchModifyDialog extends AbstractModifyDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Rule type names: shown in column 3 of the column list, stored as a ModifyProperty's modify
     * type, and NUMBER and SELECT double as card names in the rule panel.
     */
    protected static final String NUMBER = "number";

    protected static final String STRING = "string";

    protected static final String SELECT = "select";

    protected AbstractConfigComponent configComponent;

    /** The fields of the selected table's shown columns, in view order. */
    protected List<FieldElement> fieldElementList = new ArrayList<FieldElement>();

    /** The list of the shown columns: ticked, number, name, rule type. */
    protected NormalTable columnTable;

    /**
     * Fixed at construction, so later table selection changes in the screen do not move the dialog
     * to another table.
     */
    private final int tableIndex;

    private JPanel cards;

    private final JSpinner spStart = new JSpinner(new SpinnerNumberModel(Long.valueOf(0), null, null, Long.valueOf(1)));

    private final JSpinner spStep = new JSpinner(new SpinnerNumberModel(Long.valueOf(1), null, null, Long.valueOf(1)));

    /**
     * Repeat is kept at 1 or more, so a number advances at most once per target row.
     */
    private final JSpinner spRepeat = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));

    private final JTextField txtPrefix = new JTextField(10);

    private final JTextField txtSuffix = new JTextField(10);

    private final JComboBox<Object> cbbItems = new JComboBox<Object>();

    public BatchModifyDialog(Window parent, AbstractConfigComponent comp) {
        super(parent);
        this.configComponent = comp;
        this.tableIndex = comp.getSelectTableIndex();
        JTable table = comp.getSelectTable();
        List<FieldElement> fields = comp.getPageElement().getTableElement(tableIndex).getFieldElements();
        // Index i of fieldElementList is view column i of the selected table, which may differ
        // from the model column after columns are moved or hidden.
        for (int view = 0; view < table.getColumnCount(); view++) {
            fieldElementList.add(fields.get(comp.getRealColumnIndex(tableIndex, view)));
        }
        initComponents();
    }

    private String typeOf(FieldElement field) {
        AbstractCellModel model = field.getCellModel();
        if (model instanceof SelectCellModel) {
            return SELECT;
        }
        // A missing style counts as a number column, since the empty string matches none of the
        // text markers.
        String style = field.getStyle() == null ? "" : field.getStyle().name();
        return style.contains("STRING") || style.contains("HEX") || style.contains("PASSWORD") ? STRING : NUMBER;
    }

    @Override
    public JPanel createColumnPanel() {
        Object[][] rows = new Object[fieldElementList.size()][];
        for (int i = 0; i < rows.length; i++) {
            FieldElement field = fieldElementList.get(i);
            // Row layout of the column list: tick (off at start), 1-based view number, field name,
            // rule type; later code reads the tick from column 0 and the type from column 3.
            rows[i] = new Object[] {Boolean.FALSE, i + 1, field.getName(), typeOf(field)};
        }
        columnTable = new NormalTable(new ColumnTableModel(rows));
        // This JTable client property makes a tick edit commit when focus leaves the list, so it
        // is not lost when a button is pressed.
        columnTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        columnTable.addSelectionChangeListener(new ISelectionChangeListener() {
            @Override
            public boolean beforeRowColChange(TableSelectionEvent e) {
                // The selected row here is still the entry being left, so its widget values are
                // saved before the panel is reloaded for the new one.
                saveRule(columnTable.getSelectedRow());
                return true;
            }

            @Override
            public void afterRowColChange(TableSelectionEvent e) {
                updateConfigPanel();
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
        // The blank card shown when no column is chosen; string columns reuse the NUMBER card with
        // prefix and suffix enabled.
        cards.add(new JPanel(), "");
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
        JButton ok = new JButton(text("ok"));
        ok.addActionListener(e -> {
            apply();
            // OK applies first and only then closes; Apply writes the rows but leaves the dialog
            // open.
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
        return buttons;
    }

    /** Shows the rule of the column chosen in the column list. */
    protected void updateConfigPanel() {
        int col = columnTable.getSelectedRow();
        CardLayout layout = (CardLayout) cards.getLayout();
        if (col < 0) {
            layout.show(cards, "");
            return;
        }
        String type = String.valueOf(columnTable.getModel().getValueAt(col, 3));
        // Saved rules are keyed by model column, so the view row of the list is mapped before the
        // lookup.
        ModifyProperty p = mapModify.get(realColumn(col));
        txtPrefix.setEnabled(STRING.equals(type));
        txtSuffix.setEnabled(STRING.equals(type));
        if (SELECT.equals(type)) {
            cbbItems.removeAllItems();
            for (Serializable item : items(col)) {
                cbbItems.addItem(item);
            }
            // With no saved rule the first choice is preselected; a saved index past the current
            // list leaves the box with no selection.
            int index = p == null ? 0 : p.getEnumStart();
            cbbItems.setSelectedIndex(index < cbbItems.getItemCount() ? index : -1);
            layout.show(cards, SELECT);
        } else {
            // Defaults for a column without a rule: start 0, step 1, repeat 1, empty prefix and
            // suffix.
            spStart.setValue(p == null || p.getStart() == null ? Long.valueOf(0) : Long.valueOf(p.getStart().longValue()));
            spStep.setValue(p == null || p.getStep() == null ? Long.valueOf(1) : Long.valueOf(p.getStep().longValue()));
            spRepeat.setValue(p == null || p.getRepeat() == null ? Integer.valueOf(1) : p.getRepeat());
            txtPrefix.setText(p == null ? "" : p.getPrefix());
            txtSuffix.setText(p == null ? "" : p.getSuffix());
            layout.show(cards, NUMBER);
        }
    }

    private List<Serializable> items(int col) {
        AbstractCellModel model = fieldElementList.get(col).getCellModel();
        List<Serializable> items = model instanceof SelectCellModel ? ((SelectCellModel) model).getItems() : null;
        return items == null ? new ArrayList<Serializable>() : items;
    }

    private int realColumn(int col) {
        return configComponent.getRealColumnIndex(tableIndex, col);
    }

    /**
     * Stores every widget's value whatever the column type; the type recorded decides which of
     * them are used when values are generated.
     */
    private void saveRule(int col) {
        if (col < 0) {
            return;
        }
        ModifyProperty p = new ModifyProperty();
        p.setModifyType(String.valueOf(columnTable.getModel().getValueAt(col, 3)));
        p.setStart((Number) spStart.getValue());
        p.setStep((Number) spStep.getValue());
        p.setRepeat((Integer) spRepeat.getValue());
        p.setPrefix(txtPrefix.getText());
        p.setSuffix(txtSuffix.getText());
        p.setEnumStart(cbbItems.getSelectedIndex());
        mapModify.put(realColumn(col), p);
    }

    private void apply() {
        // Ends an open tick edit so its value is in the model before isCheckedColumnIndex reads
        // it.
        if (columnTable.isEditing()) {
            columnTable.getCellEditor().stopCellEditing();
        }
        // The listener saves a rule only when the list selection moves, so the entry still
        // selected is saved here.
        saveRule(columnTable.getSelectedRow());
        JTable table = configComponent.getSelectTable();
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // Selected rows come in view order of a possibly sorted table; the page data is
            // indexed by model row.
            rows[i] = table.convertRowIndexToModel(rows[i]);
        }
        modifySelectedData(rows);
    }

    /** True when the shown column (view index) is ticked. */
    protected boolean isCheckedColumnIndex(int col) {
        return Boolean.TRUE.equals(columnTable.getModel().getValueAt(col, 0));
    }

    /** Whether the cell (model row and column) of the selected table may be changed. */
    protected boolean isCellEditable(int realRow, int realCol) {
        return configComponent.getSelectTable().getModel().isCellEditable(realRow, realCol);
    }

    /** The name of a column by its 1-based model number. */
    protected String getRealColumnName(int realColNo) {
        List<FieldElement> fields = configComponent.getPageElement().getTableElement(tableIndex).getFieldElements();
        // Numbers outside 1 to the field count give an empty name instead of failing.
        return realColNo >= 1 && realColNo <= fields.size() ? fields.get(realColNo - 1).getName() : "";
    }

    /** The choice a select rule picks, or the generated value for other rules. */
    protected Object getSelectField(ModifyProperty p, int row, int realCol) {
        if (SELECT.equals(p.getModifyType())) {
            // Finds the view column showing this model column to get its choice list; the item
            // itself is returned, not its value.
            for (int col = 0; col < fieldElementList.size(); col++) {
                if (realColumn(col) == realCol) {
                    List<Serializable> items = items(col);
                    return p.getEnumStart() >= 0 && p.getEnumStart() < items.size() ? items.get(p.getEnumStart()) : null;
                }
            }
            return null;
        }
        // Column -1 is passed because only select rules need a column's choice list.
        return getFieldValueByType(p, row, -1);
    }

    /**
     * The value a rule gives the row-th target row (counting from 0): numbers step every repeat
     * rows, text wraps the number, a select rule gives its choice's value.
     */
    protected Object getFieldValueByType(ModifyProperty p, int row, int col) {
        if (SELECT.equals(p.getModifyType())) {
            List<Serializable> items = col >= 0 ? items(col) : new ArrayList<Serializable>();
            if (p.getEnumStart() < 0 || p.getEnumStart() >= items.size()) {
                return null;
            }
            Object item = items.get(p.getEnumStart());
            return item instanceof SelectItem ? ((SelectItem) item).getValue() : item;
        }
        // Integer division holds a value for repeat rows: start 10, step 2, repeat 3 gives 10 for
        // rows 0 to 2, 12 for rows 3 to 5 and 14 for row 6; Math.max keeps a repeat of 0 from
        // dividing by zero.
        long n = p.getStart().longValue() + (row / Math.max(1, p.getRepeat())) * p.getStep().longValue();
        // A text rule wraps the same number, so prefix "p" and suffix "s" turn 10 into "p10s".
        return STRING.equals(p.getModifyType()) ? p.getPrefix() + n + p.getSuffix() : (Object) Long.valueOf(n);
    }

    /** Writes the ticked columns' rules into the given rows (model indexes) and refreshes the screen. */
    protected void modifySelectedData(int[] rows) {
        TableDataBean tableData = configComponent.getPageData().getTableData(tableIndex);
        for (int i = 0; i < rows.length; i++) {
            for (int col = 0; col < fieldElementList.size(); col++) {
                int realCol = realColumn(col);
                ModifyProperty p = mapModify.get(realCol);
                // A column is changed only when a rule was saved for it, it is ticked, and the
                // table model allows editing that cell.
                if (p != null && isCheckedColumnIndex(col) && isCellEditable(rows[i], realCol)) {
                    // The table root's children are the rows by model index and each row's
                    // children are its cells by model column.
                    NodeDataBean cell = tableData.getNodeData().getChildAt(rows[i]).getChildAt(realCol);
                    // i, the position among the selected rows, drives the numbering, not the model
                    // row index.
                    cell.setValue(getFieldValueByType(p, i, col));
                }
            }
        }
        // The screen is refreshed once after all rows are written.
        configComponent.updateTopComponent();
    }
}
