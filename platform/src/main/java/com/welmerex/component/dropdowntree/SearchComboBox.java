package com.welmerex.component.dropdowntree;

import com.welmerex.interfaces.bean.NameValue;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A drop-down list of name-value options. When the user picks an option, the property
 * "selectedvalue" changes (old and new value); choosing by {@link #setSelectedValue} stays silent.
 */
public class SearchComboBox extends JComboBox<NameValue> {

    private boolean silent;
    private Object lastValue;

    public SearchComboBox(Vector<NameValue> options) {
        super(new DefaultComboBoxModel<NameValue>(options));
        lastValue = getSelectValue();
        addActionListener(e -> {
            Object value = getSelectValue();
            if (!silent) {
                firePropertyChange("selectedvalue", lastValue, value);
            }
            lastValue = value;
        });
    }

    /** The value of the chosen option, or null. */
    public Object getSelectValue() {
        Object item = getSelectedItem();
        return item instanceof NameValue ? ((NameValue) item).value : null;
    }

    /** Chooses the option with this value; returns its index, or -1 when there is none. */
    public int setSelectedValue(String value) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i).value != null && getItemAt(i).value.equals(value)) {
                silent = true;
                try {
                    setSelectedIndex(i);
                } finally {
                    silent = false;
                }
                return i;
            }
        }
        return -1;
    }

    public int getListSize() {
        return getItemCount();
    }

    /** Replaces the options. */
    public void updateOptions(Vector<NameValue> options) {
        silent = true;
        try {
            setModel(new DefaultComboBoxModel<NameValue>(options));
        } finally {
            silent = false;
        }
        lastValue = getSelectValue();
    }
}
