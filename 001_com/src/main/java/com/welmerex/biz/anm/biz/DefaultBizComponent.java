/*
 * Builds and runs a Swing configuration page. Its tables are laid out from a page element
 * description and filled from page data held by a DefaultBizController. On open, the controller's
 * pre-handling runs on a background worker; then either the operation builder loads the data or
 * initTablePanel builds the tables at once. initTablePanel puts one or two FHTables into a
 * Splitpane, sizes them and notifies the ready listeners once. A shared TableListenerWapper sends
 * selection, editing and mouse events to the controller as model rows and hidden-column-aware
 * field indexes, and prints the controller's ErrorInfo lists. When the first of two tables lists
 * the second as related, the second shows the loop node under the selected main row.
 */
package com.welmerex.biz.anm.biz;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.core.swing.PBInteableTableModel;
import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.biz.core.swing.RunParameterViewerDialog;
import com.welmerex.biz.core.swing.SelectTreeCreator;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.ISplitSelectionChangeListner;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.table.TableColumnFactory;
import com.welmerex.component.table.event.IEditingListener;
import com.welmerex.component.table.event.ISelectionChangeListener;
import com.welmerex.component.table.event.TableSelectionEvent;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.FileReaderTool;
import com.welmerex.component.util.HexUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.SearchableUtils;
import com.welmerex.component.util.TableUtil;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.component.util.TxtFileFilter;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.IFree;
import com.welmerex.interfaces.IReadyListener;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceHelper;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceListener;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.netbeans.api.progress.ProgressHandle;
import org.openide.util.Lookup;

/**
 * 全业务配置界面通用组件
 *
 */
@IFree
public class DefaultBizComponent extends AbstractConfigComponent {

    /**
     * Localized strings for this page, looked up by key such as "excutting", "openConfig",
     * "nopromission" and the row and column labels used in error messages.
     */
    protected ResourceBundle resource = ResourceManager.getBundle(DefaultBizComponent.class);
    /**
     * Source of the business bean, page element and page data; every getter below reads through
     * it, and setConfigController can replace it.
     */
    protected DefaultBizController controller;
    /**
     * Progress indicator created by startProcess; stays null until the first operation starts and
     * is finished by stopProcess and componentClosed.
     */
    protected ProgressHandle processHandle;
    /**
     * Tables in creation order. getSelectTableIndex and indexOfTable return list positions, while
     * getTable(int) matches each entity's stored element index. initTablePanel rebuilds the list
     * and componentClosed empties it.
     */
    protected List<TableEntity> tableEntites;
    /**
     * One listener instance shared by every table, viewport and the split pane, so componentClosed
     * can detach it by identity.
     */
    private TableListenerWapper listenerWapper;
    /**
     * Notified once, after a table panel has been built, and then emptied by actionReady.
     */
    private List<IReadyListener> readyListeners;
    /**
     * Taken from the global Lookup; may be null, in which case relevance listener registration is
     * skipped.
     */
    protected IBusinessRelevanceHelper relevanceHelper;
    /**
     * Created on demand by getTableBottomPanel and kept hidden until setExtendedButtonAction
     * supplies an enabled action.
     */
    protected JButton extendedButton;

    /**
     * Creates the table list, shared listener and ready-listener list, lets the controller
     * initialize, and then builds the operation builder and components. Ctrl+Shift+F9 (hex file
     * import) and Ctrl+Shift+F10 (run parameter viewer) are bound last, once the component exists.
     */
    public DefaultBizComponent(DefaultBizController instance) {
        this.controller = instance;
        tableEntites = new ArrayList<TableEntity>();
        this.controller = instance;
        listenerWapper = createTableListenerWapper();
        readyListeners = new ArrayList<IReadyListener>();
        controller.initialize();
        operactionBuilder = createOperactionBuilder();
        relevanceHelper = Lookup.getDefault().lookup(IBusinessRelevanceHelper.class);
        initComponents();
        addImportFileAction();
        addBusinessViewerAction();
    }

    /**
     * Rebuilds the tables from the page element. A null or empty table list returns before any
     * layout, ready notification or relevance registration. DEFAULT style uses only the first
     * table element. LR uses the first two, so it needs at least two. Any other style creates no
     * tables here.
     */
    protected void initTablePanel() {
        // Cleared first because createTable appends each new entity to this list.
        tableEntites.clear();

        List<TableElement> elements = getPageElement().getTableElements();
        if (elements == null || elements.size() == 0) {
            return;
        }

        PageStyle pageStyle = getPageStyle();

        if (pageStyle.equals(PageStyle.DEFAULT)) {
            //根据规则建立表格数据模型

            TableElement te = elements.get(0);
            // Index 0 is the main table, and it is never subordinate.
            TableEntity entity = createTable(te, 0, false);
            getContent().setCenterComponent(entity.getContainer());

        } else if (pageStyle.equals(PageStyle.LR)) {
            //根据规则建立表格数据模型
            TableEntity entity1 = createTable(elements.get(0), 0, false);

            TableEntity entity2 = null;

            // The right table is bound to the main table's rows only when the first element lists
            // the second as related; otherwise both tables are independent.
            if (isRelatedTable()) {
                entity2 = createTable(elements.get(1), 1, true);
            } else {
                entity2 = createTable(elements.get(1), 1, false);
            }

            // Main table goes on the left (west) and the second table in the center.
            getContent().setWestComponent(entity1.getContainer());
            getContent().setCenterComponent(entity2.getContainer());
        }

        //设置分割线宽度，分割线不可拖动
        getContent().setDriverSize(5);
        getContent().setSlideable(false);
        // A focus border is only useful when two panes can take focus.
        if (tableEntites.size() > 1) {
            getContent().setShowFocusBorder(true);
        }
        // Focus starts on the main table; getSelectTableIndex and getSelectTable read this focus
        // component.
        getContent().setFocusComponent(tableEntites.get(0).getContainer());
        // Layout and first-row selection come before the ready listeners, so listeners see sized
        // tables with a selection where rows exist.
        layoutTables();
        actionReady();
        registerRelevanceListener();
    }

    /**
     * With one table, its columns are fitted to the whole area. With two, the divider is set in
     * proportion to each table's natural width, never below 150 pixels. For example, in a 900-wide
     * area natural widths 300 and 600 give 300*900/900 = 300; widths 50 and 850 give 50, raised to
     * 150, and the right table gets 750. Only the main table gets row 0 selected here.
     */
    private void layoutTables() {
        int areaWidth = (int) getContent().getPreferredSize().getWidth();
        int tableSize = tableEntites.size();
        if (tableSize == 1) {
            FHTable table = tableEntites.get(0).getTable();
            int[] columnWidths = TableUtil.caclColumnWidth(table);
            TableUtil.adjustColumnWidth(table, columnWidths, areaWidth);
            if (table.getRowCount() > 0) {
                table.getSelectionModel().setSelectionInterval(0, 0);
            }
        } else if (tableSize == 2) {
            FHTable table0 = tableEntites.get(0).getTable();
            FHTable table1 = tableEntites.get(1).getTable();
            int[] columnWidths0 = TableUtil.caclColumnWidth(table0);
            int tableWidth0 = getTableWidth(columnWidths0);
            int[] columnWidths1 = TableUtil.caclColumnWidth(table1);
            int tableWidth1 = getTableWidth(columnWidths1);
            // Multiplies before dividing so that integer division keeps the proportion.
            int splitWidth = tableWidth0 * areaWidth / (tableWidth1 + tableWidth0);

            splitWidth = Math.max(150, splitWidth);
            getContent().setWestDriverLocation(splitWidth);
            TableUtil.adjustColumnWidth(table0, columnWidths0, splitWidth);
            TableUtil.adjustColumnWidth(table1, columnWidths1, areaWidth - splitWidth);
            if (table0.getRowCount() > 0) {
                table0.getSelectionModel().setSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Sums the natural column widths; an empty array yields 0.
     */
    private int getTableWidth(int[] columnWidths) {
        int splitWidth = 0;
        int col = 0;
        for (col = 0; col < columnWidths.length; col++) {
            splitWidth += columnWidths[col];
        }
        return splitWidth;
    }

    /**
     * 两个表是否相关联
     */
    public boolean isRelatedTable() {

        List<TableElement> elements = getPageElement().getTableElements();
        if (elements.size() == 2) {

            TableElement element1 = elements.get(0);
            TableElement element2 = elements.get(1);

            List<Integer> indexs = element1.getRelatedTables();
            if (indexs != null && indexs.contains(element2.getIndex())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The PBNoramlTableModel serves as both the data model and the cell-attribute model. The
     * method wires the shared listener, configures columns from the field elements, removes hidden
     * columns, wraps the table in a borderless scroll pane and appends the entity to tableEntites.
     */
    protected TableEntity createTable(TableElement element, int index, boolean subordinate) {

        FHTable table = null;
        TableStyle style = element.getStyle();

        if (style == null || style.equals(TableStyle.DEFAULT)) {

            PBNoramlTableModel model = createTableModel(index, subordinate);
            table = new FHTable(model);
            table.setCellAtrributeModel(model);

        }

        table.addEditingListener(listenerWapper);
        table.addSelectionChangeListener(listenerWapper);
        table.addMouseListener(listenerWapper);
        // Clicking the header also changes the sort through the auto row sorter, so the filter
        // combo box is refreshed afterwards.
        table.getTableHeader().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                super.mouseClicked(event);
                updateFilterComboBox();
            }
        });
        // Assumes the column model holds one column per field element in the same order, so column
        // i belongs to field i; a configured width becomes the column's minimum width.
        List<FieldElement> fieldElements = element.getFieldElements();
        for (int i = 0; i < fieldElements.size(); i++) {
            FieldElement fe = fieldElements.get(i);
            TableColumn column = table.getColumnModel().getColumn(i);
            TableColumnFactory.createTableColumn(fe, column);
            Integer colWidth = fe.getColumnWidth();
            if (colWidth != null) {
                column.setMinWidth(colWidth);
            }

        }

        // Hidden columns are removed from last to first so that index i still points at field i.
        // For fields A, B(hidden), C(hidden), removing forward would drop B at 1, leaving C at 1,
        // and getColumn(2) would then fail.
        for (int i = fieldElements.size() - 1; i >= 0; i--) {
            FieldElement fe = fieldElements.get(i);
            TableColumn column = table.getColumnModel().getColumn(i);
            if (fe.isHide()) {
                table.removeColumn(column);
            }
        }
        // With the row sorter on, view and model rows differ, which is why the listeners and
        // printErrorMessage convert between them.
        table.setAutoCreateRowSorter(true);
        table.setAutoResizeMode(5);
        table.setAutoCreateColumnPopupMenu(true);
        // Standard JTable client property: editing is stopped when focus leaves the table, so
        // values are not left pending in an editor.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.setRowHeight(20);

        SearchableUtils.installSearchable(table);
        JScrollPane container = new JScrollPane();
        container.setBorder(BorderFactory.createEmptyBorder());
        container.setViewportView(table);
        // The viewport also gets the shared listener, so a press on empty space below the rows
        // stops the focused table's editing.
        container.getViewport().addMouseListener(listenerWapper);
        // The entity keeps the element index passed in, which getTable(int) matches against.
        TableEntity entity = new TableEntity(index, table, container);
        tableEntites.add(entity);
        return entity;
    }

    /**
     * Reuses the page data's table data at this index when present. Otherwise it appends a new
     * empty TableDataBean, which lines up with index only because tables are created in ascending
     * order.
     */
    protected PBNoramlTableModel createTableModel(int index, boolean subordinate) {

        TableElement tableElement = getPageElement().getTableElement(index);
        PageDataBean pageData = getPageData();
        TableDataBean tableData = null;

        if (pageData.hasTableData() && pageData.getTableSize() > index) {
            tableData = pageData.getTableData(index);
        } else {
            tableData = new TableDataBean();
            tableData.setNodeData(new NodeDataBean());
            pageData.addTableData(tableData);
        }

        PBNoramlTableModel model = null;
        // A subordinate model is rooted at the first loop node of the main table's first row. It
        // starts from a fresh empty root when the main table has no rows.
        if (subordinate) {
            NodeDataBean root = new NodeDataBean();
            NodeDataBean node = getPageData().getTableData(0).getNodeData();
            if (node.getNodes() != null && !node.getNodes().isEmpty()) {
                NodeDataBean rowNode = node.getNodes().get(0);
                root = rowNode.getFirstLoopNode();
            }
            tableData.setNodeData(root);
            model = new PBInteableTableModel(tableData, tableElement);
        } else {

            model = new PBNoramlTableModel(tableData, tableElement);
        }
        return model;
    }

    //从父表中取指定子表数据节点
    public NodeDataBean getSubordinateRoot(int subordinateIndex) {
        NodeDataBean node = getPageData().getTableData(0).getNodeData();
        if (node.getNodes() != null && !node.getNodes().isEmpty()) {

            // Bounds are checked with getChildCount while the row is fetched from getNodes, so
            // both must describe the same children.
            if (subordinateIndex >= node.getChildCount()) {
                return null;
            }

            NodeDataBean rowNode = node.getNodes().get(subordinateIndex);
            NodeDataBean tableNode = rowNode.getFirstLoopNode();

            if (tableNode == null) {
                rowNode.addNode(new NodeDataBean(0, 2));
                tableNode = new NodeDataBean(null, 5);
                rowNode.addNode(tableNode);
            }

            return tableNode;
        }
        return null;
    }

    /**
     * 根据当前数据刷新表格数据
     */
    public void updateTopComponent() {
        // Refreshes without restoring each table's single selected row.
        updateTopComponent(false);
    }

    /**
     * 根据当前数据刷新表格数据
     */
    public void updateTopComponent(boolean revertSelectedRow) {

        if (tableEntites == null || tableEntites.isEmpty()) {
            updateUI();
            return;
        }
        // Captured before fireTableDataChanged, because a full data change clears a JTable's
        // selection.
        int[] selectrows = tableEntites.get(0).getTable().getSelectedRows();
        int oldSelectIndex = 0;
        // oldSelectIndex ends as the model index of the selected main row, or 0 when nothing is
        // selected or the table is empty.
        if (tableEntites.size() > 0 && tableEntites.get(0).getTable().getRowCount() > 0) {
            oldSelectIndex = tableEntites.get(0).getTable().getSelectedRow();
            if (oldSelectIndex >= 0) {
                oldSelectIndex = tableEntites.get(0).getTable().convertRowIndexToModel(oldSelectIndex);
            } else {
                oldSelectIndex = 0;
            }
        }
        for (int i = 0; i < tableEntites.size(); i++) {
            TableEntity entity = tableEntites.get(i);
            NormalTable table = entity.getTable();
            int selectedRowIndex = table.getSelectedRow();
            PBNoramlTableModel model = (PBNoramlTableModel) table.getModel();
            TableDataBean tableData = null;

            // When the page data has fewer tables than i, tableData stays null and the model is
            // given null.
            if (getPageData().getTableSize() > i) {
                tableData = getPageData().getTableData(i);
                if (null == tableData) {
                    tableData = new TableDataBean();
                }
                if (isRelatedTable() && model instanceof PBInteableTableModel) {
                    int rowIndex = oldSelectIndex;
                    if (oldSelectIndex >= 0) {
                        NodeDataBean root = getSubordinateRoot(rowIndex);
                        if (root != null) {
                            tableData.setNodeData(root);
                        } else {
                            tableData.getNodeData().getNodes().clear();
                        }
                    }
                }
            }
            model.setTableData(tableData);
            model.fireTableDataChanged();

            TableElement tableElement = null;

            if (getPageElement().getTableElements().size() > i) {
                tableElement = getPageElement().getTableElement(i);
            }

            model.setTableElement(tableElement);
            // Restores the same view row in every table; this is -1 when the table had no
            // selection.
            if (revertSelectedRow) {
                table.getSelectionModel().setSelectionInterval(selectedRowIndex, selectedRowIndex);
            }
        }
        //恢复主表原有的多行选择
        if (tableEntites.size() > 0 && tableEntites.get(0).getTable().getRowCount() > oldSelectIndex) {
            if (oldSelectIndex < 0) {
                oldSelectIndex = 0;
            }
            // Only selections of more than one row are rebuilt. For example, view rows {1, 3, 4}
            // first become the interval 1..4, and the loop below then removes row 2.
            if (oldSelectIndex >= 0 && selectrows.length > 1) {
                tableEntites.get(0).getTable().getSelectionModel().setSelectionInterval(selectrows[0], selectrows[selectrows.length - 1]);
                //先选中整个区间，再去掉区间内原本未选中的行
                for (int k = 0; k < selectrows.length - 1; k++) {
                    int prefixIndex = selectrows[k];
                    int suffixIndex = selectrows[k + 1];
                    for (int t = prefixIndex + 1; t < suffixIndex; t++) {
                        tableEntites.get(0).getTable().getSelectionModel().removeSelectionInterval(t, t);
                    }
                }
            }
        }
        updateUI();

    }

    /**
     * Deferred with invokeLater so it runs after events already queued, such as model changes.
     * Each model's sort row count is set to its current row count before the first cell is
     * selected, or the selection is cleared when the table is empty.
     */
    public void initTableSelection() {

        //在事件线程中选中每个表格的第一行，无数据时清空选择
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                for (int i = 0; i < tableEntites.size(); i++) {
                    TableEntity entity = tableEntites.get(i);
                    NormalTable table = entity.getTable();
                    PBNoramlTableModel model = (PBNoramlTableModel) table.getModel();

                    model.setSortRowCount(model.getRowCount());

                    if (table.getRowCount() > 0) {
                        table.changeSelection(0, 0, false, false);
                    } else {
                        table.changeSelection(-1, -1, false, false);
                    }
                }
            }
        });
    }

    /**
     * Creates the progress handle on the window frame of the business bean's network element ID;
     * the title is the localized "excutting" prefix followed by operName.
     */
    public void startProcess(String operName) {
        int neId = controller.getBusinessBean().getNeID();
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        String processTitle = resource.getString("excutting") + operName;
        processHandle = frame.getProgressHandleFactory().createHandle(processTitle);
        processHandle.start();
    }

    /**
     * Does nothing when no operation has been started.
     */
    public void stopProcess() {
        if (processHandle != null) {
            processHandle.finish();
        }
    }

    @Override
    protected DefaultBizOperactionBuilder createOperactionBuilder() {
        return new DefaultBizOperactionBuilder(this);
    }

    /**
     * The split pane reports focus changes between panes to the shared listener's
     * selectionChanged.
     */
    protected JComponent createContent() {
        Splitpane content = new Splitpane(true);
        content.addSelectionChangeListner(listenerWapper);
        return content;
    }

    @Override
    public Splitpane getContent() {
        // Casts the base content to the Splitpane that createContent builds.
        return (Splitpane) super.getContent();
    }

    @Override
    public DefaultBizOperactionBuilder getOperactionBuilder() {
        return (DefaultBizOperactionBuilder) super.getOperactionBuilder();
    }

    public List<IReadyListener> getReadyListeners() {
        return readyListeners;
    }

    public <T extends DefaultBizController> void setConfigController(T configController) {
        controller = configController;
    }

    public DefaultBizController getController() {
        return controller;
    }

    @Override
    public FHTable getSelectTable() {
        // Returns the table whose scroll pane has focus; returns null when no tables exist.
        int selectIndex = getSelectTableIndex();
        if (!tableEntites.isEmpty() && selectIndex <= tableEntites.size()) {
            return tableEntites.get(selectIndex).getTable();
        }
        return null;
    }

    @Override
    public int getSelectTableIndex() {
        // Falls back to 0 when the focus component matches no container, so callers cannot tell
        // the first table from no focused table.
        Component select = getContent().getFocusComponent();

        for (int i = 0; i < tableEntites.size(); i++) {
            TableEntity entity = tableEntites.get(i);
            if (entity.getContainer() == select) {
                return i;
            }
        }
        return 0;
    }

    public void setSelectTable(int tableIndex) {
        // tableIndex is a list position; an out-of-range value throws IndexOutOfBoundsException
        // from List.get.
        TableEntity entity = tableEntites.get(tableIndex);
        getContent().setFocusComponent(entity.getContainer());
    }

    /**
     * Matches the entity's element index rather than its list position, and returns null when none
     * matches. The unchecked cast means a wrong T fails with ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends NormalTable> T getTable(int index) {
        for (int i = 0; i < tableEntites.size(); i++) {
            TableEntity entity = tableEntites.get(i);
            if (index == entity.getIndex()) {
                return (T) entity.getTable();
            }
        }
        return null;
    }

    public int getTableSize() {
        return tableEntites.size();
    }

    /**
     * Returns the list position found by equals, or -1 for a table not in this page; the listeners
     * skip controller switching when they get -1.
     */
    public int indexOfTable(NormalTable table) {
        for (int i = 0; i < tableEntites.size(); i++) {
            TableEntity entity = tableEntites.get(i);
            if (table.equals(entity.getTable())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public BusinessBean getBusinessBean() {
        // These getters read through the controller on every call, so they follow a controller
        // replaced by setConfigController.
        return getController().getBusinessBean();
    }

    @Override
    public PageDataBean getPageData() {
        return getController().getPageData();
    }

    @Override
    public PageElement getPageElement() {
        return getController().getPageElement();
    }

    public PageStyle getPageStyle() {
        return getPageElement().getStyle();
    }

    @Override
    public void componentOpened() {

        // Without a page element, an error dialog is shown and every operation is disabled; no
        // worker runs.
        if (getPageElement() == null) {
            JideOptionPaneFactory.createDetailsDialog(resource.getString("initException"));
            getOperactionBuilder().enableOperations(false);
            return;
        }
        String configName = MiscUtils.removeMnemonic(controller.getBusinessBean().getConfigName());
        // A progress indicator is shown only for general configurations that have a name.
        if (configName != null && controller.getBusinessBean().getConfigType() == ConfigType.GENERAL_CONFIG) {
            String operName = resource.getString("openConfig").replace("{param}", configName);
            startProcess(operName);
        }
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {
                // Runs off the event thread; done() below runs back on the event thread once this
                // finishes.
                controller.preHandle();
                return null;
            }

            @Override
            protected void done() {
                stopProcess();
                ConfigType type = controller.getBusinessBean().getConfigType();
                // showDailog runs first, so its effects (possibly a modal batch selection dialog,
                // cleared nodes and another preHandle) happen before the permission check. When
                // need is true, loading is left to the operation builder; otherwise the table
                // panel is built here.
                boolean need = showDailog() && hasReadPermission() && (type.equals(ConfigType.GENERAL_CONFIG) || type.equals(ConfigType.EXTEND));
                if (need) {
                    //控制器的数据取好，界面从数据库、设备取数据初始化
                    getOperactionBuilder().initData(DefaultBizComponent.this);
                } else {
                    // Without read permission, updates and operations are disabled and an error is
                    // printed, but the table panel is still built below.
                    if (!hasReadPermission()) {
                        getOperactionBuilder().setUpdataStatus(false);
                        getOperactionBuilder().enableOperations(false);
                        printMessage(resource.getString("nopromission"), MessageBox.ERROR_TYPE);
                    } else {
                        // Read permission held but need is false (a cancelled batch dialog, a
                        // failed preHandle, or another config type). For a general configuration,
                        // extra-handle messages are printed and the selected objects and
                        // main-table nodes are emptied before the panel is built.
                        if (getBusinessBean().getConfigType() == ConfigType.GENERAL_CONFIG) {
                            ((DefaultBizOperactionBuilder) operactionBuilder).printExtrHandleMessage(DefaultBizComponent.this);
                            getBusinessBean().setOnuList(new ArrayList<Integer[]>());
                            getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<>());
                            updateTopComponent();
                        }
                    }
                    initTablePanel();
                }
            }
        };
        worker.execute();
    }

    /**
     * One-shot notification with this component as the event source. A listener that registers
     * another one during the callback would cause a ConcurrentModificationException, since the
     * list is iterated with a for-each loop.
     */
    private void actionReady() {
        for (IReadyListener readyListener : getReadyListeners()) {
            readyListener.actionReady(new EventObject(this));
        }
        getReadyListeners().clear(); // 清空监听器
    }

    /**
     * Returns the keys of the business bean's board map in map iteration order; values are
     * ignored, and a null map yields an empty list.
     */
    public List<Integer> getSelectBoardTypes() {
        List<Integer> boardTypes = new ArrayList<Integer>();
        BusinessBean business = controller.getBusinessBean();
        Map<Integer, Integer> boards = business.getBoardMap();
        if (boards != null) {
            for (Map.Entry<Integer, Integer> entry : boards.entrySet()) {
                boardTypes.add(entry.getKey());
            }
        }
        return boardTypes;
    }

    /**
     * Three paths. With a payload, the object list and main-table nodes are cleared and preHandle
     * runs again, with its result ignored, and the method returns true. For batch configuration, a
     * selection tree dialog is shown: cancelling returns false, accepting stores the chosen
     * objects, clears the main nodes and returns the preHandle result. Otherwise it returns true.
     */
    private boolean showDailog() {

        BusinessBean business = controller.getBusinessBean();

        if (business.getPayLoad() != null) {
            business.setOnuList(new ArrayList<Integer[]>());
            getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<>());
            getController().preHandle();
        } else if (controller.isBatchConfig()) {
            LeafNodeType leafNode = getController().getPageElement().getLeafNode();
            int neId = business.getNeID();
            List<Integer> boardTypes = getPageElement().getFilterObjTypes();

            NodeType nodeType = null;
            // Maps the leaf node type to the tree's node type: BOARD to BOARD, PON to PORT, ONU to
            // ONT, and any other value to ONT_PORT.
            if (leafNode.equals(LeafNodeType.BOARD)) {
                nodeType = NodeType.BOARD;
            } else if (leafNode.equals(LeafNodeType.PON)) {
                nodeType = NodeType.PORT;
            } else if (leafNode.equals(LeafNodeType.ONU)) {
                nodeType = NodeType.ONT;
            } else {
                nodeType = NodeType.ONT_PORT;
            }

            CheckBoxTree ontTree = SelectTreeCreator.createSelectTree(neId, nodeType, boardTypes, null, business);
            String configName = MiscUtils.removeMnemonic(business.getConfigName());
            // The dialog limits how many objects can be selected, using the bean's selection
            // limit.
            BatchOperactionTreeDialog selectDialog = new BatchOperactionTreeDialog(configName, ontTree, leafNode, neId, business.getSelLimit());

            if (selectDialog.showDialog()) {

                List<Integer[]> list = selectDialog.getResultList();
                business.setOnuList(list);
                //多选对象后，清空父表数据节点原有的子表节点
                getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<>());
                return getController().preHandle();
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * The relevance listener is removed first, then any progress is finished. For each table, the
     * column popup and shared listeners are removed, and every mouse listener on its viewport is
     * removed, not only the shared one. The split pane listener goes next, and CoreUtils.onFree
     * runs last.
     */
    @Override
    public void componentClosed() {
        unregisterRelevanceListener();
        stopProcess();
        if (tableEntites != null) {

            //清除弹出菜单和表格上的监听器
            for (int i = 0; i < tableEntites.size(); i++) {
                TableEntity entity = tableEntites.get(i);
                NormalTable table = entity.getTable();
                table.removeColumnPopupMenu();
                table.removeEditingListener(listenerWapper);
                table.removeSelectionchangeListener(listenerWapper);
                table.removeMouseListener(listenerWapper);

                if (table.getParent() != null && table.getParent() instanceof JViewport) {

                    //解除该组件和所在父面板的监听器的类引用
                    JViewport viewport = (JViewport) table.getParent();
                    MouseListener[] mouseListeners = viewport.getMouseListeners();
                    for (MouseListener listener : mouseListeners) {
                        viewport.removeMouseListener(listener);
                    }
                }
            }
            tableEntites.clear();
        }

        if (listenerWapper != null) {
            getContent().removeSelectionChangeListner(listenerWapper);
        }
        if (processHandle != null) {
            processHandle.finish();
        }
        //执行实现了IFree接口bean的方法
        CoreUtils.onFree(this);
    }

    //将视图列索引转换为包含隐藏列的实际列索引
    @Override
    public int getRealColumnIndex(int tableIndex, int columnIndex) {
        // Walks the field elements, counting hidden ones so far; a field's visible position is i
        // minus that count. For fields A, B(hidden), C, D, view column 1 gives i=0 (0), i=1
        // (hidden, 0), i=2 (2-1=1), so it returns 2. No match returns 0.
        TableElement tableElement = getPageElement().getTableElement(tableIndex);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        int hideColumns = 0;
        for (int i = 0; i < fieldElements.size(); i++) {
            FieldElement fieldElement = fieldElements.get(i);
            if (fieldElement.isHide()) {
                hideColumns++;
            }
            if (i - hideColumns == columnIndex) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Allowed when the bean has no privilege operation ID; otherwise the current user needs device
     * permission for the read operation on this network element type and ID.
     */
    private boolean hasReadPermission() {
        BusinessBean businessBean = controller.getBusinessBean();
        if (businessBean.getCmdPrivOperId() == null) {
            return true;
        }
        return CurrentUser.isHasDevPermission(businessBean.getCmdPrivOperId().getReadOperId(),
                businessBean.getNeType(), businessBean.getNeID());
    }

    /**
     * Prints one error line per ErrorInfo; an empty list prints nothing. Table, row and column are
     * shown 1-based. A null table index means the main table. A row is converted to a view row
     * only when the error's main row is the row currently selected in the main table; otherwise it
     * is shown as given. The column is converted from model to view.
     */
    public void printErrorMessage(List<ErrorInfo> errorInfos) {
        for (ErrorInfo errorInfo : errorInfos) {
            String err = "";
            Integer tableIndex = errorInfo.getTableIndex();
            Integer rowIndex = errorInfo.getRowIndex();
            Integer columnIndex = errorInfo.getColumnIndex();
            String info = errorInfo.getInfo();
            Integer mainSelectedRow = errorInfo.getMainSelectedRow();
            StringBuffer buffer = new StringBuffer();
            FHTable table = null;
            FHTable mainTable = (FHTable) getTable(0);
            if (tableIndex != null) {
                buffer.append(resource.getString("tableIndex") + (tableIndex + 1));
                table = (FHTable) getTable(tableIndex);
            }else{
                table = mainTable;
            }
            if (rowIndex != null) {
                if(mainSelectedRow != null && mainTable.convertRowIndexToView(mainSelectedRow) == mainTable.getSelectedRow()){
                    rowIndex = table.convertRowIndexToView(rowIndex);
                }
                buffer.append(resource.getString("rowIndex") + (rowIndex + 1));
            }
            if (columnIndex != null) {
                columnIndex = table.convertColumnIndexToView(columnIndex);
                buffer.append(resource.getString("columnIndex") + (columnIndex + 1));
            }
            if (mainSelectedRow != null) {
                // The main-row part goes first, giving the form "<main row label>N, <table
                // label>T<row label>R<column label>C,info".
                String mainSelectString = resource.getString("mainSelectedRow") + (mainTable.convertRowIndexToView(mainSelectedRow) + 1) + ", ";
                buffer.insert(0, mainSelectString);
            }
            if(buffer.length() != 0){
                err = buffer.toString() + "," + info;
            }else{
                err = info;
            }
            printMessage(err, MessageBox.ERROR_TYPE);
        }
    }

    /**
     * Links a table element index with its FHTable and the scroll pane that holds it. The setters
     * change only this holder, not what the split pane shows.
     */
    public static class TableEntity {

        private int index;
        private FHTable table;
        private JComponent container;

        public TableEntity(int id, FHTable table, JComponent tableContainer) {
            this.index = id;
            this.table = table;
            this.container = tableContainer;

        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public FHTable getTable() {
            return table;
        }

        public void setTable(FHTable table) {
            this.table = table;
        }

        public JComponent getContainer() {
            return container;
        }

        public void setContainer(JComponent tableContainer) {
            this.container = tableContainer;
        }
    }

    public void updateTipInfo() {
        //更新状态栏中的信息
        int tableIndex = getSelectTableIndex();
        if (getSelectTable() != null) {
            int selectRow = getSelectTable().getSelectedRow();
            int selectRows = getSelectTable().getSelectedRows().length;
            int rowCount = getSelectTable().getRowCount();
            updateTipLable(tableIndex, selectRow, selectRows, rowCount);
        } else {
            updateTipLable(tableIndex, -1, -1, 0);
        }
    }

    class PageMouseListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            Object source = e.getSource();
            if (source instanceof JTable) {
                TableUtil.setTableSelectedOnClick((JTable) source, e);
                if (e.getButton() == MouseEvent.BUTTON3) {
                    JPopupMenu popupMenu = operactionBuilder.getPopupMenu();
                    JTable table = (JTable) e.getSource();
                    popupMenu.show(table, e.getX(), e.getY());
                }
            } else {

                NormalTable table = getSelectTable();
                if (table.getCellEditor() != null) {
                    table.getCellEditor().stopCellEditing();
                }
            }
        }
    }

    /**
     * Called from the constructor, so an override runs before a subclass's own field initializers
     * have run.
     */
    protected TableListenerWapper createTableListenerWapper() {
        return new TableListenerWapper();
    }

    /**
     * One object serves as editing, table selection, split-pane selection and mouse listener for
     * every table of this page.
     */
    public class TableListenerWapper extends MouseAdapter implements IEditingListener, ISelectionChangeListener, ISplitSelectionChangeListner {

        //选择表格前响应
        public boolean beforeRowColChange(TableSelectionEvent e) {

            Object source = e.getSource();
            if (source != null && source instanceof NormalTable) {
                NormalTable table = (NormalTable) source;
                int tableIndex = indexOfTable(table);
                // The event's last max index is treated as a view row and converted to a model row
                // before reaching the controller.
                int rowIndex = e.getLastMaxIndex();

                //切换主表行前结束右边表格的编辑
                if (isRelatedTable() && tableIndex == 0) {
                    // Stopping the sub table's editor first means its pending value is handed back
                    // before the main row, and with it the sub table's data, changes.
                    TableCellEditor cellEditor = getTable(1).getCellEditor();
                    if (cellEditor != null) {
                        cellEditor.stopCellEditing();
                    }
                }
                if (isRelatedTable() && tableIndex != -1 && rowIndex != -1) {
                    rowIndex = table.convertRowIndexToModel(rowIndex);
                    boolean bool = controller.beforeSwitchTable(tableIndex, rowIndex);
                    if (!bool) {
                        List<ErrorInfo> errorInfos = controller.getErrorInfos();
                        printErrorMessage(errorInfos);
                    }
                    return bool;
                }
                return true;
            }
            return false;
        }

        /**
         * For related tables, the controller is told about the new model row. A main-table switch
         * also re-roots the sub model to that row's loop node (left unchanged when there is none).
         * Operations, tip text and the filter combo are refreshed in every case.
         */
        public void afterRowColChange(TableSelectionEvent e) {
            Object source = e.getSource();
            if (source != null && source instanceof NormalTable) {
                NormalTable table = (NormalTable) source;
                int tableIndex = indexOfTable((NormalTable) source);
                int rowIndex = e.getLastMaxIndex();
                rowIndex = e.getRowIndex();
                if (isRelatedTable() && tableIndex != -1 && rowIndex != -1) {
                    rowIndex = table.convertRowIndexToModel(rowIndex);
                    controller.afterSwitchTable(tableIndex, rowIndex);
                    //如果为根表，更新相关联的表
                    if (tableIndex == 0) {
                        TableModel model = getTable(1).getModel();
                        if (model instanceof PBInteableTableModel) {
                            NodeDataBean root = getSubordinateRoot(rowIndex);
                            if (root != null) {
                                ((PBInteableTableModel) model).setDataRootNode(root);
                            }
                        }
                        // Deferred so the sub table selects its first row after the re-rooted
                        // model has been applied; an empty sub table has its selection cleared.
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                NormalTable table = getTable(1);
                                if (table.getRowCount() > 0) {
                                    table.changeSelection(0, 0, false, false);
                                } else {
                                    table.changeSelection(-1, -1, false, false);
                                }
                            }
                        });
                    }

                }

                operactionBuilder.updateOperations(DefaultBizComponent.this);
                DefaultBizComponent.this.updateTipInfo();
                updateFilterComboBox();
            }
        }

        /**
         * Maps view coordinates to a model row and a field index that counts hidden columns; a
         * refused start prints the controller's errors but does not cancel the editor here.
         */
        public void startEditing(NormalTable table, TableCellEditor editor, int row, int col) {

            int tableIndex = indexOfTable(table);
            int realColumn = getRealColumnIndex(tableIndex, col);
            int realRow = table.convertRowIndexToModel(row);
            if (!controller.startEdit(tableIndex, realRow, realColumn)) {
                List<ErrorInfo> errorInfos = controller.getErrorInfos();
                printErrorMessage(errorInfos);
            }
        }

        /**
         * startEdit is only tried after beforeEdit succeeds; whichever call fails prints the
         * controller's current error list.
         */
        public void beforeEditing(NormalTable table, TableCellEditor editor, int row, int col) {

            int tableIndex = indexOfTable(table);
            int realColumn = getRealColumnIndex(tableIndex, col);
            int realRow = table.convertRowIndexToModel(row);
            if (controller.beforeEdit(tableIndex, realRow, realColumn)) {
                if (!controller.startEdit(tableIndex, realRow, realColumn)) {
                    List<ErrorInfo> errorInfos = controller.getErrorInfos();
                    printErrorMessage(errorInfos);
                }
            } else {
                List<ErrorInfo> errorInfos = controller.getErrorInfos();
                printErrorMessage(errorInfos);
            }
        }

        /**
         * Validates the edited cell, and calls afterEdit only when validation passes; either
         * failure prints the controller's errors. Afterwards every table is refreshed later on the
         * event thread.
         */
        public void afterEditing(final NormalTable table, TableCellEditor editor, int row, int col) {

            int tableIndex = indexOfTable(table);
            int realColumn = getRealColumnIndex(tableIndex, col);
            int realRow = table.convertRowIndexToModel(row);
            boolean validateResult = false;
            if(tableIndex == 1){
                // Sub table validation also receives the main table's selected row as context.
                // That row is converted to a model index.
                int mainRow = getTable(0).getSelectedRow();
                // Passes the main model row as extra context, or keeps -1 when no main row is
                // selected.
                validateResult = controller.validateData(tableIndex, realRow, realColumn,
                        new int[]{mainRow < 0 ? mainRow : getTable(0).convertRowIndexToModel(mainRow)});
            }else{
                validateResult = controller.validateData(tableIndex, realRow, realColumn);
            }
            if (validateResult) {
                if (!controller.afterEdit(tableIndex, realRow, realColumn)) {
                    List<ErrorInfo> errorInfos = controller.getErrorInfos();
                    printErrorMessage(errorInfos);
                }
            } else {
                List<ErrorInfo> errorInfos = controller.getErrorInfos();
                printErrorMessage(errorInfos);
            }

            // fireTableDataChanged clears the selection, so each table's selected rows are read
            // first and re-added afterwards when they are still within the row count.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    for (TableEntity entity : tableEntites) {
                        NormalTable table = entity.getTable();
                        int[] rows = table.getSelectedRows();
                        TableModel model = table.getModel();
                        if (model instanceof PBNoramlTableModel) {
                            ((PBNoramlTableModel) model).fireTableDataChanged();
                        }
                        for (int i = 0; i < rows.length; i++) {
                            int row = rows[i];
                            if (row < table.getRowCount()) {
                                table.getSelectionModel().addSelectionInterval(row, row);
                            }
                        }
                    }
                }
            });
            // Runs at once, before the deferred refresh above.
            updateFilterComboBox();
        }

        /**
         * A press on a table selects the row under the cursor, and the right button opens the
         * operation builder's popup there. A press elsewhere, such as a viewport's empty area,
         * stops the focused table's editing.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            Object source = e.getSource();
            if (source instanceof JTable) {
                TableUtil.setTableSelectedOnClick((JTable) source, e);
                if (e.getButton() == MouseEvent.BUTTON3) {
                    JPopupMenu popupMenu = operactionBuilder.getPopupMenu();
                    JTable table = (JTable) e.getSource();
                    popupMenu.show(table, e.getX(), e.getY());
                }
            } else {

                NormalTable table = getSelectTable();
                if (table.getCellEditor() != null) {
                    table.getCellEditor().stopCellEditing();
                }
            }
        }

        /**
         * Called when focus moves between split panes: every table's editing is stopped before
         * operations, tip text and the filter combo are refreshed.
         */
        public void selectionChanged() {

            for (TableEntity entity : tableEntites) {
                JTable table = entity.getTable();
                if (table != null && table.getCellEditor() != null) {
                    table.getCellEditor().stopCellEditing();
                }
            }
            operactionBuilder.updateOperations(DefaultBizComponent.this);
            updateTipInfo();
            updateFilterComboBox();
        }
    }

    public ConfigurationBean getConfiguration() {
        // Reads the controller's field directly rather than through a getter.
        return controller.configuration;
    }

    /**
     * 当有设备数据更新或更改时，调用此方法。将导致下次显示表格数据时自动刷新。
     */
    public void cmdSavedConfigChanged() {
        // Only raises the flag; the re-read happens in refreshCmdSavedConfig, and the setter holds
        // this object's lock.
        setCmdSavedConfigChanged(true);
    }

    @Override
    public void refreshCmdSavedConfig() {

        // The flag is cleared before the device is read again, so a change signalled during the
        // read raises it again for the next refresh.
        boolean isCmdSavedConfigChanged = isCmdSavedConfigChanged();
        if (isCmdSavedConfigChanged) {
            setCmdSavedConfigChanged(false);

            super.refreshCmdSavedConfig();

            getOperactionBuilder().readDevice(this, false);
        }
    }
    //是否允许自动刷新网元数据
    private boolean cmdSavedConfigChanged = false;

    /**
     * Returns false without touching the flag when the user lacks read permission, when a
     * single-object business lacks READ_DEVICE, or when a multi-select business has no selected
     * objects. The flag is kept in those cases, so the refresh happens once the conditions allow.
     */
    private boolean isCmdSavedConfigChanged() {
        //是否有操作员对此模块的读权限
        boolean isCmdCanRead = getOperactionBuilder().hasReadPermission(this);
        //对象是否支持读
        BusinessBean businessBean = getBusinessBean();
        if (!businessBean.isIsObjectMutiSelect()) {
            isCmdCanRead = isCmdCanRead && getOperactionBuilder().hasOperation(this, OperationType.READ_DEVICE);
        } else {
            List<Integer[]> onuList = getBusinessBean().getOnuList();
            if(ArrayUtils.isNullOrEmpty(onuList)){
                return false;
            }
        }
        if (!isCmdCanRead) {
            return false;
        }
        boolean isCmdSavedConfigChanged = false;
        synchronized (this) {
            isCmdSavedConfigChanged = cmdSavedConfigChanged;
        }
        // isCmdCanRead is already true at this point, so the flag alone decides.
        return isCmdCanRead && isCmdSavedConfigChanged;
    }

    private synchronized void setCmdSavedConfigChanged(boolean cmdSavedConfigChanged) {
        this.cmdSavedConfigChanged = cmdSavedConfigChanged;
    }

    /**
     * Tip label in the growing left column and the extended button on the right, under a gray top
     * line. The button is created once and reused on later calls.
     */
    protected JComponent getTableBottomPanel() {
        JPanel panel = new JPanel();
        CellConstraints cc = new CellConstraints();
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        panel.setLayout(new FormLayout("left:pref:grow, 2dlu, right:pref, 2dlu",
                "1dlu, pref, 1dlu"));
        panel.add(getTipLabel(), cc.xy(1, 2));
        if (extendedButton == null) {
            extendedButton = createExtendedButton();
            extendedButton.setVisible(false);
        }
        panel.add(extendedButton, cc.xy(3, 2));
        return panel;
    }

    private JButton createExtendedButton() {
        JideButton button = new JideButton();
        button.setButtonStyle(2);
        button.setMargin(new Insets(3, 6, 3, 6));
        return button;
    }

    /**
     * Does nothing before the bottom panel has been built. The text and mnemonic come from the
     * action's "Name" value (the Action.NAME key). Visibility follows the action's enabled state
     * only at the moment of this call.
     */
    public void setExtendedButtonAction(Action action) {
        if (extendedButton == null) {
            return;
        }

        if (action != null) {
            extendedButton.setAction(action);
            if (action.getValue("Name") != null) {
                TextAndMnemonicUtil.setTextAndMnemonic(extendedButton, action.getValue("Name").toString());
            }
            extendedButton.setVisible(action.isEnabled());
        } else {
            extendedButton.setVisible(false);
        }
    }

    /**
     * Registers the controller's extra handler with the relevance helper only when it implements
     * IBusinessRelevanceListener and a helper was found; componentClosed undoes this through
     * unregisterRelevanceListener.
     */
    private void registerRelevanceListener() {
        if (controller == null) {
            return;
        }
        IExtraHandle extraHandle = controller.getExtraHandler();
        if (extraHandle != null && (extraHandle instanceof IBusinessRelevanceListener)) {
            if (relevanceHelper != null) {
                relevanceHelper.addRelevanceListener((IBusinessRelevanceListener) extraHandle);
            }
        }
    }

    private void unregisterRelevanceListener() {
        if (controller == null) {
            return;
        }
        IExtraHandle extraHandle = controller.getExtraHandler();
        if (extraHandle != null && (extraHandle instanceof IBusinessRelevanceListener)) {
            if (relevanceHelper != null) {
                relevanceHelper.removeRelevanceListener((IBusinessRelevanceListener) extraHandle);
            }
        }
    }

    /**
     * Bound to Ctrl+Shift+F9 anywhere in the focused window. Opens a chooser in the working
     * directory that accepts only the txt filter, reads the chosen file, and passes its hex text
     * as bytes to the operation builder's readFile. Null contents do nothing.
     */
    private void addImportFileAction() {
        AbstractAction showIdAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                JFileChooser file = new JFileChooser(".");
                file.setAcceptAllFileFilterUsed(false);
                file.addChoosableFileFilter(new TxtFileFilter("txt", TxtFileFilter.class));
                int result = file.showOpenDialog(null);
                if (result == JFileChooser.APPROVE_OPTION) {
                    String path = file.getSelectedFile().getAbsolutePath();

                    String contents = FileReaderTool.readFileByPath(path);
                    if (null != contents) {
                        // All whitespace is removed before hex conversion, so "0A 1B\n2C" becomes
                        // "0A1B2C".
                        contents = contents.replaceAll("\\s+", "");
                        byte[] bytes = HexUtils.hexStringToBytes(contents);
                        getOperactionBuilder().readFile(DefaultBizComponent.this, false, bytes);
                    }
                }
            }
        };
        registerKeyboardAction(showIdAction, KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Bound to Ctrl+Shift+F10 anywhere in the focused window; opens the run parameter viewer for
     * the business bean on the current frame and does nothing when there is no bean.
     */
    private void addBusinessViewerAction() {
        AbstractAction showAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                BusinessBean businessBean = getBusinessBean();
                if (businessBean == null) {
                    return;
                }
                RunParameterViewerDialog dialog = new RunParameterViewerDialog(WindowUtil.getCurrentFrame(), businessBean);
                dialog.showDialog();
            }
        };
        registerKeyboardAction(showAction, KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
}
