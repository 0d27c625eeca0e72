/*
 * Runs a device-side test for the ports listed in the component's own page data, and shows the
 * results in a table. The start button validates the input and writes the component's business
 * bean and page data. It then reads result config 4218 into the table and starts a 10-second Swing
 * timer that repeats that read. Polling ends when every result row's column 6 holds 1 or 2, or
 * when the stop button writes config 4217. One progress handle, shared through processHandle,
 * spans the time from the start click until polling ends.
 */
package com.welmerex.biz.anm.onu.pppoe;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.TableColumnFactory;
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
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Objects;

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

public class PPPoESimulationTestComponent extends GeneralConfigComponent {

    private JLabel errorInfoLabel;
    private FHTable resultTable;
    private PBNoramlTableModel tableModel;
    /**
     * Read once from config 4218; its table 0 sets both the result table's columns and how many
     * fields each query row may hold.
     */
    private PageElement pageElement4218;
    /**
     * Replaced with a fresh bean before every read, so each poll starts from an empty request.
     */
    private PageDataBean pageDataBean4218;
    private BusinessBean businessBean4218;
    private JButton startTestBtn;
    private JButton stopTestBtn;
    /**
     * Captured in initLisense; start writes it unchanged.
     */
    private BusinessBean startTestBean;
    /**
     * Also sizes the query and stop data: the row count of its table 0 gives their row count, and
     * its column 3 supplies each row's port value.
     */
    private PageDataBean startTestPageData;
    /**
     * Non-null only from a successful start until stopTimer stops it.
     */
    private Timer timer;
    /**
     * Set by startProcess and finished by stopProcess; after a successful start it keeps running
     * while the timer polls.
     */
    protected ProgressHandle processHandle;

    public PPPoESimulationTestComponent(BusinessDataBox dataBox) {
        super(dataBox);
        // initLisense adds listeners to startTestBtn and stopTestBtn, so getTableBottomPanel and
        // getOuputComponent must already have created them; otherwise these calls throw
        // NullPointerException.
        initLisense();
    }

    protected Component getOuputComponent() {
        // Uses the same config 4218 that the start and poll reads use, so field i of the table
        // element matches column i of the data that is read.
        businessBean4218 = createBusinessBean(4218);
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        pageElement4218 = businessHelper.readPageElement(businessBean4218);
        TableElement tableElement = pageElement4218.getTableElement(0);
        TableDataBean tableData = new TableDataBean();
        tableModel = new PBNoramlTableModel(tableData, tableElement);
        // The table starts with no rows until the first successful read.
        tableModel.setTableData(null);
        resultTable = new FHTable(tableModel);
        resultTable.setCellAtrributeModel(tableModel);
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setAutoResizeMode(5);
        // This Swing client property ends a cell edit when the table loses focus, so no edit is
        // left pending.
        resultTable.putClientProperty("terminateEditOnFocusLost", true);
        resultTable.setRowHeight(20);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        for (int i = 0; i < fieldElements.size(); i++) {
            FieldElement fe = fieldElements.get(i);
            TableColumn column = resultTable.getColumnModel().getColumn(i);
            TableColumnFactory.createTableColumn(fe, column);
        }
        // Hidden columns are removed from last to first. Removing an earlier column first would
        // shift the later columns down, and getColumn(i) would then return a column that does not
        // belong to field i.
        for (int i = fieldElements.size() - 1; i >= 0; i--) {
            FieldElement fe = fieldElements.get(i);
            TableColumn column = resultTable.getColumnModel().getColumn(i);
            if (fe.isHide()) {
                resultTable.removeColumn(column);
            }
        }
        JScrollPane jsp = new JScrollPane();
        jsp.setViewportView(resultTable);
        return jsp;
    }

    protected JComponent getTableBottomPanel() {
        JPanel panel = JPanelFactory.createPanel();
        CellConstraints cc = new CellConstraints();
        FormLayout formLayout = new FormLayout("left:pref:grow, 2dlu, right:pref, 2dlu"//Columns
                , "1dlu, pref, 1dlu");
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        panel.setLayout(formLayout);
        JPanel btnPanel = JPanelFactory.createPanel(new BorderLayout(5, 0));

        startTestBtn = JButtonFactory.createButton(resource.getString("startTest"));
        startTestBtn.setMargin(new Insets(1, 15, 1, 15));
        startTestBtn.setEnabled(true);
        stopTestBtn = JButtonFactory.createButton(resource.getString("stopTest"));
        stopTestBtn.setMargin(new Insets(1, 15, 1, 15));
        // Stop starts disabled; the listeners keep exactly one of the two buttons enabled.
        stopTestBtn.setEnabled(false);
        errorInfoLabel = JLabelFactory.createLabel();
        errorInfoLabel.setForeground(Color.red);
        btnPanel.add(errorInfoLabel, BorderLayout.WEST);
        btnPanel.add(startTestBtn, BorderLayout.CENTER);
        btnPanel.add(stopTestBtn, BorderLayout.EAST);

        panel.add(getTipLabel(), cc.xy(1, 2));
        panel.add(btnPanel, cc.xy(3, 2));
        return panel;
    }

    //注册按钮事件
    private void initLisense() {
        //开始测试按钮
        final IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        // This one instance is shared by both listeners and reused on every click; on failure, the
        // label shows the string of its first object error.
        final ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        // Created once here and captured by both listeners.
        final ClientInfoBean clientInfo = ClientInfoFactory.create(0);
        startTestBean = getBusinessBean();
        startTestPageData = getPageData();
        startTestBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                errorInfoLabel.setText("");
                // Old results are cleared and repainted before validation, so a failed start
                // leaves the table empty.
                if (!tableModel.getDataVector().isEmpty()) {
                    tableModel.getDataVector().clear();
                    resultTable.updateUI();
                }
                boolean beforeSend = dataBox.getController().beforeSend(true, null);
                if (!beforeSend) {
                    List<ErrorInfo> errorInfos = dataBox.getController().getErrorInfos();
                    // Each ErrorInfo overwrites the label, so only the last one stays visible.
                    for (ErrorInfo errorInfo : errorInfos) {
                        errorInfoLabel.setText(errorInfo.getInfo());
                    }
                    return;
                }
                // On success this handle stays open; it is finished only by stopTimer, a failed
                // read or the stop button.
                startProcess("");
                ErrorCode errorCode = businessHelper.writeDeviceConfiguration(clientInfo, startTestBean, startTestPageData, configErrorMessage);
                if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(configErrorMessage)) {
                    //查询操作
                    pageDataBean4218 = new PageDataBean();
                    // Built only after the start write succeeds, because its rows copy the same
                    // rows that were just written.
                    createTestResultQueryData(businessBean4218, pageDataBean4218, pageElement4218);
                    ErrorCode errorCode1 = businessHelper.readDeviceConfiguration(clientInfo, businessBean4218, pageDataBean4218, true, configErrorMessage);
                    if (ErrorCodeUtil.isSuccess(errorCode1) && ErrorCodeUtil.isSuccess(configErrorMessage)) {
                        handleResultData(pageDataBean4218);
                        tableModel.setTableData(pageDataBean4218.getTableData(0));
                        resultTable.updateUI();
                        // Polling begins only after the first read succeeds; the buttons then swap
                        // so that only stop can be pressed.
                        initTimer();
                        stopTestBtn.setEnabled(true);
                        startTestBtn.setEnabled(false);
                    } else {
                        errorInfoLabel.setText(configErrorMessage.getObjectError().get(0).getErrorString());
                        stopProcess();
                    }
                } else {
                    errorInfoLabel.setText(configErrorMessage.getObjectError().get(0).getErrorString());
                    stopProcess();
                }
            }
        });

        //停止测试操作按钮
        final BusinessBean stopTestBean = createBusinessBean(4217);
        // Reused on every stop click; createStopTestWriteData clears its tables first, so rows
        // don't pile up.
        final PageDataBean stopTestPageData = new PageDataBean();
        final PageElement stopTestPageElement = businessHelper.readPageElement(stopTestBean);
        stopTestBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Polling and progress end before the write. If the write fails, polling stays
                // stopped while the buttons are unchanged, so stop can be clicked again.
                stopTimer();
                errorInfoLabel.setText("");
                createStopTestWriteData(stopTestBean, stopTestPageData, stopTestPageElement);

                ErrorCode errorCode = businessHelper.writeDeviceConfiguration(clientInfo, stopTestBean, stopTestPageData, configErrorMessage);
                if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(configErrorMessage)) {
                    stopTestBtn.setEnabled(false);
                    startTestBtn.setEnabled(true);
                    stopProcess();
                } else {
                    errorInfoLabel.setText(configErrorMessage.getObjectError().get(0).getErrorString());
                    stopProcess();
                }
            }
        });
    }

    /**
     *对测试位码值写入和查询操作时，若测试失败位码显示为异常
     * @param pageData 
     */
    private void handleResultData(PageDataBean pageData) {
        //测试结果
        TableDataBean tableData = pageData.getTableData(0);
        // Column 6 holds the test outcome and column 23 the state; a 1 in either marks column 9 as
        // described above.
        int rowCount = tableData.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean rowDataBean = tableData.getNodeData().getChildAt(row);
            if (rowDataBean == null || rowDataBean.getChildCount() < 23) {
                // Returns at the first row that is null or short, so no later rows are marked
                // either.
                return;
            }
            NodeDataBean testNode = rowDataBean.getChildAt(6);
            NodeDataBean stateNode = rowDataBean.getChildAt(23);
            Long state = getLongValue(stateNode);
            Long test = getLongValue(testNode);
            // Objects.equals tolerates a null from getLongValue. getLongValue turns Integer 1 into
            // Long, so it compares equal to 1L; for example, a test value of Integer 1 marks the
            // row, while 2 with a state of 0 does not.
            if (Objects.equals(1L, state) || Objects.equals(1L, test)) {
                NodeDataBean failureNode = rowDataBean.getChildAt(9);
                failureNode.setValue(21);//调试位码值为异常的21
            }
        }
    }

    /**
     * Converts a node value to Long: Integer is widened, Long is returned as is, and Boolean gives
     * 1 or 0. Any other value goes through toString; a null node, a null value, a blank string or
     * an unparsable string gives null.
     */
    protected Long getLongValue(NodeDataBean node) {
        if (node == null || node.getValue() == null) {
            return null;
        }
        Object value = node.getValue();
        value.toString();
        if (value instanceof Integer) {
            return (long) ((Integer) value);
        }
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Boolean) {
            return ((boolean) ((Boolean) value)) ? 1L : 0L;
        }
        String valueString = value.toString();
        if (valueString.trim().isEmpty()) {
            return null;
        }
        try {
            // Long.valueOf does not trim, so "42" gives 42 but " 42" throws and ends up as null.
            return Long.valueOf(valueString);
        } catch (Exception ex) {
        }
        return null;
    }

    //根据传入的配置ID，以当前节点信息新生成BusinessBean
    private BusinessBean createBusinessBean(int configId) {
        // Copies the current node's NE, object, NE type, board, port and ONU numbers into a new
        // bean, so only the config ID differs from the component's own bean.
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

    /**
     * Replaces all tables of pageData with one table that has a row for each row of
     * startTestPageData's table 0.
     */
    private void createTestResultQueryData(BusinessBean business, PageDataBean pageData, PageElement pageElement) {
        List<TableDataBean> tableDataBeans = pageData.getTableDatas();
        tableDataBeans.clear();
        TableDataBean tableDataBean = new TableDataBean();
        NodeDataBean node = new NodeDataBean();
        for (int row = 0; row < startTestPageData.getTableData(0).getRowCount(); row++) {
            NodeDataBean rowNode = new NodeDataBean();
            NodeDataBean onuPortBean = startTestPageData.getTableData(0).getNodeData(row, 3);
            for (int i = 0; i < pageElement.getTableElement(0).getFieldCount(); i++) {
                NodeDataBean bean = new NodeDataBean();
                if (i == 0) {
                    bean.setValue(business.getBoardNo());
                }
                if (i == 1) {
                    bean.setValue(business.getPortNO());
                }
                if (i == 2) {
                    bean.setValue(business.getOnuNo());
                }
                if (i == 3) {
                    // Column 3 is the only per-row value; it comes from the matching row that was
                    // written at start.
                    bean.setValue(onuPortBean.getValue());
                }
                if (i == 4) {
                    bean.setValue(new byte[8]);
                }
                if (i == 5) {
                    bean.setValue(new byte[4]);
                }
                // Only the first six fields become nodes. For example, with 2 rows and a field
                // count of 10, the query holds 2 rows of 6 nodes each, where fields 4 and 5 are
                // zero-filled arrays of 8 and 4 bytes.
                if (i < 6) {
                    rowNode.addNode(bean);
                }
            }
            node.addNode(rowNode);
        }
        tableDataBean.setNodeData(node);
        pageData.addTableData(tableDataBean);
    }

    /**
     * Builds the stop request the same way, but every field of config 4217 gets a node.
     */
    private void createStopTestWriteData(BusinessBean business, PageDataBean pageData, PageElement pageElement) {
        pageData.getTableDatas().clear();
        TableDataBean tableDataBean = new TableDataBean();
        NodeDataBean node = new NodeDataBean();
        for (int row = 0; row < startTestPageData.getTableData(0).getRowCount(); row++) {
            NodeDataBean rowNode = new NodeDataBean();
            NodeDataBean onuPortBean = startTestPageData.getTableData(0).getNodeData(row, 3);
            for (int i = 0; i < pageElement.getTableElement(0).getFieldCount(); i++) {
                NodeDataBean bean = new NodeDataBean();
                if (i == 0) {
                    bean.setValue(business.getBoardNo());
                }
                if (i == 1) {
                    bean.setValue(business.getPortNO());
                }
                if (i == 2) {
                    bean.setValue(business.getOnuNo());
                }
                if (i == 3) {
                    bean.setValue(onuPortBean.getValue());
                }
                if (i == 4) {
                    bean.setValue(new byte[8]);
                }
                if (i == 5) {
                    bean.setValue(new byte[4]);
                }
                if (i == 6) {
                    bean.setValue(new byte[4]);
                }
                if (i == 7) {
                    bean.setValue(new byte[6]);
                }
                if (i == 8) {
                    bean.setValue(new byte[64]);
                }
                // Fields 0–8 get values; any later field is added as a node with no value. For
                // example, a field count of 12 gives 12 nodes, and the last 3 are empty.
                rowNode.addNode(bean);
            }
            node.addNode(rowNode);
        }
        tableDataBean.setNodeData(node);
        pageData.addTableData(tableDataBean);
    }

    private void initTimer() {
        final IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        final ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        final ClientInfoBean clientInfo = ClientInfoFactory.create(0);
        // A repeating Swing timer fires every 10 × 1000 ms = 10 s on the event dispatch thread, so
        // the table updates below run on that thread.
        timer = new Timer(10 * 1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pageDataBean4218 = new PageDataBean();
                createTestResultQueryData(businessBean4218, pageDataBean4218, pageElement4218);
                ErrorCode errorCode = businessHelper.readDeviceConfiguration(clientInfo, businessBean4218, pageDataBean4218, true, configErrorMessage);
                if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(configErrorMessage)) {
                    handleResultData(pageDataBean4218);
                    tableModel.setTableData(pageDataBean4218.getTableData(0));
                    resultTable.updateUI();
                    //当所有端口停止测试、测试通过、测试失败后自动停止测试
                    TableDataBean tableDataBean = pageDataBean4218.getTableData(0);
                    // A result with no rows leaves this true, so polling stops at the first tick.
                    boolean isStopTest = true;//默认都停止测试
                    for (int row = 0; row < tableDataBean.getRowCount(); row++) {
                        NodeDataBean node = tableDataBean.getNodeData(row, 6);
                        int testConc = Integer.parseInt(node.getValue().toString());
                        // Values of 1 and 2 count as finished. For example, rows [2, 1] stop
                        // polling, while [2, 0] keep it running.
                        if (!(testConc == 1 || testConc == 2)) {
                            isStopTest = false;
                            break;
                        }
                    }
                    if (isStopTest) {
                        stopTimer();
                        stopTestBtn.setEnabled(false);
                        startTestBtn.setEnabled(true);
                    }
                } else {
                    // Progress ends here, but the timer is left running, so the next tick repeats
                    // the read and may replace this message.
                    errorInfoLabel.setText(configErrorMessage.getObjectError().get(0).getErrorString());
                    stopProcess();
                }
            }
        });
        timer.start();
    }

    private void stopTimer() {
        // The reference is cleared only for a running timer; the progress handle is finished
        // either way.
        if (timer != null && timer.isRunning()) {
            timer.stop();
            timer = null;
        }
        stopProcess();
    }

    @Override
    public void startProcess(String operName) {
        // The handle belongs to the frame for this NE. Its title is the "executing" resource text
        // plus operName, and the start button passes "", so only the resource text shows.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(getBusinessBean().getNeID());
        String processTitle = resource.getString("executing") + operName;
        processHandle = frame.getProgressHandleFactory().createHandle(processTitle);
        processHandle.start();
    }

    @Override
    public void stopProcess() {
        // The null check allows stopProcess before any start, for example when stop or the timer
        // ends a test that never opened a handle.
        if (processHandle != null) {
            processHandle.finish();
        }
    }

}
