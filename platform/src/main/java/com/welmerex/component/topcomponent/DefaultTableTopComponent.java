package com.welmerex.component.topcomponent;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.SplitDiver;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import org.netbeans.api.progress.ProgressHandle;

/**
 * A window that lists beans in a table: a toolbar above, the table, an optional detail component
 * (the selected row's bean) below it, and a status bar with the row count, messages and buttons.
 * Subclasses give the model ({@link #createTableModel}) and the query ({@link #queryData}).
 *
 * @param <T> the row bean
 * @param <K> the type of its id
 */
public abstract class DefaultTableTopComponent<T extends DefaultBean<K>, K> extends DefaultTcTopComponent<T, K> {

    private static final String BUNDLE_REFRESH = "refresh";

    protected JTable table;
    protected IDefaultTableModel<T, K> tableModel;
    protected IDefaultDetailComponent<K> detailComponent;
    protected JPanel tablePanel;
    protected JPanel buttonPanel;
    protected List<JButton> bottomButtons;
    protected JLabel bottomLable;
    protected JLabel lblStatusBarText2;
    protected JButton refreshBottomButton;
    protected JToggleButton showTabButton;
    protected TableReportCallBack<T, K> reportCallBack;
    protected ProgressHandle processHandle;
    /** The quick filter over the model; a subclass that shows its display model in the table filters the rows. */
    protected MyQuickTableFilterField txtQuickFilter;
    /** Keeps the status bar's buttons in line with the selection. */
    protected TableButtonSelectionListener buttonSelectionListener;
    /** The popup of the table header: which columns are shown. */
    protected JPopupMenu tblSettingPopupMenu;
    private DefaultTableStyleProvider tableStyleProvider;
    private JButton refreshButton;
    private boolean savable;

    /** The model of the rows (a {@link DefaultTableTCModel}). */
    protected abstract IDefaultTableModel<T, K> createTableModel(List<T> vevObj);

    /**
     * Whether the model can be built now. A window whose model is made for the bean it shows says
     * no until the bean is given: its table stays without a model until {@link #fireTableModel}.
     */
    protected boolean isTableModelReady() {
        return true;
    }

    /** Builds the model for the rows and puts it into the table, with its style and column settings. */
    public void fireTableModel(List<T> vevObj) {
        tableModel = createTableModel(vevObj);
        if (tableModel == null) {
            return;
        }
        txtQuickFilter.setTableModel((TableModel) tableModel);
        table.setModel((TableModel) tableModel);
        tableModel.addTableModelListener(e -> updateTableTip());
        setTableStyle();
        loadTableColSetting(tblSettingPopupMenu);
        onTableFirstCreate();
        updateTableTip();
    }

    protected static String text(String key) {
        return ResourceManager.getMessage(DefaultTableTopComponent.class, key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initComponents() {
        splitPane = new com.welmerex.component.splitpane.Splitpane();
        mainPanel = new JPanel(new BorderLayout());
        splitPane.setCenterComponent(mainPanel);
        add(splitPane, BorderLayout.CENTER);
        tableModel = isTableModelReady() ? createTableModel(new ArrayList<T>()) : null;
        table = createTable();
        reportCallBack = createReportCallBack();
        txtQuickFilter = new MyQuickTableFilterField();
        txtQuickFilter.setTableModel((TableModel) tableModel);
        if (tableModel != null) {
            setTableStyle();
        }
        tblSettingPopupMenu = new JPopupMenu();
        table.getTableHeader().setComponentPopupMenu(tblSettingPopupMenu);
        loadTableColSetting(tblSettingPopupMenu);
        tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
        String menuPath = getTablePopupMenuPath();
        JComponent tableComponent = menuPath == null ? tablePanel : TableUtil.getTablePanelWithoutLabel(table, menuPath);
        if (tableComponent != tablePanel) {
            tablePanel = (JPanel) tableComponent;
        }
        JComponent north = createNorthPanel();
        if (north != null) {
            mainPanel.add(north, BorderLayout.NORTH);
        }
        mainPanel.add(tablePanel, BorderLayout.CENTER);
        showTabButton = new JToggleButton(getTabTitle(), true);
        showTabButton.addActionListener(e -> setBottomTabPaneVisible(showTabButton.isSelected()));
        detailComponent = createDetailComponent();
        if (detailComponent != null) {
            detailComponent.init();
            setDetailComponent(detailComponent);
        }
        bottomButtons = getBottomButtons();
        southPanel = createSouthPanel();
        if (southPanel != null) {
            if (isButtonAboveDetail()) {
                mainPanel.add(southPanel, BorderLayout.SOUTH);
            } else {
                add(southPanel, BorderLayout.SOUTH);
            }
        }
        // a bottom button named as an action of the table's popup runs it and is enabled as it is on the selection
        JButton[] bottom = bottomButtons == null ? new JButton[0] : bottomButtons.toArray(new JButton[0]);
        MiscUtils.setButtonAction(table, getTablePopupMenuPath(), bottom);
        buttonSelectionListener = new TableButtonSelectionListener(table, null,
                Arrays.stream(bottom).filter(b -> b != null && MiscUtils.boundAction(b) != null).toArray(JButton[]::new));
        table.getSelectionModel().addListSelectionListener(buttonSelectionListener);
        onTableFirstCreate();
    }

    /** Fills the header popup with one check item per column of the model but those the window hides: ticked while shown. */
    protected void loadTableColSetting(JPopupMenu menu) {
        menu.removeAll();
        List<TableColumn> columns = new ArrayList<TableColumn>();
        TableModel model = table.getModel();
        int[] hidden = tableModel == null ? new int[0] : tableModel.getHiddenColumns();
        for (int i = 0; i < model.getColumnCount(); i++) {
            int view = table.convertColumnIndexToView(i);
            int modelColumn = i;
            if (view < 0 && Arrays.stream(hidden).anyMatch(c -> c == modelColumn)) {
                continue;
            }
            TableColumn column = view >= 0 ? table.getColumnModel().getColumn(view) : new TableColumn(i);
            if (view < 0) {
                column.setHeaderValue(model.getColumnName(i));
            }
            columns.add(column);
        }
        for (TableColumn column : columns) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()),
                    table.convertColumnIndexToView(column.getModelIndex()) >= 0);
            item.addActionListener(e -> {
                if (item.isSelected()) {
                    table.addColumn(column);
                } else if (table.getColumnCount() > 1) {
                    table.removeColumn(column);
                } else {
                    item.setSelected(true);
                }
            });
            menu.add(item);
        }
    }

    /** Whether a failed load is also told in a dialog; the status bar tells it in any case. */
    protected boolean isAlertErrorCode() {
        return false;
    }

    /** The style provider of the table, as {@link #setTableStyle()} installed it. */
    public DefaultTableStyleProvider getTableStyleProvider() {
        return tableStyleProvider;
    }

    /** The toolbar: the refresh button and the subclass's tool buttons. */
    protected JComponent createNorthPanel() {
        if (!showToolBar()) {
            return null;
        }
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        if (isSurpportRefresh() && canRefresh()) {
            refreshButton = new JButton(text(BUNDLE_REFRESH));
            refreshButton.addActionListener(e -> refreshData());
            toolBar.add(refreshButton);
        }
        if (showToolBarButtons()) {
            for (JComponent c : getToolBarButtons()) {
                toolBar.add(c);
            }
        }
        return toolBar;
    }

    /** The status bar: row count, messages, and the refresh and bottom buttons. */
    @Override
    protected JComponent createSouthPanel() {
        bottomLable = new JLabel();
        lblStatusBarText2 = new JLabel();
        lblStatusBarText2.setForeground(Color.RED);
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        if (detailComponent != null) {
            buttonPanel.add(showTabButton);
        }
        if (isSurpportRefresh() && canRefresh()) {
            refreshBottomButton = new JButton(text(BUNDLE_REFRESH));
            refreshBottomButton.addActionListener(e -> refreshData());
            buttonPanel.add(refreshBottomButton);
        }
        if (bottomButtons != null && showBottomButtons()) {
            for (JButton b : bottomButtons) {
                if (b != null) {
                    buttonPanel.add(b);
                }
            }
        }
        JPanel south = new JPanel(new BorderLayout());
        south.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        if (showTableTip()) {
            JPanel labels = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
            labels.add(bottomLable);
            labels.add(lblStatusBarText2);
            south.add(labels, BorderLayout.WEST);
        }
        south.add(buttonPanel, BorderLayout.EAST);
        return south;
    }

    /** Keeps the status bar and the detail component in step with the table. */
    @Override
    public void initListeners() {
        super.initListeners();
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                int row = table.getSelectedRow();
                onListSelection(row < 0 ? null : tableModel.getObjectByRow(table.convertRowIndexToModel(row)));
                updateTableTip();
            }
        });
        if (tableModel != null) {
            tableModel.addTableModelListener(e -> updateTableTip());
        }
        updateTableTip();
    }

    private void updateTableTip() {
        if (bottomLable != null) {
            bottomLable.setText(table.getSelectedRowCount() + "/" + table.getRowCount());
        }
    }

    protected JTable createTable() {
        return new DefaultTcTable<T, K>(tableModel);
    }

    /** Column widths, hidden columns and the cell styles. */
    public void setTableStyle() {
        LinkedHashMap<String, Integer> widths = getTableModel().getColNameAndWidth();
        int i = 0;
        for (Integer width : widths.values()) {
            if (i < table.getColumnCount() && width != null) {
                table.getColumnModel().getColumn(i).setPreferredWidth(width);
            }
            i++;
        }
        List<TableColumn> hidden = new ArrayList<TableColumn>();
        for (int[] cols : Arrays.asList(tableModel.getHiddenColumns(), tableModel.getDefaultHiddenColumns())) {
            for (int col : cols) {
                int view = table.convertColumnIndexToView(col);
                if (view >= 0) {
                    hidden.add(table.getColumnModel().getColumn(view));
                }
            }
        }
        for (TableColumn column : hidden) {
            table.removeColumn(column);
        }
        if (table instanceof DefaultTcTable) {
            tableStyleProvider = createTableStyleProvider();
            ((DefaultTcTable) table).setTableStyleProvider(tableStyleProvider);
        }
    }

    /** Called once the table exists: selects its first row when there is one. */
    protected void onTableFirstCreate() {
        if (table.getRowCount() > 0 && table.getSelectedRow() < 0) {
            table.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /** Called when the selection moves; shows the selected bean in the detail component. */
    protected void onListSelection(T bean) {
        if (detailComponent != null) {
            detailComponent.setObjectToShow(bean);
            detailComponent.onOpen();
        }
    }

    @Override
    protected void endDataLoad(ErrorCode errorCode, List<T> vevObj) {
        super.endDataLoad(errorCode, vevObj);
        if (tableModel == null) {
            return;
        }
        tableModel.setDataOnRefresh(vevObj);
        setSelectedData();
        if (lblStatusBarText2 != null) {
            lblStatusBarText2.setText(errorCode == null || ErrorCodeUtil.isSuccess(errorCode) ? "" : ErrorCodeUtil.getErrorCodeMsg(errorCode));
        }
        updateTableTip();
    }

    /** The bean of the selected row, or null. */
    public Object getSelectObject() {
        int row = table.getSelectedRow();
        return row < 0 ? null : tableModel.getObjectByRow(table.convertRowIndexToModel(row));
    }

    /** Selects the row of the bean's id. */
    public void setComponentValueByObject(DefaultBean<K> obj) {
        int row = obj == null ? -1 : tableModel.getRowByObjectId(obj.getId());
        if (row >= 0) {
            int view = table.convertRowIndexToView(row);
            table.getSelectionModel().setSelectionInterval(view, view);
            table.scrollRectToVisible(table.getCellRect(view, 0, true));
        }
    }

    /** Empties the table. */
    public void reset() {
        getTableModel().clearTable();
    }

    /** Reloads the rows. */
    public void refresh() {
        refreshData();
    }

    /** Shows a message in red in the status bar. */
    public void showRedTip(String msg) {
        if (lblStatusBarText2 != null) {
            lblStatusBarText2.setText(msg);
        }
    }

    /** Restores a selection after a reload: the first row. */
    protected void setSelectedData() {
        onTableFirstCreate();
    }

    /** Puts a detail component under the table. */
    public void setDetailComponent(IDefaultDetailComponent detailComponent) {
        if (this.detailComponent != null && this.detailComponent != detailComponent
                && this.detailComponent.getMainComponent() == splitPane.getSouthComponent()) {
            splitPane.removeComponent(BorderLayout.SOUTH);
        }
        this.detailComponent = detailComponent;
        if (detailComponent != null) {
            splitPane.setSouthComponent(detailComponent.getMainComponent());
        }
        refreshShowTabButton();
    }

    /** Shows or hides the detail component. */
    protected void setBottomTabPaneVisible(boolean visible) {
        if (detailComponent == null) {
            return;
        }
        detailComponent.getMainComponent().setVisible(visible);
        Component driver = splitPane.getComponent("SouthDriver");
        if (driver instanceof SplitDiver) {
            ((SplitDiver) driver).setMinimize(!visible);
        }
        showTabButton.setSelected(visible);
        refreshShowTabButton();
    }

    /** Shows the detail toggle only while there is a detail component. */
    protected void refreshShowTabButton() {
        if (showTabButton != null) {
            showTabButton.setVisible(detailComponent != null);
            showTabButton.setToolTipText(getTabTitle());
        }
    }

    public void setRefreshEnable(boolean enable) {
        if (refreshButton != null) {
            refreshButton.setEnabled(enable);
        }
        if (refreshBottomButton != null) {
            refreshBottomButton.setEnabled(enable);
        }
    }

    /** Starts the progress indicator of a query. */
    public void startProcesshandle() {
        if (processHandle != null) {
            processHandle.finish();
        }
        processHandle = ProgressHandle.createHandle(getTabTitle());
        processHandle.start();
    }

    /** Whether the window holds changes not yet saved. */
    public boolean isInitSaveModule() {
        return savable;
    }

    public void setSavable(boolean savable) {
        this.savable = savable;
    }

    /** The view column that shows the model column (-1 while it is hidden). */
    protected int getRealColumn(int column) {
        return table.convertColumnIndexToView(column);
    }

    public TableReportCallBack createReportCallBack() {
        return new TableReportCallBack<T, K>(this);
    }

    public TableReportCallBack getReportCallBack() {
        return reportCallBack;
    }

    public DefaultTableStyleProvider createTableStyleProvider() {
        return new DefaultTableStyleProvider<T, K>(this);
    }

    /** The detail component of the selected row, or null for none. */
    protected IDefaultDetailComponent<K> createDetailComponent() {
        return null;
    }

    /** The buttons of the status bar. */
    protected List<JButton> getBottomButtons() {
        return new ArrayList<JButton>();
    }

    /** The extra buttons of the toolbar. */
    protected List<JComponent> getToolBarButtons() {
        return new ArrayList<JComponent>();
    }

    /** The layer folder of the table's popup menu, or null for none. */
    protected String getTablePopupMenuPath() {
        return null;
    }

    public String getTableMenuPath() {
        return getTablePopupMenuPath();
    }

    /** The model of the rows, a {@link DefaultTableTCModel}. */
    public DefaultTableTCModel<T, K> getTableModel() {
        return (DefaultTableTCModel<T, K>) tableModel;
    }

    public JTable getTable() {
        return table;
    }

    public JPanel getTablePanel() {
        return tablePanel;
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    /** Whether the status bar sits between the table and the detail component. */
    protected boolean isButtonAboveDetail() {
        return false;
    }

    protected boolean isSurpportRefresh() {
        return true;
    }

    public boolean canRefresh() {
        return true;
    }

    protected boolean showBottomButtons() {
        return true;
    }

    protected boolean showTableTip() {
        return true;
    }

    protected boolean showToolBar() {
        return true;
    }

    protected boolean showToolBarButtons() {
        return true;
    }
}
