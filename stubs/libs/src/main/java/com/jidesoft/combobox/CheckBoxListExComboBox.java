/*
 * Stand-in for com.jidesoft.combobox.CheckBoxListExComboBox (JIDE Grids, not in jide-oss): the same
 * check-box combo box as CheckBoxListComboBox (in JIDE it is built on JComboBox, as that one is here).
 */
package com.jidesoft.combobox;

import java.util.Vector;

public class CheckBoxListExComboBox extends CheckBoxListComboBox {

    public CheckBoxListExComboBox() {
        super();
    }

    public CheckBoxListExComboBox(Object[] items) {
        super(items);
    }

    public CheckBoxListExComboBox(Vector<?> items) {
        super(items);
    }
}
