package com.welmerex.component.groupcheckbox;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import org.openide.util.NbBundle;

/**
 * A grid of check boxes, each with a number value; the selection is written as "1,3,5".
 */
abstract class GroupCheckBoxPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<JCheckBox> boxes = new ArrayList<JCheckBox>();
    private final int[] values;

    GroupCheckBoxPanel(int[] values, int columns) {
        super(new GridLayout(0, columns, 4, 4));
        this.values = values;
        for (int value : values) {
            JCheckBox box = new JCheckBox(nameOf(getClass(), value));
            boxes.add(box);
            add(box);
        }
    }

    /** Checks the boxes of the values in the text ("1,3,5"), and unchecks the others. */
    public void setSelectedValues(String text) {
        List<String> selected = text == null ? new ArrayList<String>() : Arrays.asList(text.split(","));
        for (int i = 0; i < values.length; i++) {
            boxes.get(i).setSelected(selected.contains(String.valueOf(values[i])));
        }
    }

    /** The values of the checked boxes, "1,3,5". */
    public String getSelectedValues() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (boxes.get(i).isSelected()) {
                sb.append(sb.length() == 0 ? "" : ",").append(values[i]);
            }
        }
        return sb.toString();
    }

    /** The names of the values in the text, joined by commas. */
    static String convert(Class<?> panel, String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (String v : text.split(",")) {
                if (!v.trim().isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : ",").append(nameOf(panel, Integer.parseInt(v.trim())));
                }
            }
        }
        return sb.toString();
    }

    private static String nameOf(Class<?> panel, int value) {
        ResourceBundle bundle = NbBundle.getBundle(GroupCheckBoxPanel.class);
        String key = panel.getSimpleName() + "." + value;
        return bundle.containsKey(key) ? bundle.getString(key) : String.valueOf(value);
    }
}
