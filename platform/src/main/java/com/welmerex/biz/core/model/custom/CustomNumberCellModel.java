/*
 * A number cell model that builds its renderer and editor lazily on first request. The renderer
 * right-aligns the value, and the editor turns its text into a Long, or null when the text is
 * empty. A renderer or editor set beforehand, for instance by a subclass, is kept instead of the
 * default.
 */
package com.welmerex.biz.core.model.custom;

import com.welmerex.interfaces.table.CustomCellModel;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A number cell with its own renderer and editor: shown right-aligned, edited as text and stored
 * as a Long (an empty text stores nothing). Subclasses may show the number their own way.
 */
public class CustomNumberCellModel extends CustomCellModel {

    private static final long serialVersionUID = 1L;

    @Override
    public TableCellRenderer getCellRenderer() {
        // Created only when none is set, so later calls return the same renderer.
        if (super.getCellRenderer() == null) {
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(JTextField.RIGHT);
            setCellRenderer(renderer);
        }
        return super.getCellRenderer();
    }

    @Override
    public TableCellEditor getCellEditor() {
        // Built once; later calls reuse the stored editor instead of creating a new text field.
        if (super.getCellEditor() == null) {
            setCellEditor(new DefaultCellEditor(new JTextField()) {
                private static final long serialVersionUID = 1L;

                @Override
                public Object getCellEditorValue() {
                    String text = String.valueOf(super.getCellEditorValue()).trim();
                    return text.isEmpty() ? null : Long.valueOf(text);
                }

                @Override
                public boolean stopCellEditing() {
                    String text = String.valueOf(super.getCellEditorValue()).trim();
                    // Text with other characters, such as "1.5", is rejected, and false keeps the
                    // editor open.
                    if (!text.isEmpty() && !text.matches("-?\\d+")) {
                        return false;
                    }
                    // Digits-only text can still overflow a long (twenty nines, for example), and
                    // parseLong rejects it here.
                    try {
                        if (!text.isEmpty()) {
                            Long.parseLong(text);
                        }
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    return super.stopCellEditing();
                }
            });
        }
        return super.getCellEditor();
    }
}
