/*
 * Adds start, stop and check operations for RTP tasks to a config component's toolbar. Start and
 * stop take the instance IDs from column 0 of table 0 and write them to the device under
 * OPERATION_CONFIG_ID with an action code of 1 or 2. This runs in a SwingWorker, and after a
 * successful write matching monitoring tasks are started or stopped through IIptvHelper. Check
 * opens an RTPVideoComponent tab for the one selected row, or focuses it if a tab with the same
 * title is already open. updateOperations enables check only while exactly one row is selected.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.iptv.IIptvHelper;
import com.welmerex.interfaces.anm.iptv.IptvQualityTaskBean;
import com.welmerex.interfaces.anm.iptv.MonitorType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.SwingWorker;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * RTP操作管理
 */
public class RtpOperactionBuilder extends GeneralOperactionBuilder {

    /**
     * These types are added after the ones the superclass creates; each one gets an RtpOperation
     * and a toolbar button in initObjectOperation.
     */
    private static OperationType[] objectOperations = {
            OperationType.START_TASK, OperationType.STOP_TASK,
            OperationType.CHECK_TABLE_DATA };

    /**
     * This config ID is set on the BusinessBean that handleStartOrStop sends, so
     * createPageDataBean reads the page layout of this operation config rather than the
     * component's own.
     */
    private final static int OPERATION_CONFIG_ID = 6748;

    /**
     * Default task timeout that generateTaskBeans uses when column 5 of a row is empty.
     */
    private final static int TASK_TIME = 5;

    private final ResourceBundle bundle = ResourceManager
            .getBundle(RtpOperactionBuilder.class);

    public RtpOperactionBuilder(GeneralConfigComponent component) {
        super(component);

    }

    /**
     * Each extra operation takes its name, icon and enabled flag from the builder's helper
     * methods, and is cached so that getOperation can find it later.
     */
    protected void initObjectOperation(GeneralConfigComponent component) {
        super.initObjectOperation(component);
        for (int i = 0; i < objectOperations.length; i++) {
            OperationType type = objectOperations[i];
            String name = getOperationName(type);
            Icon icon = getOperationIcon(type);
            boolean hasOperation = hasOperation(component, type);
            AbstractOperactionBuilder.Operation operation = new RtpOperation(name, icon, type,
                    hasOperation, component);
            cachedOperations.add(operation);
            addToolBarButton(operation);
        }
    }

    /**
     * CHECK_TABLE_DATA opens a view for a single row, so zero or several selected rows disable it.
     * getOperation only finds it because initObjectOperation cached it.
     */
    public void updateOperations(AbstractConfigComponent configComponent) {
        super.updateOperations(configComponent);

        int selectRows = configComponent.getSelectTable()
                .getSelectedRowCount();
        boolean enable = true;

        if (selectRows != 1) {
            enable = false;
        }

        getOperation(OperationType.CHECK_TABLE_DATA).setEnabled(enable);

    }

    /**
     * One toolbar action; actionPerformed branches on operationType, and every branch works on
     * table 0 of the component.
     */
    class RtpOperation extends AbstractOperactionBuilder.Operation {

        private GeneralConfigComponent component;

        public RtpOperation(String name, Icon icon, OperationType type,
                boolean enable, GeneralConfigComponent component) {
            super(name, icon, type, enable);
            this.component = component;
        }

        public void actionPerformed(ActionEvent e) {
            FHTable table = component.getTable(0);
            if (table == null) {
                return;
            }

            // 启动
            if (operationType.equals(OperationType.START_TASK)) {
                // 获取实例内容
                List<Integer> rowsNo = new ArrayList<Integer>();
                // Start acts on every row that has an instance ID, not only selected rows. rowsNo
                // gets the matching row indexes in the same order, e.g. IDs 7 and 9 in rows 0 and
                // 2 give [7, 9] and [0, 2].
                List<Long> instanceLists = getInstanceList(table, rowsNo);

                handleStartOrStop(true, instanceLists, rowsNo);
            }

            // 停止
            if (operationType.equals(OperationType.STOP_TASK)) {
                // 获取实例内容
                List<Integer> rowsNo = new ArrayList<Integer>();
                List<Long> instanceLists = getInstanceList(table, rowsNo);

                handleStartOrStop(false, instanceLists, rowsNo);
            }

            if (operationType.equals(OperationType.CHECK_TABLE_DATA)) {

                int neID = component.getBusinessBean().getNeID();

                // The selected row index is used both for the table cells and as the index into
                // page data table 0.
                int rowNo = table.getSelectedRow();
                NodeDataBean rowData = component.getPageData().getTableData(0)
                        .getNodeData(rowNo);

                // 获取instance
                int instanceId = getTableValue(rowNo, 0, table);
                // getTableValue returns -1 for an empty cell, so a row without an instance ID
                // stops here with an error message.
                if (instanceId < 0) {
                    String info = bundle.getString("instance.connotNull");
                    component.printMessage(info, MessageBox.ERROR_TYPE);
                    return;
                }

                // 获取vlanID
                int vlanID = getTableValue(rowNo, 1, table);

                // 获取dst ip
                String dstIP = "";
                if (table.getValueAt(rowNo, 2) != null) {
                    dstIP = table.getValueAt(rowNo, 2).toString();
                }

                // 获取dst端口
                int dstPortNo = getTableValue(rowNo, 4, table);

                // 打开页签
                TabbedContainer tabContainer = NmWindowManager.getDefault()
                        .getNmFrame(neID).getCurrentInnerWorkSpace();
                String name = bundle.getString("RTPVideo");
                String instance = bundle.getString("instance");
                // The title joins the two bundle strings with the instance ID, so each instance
                // gets its own tab and a second click on the same instance finds that tab.
                name = name + "-" + instance + instanceId;
                int index = TabbConUtil.getTabIndexByTitle(tabContainer, name);

                // -1 means no tab has this title yet, so a new component is opened; otherwise the
                // existing tab is selected.
                if (index == -1) {
                    RTPVideoComponent tc = new RTPVideoComponent(neID,
                            instanceId, vlanID, dstIP, dstPortNo, rowData) {
                        @Override
                        protected String preferredID() {
                            // The instance ID is appended so that components for different
                            // instances do not share one preferred ID.
                            String id = super.preferredID();
                            return id + "-" + instanceId;
                        }
                    };

                    tc.setName(name);
                    TabbConUtil.openTab(tabContainer, tc);
                    tc.requestActive();
                } else {
                    tabContainer.getSelectionModel()
                            .setSelectedIndex(index);
                }
            }
        }

        /**
         * Reads a Long cell as an int, with null giving -1, which callers treat as missing. The
         * cell must hold a Long or null for the cast to work.
         */
        private int getTableValue(int row, int col, FHTable table) {
            int value = -1;

            Long tempVlaue = (Long)table.getValueAt(row, col);
            if (tempVlaue != null) {
                value = tempVlaue.intValue();
            }

            return value;
        }

        /**
         * 获取实例列表
         * 
         * @param table
         * @return 实例列表
         */
        private List<Long> getInstanceList(FHTable table, List<Integer> rowsNo) {
            // 获取表格列表
            int rowCount = table.getRowCount();
            List<Long> instanceLists = new ArrayList<Long>();
            // Rows whose column 0 is null are skipped in both lists, so index n of rowsNo always
            // belongs to index n of the result.
            for (int row = 0; row < rowCount; row++) {
                Long value = (Long)table.getValueAt(row, 0);
                if (value != null) {
                    instanceLists.add(value);
                    rowsNo.add(row);
                }
            }
            return instanceLists;
        }

        /**
         * 构造服务器交互的设备界面数据内容
         * 
         * @param business
         *            业务实体
         * @param isStart
         *            是否是开始操作，是操作指令一为1，否则为2
         * @param instanceList
         *            操作的实例列表
         * @return 封装的界面数据内容
         */
        public PageDataBean createPageDataBean(BusinessBean business,
                boolean isStart, List<Long> instanceList) {
            // Builds one row per instance, with one column for each field of table element 0.
            // Column 0 gets the instance ID, column 1 gets 1 for start or 2 for stop, and the rest
            // keep the field defaults. For example, start with [7, 9] gives rows 7,1,… and 9,1,…;
            // an empty list gives a table with no rows.
            IBusinessHelper businessHelper = Lookup
                    .getDefault().lookup(IBusinessHelper.class);
            PageElement pageElement = businessHelper.readPageElement(business);

            List<FieldElement> mainElements = pageElement.getTableElement(0)
                    .getFieldElements();

            // 定义界面实体数据
            PageDataBean pageDataBean = new PageDataBean();

            // 构造表格
            TableDataBean mainTableData = new TableDataBean();
            pageDataBean.addTableData(mainTableData);

            for (Long instance : instanceList) {
                // 构造行
                NodeDataBean mainRowData = new NodeDataBean();
                mainTableData.getNodeData().addNode(mainRowData);

                for (int i = 0; i < mainElements.size(); i++) {
                    // Each column node starts from the field's default value and the ordinal of
                    // its data style.
                    NodeDataBean colData = new NodeDataBean(mainElements.get(i)
                            .getDefaultValue(), mainElements.get(i)
                            .getDataStyle().ordinal());
                    if (i == 0) {
                        colData.setValue(instance);
                    }

                    if (i == 1 && isStart) {
                        colData.setValue(1);
                    }

                    if (i == 1 && !isStart) {
                        colData.setValue(2);
                    }

                    mainRowData.addNode(colData);
                }

            }

            return pageDataBean;
        }

        /**
         * The request is built on the calling thread and sent from a SwingWorker so the UI stays
         * responsive. prepareOperation runs before the worker starts, and done calls
         * completeOperation(false) and reports an error if the background work threw.
         */
        public void handleStartOrStop(final boolean isStart,
                final List<Long> instanceList, final List<Integer> rowsNo) {

            int neId = component.getBusinessBean().getNeID();
            int objId = component.getBusinessBean().getObjectID();
            int neType = component.getBusinessBean().getNeType();

            // Copies the NE, object and NE type from the component's bean but swaps in
            // OPERATION_CONFIG_ID, so the write targets the operation config.
            BusinessBean business = new BusinessBean();
            business.setNeID(neId);
            business.setObjectID(objId);
            business.setNeType(neType);
            business.setConfigID(OPERATION_CONFIG_ID);

            final PageDataBean pageDataBean = createPageDataBean(business,
                    isStart, instanceList);

            final SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

                @Override
                protected Void doInBackground() throws Exception {
                    IBusinessHelper businessHelper = Lookup
                            .getDefault().lookup(IBusinessHelper.class);

                    ErrorCode errorCode = new ErrorCode();
                    ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
                    if (pageDataBean != null) {

                        if (isStart) {
                            component
                                    .printMessage(bundle
                                            .getString("vmosTaskRunning"));
                        }
                        else {
                            component
                                    .printMessage(bundle
                                            .getString("vmosTaskStoping"));
                        }

                        // Blocks the worker thread. Device-level failure comes back in errorCode,
                        // and field-level errors are filled into configErrorMessage.
                        errorCode = businessHelper.writeDeviceConfiguration(
                                ClientInfoFactory.create(0), business,
                                pageDataBean, configErrorMessage);
                    }
                    // Runs on the worker thread, so sendToBack also runs in the background. An
                    // exception thrown here reaches done through get().
                    handleErrorCode(isStart, errorCode, configErrorMessage,
                            rowsNo);
                    return null;
                }

                // Runs on the event thread after doInBackground, whether it finished or threw.
                protected void done() {
                    boolean success = true;
                    try {
                        get();
                    } catch (Exception ex) {
                        success = false;
                        component.printMessage(bundle.getString("executeFail"),
                                MessageBox.ERROR_TYPE);
                    }
                    component.completeOperation(success);
                };
            };

            String operName = bundle.getString("startTask");

            if (!isStart) {
                operName = bundle.getString("stopTask");
            }
            // The component is put into its busy state before the worker starts, so
            // completeOperation in done always comes after prepareOperation.
            component.prepareOperation(operName);
            excuteWorker(worker);

        }

        /**
         * Monitoring tasks are changed only when both the device code and the config message
         * succeed. On failure the detail comes from the config message if the code itself
         * succeeded, otherwise from the code.
         */
        protected void handleErrorCode(boolean isStart, ErrorCode errorCode,
                ConfigErrorMessage configErrorMessage, List<Integer> rowsNo) {
            if (ErrorCodeUtil.isSuccess(errorCode)
                    && ErrorCodeUtil.isSuccess(configErrorMessage)) {
                component.printMessage(bundle.getString("executeSuccess"));
                sendToBack(isStart, rowsNo);
            }
            else {
                component.printMessage(bundle.getString("executeFail"),
                        MessageBox.ERROR_TYPE);
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    component.printMessage(ErrorCodeUtil.errorToString(
                            configErrorMessage).trim(), MessageBox.ERROR_TYPE);
                }
                else {
                    component.printMessage(ErrorCodeUtil
                            .getErrorCodeMsg(errorCode).trim(),
                            MessageBox.ERROR_TYPE);

                }
            }
        }

        /**
         * Its result is reported separately from the device write, so the user can see the device
         * write succeed and the task call fail.
         */
        public void sendToBack(boolean isStart, List<Integer> rowsNo) {
            IIptvHelper helper = Lookup.getDefault()
                    .lookup(IIptvHelper.class);

            List<IptvQualityTaskBean> taskBeans = generateTaskBeans(rowsNo);
            component.printMessage(bundle.getString("sendToBack"));
            ErrorCode newerrorCode;

            if (isStart) {
                newerrorCode = helper.startIptvQualityTask(taskBeans);
            }
            else {
                newerrorCode = helper.stopIptvQualityTask(taskBeans);
            }

            if (!ErrorCodeUtil.isSuccess(newerrorCode)) {
                component.printMessage(ErrorCodeUtil
                        .getErrorCodeMsg(newerrorCode).trim(),
                        MessageBox.ERROR_TYPE);
            }
            else {
                component.printMessage(bundle.getString("executeSuccess"));
            }
        }

        private List<IptvQualityTaskBean> generateTaskBeans(List<Integer> rowsNo) {
            List<IptvQualityTaskBean> taskBeans = new ArrayList<IptvQualityTaskBean>();

            FHTable table = component.getTable(0);
            // Rows are read again from the table at this point; a row whose column 0 is now null
            // is skipped, so the list can be shorter than rowsNo.
            for (int count = 0; count < rowsNo.size(); count++) {
                int row = rowsNo.get(count);
                IptvQualityTaskBean taskBean = new IptvQualityTaskBean();

                int monitorTime = TASK_TIME;
                Long instance = (Long)table.getValueAt(row, 0);
                if (instance != null) {
                    // Column 5 overrides the default timeout, e.g. 30 gives timeout 30 and an
                    // empty cell gives TASK_TIME, 5.
                    Long monitoringTime = (Long)table.getValueAt(row, 5);
                    if (monitoringTime != null) {
                        monitorTime = monitoringTime.intValue();
                    }
                    taskBean.setNeId(component.getBusinessBean().getNeID());
                    taskBean.setInstanceId(instance.intValue());
                    taskBean.setTimeout(monitorTime);
                    // Every task gets the same fixed interval and the RTP monitor type.
                    taskBean.setInterval(300);
                    taskBean.setMonitorType(MonitorType.RTP);

                    taskBeans.add(taskBean);
                }

            }
            return taskBeans;
        }

    }

}
