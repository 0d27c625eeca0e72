/*
 * Table cell editor that shows a cell value as a blue HTML link and, when the link is clicked,
 * passes that value as text to the panel's showVmosDetail. It works with the panel's VMOS table
 * and cancels that table's edit when the pointer leaves the pane or the link fires.
 */
package com.welmerex.biz.anm.iptv.component;

import com.welmerex.biz.anm.iptv.vmos.VmosResulPanel;
import com.welmerex.component.topcomponent.MyDefaultTableCellEditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;

public class LabelCellEditor extends MyDefaultTableCellEditor {

    private Object object;

    private JEditorPane editorPane;

    private String start = "<html><body><font color=blue><center><a href=>";

    private String end = "</a></center></font></body></html>";

    private MouseAdapter mouseAdapter;

    private VmosResulPanel vrtc;

    public LabelCellEditor(JComponent vrt) {
        super();
        // The argument must be a VmosResulPanel; any other component throws ClassCastException
        // here.
        vrtc = (VmosResulPanel) vrt;
        editorPane = new JEditorPane();
        editorPane.setBorder(null);
        editorPane.setEditable(false);
        editorPane.getCaret().setSelectionVisible(false);
        editorPane.setFocusable(false);
        editorPane.setOpaque(false);
        editorPane.setContentType("text/html");
        if (mouseAdapter == null) {
            mouseAdapter = new MouseAdapter() {
                @Override
                public void mouseExited(MouseEvent e) {
                    super.mouseExited(e);
                    // Leaving the pane ends the edit, so the link stays live only while the
                    // pointer is over the cell.
                    if (vrtc.getVmosTable().getCellEditor() != null) {
                        vrtc.getVmosTable().getCellEditor().cancelCellEditing();
                    }
                }
            };
            editorPane.addMouseListener(mouseAdapter);
            editorPane.addMouseMotionListener(mouseAdapter);
        }
        editorPane.addHyperlinkListener(evt -> {
            if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                // Cancelling does not clear object, so getCellEditorValue still returns the
                // clicked value on the next line; a null value would throw NullPointerException
                // there.
                vrtc.getVmosTable().getCellEditor().cancelCellEditing();
                vrtc.showVmosDetail(getCellEditorValue().toString());
            }
        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The value is placed between the link tags as it is, and it also becomes the editor
        // value.
        editorPane.setText(start + value + end);
        object = value;
        if (isSelected) {
            editorPane.setBackground(table.getSelectionBackground());
        } else {
            editorPane.setBackground(table.getBackground());
        }
        return editorPane;
    }

    @Override
    public Object getCellEditorValue() {
        return object;
    }
}
