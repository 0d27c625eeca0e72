/*
 * Builds a two-column label/field form and shows it as a modal OK/Cancel box titled with the row
 * count. Only on OK does it copy the chosen column and the prefix, start, step and suffix into its
 * rule bean. Callers call showDialog first, then check the OK flag before reading the getters.
 * After Cancel, editColName stays null and the bean keeps its defaults.
 */
package com.welmerex.biz.core.batchmodify;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Asks which of the given columns to fill in the selected rows and by which numbering rule
 * (prefix, start, step, suffix).
 */
public class SelectableBatchModifyDialog {

    private final int rowCount;

    private final String[] columnNames;

    private final BatchModifyRuleBean bean = new BatchModifyRuleBean();

    private String editColName;

    private boolean clickedOKButton;

    public SelectableBatchModifyDialog(int rowCount, String[] columnNames) {
        this.rowCount = rowCount;
        this.columnNames = columnNames;
    }

    public void showDialog() {
        JComboBox<String> column = new JComboBox<String>(columnNames);
        JTextField prefix = new JTextField();
        // Both spinners allow 0 to Integer.MAX_VALUE, so a step of 0 can be chosen.
        JSpinner start = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        JSpinner step = new JSpinner(new SpinnerNumberModel(1, 0, Integer.MAX_VALUE, 1));
        JTextField suffix = new JTextField();
        JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
        String[] labels = {"column", "prefix", "start", "step", "suffix"};
        // Paired with labels by index; the two arrays must keep the same order and length.
        java.awt.Component[] fields = {column, prefix, start, step, suffix};
        for (int i = 0; i < labels.length; i++) {
            panel.add(new JLabel(ResourceManager.getMessage(SelectableBatchModifyDialog.class, labels[i])));
            panel.add(fields[i]);
        }
        String title = ResourceManager.getMessage(SelectableBatchModifyDialog.class, "title") + " (" + rowCount + ")";
        // Blocks until the box closes; closing it without pressing OK counts as not OK.
        clickedOKButton = JOptionPane.showConfirmDialog(WindowUtil.getCurrentFrame(), panel, title,
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
        if (clickedOKButton) {
            editColName = (String) column.getSelectedItem();
            bean.setPrexStr(prefix.getText());
            // The casts hold because an int-valued SpinnerNumberModel gives Integer values.
            bean.setStartNo((Integer) start.getValue());
            bean.setStep((Integer) step.getValue());
            bean.setEndStr(suffix.getText());
        }
    }

    /**
     * False before showDialog has run.
     */
    public boolean isIsClickedOKButton() {
        return clickedOKButton;
    }

    public BatchModifyRuleBean getBean() {
        return bean;
    }

    public String getEditColName() {
        return editColName;
    }
}
