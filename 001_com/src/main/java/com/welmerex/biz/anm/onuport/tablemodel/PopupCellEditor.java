/*
 * Base Swing cell editor that shows a cell as a read-only text field plus a "..." button; the
 * button opens a dialog made by the subclass. getTableCellEditorComponent records the real model,
 * the model row and the column, and keeps the cell's raw value as a client property of the text
 * field. On a click, that raw value goes into the dialog. If the dialog is confirmed, its bean is
 * written through tableModel.setValueAt, and the field shows what the model returns for the cell.
 * getCellEditorValue returns the kept raw value. The static helpers convert numbers to and from
 * "-" strings used in " / " joined cell values.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModelEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * <p>表格的Popup编辑框</p>
 * 该编辑框只有一个按钮，点击后弹出一个对话框。默认规则，当前列的值会对JTable单元格自动更新（通过模型更新）。
 */
public abstract class PopupCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * Joins the main parts of a multi-part cell string, as PolicingStateCellEditor does;
     * SUB_ITEM_SPLITER separates items within one part.
     */
    public final static String MAIN_ITEM_SPLITER = " / "; // 主条目的分隔符
    public final static String SUB_ITEM_SPLITER = ",";

    private static final long serialVersionUID = 159575124030948307L;

    /**
     * The client-property key under which the field keeps the raw cell value, apart from the
     * displayed text.
     */
    private final static String KEY_REAL = "realValue";

    private JTextField valueField;
    private JButton showButton;
    private JPanel valuePanel;
    private String colName;

    /**
     * Set on each getTableCellEditorComponent call; the button handler reads them, so it works
     * only after the editor component has been requested.
     */
    protected DefaultTableModel tableModel = null;
    protected int row;
    protected int column;

    public PopupCellEditor() {
        valueField = new JTextField();
        valueField.setEditable(false);
        valueField.setBorder(BorderFactory.createEmptyBorder());

        showButton = new JButton("...");

        showButton.setPreferredSize(new Dimension(20, 22));
        showButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A new dialog is created on every click, so no state carries over between popups.
                PopupDialog dialog = createDialog();

                dialog.setTitle(colName);
                dialog.setBean(valueField.getClientProperty(KEY_REAL));

                if (dialog.showDialog()) {
                    Object bean = dialog.getBean();

                    // The model takes the value (a bean model puts it into the row's bean).
                    tableModel.setValueAt(bean, row, column);

                    valueField.putClientProperty(KEY_REAL, bean);
                    // The text is refreshed from the model's getValueAt, so it shows the model's
                    // display form rather than the raw bean.
                    valueField.setText(tableModel.getValueAt(row, column).toString());
                }
            }
        });

        valuePanel = new JPanel();
        valuePanel.setLayout(new BorderLayout());

        valuePanel.add(valueField, BorderLayout.CENTER);
        valuePanel.add(showButton, BorderLayout.EAST);
    }

    /**
     * 创建对话框
     * @return 弹出的对话框
     */
    protected abstract PopupDialog createDialog();

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int tRow, int tColumn) {
        // Removes any JIDE wrapper models to reach the real model. The cast throws
        // ClassCastException if that model is not a DefaultTableModel.
        tableModel = (DefaultTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());

        // Only the row is mapped from view to model; the view column index is used unchanged as
        // the model column.
        row = TableModelWrapperUtils.getActualRowAt(table.getModel(), tRow);
        column = tColumn;
        colName = tableModel.getColumnName(column);
        if (value != null) {
            valueField.setText(value.toString());

            @SuppressWarnings("unchecked")
            Vector<Object> verCols = (Vector<Object>) tableModel.getDataVector().get(row);
            // Keeps the raw value from the data vector (a bean model's: the row bean's column), not
            // value, which may already be a display object.
            Object real = verCols.get(column);
            if (tableModel instanceof AbstractTableTCModelEx) {
                AbstractTableTCModelEx beans = (AbstractTableTCModelEx) tableModel;
                real = beans.getValueAtColumn(beans.getObjectByRow(row), column);
            }
            valueField.putClientProperty(KEY_REAL, real);
        }
        else {
            valueField.setText("");
            valueField.putClientProperty(KEY_REAL, null);
        }

        return valuePanel;
    }

    @Override
    public Object getCellEditorValue() {
        return valueField.getClientProperty(KEY_REAL);
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // A single click is enough to start editing; events that are not mouse events always allow
        // editing.
        if (anEvent instanceof MouseEvent) {
            return ((MouseEvent) anEvent).getClickCount() >= 1;
        }

        return true;
    }

    /**
     * 将长整值转换为友好的字符串，负数显示为"-"
     * @param value 长整值
     * @return 转换后的字符串
     */
    public static String toFriendlyStr(long value) {
        // Any negative value, such as the -1 used for an empty field, shows as "-"; 0 shows as
        // "0".
        if (value < 0) {
            return "-";
        }

        return value + "";
    }

    /**
     * 将输入字符串转换为与默认值同类型的对象，"-"返回默认值
     *
     * @param <T> 目标类型
     * @param inputStr 输入的字符串
     * @param defaultValue 默认值
     * @return 转换后的对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T toObject(String inputStr, T defaultValue) {
        // "-" gives back the default. Otherwise the string is parsed into the default's type, so
        // toObject("1500", -1L) returns 1500L. A non-numeric string throws NumberFormatException.
        if (inputStr.equals("-")) {
            return defaultValue;
        }

        if (defaultValue instanceof Short) {
            return (T) Short.valueOf(inputStr);
        }
        else if (defaultValue instanceof Byte) {
            return (T) Byte.valueOf(inputStr);
        }
        else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(inputStr);
        }
        // A default of any other type, including null, makes the result an Integer.
        return (T) Integer.valueOf(inputStr);
    }

}
