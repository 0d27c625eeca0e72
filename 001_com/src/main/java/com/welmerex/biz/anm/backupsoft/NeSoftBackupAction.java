/*
 * Lets a user back up the software of the selected NE to an FTP server from its own tab. accept
 * decides whether the action is offered; actionPerformed fetches the FTP server list in a
 * background SwingWorker, then on the event thread either selects the existing tab or builds a new
 * one. Building the tab runs createContentPanel, which reads ftpList, so ftpList must be set
 * before NeSoftBackupTopComponent is constructed. The backup button submits a temporary one-time
 * BACKUP_SOFTWARE task and registers ExecResultCallBack, which stops the progress bar and restores
 * the controls once a finished result for that task's id arrives. The Swing fields, taskBean and
 * callBack are shared between these steps.
 */
package com.welmerex.biz.anm.backupsoft;

import Ice.StringHolder;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.MaintainUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.cm.common.CmUtil;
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
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MapUtils;
import com.welmerex.component.util.MiscUtils;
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
import com.welmerex.interfaces.staticdata.IFtpConfigHelper;
import com.welmerex.task.TimingTaskUtil;
import com.welmerex.task.base.TaskOperationId;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.component.VrfConfigureControls;
import com.welmerex.task.update.result.UpdateResultTableReportCallBack;
import com.welmerex.task.update.result.UpdateResultTopComponent;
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
import java.util.concurrent.ExecutionException;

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
import javax.swing.SwingWorker;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import unmapi.FtpInfoIce;
import unmapi.servicecfg.TaskErrInfoIceHolder;
import unmapi.servicecfg.UpgradeParamIce;
import unmapi.servicecfg.UpgradeParamIceHolder;

/**
 * NeSoftBackupAction 描述:备份NE软件的Action
 */
public class NeSoftBackupAction extends AbstractNmAction {

    /**
     * 资源Bundle对象
     */
    private ResourceBundle resource = NbBundle.getBundle(NeSoftBackupAction.class);
    /**
     * Created lazily by getOkButton, so the instance enabled in done() is the same one placed in
     * the panel.
     */
    private JButton okButton;
    /**
     * Filled from the fetched list in done(); the combobox items are built from it in order, and
     * getExtendObject indexes it with the combobox's selected index.
     */
    private List<FtpBean> ftpList;
    private JComboBox<String> serverComboBox;
    /**
     * A label, despite its name, showing the FTP path computed for the selected server.
     */
    private JLabel textArea = new JLabel();
    /**
     * Last path computed from the selected server; it stays empty until a matching server is
     * found.
     */
    private String defaultPath = "";
    protected ProgressHandle processHandle;
    private JComponent processComponent;
    /**
     * The task most recently submitted by the backup button; ExecResultCallBack compares result
     * ids against its id.
     */
    TaskBean taskBean;
    /**
     * 父组件
     */
    private NeSoftBackupTopComponent topComponent;
    /**
     * Only created for AN6000 series NEs, so it stays null otherwise; enableButton checks for
     * null, while getExtendObject reaches it only inside the AN6000 branch.
     */
    VrfConfigureControls vrfCons;
    private JTextArea cmdResultTA;
    /**
     * Kept in a field so onUpdate can cancel the pull that this same callback started.
     */
    private ExecResultCallBack callBack;
    private JLabel lblStatusBarText;
    /**
     * 动态显示行数
     */
    private static final String TABLEROWS = "tableRows";
    /**
     * 总共行数
     */
    private static final String TOTALROW = "{TOTAL}";
    /**
     * Sets the menu text from the bundle key NeSoftBackup.
     */
    public NeSoftBackupAction()
    {
        this.putValue(Action.NAME, NbBundle.getMessage(NeSoftBackupAction.class, "NeSoftBackup"));
    }
    
    /**
     * Returns null for switch NEs, true only for a listed type code when the user may add
     * BACKUP_SOFTWARE tasks, and false for every other case and for beans that are not NEBean.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Boolean accept(AbstractBean bean) {
        if (bean instanceof NEBean) {
            NEBean neBean = (NEBean) bean;
            Integer neType = neBean.getNeType();
            if (CmUtil.isSwitchNE(neType)) {
                return null;
            }
            // Supported type codes are matched by value; a type not listed here never gets the
            // action.
            List<Integer> supportTypes =
                    Arrays.asList(new Integer[] { 113, 244, 115, 219, 119, 220, 99, 103, 253, 222,
                            500, 300, 114, 501, 502, 503, 504, 505, 9996, 9997, 9998 });
            if (neType != null && supportTypes.contains(neType)) {
                if (TaskOperationId.hasAddPermission(TaskType.BACKUP_SOFTWARE)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The FTP list is fetched off the event thread; done() then runs on the event thread,
        // where building Swing components is allowed.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            private final List<FtpBean> fetchedList = new LinkedList<FtpBean>();

            @Override
            protected ErrorCode doInBackground() throws Exception {
                // A new list is filled on every run and handed to the field on the event thread
                // when a new tab is built. The combobox, the path lookup and getExtendObject all
                // read this field.
                return Lookup.getDefault().lookup(ITaskHelper.class).getFtp(ClientInfoFactory.create(0), fetchedList);
            }

            @Override
            protected void done() {
                // The frame is looked up by the NE object id, so each NE has its own frame and at
                // most one backup tab per title.
                int neId = getNe().getObjId();
                AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
                String title = MiscUtils.removeMnemonic(getName());
                if (frame != null) {
                    // A found index selects the tab that already exists; -1 builds and opens a new
                    // tab.
                    int index = TabbConUtil.getTabIndexByTitle(frame.getWorkSpace(), title);
                    if (index >= 0) {
                        // The first top workspace tab is selected before the found tab is selected
                        // inside the workspace.
                        frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
                        frame.getWorkSpace().getSelectionModel().setSelectedIndex(index);
                    }
                    else {
                        // Must come before the top component is built: its constructor calls
                        // createContentPanel, which fills the server combobox from ftpList.
                        ftpList = fetchedList;
                        topComponent = new NeSoftBackupTopComponent();
                        try {
                            // get() does not block here because done() runs only after
                            // doInBackground has finished; it returns the fetch's error code or
                            // throws what the fetch threw.
                            ErrorCode errCode = this.get();
                            if (!ErrorCodeUtil.isSuccess(errCode)) {
                                cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errCode));
                            }
                            else if (ftpList.isEmpty()) {
                                // With no servers, the button is disabled and the tip is shown, so
                                // a backup cannot start without a server.
                                getOkButton().setEnabled(false);
                                String msg = resource.getString("tip.emptyFtp");
                                cmdResultTA.setText(msg);
                            }
                            else {
                                getOkButton().setEnabled(true);
                            }
                        }
                        catch (InterruptedException ex) {
                            LogUtil.error(ex);
                            // Restores the interrupt flag that catching InterruptedException
                            // cleared.
                            Thread.currentThread().interrupt();
                        }
                        catch (ExecutionException ex) {
                            LogUtil.error(ex);
                            // Shows the cause thrown inside doInBackground rather than the
                            // wrapping exception.
                            cmdResultTA.setText(String.valueOf(ex.getCause()));
                        }
                        // The tab is opened on every outcome, so an error written to cmdResultTA
                        // above is visible to the user.
                        frame.openTab(title, (TopComponent) topComponent);
                        frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
                    }
                }
            }
        };
        worker.execute();
    }

    /**
     * 创建主面板内容
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected JPanel createContentPanel()
    {
        JPanel panel = JPanelFactory.createPanel();
        JideBoxLayout boxLayout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 8);
        panel.setLayout(boxLayout);
        // Seven columns hold gaps and labels in column 2, fields in column 4 and the button in
        // column 6; content rows are 2, 4, 6, 8, 10 and 12, separated by gap rows.
        FormLayout layout = new FormLayout("6dlu,p,6dlu,p:g,6dlu:g,p,6dlu", "6dlu,p,6dlu,p,6dlu, p,6dlu, p,6dlu,p, 10dlu,p,6dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        serverComboBox = getServerComboBox();
        builder.add(JLabelFactory.createLabel(resource.getString("server"), serverComboBox), cc.xy(2, 2));
        builder.add(serverComboBox, cc.xy(4, 2));
        FtpDirConfig ftpDirConfig = new FtpDirConfig();
        // The path row is added only when this lookup succeeds and the directory config is
        // enabled; otherwise no path is shown.
        ErrorCode error =
                Lookup.getDefault().lookup(IFtpConfigHelper.class).getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);
        if (ErrorCodeUtil.isSuccess(error) && ftpDirConfig.isbEnable()) {
            if (!ftpList.isEmpty()) {
                FtpBean selectFtpBean = null;
                String selectItem = "";
                if (serverComboBox.getSelectedItem() != null) {
                    // Items read "<protocol>:<server text>", so everything after the first colon
                    // is the server text; an item "P:abc" gives "abc", which is compared with each
                    // bean's toString.
                    selectItem = serverComboBox.getSelectedItem().toString().substring(serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
                }
                // The loop does not break, so if two beans have the same text the last one wins.
                for (FtpBean ftpBean : ftpList) {
                    if (selectItem.equals(ftpBean.toString())) {
                        selectFtpBean = ftpBean;
                    }
                }
                // With no match, defaultPath keeps its previous value, initially empty.
                if (selectFtpBean != null) {
                    // BAEDFA系列直接使用FTP目录作为路径
                    defaultPath = TaskUtil.getFilePath(selectFtpBean, TaskType.BACKUP_SOFTWARE.ordinal());
                    if (NeObjectUtil.isBAEDFASeries(getNe().getNeType())) {
                        defaultPath = selectFtpBean.getPath();
                    }
                    textArea.setText(defaultPath);
                }
            }
            builder.add(JLabelFactory.createLabel(resource.getString("ftpPath"), textArea), cc.xy(2, 4));
            // Sets the label again so an empty list or an unmatched item still shows the current
            // defaultPath.
            textArea.setText(defaultPath);
            builder.add(textArea, cc.xy(4, 4));
        }
        
        if (NeObjectUtil.isAN6000Series(getNe().getNeType())) {
            vrfCons = new VrfConfigureControls();
            // Checking the VRF box shows the VRF controls and loads the VRF names for this NE;
            // unchecking only hides them.
            vrfCons.getConfigVrf().addActionListener(e -> {
                JCheckBox box = (JCheckBox) e.getSource();
                vrfCons.setControlsVisible(box.isSelected());
                if (box.isSelected()) {
                    vrfCons.initCombobox(false, this.getNe().getObjId(), this.getNe().getObjId());
                }
            });
            builder.add(vrfCons.getConfigVrf(), cc.xy(2, 6));
            builder.add(vrfCons.getVrfLabel(), cc.xy(2, 8));
            builder.add(vrfCons.getVrfNameComboBox(), cc.xy(4, 8));
            builder.add(vrfCons.getIpLabel(), cc.xy(2, 10));
            builder.add(vrfCons.getIpTextField(), cc.xy(4, 10));
            // Clicking programmatically flips the checkbox and runs the listener above, so the
            // visibility of the VRF controls matches the box from the start.
            vrfCons.getConfigVrf().doClick();
        }
        builder.add(getOkButton(), cc.xy(6, 12));
        // Placed in row 12 spanning columns 2 to 6; startProcesshandle adds the progress bar and
        // label into it.
        builder.add(getProcessComponent(), cc.xyw(2, 12, 5));
        builder.getPanel().setBorder(BorderFactory.createLineBorder(Color.GRAY));
        JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
        // 命令结果边框
        String cmdResultBorder = resource.getString("cmdResultBorder");
        // Each insert updates the status bar with the area's line count; removals do not, so
        // callers reset the status text themselves after clearing.
        cmdResultTA = new JTextArea(new PlainDocument() {
            @Override
            public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
                super.insertString(offs, text, attributes);
                if (cmdResultTA.equals("")) {
                    lblStatusBarText.setText(resource.getString(TABLEROWS).replace(TOTALROW, "0"));
                }
                else {
                    lblStatusBarText.setText(resource.getString(TABLEROWS).replace(TOTALROW, cmdResultTA.getLineCount() + ""));
                }
            }
        });
        cmdResultTA.setEditable(false);
        // Setting empty text inserts nothing, so the override above, which needs lblStatusBarText
        // created later by createStatusJPanel, is not reached here.
        cmdResultTA.setText("");
        cmdResultTA.setLineWrap(true);
        cmdResultTA.setWrapStyleWord(true);
        JPanel lblPanel = JPanelFactory.createPanel(new BorderLayout());
        lblPanel.add(JLabelFactory.createLabel(cmdResultBorder), BorderLayout.WEST);
        lblPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel2.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);
        panel2.add(createStatusJPanel(), BorderLayout.SOUTH);
        panel2.add(lblPanel, BorderLayout.NORTH);
        panel2.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.add(panel2);
        // The fix constraint keeps the form at its preferred size while the result area below
        // takes the remaining height.
        panel.add(builder.getPanel(), "fix");
        panel.add(splitPane);
        return panel;
    }

    // 创建底部状态栏
    private JPanel createStatusJPanel() {
        // Starts at zero rows; the cmdResultTA document and the backup button update this label
        // afterwards.
        lblStatusBarText = JLabelFactory.createLabel(resource.getString(TABLEROWS).replace(TOTALROW, "0"));
        lblStatusBarText.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        FormLayout formLayout = new FormLayout("p, fill:pref:grow", "p");
        PanelBuilder builder = new PanelBuilder(formLayout);
        final CellConstraints cc = new CellConstraints();
        builder.add(lblStatusBarText, cc.xy(1, 1));
        builder.getPanel().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return builder.getPanel();
    }

    /**
     * 按钮
     */
    private JButton getOkButton()
    {
        if (okButton == null) {
            okButton = JButtonFactory.createButton(resource.getString("backup"), getOkAction());
        }
        return okButton;
    }

    /**
     * 按钮动作
     */
    private Action getOkAction()
    {
        return new AbstractAction() {
            // Fixed serial version id for the anonymous action.
            private static final long serialVersionUID = 6378985841828059726L;

            public void actionPerformed(ActionEvent e)
            {
                // Nothing is submitted unless a server is selected.
                if (validata()) {
                    startProcesshandle(resource.getString("excuting"));
                    cmdResultTA.setText("");
                    // Clearing removes text without calling the insert override, so the row count
                    // is reset here by hand.
                    lblStatusBarText.setText(resource.getString(TABLEROWS).replace(TOTALROW, "0"));
                    // Server, VRF and button controls stay disabled until a final result or an
                    // error re-enables them.
                    enableButton(false);

                    taskBean = new TaskBean();
                    taskBean.setTaskName(
                            "_t_e_m_p_o_r_a_r_y_" + getNe().getIp() + "_" + new SimpleDateFormat("MMdd_HH:mm:ss").format(new Date()));
                    taskBean.setUsed(true);
                    taskBean.setCyleType(CycleType.ONE_TIME);
                    taskBean.setStartTime(DateTimeUtil.getDateTimeStr(new Date()));
                    taskBean.setEndTime(null);
                    TaskScheduleBean taskScheduleBean = new TaskScheduleBean();
                    // The single time point "now" together with ONE_TIME makes the task run once,
                    // immediately.
                    taskScheduleBean.setTimePoints(new String[] { "now" });// 立即执行
                    taskBean.setTaskScheduleBean(taskScheduleBean);
                    taskBean.setbTemp(true);// 临时任务

                    TaskObjectBean objectBean = getObjectBean();
                    Object extendObject = getExtendObject();
                    taskBean.setObjectBean(objectBean);
                    taskBean.setExtendBean(extendObject);
                    taskBean.setTaskType(TaskType.BACKUP_SOFTWARE);
                    // Id 0 is a placeholder; the real id is read back after addTask.
                    taskBean.setId(0L);
                    TaskDynamicBean dynamicBean = new TaskDynamicBean();
                    dynamicBean.setId(0L);
                    taskBean.setDynamicBean(dynamicBean);

                    taskBean.setCreator(
                            CoreUtils.getICurrentUser().getCurrentUserInfo().getUserInfo().getUserId());
                    List<TaskBean> list = new LinkedList<>();
                    list.add(taskBean);
                    // addTask receives the list and the code reads ids back from that same list,
                    // relying on the call to fill them in.
                    ErrorCode errorCode = TaskUtil.getTaskHelper().addTask(TaskUtil.create(800200),
                            list);
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        // The submitted task is matched by name ignoring case; with no match its
                        // id stays 0.
                        for (int i = 0; i < list.size(); i++) {
                            TaskBean updateTaskBean = list.get(i);
                            if (updateTaskBean.getTaskName().equalsIgnoreCase(taskBean.getTaskName())) {
                                taskBean.setId(updateTaskBean.getId());
                                break;
                            }
                        }
                        TaskQueryConditionBean taskQueryConditionBean = new TaskQueryConditionBean();
                        // The long id is narrowed through its string form, so it must fit in an
                        // int or parseInt throws.
                        taskQueryConditionBean.setId(Integer.parseInt(taskBean.getId().toString()));
                        UpdateResultTopComponent resultTopComponent = new UpdateResultTopComponent();
                        resultTopComponent.setTaskBean(taskBean);
                        resultTopComponent.setTaskQueryConditionBean(taskQueryConditionBean);
                        resultTopComponent.setSelectObjectId(taskBean);
                        callBack = new ExecResultCallBack((DefaultTableTopComponent) resultTopComponent);
                        // Starts a result query for this task id with a 20 second timeout (1000 *
                        // 20 ms), reporting through callBack.
                        ErrorCode errCode = TaskUtil.getTaskHelper().queryTaskResult(TaskUtil.create(0), taskQueryConditionBean, 1000 * 20,
                                callBack);
                        if (!ErrorCodeUtil.isSuccess(errCode)) {
                            // On failure the progress bar is stopped and the controls re-enabled,
                            // so the user can retry.
                            stopProcesshandle();
                            enableButton(true);
                            cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errCode));
                        }
                        else {
                            // Results only start arriving at onUpdate after this call.
                            callBack.getPullCallable().startReceive();
                        }
                    }
                    else {
                        stopProcesshandle();
                        enableButton(true);
                        cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode));
                    }
                }
            }
        };
    }

    private Object getExtendObject() {
        UpgradeParamIceHolder holder = new UpgradeParamIceHolder();
        holder.value = new UpgradeParamIce();
        holder.value.ftpServerInfo = new FtpInfoIce();
        int index = serverComboBox.getSelectedIndex();
        // The selected index must line up with ftpList order, which holds because
        // getServerComboBox adds one item per bean in order; validata has already rejected an
        // empty selection.
        FtpBean ftpBean = ftpList.get(index);
        holder.value.ftpServerInfo.strServer = ftpBean.getFtpIp();
        holder.value.ftpServerInfo.strCommonIP = ftpBean.getFtpCommonIp();
        holder.value.ftpServerInfo.eFtpType = MaintainUtil.getFTPTypeIceByFtpType(ftpBean.getProtocolType());
        holder.value.ftpServerInfo.strUserName = ftpBean.getUserName();
        holder.value.ftpServerInfo.strPassword = ftpBean.getPassword();
        holder.value.ftpServerInfo.strFtpName = ftpBean.getFtpName();
        holder.value.ftpServerInfo.iPort = ftpBean.getPort();
        // The directory sent to the NE comes from TaskUtil for the backup task type, separate from
        // the path shown in the label.
        holder.value.ftpServerInfo.strFTPDirPath = TaskUtil.getFileDirStr(ftpBean, TaskType.BACKUP_SOFTWARE.ordinal());
        // AN6000需设置配置VRF的tab值
        if (NeObjectUtil.isAN6000Series(getNe().getNeType())) {
            if (vrfCons.getConfigVrf().isSelected()) {
                holder.value.strVrfName = MiscUtils.getComboBoxSelectedValue(vrfCons.getVrfNameComboBox());
                // The typed IP is converted to bytes; with the box unchecked an empty name and the
                // bytes for an empty string are sent.
                holder.value.strVlanInterfaceIp = ConfigUtils.generalIPToBytes(vrfCons.getIp());
            }
            else {
                holder.value.strVrfName = "";
                holder.value.strVlanInterfaceIp = ConfigUtils.generalIPToBytes("");
            }
        }
        return holder;
    }

    private TaskObjectBean getObjectBean() {
        TaskObjectBean objectBean = new TaskObjectBean();
        objectBean.setAllObject(false);
        // Each of the three maps holds only the current NE, under its object id, so the task
        // targets that one object.
        Map<Integer, List<ObjectBean>> objectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();
        Map<Integer, List<ObjectBean>> extendObjectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();
        Map<Integer, ObjectBean> parentMap = new ConcurrentHashMap<Integer, ObjectBean>();

        ObjectBean neObjectBean = new ObjectBean();
        neObjectBean.setObjectId(getNe().getObjId().intValue());
        neObjectBean.setObjectName(getNe().getName());
        neObjectBean.setNeId(getNe().getObjId().intValue());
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
     * The VRF checkbox itself is not disabled, only its name combobox and IP field.
     */
    private void enableButton(boolean enable) {
        serverComboBox.setEnabled(enable);
        if (vrfCons != null) {
            vrfCons.getVrfNameComboBox().setEnabled(enable);
            vrfCons.getIpTextField().setEnabled(enable);
        }
        this.getOkButton().setEnabled(enable);
    }

    /**
     * 执行前校验
     */
    private boolean validata()
    {
        String server = "";
        // A null selection counts as an empty server.
        server = serverComboBox.getSelectedItem() == null ? "" : serverComboBox.getSelectedItem().toString();
        if ("".equals(server)) {
            cmdResultTA.setText(resource.getString("error.server"));
            return false;
        }
        return true;
    }

    private JComboBox<String> getServerComboBox()
    {
        serverComboBox = new JComboBox<>();
        List<ProtocolTypeEnum> protocolEnum = new ArrayList<ProtocolTypeEnum>();
        for (FtpBean ftpBean : ftpList) {
            if (protocolEnum.contains(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()))) {
                continue;
            }
            // Items read "<protocol>:<bean text>"; the listener and createContentPanel split on
            // the first colon to find the bean again.
            serverComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()) + ":" + ftpBean.toString());
        }
        // Registered after the items are added, so auto-selecting the first item while filling
        // does not run this listener before cmdResultTA exists.
        serverComboBox.addItemListener(e -> {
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
                defaultPath = TaskUtil.getFilePath(selectFtpBean, TaskType.BACKUP_SOFTWARE.ordinal());
                // The TaskUtil path is computed first and replaced by the bean's own path for
                // BAEDFA series NEs.
                if (selectFtpBean != null && NeObjectUtil.isBAEDFASeries(getNe().getNeType())) {
                    defaultPath = selectFtpBean.getPath();
                }
                textArea.setText(defaultPath);
                // Clears the previous result so it is not read as belonging to the new server.
                cmdResultTA.setText("");
            }
        });
        return serverComboBox;
    }

    public JComponent getProcessComponent()
    {
        // Created once; startProcesshandle and stopProcesshandle use the field directly, so
        // createContentPanel must have called this first.
        if (processComponent == null) {
            processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        }
        return processComponent;
    }

    private void startProcesshandle(String text)
    {
        // Any running handle is finished first, so repeated starts never stack progress bars in
        // the panel.
        stopProcesshandle();
        processHandle = ProgressHandleFactory.createHandle(text);
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        // The backup reports no percentage, so the bar runs without a known end.
        processHandle.switchToIndeterminate();

    }

    protected void stopProcesshandle()
    {
        // The null check makes repeated stops harmless; finish, clear and redraw happen only for a
        // live handle.
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            processComponent.updateUI();
        }
    }

    /**
     * 创建窗口
     * 
     * <p>
     * 包含主面板内容的窗口
     * <p>
     * 
     */
    class NeSoftBackupTopComponent extends TopComponent {
        private static final long serialVersionUID = -2630794950619420636L;

        public NeSoftBackupTopComponent()
        {
            setName(MiscUtils.removeMnemonic(resource.getString("NeSoftBackup")));
            setLayout(new BorderLayout());
            // Builds the whole tab through the outer instance, which fills the outer Swing fields
            // (combobox, result area, status label, VRF controls).
            add(NeSoftBackupAction.this.createContentPanel(), BorderLayout.CENTER);
        }
    }

    class ExecResultCallBack extends UpdateResultTableReportCallBack {
        public ExecResultCallBack(DefaultTableTopComponent topComponent) {
            super(topComponent);
        }

        /**
         * A result counts as final when its id equals the submitted task's id and its text lacks
         * the bundle's "excute" text; results still containing it leave the progress running.
         */
        public void onUpdate(List<TaskResultBean> beans, String topic) {
            for (TaskResultBean bean : beans) {
                String execString = NbBundle.getBundle(ExecResultCallBack.class).getString("excute");
                String message = bean.getExtendObject().toString();
                if (Integer.parseInt(String.valueOf(bean.id)) == Integer.parseInt(taskBean.getId().toString())
                        && !message.contains(execString)) {
                    // Cancelling the pull stops further updates for this task before the controls
                    // are restored.
                    callBack.getPullCallable().cancel();
                    stopProcesshandle();
                    enableButton(true);
                    cmdResultTA.setText(message);
                }
            }
        }

        public Object getExtendsBeanFromIce(Object object, byte[] extend) {
            TaskErrInfoIceHolder reason = new TaskErrInfoIceHolder();
            try {
                RawSerializeTool tool = new RawSerializeTool();
                // Decodes the extend bytes into the error holder with four padding values; a
                // decoding error is logged and the holder is read anyway.
                tool.load(extend, reason, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
            }
            catch (Exception ex) {
                LogUtil.error(ex);
            }
            // An errType and errCode of zero mean success: the success text has {param} replaced
            // by the decoded extra info.
            if (reason.value.errType == 0 && reason.value.errCode == 0) {
                return NbBundle.getBundle(ExecResultCallBack.class).getString("success")
                        .replace("{param}", getExtentObject(reason.value.extraInfo));
            }
            ErrorCode errorCode = new ErrorCode(reason.value.errType, reason.value.errCode);
            // Any nonzero pair is passed with the extra info to TimingTaskUtil to build the result
            // text.
            return TimingTaskUtil.getExtendsBeanFromIce(object, errorCode.getType(), errorCode.getCode(), reason.value.extraInfo);
        }
    }

    protected String getExtentObject(byte[] extraInfo) {
        // Null or empty extra info gives an empty string without decoding.
        if (extraInfo != null && extraInfo.length > 0) {
            StringHolder stringHolder = new StringHolder();
            try {
                RawSerializeTool tool = new RawSerializeTool();
                tool.load(extraInfo, stringHolder, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
                        IIntPaddingHolder.VALUE);
                // The decoded string becomes the {param} value in the success message.
                return stringHolder.value;
            }
            catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
        // Reached for empty input or after a logged decoding error, so the caller always receives
        // a non-null string.
        return "";
    }
}
