package com.welmerex.component.util;

import com.welmerex.component.controls.PopMenuLoader;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.function.Supplier;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.ContextAwareAction;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;

/**
 * Small helpers for Swing components, combo boxes and collections.
 */
public class MiscUtils {

    private static final int TABLE_ROW_HEIGHT = 22;
    private static final int TREE_ROW_HEIGHT = 20;
    private static final String BOUND_ACTION = "MiscUtils.boundAction";

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isZero(Long value) {
        return value != null && value.longValue() == 0L;
    }

    /** True when the program runs in a Chinese locale. */
    public static boolean isLocalChina() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** The text without its mnemonic mark ("&amp;" and a trailing "(&amp;X)"). */
    public static String removeMnemonic(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("\\(&.\\)", "").replace("&", "");
    }

    public static int getLowIntFromLong(long value) {
        return (int) (value & 0xFFFFFFFFL);
    }

    public static void showMessage(String message) {
        JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), message);
    }

    // ---- combo boxes: items are NameValue (name shown, value kept) or plain values ----

    private static String valueOf(Object item) {
        if (item == null) {
            return "";
        }
        return item instanceof NameValue ? ((NameValue) item).value : item.toString();
    }

    /** The value of the selected item, or "" when none is selected. */
    public static String getComboBoxSelectedValue(JComboBox<?> box) {
        return valueOf(box.getSelectedItem());
    }

    /** The value of the selected item as an int. */
    public static int getSelectedItemValue(JComboBox<?> box) {
        return Integer.parseInt(valueOf(box.getSelectedItem()).trim());
    }

    public static String getSelectedItemName(JComboBox<?> box) {
        Object item = box.getSelectedItem();
        if (item == null) {
            return "";
        }
        return item instanceof NameValue ? ((NameValue) item).name : item.toString();
    }

    /** Selects the item whose value is the given one and gives its index; -1 (selection kept) where none is. */
    public static int setComboBoxSelectedValue(JComboBox<?> box, String value) {
        int index = indexOfValue(box, value);
        if (index >= 0) {
            box.setSelectedIndex(index);
        }
        return index;
    }

    public static void selectItem(JComboBox<?> box, int value) {
        setComboBoxSelectedValue(box, String.valueOf(value));
    }

    public static void selectItem(JComboBox<?> box, String value) {
        setComboBoxSelectedValue(box, value);
    }

    /** Selects the item with the given value, or clears the selection where none has it. */
    public static void selectItemWithNull(JComboBox<?> box, int value) {
        box.setSelectedIndex(indexOfValue(box, String.valueOf(value)));
    }

    private static int indexOfValue(JComboBox<?> box, String value) {
        for (int i = 0; i < box.getItemCount(); i++) {
            if (valueOf(box.getItemAt(i)).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public static NameValue findNameValueByValue(String value, Vector<NameValue> items) {
        for (NameValue item : items) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The name of the item whose value is the given number, or "" where none is. */
    public static String getNameFromVector(int value, Vector<NameValue> items) {
        NameValue item = findNameValueByValue(String.valueOf(value), items);
        return item == null ? "" : item.name;
    }

    // ---- table cell editors ----

    /** Column cells are picked from the options. */
    public static void installTableColDropdownlist(JTable table, int column, Vector<NameValue> options) {
        table.getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(new JComboBox<NameValue>(options)));
    }

    /** Column cells are picked from the options that the provider gives for the row. */
    public static void installTableColDropdownlist(JTable table, int column, INameValuesProvider provider) {
        JComboBox<NameValue> box = new JComboBox<NameValue>();
        table.getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(box) {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int col) {
                box.setModel(new DefaultComboBoxModel<NameValue>(provider.getNameValues(t, row, col)));
                return super.getTableCellEditorComponent(t, value, selected, row, col);
            }
        });
    }

    /**
     * Column cells take whole numbers from min to max (an Integer, or a Long for
     * {@link FieldStyle#LONG}); an edit out of range does not end.
     */
    public static void installTableColNumEditor(JTable table, int column, FieldStyle style, long min, long max) {
        JTextField field = new JTextField();
        field.setToolTipText("[" + min + "," + max + "]");
        table.getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(field) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean stopCellEditing() {
                try {
                    long v = Long.parseLong(field.getText().trim());
                    if (v < min || v > max) {
                        return false;
                    }
                } catch (NumberFormatException ex) {
                    return false;
                }
                return super.stopCellEditing();
            }

            @Override
            public Object getCellEditorValue() {
                long v = Long.parseLong(field.getText().trim());
                return style == FieldStyle.LONG ? (Object) Long.valueOf(v) : (Object) Integer.valueOf((int) v);
            }
        });
    }

    // ---- listeners ----

    public static void fireCheckBoxActionlisteners(AbstractButton button) {
        fireButtonActionlisteners(button);
    }

    public static void fireButtonActionlisteners(AbstractButton button) {
        ActionEvent event = new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand());
        for (ActionListener l : button.getActionListeners()) {
            l.actionPerformed(event);
        }
    }

    public static void fireActionlisteners(AbstractButton button) {
        fireButtonActionlisteners(button);
    }

    public static void fireActionlisteners(JComboBox<?> box) {
        ActionEvent event = new ActionEvent(box, ActionEvent.ACTION_PERFORMED, box.getActionCommand());
        for (ActionListener l : box.getActionListeners()) {
            l.actionPerformed(event);
        }
    }

    public static void fireCheckBoxItemlisteners(AbstractButton button) {
        ItemEvent event = new ItemEvent(button, ItemEvent.ITEM_STATE_CHANGED, button,
                button.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
        for (ItemListener l : button.getItemListeners()) {
            l.itemStateChanged(event);
        }
    }

    public static void removeAllActionlisteners(AbstractButton button) {
        for (ActionListener l : button.getActionListeners()) {
            button.removeActionListener(l);
        }
    }

    /**
     * The components (and all they hold) are enabled while the check box's selection equals
     * {@code enableWhenSelected}; applied when its action or item listeners fire.
     */
    public static void registeRalatedComponentsWithCheckBox(AbstractButton box, boolean enableWhenSelected,
            JComponent... components) {
        Runnable update = () -> {
            for (JComponent c : components) {
                setContainerEnable(c, box.isSelected() == enableWhenSelected);
            }
        };
        box.addActionListener(e -> update.run());
        box.addItemListener(e -> update.run());
    }

    public static void registeRalatedComponentsWithRadio(AbstractButton box, boolean enableWhenSelected,
            JComponent... components) {
        registeRalatedComponentsWithCheckBox(box, enableWhenSelected, components);
    }

    // ---- enabling ----

    public static void setContainerEnable(Container container, boolean enable) {
        setContainerEnableExcept(container, enable, new JComponent[0], new Class<?>[0]);
    }

    public static void setContainerEnableExceptLabel(Container container, boolean enable) {
        setContainerEnableExcept(container, enable, new JComponent[0], new Class<?>[] { JLabel.class });
    }

    public static void setContainerEnableExceptTabAndLabel(Container container, boolean enable) {
        setContainerEnableExcept(container, enable, new JComponent[0],
                new Class<?>[] { JLabel.class, JTabbedPane.class });
    }

    public static void setContainerEnableExceptClazz(Container container, boolean enable, Class<?> clazz) {
        setContainerEnableExcept(container, enable, new JComponent[0], new Class<?>[] { clazz });
    }

    /** Enables the container and all it holds, leaving out the given components and classes. */
    public static void setContainerEnableExcept(Container container, boolean enable, JComponent[] except,
            Class<?>[] exceptClasses) {
        if (Arrays.asList(except).contains(container)) {
            return;
        }
        for (Class<?> c : exceptClasses) {
            if (c.isInstance(container)) {
                return;
            }
        }
        container.setEnabled(enable);
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                setContainerEnableExcept((Container) child, enable, except, exceptClasses);
            } else {
                child.setEnabled(enable);
            }
        }
    }

    // ---- lookups in the component hierarchy ----

    /** The nearest ancestor of the given class, or null. */
    public static <T> T lookupParent(Component component, Class<T> clazz) {
        for (Container p = component == null ? null : component.getParent(); p != null; p = p.getParent()) {
            if (clazz.isInstance(p)) {
                return clazz.cast(p);
            }
        }
        return null;
    }

    /** Adds every descendant of the given class (the component included) to the list. */
    @SuppressWarnings("unchecked")
    public static <T> void lookupChildren(Component component, Class<T> clazz, List<T> found) {
        if (clazz.isInstance(component)) {
            found.add((T) component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                lookupChildren(child, clazz, found);
            }
        }
    }

    /** The component itself or its first descendant of the given class, or null. */
    public static <T> T lookupChild(Component component, Class<T> clazz) {
        return lookupChild(component, clazz, false);
    }

    /** As {@link #lookupChild(Component, Class)}; with {@code excludeSelf} the component itself is skipped. */
    public static <T> T lookupChild(Component component, Class<T> clazz, boolean excludeSelf) {
        if (component == null) {
            return null;
        }
        if (!excludeSelf && clazz.isInstance(component)) {
            return clazz.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = lookupChild(child, clazz, false);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Finds the tab with the given title: "main|sub" where sub is the index in the main tab's
     * own tabbed pane, or -1 where the main tab itself has the title; null where none has it.
     */
    public static String findTabIndex(TabbedContainer container, String title) {
        for (int i = 0; i < container.getModel().size(); i++) {
            if (title.equals(container.getModel().getTab(i).getText())) {
                return i + "|-1";
            }
            Component c = container.getModel().getTab(i).getComponent();
            JTabbedPane pane = lookupChild(c, JTabbedPane.class);
            if (pane != null) {
                for (int j = 0; j < pane.getTabCount(); j++) {
                    if (title.equals(pane.getTitleAt(j))) {
                        return i + "|" + j;
                    }
                }
            }
        }
        return null;
    }

    // ---- look ----

    /** Puts a rounded titled line border round the component and returns it. */
    public static <T extends JComponent> T addRoundCornerBorder(T component, String title) {
        component.setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.GRAY, 1, true), title));
        return component;
    }

    public static void setTableHeight(JTable table) {
        table.setRowHeight(TABLE_ROW_HEIGHT);
    }

    public static void setTreeHeight(JTree tree) {
        tree.setRowHeight(TREE_ROW_HEIGHT);
    }

    /** A text area that takes at most {@code maxLength} characters; the label tells when the limit is hit. */
    public static JTextArea createLengthLimitTextArea(JLabel tip, int maxLength) {
        PlainDocument doc = new PlainDocument();
        doc.setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException {
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                String add = text == null ? "" : text;
                int room = maxLength - (fb.getDocument().getLength() - length);
                if (add.length() > room) {
                    add = add.substring(0, Math.max(room, 0));
                    tip.setText(CommonBundle.getString("lengthLimit").replace("{0}", String.valueOf(maxLength)));
                } else {
                    tip.setText("");
                }
                fb.replace(offset, length, add, attrs);
            }
        });
        return new JTextArea(doc);
    }

    /** OK is the dialog's default button; Escape presses Close/Cancel. */
    public static void registeBasicButtonForDialog(JDialog dialog, JButton okButton, JButton cancelButton) {
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.getRootPane().registerKeyboardAction(e -> cancelButton.doClick(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Gives the table a popup menu: the actions registered under {@code menuPath} (given the table as
     * context) and one item per other button, each pressing its button and enabled as the button is.
     * A button whose text names one of those actions runs it on the table's current selection. With
     * {@code selectOnClick} a right click first selects the row under the mouse. The folder's actions are handed
     * the table at once, as the popup hands it them.
     */
    public static void setButtonActionWithPopupMenu(boolean selectOnClick, JTable table, String menuPath,
            JButton... buttons) {
        // the registered actions as the table's owner has set them up (names, panels), kept with the table
        final List<? extends Action> registered = menuPath == null ? new ArrayList<Action>()
                : new ArrayList<Action>(Utilities.actionsForPath(menuPath));
        setButtonAction(table, menuPath, buttons);
        if (menuPath != null) {
            // the path's actions get the table now, as the popup hands it them: a tool bar holding them works at once
            PopMenuLoader.getPopupMenuByPath(menuPath, table);
        }
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                show(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                show(e);
            }

            private void show(MouseEvent e) {
                if (!e.isPopupTrigger()) {
                    return;
                }
                int row = table.rowAtPoint(e.getPoint());
                if (selectOnClick && row >= 0 && !table.isRowSelected(row)) {
                    table.setRowSelectionInterval(row, row);
                }
                JPopupMenu menu = menuPath == null ? new JPopupMenu() : PopMenuLoader.getPopupMenuByPath(menuPath, table);
                if (buttons != null) {
                    for (JButton button : buttons) {
                        if (menuPath != null && layerAction(table, registered, button.getText()) != null) {
                            continue;
                        }
                        JMenuItem item = new JMenuItem(new AbstractAction(removeMnemonic(button.getText()),
                                button.getIcon()) {
                            private static final long serialVersionUID = 1L;

                            @Override
                            public void actionPerformed(ActionEvent ev) {
                                button.doClick();
                            }
                        });
                        item.setEnabled(button.isEnabled());
                        menu.add(item);
                    }
                }
                if (menu.getComponentCount() > 0) {
                    menu.show(table, e.getX(), e.getY());
                }
            }
        });
    }

    /** The action on the table's selection that {@link #setButtonAction} bound the button to, or null. */
    @SuppressWarnings("unchecked")
    public static Action boundAction(JButton button) {
        Object bound = button.getClientProperty(BOUND_ACTION);
        return bound instanceof Supplier ? ((Supplier<Action>) bound).get() : null;
    }

    /** A button whose text names one of the actions registered under {@code menuPath} runs it on the table's selection. */
    public static void setButtonAction(JTable table, String menuPath, JButton... buttons) {
        final List<? extends Action> registered = menuPath == null ? new ArrayList<Action>()
                : new ArrayList<Action>(Utilities.actionsForPath(menuPath));
        if (menuPath != null && buttons != null) {
            for (JButton button : buttons) {
                if (button != null) {
                    button.putClientProperty(BOUND_ACTION,
                            (Supplier<Action>) () -> layerAction(table, registered, button.getText()));
                    button.addActionListener(e -> {
                        Action action = layerAction(table, registered, button.getText());
                        if (action != null && action.isEnabled()) {
                            // from the button: an action tells a button from its popup item by the source
                            action.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
                        }
                    });
                }
            }
        }
    }

    /** The registered action named {@code name}, made for the table where it takes a context. */
    private static Action layerAction(JTable table, List<? extends Action> registered, String name) {
        if (name == null) {
            return null;
        }
        for (Action action : registered) {
            if (action != null && name.equals(action.getValue(Action.NAME))) {
                return action instanceof ContextAwareAction
                        ? ((ContextAwareAction) action).createContextAwareInstance(Lookups.fixed(table)) : action;
            }
        }
        return null;
    }
}
