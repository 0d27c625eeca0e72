/*
 * Makes a combo box whose editor narrows the drop-down list as the user types. Every item added is
 * kept in a full list, and each key release rebuilds the visible model from the items whose text
 * contains the typed text. The setModel override keeps the full list in step with models installed
 * from outside, while the filtering flag stops it from doing so for the models the filter installs
 * itself.
 */
package com.welmerex.component.jcombobox;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * An editable combo box whose list shows only the items containing the typed text.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class JFilterComboBox extends JComboBox {

    private static final long serialVersionUID = 1L;

    /** All items; the model holds those that pass the filter. */
    private final List<Object> items = new ArrayList<>();
    // Set only while filter() swaps in its reduced model, so that the full item list is not
    // overwritten with the filtered one.
    private boolean filtering;

    public JFilterComboBox() {
        super(new DefaultComboBoxModel());
        setEditable(true);
        ((JTextComponent) getEditor().getEditorComponent()).addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                int code = e.getKeyCode();
                // Navigation and Enter keys leave the list as it is, so the arrows can move
                // through the filtered items without refiltering.
                if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN
                        || code == KeyEvent.VK_ESCAPE || code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT
                        || code == KeyEvent.VK_HOME || code == KeyEvent.VK_END) {
                    return;
                }
                // Deferred to a later event so that the filter runs after the current key event
                // has been fully handled.
                SwingUtilities.invokeLater(() -> filter(((JTextComponent) getEditor().getEditorComponent()).getText()));
            }
        });
    }

    @Override
    public void addItem(Object item) {
        items.add(item);
        super.addItem(item);
    }

    @Override
    public void removeAllItems() {
        items.clear();
        super.removeAllItems();
    }

    @Override
    public void setModel(ComboBoxModel model) {
        super.setModel(model);
        // The items field is still null here when the JComboBox constructor installs its first
        // model, because field initialisers run only after the super constructor returns.
        if (!filtering && items != null) {
            items.clear();
            for (int i = 0; i < model.getSize(); i++) {
                items.add(model.getElementAt(i));
            }
        }
    }

    /** Shows only the items whose text contains the given one, ignoring case. */
    private void filter(String text) {
        // An empty text matches every non-null item, so clearing the editor shows the full list
        // again.
        String key = text == null ? "" : text.toLowerCase();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (Object item : items) {
            if (item != null && item.toString().toLowerCase().contains(key)) {
                model.addElement(item);
            }
        }
        filtering = true;
        try {
            JTextComponent editor = (JTextComponent) getEditor().getEditorComponent();
            int caret = editor.getCaretPosition();
            super.setModel(model);
            // Clearing the selection and writing the typed text back keeps the new model from
            // replacing what the user typed; the caret is clamped to the new text length.
            model.setSelectedItem(null);
            editor.setText(text);
            editor.setCaretPosition(Math.min(caret, editor.getDocument().getLength()));
        } finally {
            filtering = false;
        }
        if (isShowing()) {
            // The popup is hidden and reopened so that it resizes to the new item count, and it
            // stays closed when nothing matches.
            hidePopup();
            if (model.getSize() > 0) {
                showPopup();
            }
        }
    }
}
