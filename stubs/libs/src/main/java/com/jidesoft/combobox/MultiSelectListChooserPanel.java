/*
 * Stand-in for com.jidesoft.combobox.MultiSelectListChooserPanel (JIDE Grids, not in jide-oss): the
 * drop-down panel of a multi-select combo box: a list of the combo box's items, in which several can
 * be selected, above OK and Cancel buttons.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.jidesoft.converter.ConverterContext;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MultiSelectListChooserPanel extends JPanel {

    private final JList list;

    public MultiSelectListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext context,
            Action okAction, Action cancelAction) {
        super(new BorderLayout());
        list = createList(model);
        setupList(list);
        add(new JScrollPane(list), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(okAction));
        buttons.add(new JButton(cancelAction));
        add(buttons, BorderLayout.SOUTH);
    }

    /** Builds the list that shows the model's items. */
    protected JList createList(ComboBoxModel model) {
        return new JList(convertComboBoxModelToVector(model));
    }

    /** Prepares the list once it is built. */
    protected void setupList(JList list) {
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /** The model's items, in order. */
    protected Vector convertComboBoxModelToVector(ComboBoxModel model) {
        Vector items = new Vector();
        for (int i = 0; i < model.getSize(); i++) {
            items.add(model.getElementAt(i));
        }
        return items;
    }

    public JList getList() {
        return list;
    }

    /** The items selected in the list. */
    public Object[] getSelectedObjects() {
        return list.getSelectedValuesList().toArray();
    }

    public void setSelectedObjects(Object[] objects) {
        List<Integer> indices = new ArrayList<Integer>();
        for (Object object : objects) {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (object.equals(list.getModel().getElementAt(i))) {
                    indices.add(i);
                }
            }
        }
        list.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
    }
}
