package com.welmerex.biz.core.swing;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.ISplitSelectionChangeListner;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabbed.ITabWindow;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.table.TableColumnFactory;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.event.IEditingListener;
import com.welmerex.component.table.event.ISelectionChangeListener;
import com.welmerex.component.table.event.TableSelectionEvent;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IGeneralInitCallBack;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceHelper;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceListener;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.DialogCellModel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.netbeans.api.progress.ProgressHandle;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * The generic config screen over a {@link BusinessDataBox}: shows the page's tables (one, or a
 * main table beside the sub-table of its selected row), edits cells through the fields' cell
 * models and passes each edit and selection to the controller, whose extra handle may veto it.
 * The operations (read, send, add, delete...) come from the screen's {@link GeneralOperactionBuilder}.
 */
public class GeneralConfigComponent extends AbstractConfigComponent implements ITabWindow {

    private static final long serialVersionUID = 1L;

    protected ResourceBundle resource = ResourceManager.getBundle(GeneralConfigComponent.class);

    protected BusinessDataBox dataBox;

    private final List<FHTable> tables = new ArrayList<FHTable>();

    private final List<JComponent> containers = new ArrayList<JComponent>();

    private final TableListener listener = new TableListener();

    /** The style of its field that each column's editor was built for (a handle may change it, e.g. in preHandle). */
    private final Map<TableColumn, FieldStyle> builtStyles = new WeakHashMap<TableColumn, FieldStyle>();

    private ProgressHandle progress;

    private int[] savedSelection = new int[0];

    private IGeneralInitCallBack initCallBack;

    private boolean loaded;

    /** The tables, fields and style the shown tables were built from. */
    private String builtShape;

    public GeneralConfigComponent(BusinessDataBox dataBox) {
        this.dataBox = dataBox;
        operactionBuilder = createOperactionBuilder();
        initComponents();
        if (dataBox.getBusiness().getConfigName() != null) {
            setName(dataBox.getBusiness().getConfigName());
        }
    }

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        return new GeneralOperactionBuilder(this);
    }

    @Override
    public GeneralOperactionBuilder getOperactionBuilder() {
        return (GeneralOperactionBuilder) super.getOperactionBuilder();
    }

    @Override
    protected JComponent createContent() {
        Splitpane content = new Splitpane(true);
        content.addSelectionChangeListner(listener);
        return content;
    }

    /**
     * The tables' split pane sits in a split pane of its own, where a page's handle may put a table
     * of its own beside them (trunk configuration's ports).
     */
    @Override
    protected JComponent getContentHolder() {
        Splitpane holder = new Splitpane();
        holder.setCenterComponent(getContent());
        return holder;
    }

    @Override
    public Splitpane getContent() {
        return (Splitpane) super.getContent();
    }

    public BusinessDataBox getDataBox() {
        return dataBox;
    }

    public void setDataBox(BusinessDataBox dataBox) {
        this.dataBox = dataBox;
    }

    public ConfiguraController getConfigController() {
        return dataBox.getController();
    }

    @Override
    public BusinessBean getBusinessBean() {
        return dataBox.getBusiness();
    }

    @Override
    public PageDataBean getPageData() {
        return dataBox.getPageData();
    }

    @Override
    public PageElement getPageElement() {
        return dataBox.getPageElement();
    }

    public PageStyle getPageStyle() {
        return getPageElement().getStyle();
    }

    /** True when table 1 shows the sub-table of the row selected in table 0. */
    public boolean isRelatedTable() {
        return getPageElement() != null && getConfigController().isRelatedTable(getPageElement());
    }

    /** Loads the page when the window opens: the tables first, then the data in the background. */
    @Override
    public void componentOpened() {
        if (getPageElement() == null) {
            printMessage(resource.getString("initException"), MessageBox.ERROR_TYPE);
            getOperactionBuilder().enableOperations(false);
            return;
        }
        getConfigController().initQueryData(getPageData(), getPageElement());
        initTablePanel();
        listenToRelevantPages(true);
        if (!showDailog()) {
            return;
        }
        getOperactionBuilder().initData(this);
    }

    /**
     * Runs when the window opens, before the first load: a screen that first asks the user
     * something (e.g. which objects to show) does it here; false skips the first load. True by
     * default.
     */
    protected boolean showDailog() {
        return true;
    }

    @Override
    public void componentClosed() {
        listenToRelevantPages(false);
        getOperactionBuilder().setCanceled(true);
        stopProcess();
        for (FHTable table : tables) {
            table.removeEditingListener(listener);
            table.removeSelectionchangeListener(listener);
            table.removeMouseListener(listener);
        }
        getContent().removeSelectionChangeListner(listener);
    }

    /**
     * Registers the page's handle, where it refreshes its data with the pages relevant to it, to be told when one of
     * them changed (or, when the page closes, removes it).
     */
    private void listenToRelevantPages(boolean listen) {
        IExtraHandle handle = getConfigController().getExtraHandler();
        IBusinessRelevanceHelper relevanceHelper = Lookup.getDefault().lookup(IBusinessRelevanceHelper.class);
        if (handle instanceof IBusinessRelevanceListener && relevanceHelper != null) {
            if (listen) {
                relevanceHelper.addRelevanceListener((IBusinessRelevanceListener) handle);
            } else {
                relevanceHelper.removeRelevanceListener((IBusinessRelevanceListener) handle);
            }
        }
    }

    /** Builds one table per table element: DEFAULT stacks table 0 above table 1; LR shows table 0 west of table 1. */
    @Override
    protected void initTablePanel() {
        tables.clear();
        containers.clear();
        builtShape = shape();
        List<TableElement> elements = getPageElement().getTableElements();
        if (elements == null || elements.isEmpty()) {
            return;
        }
        if (PageStyle.LR.equals(getPageStyle()) && elements.size() > 1) {
            getContent().setWestComponent(createTable(elements.get(0), 0, false));
            getContent().setCenterComponent(createTable(elements.get(1), 1, isRelatedTable()));
            getContent().setShowFocusBorder(true);
        } else if (elements.size() > 1) {
            getContent().setNorthComponent(createTable(elements.get(0), 0, false));
            getContent().setCenterComponent(createTable(elements.get(1), 1, isRelatedTable()));
            getContent().setNorthDriverLocation(0.5);
            getContent().setShowFocusBorder(true);
        } else {
            getContent().setCenterComponent(createTable(elements.get(0), 0, false));
        }
        getContent().setDriverSize(5);
        getContent().setFocusComponent(containers.get(0));
        updateTopComponent();
    }

    private JComponent createTable(TableElement element, int index, boolean subordinate) {
        TableDataBean tableData = tableDataAt(index);
        PBNoramlTableModel model;
        if (subordinate) {
            model = new PBInteableTableModel(tableData, element);
        } else {
            model = new PBNoramlTableModel(tableData, element);
        }
        FHTable table = new FHTable(model) {
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                // a tooltip that the page's handle gave the cell or its field, in place of the value's text
                Component c = super.prepareRenderer(renderer, row, column);
                String tip = ((PBNoramlTableModel) getModel()).getToolTip(convertRowIndexToModel(row),
                        convertColumnIndexToModel(column));
                if (tip != null && c instanceof JComponent) {
                    ((JComponent) c).setToolTipText(tip);
                }
                return c;
            }
        };
        table.setCellAtrributeModel(model);
        showColumns(table, element.getFieldElements());
        table.setAutoCreateRowSorter(true);
        table.setRowHeight(20);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.addEditingListener(listener);
        table.addSelectionChangeListener(listener);
        table.addMouseListener(listener);
        JScrollPane container = new JScrollPane(table);
        container.setBorder(BorderFactory.createEmptyBorder());
        container.getViewport().addMouseListener(listener);
        tables.add(table);
        containers.add(container);
        return container;
    }

    /** Gives the table's columns (one per field) their field's editor, renderer and width; hidden fields are left out. */
    private void showColumns(FHTable table, List<FieldElement> fields) {
        for (int i = 0; i < fields.size(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            TableColumnFactory.createTableColumn(fields.get(i), column);
            builtStyles.put(column, fields.get(i).getStyle());
            Integer width = fields.get(i).getColumnWidth();
            if (width != null) {
                column.setMinWidth(width);
            }
        }
        for (int i = fields.size() - 1; i >= 0; i--) {
            if (fields.get(i).isHide()) {
                table.removeColumn(table.getColumnModel().getColumn(i));
            }
        }
    }

    /** The page's table data at index, created empty (with its table's index) when the page has none yet. */
    private TableDataBean tableDataAt(int index) {
        PageDataBean pageData = getPageData();
        while (pageData.getTableSize() <= index) {
            TableDataBean table = new TableDataBean();
            TableElement element = getPageElement().getTableElement(pageData.getTableSize());
            table.setIndex(element == null ? pageData.getTableSize() : element.getIndex());
            table.setNodeData(new NodeDataBean());
            pageData.addTableData(table);
        }
        return pageData.getTableData(index);
    }

    /** Shows the current page data; the sub-table follows the selected main row. */
    @Override
    public void updateTopComponent() {
        saveSelection();
        for (int i = 0; i < tables.size(); i++) {
            PBNoramlTableModel model = (PBNoramlTableModel) tables.get(i).getModel();
            List<FieldElement> fields = getPageElement().getTableElements().get(i).getFieldElements();
            if (tables.get(i).getColumnModel().getColumnCount() != fields.stream().filter(f -> !f.isHide()).count()
                    || !headersFollow(tables.get(i), model) || !stylesFollow(tables.get(i), fields)) {
                // the page's handle added, hid, moved or restyled fields since the table was built (e.g. template columns)
                model.fireTableStructureChanged();
                showColumns(tables.get(i), fields);
            }
            if (model instanceof PBInteableTableModel) {
                model.setTableData(tableDataAt(i));
                ((PBInteableTableModel) model).setDataRootNode(getSubRoot(mainRow()));
            } else {
                model.setTableData(tableDataAt(i));
                model.fireTableDataChanged();
            }
            model.setSortRowCount(model.getRowCount());
        }
        recoverySelection();
        updateUI();
    }

    /** Whether each column is still headed by the field at its place (a handle's preHandle may move fields). */
    private static boolean headersFollow(FHTable table, PBNoramlTableModel model) {
        for (int c = 0; c < table.getColumnModel().getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            if (!String.valueOf(column.getHeaderValue()).equals(model.getColumnName(column.getModelIndex()))) {
                return false;
            }
        }
        return true;
    }

    private boolean stylesFollow(FHTable table, List<FieldElement> fields) {
        for (int c = 0; c < table.getColumnModel().getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            if (column.getModelIndex() < fields.size() && builtStyles.get(column) != fields.get(column.getModelIndex()).getStyle()) {
                return false;
            }
        }
        return true;
    }

    private int mainRow() {
        FHTable main = getTable(0);
        int row = main == null ? -1 : main.getSelectedRow();
        if (row < 0 && savedSelection.length > 0) {
            return savedSelection[0];
        }
        return row < 0 ? 0 : main.convertRowIndexToModel(row);
    }

    private NodeDataBean getSubRoot(int mainRow) {
        NodeDataBean root = tableDataAt(0).getNodeData();
        if (root == null || mainRow < 0 || mainRow >= root.getChildCount()) {
            return null;
        }
        return getConfigController().getSubTableRoot(root.getChildAt(mainRow));
    }

    private void saveSelection() {
        FHTable main = getTable(0);
        if (main == null || main.getSelectedRowCount() == 0) {
            return;
        }
        int[] rows = main.getSelectedRows();
        savedSelection = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            savedSelection[i] = main.convertRowIndexToModel(rows[i]);
        }
    }

    /** Selects again the main-table rows selected before the last refresh (the first row if none). */
    public void recoverySelection() {
        FHTable main = getTable(0);
        if (main == null || main.getRowCount() == 0) {
            return;
        }
        main.clearSelection();
        for (int row : savedSelection) {
            if (row < main.getModel().getRowCount()) {
                int view = main.convertRowIndexToView(row);
                main.getSelectionModel().addSelectionInterval(view, view);
            }
        }
        if (main.getSelectedRowCount() == 0) {
            main.changeSelection(0, 0, false, false);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NormalTable> T getTable(int index) {
        return index >= 0 && index < tables.size() ? (T) tables.get(index) : null;
    }

    public int getTableSize() {
        return tables.size();
    }

    @Override
    public FHTable getSelectTable() {
        return getTable(getSelectTableIndex());
    }

    @Override
    public int getSelectTableIndex() {
        Component focus = getContent().getFocusComponent();
        int index = containers.indexOf(focus);
        return index < 0 ? 0 : index;
    }

    public void setSelectTable(int tableIndex) {
        getContent().setFocusComponent(containers.get(tableIndex));
    }

    public int indexOfTable(NormalTable table) {
        return tables.indexOf(table);
    }

    @Override
    public int getRealColumnIndex(int tableIndex, int columnIndex) {
        FHTable table = getTable(tableIndex);
        return table == null ? columnIndex : table.convertColumnIndexToModel(columnIndex);
    }

    /** Called after the user edited a cell (model row); subclasses keep copies of rows in step. */
    protected void afterCellEdited(int tableIndex, int row) {
        getOperactionBuilder().updateOperations(this);
    }

    /** Starts the progress bar of an operation. */
    public void startProcess(String operName) {
        stopProcess();
        progress = ProgressHandle.createHandle(resource.getString("executing") + operName);
        progress.start();
    }

    public void stopProcess() {
        if (progress != null) {
            progress.finish();
            progress = null;
        }
    }

    /** Marks an operation as running: its progress shows and the operations are disabled. */
    public void prepareOperation(String operName) {
        prepareOperation(operName, true);
    }

    public void prepareOperation(String operName, boolean showProgress) {
        stopTableEditing();
        saveSelection();
        getOperactionBuilder().setUpdataStatus(false);
        getOperactionBuilder().enableOperations(false);
        printMessage(operName, MessageBox.SEND);
        if (showProgress) {
            startProcess(operName);
        }
    }

    public void completeOperation(boolean success) {
        completeOperation(success, true);
    }

    /** Ends a running operation: shows its messages, refreshes the tables when asked, re-enables. */
    public void completeOperation(boolean success, boolean update) {
        stopProcess();
        printErrorInfos(dataBox.getErrorInfos());
        if (update) {
            updateTopComponent();
        }
        getOperactionBuilder().setUpdataStatus(true);
        getOperactionBuilder().enableOperations(true);
        getOperactionBuilder().updateOperations(this);
        updateTipInfo();
    }

    public void printErrorCode(ErrorCode errorCode) {
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            printMessage(resource.getString("executeSuccess"), MessageBox.RECEIVE);
        } else {
            printMessage(ErrorCodeUtil.getErrorCodeMsg(errorCode), MessageBox.ERROR_TYPE);
        }
    }

    /** Runs the callback once the screen has loaded its data (at once when it already has). */
    public void initCallBack(IGeneralInitCallBack callBack) {
        this.initCallBack = callBack;
        if (loaded) {
            callBack.call();
        }
    }

    /** Marks the end of an operation on the page's data; the first one completes the loading. */
    void loaded() {
        if (!loaded) {
            loaded = true;
            if (!shape().equals(builtShape)) {
                // the page's handle added or dropped tables or fields, or changed the style, as it prepared the page
                getContent().removeAll();
                initTablePanel();
            } else if (!containers.isEmpty() && containers.get(0).getParent() == getContent()) {
                // the main table joins its split pane once more now that the handle has prepared the
                // page: a handle waiting there for it (trunk configuration) takes it as added
                getContent().add(containers.get(0));
            }
            addExtendedButton();
            if (initCallBack != null) {
                initCallBack.call();
            }
        }
    }

    private String shape() {
        StringBuilder shape = new StringBuilder(String.valueOf(getPageStyle()));
        for (TableElement element : getPageElement().getTableElements()) {
            shape.append('|');
            for (FieldElement field : element.getFieldElements()) {
                shape.append(field.isHide() ? 'h' : 'f');
            }
        }
        return shape.toString();
    }

    /** Adds the page handle's extended action (e.g. the "More" menu of related pages) to the toolbar. */
    private void addExtendedButton() {
        IExtraHandle handle = getConfigController().getExtraHandler();
        if (handle instanceof AbstractExtraHandle) {
            Action action = ((AbstractExtraHandle) handle).getExtendedAction(Lookups.singleton(this));
            if (action != null) {
                getOperactionBuilder().getToolBar().add(action);
                getOperactionBuilder().getToolBar().revalidate();
            }
        }
    }

    /** Shows messages, prefixed by the cell they concern (1-based). */
    public void printErrorInfos(List<ErrorInfo> infos) {
        for (ErrorInfo info : infos) {
            StringBuilder text = new StringBuilder();
            if (info.getTableIndex() != null) {
                text.append(resource.getString("tableIndex")).append(info.getTableIndex() + 1).append(' ');
            }
            if (info.getRowIndex() != null) {
                text.append(resource.getString("rowIndex")).append(info.getRowIndex() + 1).append(' ');
            }
            if (info.getColumnIndex() != null) {
                text.append(resource.getString("columnIndex")).append(info.getColumnIndex() + 1).append(' ');
            }
            printMessage(text.append(info.getInfo()).toString(), MessageBox.ERROR_TYPE);
        }
    }

    private void updateTipInfo() {
        FHTable table = getSelectTable();
        if (table == null) {
            updateTipLable(getSelectTableIndex(), -1, -1, 0);
        } else {
            updateTipLable(getSelectTableIndex(), table.getSelectedRow(), table.getSelectedRowCount(), table.getRowCount());
        }
    }

    /** Passes edits and selections to the controller and keeps the screen in step. */
    private final class TableListener extends MouseAdapter
            implements IEditingListener, ISelectionChangeListener, ISplitSelectionChangeListner {

        /** The value of the cell being edited as it was before: an edit that the checks refuse puts it back. */
        private Object before;

        @Override
        public void beforeEditing(NormalTable table, TableCellEditor editor, int row, int col) {
            int tableIndex = indexOfTable(table);
            int realRow = table.convertRowIndexToModel(row);
            int realCol = getRealColumnIndex(tableIndex, col);
            before = table.getModel().getValueAt(realRow, realCol);
            ConfiguraController controller = getConfigController();
            if (!controller.beforeEdit(tableIndex, realRow, realCol) || !controller.startEdit(tableIndex, realRow, realCol)) {
                printErrorInfos(controller.getErrorInfos());
            }
            FieldElement field = getPageElement().getTableElements().get(tableIndex).getFieldElements().get(realCol);
            if (field.getStyle() == FieldStyle.DIALOG || field.getStyle() == FieldStyle.SPECIALDIALOG
                    || field.getStyle() == FieldStyle.BYTEARRAY) {
                // the dialog that the page's handle gave the cell (of a related table: under the main row), else the
                // field, after the table was built
                NodeDataBean cell = tableIndex == 1 && isRelatedTable()
                        ? ((PBNoramlTableModel) table.getModel()).getNodeDataAt(realRow, realCol)
                        : tableDataAt(tableIndex).getNodeData(realRow, realCol);
                AbstractCellModel own = cell != null && cell.getAtrribute() != null ? cell.getAtrribute().getCellModel() : null;
                TableColumnFactory.createTableColumn(field, own instanceof DialogCellModel ? own : field.getCellModel(),
                        table.getColumnModel().getColumn(col));
            }
            if (editor instanceof SelectCellEditor || editor instanceof NumberCellEditor) {
                // the choices or range the page's handle gave the cell (of a related table: under the main row), else its
                // field, since the table was built
                NodeDataBean cell = tableIndex == 1 && isRelatedTable()
                        ? ((PBNoramlTableModel) table.getModel()).getNodeDataAt(realRow, realCol)
                        : tableDataAt(tableIndex).getNodeData(realRow, realCol);
                AbstractCellModel model = cell != null && cell.getAtrribute() != null && cell.getAtrribute().getCellModel() != null
                        ? cell.getAtrribute().getCellModel()
                        : getPageElement().getTableElements().get(tableIndex).getFieldElements().get(realCol).getCellModel();
                if (editor instanceof SelectCellEditor) {
                    ((SelectCellEditor) editor).setCellModel(model);
                } else {
                    ((NumberCellEditor) editor).setCellModel(model);
                }
            }
        }

        @Override
        public void startEditing(NormalTable table, TableCellEditor editor, int row, int col) {
            // startEdit ran in beforeEditing, before the editor took the choices it may set
        }

        @Override
        public void afterEditing(NormalTable table, TableCellEditor editor, int row, int col) {
            int tableIndex = indexOfTable(table);
            int realRow = table.convertRowIndexToModel(row);
            int realCol = getRealColumnIndex(tableIndex, col);
            ConfiguraController controller = getConfigController();
            boolean valid = tableIndex == 1 && isRelatedTable()
                    ? controller.validateData(tableIndex, realRow, realCol, new int[] {mainRow()})
                    : controller.validateData(tableIndex, realRow, realCol);
            BizTableUtil.setAfterManualEdit(true);
            try {
                valid = valid && controller.afterEdit(tableIndex, realRow, realCol);
            } finally {
                BizTableUtil.setAfterManualEdit(false);
            }
            if (!valid) { // refused by the check or by the handle's afterEdit: the cell takes its value back
                table.getModel().setValueAt(before, realRow, realCol);
                printErrorInfos(controller.getErrorInfos());
            }
            afterCellEdited(tableIndex, realRow);
            SwingUtilities.invokeLater(GeneralConfigComponent.this::updateTopComponent);
        }

        @Override
        public boolean beforeRowColChange(TableSelectionEvent e) {
            int tableIndex = indexOfTable((NormalTable) e.getSource());
            int row = e.getRowIndex();
            if (tableIndex < 0 || row < 0) {
                return true;
            }
            NormalTable table = (NormalTable) e.getSource();
            if (tableIndex == 0 && isRelatedTable() && getTable(1) != null && getTable(1).getCellEditor() != null) {
                getTable(1).getCellEditor().stopCellEditing();
            }
            boolean ok = getConfigController().beforeSwitchTable(tableIndex, table.convertRowIndexToModel(row));
            if (!ok) {
                printErrorInfos(getConfigController().getErrorInfos());
            }
            return ok;
        }

        @Override
        public void afterRowColChange(TableSelectionEvent e) {
            NormalTable table = (NormalTable) e.getSource();
            int tableIndex = indexOfTable(table);
            int row = e.getRowIndex();
            if (tableIndex >= 0 && row >= 0) {
                int modelRow = table.convertRowIndexToModel(row);
                getConfigController().afterSwitchTable(tableIndex, modelRow);
                if (tableIndex == 0 && isRelatedTable() && getTable(1) != null) {
                    ((PBInteableTableModel) getTable(1).getModel()).setDataRootNode(getSubRoot(modelRow));
                }
            }
            getOperactionBuilder().updateOperations(GeneralConfigComponent.this);
            updateTipInfo();
        }

        @Override
        public void selectionChanged() {
            for (FHTable table : tables) {
                if (table.getCellEditor() != null) {
                    table.getCellEditor().stopCellEditing();
                }
            }
            getOperactionBuilder().updateOperations(GeneralConfigComponent.this);
            updateTipInfo();
            updateFilterComboBox();
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getSource() instanceof FHTable) {
                FHTable table = (FHTable) e.getSource();
                int row = table.rowAtPoint(e.getPoint());
                if (row >= 0 && !table.isRowSelected(row)) {
                    table.changeSelection(row, Math.max(table.columnAtPoint(e.getPoint()), 0), false, false);
                }
                if (SwingUtilities.isRightMouseButton(e)) {
                    getOperactionBuilder().getPopupMenu().show(table, e.getX(), e.getY());
                }
            } else {
                stopTableEditing();
                if (e.getSource() instanceof JViewport && ((JViewport) e.getSource()).getView() != null) {
                    // a press below a table's rows (an empty table) selects that table, as a press on a row does
                    ((JViewport) e.getSource()).getView().requestFocusInWindow();
                }
            }
        }
    }
}
