/*
 * Builds a NetBeans TopComponent window that configures and runs one kind of CFM test, chosen by
 * the CfmConfigurationType given to the constructor. A type-specific parameter panel sits above a
 * result area with Start, Stop and Refresh buttons and a message box. Start and Stop build a
 * command and send it to the server on a SwingWorker, then print a success or failure line. For
 * every type except CC, a successful start arms a one-second Swing timer that keeps reading
 * results and shows them as text. The button handlers, the timer callback and the workers' done
 * methods all run on the Swing event thread and share the isExcutingNow flag and the button
 * states, and a result whose testStatus is above 1 ends the run.
 */
package com.welmerex.biz.anm.cfm.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.cfm.CfmConfigurationBean;
import com.welmerex.biz.anm.cfm.CfmConfigurationProvider;
import com.welmerex.biz.anm.cfm.CfmConfigurationType;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.openide.windows.TopComponent;

import lanmeza.cmccoam.CCResultData;
import lanmeza.cmccoam.DMResultData;
import lanmeza.cmccoam.LBResultData;
import lanmeza.cmccoam.LMResultData;
import lanmeza.cmccoam.LTResultData;
import lanmeza.cmccoam.MacAddressData;
import lanmeza.cmccoam.RMEPData;
import lanmeza.cmccoam.RMEPResult;

/**
 * CFM测试(CC/LB/LT/DM/LM)配置界面
 *
 */
public class GeneralCfmConfigurationTopcomponent extends TopComponent {

    /**
     * Supplies every label and message string; getString throws for a missing key, which inside a
     * worker's done lands in its catch block and is only logged.
     */
    private final ResourceBundle bundle = ResourceManager
            .getBundle(GeneralCfmConfigurationTopcomponent.class);
    /**
     * Used only to log exceptions caught in the workers' done methods; these never reach the
     * message box.
     */
    private final Logger logger = Logger
            .getLogger(GeneralCfmConfigurationTopcomponent.class);
    /**
     * In this class it is read only by createTestBusinessBean, which copies three of its fields
     * into a new bean for each request.
     */
    protected BusinessBean businessBean;
    /**
     * Fixed for the life of the window; every switch in the class branches on it to choose the
     * panel, divider position, command codes, result holders and text format.
     */
    private final CfmConfigurationType type;
    /** 查询测试结果Timer */
    private javax.swing.Timer timer;
    /** 是否程序执行中 */
    private boolean isExcutingNow;
    /** cfm公共配置参数 */
    protected CfmConfigurationBean cfmConfigrationBean;
    /** 执行结果信息框 */
    private MessageBox messageBox;
    private JLabel testInfo;
    private JButton refreshButton;
    private JButton startButton;
    private JButton stopButton;
    /**
     * The button handlers cast this to the panel class for the type to fetch start and stop data;
     * the instanceof checks leave the data null when it is a plain JPanel.
     */
    private JPanel cfmParameterPanel;

    /**
     * 构造函数
     * 
     * @param businessBean
     *            业务参数
     * @param bean
     *            公共参数
     * @param type
     *            类型
     */
    public GeneralCfmConfigurationTopcomponent(BusinessBean businessBean,
            CfmConfigurationBean bean, CfmConfigurationType type) {
        this.businessBean = businessBean;
        this.cfmConfigrationBean = bean;
        this.type = type;
        isExcutingNow = false;
        // initComponent must run first because it creates the buttons and panel that
        // initExecutingStatus uses. initTimer runs last, so timer is still null here;
        // setButtonTestStatus(true) does not touch the timer, which is why initExecutingStatus can
        // call it at this point.
        initComponent();
        initExecutingStatus();
        initTimer();
    }

    /**
     * 初始化
     */
    private void initComponent() {
        // Parameter panel in the centre, result area to the south; the switch gives each type its
        // own divider position (500 for CC, 250 for LB, 300 for LT, 280 for DM and LM), and any
        // other type keeps the Splitpane default.
        Splitpane splitPane = new Splitpane();
        cfmParameterPanel = createCfmParameterPanel();
        JPanel resultInfoPanel = createResultInfoPanel();
        splitPane.setCenterComponent(cfmParameterPanel);
        splitPane.setSouthComponent(resultInfoPanel);
        switch (type) {
        case CC_TEST:
            splitPane.setSouthDriverLocation(500);
            break;
        case LB_TEST:
            splitPane.setSouthDriverLocation(250);
            break;
        case LT_TEST:
            splitPane.setSouthDriverLocation(300);
            break;
        case DM_TEST:
        case LM_TEST:
            splitPane.setSouthDriverLocation(280);
            break;
        default:
            break;
        }
        this.setLayout(new BorderLayout());
        this.add(splitPane, BorderLayout.CENTER);
    }

    /**
     * （CC/LB/LT/DM/LM）配置参数界面
     *
     * @return
     */
    private JPanel createCfmParameterPanel() {
        //封装公共参数数据
        switch (type) {
        // Each panel class receives the shared configuration bean; an unknown type gets an empty
        // JPanel, from which the Start handler fetches no test data.
        case CC_TEST:
            return new CcTestParameterPanel(cfmConfigrationBean);
        case LB_TEST:
            return new LbTestParameterPanel(cfmConfigrationBean);
        case LT_TEST:
            return new LtTestParameterPanel(cfmConfigrationBean);
        case DM_TEST:
            return new DmTestParameterPanel(cfmConfigrationBean);
        case LM_TEST:
            return new LmTestParameterPanel(cfmConfigrationBean);
        default:
            return new JPanel();
        }
    }

    /**
     * Result信息框
     *
     * @return
     */
    private JPanel createResultInfoPanel() {
        // Assigned directly so that getOuputComponent, reached two lines down through
        // getMessageBox, reuses this instance instead of creating a second one.
        messageBox = new MessageBox();
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.add(createButtonPanel(), BorderLayout.NORTH);
        panel.add(getOuputComponent(), BorderLayout.CENTER);
        return panel;
    }

    /**
     * 标题标签以及按钮
     *
     * @return
     */
    private JPanel createButtonPanel() {
        CellConstraints cc = new CellConstraints();
        // Columns: the label, a growing gap that pushes the buttons to the right edge, then
        // Refresh, Start and Stop at columns 3, 5 and 7 with 5dlu gaps between them; one row 20dlu
        // high.
        FormLayout formLayout = new FormLayout("pref,pref:g,pref,5dlu,pref,5dlu,pref", "20dlu");

        // The label and all three buttons must exist before initButtonStatusAndAction runs, since
        // it sets their state and attaches their listeners.
        testInfo = JLabelFactory.createLabel(bundle.getString("testInfo"));
        refreshButton = JButtonFactory.createButton(bundle.getString("refresh"));
        startButton = JButtonFactory.createButton(bundle.getString("test"));
        stopButton = JButtonFactory.createButton(bundle.getString("stop"));

        //配置Button
        initButtonStatusAndAction();

        JPanel panel = JPanelFactory.createPanel(formLayout);

        panel.add(testInfo, cc.xy(1, 1));
        panel.add(refreshButton, cc.xy(3, 1));
        panel.add(startButton, cc.xy(5, 1));
        panel.add(stopButton, cc.xy(7, 1));

        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        return panel;
    }

    /**
     * 获取信息输出组件.
     * 
     * @return 信息输出组件
     */
    public MessageBox getMessageBox() {
        // Lazy creation lets a subclass that overrides getOuputComponent still reach a message
        // box; after createResultInfoPanel this returns the same instance every time.
        if (messageBox == null) {
            messageBox = new MessageBox();
        }
        return messageBox;
    }
    
    /**
     * 得到消息列表构件。用户可以继承这个方法来自定义消息列表。
     * 
     * @return 消息列表构件
     */ 
    protected Component getOuputComponent() {  
        // Only decides what is placed in the layout; printMessage always writes through
        // getMessageBox, whatever an override returns here.
        return getMessageBox().getContentPane();
    }

    /* (non-Javadoc)
     * @see org.openide.windows.TopComponent#componentClosed()
     */
    @Override
    protected void componentClosed() {
        // Stops polling when the window closes so no more reads are sent for a closed view; the
        // constructor sets timer, so it is not null by the time the window can close.
        if (timer.isRunning()) {
            timer.stop();
        }
        super.componentClosed();
    }

    /**
     * 初始化Button状况
     *
     */
    private void initButtonStatusAndAction() {
        // Idle state: only Start is usable and the running label is hidden; setButtonTestStatus
        // later toggles these same four controls together.
        testInfo.setVisible(false);
        startButton.setEnabled(true);
        stopButton.setEnabled(false);
        refreshButton.setEnabled(false);
        if (type.equals(CfmConfigurationType.LT_TEST)) {
            // LT has no Stop; an LT run ends only when a result read reports testStatus above 1.
            stopButton.setVisible(false);
        }
        //Start按键
        startButton.addActionListener(new ActionListener() {

            // CC has no case in this switch because its command is built from the MEP page data,
            // not from a data bean fetched from the panel.
            public void actionPerformed(ActionEvent e) {
                BaseDataBean testDataBean = null;
                switch (type) {
                case LB_TEST:
                    if (cfmParameterPanel instanceof LbTestParameterPanel) {
                        testDataBean = ((LbTestParameterPanel) cfmParameterPanel)
                                .getStartLBTestData();
                    }
                    break;
                case LT_TEST:
                    if (cfmParameterPanel instanceof LtTestParameterPanel) {
                        testDataBean = ((LtTestParameterPanel) cfmParameterPanel)
                                .getStartLTTestData();
                    }
                    break;
                case DM_TEST:
                    if (cfmParameterPanel instanceof DmTestParameterPanel) {
                        testDataBean = ((DmTestParameterPanel) cfmParameterPanel)
                                .getStartDMTestData();
                    }
                    break;
                case LM_TEST:
                    if (cfmParameterPanel instanceof LmTestParameterPanel) {
                        testDataBean = ((LmTestParameterPanel) cfmParameterPanel)
                                .getStartLMTestData();
                    }
                    break;
                default:
                    break;
                }
                // The buttons switch before any reply; if the server or device rejects the command
                // the failure is printed in red, the timer is not started, and the buttons stay in
                // testing state until Stop or a finished result.
                setButtonTestStatus(true);
                if (!type.equals(CfmConfigurationType.CC_TEST)) {
                    writeTestCommandToDevice(testDataBean, true);
                } else {
                    writeCcTestCommandToDevice(true);
                }
            }
        });

        stopButton.addActionListener(new ActionListener() {

            // Mirrors Start with the stop data; setButtonTestStatus(false) stops the timer at
            // once, before the server replies, so no further reads are queued while the stop is in
            // flight.
            public void actionPerformed(ActionEvent e) {
                BaseDataBean testDataBean = null;
                switch (type) {
                case LB_TEST:
                    if (cfmParameterPanel instanceof LbTestParameterPanel) {
                        testDataBean = ((LbTestParameterPanel) cfmParameterPanel)
                                .getStopLBTestData();
                    }
                    break;
                case DM_TEST:
                    if (cfmParameterPanel instanceof DmTestParameterPanel) {
                        testDataBean = ((DmTestParameterPanel) cfmParameterPanel)
                                .getStopDMTestData();
                    }
                    break;
                case LM_TEST:
                    if (cfmParameterPanel instanceof LmTestParameterPanel) {
                        testDataBean = ((LmTestParameterPanel) cfmParameterPanel)
                                .getStopLMTestData();
                    }
                    break;
                default:
                    break;
                }
                setButtonTestStatus(false);
                if (!type.equals(CfmConfigurationType.CC_TEST)) {
                    writeTestCommandToDevice(testDataBean, false);
                } else {
                    writeCcTestCommandToDevice(false);
                }
            }
        });
        refreshButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                BaseDataBean testDataBean = null;
                switch (type) {
                case LB_TEST:
                    if (cfmParameterPanel instanceof LbTestParameterPanel) {
                        testDataBean = ((LbTestParameterPanel) cfmParameterPanel)
                                .getStartLBTestData();
                    }
                    break;
                case LT_TEST:
                    if (cfmParameterPanel instanceof LtTestParameterPanel) {
                        testDataBean = ((LtTestParameterPanel) cfmParameterPanel)
                                .getStartLTTestData();
                    }
                    break;
                case DM_TEST:
                    if (cfmParameterPanel instanceof DmTestParameterPanel) {
                        testDataBean = ((DmTestParameterPanel) cfmParameterPanel)
                                .getStartDMTestData();
                    }
                    break;
                case LM_TEST:
                    if (cfmParameterPanel instanceof LmTestParameterPanel) {
                        testDataBean = ((LmTestParameterPanel) cfmParameterPanel)
                                .getStartLMTestData();
                    }
                    break;
                default:
                    break;
                }
                // Non-CC types restart the polling timer, so the read comes on its next tick one
                // second later; CC reads once right away, since no CC path ever starts the timer.
                if (!type.equals(CfmConfigurationType.CC_TEST)) {
                    timer.restart();
                } else {
                    readResultDataFromDevice();
                }
            }
        });
    }

    /**
     * 初始化Timer
     *
     */
    private void initTimer() {
        // Fires every 1000 ms on the event thread. The flag skips a tick while a read is still
        // running: if a read takes 2.5 s, the ticks at 1 s and 2 s do nothing and the tick at 3 s
        // sends the next read.
        timer = new javax.swing.Timer(1000, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (!isExcutingNow) {
                    isExcutingNow = true;
                    readResultDataFromDevice();
                }
            }
        });
        timer.setRepeats(true);
    }

    /**
     * 向网管服务器下发测试命令
     *
     * @param dataBean
     *            数据区
     * @param isStart
     *            是否开始测试
     */
    private void writeTestCommandToDevice(final BaseDataBean dataBean, final boolean isStart) {
        // The anonymous worker's fields are initialised when it is created, on the calling event
        // thread, so the business bean and the write command code are fixed before the background
        // call starts.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            BusinessBean testBusinessBean = createTestBusinessBean();
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();
            int cmdCode = getCmdCodeByCfmType(false);
            boolean isSuccess = true;
            String errorMsg = "";

            @Override
            protected ErrorCode doInBackground() throws Exception {
                // done checks the returned ErrorCode first and then the code in errorMessage, so
                // the call can succeed while the device still refuses the command.
                return CfmConfigurationProvider.writeCfmTestData(
                        ClientInfoFactory.create(0), testBusinessBean, cmdCode,
                        errorMessage, false, dataBean);
            }

            @Override
            protected void done() {
                try {
                    // get() returns the background result or rethrows its exception; a rethrown
                    // exception is only logged, and nothing is printed to the message box.
                    ErrorCode errorCode = get();
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        // 1 表示设备返回成功
                        if (errorMessage.getErrorCode() != 1) {
                            errorMsg = getErrorMsg(errorMessage);
                            isSuccess = false;
                        } else {
                            // Only a confirmed start arms polling; restart also resets the delay,
                            // so the first read comes one second after the reply.
                            if (isStart) {
                                timer.restart();
                            } else {
                                timer.stop();
                            }
                            isSuccess = true;
                        }
                    } else {
                        isSuccess = false;
                        errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
                    }
                    printMessage(isSuccess, errorMsg);
                } catch (Exception ex) {
                    logger.error(ex, ex);
                }
            }
        };
        // execute returns at once; done runs later on the event thread, after the constructor or
        // handler that called this has finished.
        worker.execute();
    }

    /**
     * 向网管服务器下发测试命令(ccTest)
     *
     * @param isStart
     *            是否开始测试
     */
    private void writeCcTestCommandToDevice(final boolean isStart) {
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            // CC sends the configuration's MEP business bean and page data instead of a bean built
            // by createTestBusinessBean and a test data bean.
            BusinessBean testBusinessBean = cfmConfigrationBean.getMepBusiness();
            // getCcTestPageData edits the configuration's own page data in place while this worker
            // is built, so the stored MEP rows keep the new enable value whether or not the write
            // succeeds.
            PageDataBean pageData = getCcTestPageData(cfmConfigrationBean.getMepPageDataBean(),isStart);
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();
            int cmdCode = getCmdCodeByCfmType(false);
            boolean isSuccess = true;
            String errorMsg = "";

            @Override
            protected ErrorCode doInBackground() throws Exception {
                return CfmConfigurationProvider.writeCcTestData(
                        ClientInfoFactory.create(0), testBusinessBean, pageData, errorMessage);
            }

            // Unlike the generic write, success here never touches the timer; CC results are read
            // only through Refresh.
            @Override
            protected void done() {
                try {
                    ErrorCode errorCode = get();
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        if (errorMessage.getErrorCode() != 1) {
                            errorMsg = getErrorMsg(errorMessage);
                            isSuccess = false;
                        } else {
                            isSuccess = true;
                        }
                    } else {
                        isSuccess = false;
                        errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
                    }
                    printMessage(isSuccess, errorMsg);
                } catch (Exception ex) {
                    logger.error(ex, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * 设置Button按键状态
     *
     */
    private void setButtonTestStatus(boolean isTesting) {
        // Testing state enables Stop and Refresh and disables Start, and idle reverses that. Only
        // the idle call stops the timer; the testing call leaves it alone, so it works even before
        // initTimer has run.
        testInfo.setVisible(isTesting);
        startButton.setEnabled(!isTesting);
        stopButton.setEnabled(isTesting);
        refreshButton.setEnabled(isTesting);
        if (!isTesting) {
            timer.stop();
        }
    }

    /**
     * 获取Result信息
     *
     */
    private void readResultDataFromDevice() {
        // Each call builds fresh result holders and a fresh business bean, and done formats the
        // same list that the provider call was given.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            ArrayList<BaseDataBean> resultData = createResultData();
            BusinessBean testBusinessBean = createTestBusinessBean();
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();
            int cmdCode = getCmdCodeByCfmType(true);
            boolean isSuccess = true;
            String errorMsg = "";

            @Override
            protected ErrorCode doInBackground() throws Exception {
                return CfmConfigurationProvider.readCfmResultData(
                        ClientInfoFactory.create(0), testBusinessBean, cmdCode,
                        errorMessage, false, resultData);
            }

            @Override
            protected void done() {
                // Every finished read clears the flag, so the next tick can send a new read.
                isExcutingNow = false;
                try {
                    ErrorCode errorCode = get();
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        if (errorMessage.getErrorCode() != 1) {
                            // Read failures keep only the main error text, not the per-object
                            // lines that getErrorMsg would add.
                            errorMsg = errorMessage.getMainError();
                            isSuccess = false;
                        } else {
                            isSuccess = true;
                        }

                    } else {
                        isSuccess = false;
                        errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
                    }
                    // Conversion runs before the success check, so the converters can reset the
                    // buttons on testStatus above 1 even when no text is shown.
                    String resultMsg = convertResultDataToResultMsg(resultData);
                    if (isSuccess) {
                        // A non-empty result replaces the whole box, so each tick shows only the
                        // latest result; an empty one is printed below the old text, and a failed
                        // read prints nothing at all.
                        if (!resultMsg.isEmpty()) {
                            getMessageBox().clearAll();
                        }
                        // Results are black, against blue for success lines and red for failure
                        // lines.
                        printMessage(resultMsg, Color.BLACK, IMessageBox.DEFAULT_TYPE);
                    }
                } catch (Exception ex) {
                    logger.error(ex, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * 将结果数据转换为结果信息
     *
     * @param resultData
     *            结果数据
     * @return 拼写过的字符串
     */
    private String convertResultDataToResultMsg(ArrayList<BaseDataBean> resultData) {
        // Dispatch by test type; an unknown type yields an empty string, and createResultData also
        // gives it an empty list.
        switch (type) {
        case CC_TEST:
            return convertResultDataToCcResultMsg(resultData);
        case LB_TEST:
            return convertResultDataToLbResultMsg(resultData);
        case LT_TEST:
            return convertResultDataToLtResultMsg(resultData);
        case DM_TEST:
            return convertResultDataToDmResultMsg(resultData);
        case LM_TEST:
            return convertResultDataToLmResultMsg(resultData);
        default:
            return "";
        }
    }  
      
    /**
     * 得到错误信息字符串
     *
     * @param errorMessage
     *            Config错误信息
     * @return 错误信息字符串
     */
    private String getErrorMsg(ConfigErrorMessage errorMessage) {
        // With no per-object error list the result is the main error alone, or "" when none is set.
        // Otherwise the main error comes first, then each non-null object error, one per line.
        if (errorMessage.getObjectError() == null) {
            return errorMessage.getMainError() == null ? "" : errorMessage.getMainError();
        }
        StringBuilder sbrText = new StringBuilder();
        sbrText.append(errorMessage.getMainError()).append("\n");
        for (ObjectErrorMessage objMsg : errorMessage.getObjectError()) {
            if (objMsg.getErrorString() != null) {
                sbrText.append(objMsg.getErrorString()).append("\n");
            }
        }
        return sbrText.toString();
    }

    /**
     * 显示执行结果信息
     *
     * @param msg
     *            消息字符串
     * @param color
     *            字体颜色
     * @param level
     *            消息列表类型
     */
    public void printMessage(String msg, Color color, String level) {
        // Shared by the result display and by the success or failure lines from the boolean
        // overload.
        getMessageBox().showMessage(msg, color, level);
    }

    /**
     * 显示执行结果信息
     *
     * @param isSuccess
     *            是否成功
     * @param errorMsg
     *            错误信息字符串
     */
    private void printMessage(boolean isSuccess, String errorMsg) {
        // Example: in a non-Chinese locale a failure with errorMsg "timeout" becomes a space, the
        // failResult text and "timeout", shown in red; in a Chinese locale the leading space is
        // left off. Success lines are blue and never include errorMsg.
        String msgStr = "";
        boolean isChinese = MiscUtils.isLocalChina();// 判断是否是中文
        if (!isChinese) {
            msgStr += " ";
        }
        if (isSuccess) {
            String successResult = bundle.getString("successResult");
            msgStr += successResult;
            printMessage(msgStr, Color.blue, IMessageBox.DEFAULT_TYPE);
        } else {
            String failResult = bundle.getString("failResult");
            msgStr += (failResult + errorMsg);
            printMessage(msgStr, Color.RED, IMessageBox.DEFAULT_TYPE);
        }
    }

    /**
     * 创建下发参数
     *
     * @return 业务参数
     */
    protected BusinessBean createTestBusinessBean() {
        // Only the NE ID, object ID and NE type are copied into a new bean, so setting fields on a
        // request bean leaves the window's businessBean unchanged.
        BusinessBean testBusiness = new BusinessBean();
        testBusiness.setNeID(businessBean.getNeID());
        testBusiness.setObjectID(businessBean.getObjectID());
        testBusiness.setNeType(businessBean.getNeType());
        return testBusiness;
    }

    /**
     * 创建result结果数据结构
     *
     * @return 返回结果数据
     */
    private ArrayList<BaseDataBean> createResultData() {
        // Each known type gets exactly one holder, keyed from the configuration: CC by item, MD,
        // MA and MEP indexes, the others by instance ID. The converters read that same holder back
        // after the provider call.
        ArrayList<BaseDataBean> resultData = new ArrayList<BaseDataBean>();
        switch (type) {
        case CC_TEST:
            CCResultData cCResultData = new CCResultData();
            cCResultData.itemIndex = cfmConfigrationBean.getItemIndex();
            cCResultData.mdIndex = cfmConfigrationBean.getMdIndex();
            cCResultData.maIndex = cfmConfigrationBean.getMaIndex();
            cCResultData.mepId = cfmConfigrationBean.getMepId();
            resultData.add(cCResultData);
            break;
        case LB_TEST:
            LBResultData lbResultData = new LBResultData();
            lbResultData.instanceId = cfmConfigrationBean.getInstanceId();
            resultData.add(lbResultData);
            break;
        case LT_TEST:
            LTResultData ltResultData = new LTResultData();
            ltResultData.instanceId = cfmConfigrationBean.getInstanceId();
            resultData.add(ltResultData);
            break;
        case DM_TEST:
            DMResultData dMResultData = new DMResultData();
            dMResultData.instanceId = cfmConfigrationBean.getInstanceId();
            resultData.add(dMResultData);
            break;
        case LM_TEST:
            LMResultData lMResultData = new LMResultData();
            lMResultData.instanceId = cfmConfigrationBean.getInstanceId();
            resultData.add(lMResultData);
            break;
        default:
            break;
        }
        return resultData;
    }

    /**
     * 根据CFM监视项目得到命令码
     *
     * @param isRead
     *            是否读取
     * @return cmd
     */
    private int getCmdCodeByCfmType(boolean isRead) {
        // Write codes serve Start and Stop (isRead false) and read codes serve result reads; for
        // example LB returns 5406 to send a command and 5412 to read results. An unknown type
        // returns 0.
        switch (type) {
        case CC_TEST:
            if(isRead){
                return 5411;
            }else{
                return 5399;
            }
        case LB_TEST:
            if(isRead){
                return 5412;
            }else{
                return 5406;
            }
        case LT_TEST:
            if(isRead){
                return 5413;
            }else{
                return 5407;
            }
        case DM_TEST:
            if(isRead){
                return 5414;
            }else{
                return 5408;
            }
        case LM_TEST:
            if(isRead){
                return 5415;
            }else{
                return 5409;
            }
        default:
            return 0;
        }
    }  

    /**
     * 将LB结果数据转换为结果信息
     *
     * @param resultData
     *            结果数据
     */
    private String convertResultDataToLbResultMsg(ArrayList<BaseDataBean> resultData) {
        // Output starts with a line break, then one line per remote MEP (MAC and sequence number),
        // a row of 100 dashes, and the sent, received, lost and out-of-order counters on separate
        // lines with no trailing break. With two remote MEPs that makes seven lines after the
        // leading break.
        StringBuilder builder = new StringBuilder();
        for (BaseDataBean dataBean : resultData) {
            if (dataBean instanceof LBResultData) {
                LBResultData lBResultData = (LBResultData) dataBean;

                //测试结束时恢复按钮状态
                if (lBResultData.testStatus > 1) {
                    // Called from done on the event thread; it also stops the timer, so this read
                    // is the last one of the run.
                    setButtonTestStatus(false);
                }

                builder.append("\r\n");
                for (RMEPData rmepd : lBResultData.rmepDatas) {
                    builder.append(bundle.getString("rmepMac")).append("=")
                            .append(rmepd.rmepMac);
                    builder.append(',');
                    builder.append(bundle.getString("SequenceNum")).append("=")
                            .append(rmepd.sequenceNum);
                    builder.append("\r\n");
                }
                for (int i = 0; i < 100; i++) {
                    builder.append('-');
                }
                builder.append("\r\n");
                builder.append(bundle.getString("CfmLBPacketSend")).append("=")
                        .append(lBResultData.cfmLbPacketSendNum);
                builder.append("\r\n");
                builder.append(bundle.getString("CfmLBPacketReceived"))
                        .append("=").append(lBResultData.cfmLbPacketReceivedNum);
                builder.append("\r\n");
                builder.append(bundle.getString("CfmLBPacketLost"))
                        .append("=").append(lBResultData.cfmLbPacketLostNum);
                builder.append("\r\n");
                builder.append(bundle.getString("CfmLBOutoforder")).append("=")
                        .append(lBResultData.cfmLbPacketOutoforderNum);
            }
        }
        return builder.toString();
    }

    /**
     * 将LT结果数据转换为结果信息
     *
     * @param resultData
     *            结果数据
     */
    private String convertResultDataToLtResultMsg(ArrayList<BaseDataBean> resultData) {
        // Same shape as the LB text: one line per entry with its index, MAC and TTL, a 100-dash
        // row, then the last MAC address and the LTR-Num value. This testStatus check is the only
        // way an LT run ends, since LT hides Stop.
        StringBuilder builder = new StringBuilder();
        for (BaseDataBean dataBean : resultData) {
            if (dataBean instanceof LTResultData) {
                LTResultData ltResultData = (LTResultData) dataBean;

                //测试结束时恢复按钮状态
                if (ltResultData.testStatus > 1) {
                    setButtonTestStatus(false);
                }

                builder.append("\r\n");
                for (MacAddressData macAddressData : ltResultData.macAddressDatas) {
                    builder.append(bundle.getString("MacAddressIndex"))
                            .append("=").append(macAddressData.index);
                    builder.append(',');
                    builder.append(bundle.getString("CfmLtMac")).append("=")
                            .append(macAddressData.macAddress);
                    builder.append(',');
                    builder.append(bundle.getString("TTL")).append("=")
                            .append(macAddressData.ttl);
                    builder.append("\r\n");
                }
                for (int i = 0; i < 100; i++) {
                    builder.append('-');
                }
                builder.append("\r\n");
                builder.append(bundle.getString("LastMacAddress")).append("=")
                        .append(ltResultData.lastMacAddress);
                builder.append("\r\n");
                builder.append(bundle.getString("LTR-Num")).append("=")
                        .append(ltResultData.ltrNum);
            }
        }
        return builder.toString();
    }

    /**
     * 将DM结果数据转换为结果信息
     *
     * @param resultData
     *            结果数据
     */
    private String convertResultDataToDmResultMsg(ArrayList<BaseDataBean> resultData) {
        // Six label=value lines, each after a line break: TWDelay, TWJitter, OWFDelay, OWFJitter,
        // OWNDelay and OWNJitter, in that order, appended exactly as received with no formatting.
        StringBuilder builder = new StringBuilder();
        for (BaseDataBean dataBean : resultData) {
            if (dataBean instanceof DMResultData) {
                DMResultData dMResultData = (DMResultData) dataBean;

                //测试结束时恢复按钮状态
                if (dMResultData.testStatus > 1) {
                    setButtonTestStatus(false);
                }

                builder.append("\r\n");
                builder.append(bundle.getString("TWDelay")).append("=")
                        .append(dMResultData.twDelay);
                builder.append("\r\n");
                builder.append(bundle.getString("TWJitter")).append("=")
                        .append(dMResultData.twJitter);
                builder.append("\r\n");
                builder.append(bundle.getString("OWFDelay")).append("=")
                        .append(dMResultData.owfDelay);
                builder.append("\r\n");
                builder.append(bundle.getString("OWFJitter")).append("=")
                        .append(dMResultData.owfJitter);
                builder.append("\r\n");
                builder.append(bundle.getString("OWNDelay")).append("=")
                        .append(dMResultData.ownDelay);
                builder.append("\r\n");
                builder.append(bundle.getString("OWNJitter")).append("=")
                        .append(dMResultData.ownJitter);
            }
        }
        return builder.toString();
    }

    /**
     * 将LM结果数据转换为结果信息
     *
     * @param resultData
     *            结果数据
     */
    private String convertResultDataToLmResultMsg(ArrayList<BaseDataBean> resultData) {
        // Four lines, each after a line break: near loss and its ratio, then far loss and its
        // ratio, with values appended exactly as received.
        StringBuilder builder = new StringBuilder();
        for (BaseDataBean dataBean : resultData) {
            if (dataBean instanceof LMResultData) {
                LMResultData lMResultData = (LMResultData) dataBean;

                //测试结束时恢复按钮状态
                if (lMResultData.testStatus > 1) {
                    setButtonTestStatus(false);
                }

                builder.append("\r\n");
                builder.append(bundle.getString("Nearloss")).append("=")
                        .append(lMResultData.nearLoss);
                builder.append("\r\n");
                builder.append(bundle.getString("Nearlossratio")).append("=")
                        .append(lMResultData.nearLossRatio);
                builder.append("\r\n");
                builder.append(bundle.getString("Farloss")).append("=")
                        .append(lMResultData.farLoss);
                builder.append("\r\n");
                builder.append(bundle.getString("Farlossratio")).append("=")
                        .append(lMResultData.farLossRatio);
            }
        }
        return builder.toString();
    }

    /**
     * 将CC结果数据转换为结果信息
     *
     * @param resultData
     *            结果数据
     */
    private String convertResultDataToCcResultMsg(ArrayList<BaseDataBean> resultData) {
        // CC holders carry no testStatus check, so a CC read never resets the buttons; each remote
        // MEP becomes one line with its ID, connection state, MAC and RDI flag.
        StringBuilder builder = new StringBuilder();
        for (BaseDataBean dataBean : resultData) {
            if (dataBean instanceof CCResultData) {
                CCResultData cCResultData = (CCResultData) dataBean;

                builder.append("\r\n");
                for (RMEPResult rmepd : cCResultData.rmepResults) {
                    builder.append(bundle.getString("remoteMepId")).append("=")
                            .append(rmepd.rmepId);
                    builder.append(',');
                    // Only a status of 1 counts as connected; every other value, including 0,
                    // shows as disconnected.
                    if(rmepd.rmepStatus == 1){
                        builder.append(bundle.getString("RMepState")).append("=")
                        .append(bundle.getString("connected"));
                    }else{
                        builder.append(bundle.getString("RMepState")).append("=")
                        .append(bundle.getString("disconnected"));
                    }
                    builder.append(',');
                    builder.append(bundle.getString("rmepMac")).append("=")
                            .append(rmepd.rmepMac);
                    builder.append(',');
                    // The opposite rule for RDI: only 0 shows No, and any other value shows Yes.
                    if(rmepd.RDI == 0){
                        builder.append(bundle.getString("RDI")).append("=")
                        .append(bundle.getString("No"));
                    }else{
                        builder.append(bundle.getString("RDI")).append("=")
                        .append(bundle.getString("Yes"));
                    }
                   
                    builder.append("\r\n");
                }
            }
        }
        return builder.toString();
    }
    /**
     *  获取配置CC Test Page数据
     *  
     * @param mepPageDataBean
     * @param isStart  开始为true,停止为false
     * @return
     */
    private PageDataBean getCcTestPageData(PageDataBean mepPageDataBean, boolean isStart) {
        // Edits the passed bean in place and returns the same object; when the first table is
        // missing or has no rows it is returned unchanged. Every row gets 1 on start and 0 on
        // stop, so all MEPs in the page switch together.
        TableDataBean mainTableData = mepPageDataBean.getTableData(0);
        if (mainTableData != null && mainTableData.getRowCount() > 0) {
            for (int i = 0;i < mainTableData.getRowCount();i++) {
                // 第15列为CCM使能
                NodeDataBean ccmEnableNode = mainTableData.getNodeData(i, 15);

                if (isStart) {
                    ccmEnableNode.setValue(1);
                } else {
                    ccmEnableNode.setValue(0);
                }
            }
        }
        return mepPageDataBean;
    }

    /**
     *  初始化检验执行中状态
     *
     */
    private void initExecutingStatus() {
        // Only for CC: when the window opens on a configuration where a MEP already has the enable
        // column set, it restores the testing button state and sends the start command again.
        if (type.equals(CfmConfigurationType.CC_TEST)) {
            TableDataBean mainTableData = cfmConfigrationBean
                    .getMepPageDataBean().getTableData(0);
            if (mainTableData != null && mainTableData.getRowCount() > 0) {
                for (int i = 0; i < mainTableData.getRowCount(); i++) {
                    NodeDataBean ccmEnableNode = mainTableData
                            .getNodeData(i, 15);

                    // equals(1L) compares against a boxed Long, so only a Long value of 1 matches
                    // and an Integer 1 does not. Each matching row sends its own start command, so
                    // two enabled rows send it twice.
                    if (ccmEnableNode.getValue().equals(1L)) {
                        setButtonTestStatus(true);
                        writeCcTestCommandToDevice(true);
                    }

                }
            }
        }
    }
    
}
