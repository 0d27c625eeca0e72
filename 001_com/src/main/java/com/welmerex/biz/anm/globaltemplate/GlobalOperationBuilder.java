/*
 * Builds and maintains the tool bar and popup menu of the global configuration table view, and
 * carries out its add and delete requests. initPageOperation creates three fixed table operations
 * (add, delete and batch modify). It then wraps actions registered under a layer path, and the
 * controller's extra actions, as GlobalOperation objects kept in globalOperations.
 * updateOperations must run after that setup because it walks globalOperations; it refreshes the
 * wrapped actions' enabled state, then enables add, delete and batch modify from the selected
 * table's row counts. add collects initial values through GlobalConfigAddRowDialog and appends
 * rows through addNewRowDataBean, while delete chooses between the inherited delete and a template
 * delete action.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.globaltemplate.actions.GlobalModuleDeleteAction;
import com.welmerex.biz.core.AbstractController;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GlobalConfigAddRowDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.taskmanager.IBackgroundTask;
import com.welmerex.component.taskmanager.IDoneTask;
import com.welmerex.component.taskmanager.IValidator;
import com.welmerex.component.taskmanager.TaskBean;
import com.welmerex.component.taskmanager.TaskExecutor;
import com.welmerex.component.taskmanager.TaskMsgBean;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;
import org.openide.windows.WindowManager;

/**
 * The top right side tool bar and popup menu operation builder.
 */
public class GlobalOperationBuilder extends DefaultBizOperactionBuilder {

    private static Logger logger = Logger.getLogger(GlobalOperationBuilder.class);

    //global available operation list
    private List<GlobalOperation> globalOperations;

    /**
     * create new instance of GlobalOperationBuilder
     * @param handler handler for this builder
     */
    public GlobalOperationBuilder(GlobalConfigComponent handler) {
        super(handler);
    }

    @Override
    protected void initPageOperation(DefaultBizComponent component) {
        // The three fixed table operations; this list is also used further down to keep extra
        // actions from duplicating these types.
        List<OperationType> tableOperations = new ArrayList<OperationType>();
        tableOperations.add(OperationType.ADD);
        tableOperations.add(OperationType.DELETE);
        tableOperations.add(OperationType.BATCHMODIFY);

        // Both containers are emptied first, so building again does not leave buttons or items
        // from an earlier build.
        getToolBar().removeAll();
        getPopupMenu().removeAll();
        for (int i = 0; i < tableOperations.size(); i++) {
            OperationType type = tableOperations.get(i);
            String name = getOperationName(type);
            Icon icon = getOperationIcon(type);
            Operation operation;
            // Batch modify goes through createModifyOperation so a subclass can supply its own
            // operation; add and delete always use DefaultOperation.
            if (type == OperationType.BATCHMODIFY) {
                operation = createModifyOperation(name, icon, type, true);
            } else {
                operation = new DefaultOperation(name, icon, type, true);
            }
            this.cachedOperations.add(operation);
            addPopupMenuItem(operation);
            addToolBarButton(operation);
        }
        // Recreated on each build; updateOperations iterates this list, so it must be filled
        // before that method is called.
        globalOperations = new ArrayList<GlobalOperation>();
        AbstractController controller = component.getController();
        // The template path is the default; only a GlobalController whose isTemplate() returns
        // false switches to the config path, so a null controller or any other controller type
        // keeps the template path.
        String popupMenuPath = "Popup/Cm/Biz/GlobalModule/Table";

        if (controller != null && controller instanceof GlobalController) {
            GlobalController globalController = (GlobalController) controller;
            if (!globalController.isTemplate()) {
                popupMenuPath = "Popup/Cm/Biz/GlobalConfig/Table";
            }
        }
        // Entries that are null or not AbstractAction instances are skipped, because
        // GlobalOperation only wraps AbstractAction.
        List<? extends Action> actions = getActions(popupMenuPath);
        for (Action action : actions) {
            if (action == null) {
                continue;
            }
            if (!(action instanceof AbstractAction)) {
                continue;
            }

            AbstractAction serviceCfgAction = (AbstractAction) action;
            GlobalOperation globalOperation = new GlobalOperation(serviceCfgAction);
            this.cachedOperations.add(globalOperation);
            globalOperations.add(globalOperation);
            // Path actions use addGlobalToolBarButton, which also sets a tooltip with the mnemonic
            // marker removed.
            addGlobalToolBarButton(globalOperation);
            addPopupMenuItem(globalOperation);
        }

        //add extra operation
        Map<OperationType,AbstractAction> extraActionMap = component.getController().getExtraHandleActions();
        // Types already among the fixed operations are skipped, so an extra ADD, DELETE or
        // BATCHMODIFY action never replaces the built-in one. The action's own name and icon are
        // overwritten with the ones registered for its operation type.
        if ( null != extraActionMap && !extraActionMap.isEmpty()){
            Iterator<OperationType> it =extraActionMap.keySet().iterator();
            while(it.hasNext()){
                OperationType operationType= it.next();
                if ( tableOperations.contains(operationType)){
                    continue;
                }
                AbstractAction action = extraActionMap.get(operationType);
                String name = getOperationName(operationType);
                Icon icon = getOperationIcon(operationType);
                action.putValue(Action.NAME, name);
                action.putValue(Action.SMALL_ICON, icon);

                // Unlike path actions these are not put into cachedOperations; they are kept in
                // globalOperations, so updateOperations still refreshes them.
                GlobalOperation operation = new GlobalOperation(action);
                globalOperations.add(operation);
                addGlobalToolBarButton(operation);
                addPopupMenuItem(operation);

            }
        }
    }

    /**
     * Adds nothing; this builder only offers page-level table operations.
     */
    @Override
    protected void initObjectOperation(DefaultBizComponent component) {

    }

    @Override
    protected void initDataOperation(DefaultBizComponent component) {
    }

    @Override
    protected void initEditOperation(DefaultBizComponent component) {

    }

    /**
     * Strips the first mnemonic marker from a label, in one of three forms. A leading marker:
     * "&Add" gives "Add". A bracketed suffix, where the bracket, marker, key letter and closing
     * bracket are all cut: in "Add(&A)" the marker is at index 4 and char 3 is '(', giving "Add"
     * plus whatever follows index 6. A marker inside a word: "Ad&d" gives "Add". Null or blank
     * input is returned as is, and later markers stay.
     */
    private String getNoMnemonic(String s) {
        if (s == null || s.trim().equals("")) {
            return s;
        }
        int index = s.indexOf("&");
        if (index == 0) {
            return s.substring(1, s.length());
        }
        if (index > 0) {
            if (s.charAt(index-1) == '(') {
                s = s.substring(0,index-1) + s.substring(index+3, s.length());
            }
            else {
                s = s.substring(0, index) + s.substring(index + 1, s.length());
            }
        }
        return s;
    }

    private void addGlobalToolBarButton(Operation operation) {
        JButton button = new JButton(operation);
        button.setToolTipText(getNoMnemonic(operation.getActionName()));
        getToolBar().add(button);
    }

    /**
     * A null or empty path yields an empty list instead of a lookup.
     */
    private List<? extends Action> getActions(String path) {
        if (MiscUtils.isNullOrEmpty(path))
            return new ArrayList();
        return Utilities.actionsForPath(path);

    }

    /**
     * update table operation's state.
     * @param configComponent  the global config component
     * @param operationType  add, delete,......
     * @param lowCount  the number of table's lowCount
     */
    protected void updateEditoperationByTableRowCount(DefaultBizComponent configComponent,
            OperationType operationType, int lowCount) {
        // Enables the operation only when the selected table has at least lowCount rows; with no
        // selected table or no matching operation the state is left unchanged. Example: a 1-row
        // table enables delete (lowCount 1) but disables batch modify (lowCount 2).
        JTable table = configComponent.getSelectTable();
        if (table != null) {
            int rowCount = table.getRowCount();
            Operation operation = getOperation(operationType);
            if ( null == operation ){
                return ;
            }
            if (rowCount < lowCount) {
                operation.setEnabled(false);
            } else {
                operation.setEnabled(true);
            }
        }
    }

    private void updateAddOperation(DefaultBizComponent configComponent) {
        int selectdTableIndex = configComponent.getSelectTableIndex();
        Operation operation = getOperation((OperationType.ADD));
        if ( null == operation ){
            return ;
        }
        // Add is enabled only when the inherited getAddRowsCount reports room for at least one
        // more row.
        int addRowsCount = getAddRowsCount(configComponent, configComponent.getController(), configComponent.getSelectTable(), selectdTableIndex);
        operation.setEnabled(addRowsCount > 0);
    }

    private void updateDeleteOperation(DefaultBizComponent configComponent) {
        TableElement selectTableElement = configComponent.getPageElement().getTableElement(configComponent.getSelectTableIndex());
        // Table 1, when its element disallows added rows, keeps delete disabled whatever its row
        // count; this matches the guards in add and delete.
        if ( configComponent.getSelectTableIndex() == 1 && !selectTableElement.canAddRow()){
            getOperation(OperationType.DELETE).setEnabled(false);
            return ;
        }
        updateEditoperationByTableRowCount(configComponent, OperationType.DELETE, 1);
    }

    protected void updateBatchModifyOperation(DefaultBizComponent configComponent) {
        updateEditoperationByTableRowCount(configComponent, OperationType.BATCHMODIFY, 2);
    }

    @Override
    public void updateOperations(AbstractConfigComponent configComponent) {
        for (GlobalOperation operation : globalOperations) {
            // Each context-aware wrapped action gets an instance for the current component, and
            // the wrapper then copies the action's enabled state; other wrapped actions keep their
            // current state.
            if (operation.getAction() != null && operation.getAction() instanceof ContextAwareAction) {
                ((ContextAwareAction) operation.getAction()).createContextAwareInstance(Lookups.singleton(configComponent));
                operation.setEnabled(operation.getAction().isEnabled());
            }
        }
        // The three fixed operations are re-evaluated only for a DefaultBizComponent; a null
        // component leaves them unchanged.
        if (configComponent != null && configComponent instanceof DefaultBizComponent) {
            DefaultBizComponent defaultBizComponent = (DefaultBizComponent) configComponent;
            updateAddOperation(defaultBizComponent);
            updateDeleteOperation(defaultBizComponent);
            updateBatchModifyOperation(defaultBizComponent);
        }
    }

    @Override
    public void initData(DefaultBizComponent component) {

    }

    @Override
    public void add(final DefaultBizComponent component) {
        // Pending cell edits are committed before row counts and data are read.
        stopTableEditing(component);
        int tableIndex = component.getSelectTableIndex();
        //三级表中，二级表没有表格行时，不允许添加三级行
        if (component.isRelatedTable() && component.getPageData().getTableData(0).getRowCount() == 0)
        {
            tableIndex = 0;
            // The component's selection is switched too, so the later invokeLater block treats
            // table 0 as the selected table.
            component.setSelectTable(tableIndex);
        }

        AbstractController controller = component.getController();
        final NormalTable selectTable = component.getTable(tableIndex);
        TableElement selectTableElement = component.getPageElement().getTableElement(tableIndex);
        // Same rule as updateDeleteOperation: table 1 refuses new rows when its element does not
        // allow them.
        if ( tableIndex == 1 && !selectTableElement.canAddRow()) {
            return;
        }
        int addRowsCount = getAddRowsCount(component, controller, selectTable, tableIndex);

        if (addRowsCount <= 0) {
            return;
        }

        //获取专题ID
        int configId = 0;
        // Only table 1 passes the controller's config ID to the dialog; table 0 passes 0.
        if (tableIndex == 1)
        {
            configId = component.getController().getConfigId();
        }
        
        //这里到了本地缓存中取得table的
        TableDataBean tableData = component.getPageData().getTableData(tableIndex);

        GlobalConfigAddRowDialog dialog = new GlobalConfigAddRowDialog(addRowsCount, tableData,configId);
        // The returned map holds the row count under key -1, read through toString and parseInt,
        // and column values under column indices; see addNewRowDataBean.
        Map<Integer, Object> dataMap = dialog.showDialog();

        // Cancelling the dialog stops here, before any data or controller callback is touched.
        if (!dialog.isOkFlag()) {
            return;
        }
        int rowCount = 0;

        // A null or empty map adds no rows, yet afterAddNewRows is still called, with rowCount 0.
        if ((dataMap != null) && (!dataMap.isEmpty())) {
            rowCount = Integer.parseInt(dataMap.get(-1).toString());
            PageElement pageElement = component.getPageElement();
            TableElement tableElement = pageElement.getTableElement(tableIndex);
            addNewRowDataBean(component, tableIndex, tableElement, tableData, dataMap);
        }

        // 返回true则不调用
        if (!controller.afterAddNewRows(tableIndex, rowCount)) {
            printExtrHandleMessage(component);
        }

        // Table refresh and selection run later on the event thread, after the new nodes are in
        // the page data. In the selected table the last row is selected, which is where appended
        // rows land. Other tables get back their earlier selection, skipping rows beyond their
        // current row count.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int tableSize = component.getTableSize();
                int selectIndex = component.getSelectTableIndex();

                for (int i = 0; i < tableSize; i++) {
                    NormalTable table = component.getTable(i);

                    // Selections are captured before the model is set again so they can be
                    // re-applied afterwards.
                    int[] rows = table.getSelectedRows();

                    TableModel model = table.getModel();
                    table.setModel(model);

                    if (selectIndex == i) {
                        int rowCount = selectTable.getRowCount();
                        if (rowCount > 0) {
                            selectTable.changeSelection(rowCount - 1, 0, false, false);
                        }
                    } else {
                        for (int j = 0; j < rows.length; j++) {
                            int row = rows[j];
                            if (row < table.getRowCount()) {
                                table.getSelectionModel().addSelectionInterval(row, row);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * add new row data bean.
     * @param component  the config component
     * @param tableIndex the table index
     * @param tableElement the table element
     * @param tableData the table data
     * @param dataMap  the map of initalize data of the new row
     * @return   new row data bean list
     */
    public List<NodeDataBean> addNewRowDataBean(DefaultBizComponent component, int tableIndex, TableElement tableElement, TableDataBean tableData, Map<Integer, Object> dataMap) {
        // Key -1 must be present; its value gives how many rows to create.
        int rowCount = Integer.parseInt(dataMap.get(-1).toString());
        List<NodeDataBean> newRowDataBeans =ConfigUtils.createNewRowDataBean(tableElement, tableData, rowCount);
        /*判断是否三级表第一张数据，是则为每个新行初始化子表行*/
        if (component.isRelatedTable() && tableIndex == 0)
        {
            // For table 0 of a related table, each new row also gets sub-table rows under its
            // sub-table root, their count taken from table 1's init-rows setting.
            TableElement subTableElement = component.getPageElement().getTableElement(1);
            InitRowsType initRowsWay = subTableElement.getInitRowsWay();             
            int initRowCount = getInitRowCount(component, 1, initRowsWay);
            for (int i = 0; i < newRowDataBeans.size(); i++) {
                NodeDataBean root = getSubTableRoot(newRowDataBeans.get(i)); 
                List<NodeDataBean> subRowDataBeans =ConfigUtils.createNewRowDataBean(subTableElement,null, initRowCount);
                for (NodeDataBean subNode :subRowDataBeans)
                {
                    root.addNode(subNode);
                }
            }
            
        }
        
        // Keys other than -1 are column indices. A List value gives one value per new row, picked
        // by row index; any other value is copied into every new row. Example: {-1:"3", 2:"x",
        // 4:[a,b,c]} makes three rows, with column 2 set to "x" in each and column 4 set to a, b
        // and c. Columns without a key keep the values from createNewRowDataBean.
        if (dataMap.size() > 1) {
            for (int i = 0; i < newRowDataBeans.size(); i++) {
                List<NodeDataBean> cellsData = newRowDataBeans.get(i).getNodes();                

                for (int j = 0; j < cellsData.size(); j++) {
                    if (dataMap.containsKey(j)) {
                        if (dataMap.get(j) instanceof List){
                            cellsData.get(j).setValue(((List) dataMap.get(j)).get(i));                            
                        }else{
                            cellsData.get(j).setValue(dataMap.get(j));
                        }
                    }
                    
                }
            }
        }
        
        //添加到rownodes中
        NodeDataBean root = tableData.getNodeData();
        // The new rows are appended after the existing ones, and the row list is created if the
        // root has none yet.
        List<NodeDataBean> rowNodes = root.getNodes();
        if (rowNodes == null) {
            rowNodes = new ArrayList<NodeDataBean>();
            root.setNodes(rowNodes);
        }
        rowNodes.addAll(newRowDataBeans);
        
        return newRowDataBeans;
    }
    
    /**
     * 根据三级表某个表格的初始化模式（指定行数）获取行数
     * @param component 组件引用
     * @param tableIndex 表格序号
     * @param initRowsWay 初始化行数模式
     * @return 初始化行数
     */
    private int getInitRowCount(DefaultBizComponent component, int tableIndex, InitRowsType initRowsWay)
    {
        // Row counts per mode: ONEROW and CICLE give 1, TWOROW gives 2, THREEROW gives 3, and
        // MAXROWCOUNT gives the table element's maxrows. INVALID, PORTCOUNT and any other mode
        // give 0.
        int rows = 0;
        
        if (initRowsWay == InitRowsType.INVALID)
        {
            return 0;
        }
        //按端口数初始化时本地不生成行
        else if (initRowsWay.equals(InitRowsType.PORTCOUNT))
        {
            return 0;
        }
        else if (initRowsWay.equals(InitRowsType.MAXROWCOUNT))
        {
            rows = component.getPageElement().getTableElement(tableIndex).getMaxrows();
        }
        else if (initRowsWay.equals(InitRowsType.ONEROW))
        {
            rows = 1;
        }
        else if (initRowsWay.equals(InitRowsType.TWOROW))
        {
            rows = 2;
        }
        else if (initRowsWay.equals(InitRowsType.THREEROW))
        {
            rows = 3;
        }
        else if (initRowsWay.equals(InitRowsType.CICLE))
        {
            rows = 1;
        }
        
        return rows;
    }
    
    /**
     * Returns the row's first loop node as its sub-table root. When there is none, two nodes are
     * appended to the row and the second one is returned as the new root.
     */
    public NodeDataBean getSubTableRoot(NodeDataBean rowNode) {
        
        NodeDataBean tableNode = rowNode.getFirstLoopNode();
        if (tableNode == null) {
            rowNode.addNode(new NodeDataBean(0, 2));
            tableNode = new NodeDataBean(null, 5);
            rowNode.addNode(tableNode);
        }
        return tableNode;
    }

    @Override
    public void delete(DefaultBizComponent component) {
        try {
            stopTableEditing(component);
            // NOTE: 全局配置中一级表删除，如果包含的模板，需要调用模板后台删除逻辑，如果是全新，直接删除。
            NormalTable table = component.getSelectTable();
            // For table 0, the selected rows decide the path. If every in-range selected row has a
            // NEW or unset data source type, the inherited delete removes them; if any has another
            // type, GlobalModuleDeleteAction runs through a GlobalOperation with the table as
            // event source. With no rows selected, nothing is deleted.
            if (component.getSelectTableIndex() == 0){
                int[] rows = table.getSelectedRows();
                if (rows.length > 0){
                    ConfigurationBean configurationBean = component.getConfiguration();
                    NodeDataBean tableRowsDataBean = configurationBean.getPageData().getTableData(0).getNodeData();
                    int rowSieze = tableRowsDataBean.getChildCount();
                    boolean isAllNew = true;
                    if (rowSieze > 0){
                        for (int row : rows){
                            // Selected indexes outside the stored row nodes are ignored and do not
                            // affect isAllNew.
                            if (row < 0 || row >= rowSieze){
                                continue;
                            }
                            NodeDataBean rowNodeDataBean = tableRowsDataBean.getChildAt(row);
                            if (rowNodeDataBean.getAtrribute().getDataSourceType()!=null&&rowNodeDataBean.getAtrribute().getDataSourceType() !=DataSourceType.NEW){
                                isAllNew = false;
                            }
                        }
                    }
                    if (isAllNew){
                        super.delete(component);
                    }else{
                        GlobalOperation globalOperation =  new GlobalOperation(new GlobalModuleDeleteAction());
                        globalOperation.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
                    }
                }
                return;

            }

            TableElement selectTableElement = component.getPageElement().getTableElement(component.getSelectTableIndex());
            // Tables other than 0 use the inherited delete, except table 1 when its element
            // forbids adding rows.
            if (component.getSelectTableIndex() == 1 && !selectTableElement.canAddRow()) {
                return;
            }
            super.delete(component);
        } catch (Exception e) {
            // Failures are logged and not rethrown; the finally block still refreshes every
            // operation's enabled state.
            logger.error(e, e);
        } finally {
            updateOperations(component);
        }
    }

    /**
     * Prefers the small icon and falls back to the value under the key string of
     * Action.LARGE_ICON_KEY; returns null when neither value is an Icon.
     */
    private static Icon getIconFromAction(AbstractAction action) {
        Object obj = action.getValue(Action.SMALL_ICON);
        if (obj instanceof Icon) {
            return (Icon) obj;
        }
        obj = action.getValue("SwingLargeIconKey");
        if (obj instanceof Icon) {
            return (Icon) obj;
        }
        return null;
    }
    /**
     * Hook for the batch modify operation; the boolean argument is not used here, and the
     * operation is always created with true.
     */
    protected Operation createModifyOperation(String name, Icon icon, OperationType operationType,boolean type){
         
        return new DefaultOperation(name, icon, operationType, true); 
    }

    /**
     * Wraps an AbstractAction as an Operation; clicks run the wrapped action asynchronously
     * through the task executor.
     */
    private class GlobalOperation extends DefaultOperation {

        private static final long serialVersionUID = 1L;
        private final AbstractAction action;

        private GlobalOperation(AbstractAction action) {
            // The wrapped action must carry a NAME value; no operation type is given to the
            // wrapper.
            super(action.getValue(Action.NAME).toString(), getIconFromAction(action), null, true);
            this.action = action;
        }

        private AbstractAction getAction() {
            return action;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // The operation stays disabled until the wrapped action finishes or scheduling it
            // fails, which blocks repeated clicks in the meantime.
            setEnabled(false);
            final GlobalConfigComponent component = (GlobalConfigComponent) getComponent(e);
            // The component is resolved from the original event first; the source is then
            // replaced, so the wrapped action receives the component rather than the clicked
            // control.
            e.setSource(component);
            stopTableEditing(component);
            final String operNamePrefix = ResourceManager.getMessage(getClass(), "globalTemplateOperation");
            final String operName = operNamePrefix + getActionName();
            // 异步执行操作
            IBackgroundTask bgTask = new IBackgroundTask() {

                @Override
                public ErrorCode run() {
                    try {
                        // The background task only schedules the action with invokeWhenUIReady;
                        // the action itself runs on the UI thread, and the finally block
                        // re-enables the operation even if the action throws.
                        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    action.actionPerformed(e);
                                } finally {
                                    setEnabled(true);
                                }
                            }
                        });
                    } catch (Exception e1) {
                        logger.error(e1, e1);
                        // If scheduling fails, the operation is re-enabled here, because the inner
                        // finally never runs.
                        setEnabled(true);
                    }
                    return new ErrorCode(0, 0L);
                }
            };
            // 异步操作结束
            IDoneTask doneTask = new IDoneTask() {

                @Override
                public void run(ErrorCode errorCode) {
                }
            };
            // Appends the messages for this operation name and always lets the task proceed.
            IValidator validator = new IValidator() {

                @Override
                public boolean validator(List<TaskMsgBean> lstOutputMsg) {
                    lstOutputMsg.addAll(getTaskMsgBeans(operName));
                    return true;
                }
            };
            // The task is named by the resource prefix plus the action name, and its done handler
            // does nothing.
            TaskBean task = new TaskBean(operName, getObjectName(component), bgTask, doneTask, validator);
            TaskExecutor.getInstance().postTask(task);
        }
    }
}
