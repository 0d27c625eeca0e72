package com.welmerex.task.base.render;

import com.welmerex.component.topcomponent.IDefaultTableModel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a task's progress as a bar, green while the task goes well and red when it failed.
 * Subclasses set the bar from the row's bean.
 */
public class ProgressRender implements TableCellRenderer {

    /** A progress bar in the colour of success or failure. */
    public static class ColorProgressBar extends JProgressBar {

        public ColorProgressBar() {
            super(0, 100);
            setStringPainted(true);
            setSuccess(true);
        }

        public void setSuccess(boolean success) {
            setForeground(success ? new Color(0x3C, 0xB3, 0x71) : new Color(0xD9, 0x3A, 0x3A));
        }

        public void setProgress(int progress) {
            setValue(progress);
            setString(progress + "%");
        }
    }

    protected final JPanel panel = new JPanel(new BorderLayout());
    protected final ColorProgressBar colorProgressBar = new ColorProgressBar();

    public ProgressRender() {
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(4, 3, 4, 3));
        panel.add(colorProgressBar, BorderLayout.CENTER);
    }

    /** Shows the cell's value as the progress in percent. */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        colorProgressBar.setSuccess(true);
        colorProgressBar.setProgress(value instanceof Number ? ((Number) value).intValue() : 0);
        return panel;
    }

    /** The bean of the view row, or null when the model holds no beans. */
    protected Object getRealObject(JTable table, int viewRow) {
        return table.getModel() instanceof IDefaultTableModel
                ? ((IDefaultTableModel<?, ?>) table.getModel()).getObjectByRow(table.convertRowIndexToModel(viewRow))
                : null;
    }

    /** The value of the view row in the model column. */
    protected Object getRealValue(JTable table, int viewRow, int modelColumn) {
        return table.getModel().getValueAt(table.convertRowIndexToModel(viewRow), modelColumn);
    }
}
