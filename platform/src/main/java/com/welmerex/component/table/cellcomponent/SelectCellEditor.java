package com.welmerex.component.table.cellcomponent;

import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import java.awt.Component;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Edits a cell by choosing from its cell model's items. The cell holds the item's value (for a
 * {@link SelectItem}) or the item itself; the combo box shows the items.
 */
public class SelectCellEditor extends DefaultCellEditor implements IDataProvider {

    private final JComboBox comboBox;
    private SelectCellModel cellModel;
    /** The value of the cell being edited. */
    private Object value;

    @SuppressWarnings("rawtypes")
    public SelectCellEditor(JComboBox comboBox) {
        super(comboBox);
        this.comboBox = comboBox;
    }

    @SuppressWarnings("unchecked")
    public void setCellModel(AbstractCellModel model) {
        if (model instanceof SelectCellModel) {
            cellModel = (SelectCellModel) model;
            comboBox.removeAllItems();
            for (Object item : cellModel.getItems()) {
                comboBox.addItem(item);
            }
        }
    }

    public AbstractCellModel getCellModel() {
        return cellModel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        this.value = value;
        comboBox.setSelectedIndex(-1);
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            Object item = comboBox.getItemAt(i);
            Object itemValue = item instanceof SelectItem ? ((SelectItem) item).getValue() : item;
            if (same(itemValue, value) || same(item, value)) {
                comboBox.setSelectedIndex(i);
                break;
            }
        }
        return c;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /** The chosen item's value; with no item chosen (none of them holds the cell's value) the cell keeps its value. */
    @Override
    public Object getCellEditorValue() {
        Object item = comboBox.getSelectedItem();
        return item == null ? value : item instanceof SelectItem ? ((SelectItem) item).getValue() : item;
    }
}
