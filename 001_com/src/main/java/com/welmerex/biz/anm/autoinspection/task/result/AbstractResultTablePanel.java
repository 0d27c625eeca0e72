/*
 * Builds the base panel for inspection result tables, with a quick-filter toolbar on top, a
 * sortable table in the middle and a status label at the bottom. Subclasses supply the table model
 * through createTableModel and the row filtering through filterTable. They may add toolbar
 * controls by overriding getToolButtons. The table shows the quick-filter field's display model,
 * so typed text and subclass filtering both act on the rows shown. The two result checkboxes call
 * filterTable through a shared FilterAction.
 */
package com.welmerex.biz.anm.autoinspection.task.result;

import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.dialog.TableColumnChooserUtil;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.ITableTcModel;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.anm.expansiontool.InspectionResultBean;
import com.google.common.collect.Lists;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public abstract class AbstractResultTablePanel<T> extends JPanel {
    /**
     * Field initializers of this class run before the constructor body, so getToolButtons,
     * including overrides called during construction, can already read labels from this bundle.
     */
    protected ResourceBundle bundle = ResourceManager.getBundle(AbstractResultTablePanel.class);

    private JLabel statusLabel;
    private SortableTable table;
    private ITableTcModel<T> tableModel;

    /**
     * 顶部工具栏中的快速过滤输入框
     */
    private QuickTableFilterField txtQuickFilter;

    /**
     * Created in createTable with the status label, so statusLabel must exist first. It stays null
     * until then, which updateTotalRows checks.
     */
    private TableButtonSelectionListener buttonSelectionListener;

    /**
     * Created by getToolButtons while the toolbar is built, and both start selected. initListener
     * and getResultFilters need them to be non-null.
     */
    private JCheckBox noPassCheckBox;
    private JCheckBox errorCheckBox;

    protected FilterAction filterAction;
    /**
     * The list subclasses filter from. setCurrentResultBeans and subclasses replace the reference
     * rather than copying the list.
     */
    protected Vector<InspectionResultBean> currentResultBeans = new Vector<InspectionResultBean>();

    /**
     * initComponent runs inside this constructor, so overrides of getToolButtons, createTableModel
     * and initListener run before any subclass field initializers. Fields those overrides assign
     * must not have initializers in the subclass, which would overwrite them afterwards.
     */
    public AbstractResultTablePanel() {
        super();
        initComponent();
    }

    /**
     * The order of steps matters. The status label comes first because createTable hands it to the
     * selection listener. The table is built before the toolbar because the quick-filter field is
     * registered with it. initListener runs last because it needs the table, the filter field and
     * the checkboxes.
     */
    protected void initComponent() {
        this.setLayout(new BorderLayout());

        this.statusLabel = JLabelFactory.createLabel();
        this.add(this.createTable(), BorderLayout.CENTER);
        this.add(this.createToolbar(), BorderLayout.NORTH);
        this.add(statusLabel, BorderLayout.SOUTH);

        this.initListener();
    }

    private JComponent createToolbar() {
        JLabel tempLabel = JLabelFactory.createLabel();
        tempLabel.setHorizontalAlignment(JLabel.RIGHT);

        JPanel panTxtFilter = new JPanel();
        txtQuickFilter = new MyQuickTableFilterField();
        txtQuickFilter.setRegexEnabled(true);
        TableColumnChooserUtil.registerSearchComponent(table, txtQuickFilter);
        panTxtFilter.add(txtQuickFilter);

        JPanel panTop = new JPanel();
        JideBoxLayout boxLayout = new JideBoxLayout(panTop, JideBoxLayout.X_AXIS, 8);
        panTop.setLayout(boxLayout);

        // The empty label takes the VARY slot and absorbs spare width, keeping the checkbox
        // toolbar at the left and the search field at the right.
        panTop.add(this.createFilterToolbar(), JideBoxLayout.FIX);
        panTop.add(tempLabel, JideBoxLayout.VARY);
        panTop.add(panTxtFilter, JideBoxLayout.FIX);

        return panTop;
    }

    private JComponent createTable() {

        table = new SortableTable() {
            @Override
            public JToolTip createToolTip() {
                return new MultiLineToolTip();
            }
        };
        TableFactory.initialSortableTableSetting(table);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);// 表格不自动调整当前的列
        buttonSelectionListener = new TableButtonSelectionListener(table, this.statusLabel, new JButton[0]);
        table.getSelectionModel().addListSelectionListener(buttonSelectionListener);

        TooltipRenderer renderer = new TooltipRenderer();
        table.setDefaultCellRenderer(renderer);

        return JScrollPaneFactory.createScrollPane(table);
    }

    /**
     * Sets each cell's tooltip to its text, with every semicolon followed by whitespace turned
     * into a semicolon and a line break. For example "a: 1; b: 2" becomes "a: 1;" and "b: 2" on
     * the next line. Null or empty cells get no tooltip.
     */
    private class TooltipRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(final JTable aTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if ((value != null) && !value.toString().isEmpty()) {
                this.setToolTipText(value.toString().replaceAll(";\\s+", ";\n"));
            } else {
                this.setToolTipText(null);
            }

            return super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, column);
        }
    }

    private Component createFilterToolbar() {
        JToolBar toolbar = ToolBarFactory.createToolBar("");
        for (Component component : this.getToolButtons()) {
            toolbar.add(component);
        }
        return toolbar;
    }

    /**
     * initialTableModel must run before adjustColumnWidth, which reads widths from the model that
     * initialTableModel installs on the table.
     */
    protected void initListener() {
        this.initialTableModel();
        this.adjustColumnWidth();

        filterAction = new FilterAction();
        noPassCheckBox.addActionListener(filterAction);
        errorCheckBox.addActionListener(filterAction);
    }

    protected class FilterAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            filterTable();
        }
    }

    /**
     * Called once, from initialTableModel, with an empty vector; rows arrive later through the
     * returned model.
     */
    protected abstract ITableTcModel<T> createTableModel(Vector<T> vevObj);

    protected abstract void filterTable();

    /**
     * Called from createFilterToolbar during construction, and controls reach the toolbar in list
     * order. An override must call super, because this method creates the two result boxes.
     */
    protected List<JComponent> getToolButtons() {
        noPassCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("result.noPass"), true);
        errorCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("result.errorCommand"), true);

        List<JComponent> buttons = Lists.newArrayList();
        buttons.add(noPassCheckBox);
        buttons.add(errorCheckBox);

        return buttons;
    }

    protected void initialTableModel() {
        tableModel = this.createTableModel(new Vector<T>());
        txtQuickFilter.setTableModel(tableModel);

        // Hidden and unsearchable columns are left out of the quick filter. For example, with 10
        // columns, hidden {9} and unsearchable {3}, the search columns are 0-2 and 4-8. When both
        // lists are empty, no indices are set.
        int[] unSearchableCols = ArrayUtils.mergeIds(tableModel.getHiddenColumns(), tableModel.getUnSearchableColumns());
        if (unSearchableCols.length > 0) {
            ArrayUtils.sort(unSearchableCols);
            ArrayList<Integer> lstSearchCols = new ArrayList<Integer>();
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                if (!ArrayUtils.isInSortedArray(unSearchableCols, i)) {
                    lstSearchCols.add(i);
                }
            }
            txtQuickFilter.setColumnIndices(ArrayUtils.lstToArray(lstSearchCols));
        }

        // Any change in the filtered view, such as typing in the search field, refreshes the
        // status label.
        txtQuickFilter.getDisplayTableModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                if (e.getSource() instanceof TableModel) {
                    updateTotalRows();
                }
            }
        });
        // The table shows the filter field's display model, not tableModel itself, so
        // table.getModel() is a wrapper around it.
        table.setModel(txtQuickFilter.getDisplayTableModel());

        // Only UPDATE events reset a MyFieldTableFilter; inserts and deletes leave the filter as
        // it is.
        tableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                if (TableModelEvent.UPDATE != e.getType()) {
                    return;
                }

                Filter filter = txtQuickFilter.getFilter();
                if (filter != null && filter instanceof MyQuickTableFilterField.MyFieldTableFilter) {
                    ((MyQuickTableFilterField.MyFieldTableFilter) filter).reset();
                }
            }
        });

        TableFactory.installLocalSort(table);
        updateTotalRows();
    }

    private void updateTotalRows() {
        if (buttonSelectionListener != null) {
            buttonSelectionListener.updateRowSelectedState();
        }
    }

    /**
     * 根据预先定义的宽度信息调整列宽
     */
    private void adjustColumnWidth() {
        // Unwraps the table's model to reach the ITableTcModel. Widths are walked by model column
        // index. A width of 0 leaves the column as it is, a column absent from the view (index -1)
        // is skipped, and a non-numeric entry throws NumberFormatException.
        ITableTcModel defaultModel = (ITableTcModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
        int i = 0;
        for (Object width : defaultModel.getColWidth()) {
            int tempWidth = Integer.valueOf(width + "");
            if (tempWidth != 0) {
                int colView = table.convertColumnIndexToView(i);
                if (colView > -1) {
                    table.getColumnModel().getColumn(colView).setPreferredWidth(tempWidth);
                }
            }
            i++;
        }
        TableColumnChooser.hideColumns(table,
                ArrayUtils.mergeIds(defaultModel.getDefaultHiddenColumns(), defaultModel.getHiddenColumns()));
    }

    public JTable getTable() {
        return table;
    }

    public ITableTcModel<T> getTableModel() {
        return tableModel;
    }

    /**
     * Returns the labels of the selected result boxes. Subclasses match them as substrings of each
     * row's analysis result, and an empty list means no result box is selected.
     */
    protected List<String> getResultFilters() {
        List<String> filterItems = Lists.newArrayList();
        if (noPassCheckBox.isSelected()) {
            filterItems.add(noPassCheckBox.getText());
        }

        if (errorCheckBox.isSelected()) {
            filterItems.add(errorCheckBox.getText());
        }

        return filterItems;
    }

    public JCheckBox getErrorCheckBox() {
        return errorCheckBox;
    }

    public JCheckBox getNoPassCheckBox() {
        return noPassCheckBox;
    }

    public Vector<InspectionResultBean> getCurrentResultBeans() {
        return currentResultBeans;
    }

    public void setCurrentResultBeans(Vector<InspectionResultBean> currentResultBeans) {
        this.currentResultBeans = currentResultBeans;
    }
}
