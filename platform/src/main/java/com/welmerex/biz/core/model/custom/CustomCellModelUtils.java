/*
 * Builds cell models whose cells show and edit a converted form of the stored value, plus a float
 * cell model that carries the same conversion. The renderer and editor built in convertModel turn
 * the view row into a model row, ask the index converter for the field index, and hand the value,
 * model row and field index to the cell data converter. The text editor remembers the row and
 * field it opened on, so the value it returns after editing is reverted for that same cell. Number
 * models also refuse to stop editing on text that is not a whole number within long range.
 */
package com.welmerex.biz.core.model.custom;

import com.welmerex.biz.core.model.custom.convert.ICellDataConverter;
import com.welmerex.biz.core.model.custom.convert.ITableIndexConverter;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.FloatCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell models whose cells show and edit a converted form of the stored value: the converter is
 * asked with the model row and the field index the index converter gives for the cell.
 */
public final class CustomCellModelUtils {

    private CustomCellModelUtils() {
    }

    /** Every cell belongs to the given field. */
    public static ITableIndexConverter createFixedColumnConverter(int column) {
        // The view row and column are ignored: with column 3, every cell maps to field 3.
        return (row, viewColumn) -> column;
    }

    /** The field's cells show and edit the converted value; edited text is stored as a Long. */
    public static AbstractCellModel createNumberConvertCellModel(FieldElement field, ICellDataConverter converter,
            ITableIndexConverter indexConverter) {
        return convertModel(field, converter, indexConverter, true);
    }

    /** The field's cells show and edit the converted value; edited text is stored as text. */
    public static AbstractCellModel createTextConvertCellModel(FieldElement field, ICellDataConverter converter,
            ITableIndexConverter indexConverter) {
        return convertModel(field, converter, indexConverter, false);
    }

    /**
     * Sets the given field's style to CUSTOM as a side effect, so the caller's field element is
     * changed by this call.
     */
    private static AbstractCellModel convertModel(FieldElement field, ICellDataConverter converter,
            ITableIndexConverter indexConverter, boolean number) {
        CustomCellModel model = new CustomCellModel();
        model.setCellRenderer(new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                // The converter gets the model row, so sorting does not change whose data is
                // converted; the index converter still gets the shown row and column.
                Object shown = converter.convertOnDisplay(value, table.convertRowIndexToModel(row),
                        indexConverter.convertColumnIndex(row, column));
                return super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
            }
        });
        model.setCellEditor(new DefaultCellEditor(new JTextField()) {
            private static final long serialVersionUID = 1L;

            // Set when editing starts and read when the edited value is reverted, so
            // getCellEditorValue relies on getTableCellEditorComponent having run for the same
            // cell first.
            private int modelRow;

            private int fieldIndex;

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                    int column) {
                modelRow = table.convertRowIndexToModel(row);
                fieldIndex = indexConverter.convertColumnIndex(row, column);
                return super.getTableCellEditorComponent(table, converter.convertBeforeEdit(value, modelRow, fieldIndex),
                        isSelected, row, column);
            }

            @Override
            public Object getCellEditorValue() {
                String text = String.valueOf(super.getCellEditorValue()).trim();
                Object edited = text;
                if (number) {
                    // When read after stopCellEditing has accepted the text, the text is either
                    // empty, stored as null before reverting, or a whole number that fits in a
                    // long.
                    edited = text.isEmpty() ? null : Long.valueOf(text);
                }
                return converter.revertAfterEdit(edited, modelRow, fieldIndex);
            }

            @Override
            public boolean stopCellEditing() {
                String text = String.valueOf(super.getCellEditorValue()).trim();
                // Returning false keeps the editor open: "12a" fails the pattern, while empty text
                // is let through.
                if (number && !text.isEmpty() && !text.matches("-?\\d+")) {
                    return false;
                }
                // The pattern lets any number of digits through, so parseLong catches values
                // beyond long range, such as a 20-digit number.
                if (number && !text.isEmpty()) {
                    try {
                        Long.parseLong(text);
                    } catch (NumberFormatException e) {
                        return false;
                    }
                }
                return super.stopCellEditing();
            }
        });
        field.setStyle(FieldStyle.CUSTOM);
        return model;
    }

    /**
     * A float cell model: displayRange is what the user sees, ranges are the checked (stored)
     * limits; the converters turn stored values into shown ones and back.
     */
    public static FloatCellModel createNumberConvertFloatCellModel(FieldStyle style, String displayRange,
            List<NumberCellModel.NumberRange> ranges, int precision, ICellDataConverter converter,
            ITableIndexConverter indexConverter) {
        // Only the first range is passed on; a null or empty list gives no range at all.
        NumberCellModel.NumberRange range = ranges == null || ranges.isEmpty() ? null : ranges.get(0);
        return new ConvertFloatCellModel(displayRange, range, precision, converter, indexConverter);
    }

    /** A float cell model that also converts its cells' values (see ICellDataConverter). */
    public static final class ConvertFloatCellModel extends FloatCellModel implements ICellDataConverter {

        private static final long serialVersionUID = 1L;

        private final transient ICellDataConverter converter;

        private final transient ITableIndexConverter indexConverter;

        ConvertFloatCellModel(String displayRange, NumberCellModel.NumberRange range, int precision,
                ICellDataConverter converter, ITableIndexConverter indexConverter) {
            super(displayRange, true, range, precision);
            this.converter = converter;
            this.indexConverter = indexConverter;
        }

        /**
         * Rows pass through unchanged; only the column is mapped to a field index before the
         * wrapped converter is asked.
         */
        @Override
        public Object convertOnDisplay(Object value, int row, int column) {
            return converter.convertOnDisplay(value, row, indexConverter.convertColumnIndex(row, column));
        }

        @Override
        public Object convertBeforeEdit(Object value, int row, int column) {
            return converter.convertBeforeEdit(value, row, indexConverter.convertColumnIndex(row, column));
        }

        @Override
        public Object revertAfterEdit(Object value, int row, int column) {
            return converter.revertAfterEdit(value, row, indexConverter.convertColumnIndex(row, column));
        }
    }
}
