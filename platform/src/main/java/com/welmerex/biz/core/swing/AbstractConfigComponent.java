package com.welmerex.biz.core.swing;

import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.openide.windows.TopComponent;

/**
 * Base of the config screens: a window with the operations' toolbar, the tables (the content the
 * subclass builds), a message box and a status line. The filter box above the tables shows only
 * the rows of the selected table whose sorted column holds the chosen value.
 */
public abstract class AbstractConfigComponent extends TopComponent {

    private static final long serialVersionUID = 1L;

    protected AbstractOperactionBuilder operactionBuilder;

    protected JComboBox<Object> filterComboBox = new JComboBox<Object>();

    private JComponent content;

    private MessageBox messageBox;

    private JLabel tipLabel;

    private boolean updatingFilter;

    /** Builds the screen's operations. */
    protected abstract AbstractOperactionBuilder createOperactionBuilder();

    /** Builds the panel that holds the tables. */
    protected abstract JComponent createContent();

    /** Lays the tables out from the page element. */
    protected abstract void initTablePanel();

    /** Shows the current page data in the tables. */
    public abstract void updateTopComponent();

    public abstract BusinessBean getBusinessBean();

    public abstract PageDataBean getPageData();

    public abstract PageElement getPageElement();

    public abstract JTable getSelectTable();

    public abstract int getSelectTableIndex();

    /** The model column (hidden fields counted) of a view column. */
    public abstract int getRealColumnIndex(int tableIndex, int columnIndex);

    /** Lays the screen out: toolbar and top panel, tables over the message box, status line. */
    protected void initComponents() {
        setLayout(new BorderLayout());
        JPanel north = new JPanel(new BorderLayout());
        if (operactionBuilder != null) {
            north.add(operactionBuilder.getToolBar(), BorderLayout.CENTER);
        }
        JComponent top = getTopPanel();
        if (top != null) {
            north.add(top, BorderLayout.SOUTH);
        }
        north.add(filterComboBox, BorderLayout.EAST);
        filterComboBox.addActionListener(e -> applyFilter());
        add(north, BorderLayout.NORTH);
        java.awt.Component output = getOuputComponent();
        java.awt.Component messages = getMessageBox().getContentPane();
        if (output != null) {
            JSplitPane results = new JSplitPane(JSplitPane.VERTICAL_SPLIT, output, messages);
            results.setResizeWeight(0.5);
            results.setBorder(BorderFactory.createEmptyBorder());
            messages = results;
        }
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, getContentHolder(), messages);
        split.setResizeWeight(0.8);
        split.setBorder(BorderFactory.createEmptyBorder());
        add(split, BorderLayout.CENTER);
        JComponent bottom = getTableBottomPanel();
        if (bottom != null) {
            add(bottom, BorderLayout.SOUTH);
        }
    }

    /**
     * A result area between the tables and the message box (e.g. the results of a test that the page
     * starts), made before the status line; none by default.
     */
    protected java.awt.Component getOuputComponent() {
        return null;
    }

    /** A panel above the tables; none by default. */
    protected JComponent getTopPanel() {
        return null;
    }

    /** The status line under the tables. */
    protected JComponent getTableBottomPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        panel.add(getTipLabel(), BorderLayout.WEST);
        return panel;
    }

    /** What holds the content on the screen: the content itself by default. */
    protected JComponent getContentHolder() {
        return getContent();
    }

    public JComponent getContent() {
        if (content == null) {
            content = createContent();
        }
        return content;
    }

    public AbstractOperactionBuilder getOperactionBuilder() {
        return operactionBuilder;
    }

    public MessageBox getMessageBox() {
        if (messageBox == null) {
            messageBox = new MessageBox();
        }
        return messageBox;
    }

    public JLabel getTipLabel() {
        if (tipLabel == null) {
            tipLabel = new JLabel(" ");
        }
        return tipLabel;
    }

    public JComboBox<Object> getFilterComboBox() {
        return filterComboBox;
    }

    public void printMessage(String msg) {
        getMessageBox().showMessage(msg);
    }

    public void printMessage(String msg, String type) {
        getMessageBox().showMessage(msg, type);
    }

    public void printMessage(String msg, Color color, String type) {
        getMessageBox().showMessage(msg, color, type);
    }

    /** Shows each message with the given message type. */
    public void printErrorMessage(List<String> messages, String type) {
        for (String message : messages) {
            printMessage(message, type);
        }
    }

    /** Shows the selection of the selected table in the status line (rows 1-based). */
    public void updateTipLable(int tableIndex, int selectRow, int selectRows, int rowCount) {
        String text = text("tipTable") + (tableIndex + 1) + "  " + text("tipRowCount") + rowCount;
        if (selectRow >= 0) {
            text += "  " + text("tipSelectRow") + (selectRow + 1) + "  " + text("tipSelectRows") + selectRows;
        }
        getTipLabel().setText(text);
    }

    /** Called when the device's saved data changed: old messages no longer apply. */
    public void refreshCmdSavedConfig() {
        getMessageBox().clearAll();
    }

    /** Ends any cell edit of the selected table, keeping the typed value. */
    public void stopTableEditing() {
        JTable table = getSelectTable();
        if (table != null && table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /** Refills the filter box with the values of the selected table's sorted (else first) column. */
    public void updateFilterComboBox() {
        JTable table = getSelectTable();
        updatingFilter = true;
        try {
            Object chosen = filterComboBox.getSelectedItem();
            filterComboBox.removeAllItems();
            filterComboBox.addItem(text("filterAll"));
            if (table != null && table.getColumnCount() > 0) {
                int col = filterColumn(table);
                Set<String> values = new LinkedHashSet<String>();
                TableModel model = table.getModel();
                for (int row = 0; row < model.getRowCount(); row++) {
                    Object value = model.getValueAt(row, col);
                    values.add(value == null ? "" : value.toString());
                }
                for (String value : values) {
                    filterComboBox.addItem(value);
                }
            }
            filterComboBox.setSelectedItem(chosen);
            if (filterComboBox.getSelectedIndex() < 0) {
                filterComboBox.setSelectedIndex(0);
            }
        } finally {
            updatingFilter = false;
        }
        applyFilter();
    }

    private int filterColumn(JTable table) {
        RowSorter<? extends TableModel> sorter = table.getRowSorter();
        if (sorter != null && !sorter.getSortKeys().isEmpty()) {
            return sorter.getSortKeys().get(0).getColumn();
        }
        return table.convertColumnIndexToModel(0);
    }

    private void applyFilter() {
        JTable table = getSelectTable();
        if (updatingFilter || table == null || !(table.getRowSorter() instanceof TableRowSorter)) {
            return;
        }
        @SuppressWarnings("unchecked")
        TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>) table.getRowSorter();
        if (filterComboBox.getSelectedIndex() <= 0) {
            sorter.setRowFilter(null);
        } else {
            String value = String.valueOf(filterComboBox.getSelectedItem());
            sorter.setRowFilter(RowFilter.regexFilter("^" + Pattern.quote(value) + "$", filterColumn(table)));
        }
    }

    private static String text(String key) {
        return ResourceManager.getBundle(AbstractConfigComponent.class).getString(key);
    }
}
