package com.welmerex.task.base.render;

import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;
import java.awt.Component;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a task's name as a link; its editor takes the user to the task's node in the tree of the
 * task window.
 */
public class TaskNameRender implements TableCellRenderer {

    protected final JEditorPane editorPane = new JEditorPane();
    protected final String start = "<html><body><font size=3><a href=>";
    protected final String end = "</a></font></body></html>";
    private final DefaultTreeTcTopComponent taskTreeTopComponent;

    public TaskNameRender(DefaultTreeTcTopComponent taskTreeTopComponent) {
        this.taskTreeTopComponent = taskTreeTopComponent;
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        editorPane.setOpaque(false);
        editorPane.setBorder(null);
    }

    /** The task window whose tree the link leads to. */
    public DefaultTreeTcTopComponent getTaskTreeTopComponent() {
        return taskTreeTopComponent;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        editorPane.setText(start + (value == null ? "" : escapeHtml(String.valueOf(value))) + end);
        return editorPane;
    }

    /** The value of the view row in the model column. */
    protected Object getRealValue(JTable table, int viewRow, int modelColumn) {
        return table.getModel().getValueAt(table.convertRowIndexToModel(viewRow), modelColumn);
    }

    /** The text with the characters that HTML reads as markup written as entities. */
    protected static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
