package com.welmerex.component.factory;

import com.welmerex.component.jcombobox.JFilterComboBox;
import java.io.Serializable;
import java.util.List;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo boxes.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class JComboboxFactory {

    public static JComboBox createCombobox() {
        return new JComboBox();
    }

    public static JComboBox createCombobox(Object[] items) {
        return new JComboBox(items);
    }

    /** An editable combo box of the items that lists only those containing the typed text. */
    public static JFilterComboBox createFilterJCombobox(List<? extends Serializable> items) {
        JFilterComboBox box = new JFilterComboBox();
        for (Serializable item : items) {
            box.addItem(item);
        }
        return box;
    }

    /** Replaces the items, keeping the selected one where it is still among them. */
    public static void updateComboboxItem(JComboBox box, String[] items) {
        Object selected = box.getSelectedItem();
        DefaultComboBoxModel model = new DefaultComboBoxModel(items);
        box.setModel(model);
        if (selected != null && model.getIndexOf(selected) >= 0) {
            box.setSelectedItem(selected);
        }
    }
}
