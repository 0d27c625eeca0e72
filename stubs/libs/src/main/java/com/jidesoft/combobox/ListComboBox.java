/*
 * Stand-in for com.jidesoft.combobox.ListComboBox (JIDE Grids, not in jide-oss): a combo box that picks
 * one item of a list; here a plain JComboBox, editable through its usual text-field editor.
 */
package com.jidesoft.combobox;

import java.util.Vector;

import javax.swing.JComboBox;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ListComboBox extends JComboBox {

    public ListComboBox() {
        super();
    }

    public ListComboBox(Object[] items) {
        super(items);
    }

    public ListComboBox(Vector<?> items) {
        super(items);
    }
}
