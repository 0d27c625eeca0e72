/*
 * Edits and renders column 1 of a ParamTableModel table as a single-choice combo for rows whose
 * parameter has display type Sig_Combobox, and as a label elsewhere. One ParamComboBox serves both
 * roles and is refilled from the parameter's items and the cell value on every call. Picking an
 * item ends the edit, and the table then stores that item's value rather than its display name.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.biz.anm.autoinspection.profile.tabpanels.ParamTableModel;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SigComboBoxEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    private ParamComboBox sigComboBox;

    public SigComboBoxEditor() {
        super();
        sigComboBox = new ParamComboBox();
        this.sigComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events count, so the DESELECTED event for the old item does not
                // end the edit a second time.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fireEditingStopped();
                }
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        isSelected = true;
        return createComponent(table, value, row, column);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return createComponent(table, value, row, column);
    }

    public Object getCellEditorValue() {
        return this.sigComboBox.getSelectedPairItem().getStrValue();
    }

    private Component createComponent(JTable table, Object value, int row, int column) {
        JLabel defaultVal = new JLabel();
        if (column == 1) {
            ParamTableModel tableModel = null;
            if (table.getModel() instanceof ParamTableModel) {
                tableModel = (ParamTableModel) table.getModel();
                // Row 0 has no parameter behind it; row r reads parameter r - 1.
                if (row > 0) {
                    List<CheckItemParam> checkItemParams = tableModel.getCheckParams();
                    CheckItemParam itemParam = checkItemParams.get(row - 1);
                    if (itemParam.getStrDisplayType().equals("Sig_Combobox")) {
                        this.sigComboBox.initData(itemParam.getComboValues(), value);
                        // Writable parameters get an editable combo, and read-only ones a fixed
                        // combo painted light gray. Because the combo is shared, the look-and-feel
                        // combo background is set back in the other case.
                        this.sigComboBox.setEditable(!itemParam.isbReadOnly());
                        if (itemParam.isbReadOnly()) {
                            sigComboBox.setBackground(Color.LIGHT_GRAY);
                        } else {
                            sigComboBox.setBackground(UIManager.getColor("ComboBox.background"));
                        }
                        return this.sigComboBox;
                    }
                }
            }
        }
        defaultVal.setText(value.toString());
        return defaultVal;

    }
}
