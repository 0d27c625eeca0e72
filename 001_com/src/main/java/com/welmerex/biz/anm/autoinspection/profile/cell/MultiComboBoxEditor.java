/*
 * Lets a ParamTableModel table show and edit a multi-select value in column 1 for rows whose
 * parameter has display type Mul_Combobox, and shows a plain label elsewhere. Row r maps to
 * parameter r - 1 of the model. Editing ends as soon as the popup commits, and the table then
 * reads the comma-joined values of the selected items.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.biz.anm.autoinspection.profile.tabpanels.ParamTableModel;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;
import com.welmerex.interfaces.anm.inspection.ItemPair;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Separate MultiComboBox instances serve as renderer and editor for "Mul_Combobox" rows. Each is
 * re-initialised on every call.
 */
public class MultiComboBoxEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    private static final long serialVersionUID = 7209110607116177039L;
    private MultiComboBox combox;
    private Color defaultBackground;
    /**
     * A second editor, made on the first render, whose combo does the painting. Repainting other
     * cells therefore does not re-initialise the combo being edited.
     */
    private MultiComboBoxEditor rendererDelegate;

    public MultiComboBoxEditor() {
        super();
        combox = new MultiComboBox();
        defaultBackground = combox.getBackground();
        // The combo fires only on a popup commit, so a cancel leaves the edit open.
        combox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                fireEditingStopped();

            }
        });
    }

    public Object getCellEditorValue() {
        return combox.getSelectedStrValues();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        isSelected = true;
        return createComponent(table, value, row, column);
    }

    private MultiComboBox createMultiCombox(CheckItemParam itemParam, Object value) {
        List<ItemPair> itemPairs = itemParam.getComboValues();
        // The cell value arrives as one comma-separated string, and the combo splits it into
        // selected values.
        combox.initData(itemPairs, value != null ? value.toString() : null);
        // Read-only parameters disable the arrow and are painted gray. Others get back the
        // background captured at construction, which undoes the gray left by an earlier read-only
        // row, since the same combo is reused.
        combox.setEditable(!itemParam.isbReadOnly());
        if (itemParam.isbReadOnly()) {
            combox.setBackground(Color.LIGHT_GRAY);
        } else {
            combox.setBackground(defaultBackground);
        }
        // The tooltip is cleared when the value is empty.
        if (value != null && !value.toString().isEmpty()) {
            // The tip is built from the display names now shown, not from the raw value.
            combox.setToolTipText(InspectionUtil.getTipsString(combox.getText()));
        } else {
            combox.setToolTipText(null);
        }
        return combox;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (rendererDelegate == null) {
            rendererDelegate = new MultiComboBoxEditor();
        }
        return rendererDelegate.createComponent(table, value, row, column);
    }

    private Component createComponent(JTable table, Object value, int row, int column) {
        JLabel defaultVal = new JLabel();
        if (column == 1) {
            ParamTableModel tableModel = null;
            if (table.getModel() instanceof ParamTableModel) {
                tableModel = (ParamTableModel) table.getModel();
                // Row 0 has no parameter behind it; row 3 reads parameter index 2.
                if (row > 0) {
                    List<CheckItemParam> checkItemParams = tableModel.getCheckParams();
                    CheckItemParam itemParam = checkItemParams.get(row - 1);
                    if (itemParam.getStrDisplayType().equals("Mul_Combobox")) {
                        return createMultiCombox(itemParam, value);
                    }
                }
            }
        }
        defaultVal.setText(value.toString());
        defaultVal.setToolTipText(value.toString());
        return defaultVal;
    }
}
