/*
 * Renders String cells as centered blue HTML links on one shared JEditorPane. Through a
 * mouse-motion listener on the table, it starts editing the cell under the pointer so that a cell
 * editor can receive clicks on the link. Each new renderer replaces the listener the previous one
 * put on the same table, which it tracks through a client property.
 */
package com.welmerex.biz.anm.iptv.component;

import com.welmerex.component.topcomponent.MyDefaultTableCellRender;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JEditorPane;
import javax.swing.JTable;

/**
 * 链接样式的单元格渲染
 */
public class LabelCellRender extends MyDefaultTableCellRender {

    protected JEditorPane editorPane;

    protected String start = "<html><body><font color=blue><center><a href=>";

    protected String end = "</a></center></font></body></html>";

    private JTable vmosTable;

    /**
     * 构造
     *
     * @param vmosTable
     */
    public LabelCellRender(JTable vmosTable) {
        super();
        this.vmosTable = vmosTable;
        editorPane = new JEditorPane();
        editorPane.setBorder(null);
        editorPane.setEditable(false);
        editorPane.getCaret().setSelectionVisible(false);
        editorPane.setFocusable(false);
        editorPane.setOpaque(false);
        editorPane.setContentType("text/html");
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Outside any cell these come back as -1, and editCellAt then returns false
                // without starting. It also starts only on cells the table reports as editable.
                int row = vmosTable.rowAtPoint(e.getPoint());
                int column = vmosTable.columnAtPoint(e.getPoint());
                // On a disabled table any open edit is ended and no new one begins.
                if (!vmosTable.isEnabled()) {
                    if (vmosTable.getCellEditor() != null) {
                        vmosTable.getCellEditor().cancelCellEditing();
                    }
                    return;
                }
                vmosTable.editCellAt(row, column);
            }
        };
        editorPane.addMouseListener(mouseAdapter);
        // A renderer is made for each fill of the table; only the latest one listens to it.
        vmosTable.removeMouseMotionListener((MouseMotionListener) vmosTable.getClientProperty(LabelCellRender.class));
        // The class object is the key. For the first renderer on a table the lookup above gives
        // null, and AWT ignores a null listener on removal.
        vmosTable.putClientProperty(LabelCellRender.class, mouseAdapter);
        vmosTable.addMouseMotionListener(mouseAdapter);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int selectRow, int column) {
        // Non-null String values set the text of this shared pane; anything else clears it.
        if ((object != null) && object instanceof String) {
            editorPane.setText(start + object.toString() + end);
        } else {
            editorPane.setText("");
        }
        // Selected cells take the table's selection colors; for other cells the pane's colors are
        // left as they are.
        if (isSelected) {
            editorPane.setForeground(table.getSelectionForeground());
            editorPane.setBackground(table.getSelectionBackground());
        }
        return editorPane;
    }
}
