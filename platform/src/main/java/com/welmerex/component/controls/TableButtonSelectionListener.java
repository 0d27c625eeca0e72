package com.welmerex.component.controls;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps a table's buttons and row label in line with its selection: the buttons are enabled as their
 * table actions are (or while rows are selected), the label tells the row and selected row counts.
 */
public class TableButtonSelectionListener implements ListSelectionListener {

    protected final JTable table;
    protected final JLabel label;
    protected final JButton[] buttons;

    public TableButtonSelectionListener(JTable table, JLabel label, JButton[] buttons) {
        this.table = table;
        this.label = label;
        this.buttons = buttons;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e == null || !e.getValueIsAdjusting()) {
            updateRowSelectedState();
        }
    }

    /** Runs as if the selection had changed. */
    public void fireValueChanged() {
        valueChanged(null);
    }

    /** Updates the row label, then the buttons. */
    public void updateRowSelectedState() {
        if (label != null) {
            label.setText(ResourceManager.getMessage(TableButtonSelectionListener.class, "rowInfo",
                    table.getRowCount(), table.getSelectedRowCount()));
        }
        updateButtonState();
    }

    /**
     * A button bound to a table action ({@link MiscUtils#setButtonAction}) is enabled as that action is on the
     * selection; any other while rows are selected.
     */
    public void updateButtonState() {
        if (buttons == null) {
            return;
        }
        boolean selected = table.getSelectedRowCount() > 0;
        for (JButton button : buttons) {
            Action action = MiscUtils.boundAction(button);
            button.setEnabled(action != null ? action.isEnabled() : selected);
        }
    }
}
