/*
 * Adds a menu action that opens a tab for exporting one NE's configuration to an FTP server picked
 * from a list fetched from the task helper. The tab's constructor starts the timeout timer, builds
 * the form and result area, then loads the FTP list in a background worker that refills the server
 * combo box. Pressing OK validates the form, submits a one-time temporary EXPORT_CONFIG task
 * holding the NE and a packed export-config holder, registers a result callback and starts a
 * five-minute single-shot timer. Whichever comes first, a final report in the callback or the
 * timer, cancels receiving, stops the progress bar and re-enables the controls. ftpList, taskBean,
 * callBack and stopTimer are shared across these steps on one action instance.
 */
package com.welmerex.biz.anm.backupconfig;

import Ice.StringHolder;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.MaintainUtil;
import com.welmerex.biz.anm.SnmObjectAccess;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskDynamicBean;
import com.welmerex.common.data.task.TaskObjectBean;
import com.welmerex.common.data.task.TaskQueryConditionBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.common.data.task.TaskScheduleBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MapUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.core.options.DefaultOptionTreeNode;
import com.welmerex.core.options.OptionsDialog;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.core.CycleType;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.task.TimingTaskUtil;
import com.welmerex.task.base.TaskOperationId;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.component.VrfConfigureControls;
import com.welmerex.task.update.result.UpdateResultTableReportCallBack;
import com.welmerex.task.update.result.UpdateResultTopComponent;
import com.welmerex.tool.ftp.BusiRootNode;
import com.welmerex.tool.ftp.FtpTreeNode;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import unmapi.FtpInfoIce;
import unmapi.servicecfg.ExportConfigInfoIce;
import unmapi.servicecfg.ExportConfigInfoIceHolder;
import unmapi.servicecfg.TaskErrInfoIceHolder;

/**
 * One instance holds the widgets and run state of its tab; opening a new tab replaces ftpList and
 * topComponent on the same instance.
 */
public class NeConfigBackupAction extends AbstractNmAction {

    private ResourceBundle resource = NbBundle.getBundle(NeConfigBackupAction.class);
    private JButton okButton;
    private JButton ftpButton;
    /**
     * getExtendObject maps the combo box's selected index straight into this list, so the combo
     * items are added in list order, one per bean.
     */
    private List<FtpBean> ftpList;// ftp列表
    /**
     * Items read "<protocol>:<bean text>"; the selection listener cuts up to the first colon to
     * find the bean again.
     */
    private JComboBox<String> serverComboBox; // 服务器下拉框
    // ftp路径格式化输出
    private JTextArea textArea = new JTextArea();
    // 重复备份个数
    private JTextField repeateTextField;
    // 文件名
    private JTextField fileNameTextField;
    // 涉及的Vrf配置
    VrfConfigureControls vrfCons;
    // 路径头
    private String defaultPath = "";
    // 文件夹路径
    private String defaultDir = "";
    /**
     * Non-null only between startProcesshandle and stopProcesshandle; null is how
     * stopProcesshandle knows nothing is running.
     */
    protected ProgressHandle processHandle;
    private JComponent processComponent;
    /**
     * The last temporary task submitted; its id, copied back after addTask, is what onUpdate
     * matches reports against.
     */
    TaskBean taskBean;
    private NeConfigBackupTopComponent topComponent;
    private JTextArea cmdResultTA;
    /**
     * Recreated on each OK press; both the timeout timer and onUpdate cancel its pull receiver.
     */
    private ExecResultCallBack callBack;
    // 导出全局定时器
    private Timer stopTimer;  
    
    /**
     * Both telnet fields are always created, but they are only laid out and validated for switch
     * NEs; getExtendObject sends their text for every NE type.
     */
    private JTextField telentUser; //telent用户名
    private JTextField telentPassword;//telent密码
    
    
    public NeConfigBackupAction() {
        putValue(Action.NAME, NbBundle.getMessage(NeConfigBackupAction.class, "NeConfigBackup"));
    }

    /**
     * Returns true only for an NEBean whose non-null type is in the fixed list or is a switch
     * type, and only when the current user may add EXPORT_CONFIG tasks; a null type or any other
     * bean gives false.
     */
    @Override
    public Boolean accept(AbstractBean bean) {
        if (bean instanceof NEBean) {
            Integer neType = ((NEBean) bean).getNeType();
            List<Integer> supportTypes = Arrays.asList(new Integer[] { 113, 244, 115, 219, 119, 220, 222, 252, 99, 103, 253, 503, 504, 505, 256,300,500,501,502, 9996, 9997, 9998
            });
            if (neType != null && (supportTypes.contains(neType) || SnmObjectAccess.isSwitchNE(neType)) && TaskOperationId.hasAddPermission(TaskType.EXPORT_CONFIG)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing opens when the NE has no frame. An open tab of the title is reselected; else a new
     * tab opens.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String title = MiscUtils.removeMnemonic(getName());
        // A fresh list for each newly opened tab; the combo box, the OK action and the reload
        // worker all read this same list.
        int neId = getNe().getObjId();
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        if (frame != null) {
            int index = TabbConUtil.getTabIndexByTitle(frame.getWorkSpace(), title);
            if (index >= 0) {
                // The top workspace is put back on its first tab before the existing tab inside
                // the NE workspace is selected.
                frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
                frame.getWorkSpace().getSelectionModel().setSelectedIndex(index);
            }
            else {
                // Must be assigned before the top component is built, because its constructor
                // calls reloadFtp, whose worker clears and fills this list.
                ftpList = new LinkedList<FtpBean>();
                topComponent = new NeConfigBackupTopComponent();
                frame.openTab(title, topComponent);
                frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
            }

        }

    }

    /**
     * Builds the fixed-height form on top and the message area below. Form rows: 2 server, 4
     * repeat count, 6 file name, 8 path preview, 10 to 14 telnet or VRF fields, 16 OK button and
     * progress panel; odd rows and columns are spacers.
     */
    protected JPanel createContentPanel() {
        JPanel panel = JPanelFactory.createPanel();
        JideBoxLayout boxLayout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 8);
        panel.setLayout(boxLayout);

        FormLayout layout = new FormLayout("6dlu,p,6dlu,20dlu:g,10dlu:g,6dlu,p,6dlu,p,6dlu", "6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        serverComboBox = getServerComboBox();
        // Only SELECTED events act. The bean whose text equals the item after its first colon is
        // chosen, and when several match the last one wins; for example item "A:b:c" is compared
        // as "b:c".
        serverComboBox.addItemListener((e) -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                FtpBean selectFtpBean = null;
                String selectItem = "";
                if (serverComboBox.getSelectedItem() != null) {
                    selectItem = serverComboBox.getSelectedItem().toString().substring(serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
                }
                for (FtpBean ftpBean : ftpList) {
                    if (selectItem.equals(ftpBean.toString())) {
                        selectFtpBean = ftpBean;
                    }
                }
                // defaultDir and defaultPath are what setFileText combines with the typed file
                // name for the preview.
                defaultDir = TaskUtil.getFileDirPath(selectFtpBean, TaskType.EXPORT_CONFIG.ordinal());
                defaultPath = TaskUtil.getFilePath(selectFtpBean, TaskType.EXPORT_CONFIG.ordinal());
                
                // For NEs of the series tested here, the preview shows the server bean's own path
                // instead of the computed one.
                if(NeObjectUtil.isBAEDFASeries(getNe().getNeType())) {
                    defaultPath = selectFtpBean.getPath();                    
                }
                
                // Clearing an already empty field fires no document event, so the preview is set
                // explicitly on the next line as well.
                fileNameTextField.setText("");
                textArea.setText(defaultPath);
                // 每次切换服务器时清空信息栏
                cmdResultTA.setText("");
            }
        });

        builder.add(JLabelFactory.createLabel(resource.getString("server"), serverComboBox), cc.xy(2, 2));
        builder.add(serverComboBox, cc.xyw(4, 2, 2));
        ftpButton = getFtpButton();
        builder.add(ftpButton, cc.xy(7, 2));
        // 重复备份的次数
        repeateTextField = TextFieldFactory.createNumberRangeTextField(1L, 10L, 1L, 2);
        repeateTextField.putClientProperty("ctooltip", resource.getString("timeLimitTip"));
        builder.add(JLabelFactory.createLabel(resource.getString("repeateTime"), repeateTextField), cc.xy(2, 4));
        builder.add(repeateTextField, cc.xy(4, 4));
        
        //telent用户名密码
        telentUser = JTextFieldFactory.createNameTextField(32);
        JLabel telentUserLabel = JLabelFactory.createLabel(resource.getString("telnetUser"));
        telentUserLabel.setLabelFor(telentUser);
        telentPassword = JTextFieldFactory.createPasswordLimitField(32);
        JLabel telentPsdLabel = JLabelFactory.createLabel(resource.getString("telnetPwd"));
        telentPsdLabel.setLabelFor(telentPassword);
        FtpDirConfig ftpDirConfig = new FtpDirConfig();
        // The directory settings decide whether the path preview row appears at all: only when the
        // call succeeds and the config is enabled. The same object is still passed to the length
        // check below even if the call failed.
        ErrorCode error = TaskUtil.getFtpHelper().getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);
        if (ErrorCodeUtil.isSuccess(error)) {
            if (ftpDirConfig.isbEnable()) {
                // 文件存储路径
                textArea.setLineWrap(true); // 激活自动换行功能
                textArea.setWrapStyleWord(true);// 激活断行不断字功能
                textArea.setBackground(null);// 取消文本框的背景色
                textArea.setEditable(false);// 设置禁止编辑属性
                builder.add(JLabelFactory.createLabel(resource.getString("ftpPath"), textArea), cc.xy(2, 8));
                builder.add(textArea, cc.xyw(4, 8, 2));
            }
        }      
        //工业交换机新增telent用户密码
        if(SnmObjectAccess.isSwitchNE(getNe().getNeType())){
            builder.add(telentUserLabel, cc.xy(2, 10));
            builder.add(telentUser, cc.xy(4, 10));
            builder.add(telentPsdLabel, cc.xy(2, 12));
            builder.add(telentPassword, cc.xy(4, 12));
        }
        // 配置业务vrf
        if (NeObjectUtil.isAN6000Series(getNe().getNeType())) {
            // vrfCons stays null for other NE types; enableButtons checks for null and
            // getExtendObject only reads it under the same type test.
            vrfCons = new VrfConfigureControls();
            vrfCons.getConfigVrf().addActionListener((e) -> {
                JCheckBox box = (JCheckBox) e.getSource();
                vrfCons.setControlsVisible(box.isSelected());
                if (box.isSelected()) {
                    vrfCons.initCombobox(false, getNe().getObjId(), getNe().getObjId());
                }
            });

            builder.add(vrfCons.getConfigVrf(), cc.xy(2, 10));
            builder.add(vrfCons.getVrfLabel(), cc.xy(2, 12));
            builder.add(vrfCons.getVrfNameComboBox(), cc.xy(4, 12));
            builder.add(vrfCons.getIpLabel(), cc.xy(2, 14));
            builder.add(vrfCons.getIpTextField(), cc.xy(4, 14));
            // 即使默认设置属性为选中时，改变属性不会触发action
            vrfCons.getConfigVrf().doClick();

        }

        // 文件名最大长度
        int maxAllowFileNameLength = TaskUtil.getMaxAllowFileNameLength(getNe().getNeType(), ftpDirConfig);
        fileNameTextField = JTextFieldFactory.createExportFtpFileNameTextField(maxAllowFileNameLength);
        fileNameTextField.setColumns(20);
        fileNameTextField.putClientProperty("ctooltip", resource.getString("lenghtTip").replace("{param}", getNe().getIp() + "_").replace("{length}", maxAllowFileNameLength + ""));
        builder.add(JLabelFactory.createLabel(resource.getString("fileName"), fileNameTextField), cc.xy(2, 6));
        builder.add(fileNameTextField, cc.xy(4, 6));
        // Every insert, removal or attribute change to the file name rebuilds the path preview
        // through setFileText.
        fileNameTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                setFileText(e.getDocument());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setFileText(e.getDocument());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                setFileText(e.getDocument());
            }
            
        });

        // The OK button sits at column 9 of row 16; the progress panel spans columns 2 to 7 of the
        // same row.
        builder.add(getOkButton(), cc.xy(9, 16));
        builder.add(getProcessComponent(), cc.xyw(2, 16, 6));
           
        builder.getPanel().setBorder(BorderFactory.createLineBorder(Color.GRAY));
        // 信息显示窗口
        JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
        // 插入文本时同步更新记录数
        cmdResultTA = new JTextArea(new PlainDocument() {
            @Override
            public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
                super.insertString(offs, text, attributes);
                // 如果当前文本为空，则记录数为0
                if (cmdResultTA.equals("")) {
                    lblStatusBarText.setText(resource.getString("tableRows").replace(TOTALROW, "0"));
                }
                else {
                    // getLineCount counts newline-separated lines, not wrapped display lines, so
                    // "a\nb" shows 2 however narrow the area is.
                    lblStatusBarText.setText(resource.getString("tableRows").replace(TOTALROW, cmdResultTA.getLineCount() + ""));
                }

            }

        });
        cmdResultTA.setEditable(false);
        // Setting empty text on an empty document inserts nothing, so the overridden insertString
        // does not reach lblStatusBarText before createStatusJPanel creates it below.
        cmdResultTA.setText("");
        cmdResultTA.setLineWrap(true); // 激活自动换行功能
        cmdResultTA.setWrapStyleWord(true);// 激活断行不断字功能
        // 监听插入点改变时，需要更新记录数
        cmdResultTA.addCaretListener((e) -> {
            // 如果当前文本为空，则更新为空
            if (cmdResultTA.getText().equals("")) {
                lblStatusBarText.setText(resource.getString("tableRows").replace(TOTALROW, "0"));
            }
            else {
                lblStatusBarText.setText(resource.getString("tableRows").replace(TOTALROW, cmdResultTA.getLineCount() + ""));
            }
        });
        JPanel lblPanel = JPanelFactory.createPanel(new BorderLayout());
        lblPanel.add(JLabelFactory.createLabel(resource.getString("cmdResultBorder")), BorderLayout.WEST);
        lblPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel2.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);
        panel2.add(createStatusJPanel(), BorderLayout.SOUTH);
        panel2.add(lblPanel, BorderLayout.NORTH);
        panel2.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.add(panel2);
        // FIX keeps the form at its preferred height; the split pane holding the message area
        // takes the remaining space.
        panel.add(builder.getPanel(), JideBoxLayout.FIX);
        panel.add(splitPane);
        return panel;
    }
    
    /**
     * 300000 ms is five minutes. The timer fires once per restart from the OK action, and callBack
     * is always assigned before it is started. The isCancled test skips the timeout message when
     * onUpdate has already finished the run.
     */
    protected void initTimer() {
        stopTimer = new Timer(300000, (e) -> {
            if (!callBack.getPullCallable().isCancled()) {
                String timeOutString = NbBundle.getBundle(ExecResultCallBack.class).getString("timeout");
                cmdResultTA.setText(timeOutString);
                callBack.getPullCallable().cancel();
                stopProcesshandle();
                enableButtons(true);
            }
        });

        stopTimer.setRepeats(false);
    }

    private static final String TABLEROWS = "tableRows";
    /**
     * Placeholder inside the "tableRows" text that is replaced with the current line count.
     */
    private static final String TOTALROW = "{TOTAL}"; 
    private static final String TITLESOURCE = "NeConfigBackup";
    
    /**
     * Assigns lblStatusBarText, which both cmdResultTA listeners write to, so it must run before
     * any text is inserted there.
     */
    private JPanel createStatusJPanel() {
        lblStatusBarText = JLabelFactory.createLabel(resource.getString(TABLEROWS).replace(TOTALROW, "0"));
        lblStatusBarText.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        FormLayout formLayout = new FormLayout("p, fill:pref:grow", "p");
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();
        builder.add(lblStatusBarText, cc.xy(1, 1));
        builder.getPanel().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return builder.getPanel();
    }

    private JLabel lblStatusBarText;

    /**
     * Created once per action instance and reused by later layouts.
     */
    private JButton getOkButton() {
        if (okButton == null) {
            okButton = JButtonFactory.createButton(resource.getString(TITLESOURCE), getOkAction());
        }
        return okButton;

    }

    private Action getOkAction() {

        return new AbstractAction() {

            private static final long serialVersionUID = 6378985841828059726L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // validata writes its own reason into cmdResultTA, so no dialog is shown here.
                if (!validata()) {
                    return;
                }

                // 校验文件名
                if (!checkFileName()) {
                    JideOptionPaneFactory.createDetailsDialog(resource.getString("fileNameErrorInfo"));
                    return;
                }

                // The progress bar, cleared message area, zero count and greyed controls stay in
                // place until a final report, the timeout or an error below restores them.
                startProcesshandle(resource.getString("excuting"));
                cmdResultTA.setText("");
                lblStatusBarText.setText(resource.getString(TABLEROWS).replace("{TOTAL}", "0"));//清屏
                enableButtons(false); // 先置灰按钮
                // 创建一个临时任务
                taskBean = new TaskBean();
                // Name format "_t_e_m_p_o_r_a_r_y_<NE IP>_<MMdd_HH:mm:ss>"; the name is how the
                // task is found again in the list after addTask.
                taskBean.setTaskName("_t_e_m_p_o_r_a_r_y_" + getNe().getIp() + "_" + new SimpleDateFormat("MMdd_HH:mm:ss").format(new Date()));
                taskBean.setUsed(true);
                taskBean.setCyleType(CycleType.ONE_TIME);
                taskBean.setStartTime(DateTimeUtil.getDateTimeStr(new Date()));
                taskBean.setEndTime(null);
                TaskScheduleBean taskScheduleBean = new TaskScheduleBean();
                // A single "now" time point with ONE_TIME cycle and no end time makes the task run
                // once straight away.
                taskScheduleBean.setTimePoints(new String[] { "now" });
                taskBean.setTaskScheduleBean(taskScheduleBean);
                taskBean.setbTemp(true);
                // The remark carries the typed file name.
                taskBean.setRemark(fileNameTextField.getText());
                TaskObjectBean objectBean = getObjectBean();
                Object extendObject = getExtendObject();
                taskBean.setObjectBean(objectBean);
                taskBean.setExtendBean(extendObject);
                taskBean.setTaskType(TaskType.EXPORT_CONFIG);
                // Id 0 is a placeholder until addTask returns the stored task.
                taskBean.setId(0L);
                TaskDynamicBean dynamicBean = new TaskDynamicBean();
                dynamicBean.setId(0L);
                taskBean.setDynamicBean(dynamicBean);
                taskBean.setCreator(CoreUtils.getICurrentUser().getCurrentUserInfo().getUserInfo().getUserId());
                List<TaskBean> list = new LinkedList<TaskBean>();
                list.add(taskBean);
                ErrorCode errorCode = TaskUtil.getTaskHelper().addTask(TaskUtil.create(800200), list);
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    // 执行成功后保存任务id
                    for (int i = 0; i < list.size(); i++) {
                        TaskBean updateTaskBean = list.get(i);
                        if (updateTaskBean.getTaskName().equalsIgnoreCase(taskBean.getTaskName())) {
                            taskBean.setId(updateTaskBean.getId());
                            break;
                        }
                    }
                    TaskQueryConditionBean taskQueryConditionBean = new TaskQueryConditionBean();
                    taskQueryConditionBean.setId(Integer.parseInt(taskBean.getId().toString()));
                    UpdateResultTopComponent resultTopComponent = new UpdateResultTopComponent();
                    resultTopComponent.setTaskBean(taskBean);
                    resultTopComponent.setTaskQueryConditionBean(taskQueryConditionBean);
                    resultTopComponent.setSelectObjectId(taskBean);
                    // The callback wraps a result component preset with the task and its id
                    // condition; its onUpdate reports end the run.
                    callBack = new ExecResultCallBack((DefaultTableTopComponent) resultTopComponent);
                    ErrorCode errCode = TaskUtil.getTaskHelper().queryTaskResult(TaskUtil.create(0), taskQueryConditionBean, 20000, callBack);
                    // If the result subscription fails, the UI is restored at once and no timer is
                    // started.
                    if (!ErrorCodeUtil.isSuccess(errCode)) {
                        stopProcesshandle();
                        enableButtons(true);
                        cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errCode));
                        return;
                    }
                    // Receiving starts first, then the timeout begins counting, so a report cannot
                    // arrive before the callback is listening.
                    callBack.getPullCallable().startReceive();
                    // 启动超时定时器
                    stopTimer.restart();

                }
                else {
                    // addTask failed: undo the busy state and show its error text.
                    stopProcesshandle();
                    enableButtons(true);
                    cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode));
                }
            }
        };
    }

    /**
     * 提供创建ftp按钮
     */
    private JButton getFtpButton() {
        if (ftpButton == null) {
            ftpButton = JButtonFactory.createButton(resource.getString("FtpSettingAction"), getFtpAction());
        }
        return ftpButton;

    }

    /**
     * Opens the options dialog cut down to the business branch on the FTP settings page, and
     * reloads the server list only when the dialog returns true.
     */
    private Action getFtpAction() {
        return new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                OptionsDialog optionsDialog = new OptionsDialog(WindowUtil.getCurrentFrame());

                String titleName = NbBundle.getMessage(this.getClass(), "FtpSettingAction");
                optionsDialog.setTitle(MiscUtils.removeMnemonic(titleName));
                DefaultOptionTreeNode root = (DefaultOptionTreeNode) optionsDialog.getModel().getRoot();
                // Keeps only the first BusiRootNode child under the root and drops every other
                // branch.
                for (int i = 0; i < root.getChildCount(); i++) {
                    if (root.getChildAt(i) instanceof BusiRootNode) {
                        BusiRootNode busiRootNode = (BusiRootNode) root.getChildAt(i);
                        root.removeAllChildren();
                        root.add(busiRootNode);
                        break;
                    }
                }
                DefaultMutableTreeNode ftpNode = (DefaultMutableTreeNode) TreeUtil.findNodeByClass(FtpTreeNode.class, root);
                // 以第一个子节点作为FTP节点的用户对象
                if (ftpNode.getChildCount() > 0) {
                    ftpNode.setUserObject(ftpNode.getChildAt(0));
                }

                // With no configured servers the dialog opens on the FTP node itself, otherwise on
                // its first leaf.
                if (optionsDialog.showDialog(ftpNode.getChildCount() == 0 ? ftpNode : ftpNode.getFirstLeaf())) {
                    reloadFtp();
                }
            }

        };
    }

    /**
     * 加载FTp服务器信息
     */
    private void reloadFtp() {
        // doInBackground clears and refills the shared list off the event thread; done runs on the
        // event thread, shows an error or an empty-list tip, and always rebuilds the combo box and
        // re-enables the controls.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                ftpList.clear();
                ITaskHelper helper = Lookup.getDefault().lookup(ITaskHelper.class);
                return helper.getFtp(ClientInfoFactory.create(0), ftpList);
            }

            @Override
            protected void done() {
                try {
                    ErrorCode errCode = get();
                    cmdResultTA.setText("");
                    if (!ErrorCodeUtil.isSuccess(errCode)) {
                        cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errCode));
                    }
                    else if (ftpList.isEmpty()) {
                        String msg = resource.getString("tip.emptyFtp");
                        cmdResultTA.setText(msg);
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                    cmdResultTA.setText(ex.getLocalizedMessage());
                } finally {
                    // Adding the first item to the emptied combo box selects it, which fires the
                    // selection listener and so resets the file name, path preview and message
                    // area.
                    resetServerComboBox();
                    enableButtons(true);
                    topComponent.repaint();
                }
            }
        };
        // Controls are greyed before the worker starts so OK cannot be used while the list is
        // being cleared and refilled.
        enableButtons(false);
        worker.execute();
    }

    /**
     * Packs the form into the export-config holder sent as the task's extend bean; validata has
     * already made sure a server is selected, so the index used below is not -1.
     */
    private Object getExtendObject() {
        ExportConfigInfoIceHolder holder = new ExportConfigInfoIceHolder();
        holder.value = new ExportConfigInfoIce();
        holder.value.ftpInfo = new FtpInfoIce();
        // Integer.valueOf parses the repeat count text.
        holder.value.repeatTime = Integer.valueOf(repeateTextField.getText());
        int index = getServerComboBox().getSelectedIndex();
        FtpBean ftpBean = ftpList.get(index);
        holder.value.ftpInfo = new FtpInfoIce();
        holder.value.ftpInfo.strServer = ftpBean.getFtpIp();
        holder.value.ftpInfo.strCommonIP = ftpBean.getFtpCommonIp();
        holder.value.ftpInfo.eFtpType = MaintainUtil.getFTPTypeIceByFtpType(ftpBean.getProtocolType());
        holder.value.ftpInfo.strUserName = ftpBean.getUserName();
        holder.value.ftpInfo.strPassword = ftpBean.getPassword();
        holder.value.ftpInfo.strFtpName = ftpBean.getFtpName();
        holder.value.ftpInfo.iPort = ftpBean.getPort();
        // The directory sent to the NE comes from the bean and the EXPORT_CONFIG type; the
        // on-screen preview is not sent.
        holder.value.ftpInfo.strFTPDirPath = TaskUtil.getFileDirStr(ftpBean, TaskType.EXPORT_CONFIG.ordinal());
        holder.value.strTelnetUser = telentUser.getText();
        holder.value.strTelnetPwd = telentPassword.getText(); 
        // 增加业务VRF属性
        if (NeObjectUtil.isAN6000Series(getNe().getNeType())) {
            // 如果不配置则设置为空
            if (vrfCons.getConfigVrf().isSelected()) {
                // The VRF name and the IP converted to bytes are sent only when the VRF box is
                // ticked; otherwise an empty name and the conversion of "" are sent.
                holder.value.strVrfName = MiscUtils.getComboBoxSelectedValue(vrfCons.getVrfNameComboBox());
                holder.value.strVlanInterfaceIp = ConfigUtils.generalIPToBytes(vrfCons.getIp());
            }
            else {
                // 置为空
                holder.value.strVrfName = "";
                holder.value.strVlanInterfaceIp = ConfigUtils.generalIPToBytes("");
            }
        }

        return holder;
    }

    /**
     * Describes the task target as this single NE, keyed by its object id in the object,
     * extend-object and parent maps, with allObject false.
     */
    private TaskObjectBean getObjectBean() {
        TaskObjectBean objectBean = new TaskObjectBean();
        objectBean.setAllObject(false);
        Map<Integer, List<ObjectBean>> objectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();
        Map<Integer, List<ObjectBean>> extendObjectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();
        Map<Integer, ObjectBean> parentMap = new ConcurrentHashMap<Integer, ObjectBean>();
        ObjectBean neObjectBean = new ObjectBean();
        neObjectBean.setObjectId(getNe().getObjId());
        neObjectBean.setObjectName(getNe().getName());
        neObjectBean.setNeId(getNe().getObjId());
        neObjectBean.setType(NodeType.NET);
        MapUtils.putToMap(getNe().getObjId(), neObjectBean, objectMap);
        MapUtils.putToMap(getNe().getObjId(), neObjectBean, extendObjectMap);
        parentMap.put(getNe().getObjId(), neObjectBean);
        objectBean.setObjectMap(objectMap);
        objectBean.setExtendObjectMap(extendObjectMap);
        objectBean.setParentMap(parentMap);
        return objectBean;
    }

    /**
     * OK is only enabled when a server list is loaded as well. The telnet fields are toggled
     * through editability, not enabled state.
     */
    private void enableButtons(boolean enable) {
        serverComboBox.setEnabled(enable);
        repeateTextField.setEnabled(enable);
        fileNameTextField.setEnabled(enable);
        telentUser.setEditable(enable);
        telentPassword.setEditable(enable);        
        if (okButton != null) {
            okButton.setEnabled(enable && !ftpList.isEmpty());
        }
        if (ftpButton != null) {
            ftpButton.setEnabled(enable);
        }
        if (vrfCons != null) {
            vrfCons.getVrfNameComboBox().setEnabled(enable);
            vrfCons.getIpTextField().setEnabled(enable);
        }
    }

    /**
     * Rejects only names that end with a dot after trimming, for example "backup." gives false; an
     * empty name passes, and getFilePath then falls back to its default name.
     */
    private boolean checkFileName() {
        String fileName = fileNameTextField.getText().trim();
        return !fileName.trim().endsWith(".");
    } 

    /**
     * A server must be selected. For switch NEs the user name must not be blank after trimming,
     * while the password is only checked for being empty, so a password of spaces passes.
     */
    private boolean validata() {
        // 验证ftp服务器是否为空
        String server = getServerComboBox().getSelectedItem() == null ? "" : getServerComboBox().getSelectedItem().toString();
        if ("".equals(server)) {
            cmdResultTA.setText(resource.getString("error.server"));
            return false;
        }
        if(SnmObjectAccess.isSwitchNE(getNe().getNeType())){//工业交换机需要验证telent用户密码
            if(telentUser.getText().trim().isEmpty()){
                cmdResultTA.setText(resource.getString("error.emptyUser"));
                return false;
            }
            if(telentPassword.getText().isEmpty()){
                cmdResultTA.setText(resource.getString("error.emptyPassword"));
                return false;
            }
        }

        return true;
    }

    /**
     * 重新加载ftp列表
     */
    private void resetServerComboBox() {
        serverComboBox.removeAllItems();
        List<ProtocolTypeEnum> protocolEnum = new ArrayList<>();
        for (FtpBean ftpBean : ftpList) {
            if (!protocolEnum.contains(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()))) {
                serverComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()) + ":" + ftpBean.toString());
            }
        }
    }

    /**
     * Created once. On the first call from createContentPanel, ftpList is the fresh empty list, so
     * the items really arrive from reloadFtp.
     */
    private JComboBox<String> getServerComboBox() {
        if (serverComboBox == null) {
            serverComboBox = new JComboBox<>();

            List<ProtocolTypeEnum> protocolEnum = new ArrayList<>();
            for (FtpBean ftpBean : ftpList) {
                if (!protocolEnum.contains(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()))) {
                    serverComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()) + ":" + ftpBean.toString());
                }

            }

        }
        return serverComboBox;

    }

    /**
     * Created in createContentPanel, so it exists before startProcesshandle adds widgets to it
     * directly.
     */
    public JComponent getProcessComponent() {
        if (processComponent == null) {
            processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        }
        return processComponent;
    }

    /**
     * Stops any running handle first, so the panel never holds two sets of progress widgets; the
     * bar runs indeterminate until stopped.
     */
    private void startProcesshandle(String text) {
        stopProcesshandle();
        processHandle = ProgressHandleFactory.createHandle(text);
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        processHandle.switchToIndeterminate();

    }

    /**
     * Repeated calls do nothing once the handle is null; removeAll and updateUI clear the widgets
     * from the form.
     */
    protected void stopProcesshandle() {
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            processComponent.updateUI();
        }
    }

    class ExecResultCallBack extends UpdateResultTableReportCallBack {
        public ExecResultCallBack(DefaultTableTopComponent topComponent) {
            super(topComponent);
        }

        /**
         * Only a report whose id equals the current task id and whose text lacks the "excute"
         * resource text is treated as final; every other report is only logged. A final report
         * also stops the timer so the timeout message cannot overwrite its text.
         */
        @Override
        public void onUpdate(List<TaskResultBean> beans,String topic) {
            LogUtil.log(NeConfigBackupAction.class, "配置导出：" + topic + "---接收到上报数据 总共" + beans.size() + "条");
            for (TaskResultBean bean : beans) {
                String execString = NbBundle.getBundle(getClass()).getString("excute");
                String message = bean.getExtendObject().toString();
                LogUtil.log(NeConfigBackupAction.class, message);
                if (Integer.parseInt(bean.id.toString()) == Integer.parseInt(taskBean.getId().toString()) && !message.contains(execString)) {
                    callBack.getPullCallable().cancel();
                    stopProcesshandle();
                    enableButtons(true);
                    stopTimer.stop();
                    cmdResultTA.setText(message);
                }
            }

        }
        
        /**
         * Unpacks the report bytes into an error holder. Unpack failure gives a generic error
         * text; type 0 with code 0 gives the success text with an empty FTP tip; type 120 with a
         * listed code gives the success text plus the tip under key "ftpTip_<code>", for example
         * "ftpTip_90"; all other cases go to TimingTaskUtil.
         */
        @Override
        public Object getExtendsBeanFromIce(Object object, byte[] extend) {
            TaskErrInfoIceHolder reason = new TaskErrInfoIceHolder();
            RawSerializeTool tool = new RawSerializeTool();
            try {
                tool.load(extend, reason, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
            }
            catch (Exception ex) {
                LogUtil.error(ex);
                return ErrorCodeUtil.getErrorMsg(new ErrorCode(120, 100001L));
            }
            
            int errorType = reason.value.errType;    
            int errorCode = reason.value.errCode; 
            
            if(errorType == 0 && errorCode == 0) {
                String fileName = getFilePath(reason.value.extraInfo);
                return resource.getString("successTip").replace("{ftpTip}", "").replace("{file}", fileName);
            } 
            
            List<Integer> ftpErrorCodes = Arrays.asList(68,90,91,97,98);
            if(errorType == 120 && ftpErrorCodes.contains(errorCode)) {
                String ftpTip = resource.getString("ftpTip_"+errorCode);
                String fileName = getFilePath(reason.value.extraInfo);
                return resource.getString("successTip").replace("{ftpTip}", ftpTip).replace("{file}", fileName);
            }  
            
            
            
            return TimingTaskUtil.getExtendsBeanFromIce(object,  errorType,  errorCode, reason.value.extraInfo);
        }
        
        /**
         * Default name is "<NE IP>_<MMdd>", replaced by the typed name when there is one. A
         * non-empty extraInfo that unpacks as a string wins over both; if unpacking fails the
         * error is logged and the name is used. The field still holds the submitted name here
         * because it stays disabled while the run is active.
         */
        private String getFilePath(byte[] extraInfo) {
            String fileName = getNe().getIp() + "_" + new SimpleDateFormat("MMdd").format(new Date());
            if (!MiscUtils.isNullOrEmpty(fileNameTextField.getText())) {
                fileName = fileNameTextField.getText();
            }           
            if (extraInfo != null && extraInfo.length > 0) {
                StringHolder stringHolder = new StringHolder();
                try {                 
                    RawSerializeTool tool = new RawSerializeTool();
                    tool.load(extraInfo, stringHolder, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE); 
                    return stringHolder.value;
                }
                catch (Exception ex) {
                    LogUtil.error(ex);
                }
            } 
            return fileName;
        }
        
        
    }

    /**
     * The constructor order matters: the timer exists before any OK press, the content panel
     * creates cmdResultTA and the combo box that reloadFtp's done uses, and done runs later on the
     * event thread, after actionPerformed has assigned topComponent for its repaint.
     */
    class NeConfigBackupTopComponent extends TopComponent {

        private static final long serialVersionUID = -2630794950619420636L;

        public NeConfigBackupTopComponent() {
            initTimer();
            setName(MiscUtils.removeMnemonic(resource.getString(TITLESOURCE)));
            setLayout(new BorderLayout());
            add(createContentPanel(), BorderLayout.CENTER);
            reloadFtp();

        }

    }
    
    /**
     * Preview only: an empty name shows defaultPath, otherwise defaultDir plus the typed text, so
     * "/cfg/" and "nebak" show "/cfg/nebak".
     */
    private void setFileText(Document doc) {
        try {
            if (doc.getLength() == 0) {
                textArea.setText(defaultPath);

            }
            else {
                textArea.setText(defaultDir + doc.getText(0, doc.getLength()));

            }
        }
        catch (BadLocationException ex) {
            LogUtil.error(ex);
        }
    }
}
