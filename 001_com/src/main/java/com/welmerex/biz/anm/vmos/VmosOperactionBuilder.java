/*
 * Adds start, stop and result-view operations to the video task view and carries them out. Start
 * and stop take every row of table 0 whose column 0 holds an instance id. They write one command
 * row per instance to the device under config 6746 and, when the write succeeds, start or stop
 * matching quality tasks through IIptvHelper. getInstanceList fills rowsNo alongside the id list,
 * and generateTaskBeans later rereads those rows. The result view opens or selects one
 * VmosResultTopComponent tab per instance for the single selected row.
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

public class VmosOperactionBuilder extends GeneralOperactionBuilder
{
    /**
     * Config id given to the BusinessBean for the start and stop device write, so
     * createPageDataBean reads that config's page layout.
     */
    private static final int VMOS_OPERATION_CONFIG = 6746;

    /**
     * Timeout used in generateTaskBeans when column 5 of a row is empty.
     */
    private static final int TASK_TIME = 5;

    private final ResourceBundle bundle = ResourceManager.getBundle(VmosOperactionBuilder.class);

    public VmosOperactionBuilder(GeneralConfigComponent component)
    {
        super(component);
    }

    /**
     * The array order sets the order in which the three buttons are added to the toolbar.
     */
    private static OperationType[] objectOperations = 
        { OperationType.START_TASK, OperationType.STOP_TASK, OperationType.CHECK_PHOTO };

    @Override
    protected void initObjectOperation(GeneralConfigComponent component)
    {
        // Base operations are built first. Each operation here starts enabled or disabled
        // according to hasOperation and is added to cachedOperations next to the base ones.
        super.initObjectOperation(component);
        
        for (int i = 0; i < objectOperations.length; i++)
        {
            OperationType type = objectOperations[i];
            String name = getOperationName(type);
            Icon icon = getOperationIcon(type);
            boolean hasOperation = hasOperation(component, type);
            AbstractOperactionBuilder.Operation operation = new VmosOperation(name, icon, type, hasOperation, component);
            cachedOperations.add(operation);
            addToolBarButton(operation);
        }
    }

    @Override
    public void updateOperations(AbstractConfigComponent configComponent)
    {
        super.updateOperations(configComponent);
        
        // The result view reads getSelectedRow, so it is enabled only with exactly one selected
        // row; with 0 or 2 selected rows it is turned off. This runs after the base update, so it
        // decides the final state of that operation.
        int selectRows = configComponent.getSelectTable().getSelectedRowCount();
        boolean enable = true;
        if(selectRows != 1){
            enable = false;
        }
        getOperation(OperationType.CHECK_PHOTO).setAvailable(enable);
    }

    /**
     * 创建pageDataBean
     * @param business
     */
    public PageDataBean createPageDataBean(BusinessBean business, boolean isStart,
                                           List<Long> instanceLists)
    {
        // The column layout comes from the business bean's config, which is 6746 when called from
        // handleStartOrStop; only the first table of the page is used.
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

        PageElement pageElement = businessHelper.readPageElement(business);

        List<FieldElement> mainElements = pageElement.getTableElement(0).getFieldElements();

        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean mainTableData = new TableDataBean();
        pageDataBean.addTableData(mainTableData);

        // One row per instance. Every column starts from its field default and data style, then
        // column 0 is replaced with the instance id and column 1 with 1 for start or 2 for stop.
        // For instances [7, 9] with isStart true, the rows are [7, 1, defaults...] and [9, 1,
        // defaults...]; an empty list gives a table with no rows.
        for (Long instance : instanceLists)
        {
            NodeDataBean mainRowData = new NodeDataBean();
            mainTableData.getNodeData().addNode(mainRowData);

            for (int i = 0; i < mainElements.size(); i++)
            {
                NodeDataBean colData = new NodeDataBean(mainElements.get(i).getDefaultValue(),
                                                        mainElements.get(i).getDataStyle().ordinal());
                if (i == 0)
                {
                    colData.setValue(instance);
                }
                if (i == 1)
                {
                    if (isStart)
                    {
                        colData.setValue(1);
                    }
                    else
                    {
                        colData.setValue(2);
                    }
                }

                mainRowData.addNode(colData);
            }

        }
        return pageDataBean;
    }

    class VmosOperation extends AbstractOperactionBuilder.Operation
    {
        /**
         * The view whose table 0 and business bean every action of this operation reads.
         */
        private GeneralConfigComponent component;

        public VmosOperation(String name, Icon icon, OperationType type, boolean enable,
                             GeneralConfigComponent component)
        {
            super(VmosOperactionBuilder.this, name, icon, type, enable);
            this.component = component;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Start, stop and the result view all act on table 0; with no table, nothing happens.
            FHTable table = component.getTable(0);

            if (table == null)
            {
                return;
            }

            if (operationType.equals(OperationType.START_TASK))
            {

                // getInstanceList fills rowsNo with the table row of each collected id, index for
                // index, so the backend tasks can later be built from those same rows.
                List<Integer> rowsNo = new ArrayList<Integer>();
                List<Long> instanceLists = getInstanceList(table, rowsNo);

                handleStartOrStop(true, instanceLists, rowsNo);
            }

            if (operationType.equals(OperationType.STOP_TASK))
            {
                List<Integer> rowsNo = new ArrayList<Integer>();
                List<Long> instanceLists = getInstanceList(table, rowsNo);

                handleStartOrStop(false, instanceLists, rowsNo);
            }

            if (operationType.equals(OperationType.CHECK_PHOTO))
            {
                int neId = component.getBusinessBean().getNeID();
                // The selected index is used directly as the row index into the page data of table
                // 0; updateOperations enables this action only when exactly one row is selected.
                int rowIndex = component.getTable(0).getSelectedRow();
                NodeDataBean rowData = component.getPageData().getTableData(0).getNodeData(rowIndex);
                Object instanceIdValue = rowData.getChildAt(0).getValue();
                // Stays -1 when column 0 is null or neither a Long nor an Integer, and the check
                // below turns that into an error message; a Long is narrowed with intValue.
                int instanceId = -1;

                if (instanceIdValue != null)
                {
                    if (instanceIdValue instanceof Long)
                    {
                        instanceId = ((Long) instanceIdValue).intValue();
                    }
                    else if (instanceIdValue instanceof Integer)
                    {
                        instanceId = (Integer) instanceIdValue;
                    }
                }

                if (instanceId < 0)
                {
                    String info = bundle.getString("instance.connotNull");

                    component.printMessage(info, MessageBox.ERROR_TYPE);
                    return;
                }

                TabbedContainer tabContainer = NmWindowManager.getDefault().getNmFrame(neId)
                                                              .getCurrentInnerWorkSpace();
                // The title joins the result view title, a dash, the instance label and the id. It
                // is also the key used to find an open tab for the same instance.
                String name = bundle.getString("vmosTitleTopComponent") + "-"
                              + bundle.getString("instance") + instanceId;

                int index = TabbConUtil.getTabIndexByTitle(tabContainer, name);
                if (index == -1)
                {//查询标签页不存在，创建并选中该标签页
                    // preferredID gets the instance id appended, so tabs for different instances
                    // have different ids.
                    VmosResultTopComponent tc = new VmosResultTopComponent(neId, instanceId, rowData)
                    {
                        @Override
                        protected String preferredID()
                        {
                            String id = super.preferredID();
                            return id + "-" + this.instanceId;
                        }
                    };
                    tc.setName(name);
                    TabbConUtil.openTab(tabContainer, tc);
                    // The tab is opened before refresh and requestActive, so it is already in the
                    // container when it loads and takes focus.
                    tc.refresh();
                    tc.requestActive();

                }
                else
                {
                    // A tab with this title is already open, so it is selected instead of a second
                    // one being created.
                    tabContainer.getSelectionModel().setSelectedIndex(index);
                }

            }
        }

        private List<Long> getInstanceList(FHTable table, List<Integer> rowsNo)
        {

            // Every row is scanned, not just the selected ones, and column 0 is read as a Long.
            // For column 0 values [5, null, 8], the result is [5, 8] and rowsNo becomes [0, 2].
            int rowCount = table.getRowCount();
            List<Long> instanceLists = new ArrayList<Long>();
            Long value;

            for (int row = 0; row < rowCount; row++)
            {

                value = (Long) table.getValueAt(row, 0);
                if (value != null)
                {
                    instanceLists.add(value);
                    rowsNo.add(row);
                }
            }

            return instanceLists;
        }

        /**
         * 处理开始或停止任务
         * @param isStart true为开始 false为停止
         */

        public void handleStartOrStop(boolean isStart, final List<Long> instanceLists,
                                      final List<Integer> rowsNo)
        {
            // The new BusinessBean copies neId, the object id and neType from the view's bean but
            // uses VMOS_OPERATION_CONFIG, so the command goes to a different config than the one
            // the view shows.
            int neId = component.getBusinessBean().getNeID();
            int objId = component.getBusinessBean().getObjectID();
            int neType = component.getBusinessBean().getNeType();

            BusinessBean business = new BusinessBean();
            business.setNeID(neId);
            business.setObjectID(objId);
            business.setNeType(neType);
            business.setConfigID(VMOS_OPERATION_CONFIG);

            // Built on the calling thread before the worker starts.
            final PageDataBean pageDataBean = createPageDataBean(business, isStart, instanceLists);
            // The device write and the backend call run off the event thread. done() reports an
            // exception and always calls completeOperation, even after a failure or exception.
            SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>()
            {
                @Override
                protected Void doInBackground() throws Exception
                {
                    IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
                    ErrorCode errorCode = new ErrorCode();
                    ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();

                    // Without page data the device is not written, and handleErrorCode judges the
                    // newly created error objects, which nothing has filled.
                    if (pageDataBean != null)
                    {
                        if (isStart)
                        {
                            component.printMessage(bundle.getString("vmosTaskRunning"));
                        }
                        else
                        {
                            component.printMessage(bundle.getString("vmosTaskStoping"));
                        }

                        errorCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), business,
                                                                            pageDataBean, configErrorMessage);
                    }

                    // Runs inside doInBackground, so sendToBack and its backend call also run on
                    // the worker thread, and only after the device write returns.
                    handleErrorCode(isStart, errorCode, configErrorMessage, rowsNo);

                    return null;
                }

                @Override
                protected void done()
                {
                    try
                    {
                        get();
                    }
                    catch (Exception ex)
                    {
                        component.printMessage(bundle.getString("executeFail"), MessageBox.ERROR_TYPE);
                        // get() wraps an exception thrown in doInBackground, so getCause gives the
                        // exception that was originally thrown.
                        component.printMessage(String.valueOf(ex.getCause()), MessageBox.ERROR_TYPE);
                    }
                    component.completeOperation(true);
                }
            };

            // prepareOperation is called with the start or stop name before the worker runs; it is
            // paired with the completeOperation call in done().
            String operName = bundle.getString("stopTask");
            if (isStart)
            {
                operName = bundle.getString("startTask");
            }
            component.prepareOperation(operName);
            excuteWorker(worker);
        }

        protected void handleErrorCode(boolean isStart, ErrorCode errorCode,
                                       ConfigErrorMessage configErrorMessage, List<Integer> rowsNo)
        {
            // Success needs both the device error code and the config message to report success;
            // only then are the backend tasks started or stopped.
            if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(configErrorMessage))
            {
                component.printMessage(bundle.getString("executeSuccess"));

                sendToBack(isStart, rowsNo);
            }
            else
            {
                component.printMessage(bundle.getString("executeFail"), MessageBox.ERROR_TYPE);

                // When the error code reports success, the failure came from the config message,
                // so that text is shown; otherwise the message for the error code is shown.
                if (ErrorCodeUtil.isSuccess(errorCode))
                {
                    component.printMessage(ErrorCodeUtil.errorToString(configErrorMessage).trim(),
                                           MessageBox.ERROR_TYPE);
                }
                else
                {
                    component.printMessage(ErrorCodeUtil.getErrorCodeMsg(errorCode).trim(), MessageBox.ERROR_TYPE);
                }

            }
        }

        public void sendToBack(boolean isStart, List<Integer> rowsNo)
        {
            IIptvHelper helper = Lookup.getDefault().lookup(IIptvHelper.class);
            // Built only from the rows collected by getInstanceList, and reached only after a
            // successful device write.
            List<IptvQualityTaskBean> taskBeans = generateTaskBeans(rowsNo);
            ErrorCode newerrorCode;

            component.printMessage(bundle.getString("sendToBack"));
            if (isStart)
            {
                newerrorCode = helper.startIptvQualityTask(taskBeans);
            }
            else
            {
                newerrorCode = helper.stopIptvQualityTask(taskBeans);
            }

            if (!ErrorCodeUtil.isSuccess(newerrorCode))
            {
                component.printMessage(ErrorCodeUtil.getErrorCodeMsg(newerrorCode).trim(),
                                       MessageBox.ERROR_TYPE);
            }
            else
            {
                component.printMessage(bundle.getString("executeSuccess"));
            }

        }

        private List<IptvQualityTaskBean> generateTaskBeans(List<Integer> rowsNo)
        {
            List<IptvQualityTaskBean> taskBeans = new ArrayList<IptvQualityTaskBean>();
            FHTable table = component.getTable(0);

            for (int count = 0; count < rowsNo.size(); count++)
            {
                // Row indexes come from getInstanceList. Column 0 is read again here, and a row
                // whose value is now null is skipped.
                int row = rowsNo.get(count);
                IptvQualityTaskBean taskBean = new IptvQualityTaskBean();

                int monitorTime = TASK_TIME;

                Long instance = (Long) table.getValueAt(row, 0);
                if (instance != null)
                {
                    // Column 5 overrides the timeout when it is set: a value of 10 gives a timeout
                    // of 10, and an empty cell gives TASK_TIME, 5. The interval is always 300 and
                    // the monitor type is always VMOS.
                    Long monitoringTime = (Long) table.getValueAt(row, 5);
                    if (monitoringTime != null)
                    {
                        monitorTime = monitoringTime.intValue();
                    }

                    taskBean.setNeId(component.getBusinessBean().getNeID());
                    taskBean.setInstanceId(instance.intValue());
                    taskBean.setTimeout(monitorTime);
                    taskBean.setInterval(300);
                    taskBean.setMonitorType(MonitorType.VMOS);

                    taskBeans.add(taskBean);
                }

            }

            return taskBeans;
        }
    }
}
