/*
 * Stand-in for com.jidesoft.combobox.CheckBoxListComboBox (JIDE Grids, not in jide-oss): a combo box
 * whose selection is several items. Its drop-down is the chooser panel of createListChooserPanel, a
 * check-box list with OK and Cancel; OK makes the checked items the selection. The selected item is
 * the array of selected objects, shown joined by ";".
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

import com.jidesoft.converter.ConverterContext;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CheckBoxListComboBox extends ListComboBox {

    /** Selected items, in model order; created on first use (the JComboBox constructor reads it). */
    private List<Object> selection;
    private MultiSelectListChooserPanel chooserPanel;

    public CheckBoxListComboBox() {
        super();
    }

    public CheckBoxListComboBox(Object[] items) {
        super(items);
    }

    public CheckBoxListComboBox(Vector<?> items) {
        super(items);
    }

    /** Builds the drop-down panel; called each time the drop-down opens. */
    protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel model, Class<?> valueClass,
            ConverterContext context) {
        return new CheckBoxListChooserPanel(model, valueClass, context, getDialogOKAction(),
                getDialogCancelAction()) {
            @Override
            protected void setupList(JList list) {
                super.setupList(list);
                CheckBoxListComboBox.this.setupList(list);
            }
        };
    }

    /** Prepares the drop-down list: it shows up to getMaximumRowCount() rows. */
    protected void setupList(JList list) {
        list.setVisibleRowCount(Math.min(getMaximumRowCount(), Math.max(1, getItemCount())));
    }

    /** Makes the items checked in the drop-down the selection, and closes it. */
    public Action getDialogOKAction() {
        return new AbstractAction(UIManager.getString("OptionPane.okButtonText")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (chooserPanel != null) {
                    setSelectedObjects(chooserPanel.getSelectedObjects());
                }
                setPopupVisible(false);
            }
        };
    }

    /** Closes the drop-down and keeps the selection. */
    public Action getDialogCancelAction() {
        return new AbstractAction(UIManager.getString("OptionPane.cancelButtonText")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                setPopupVisible(false);
            }
        };
    }

    private List<Object> selection() {
        if (selection == null) {
            selection = new ArrayList<Object>();
        }
        return selection;
    }

    @Override
    public Object[] getSelectedObjects() {
        return selection().toArray();
    }

    /** Selects the model items equal to, or shown as, the given objects; the rest are unselected. */
    public void setSelectedObjects(Object[] objects) {
        List<Object> wanted = objects == null ? new ArrayList<Object>() : Arrays.asList(objects);
        List<Object> chosen = new ArrayList<Object>();
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            for (Object object : wanted) {
                if (item != null && object != null
                        && (item.equals(object) || item.toString().equals(object.toString()))) {
                    chosen.add(item);
                    break;
                }
            }
        }
        if (!chosen.equals(selection())) {
            selection().clear();
            selection().addAll(chosen);
            selectionChanged();
        }
    }

    public int[] getSelectedIndices() {
        List<Object> selected = selection();
        int[] indices = new int[selected.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = indexOfItem(selected.get(i));
        }
        return indices;
    }

    public void setSelectedIndices(int[] indices) {
        Object[] objects = new Object[indices.length];
        for (int i = 0; i < indices.length; i++) {
            objects[i] = getItemAt(indices[i]);
        }
        setSelectedObjects(objects);
    }

    /** Drops text typed in the editor and shows the selection there again. */
    public void resetEdit() {
        configureEditor(getEditor(), getSelectedItem());
    }

    @Override
    public Object getSelectedItem() {
        return getSelectedObjects();
    }

    /**
     * An Object[] selects its items; null or "" selects none; a model item selects it alone; other
     * text is read as "a;b".
     */
    @Override
    public void setSelectedItem(Object item) {
        if (item instanceof Object[]) {
            setSelectedObjects((Object[]) item);
        } else if (item == null || "".equals(item)) {
            setSelectedObjects(new Object[0]);
        } else if (indexOfItem(item) >= 0) {
            setSelectedObjects(new Object[] {item});
        } else {
            setSelectedObjects(item.toString().split("\\s*;\\s*"));
        }
    }

    @Override
    public int getSelectedIndex() {
        return selection().isEmpty() ? -1 : indexOfItem(selection().get(0));
    }

    @Override
    public void setSelectedIndex(int index) {
        setSelectedObjects(index < 0 ? new Object[0] : new Object[] {getItemAt(index)});
    }

    @Override
    public void setModel(ComboBoxModel model) {
        super.setModel(model);
        if (selection != null && !selection.isEmpty()) {
            selection.clear();
            selectionChanged();
        }
    }

    @Override
    public void configureEditor(ComboBoxEditor editor, Object item) {
        super.configureEditor(editor, toText(item));
    }

    @Override
    public void updateUI() {
        setUI(new ChooserComboBoxUI());
    }

    private int indexOfItem(Object item) {
        for (int i = 0; i < getItemCount(); i++) {
            if (item.equals(getItemAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Tells the item and action listeners, and shows the new selection. */
    private void selectionChanged() {
        fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getSelectedItem(),
                ItemEvent.SELECTED));
        fireActionEvent();
        if (isEditable() && getEditor() != null) {
            resetEdit();
        }
        repaint();
    }

    private static String toText(Object value) {
        if (!(value instanceof Object[])) {
            return value == null ? "" : value.toString();
        }
        StringBuilder text = new StringBuilder();
        for (Object object : (Object[]) value) {
            text.append(text.length() == 0 ? "" : ";").append(object);
        }
        return text.toString();
    }

    /** Basic combo-box look whose drop-down is the chooser panel. */
    private class ChooserComboBoxUI extends BasicComboBoxUI {

        @Override
        protected ComboPopup createPopup() {
            return new ChooserPopup();
        }

        @Override
        protected ListCellRenderer createRenderer() {
            return new BasicComboBoxRenderer.UIResource() {
                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index,
                        boolean isSelected, boolean cellHasFocus) {
                    return super.getListCellRendererComponent(list, toText(value), index, isSelected,
                            cellHasFocus);
                }
            };
        }
    }

    /** The drop-down: a popup menu holding a chooser panel built afresh each time it opens. */
    private class ChooserPopup implements ComboPopup {

        private final JPopupMenu menu = new JPopupMenu();
        private final JList list = new JList();
        private final MouseListener toggle = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e) && isEnabled()) {
                    if (isVisible()) {
                        hide();
                    } else {
                        show();
                    }
                }
            }
        };

        @Override
        public void show() {
            chooserPanel = createListChooserPanel(getModel(), Object.class, null);
            chooserPanel.setSelectedObjects(getSelectedObjects());
            // As in a basic combo popup, nothing in it takes the focus, which would close it.
            setUnfocusable(chooserPanel);
            Dimension size = chooserPanel.getPreferredSize();
            chooserPanel.setPreferredSize(new Dimension(Math.max(size.width, getWidth()), size.height));
            menu.removeAll();
            menu.add(chooserPanel);
            menu.pack();
            menu.show(CheckBoxListComboBox.this, 0, getHeight());
        }

        private void setUnfocusable(Component component) {
            component.setFocusable(false);
            if (component instanceof Container) {
                for (Component child : ((Container) component).getComponents()) {
                    setUnfocusable(child);
                }
            }
        }

        @Override
        public void hide() {
            menu.setVisible(false);
        }

        @Override
        public boolean isVisible() {
            return menu.isVisible();
        }

        @Override
        public JList getList() {
            return list;
        }

        @Override
        public MouseListener getMouseListener() {
            return toggle;
        }

        @Override
        public MouseMotionListener getMouseMotionListener() {
            return null;
        }

        @Override
        public KeyListener getKeyListener() {
            return null;
        }

        @Override
        public void uninstallingUI() {
        }
    }
}
