package com.welmerex.component.controls;

import com.welmerex.interfaces.bean.NameValue;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A titled group of radio buttons, one per option of {@link #getDataSource()}, laid out in the
 * given number of columns; the value of the chosen option is its selection. The buttons are made
 * when the panel is first shown or used.
 */
public abstract class AbstractRadioPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<JRadioButton> buttons = new ArrayList<JRadioButton>();
    private final List<String> values = new ArrayList<String>();
    private final Map<String, JRadioButton> mapBtnValue = new LinkedHashMap<String, JRadioButton>();
    private boolean built;

    public AbstractRadioPanel(String title, int columns) {
        super(new GridLayout(0, Math.max(columns, 1), 8, 2));
        if (title != null) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
    }

    /** The options: name shown, value kept. */
    public abstract Vector<NameValue> getDataSource();

    /** Chooses the option with the value. */
    public void setSelectedValues(String value) {
        build();
        int index = values.indexOf(value);
        if (index >= 0) {
            buttons.get(index).setSelected(true);
        }
    }

    /** The value of the chosen option, or "" where none is chosen. */
    public String getSelectedValues() {
        build();
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isSelected()) {
                return values.get(i);
            }
        }
        return "";
    }

    /** The radio button of each option, by its value. */
    public Map<String, JRadioButton> getMapBtnValue() {
        build();
        return mapBtnValue;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        build();
        for (JRadioButton button : buttons) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void addNotify() {
        build();
        super.addNotify();
    }

    private void build() {
        if (built) {
            return;
        }
        built = true;
        ButtonGroup group = new ButtonGroup();
        for (NameValue option : getDataSource()) {
            JRadioButton button = new JRadioButton(option.name);
            group.add(button);
            buttons.add(button);
            values.add(option.value);
            mapBtnValue.put(option.value, button);
            add(button);
        }
        if (!buttons.isEmpty()) {
            buttons.get(0).setSelected(true);
        }
    }
}
