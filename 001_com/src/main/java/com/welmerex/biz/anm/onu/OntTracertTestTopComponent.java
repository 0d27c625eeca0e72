/*
 * Runs a traceroute test for the board, port and ONU numbers of the data box's business bean and
 * prints the hops in the component's message area. The start button validates the five parameter
 * nodes of row 0 of table 0 and sends tracertOnt on a background worker, keeping the returned task
 * id and status in fields. On success a repeating Swing timer queries the result on further
 * workers, and showResult decides whether polling stops or continues. The stop button, closing the
 * component and the one-shot timer started after a failed start each send tracertOntEnd with the
 * stored task id. Those fields, together with timing and timerToResult, are the state all these
 * steps share.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.common.data.tool.IExpansionToolHelper;
import com.welmerex.common.data.tracert.TracertCmdReturnBean;
import com.welmerex.common.data.tracert.TracertOntEndParamBean;
import com.welmerex.common.data.tracert.TracertOntParamBean;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.ITracertResultBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Extends GeneralConfigComponent, which supplies getPageData for the parameters, getTipLabel for
 * the bottom bar and printMessage for all output written here.
 */
public class OntTracertTestTopComponent extends GeneralConfigComponent {

    /**
     * Index of the first table, both in the parameter page read by isValidateTracertParam and in
     * the result page, where row 0 column 5 holds the task status.
     */
    protected static final int TABLE_INDEX = 0;
    protected ProgressHandle processHandle;
    private static final ResourceBundle BUNDLE = NbBundle.getBundle(OntTracertTestTopComponent.class);
    private Logger logger = Logger.getLogger(GeneralConfigComponent.class);
    private BusinessDataBox dataBox;
    /**
     * Business bean from the data box; its board, port, ONU, object and NE ids address every
     * start, end and query request.
     */
    private BusinessBean bean;
    /**
     * Replaced on every queryTracertResult call, so it only holds the addressing of the latest
     * query.
     */
    private BusinessBean queryResultBean;
    /**
     * Config ID set on the result query bean and passed unchanged to readTracertResult.
     */
    private final int queryIndex = 10191;
    private JButton starButton;
    private JButton stopButton;
    private JButton moreSetingButton;
    /**
     * One-shot timer built by initTimer after a failed start; each failure creates a new one.
     */
    private Timer timer;
    /**
     * Repeating result poll; createTimer builds it once, and afterwards it is only retimed,
     * restarted or stopped, so later tests reuse it.
     */
    private Timer timerToResult;
    /**
     * Checked by the one-shot timer before it sends the end command; it starts true and nothing in
     * this class sets it otherwise.
     */
    private boolean istimeOut = true;
    /**
     * Written by the start worker's background thread from tracertOnt's reply and read in done
     * after get().
     */
    private int iStatus = 0;
    /**
     * Stays 0 until a start returns a task id; the end command and every result query send the
     * current value.
     */
    private int iTaskid = 0;
    /**
     * Validated parameter values; 0 records an empty field, which startOntTracertTest sends as -1.
     */
    private int imcpPacketNumber = 0;
    private int imcpPacketSize = 0;
    private int imcpPacketVlan = 0;
    private String ipAddr = null;
    private int timeoutTime = 0;
    /**
     * Seconds; re-read from MoreSettingCacheData on each start and used as the first delay of both
     * timers.
     */
    private int timing = 1;// 延迟时间

    /**
     * Looked up once when the class loads and shared by every instance.
     */
    private static IExpansionToolHelper etoolHelper = Lookup.getDefault().lookup(
            IExpansionToolHelper.class);
    private static ITracertResultBusinessHelper helper = Lookup.getDefault().lookup(
            ITracertResultBusinessHelper.class);

    /**
     * Status texts indexed by the status value in the result; only indexes 0 to 10 exist.
     */
    private static List<String> resultLists = new ArrayList<String>();
    static {
        resultLists.add(0, BUNDLE.getString("task.status.0"));
        resultLists.add(1, BUNDLE.getString("task.status.1"));
        resultLists.add(2, BUNDLE.getString("task.status.2"));
        resultLists.add(3, BUNDLE.getString("task.status.3"));
        resultLists.add(4, BUNDLE.getString("task.status.4"));
        resultLists.add(5, BUNDLE.getString("task.status.5"));
        resultLists.add(6, BUNDLE.getString("task.status.6"));
        resultLists.add(7, BUNDLE.getString("task.status.7"));
        resultLists.add(8, BUNDLE.getString("task.status.8"));
        resultLists.add(9, BUNDLE.getString("task.status.9"));
        resultLists.add(10, BUNDLE.getString("task.status.10"));
    }

    public OntTracertTestTopComponent(BusinessDataBox box) {
        super(box);
        this.bean = box.getBusiness();
    }

    @Override
    protected JComponent getTopPanel() {
        return super.getTopPanel();
    }

    /**
     * Assigns the button fields, so starButton is null until this runs, and the worker callbacks
     * that enable or disable it rely on that. The layout puts the tip label in the growing first
     * column and the buttons in columns 2, 4 and 6 with 3dlu gaps.
     */
    protected JComponent getTableBottomPanel() {
        starButton = JButtonFactory.createButton(BUNDLE.getString("starTracert"));
        stopButton = JButtonFactory.createButton(BUNDLE.getString("endTracert"));
        moreSetingButton = JButtonFactory.createButton(BUNDLE.getString("moreSetting"));

        starButton.addActionListener(e -> {
            startOntTracertTest();
        });
        stopButton.addActionListener(e -> {
            endOntTracerTest();
        });
        moreSetingButton.addActionListener(e -> {
            MoreSettingDialog dlg = new MoreSettingDialog(WindowUtil.getCurrentComponent(),
                    BUNDLE.getString("moreSetting"));
            dlg.showDialog();
        });
        FormLayout layout = new FormLayout("p:g,pref,3dlu,pref,3dlu,pref,5dlu", "1dlu,pref,1dlu");
        CellConstraints cc = new CellConstraints();
        JPanel panel = new JPanel(layout);
        panel.add(getTipLabel(), cc.xy(1, 2));
        panel.add(starButton, cc.xy(2, 2));
        panel.add(stopButton, cc.xy(4, 2));
        panel.add(moreSetingButton, cc.xy(6, 2));
        panel.setBorder(BorderFactory.createEtchedBorder());
        return panel;
    }

    /**
     * Ends the test first, so the end command goes out and the result poll stops; this runs even
     * when no test was started, then with task id 0.
     */
    @Override
    public void componentClosed() {
        endOntTracerTest();
        super.componentClosed();
    }

    /**
     * Invalid input shows a message and sends nothing. Valid input is sent off the event thread,
     * and done, back on it, picks either the failure path or the result poll.
     */
    private void startOntTracertTest() {
        timing = MoreSettingCacheData.getTimingSetting().getTiming();
        if (isValidateTracertParam()) {
            SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
                ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                ErrorCode errorCode = null;

                @Override
                protected ErrorCode doInBackground() throws Exception {

                    TracertOntParamBean paramData = new TracertOntParamBean();
                    // Each of the three ICMP values goes out unchanged when set and as -1 when the
                    // field was empty: a VLAN of 100 is sent as 100, an empty one as -1.
                    if (imcpPacketVlan != 0) {
                        paramData.icmpVlan = (short) imcpPacketVlan;
                    } else {
                        paramData.icmpVlan = -1;
                    }
                    if (imcpPacketNumber != 0) {
                        paramData.iIcmpNum = imcpPacketNumber;
                    } else {
                        paramData.iIcmpNum = -1;
                    }
                    if (imcpPacketSize != 0) {
                        paramData.icmpSize = (short) imcpPacketSize;
                    } else {
                        paramData.icmpSize = -1;
                    }
                    // The timeout is entered in seconds and sent in milliseconds, so 10 becomes
                    // 10000; an empty field is held as -1 and sent unchanged.
                    if (timeoutTime != -1) {
                        paramData.iTimeOut = timeoutTime * 1000;
                    } else {
                        paramData.iTimeOut = timeoutTime;
                    }

                    // The ids are narrowed from int to short, so values above 32767 would wrap.
                    paramData.slotNo = (short) bean.getBoardNo();
                    paramData.ponNo = (short) bean.getPortNO();
                    paramData.onuNo = (short) bean.getOnuNo();
                    paramData.iSystemId = bean.getNeID();
                    // After a successful validation ipAddr is never null, so on this path pingstr
                    // is always set.
                    if (ipAddr != null) {
                        paramData.pingstr = ipAddr.toCharArray();
                    }

                    TracertCmdReturnBean returnBean = new TracertCmdReturnBean();
                    ClientInfoBean info = ClientInfoFactory.create(0);
                    errorCode = etoolHelper.tracertOnt(info, bean, paramData, returnBean, errorMessage);
                    // The end command and every result query need this task id; the status is
                    // checked in done.
                    iTaskid = returnBean.getiTaskId();
                    iStatus = returnBean.getiCmdStatus();
                    return errorCode;

                }

                @Override
                protected void done() {
                    try {
                        // Any exception from doInBackground comes back wrapped in
                        // ExecutionException; it is only logged, and neither a message nor a timer
                        // follows.
                        errorCode = get();
                    } catch (InterruptedException | ExecutionException ex) {
                        logger.error(ex);
                        return;
                    }
                    // A failed start still schedules the end command through initTimer, sent
                    // timing seconds later with whatever task id the call returned.
                    if (errorCode.getCode() != 0) {
                        printMessage(BUNDLE.getString("startTracerOper"));
                        printMessage(BUNDLE.getString("failed"), MessageBox.ERROR_TYPE);
                        initTimer(1000);
                    } else {
                        // An errorMessage code of 1 is what this class treats as success; any
                        // other code prints the mapped text and starts no polling.
                        if (errorMessage.getErrorCode() != 1) {
                            String errorMsg = ErrorCodeUtil.getErrorMsg(errorMessage);
                            printMessage(BUNDLE.getString("startTracerOper"));
                            printMessage(errorMsg, MessageBox.ERROR_TYPE);
                        } else {
                            // On the first success this creates the result poll. On later
                            // successes the existing result poll is restarted from an initial
                            // delay of timing seconds.
                            if (timerToResult == null) {
                                // Start is disabled only when the poll is created here;
                                // endOntTracerTest or a finished result enables it again.
                                starButton.setEnabled(false);
                                createTimer(timing * 1000);
                            } else {
                                timerToResult.setInitialDelay(timing * 1000);
                                timerToResult.restart();
                            }
                            // On a first start createTimer has already run above, so the else
                            // branch applies. The first firing stays at timing seconds and later
                            // ones repeat every second, because setDelay changes only later
                            // periods and start does nothing on a running Swing Timer. With timing
                            // 3, polls run at 3, 4 and 5 s.
                            if (iStatus == 1) {
                                if (timerToResult == null) {
                                    starButton.setEnabled(false);
                                    createTimer(timing * 1000);
                                } else {
                                    timerToResult.setDelay(1000);
                                    timerToResult.start();
                                }
                            }
                        }
                    }

                }

            };
            worker.execute();
        }
    }

    /**
     * Sends the end command for the stored task id. In done a failed end is reported, and then the
     * poll is stopped and start enabled either way; if get() throws, both steps are skipped.
     */
    private void endOntTracerTest() {
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();
            ErrorCode errorCode = null;

            @Override
            protected ErrorCode doInBackground() throws Exception {
                TracertOntEndParamBean paramData = new TracertOntEndParamBean();
                paramData.slotNo = (short) bean.getBoardNo();
                paramData.ponNo = (short) bean.getPortNO();
                paramData.onuNo = (short) bean.getOnuNo();
                paramData.setiObjectid(bean.getObjectID());
                paramData.setiTaskId(iTaskid);

                ClientInfoBean info = ClientInfoFactory.create(0);
                errorCode = etoolHelper.tracertOntEnd(info, bean, paramData, errorMessage);
                return errorCode;
            }

            @Override
            protected void done() {

                try {
                    errorCode = get();
                    if (errorMessage.getErrorCode() != 1) {
                        String errormsg = ErrorCodeUtil.getErrorMsg(errorMessage);
                        printMessage(BUNDLE.getString("endTracerOper"));
                        printMessage(errormsg, MessageBox.ERROR_TYPE);
                    }
                    if (timerToResult != null) {
                        timerToResult.stop();
                    }
                    starButton.setEnabled(true);
                } catch (InterruptedException | ExecutionException ex) {
                    logger.error(ex);
                }
            }

        };
        worker.execute();
    }

    /**
     * With repeats off and the first delay set to timing * 1000, the timer fires once, timing
     * seconds after it starts; with timing 2 the end command goes out 2 s after the failed start.
     */
    private void initTimer(int sec) {
        timer = new Timer(sec, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Sends the same end request as endOntTracerTest, but it neither stops the result
                // poll nor touches the start button.
                if (istimeOut) {
                    SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
                        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                        ErrorCode errorCode = null;

                        @Override
                        protected ErrorCode doInBackground() throws Exception {
                            TracertOntEndParamBean paramData = new TracertOntEndParamBean();
                            paramData.slotNo = (short) bean.getBoardNo();
                            paramData.ponNo = (short) bean.getPortNO();
                            paramData.onuNo = (short) bean.getOnuNo();
                            paramData.setiObjectid(bean.getObjectID());
                            paramData.setiTaskId(iTaskid);

                            ClientInfoBean info = ClientInfoFactory.create(0);
                            errorCode = etoolHelper.tracertOntEnd(info, bean, paramData, errorMessage);
                            return errorCode;
                        }

                        @Override
                        protected void done() {
                            try {
                                errorCode = get();
                                if (errorMessage.getErrorCode() != 1) {
                                    String errormsg = ErrorCodeUtil.getErrorMsg(errorMessage);
                                    printMessage(BUNDLE.getString("endTracerOper"));
                                    printMessage(errormsg, MessageBox.ERROR_TYPE);
                                }
                            } catch (InterruptedException | ExecutionException ex) {
                                logger.error(ex);
                            }
                        }
                    };
                    worker.execute();
                }

            }
        });
        timer.setInitialDelay(timing * 1000);
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * The Swing Timer constructor uses delay as both the first delay and the period until setDelay
     * or setInitialDelay change them.
     */
    private void createTimer(int delay) {
        // The action runs on the event dispatch thread and runs queryTracertResult in a background
        // worker, so the UI does not wait for a poll to return.
        timerToResult = new Timer(delay, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Each tick gets its own page and error holder, so overlapping polls share no
                // result data.
                PageDataBean pageDataBean = buildPageData();
                ConfigErrorMessage emg = new ConfigErrorMessage();
                new SwingWorker<ErrorCode, Void>() {

                    @Override
                    protected ErrorCode doInBackground() throws Exception {
                        return queryTracertResult(pageDataBean, emg);
                    }

                    @Override
                    protected void done() {
                        ErrorCode error;
                        try {
                            error = get();
                        } catch (InterruptedException | ExecutionException ex) {
                            logger.error(ex);
                            return;
                        }
                        // Only a success code with no main error in emg reaches showResult;
                        // otherwise the combined message is printed and the timer keeps repeating.
                        if (ErrorCodeUtil.isSuccess(error) && emg.getMainError() == null) {
                            showResult(pageDataBean);
                        } else {
                            String emsg = ErrorCodeUtil.getErrorMsg(error, emg);
                            printMessage(emsg, MessageBox.ERROR_TYPE);
                        }
                    }
                }.execute();
            }
        });
        timerToResult.setRepeats(true);
        timerToResult.start();
    }

    /**
     * Formats the result on a worker whose Boolean decides the poll. True stops the poll, enables
     * start and prints the text; false keeps or resumes the poll every two seconds and prints the
     * interim status.
     */
    private void showResult(PageDataBean pageDataBean) {
        new SwingWorker<Boolean, Void> () {

            private StringBuffer sb = new StringBuffer();

            @Override
            protected Boolean doInBackground() throws Exception {

                TableDataBean mainTableData = pageDataBean.getTableData(TABLE_INDEX);
                // The status is column 5, just past the five request nodes that buildPageData puts
                // in columns 0 to 4. A missing status prints noData and returns true, which ends
                // the poll.
                NodeDataBean nodeData = mainTableData.getNodeData(0, 5);
                sb.append("\n").append(BUNDLE.getString("startQuery")).append("\n");
                if (nodeData == null || nodeData.getValue() == null) {
                    sb.append(BUNDLE.getString("noData")).append("\n");
                } else {
                    // parseInt on toString accepts any value that prints as an integer. A status
                    // outside 0 to 10 makes resultLists.get throw, and done only logs the wrapped
                    // exception, leaving the poll as it was.
                    int nodeValue = Integer.parseInt(nodeData.getValue().toString());

                    // A non-zero status means there is no hop list to print yet. Returning false
                    // keeps the result poll running instead of stopping it; the interim status is
                    // printed one second later.
                    if (nodeValue != 0) {
                        sb.append(BUNDLE.getString("tracertResult")).append(resultLists.get(nodeValue))
                                .append("\n");
                        sb.append("————————————————————————————————————————");
                        Thread.sleep(1000);
                        return false;
                    }
                    sb.append(BUNDLE.getString("tracertResult")).append(resultLists.get(nodeValue)).append("\n");
                    // Table 1 has one row per hop, printed under the nodeItem, connectSpeed,
                    // returnSpeed, avgValue and ipAddress labels; buildPageData does not create
                    // it, so readTracertResult must supply it.
                    TableDataBean subTableData = pageDataBean.getTableData(1);
                    for (int row = 0; row < subTableData.getRowCount(); row++) {
                        NodeDataBean nodeItem = subTableData.getNodeData(row, 0);
                        NodeDataBean connectSpeed = subTableData.getNodeData(row, 1);
                        NodeDataBean returnSpeed = subTableData.getNodeData(row, 2);
                        NodeDataBean avg = subTableData.getNodeData(row, 3);
                        NodeDataBean ipNode = subTableData.getNodeData(row, 4);

                        sb.append(BUNDLE.getString("nodeItem")).append(nodeItem.getValue()).append(":");
                        // 4294967295 equals 2^32 - 1 and is printed as "*" instead of a time in
                        // ms. The (long) cast unboxes through Long, so a value of any other boxed
                        // type throws ClassCastException, which ends this worker and is only
                        // logged.
                        if ((long) connectSpeed.getValue() == 4294967295L) {
                            sb.append("\t").append(BUNDLE.getString("connectSpeed")).append("*").append("；");
                        } else {
                            sb.append("\t").append(BUNDLE.getString("connectSpeed")).append(connectSpeed.getValue())
                                    .append("ms；");
                        }
                        if ((long) returnSpeed.getValue() == 4294967295L) {
                            sb.append(BUNDLE.getString("returnSpeed")).append("*").append("；");
                        } else {
                            sb.append(BUNDLE.getString("returnSpeed")).append(returnSpeed.getValue()).append("ms；");
                        }
                        if ((long) connectSpeed.getValue() == 4294967295L) {
                            sb.append(BUNDLE.getString("avgValue")).append("*").append("；");
                        } else {
                            sb.append(BUNDLE.getString("avgValue")).append(avg.getValue()).append("ms；");
                        }
                        sb.append(BUNDLE.getString("ipAddress")).append(ipNode.getValue()).append("。\n");
                    }
                    sb.append("————————————————————————————————————————");
                    return true;
                }
                return true;
            }

            @Override
            protected void done() {
                try {
                    // A finished result is printed only when a poll exists, and the poll is
                    // stopped first.
                    if (get()) {
                        if (timerToResult != null) {
                            starButton.setEnabled(true);
                            timerToResult.stop();
                            printMessage(sb.toString());
                        }
                    } else {
                        // On a running timer setDelay sets the period from the next firing, and
                        // start does nothing; on a stopped timer start resumes it after its first
                        // delay.
                        if (timerToResult == null) {
                            createTimer(2000);
                        } else {
                            timerToResult.setDelay(2000);
                            timerToResult.start();
                        }
                        printMessage(sb.toString());
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    logger.error(ex);
                }
                super.done();
            }

        }.execute();
    }

    /**
     * 查询tracert结果
     * @param pageDataBean
     * @param emg
     */
    public ErrorCode queryTracertResult(PageDataBean pageDataBean, ConfigErrorMessage emg) {
        // Runs on a poll worker thread and asks readTracertResult to fill pageDataBean in place;
        // the error code is returned and the details go into emg.
        this.queryResultBean = new BusinessBean();
        this.queryResultBean.setConfigID(queryIndex);
        this.queryResultBean.setObjectID(bean.getObjectID());
        this.queryResultBean.setNeID(bean.getNeID());
        ClientInfoBean info = ClientInfoFactory.create(0);
        return helper.readTracertResult(info, this.queryResultBean, pageDataBean, true, emg);
    }

    /**
     * 根据查询参数建立需要查询的对象，其实就是置入了查询参数
     */
    private PageDataBean buildPageData() {
        // Builds one table with a single row of five nodes: board, port and ONU numbers, a
        // 14-element Byte array whose entries are all null, and the task id. The task id is read
        // on every tick, so a new start changes what a running poll asks for.
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        for (int i = 0; i < 5; i++) {
            NodeDataBean nodeDataBean = new NodeDataBean();
            switch (i) {
                case 0:
                    nodeDataBean.setValue(bean.getBoardNo());
                    break;
                case 1:
                    nodeDataBean.setValue(bean.getPortNO());
                    break;
                case 2:
                    nodeDataBean.setValue(bean.getOnuNo());
                    break;
                case 3:
                    nodeDataBean.setValue(new Byte[14]);
                    break;
                case 4:
                    nodeDataBean.setValue(this.iTaskid);
                    break;
                default:
                    break;
            }
            rowNodeDataBean.addNode(nodeDataBean);
        }
        return pageDataBean;
    }

    /**
     * 参数验证
     */
    private boolean isValidateTracertParam() {
        // The nodes are read in order as imcpPacketNumber, imcpPacketSize, imcpPacketVlan,
        // timeoutTime and ipAddr. Non-numeric text throws NumberFormatException out of the button
        // handler. Only upper bounds are checked, so negative numbers pass.
        List<NodeDataBean> nodeList = getPageData().getTableData(TABLE_INDEX).getNodeData().getChildAt(0).getNodes();
        Object imcpPacketNumberObj = nodeList.get(0).getValue();
        if (imcpPacketNumberObj != null) {
            // A value over 30 stops validation (30 itself passes). The first failing check returns
            // at once, so fields stored earlier keep their new values and later ones keep their
            // old ones.
            if (Integer.parseInt(imcpPacketNumberObj.toString()) > 30) {
                MiscUtils.showMessage(BUNDLE.getString("hopsError"));
                return false;
            }
            imcpPacketNumber = Integer.parseInt(imcpPacketNumberObj.toString());
        } else {
            imcpPacketNumber = 0;
        }

        Object imcpPacketSizeObj = nodeList.get(1).getValue();
        if (imcpPacketSizeObj != null) {
            if (Integer.parseInt(imcpPacketSizeObj.toString()) > 1500) {
                MiscUtils.showMessage(BUNDLE.getString("packSizeError"));
                return false;
            }
            imcpPacketSize = Integer.parseInt(imcpPacketSizeObj.toString());

        } else {
            imcpPacketSize = 0;
        }
        Object imcpPacketVlanObj = nodeList.get(2).getValue();
        if (imcpPacketVlanObj != null) {
            if (Integer.parseInt(imcpPacketVlanObj.toString()) > 4085) {
                MiscUtils.showMessage(BUNDLE.getString("packVlanError"));
                return false;
            }
            imcpPacketVlan = Integer.parseInt(imcpPacketVlanObj.toString());

        } else {
            imcpPacketVlan = 0;
        }
        Object timeoutTimeObj = nodeList.get(3).getValue();
        // An empty timeout becomes -1 rather than 0, so startOntTracertTest skips the seconds
        // conversion; an explicit 0 is sent as 0.
        if (timeoutTimeObj != null) {
            if (Integer.parseInt(timeoutTimeObj.toString()) > 3600) {
                MiscUtils.showMessage(BUNDLE.getString("timeoutError"));
                return false;
            }
            timeoutTime = Integer.parseInt(timeoutTimeObj.toString());

        } else {
            timeoutTime = -1;
        }
        Object ipAddrmObj = nodeList.get(4).getValue();
        // Null or an empty string is rejected.
        if (ipAddrmObj == null || ipAddrmObj.equals("")) {
            MiscUtils.showMessage(BUNDLE.getString("ipNotNull"));
            return false;
        } else {
            ipAddr = ipAddrmObj.toString().trim();
            // Drops the first five characters of the trimmed text: 12 characters leave the last 7.
            // Text shorter than five after trimming, such as only blanks, makes substring throw
            // StringIndexOutOfBoundsException.
            ipAddr = ipAddr.substring(5);
        }
        return true;
    }
}
