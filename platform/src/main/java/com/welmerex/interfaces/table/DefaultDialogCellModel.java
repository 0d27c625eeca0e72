package com.welmerex.interfaces.table;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A dialog cell model that keeps the cell value itself: what {@link #setData} loads is what
 * {@link #getData} gives back unless a subclass takes it from its panel.
 */
public class DefaultDialogCellModel extends DialogCellModel {
    private Object data;
    private transient JPanel panel;

    @Override
    public JComponent getPanel() {
        if (panel == null) {
            panel = new JPanel();
        }
        return panel;
    }

    @Override
    public String getDialogTitle() {
        return "";
    }

    @Override
    public Object setData(Object value) {
        this.data = value;
        return value;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public Object doOkAction() {
        return getData();
    }

    @Override
    public void doCancelAction() {
    }

    @Override
    public boolean validate() {
        return true;
    }
}
