package com.welmerex.biz.core.swing;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.OperationType;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The choice of the rows a send or delete covers: 0 all rows, 1 the selected row, 2 the selected
 * rows. A table sent whole (ALL_DATA) offers only all rows; one sent row by row (SINGLE_DATA)
 * only the selected ones; otherwise all three are offered, the selected rows first chosen.
 */
public class IncrementalOption {

    private final JPanel panel = new JPanel(new GridLayout(0, 1));

    private final JRadioButton[] choices = new JRadioButton[3];

    public IncrementalOption(IncrementalType type, OperationType operation) {
        ButtonGroup group = new ButtonGroup();
        String[] keys = {"rangeAll", "rangeSingle", "rangeSelected"};
        for (int i = 0; i < choices.length; i++) {
            choices[i] = new JRadioButton(ResourceManager.getMessage(IncrementalOption.class, keys[i]));
            group.add(choices[i]);
            panel.add(choices[i]);
        }
        choices[0].setEnabled(type != IncrementalType.SINGLE_DATA);
        choices[1].setEnabled(type != IncrementalType.ALL_DATA);
        choices[2].setEnabled(type != IncrementalType.ALL_DATA);
        choices[type == IncrementalType.ALL_DATA ? 0 : 2].setSelected(true);
        panel.setToolTipText(operation == null ? null : operation.name());
    }

    public JPanel getPanel() {
        return panel;
    }

    /** 0 all rows, 1 the selected row, 2 the selected rows. */
    public int getSelectIndex() {
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].isSelected()) {
                return i;
            }
        }
        return 0;
    }
}
