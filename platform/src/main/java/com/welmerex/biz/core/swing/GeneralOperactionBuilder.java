package com.welmerex.biz.core.swing;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.extrahandle.IDialogOperation;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceHelper;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * The operations of a general config screen: add and delete rows, read and write the database,
 * read, send and delete on the device. Each operation runs in the background between the screen's
 * prepareOperation and completeOperation; the data box asks the extra handle at each step.
 */
public class GeneralOperactionBuilder extends AbstractOperactionBuilder {

    private static final Logger LOG = Logger.getLogger(GeneralOperactionBuilder.class);

    private static final ExecutorService WORKERS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "config-operation");
        t.setDaemon(true);
        return t;
    });

    private static final OperationType[] EDIT = {OperationType.ADD, OperationType.DELETE, OperationType.BATCHMODIFY};

    private static final OperationType[] DATA = {OperationType.READ_DATABASE, OperationType.WRITE_DATABASE};

    private static final OperationType[] DEVICE = {OperationType.READ_DEVICE, OperationType.WRITE_DEVICE,
        OperationType.DELETE_DEVICE};

    protected ResourceBundle resource = ResourceManager.getBundle(GeneralOperactionBuilder.class);

    protected IBusinessRelevanceHelper relevanceHelper = Lookup.getDefault().lookup(IBusinessRelevanceHelper.class);

    /** While false (an operation runs) updateOperations leaves the operations as they are. */
    private boolean updataStatus = true;

    public GeneralOperactionBuilder(GeneralConfigComponent component) {
        initEditOperation(component);
        initDataOperation(component);
        initPageOperation(component);
        initObjectOperation(component);
        initFieldCopyOperation();
        initPrintTableOperation();
        initFieldExportOperation();
    }

    private void addOperations(GeneralConfigComponent component, OperationType[] types, boolean popup) {
        for (OperationType type : types) {
            Operation operation = new GeneralOperation(getOperationName(type), getOperationIcon(type), type,
                    hasOperation(component, type));
            cachedOperations.add(operation);
            addToolBarButton(operation);
            if (popup) {
                addPopupMenuItem(operation);
            }
        }
    }

    protected void initEditOperation(GeneralConfigComponent component) {
        addOperations(component, EDIT, true);
        popupMenu.addSeparator();
        toolBar.addSeparator();
    }

    protected void initDataOperation(GeneralConfigComponent component) {
        addOperations(component, DATA, false);
        toolBar.addSeparator();
    }

    protected void initPageOperation(GeneralConfigComponent component) {
        addOperations(component, DEVICE, true);
        popupMenu.addSeparator();
        toolBar.addSeparator();
    }

    protected void initObjectOperation(GeneralConfigComponent component) {
        addOperations(component, new OperationType[] {OperationType.SELECT_OBJECT}, false);
    }

    public boolean getUpdataStatus() {
        return updataStatus;
    }

    public void setUpdataStatus(boolean updataStatus) {
        this.updataStatus = updataStatus;
    }

    public String getConfigName(GeneralConfigComponent component) {
        String name = component.getBusinessBean().getConfigName();
        return name == null ? "" : name.replace("&", "");
    }

    /** Runs an operation's worker; operations run one after another. */
    protected void excuteWorker(SwingWorker<?, ?> worker) {
        WORKERS.execute(worker);
    }

    @Override
    public void updateOperations(AbstractConfigComponent configComponent) {
        if (!updataStatus) {
            return;
        }
        GeneralConfigComponent component = (GeneralConfigComponent) configComponent;
        for (Operation operation : cachedOperations) {
            operation.setAvailable(hasOperation(component, operation.getOperationType()));
        }
        JTable table = component.getSelectTable();
        if (table == null) {
            return;
        }
        int tableIndex = component.getSelectTableIndex();
        Operation add = getOperation(OperationType.ADD);
        if (add != null) {
            TableElement element = component.getPageElement().getTableElement(tableIndex);
            boolean mainMissing = tableIndex != 0 && component.isRelatedTable() && component.getTable(0).getRowCount() == 0;
            add.setEnabled(element.canAddRow() && !mainMissing && getAddRowsCount(component, table, tableIndex) > 0);
        }
        Operation delete = getOperation(OperationType.DELETE);
        if (delete != null) {
            delete.setEnabled(component.getPageElement().getTableElement(tableIndex).canAddRow()
                    && table.getSelectedRowCount() > 0);
        }
        updateBatchModifyOperation(table);
        updateDeleteDeviceOperation(table, tableIndex, table.getSelectedRowCount() > 0);
    }

    /** Batch modify needs at least one selected row. */
    protected void updateBatchModifyOperation(JTable table) {
        Operation operation = getOperation(OperationType.BATCHMODIFY);
        if (operation != null) {
            operation.setEnabled(table.getSelectedRowCount() > 0);
        }
    }

    /** Rows an add may still append: the handle's count, bounded by the table's maximum. */
    protected int getAddRowsCount(GeneralConfigComponent component, JTable table, int tableIndex) {
        int count = component.getConfigController().addRowsCount(tableIndex);
        int max = component.getPageElement().getTableElement(tableIndex).getMaxrows();
        if (max > 0) {
            count = Math.min(count, max - table.getModel().getRowCount());
        }
        return count;
    }

    /** First load: reads the page (from the device when it offers that) and shows it. */
    public void initData(GeneralConfigComponent component) {
        run(component, resource.getString("initData") + "[" + getConfigName(component) + "]",
                box -> box.init(ClientInfoFactory.create(0)));
    }

    public void readDatabase(GeneralConfigComponent component) {
        run(component, resource.getString("readDataBase") + "[" + getConfigName(component) + "]",
                box -> box.readDatabase(ClientInfoFactory.create(0)));
    }

    public void writeDatabase(GeneralConfigComponent component) {
        run(component, resource.getString("writeDatabase") + "[" + getConfigName(component) + "]",
                box -> box.writeDatabase(ClientInfoFactory.create(0)));
    }

    public void readDevice(GeneralConfigComponent component, boolean readReturn) {
        run(component, resource.getString("readDevice") + "[" + getConfigName(component) + "]",
                box -> box.readDevice(ClientInfoFactory.create(0), readReturn));
    }

    /** Sends the selected rows of table 0 (all rows when none is selected). */
    public void writeDevice(GeneralConfigComponent component) {
        int[] rows = selectedModelRows(component.getTable(0));
        run(component, resource.getString("writeDevice") + "[" + getConfigName(component) + "]",
                box -> box.writeDevice(ClientInfoFactory.create(0), rows.length == 0 ? null : rows));
    }

    /** Deletes the selected rows of the selected table from the device; false when none is selected. */
    public boolean deleteDevice(GeneralConfigComponent component) {
        JTable table = component.getSelectTable();
        int[] rows = selectedModelRows(table);
        if (rows.length == 0) {
            component.printMessage(resource.getString("tip.cantdelete"), MessageBox.ERROR_TYPE);
            return false;
        }
        int tableIndex = component.getSelectTableIndex();
        int[] main = selectedModelRows(component.getTable(0));
        int mainRow = main.length == 0 ? 0 : main[0];
        run(component, resource.getString("deleteDevice") + "[" + getConfigName(component) + "]",
                box -> box.deleteDevice(ClientInfoFactory.create(0), tableIndex, mainRow, rows));
        return true;
    }

    private void run(GeneralConfigComponent component, String operName, Predicate<BusinessDataBox> step) {
        component.prepareOperation(operName, true);
        excuteWorker(new SwingWorker<Boolean, Void>() {
            @Override
            protected Boolean doInBackground() {
                return step.test(component.getDataBox());
            }

            @Override
            protected void done() {
                boolean ok = false;
                try {
                    ok = get();
                } catch (Exception e) {
                    LOG.error(operName, e);
                }
                component.printMessage(operName + resource.getString(ok ? "executeSuccess" : "executeFail"),
                        ok ? MessageBox.RECEIVE : MessageBox.ERROR_TYPE);
                component.completeOperation(ok, true);
            }
        });
    }

    /**
     * Adds rows to the selected table (under the selected main row for a sub-table): a handle that
     * supplies its own dialog gets it shown, otherwise the handle's count of blank rows is appended.
     */
    public void add(GeneralConfigComponent component) {
        component.stopTableEditing();
        ConfiguraController controller = component.getConfigController();
        IExtraHandle handle = controller.getExtraHandler();
        if (handle instanceof IDialogOperation) {
            ((IDialogOperation) handle).instanceCreateDialog(component).showDialog();
            return;
        }
        int tableIndex = component.getSelectTableIndex();
        int count = getAddRowsCount(component, component.getSelectTable(), tableIndex);
        if (count <= 0) {
            return;
        }
        TableElement element = component.getPageElement().getTableElement(tableIndex);
        TableDataBean table = component.getPageData().getTableData(tableIndex);
        NodeDataBean root = table.getNodeData();
        if (root.getNodes() == null) {
            root.setNodes(new ArrayList<NodeDataBean>());
        }
        root.getNodes().addAll(ConfigUtils.createNewRowDataBean(element, table, count, component.getBusinessBean()));
        if (!controller.afterAddNewRows(tableIndex, count)) {
            component.printErrorInfos(controller.getErrorInfos());
        }
        component.updateTopComponent();
        JTable view = component.getSelectTable();
        int last = view.getRowCount() - 1;
        if (last >= 0) {
            view.changeSelection(view.convertRowIndexToView(last), 0, false, false);
        }
        updateOperations(component);
    }

    /** Removes the selected rows of the selected table from the page (not from the device). */
    public void delete(GeneralConfigComponent component) {
        component.stopTableEditing();
        int tableIndex = component.getSelectTableIndex();
        int[] rows = selectedModelRows(component.getSelectTable());
        ConfiguraController controller = component.getConfigController();
        if (rows.length == 0) {
            return;
        }
        if (!controller.beforeDelete(tableIndex, rows, false)) {
            component.printErrorInfos(controller.getErrorInfos());
            return;
        }
        List<NodeDataBean> nodes = component.getPageData().getTableData(tableIndex).getNodeData().getNodes();
        for (int i = rows.length - 1; i >= 0; i--) {
            nodes.remove(rows[i]);
        }
        component.updateTopComponent();
        updateOperations(component);
    }

    /** Sorted model indexes of the table's selected rows. */
    protected static int[] selectedModelRows(JTable table) {
        if (table == null) {
            return new int[0];
        }
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = table.convertRowIndexToModel(rows[i]);
        }
        Arrays.sort(rows);
        return rows;
    }

    /** The standard operation: runs the builder's step of its type on the event's screen. */
    protected class GeneralOperation extends Operation {

        private static final long serialVersionUID = 1L;

        public GeneralOperation(String name, Icon icon, OperationType type, boolean available) {
            super(GeneralOperactionBuilder.this, name, icon, type, available);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            GeneralConfigComponent component = (GeneralConfigComponent) getComponent(e);
            if (component == null) {
                return;
            }
            if (OperationType.READ_DATABASE.equals(operationType)) {
                readDatabase(component);
            } else if (OperationType.WRITE_DATABASE.equals(operationType)) {
                writeDatabase(component);
            } else if (OperationType.READ_DEVICE.equals(operationType)) {
                readDevice(component, false);
            } else if (OperationType.WRITE_DEVICE.equals(operationType)) {
                writeDevice(component);
            } else if (OperationType.DELETE_DEVICE.equals(operationType)) {
                deleteDevice(component);
            } else if (OperationType.ADD.equals(operationType)) {
                add(component);
            } else if (OperationType.DELETE.equals(operationType)) {
                delete(component);
            }
        }
    }
}
