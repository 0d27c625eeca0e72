/*
 * Builds the toolbar and popup actions of a general config page and carries out each of them. A
 * GeneralOperation's action picks a builder method by its OperationType. Row edits (add, delete,
 * batch modify, Excel import) change the page's table data directly on the event thread, then
 * refresh the page and re-evaluate which actions are enabled. Database and device operations wrap
 * one step on the page's data box in a SwingWorker on a shared single-thread executor, between
 * prepareOperation and completeOperation. While updataStatus is false, updateOperations changes
 * nothing.
 */
package com.welmerex.biz.core.swing;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.batchmodify.BatchModifyDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.IDialogOperation;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.batchmodify.ModifyProperty;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.openide.util.Lookup;

/**
 * The operations of a general config screen: add and delete rows, read and write the database,
 * read, send and delete on the device. Each operation runs in the background between the screen's
 * prepareOperation and completeOperation; the data box asks the extra handle at each step.
 */
public class GeneralOperactionBuilder extends AbstractOperactionBuilder {

    private static final Logger LOG = Logger.getLogger(GeneralOperactionBuilder.class);

    /**
     * Static, so every builder instance shares this one thread: operations from all pages queue
     * and run strictly one after another. Being a daemon, the thread does not keep the JVM alive
     * on exit.
     */
    private static final ExecutorService WORKERS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "config-operation");
        t.setDaemon(true);
        return t;
    });

    /**
     * Each array is one toolbar group, and its order is the order of the buttons; addOperations
     * adds the EDIT and DEVICE groups to the popup menu as well.
     */
    private static final OperationType[] EDIT = {OperationType.ADD, OperationType.DELETE, OperationType.BATCHMODIFY};

    private static final OperationType[] DATA = {OperationType.READ_DATABASE, OperationType.WRITE_DATABASE};

    private static final OperationType[] DEVICE = {OperationType.READ_DEVICE, OperationType.WRITE_DEVICE,
        OperationType.DELETE_DEVICE};

    protected ResourceBundle resource = ResourceManager.getBundle(GeneralOperactionBuilder.class);

    /**
     * NetBeans Lookup returns null when no implementation is registered, so run checks this field
     * for null before notifying.
     */
    protected IBusinessRelevanceHelper relevanceHelper = Lookup.getDefault().lookup(IBusinessRelevanceHelper.class);

    /** While false (an operation runs) updateOperations leaves the operations as they are. */
    private boolean updataStatus = true;

    /**
     * initOperation runs while this object is still being constructed. The field initializers
     * above have already run, but an override in a subclass runs before that subclass's own field
     * initializers.
     */
    public GeneralOperactionBuilder(GeneralConfigComponent component) {
        initOperation(component);
    }

    /** Builds the operations, in toolbar order: edit, database, device, objects, table menu. */
    protected void initOperation(GeneralConfigComponent component) {
        // The call order is the order of the toolbar buttons and popup items, because each init
        // method appends to both.
        initEditOperation(component);
        initDataOperation(component);
        initPageOperation(component);
        initObjectOperation(component);
        initFieldCopyOperation();
        initPrintTableOperation();
        initFieldExportOperation();
    }

    /**
     * Each operation starts out available as hasOperation reports for this page. It goes into
     * cachedOperations, so updateOperations and getOperation can find it later, and it also gets a
     * toolbar button.
     */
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
        // The separators close the group just added, so the next group starts after a divider.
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
        addOperations(component, new OperationType[] {OperationType.SELECT_OBJECT, OperationType.ADDITEMS}, false);
    }

    public boolean getUpdataStatus() {
        return updataStatus;
    }

    public void setUpdataStatus(boolean updataStatus) {
        this.updataStatus = updataStatus;
    }

    /**
     * Every '&' is removed, and a null name gives an empty string, so the bracketed operation
     * titles never read "[null]".
     */
    public String getConfigName(GeneralConfigComponent component) {
        String name = component.getBusinessBean().getConfigName();
        return name == null ? "" : name.replace("&", "");
    }

    /** Runs an operation's worker; operations run one after another. */
    protected void excuteWorker(SwingWorker<?, ?> worker) {
        // A SwingWorker is a Runnable, so the executor runs its doInBackground on the worker
        // thread, while its done() is still delivered on the event thread. A long step delays
        // every operation queued after it.
        WORKERS.execute(worker);
    }

    @Override
    public void updateOperations(AbstractConfigComponent configComponent) {
        if (!updataStatus) {
            return;
        }
        GeneralConfigComponent component = (GeneralConfigComponent) configComponent;
        // Availability is recomputed for every cached operation first; the enabled state of the
        // row-dependent operations below is set only when a table is selected.
        for (Operation operation : cachedOperations) {
            operation.setAvailable(hasOperation(component, operation.getOperationType()));
        }
        JTable table = component.getSelectTable();
        // With no selected table, add, delete, batch modify and device delete keep whatever
        // enabled state they had before.
        if (table == null) {
            return;
        }
        int tableIndex = component.getSelectTableIndex();
        Operation add = getOperation(OperationType.ADD);
        if (add != null) {
            TableElement element = component.getPageElement().getTableElement(tableIndex);
            // On a related page a sub-table (index above 0) takes no rows while main table 0 is
            // empty. For example, with table 1 selected and table 0 holding 0 rows, mainMissing is
            // true and add is disabled.
            boolean mainMissing = tableIndex != 0 && component.isRelatedTable() && component.getTable(0).getRowCount() == 0;
            // Add also needs a positive count. For example, with a handle count of -1, a maximum
            // of 8 and 5 rows, getAddRowsCount gives min(8, 3) = 3, so add is enabled.
            add.setEnabled(element.canAddRow() && !mainMissing && getAddRowsCount(component, table, tableIndex) > 0);
        }
        Operation delete = getOperation(OperationType.DELETE);
        if (delete != null) {
            // Delete is gated by the same canAddRow flag as add, plus at least one selected row.
            delete.setEnabled(component.getPageElement().getTableElement(tableIndex).canAddRow()
                    && table.getSelectedRowCount() > 0);
        }
        updateBatchModifyOperation(table);
        updateDeleteDeviceOperation(table, tableIndex, table.getSelectedRowCount() > 0);
    }

    /** Shows the failure of an operation on the screen (nothing when it succeeded). */
    protected void printErrorMessage(GeneralConfigComponent component, ErrorCode errorCode, ConfigErrorMessage errorMessage) {
        // Success is judged on both the code and the message, and the text shown is built from
        // both as well.
        if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
            component.printMessage(ErrorCodeUtil.getErrorMsg(errorCode, errorMessage), MessageBox.ERROR_TYPE);
        }
    }

    /** Shows the result of the named operation on the screen. */
    protected void printErrorMessage(AbstractConfigComponent component, String operName, ErrorCode errorCode,
            ConfigErrorMessage errorMessage) {
        // Unlike the overload above, success is reported too, as the operation name followed by
        // the success text.
        if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
            component.printMessage(operName + resource.getString("executeSuccess"), MessageBox.RECEIVE);
        } else {
            component.printMessage(operName + resource.getString("executeFail") + " "
                    + ErrorCodeUtil.getErrorMsg(errorCode, errorMessage), MessageBox.ERROR_TYPE);
        }
    }

    /** Device deletion needs selected rows. */
    protected void updateDeleteDeviceOperation(JTable table, int tableIndex, boolean selectDeviceData) {
        Operation operation = getOperation(OperationType.DELETE_DEVICE);
        if (operation != null) {
            operation.setEnabled(table != null && table.getSelectedRowCount() > 0);
        }
    }

    /** Batch modify needs at least one selected row. */
    protected void updateBatchModifyOperation(JTable table) {
        Operation operation = getOperation(OperationType.BATCHMODIFY);
        if (operation != null) {
            operation.setEnabled(table.getSelectedRowCount() > 0);
        }
    }

    /**
     * Rows the table still takes: the handle's count (-1: up to the maximum), bounded by the table's maximum (0: none, as
     * a handle sets it; -1: no limit).
     */
    protected int getAddRowsCount(GeneralConfigComponent component, JTable table, int tableIndex) {
        // Examples: the handle gives 2, the maximum is 10 and the model holds 9 rows, so min(2, 1)
        // = 1. The handle gives -1, the maximum is 10 and there are 4 rows, so min(10, 6) = 6. A
        // maximum of 0 gives 0 minus the row count, which is never positive. Model rows are
        // counted, so a view filter does not change the result.
        int count = component.getConfigController().addRowsCount(tableIndex);
        int max = component.getPageElement().getTableElement(tableIndex).getMaxrows();
        if (max >= 0) {
            count = Math.min(count == -1 ? max : count, max - table.getModel().getRowCount());
        }
        return count;
    }

    /**
     * First load: reads the page (from the device when it offers that) and shows it. A page of
     * chosen objects reads nothing while none is chosen (Select Object loads it): its handle only
     * prepares it. A page that offers Select Object, none chosen, whose handle declines to load
     * raising no message (it has no objects to load), is empty, not failed.
     */
    public void initData(GeneralConfigComponent component) {
        // A null or empty object list both count as no object chosen.
        List<Integer[]> objects = component.getBusinessBean().getOnuList();
        boolean none = objects == null || objects.isEmpty();
        // The default load is a full init of the data box.
        Predicate<BusinessDataBox> load = box -> box.init(ClientInfoFactory.create(0));
        if (component.getBusinessBean().isIsObjectMutiSelect() && none) {
            // preHandle runs first and updateData runs only if it returned true; the && makes the
            // step fail without loading when preHandle refuses.
            load = box -> box.getController().preHandle() && box.getController().updateData();
        }
        if (none && hasOperation(component, OperationType.SELECT_OBJECT)) {
            Predicate<BusinessDataBox> read = load;
            // The wrapped load is tested first. When it fails, the step still counts as a success
            // if the box recorded no error infos, so the page shows as empty rather than failed.
            load = box -> read.test(box) || !box.hasErrorInfos();
        }
        // Run without the changes flag, so a first load never notifies the relevant pages.
        run(component, resource.getString("initData") + "[" + getConfigName(component) + "]", load);
    }

    public void readDatabase(GeneralConfigComponent component) {
        run(component, resource.getString("readDataBase") + "[" + getConfigName(component) + "]",
                box -> box.readDatabase(ClientInfoFactory.create(0)));
    }

    /** Checks the send on the event thread (the handles may ask the user), then writes in the background. */
    public void writeDatabase(GeneralConfigComponent component) {
        // Decided on the event thread before queueing; the lambda captures the result, so the
        // worker does not reflect again.
        boolean own = writesItsOwnWay(component.getDataBox(), "writeDatabase");
        // allowSend runs here rather than in the worker because the handles may open dialogs. When
        // it refuses, nothing is queued and prepareOperation is never called.
        if (!own && !allowSend(component, false, null)) {
            return;
        }
        // changes is true, so a successful write notifies the relevant pages through
        // relevanceHelper.
        run(component, resource.getString("writeDatabase") + "[" + getConfigName(component) + "]",
                box -> own ? box.writeDatabase(ClientInfoFactory.create(0)) : box.sendDatabase(ClientInfoFactory.create(0)),
                true);
    }

    /** Whether the box writes in a method of its own (which checks the send itself), e.g. by a device command. */
    private static boolean writesItsOwnWay(BusinessDataBox box, String write) {
        // getMethods lists public methods, including inherited ones. A subclass override is
        // declared by that subclass, so it gives true; a method inherited unchanged from
        // BusinessDataBox gives false. A public overload of the same name declared in a subclass,
        // with other parameters, also gives true.
        for (java.lang.reflect.Method method : box.getClass().getMethods()) {
            if (method.getName().equals(write) && method.getDeclaringClass() != BusinessDataBox.class) {
                return true;
            }
        }
        return false;
    }

    /** The handles' checks before a send; a refusal shows their messages. */
    protected boolean allowSend(GeneralConfigComponent component, boolean toDevice, int[] rows) {
        component.stopTableEditing();
        if (component.getDataBox().allowSend(toDevice, rows)) {
            return true;
        }
        // The refusal reasons come from the data box's error infos, not the controller's.
        component.printErrorInfos(component.getDataBox().getErrorInfos());
        return false;
    }

    public void readDevice(GeneralConfigComponent component, boolean readReturn) {
        run(component, resource.getString("readDevice") + "[" + getConfigName(component) + "]",
                box -> box.readDevice(ClientInfoFactory.create(0), readReturn));
    }

    /**
     * Asks what to send, as the modules' config pages do: the range of rows (all, the selected row or rows) where
     * the page sends rows incrementally and holds several, else whether to send at all; then starts sending all
     * rows or the chosen rows of table 0. True when started.
     */
    public boolean writeDevice(GeneralConfigComponent component) {
        component.stopTableEditing();
        JTable main = component.getTable(0);
        IncrementalType incrementalType = component.getBusinessBean().getIncrementalType();
        // 0 stands for all rows and stays 0 when only the plain confirmation is shown. 1 allows a
        // single selected row; any other index sends the selected rows.
        int optionType = 0;
        int answer;
        // The range dialog needs table 0 with at least two rows, and either an incremental type
        // other than UNAVAILABLE or bit 0x100 of the process type. For example, with 3 rows,
        // UNAVAILABLE and process type 0x104, the bit is set, so the range dialog is shown.
        if (main != null && main.getRowCount() > 1 && (incrementalType != IncrementalType.UNAVAILABLE
                || (component.getPageElement().getProcessType() & 0x100) != 0)) {
            IncrementalOption option = new IncrementalOption(incrementalType, OperationType.WRITE_DEVICE);
            // With YES_NO_OPTION, Yes returns YES_OPTION, which has the same value as OK_OPTION,
            // so the check below accepts it.
            answer = JOptionPane.showConfirmDialog(WindowUtil.getCurrentFrame(), option.getPanel(),
                    resource.getString("configRangeSelect"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null);
            optionType = option.getSelectIndex();
        } else {
            answer = JideOptionPaneFactory.createConfirmDialog(resource.getString("comfirm.writeDevice"));
        }
        if (answer != JOptionPane.OK_OPTION) {
            return false;
        }
        // An empty array asks the box to send all rows; otherwise the selected rows of table 0 are
        // passed as sorted model indexes.
        int[] rows = optionType == 0 ? new int[0] : selectedModelRows(main);
        // A range was chosen but no row is selected, so a failure is reported and nothing is sent
        // or queued.
        if (optionType != 0 && rows.length == 0) {
            component.printMessage(resource.getString("writeDevice") + resource.getString("executeFail"), MessageBox.ERROR_TYPE);
            return false;
        }
        // Example: option 1 with two rows selected is refused here, before any send check runs.
        if (optionType == 1 && rows.length > 1) {
            component.printMessage(resource.getString("error.mutipleRow"), MessageBox.ERROR_TYPE);
            return false;
        }
        boolean own = writesItsOwnWay(component.getDataBox(), "writeDevice");
        if (!own && !allowSend(component, true, rows)) {
            return false;
        }
        run(component, resource.getString("writeDevice") + "[" + getConfigName(component) + "]",
                box -> own ? box.writeDevice(ClientInfoFactory.create(0), rows) : box.sendDevice(ClientInfoFactory.create(0), rows),
                true);
        return true;
    }

    /** Deletes the selected rows of the selected table from the device; false when none is selected. */
    public boolean deleteDevice(GeneralConfigComponent component) {
        JTable table = component.getSelectTable();
        // Rows come from the selected table, which may be a sub-table, while mainRow below always
        // comes from table 0.
        int[] rows = selectedModelRows(table);
        if (rows.length == 0) {
            component.printMessage(resource.getString("tip.cantdelete"), MessageBox.ERROR_TYPE);
            return false;
        }
        int tableIndex = component.getSelectTableIndex();
        int[] main = selectedModelRows(component.getTable(0));
        // The first selected main row in model order identifies the parent of sub-table rows. With
        // no main selection, row 0 is used.
        int mainRow = main.length == 0 ? 0 : main[0];
        // The handle may ask the user, so its check runs here on the event thread.
        ConfiguraController controller = component.getConfigController();
        if (!controller.beforeDelete(tableIndex, rows, true)) {
            component.printErrorInfos(controller.getErrorInfos());
            return false;
        }
        // changes is true, so a successful device delete notifies the relevant pages.
        run(component, resource.getString("deleteDevice") + "[" + getConfigName(component) + "]",
                box -> box.removeFromDevice(ClientInfoFactory.create(0), tableIndex, mainRow, rows), true);
        return true;
    }

    private void run(GeneralConfigComponent component, String operName, Predicate<BusinessDataBox> step) {
        run(component, operName, step, false);
    }

    /** Runs the step in the background; one that changed the page's data, once succeeded, tells the pages relevant to it. */
    private void run(GeneralConfigComponent component, String operName, Predicate<BusinessDataBox> step, boolean changes) {
        // Called on the caller's thread before the worker is queued, so the page enters its
        // operation state at once, even when earlier operations are still waiting in the queue.
        component.prepareOperation(operName, true);
        excuteWorker(new SwingWorker<Boolean, Void>() {
            @Override
            protected Boolean doInBackground() {
                // The data box is fetched when the step actually runs, not when it is queued.
                return step.test(component.getDataBox());
            }

            @Override
            protected void done() {
                component.loaded();
                boolean ok = false;
                try {
                    // get() wraps an exception thrown by the step in an ExecutionException; it is
                    // logged and ok stays false, so the failure text is shown.
                    ok = get();
                } catch (Exception e) {
                    LOG.error(operName, e);
                }
                component.printMessage(operName + resource.getString(ok ? "executeSuccess" : "executeFail"),
                        ok ? MessageBox.RECEIVE : MessageBox.ERROR_TYPE);
                // Reached on success, on failure and after an exception, so every prepareOperation
                // from run is paired with exactly one completeOperation.
                component.completeOperation(ok, true);
                // Only a successful step that changed data, such as a database write or a device
                // send or delete, notifies; reads never do.
                if (ok && changes && relevanceHelper != null && component.getBusinessBean() != null) {
                    relevanceHelper.notifyRelevantDataChanged(component.getBusinessBean(), true);
                }
            }
        });
    }

    /**
     * Adds rows to the selected table (under the selected main row for a sub-table): a handle that
     * supplies its own dialog gets it shown, a page of process type 0x400 the create dialog of a switch
     * page; otherwise one blank row is appended while the table takes more.
     */
    public void add(GeneralConfigComponent component) {
        component.stopTableEditing();
        ConfiguraController controller = component.getConfigController();
        IExtraHandle handle = controller.getExtraHandler();
        // A handle that implements IDialogOperation takes precedence over process-type bit 0x400.
        // Either way the dialog does the adding, and nothing below runs.
        if (handle instanceof IDialogOperation || (component.getPageElement().getProcessType() & 0x400) != 0) {
            (handle instanceof IDialogOperation ? ((IDialogOperation) handle).instanceCreateDialog(component)
                    : new AddExtraRowDialog(component)).showDialog();
            return;
        }
        int tableIndex = component.getSelectTableIndex();
        // At most one row is added per click. For example, a count of 3 becomes 1, while 0 or less
        // returns without any change or message.
        int count = Math.min(1, getAddRowsCount(component, component.getSelectTable(), tableIndex));
        if (count <= 0) {
            return;
        }
        TableElement element = component.getPageElement().getTableElement(tableIndex);
        // For the related sub-table this is the data of the selected main row, so the new row is
        // added under that parent.
        TableDataBean table = selectedTableData(component, tableIndex);
        NodeDataBean root = table.getNodeData();
        // A table that has never held rows may have no node list; one is created so the addAll
        // below has a list to fill.
        if (root.getNodes() == null) {
            root.setNodes(new ArrayList<NodeDataBean>());
        }
        // Only for table 0, a handle derived from AbstractExtraHandle may add the rows itself.
        // When addNewRows returns true, the default creation is skipped. Main rows come from the
        // controller, and sub-table rows from ConfigUtils.
        if (tableIndex != 0 || !(handle instanceof AbstractExtraHandle) || !((AbstractExtraHandle) handle).addNewRows(0, count)) {
            root.getNodes().addAll(tableIndex == 0 ? controller.createMainRows(component.getPageElement(), table, count)
                    : ConfigUtils.createNewRowDataBean(element, table, count, component.getBusinessBean()));
        }
        // The new rows stay even when the handle's after-add step fails; only its messages are
        // shown.
        if (!controller.afterAddNewRows(tableIndex, count)) {
            component.printErrorInfos(controller.getErrorInfos());
        }
        component.updateTopComponent();
        JTable view = component.getSelectTable();
        int last = view.getRowCount() - 1;
        if (last >= 0) {
            // The last row is converted to its place in the view, so a sorted table still selects
            // the new row and scrolls to it.
            view.changeSelection(view.convertRowIndexToView(last), 0, false, false);
        }
        // The row count changed, which can change whether add, delete and the other row actions
        // are enabled.
        updateOperations(component);
    }

    /** The rows of the selected table: for the related sub table, those under the selected main row. */
    private static TableDataBean selectedTableData(GeneralConfigComponent component, int tableIndex) {
        // Only table 1 of a related page whose model is a PBNoramlTableModel reads from the model,
        // which holds the selected main row's sub-rows. Any other table reads the page data at the
        // same index.
        if (tableIndex == 1 && component.isRelatedTable() && component.getSelectTable().getModel() instanceof PBNoramlTableModel) {
            return ((PBNoramlTableModel) component.getSelectTable().getModel()).getTableData();
        }
        return component.getPageData().getTableData(tableIndex);
    }

    /** Removes the selected rows of the selected table from the page (not from the device). */
    public void delete(GeneralConfigComponent component) {
        component.stopTableEditing();
        int tableIndex = component.getSelectTableIndex();
        // Sorted ascending by selectedModelRows; the removal loop below depends on that order.
        int[] rows = selectedModelRows(component.getSelectTable());
        ConfiguraController controller = component.getConfigController();
        if (rows.length == 0) {
            return;
        }
        // false marks a delete on the page only, in contrast to deleteDevice, which passes true.
        if (!controller.beforeDelete(tableIndex, rows, false)) {
            component.printErrorInfos(controller.getErrorInfos());
            return;
        }
        List<NodeDataBean> nodes = selectedTableData(component, tableIndex).getNodeData().getNodes();
        // Rows are removed from the highest index down, so removing a row does not shift the ones
        // still to go. For example, for rows {1, 3}, row 3 is removed and then row 1. An int
        // argument selects List.remove(int), which removes by index.
        for (int i = rows.length - 1; i >= 0; i--) {
            nodes.remove(rows[i]);
        }
        controller.afterDeleteRows(tableIndex, rows);
        component.updateTopComponent();
        updateOperations(component);
    }

    /**
     * Batch modify of the selected rows; each changed cell goes through the controller's edit
     * steps, and the rows are checked as a send to the device at the end.
     */
    public void batchModify(GeneralConfigComponent component) {
        component.stopTableEditing();
        ConfiguraController controller = component.getConfigController();
        int tableIndex = component.getSelectTableIndex();
        // The anonymous subclass supplies how the dialog's chosen values are written into the
        // page's rows.
        new BatchModifyDialog(WindowUtil.getCurrentFrame(), component) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void modifySelectedData(int[] rows) {
                // Fetched when the dialog applies its values, so for a sub-table it reflects the
                // main row selected at that moment.
                TableDataBean tableData = selectedTableData(component, tableIndex);
                for (int i = 0; i < rows.length; i++) {
                    for (int col = 0; col < fieldElementList.size(); col++) {
                        // col is the dialog's field position; realCol is the table's column index.
                        // mapModify, the editability check, the controller and the row's child
                        // nodes are all indexed by realCol.
                        int realCol = component.getRealColumnIndex(tableIndex, col);
                        ModifyProperty p = mapModify.get(realCol);
                        // A cell is skipped when it has no modification, its column is unchecked,
                        // it is not editable, or the handle refuses the edit. beforeEdit is asked
                        // only for cells that pass the first three tests.
                        if (p == null || !isCheckedColumnIndex(col) || !isCellEditable(rows[i], realCol)
                                || !controller.beforeEdit(tableIndex, rows[i], realCol)) {
                            continue;
                        }
                        tableData.getNodeData().getChildAt(rows[i]).getChildAt(realCol).setValue(getFieldValueByType(p, i, col));
                        // A failed after-edit check only shows messages; the new value stays in
                        // the cell.
                        if (!controller.afterEdit(tableIndex, rows[i], realCol)) {
                            component.printErrorInfos(controller.getErrorInfos());
                        }
                    }
                }
                // The modified rows are checked as a device send, and failures are only shown; the
                // changes are kept.
                if (!controller.validateAllData(OperationType.WRITE_DEVICE, rows)) {
                    component.printErrorInfos(controller.getErrorInfos());
                }
                component.updateTopComponent();
            }
        }.showDialog();
    }

    /**
     * Lets the user choose the objects (boards, PON ports or ONUs, by the page's leaf kind) the
     * page works on, then loads the page for them.
     */
    public void selectObject(GeneralConfigComponent component) {
        // null means the dialog was cancelled, and the page is left as it was.
        List<Integer[]> chosen = chooseObjects(component);
        if (chosen != null) {
            // the page now works on the objects chosen: a read asks for theirs
            component.getBusinessBean().setIsObjectMutiSelect(true);
            component.getBusinessBean().setOnuList(chosen);
            // Table 0 is emptied first, so rows of the objects chosen before are not shown next to
            // the new ones.
            component.getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
            // With the flag now true and a non-empty list, initData takes its default path: a full
            // init of the box for the chosen objects.
            initData(component);
        }
    }

    /** As selectObject, but adds the chosen objects to those the page already works on. */
    public void addItems(GeneralConfigComponent component) {
        List<Integer[]> chosen = chooseObjects(component);
        IExtraHandle handle = component.getConfigController().getExtraHandler();
        Vector<Vector<Object>> items = new Vector<Vector<Object>>();
        // On cancel the loop runs over an empty list, and neither branch below applies.
        for (Integer[] object : chosen == null ? new ArrayList<Integer[]>() : chosen) {
            // the chosen object's numbers, then the count of rows it gets
            Vector<Object> item = new Vector<Object>(Arrays.asList((Object[]) object));
            // Example: the chosen object {1, 3, 5} becomes the item [1, 3, 5, 1].
            item.add(1);
            items.add(item);
        }
        // A handle derived from AbstractExtraHandle that accepts the items adds them to the page
        // itself, and no reload follows.
        if (chosen != null && handle instanceof AbstractExtraHandle && ((AbstractExtraHandle) handle).addItems(items)) {
            component.updateTopComponent();
            updateOperations(component);
        } else if (chosen != null) {
            // The list is copied, so the bean's current list is not changed in place. addAll keeps
            // duplicates, so an object chosen again appears twice before the page reloads.
            List<Integer[]> objects = component.getBusinessBean().getOnuList() == null ? new ArrayList<Integer[]>()
                    : new ArrayList<Integer[]>(component.getBusinessBean().getOnuList());
            objects.addAll(chosen);
            component.getBusinessBean().setOnuList(objects);
            initData(component);
        }
    }

    private List<Integer[]> chooseObjects(GeneralConfigComponent component) {
        BusinessBean business = component.getBusinessBean();
        LeafNodeType leaf = component.getPageElement().getLeafNode();
        // BOARD maps to BOARD, PON to PORT and ONU_PORT to ONT_PORT; any other leaf kind,
        // including null, maps to ONT.
        NodeType nodeType = leaf == LeafNodeType.BOARD ? NodeType.BOARD : leaf == LeafNodeType.PON ? NodeType.PORT
                : leaf == LeafNodeType.ONU_PORT ? NodeType.ONT_PORT : NodeType.ONT;
        FHCheckBoxTree tree = SelectTreeCreator.createSelectTree(business.getNeID(), nodeType,
                component.getPageElement().getFilterObjTypes(), null, business);
        BatchOperactionTreeDialog dialog = new BatchOperactionTreeDialog(getConfigName(component), tree,
                leaf == null ? LeafNodeType.ONU : leaf, business.getNeID(), business.getSelLimit());
        // null when the dialog is not confirmed, which callers treat as a cancel.
        return dialog.showDialog() ? dialog.getResultList() : null;
    }

    /**
     * Appends the rows of an Excel sheet (first sheet; first row = headers) to table 0: the cells
     * of each row fill the table's shown columns in order (numbers as Long, the rest as text).
     */
    public void importExcel(GeneralConfigComponent component) {
        JFileChooser chooser = new JFileChooser();
        // HSSFWorkbook reads only the binary .xls format, so the chooser offers only that
        // extension.
        chooser.setFileFilter(new FileNameExtensionFilter("Excel (*.xls)", "xls"));
        if (chooser.showOpenDialog(component) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        TableElement element = component.getPageElement().getTableElement(0);
        // Cell c fills the c-th shown field. For example, with fields [a (hidden), b, c], shown is
        // [1, 2]: cell 0 goes to field 1 and cell 1 to field 2. Cells past the last shown field
        // are ignored.
        List<Integer> shown = new ArrayList<Integer>();
        for (int i = 0; i < element.getFieldElements().size(); i++) {
            if (!element.getFieldElements().get(i).isHide()) {
                shown.add(i);
            }
        }
        TableDataBean table = component.getPageData().getTableData(0);
        int added = 0;
        // try-with-resources closes the workbook and the file stream, on success and on failure
        // alike.
        try (InputStream in = new FileInputStream(chooser.getSelectedFile());
                HSSFWorkbook book = new HSSFWorkbook(in)) {
            Sheet sheet = book.getSheetAt(0);
            // getFirstRowNum is the first row present in the sheet, and that row is skipped as the
            // header. Rows missing inside the range come back null and are skipped below.
            for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                // Each sheet row starts as a default new row of table 0; only cells that are
                // present overwrite its values.
                NodeDataBean rowNode = ConfigUtils.createNewRowDataBean(element, table, 1, component.getBusinessBean()).get(0);
                for (int c = 0; c < shown.size(); c++) {
                    Cell cell = row.getCell(c);
                    if (cell != null) {
                        // Numeric cells, which in POI include dates, are cut to a Long, so 3.7
                        // becomes 3. Any other cell is stored as its text.
                        rowNode.getChildAt(shown.get(c)).setValue(cell.getCellType() == Cell.CELL_TYPE_NUMERIC
                                ? (Object) Long.valueOf((long) cell.getNumericCellValue()) : cell.toString());
                    }
                }
                table.getNodeData().addNode(rowNode);
                added++;
            }
        } catch (IOException | RuntimeException e) {
            LOG.error("import " + chooser.getSelectedFile(), e);
            component.printMessage(resource.getString("importExcel") + resource.getString("executeFail"), MessageBox.ERROR_TYPE);
            // Rows appended before the failure stay. For example, when reading fails after 3 rows,
            // the code goes on and calls afterAddNewRows(0, 3); only when none was added does it
            // stop here.
            if (added == 0) {
                return;
            }
        }
        // The after-add step runs once for all imported rows, not once per row.
        if (!component.getConfigController().afterAddNewRows(0, added)) {
            component.printErrorInfos(component.getConfigController().getErrorInfos());
        }
        component.updateTopComponent();
        updateOperations(component);
    }

    /** Sends the page to every NE of the same NE type as the page's NE, NE by NE. */
    public void writeSameTypeDevice(GeneralConfigComponent component) {
        BusinessBean business = component.getBusinessBean();
        String operName = resource.getString("writeSameTypeDevice") + "[" + getConfigName(component) + "]";
        component.prepareOperation(operName, true);
        excuteWorker(new SwingWorker<List<String>, Void>() {
            @Override
            protected List<String> doInBackground() {
                List<String> failed = new ArrayList<String>();
                // The page's own NE also has the matching type, so it is written as well.
                for (NEBean ne : NeObjectUtil.getAllNEBeans()) {
                    if (ne.getNeType() == null || ne.getNeType() != business.getNeType()) {
                        continue;
                    }
                    BusinessBean target;
                    try {
                        // Each NE gets its own copy of the bean with its NE and object ids, while
                        // the same page data is sent to all of them.
                        target = (BusinessBean) business.clone();
                    } catch (CloneNotSupportedException e) {
                        // The exception leaves doInBackground and stops the loop, so the NEs after
                        // it are not written; done() then reports it as a single failure line.
                        throw new IllegalStateException(e);
                    }
                    target.setNeID(ne.getObjId());
                    target.setObjectID(ne.getObjId());
                    ConfigErrorMessage message = new ConfigErrorMessage();
                    ErrorCode code = businessHelper().writeDeviceConfiguration(ClientInfoFactory.create(0), target,
                            component.getPageData(), message);
                    if (!ErrorCodeUtil.isSuccess(code, message)) {
                        // A failed NE is recorded with its name and message, and the loop goes on
                        // to the next NE.
                        failed.add(ne.getName() + ": " + ErrorCodeUtil.getErrorMsg(code, message));
                    }
                }
                return failed;
            }

            @Override
            protected void done() {
                List<String> failed;
                try {
                    failed = get();
                } catch (Exception e) {
                    LOG.error(operName, e);
                    // An exception from the worker becomes the only failure line, so the operation
                    // is reported as failed.
                    failed = Arrays.asList(e.toString());
                }
                for (String line : failed) {
                    component.printMessage(line, MessageBox.ERROR_TYPE);
                }
                component.printMessage(operName + resource.getString(failed.isEmpty() ? "executeSuccess" : "executeFail"),
                        failed.isEmpty() ? MessageBox.RECEIVE : MessageBox.ERROR_TYPE);
                // No relevance notification follows, unlike the writes done through run.
                component.completeOperation(failed.isEmpty(), false);
            }
        });
    }

    private static IBusinessHelper businessHelper() {
        return Lookup.getDefault().lookup(IBusinessHelper.class);
    }

    /** Sorted model indexes of the table's selected rows. */
    protected static int[] selectedModelRows(JTable table) {
        // A null table gives an empty array, which every caller treats as nothing selected.
        if (table == null) {
            return new int[0];
        }
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // Selection is in view order. Converting to model indexes makes the result independent
            // of sorting and filtering, since the page data is indexed by model row.
            rows[i] = table.convertRowIndexToModel(rows[i]);
        }
        // Conversion can break ascending order. For example, view rows {0, 2} might map to model
        // rows {5, 1}, which become {1, 5}; delete relies on this order.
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
            // A null page means the event belongs to no general config page, so the action does
            // nothing.
            GeneralConfigComponent component = (GeneralConfigComponent) getComponent(e);
            if (component == null) {
                return;
            }
            // Types with no branch below do nothing; device reads from the toolbar pass false for
            // readReturn.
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
            } else if (OperationType.BATCHMODIFY.equals(operationType)) {
                batchModify(component);
            } else if (OperationType.SELECT_OBJECT.equals(operationType)) {
                selectObject(component);
            } else if (OperationType.ADDITEMS.equals(operationType)) {
                addItems(component);
            } else if (OperationType.IMPORT_EXCEL.equals(operationType)) {
                importExcel(component);
            } else if (OperationType.WRITE_SAMETYPE_DEVICE.equals(operationType)) {
                writeSameTypeDevice(component);
            }
        }
    }
}
