package com.welmerex.component.factory;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.util.TableUtil;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import org.openide.awt.Mnemonics;
import org.openide.util.ContextAwareAction;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;

/**
 * Status bars under tables. The bar's components, in this order: the table's row and selection
 * counts, an optional component (e.g. a progress bar; an empty panel where none is given), and a
 * panel with one button per action of the layer folder {@code menuPath}, named as the registered action
 * and acting on the table.
 */
public class StatusBarFactory {

    public static JPanel createStatusBar(String menuPath, JTable table) {
        return createStatusBar(menuPath, null, table);
    }

    public static JPanel createStatusBar(String menuPath, JComponent right, JTable table) {
        JPanel panel = new JPanel(new BorderLayout(5, 0));
        panel.add(TableUtil.getTableRowInfo(table), BorderLayout.WEST);
        panel.add(right != null ? right : new JPanel(), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        if (menuPath != null && !menuPath.isEmpty()) {
            for (Action a : Utilities.actionsForPath(menuPath)) {
                if (a instanceof AbstractFHTableAction) {
                    ((AbstractFHTableAction) a).setTable(table);
                }
                Action action = a instanceof ContextAwareAction
                        ? ((ContextAwareAction) a).createContextAwareInstance(Lookups.fixed(table)) : a;
                if (action != null) {
                    JButton button = button(action, table);
                    if (a.getValue(Action.NAME) != null) {
                        // named as the registered action (the table's owner may rename it)
                        Mnemonics.setLocalizedText(button, String.valueOf(a.getValue(Action.NAME)));
                    }
                    buttons.add(button);
                }
            }
        }
        panel.add(buttons, BorderLayout.EAST);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        return panel;
    }

    /** A button named as the action, enabled with it, that runs it on the table. */
    private static JButton button(Action action, JTable table) {
        JButton button = new JButton() {
            private final PropertyChangeListener enabler = e -> {
                if ("enabled".equals(e.getPropertyName())) {
                    setEnabled(action.isEnabled());
                }
            };

            @Override
            public void addNotify() {
                super.addNotify();
                setEnabled(action.isEnabled());
                action.addPropertyChangeListener(enabler);
            }

            @Override
            public void removeNotify() {
                action.removePropertyChangeListener(enabler);
                super.removeNotify();
            }
        };
        Mnemonics.setLocalizedText(button, String.valueOf(action.getValue(Action.NAME)));
        button.setEnabled(action.isEnabled());
        button.addActionListener(e -> action.actionPerformed(
                new ActionEvent(table, ActionEvent.ACTION_PERFORMED, e.getActionCommand())));
        return button;
    }

    public static JPanel createEmptyBorderStatusBar(String text, JComponent right, JTable table) {
        return createStatusBar(text, right, table);
    }

    /** As {@link #createStatusBar(String, JComponent, JTable)}, with an etched border. */
    public static JPanel createEntityBorderStatusBar(String text, JComponent right, JTable table) {
        JPanel panel = createStatusBar(text, right, table);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                BorderFactory.createEmptyBorder(2, 4, 2, 4)));
        return panel;
    }
}
