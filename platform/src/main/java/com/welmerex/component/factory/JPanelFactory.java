/*
 * Builds Swing panels: plain ones, a JIDE button bar wired to a dialog's root pane, single rows
 * and columns of components, label/field grids, and tables in scroll panes with a button bar. The
 * table variants all funnel into the five-argument createTablePanel, which lays out the table and
 * buttons and then hands both to MiscUtils.setButtonActionWithPopupMenu. The button bar sets the
 * dialog's default button and an Escape binding, so it needs the dialog it will sit in.
 */
package com.welmerex.component.factory;

import com.jidesoft.dialog.ButtonPanel;
import com.welmerex.component.util.MiscUtils;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * Panels: plain ones, button bars, rows and columns of components, tables with their buttons.
 */
public class JPanelFactory {

    public static JPanel createPanel() {
        return new JPanel();
    }

    public static JPanel createPanel(LayoutManager layout) {
        return new JPanel(layout);
    }

    /**
     * The dialog's button bar, right aligned: the first button is the default one, Escape presses
     * the last (or hides the dialog where there is only one).
     */
    public static ButtonPanel createButtonPanel(JDialog dialog, JButton... buttons) {
        ButtonPanel panel = new ButtonPanel();
        for (JButton button : buttons) {
            panel.addButton(button);
        }
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // With no buttons, neither the default button nor the Escape binding is set.
        if (buttons.length > 0) {
            dialog.getRootPane().setDefaultButton(buttons[0]);
            JButton escape = buttons[buttons.length - 1];
            // WHEN_IN_FOCUSED_WINDOW makes Escape fire from any component in the dialog, not just
            // from the button bar.
            dialog.getRootPane().registerKeyboardAction(e -> {
                if (buttons.length > 1) {
                    escape.doClick();
                } else {
                    dialog.setVisible(false);
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        return panel;
    }

    /** The components side by side, left aligned. */
    public static JPanel createContinuousComponentPanel(Component... components) {
        // A zero vertical gap keeps the row as tall as its tallest component; the horizontal gap
        // is 5 pixels.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        for (Component c : components) {
            panel.add(c);
        }
        return panel;
    }

    public static JPanel createVeticalContinuousComponentPanel(JComponent... components) {
        return createVeticalContinuousComponentPanel(false, components);
    }

    /** The components one under another; with {@code fillWidth} each takes the panel's width. */
    public static JPanel createVeticalContinuousComponentPanel(boolean fillWidth, JComponent... components) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = fillWidth ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        // Weight 1 gives the single column all spare width, which fillWidth then uses to stretch
        // the components.
        gc.weightx = 1;
        gc.insets = new Insets(2, 2, 2, 2);
        // gridy stays RELATIVE, so each component goes in the next row of column 0.
        for (JComponent c : components) {
            panel.add(c, gc);
        }
        // A trailing empty label takes all spare height through weighty 1, pushing the components
        // to the top instead of leaving GridBagLayout to centre them.
        gc.weighty = 1;
        panel.add(new JLabel(), gc);
        return panel;
    }

    /** Label/field pairs in the given number of columns; each label is its component's name. */
    public static JPanel createFixComponentsPanel(int columns, JComponent... components) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(3, 5, 3, 5);
        for (int i = 0; i < components.length; i++) {
            // Each component takes two grid cells, label then field; e.g. with 2 columns,
            // component 3 goes to row 1, label at x 2 and field at x 3. Columns must be positive,
            // since zero throws ArithmeticException.
            gc.gridy = i / columns;
            gc.gridx = i % columns * 2;
            // The constraints object is reused, so weight, fill and anchor are reset for every
            // label.
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.EAST;
            // The label text is the component's name, so names must be set before this call; a
            // null name gives an empty label.
            JLabel label = JLabelFactory.createLabel(components[i].getName(), components[i]);
            panel.add(label, gc);
            gc.gridx++;
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.WEST;
            panel.add(components[i], gc);
        }
        return panel;
    }

    public static JPanel createTablePanel(JTable table, String popMenuPath) {
        return createTablePanel(table, popMenuPath, true, null, new JButton[0]);
    }

    public static JPanel createTablePanel(JTable table, String popMenuPath, JButton... buttons) {
        return createTablePanel(table, popMenuPath, true, null, buttons);
    }

    public static JPanel createTablePanel(JTable table, String popMenuPath, boolean selectOnClick,
            JButton... buttons) {
        return createTablePanel(table, popMenuPath, selectOnClick, null, buttons);
    }

    /**
     * The table in a scroll pane with its buttons below, right aligned. The table's popup menu
     * holds the actions registered under {@code popMenuPath} and the buttons.
     */
    public static JPanel createTablePanel(JTable table, String popMenuPath, boolean selectOnClick, Border border,
            JButton... buttons) {
        JPanel panel = new JPanel(new BorderLayout());
        JScrollPane scroll = new JScrollPane(table);
        if (border != null) {
            scroll.setBorder(border);
        }
        panel.add(scroll, BorderLayout.CENTER);
        // Without buttons no bar is added, so the table fills the whole panel.
        if (buttons != null && buttons.length > 0) {
            JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            for (JButton button : buttons) {
                bar.add(button);
            }
            panel.add(bar, BorderLayout.SOUTH);
        }
        // The helper gets null for both a null and an empty path.
        String path = popMenuPath == null || popMenuPath.isEmpty() ? null : popMenuPath;
        MiscUtils.setButtonActionWithPopupMenu(selectOnClick, table, path, buttons);
        return panel;
    }
}
