/*
 * Runs an ONU download test from a Swing panel. The start button checks the URL, runs the
 * controller's pre-send check and writes the start configuration to the device. Two Swing timers
 * then run: one updates an elapsed-time label every second, and one re-reads the result table at a
 * configured interval. Results are read as a separate configuration, whose first table has a
 * status column and a speed column in each row. A stop configuration is written from the stop
 * button, from the auto-read timer when a read returns a final status or fails, and when the panel
 * closes while a progress handle is open. changeStatus keeps the buttons and the builder's read
 * action in step with the running state, and a permission check can disable both buttons.
 */
package com.welmerex.biz.anm.onu.onudownloadtest;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.TableColumnFactory;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.table.TableColumn;

import org.netbeans.api.progress.ProgressHandle;
import org.openide.util.Lookup;

public class OnuDownloadTestComponent extends GeneralConfigComponent {

    /**
     * Column of each result row that holds the test status; readTestResult parses it as an int,
     * and changeStatus sets it to 1 when a test starts.
     */
    private static final int COL_DOWNLOADSTATUS = 4;

    /**
     * Column of each result row that holds the download speed; it is reset to 0.0 when a test
     * starts.
     */
    private static final int COL_DOWNSPEED = 5;

    /**
     * Configuration id of the result page. Its first table element defines the result table's
     * columns, and its data fills the rows.
     */
    private static final int ONUDOWNLOADRESULT = 5078;

    private final ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    private static IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    private JLabel errorInfoLabel;

    private FHTable resultTable;

    private PBNoramlTableModel tableModel;

    private PageElement resultPageElement;

    private PageDataBean resultPageDataBean;

    private BusinessBean resultbusinessBean;

    private JButton startTestBtn;

    private JButton stopTestBtn;

    private BusinessBean startTestBean;

    private PageDataBean startTestPageData;

    /**
     * Non-null only between startProcess and stopProcess. componentClosed uses it to tell whether
     * a test still needs stopping.
     */
    protected ProgressHandle processHandle;// 进度效果

    /**
     * Set by startProcess. Both elapsed-time displays subtract it from the current time.
     */
    private long startTime = 0l;

    private Timer timeAction;

    /**
     * Re-reads results at the configured interval and stops the test once the status is final or
     * the read fails.
     */
    private Timer autoReadAction;

    private JLabel timeLabel;

    private JPanel timePanel;

    private OnuDownloadTestBuilder onuDownloadTestBuilder;

    public OnuDownloadTestComponent(BusinessDataBox box) {
        super(box);
        // The buttons, the error label and the table model must already exist at this point,
        // because initLisense dereferences them.
        initLisense();
    }

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        // Kept in a field so that changeStatus can toggle the read action together with the
        // buttons.
        onuDownloadTestBuilder = new OnuDownloadTestBuilder(this);
        return onuDownloadTestBuilder;
    }

    protected Component getOuputComponent() {
        businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        // The result bean copies the location fields of this panel's bean, so it addresses the
        // same ONU.
        resultbusinessBean = createBusinessBean(ONUDOWNLOADRESULT);
        resultPageElement = businessHelper.readPageElement(resultbusinessBean);

        TableElement tableElement = resultPageElement.getTableElement(0);

        TableDataBean tableData = new TableDataBean();
        tableModel = new PBNoramlTableModel(tableData, tableElement);
        tableModel.setTableData(null);
        resultTable = new FHTable(tableModel);
        resultTable.setCellAtrributeModel(tableModel);
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setAutoResizeMode(5);
        resultTable.putClientProperty("terminateEditOnFocusLost", true);
        resultTable.setRowHeight(20);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        // Every column is configured before any is removed, while view indexes still equal field
        // indexes.
        for (int i = 0; i < fieldElements.size(); i++) {
            FieldElement fe = fieldElements.get(i);
            TableColumn column = resultTable.getColumnModel().getColumn(i);
            TableColumnFactory.createTableColumn(fe, column);
        }

        // Hidden columns are removed from the highest index down, so each removal leaves the lower
        // indexes, still looked up by field index, in place. Example: with fields 2 and 4 hidden,
        // removing 4 first keeps column 2 at index 2.
        for (int i = fieldElements.size() - 1; i >= 0; i--) {
            FieldElement fe = fieldElements.get(i);
            TableColumn column = resultTable.getColumnModel().getColumn(i);
            /*== 根据规则隐藏列 == */
            if (fe.isHide()) {
                resultTable.removeColumn(column);
            }
        }

        JScrollPane jsp = new JScrollPane();
        jsp.setViewportView(resultTable);
        return jsp;
    }

    /**
     * timePanel stays empty until setTimer first adds timeLabel to it.
     */
    protected JComponent getTableBottomPanel() {
        JPanel panel = JPanelFactory.createPanel();
        timePanel = JPanelFactory.createPanel();

        CellConstraints cc = new CellConstraints();
        FormLayout formLayout = new FormLayout("left:pref:grow, 2dlu, right:pref, 2dlu", "1dlu, pref, 1dlu");
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        panel.setLayout(formLayout);

        JPanel btnPanel = JPanelFactory.createPanel(new BorderLayout(5, 0));
        startTestBtn = JButtonFactory.createButton(resource.getString("startTest"));
        startTestBtn.setMargin(new Insets(1, 15, 1, 15));

        stopTestBtn = JButtonFactory.createButton(resource.getString("stopTest"));
        stopTestBtn.setMargin(new Insets(1, 15, 1, 15));

        errorInfoLabel = JLabelFactory.createLabel();
        errorInfoLabel.setForeground(Color.red);

        btnPanel.add(errorInfoLabel, BorderLayout.WEST);
        btnPanel.add(startTestBtn, BorderLayout.CENTER);
        btnPanel.add(stopTestBtn, BorderLayout.EAST);

        panel.add(timePanel, cc.xy(1, 2));
        panel.add(btnPanel, cc.xy(3, 2));
        return panel;
    }

    private void initLisense() {
        final ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        ClientInfoBean clientInfo = ClientInfoFactory.create(0);

        // Holds this panel's own bean and page data, so the start write sends the panel's current
        // values.
        startTestBean = this.getBusinessBean();
        startTestPageData = this.getPageData();
        startTestBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clears the previous message so that only this attempt's outcome is shown.
                errorInfoLabel.setText("");
                // 在启动测试的时候添加对URL输入正确性的验证
                final Object url = startTestPageData.getTableValue(0, 0, 5);
                final String urlPath =
                    "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
                final Pattern pattern = Pattern.compile(urlPath);
                // A missing value skips the check, and the test still starts.
                if (null != url) {
                    final Matcher m = pattern.matcher(url.toString());
                    if (!m.matches()) {
                        errorInfoLabel
                            .setText(resource.getString("urlIncorrect"));
                        return;
                    }
                }
                // Rows from the previous run are dropped before the new test starts.
                if (!tableModel.getDataVector().isEmpty()) {
                    tableModel.getDataVector().clear();
                    resultTable.updateUI();
                }
                // If the pre-send check fails, each error text overwrites the previous one, so
                // only the last stays visible and nothing is written.
                boolean beforeSend = dataBox.getController().beforeSend(true, null);
                if (!beforeSend) {

                    List<ErrorInfo> errorInfos = dataBox.getController().getErrorInfos();
                    for (ErrorInfo errorInfo : errorInfos) {
                        errorInfoLabel.setText(errorInfo.getInfo());
                    }
                    return;
                }

                // startProcess must run before setTimer because the timers measure from startTime.
                // It also sets processHandle, so that stopProcess after a failed write stops the
                // timers just started.
                startProcess("");
                setTimer();
                ErrorCode errorCode =
                    businessHelper.writeDeviceConfiguration(clientInfo, startTestBean,
                        startTestPageData, configErrorMessage);
                if (ErrorCodeUtil.isSuccess(errorCode)
                    && ErrorCodeUtil.isSuccess(configErrorMessage)) {
                    changeStatus(true);
                } else {
                    errorInfoLabel.setText(configErrorMessage.getMainError());
                    stopProcess();
                }
            }
        });

        stopTestBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Reads once more after stopping, so the table shows the final result before the
                // buttons are reset.
                stopTest();
                readTestResult();
                changeStatus(false);

            }
        });

        // 判断设备是否已经在执行测试状态了，如果是，那么启动自动读取更新表的定时器
        if (1 == readTestResult()) {
            // Status 1 means a test is already running on the device, so auto-read starts and the
            // start button is disabled.
            setTimer();
            changeStatus(true);
        }
    }

    // 停止测试
    protected void stopTest() {
        // Stop is a separate configuration, written with empty page data that the controller fills
        // from the stop page element.
        BusinessBean stopTestBean = createBusinessBean(5077);
        PageDataBean stopTestPageData = new PageDataBean();
        PageElement stopTestPageElement = businessHelper.readPageElement(stopTestBean);
        ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        ClientInfoBean clientInfo = ClientInfoFactory.create(0);
        errorInfoLabel.setText("");

        ConfiguraController controller = new ConfiguraController(stopTestBean);
        controller.initQueryData(stopTestPageData, stopTestPageElement);
        ErrorCode errorCode =
            businessHelper.writeDeviceConfiguration(clientInfo, stopTestBean, stopTestPageData,
                configErrorMessage);
        // A failed stop only shows the main error. stopProcess still runs, so the progress handle
        // and the timers end in either case.
        if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(configErrorMessage)) {
            errorInfoLabel.setText(configErrorMessage.getMainError());
        }
        stopProcess();

    }

    // 读取测试结果
    public int readTestResult() {
        // Stays -1 when the read fails or the table has no rows, and the auto-read timer treats
        // that as a reason to stop.
        int testResult = -1;
        // 设置读取结果的pageData，其中testStatus为0-表示未开始（1-表示测试中），2-表示正常结束，3-表示测试异常结束
        ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        ClientInfoBean clientInfo = ClientInfoFactory.create(0);
        // A new page data object is built on every read, and changeStatus later edits the rows
        // kept here.
        resultPageDataBean = new PageDataBean();
        errorInfoLabel.setText("");

        ConfiguraController controller = new ConfiguraController(resultbusinessBean);
        controller.initQueryData(resultPageDataBean, resultPageElement);

        ErrorCode errorCode =
            businessHelper.readDeviceConfiguration(clientInfo, resultbusinessBean,
                resultPageDataBean, true, configErrorMessage);
        // Both the returned code and the message must report success before the table is replaced.
        if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(configErrorMessage)) {
            tableModel.setTableData(resultPageDataBean.getTableData(0));
            resultTable.updateUI();
            TableDataBean tableDataBean = resultPageDataBean.getTableData(0);
            // Each row overwrites testResult, so the method returns the last row's status.
            // Example: rows with status 2 and then 1 return 1.
            for (int row = 0; row < tableDataBean.getRowCount(); row++) {
                NodeDataBean node = tableDataBean.getNodeData(row, COL_DOWNLOADSTATUS);
                testResult = Integer.parseInt(node.getValue().toString());
            }
        } else {
            errorInfoLabel.setText(configErrorMessage.getMainError());
        }
        return testResult;
    }

    /**
     * Copies NE id, object id, NE type, board, port and ONU numbers from this panel's bean and
     * sets only the new configuration id, so every related request targets the same ONU.
     */
    private BusinessBean createBusinessBean(int configId) {
        BusinessBean business = new BusinessBean();
        business.setConfigID(configId);
        business.setNeID(getBusinessBean().getNeID());
        business.setObjectID(getBusinessBean().getObjectID());
        business.setNeType(getBusinessBean().getNeType());
        business.setBoardNo(getBusinessBean().getBoardNo());
        business.setPortNO(getBusinessBean().getPortNO());
        business.setOnuNo(getBusinessBean().getOnuNo());
        return business;
    }

    @Override
    public void startProcess(String operName) {
        // The progress bar belongs to the frame of this panel's NE.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(getBusinessBean().getNeID());
        String processTitle = resource.getString("executing") + operName;
        processHandle = frame.getProgressHandleFactory().createHandle(processTitle);
        processHandle.start();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void stopProcess() {
        // Does nothing unless a progress handle is open, so a second call in a row has no effect.
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            if (timeAction != null) {
                timeAction.stop();
                long currentTime = System.currentTimeMillis();
                // Elapsed milliseconds divided by 1000 give whole seconds; for example, 125400 ms
                // is shown as 125 seconds in the total-time label.
                int seconds = new Long(currentTime - startTime).intValue();

                timeLabel.setText(resource.getString("totaltimeTip")
                    + DateTimeUtil.secondsToString(seconds / 1000));
            }
            if (autoReadAction != null) {
                autoReadAction.stop();
            }
        }
    }

    @Override
    public void componentClosed() {
        // An open handle means a test was started from this panel and not yet stopped, so the
        // device is told to stop before the panel closes.
        if (processHandle != null) {
            stopTest();
        }
        super.componentClosed();
    }

    private void setTimer() {
        // The time label is created once and reused by later runs.
        if (null == timeLabel) {
            timeLabel = JLabelFactory.createLabel(resource.getString("spendTimeTip") + "00:00:00");
            timePanel.add(timeLabel);
        }
        // 从配置文件中获取自动读取时间
        List<Integer> tes = cmStaticDataProvider.getBussinessConfig("ONUDownloadTest", 0);
        // Takes the first configured value as seconds, or 10 if none is configured. Example: 5
        // becomes 10, a 10000 ms period, and 600 becomes 360.
        int interval = tes.size() > 0 ? tes.get(0) : 10;
        // 10-360秒
        if (interval < 10) {
            interval = 10;
        } else if (interval > 360) {
            interval = 360;
        }
        autoReadAction = new Timer(1000 * interval, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                int result = readTestResult();
                // Status 2 or 3 means the test ended, and -1 means the read failed or returned no
                // rows. In each of these cases the stop is sent and the buttons are reset.
                if (2 == result || 3 == result || -1 == result) {
                    stopTest();
                    changeStatus(false);
                }
            }
        });
        autoReadAction.start();
        timeAction = new Timer(1000, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                long currentTime = System.currentTimeMillis();
                // Uses the same startTime as stopProcess, so the running time and the total time
                // agree.
                int seconds = new Long(currentTime - startTime).intValue();

                timeLabel.setText(resource.getString("spendTimeTip")
                    + DateTimeUtil.secondsToString(seconds / 1000));

            }
        });
        timeAction.start();

    }

    // 初始化 pagedatabean, 填充tabledatabean
    public static void initPageData(PageDataBean pageDataBean, PageElement pageElement) {
        // Only an empty page is filled, with one table data per table element that copies the
        // element's index and has empty node data. A page that already has tables is left
        // unchanged.
        if (pageDataBean.getTableDatas().isEmpty()) {
            List<TableElement> elements = pageElement.getTableElements();
            for (int i = 0; i < elements.size(); i++) {
                TableElement element = elements.get(i);
                TableDataBean tableData = new TableDataBean();
                tableData.setNodeData(new NodeDataBean());
                tableData.setIndex(element.getIndex());
                tableData.setItemNode(new NodeDataBean(Integer.valueOf(0), 2));
                pageDataBean.addTableData(tableData);
            }
        }
    }

    /**
     * Builds rowCount rows, each with one node per field holding that field's default value and
     * data style ordinal. A rowCount of 0 gives an empty list.
     */
    public List<NodeDataBean> createDefaultRowData(TableElement tableElement, int rowCount) {
        List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();

        List<FieldElement> elements = tableElement.getFieldElements();
        for (int i = 0; i < rowCount; i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for (int j = 0; j < elements.size(); j++) {
                FieldElement element = elements.get(j);
                Object value = element.getDefaultValue();
                int dataType = element.getDataStyle().ordinal();
                NodeDataBean nodeDataBean = new NodeDataBean(value, dataType);
                columnNodes.add(nodeDataBean);
            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            rowNodes.add(rowNode);
        }

        return rowNodes;
    }

    /**
     * true marks a running test: start off, stop on, the builder's read action off, and existing
     * result rows reset to status 1 with speed 0.0. false reverses the buttons and the read
     * action.
     */
    private void changeStatus(boolean isSearching) {
        if (isSearching) {
            startTestBtn.setEnabled(false);
            stopTestBtn.setEnabled(true);
            onuDownloadTestBuilder.changeStatus(isSearching);
            // Before any successful read there is no result data to reset.
            if (null != resultPageDataBean) {
                TableDataBean tableDataBean = resultPageDataBean.getTableData(0);
                if (null != tableDataBean) {
                    for (int row = 0; row < tableDataBean.getRowCount(); row++) {
                        tableDataBean.getNodeData(row, COL_DOWNSPEED).setValue(0.0);
                        tableDataBean.getNodeData(row, COL_DOWNLOADSTATUS).setValue(1);
                    }
                }
                tableModel.setTableData(resultPageDataBean.getTableData(0));
                resultTable.updateUI();
            }
        } else {
            startTestBtn.setEnabled(true);
            stopTestBtn.setEnabled(false);
            onuDownloadTestBuilder.changeStatus(isSearching);
        }

        // 非管理员且无对应权限的用户不能启动或停止测试
        if (!CurrentUser.isAdminOrAdministratorGroup() && !CurrentUser.isHasPermission(2729100)) {
            startTestBtn.setEnabled(false);
            stopTestBtn.setEnabled(false);
        }
    }
}
