package com.welmerex.cm.component;

import java.awt.FlowLayout;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

/**
 * The setting of how many CLI command windows may be open at once. {@link #switchNum} holds it:
 * -1 when the user has set no limit of their own (the callers' default applies).
 */
public class CliWindowPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final String KEY = "cliWindowMaxNum";

    /** The maximum number of open CLI windows the user set, or -1 for the default. */
    public static int switchNum = preferences().getInt(KEY, -1);

    private final JCheckBox customBox = new JCheckBox(NbBundle.getMessage(CliWindowPanel.class, "custom"));

    private final JSpinner numSpinner = new JSpinner(new SpinnerNumberModel(3, 0, 20, 1));

    public CliWindowPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(customBox);
        add(new JLabel(NbBundle.getMessage(CliWindowPanel.class, "maxNum")));
        add(numSpinner);
        customBox.addActionListener(e -> numSpinner.setEnabled(customBox.isSelected()));
        load();
    }

    private static Preferences preferences() {
        return NbPreferences.forModule(CliWindowPanel.class);
    }

    /** Shows the stored setting. */
    public final void load() {
        boolean custom = switchNum >= 0;
        customBox.setSelected(custom);
        numSpinner.setEnabled(custom);
        if (custom) {
            numSpinner.setValue(Math.min(20, switchNum));
        }
    }

    /** Stores the shown setting and makes it the current one. */
    public void store() {
        switchNum = customBox.isSelected() ? (Integer) numSpinner.getValue() : -1;
        preferences().putInt(KEY, switchNum);
    }
}
