/*
 * Stand-in for com.jidesoft.combobox.CheckBoxListChooserPanel (JIDE Grids, not in jide-oss): the
 * drop-down panel of a check-box combo box: the items are a CheckBoxList, and the checked ones are
 * the selection.
 */
package com.jidesoft.combobox;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.CheckBoxList;

@SuppressWarnings("rawtypes")
public class CheckBoxListChooserPanel extends MultiSelectListChooserPanel {

    public CheckBoxListChooserPanel(ComboBoxModel model, Class type, ConverterContext context,
            Action okAction, Action cancelAction) {
        super(model, type, context, okAction, cancelAction);
    }

    @Override
    protected JList createList(ComboBoxModel model) {
        return new CheckBoxList(convertComboBoxModelToVector(model));
    }

    @Override
    public Object[] getSelectedObjects() {
        if (getList() instanceof CheckBoxList) {
            return ((CheckBoxList) getList()).getCheckBoxListSelectedValues();
        }
        return super.getSelectedObjects();
    }

    @Override
    public void setSelectedObjects(Object[] objects) {
        if (getList() instanceof CheckBoxList) {
            ((CheckBoxList) getList()).setSelectedObjects(objects);
        } else {
            super.setSelectedObjects(objects);
        }
    }
}
