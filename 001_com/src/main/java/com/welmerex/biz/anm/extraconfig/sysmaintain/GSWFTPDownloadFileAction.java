/*
 * Runs an import of a configuration file onto one network element, chosen from a list of
 * file-server entries, and reports the outcome in a modal dialog. When the action is invoked, a
 * background worker loads the server list into ftpList. The dialog is built only after that,
 * because the server combo is filled from it. Changing the server, the path or the show-all
 * setting starts a background file listing; the controls are copied into volatile fields first so
 * the worker never reads Swing components. OK submits a one-time temporary task and polls its
 * results through ExecResultCallBack. processHandle is non-null only while work is running, and
 * closing the dialog asks for confirmation in that state.
 */
package com.welmerex.biz.anm.extraconfig.sysmaintain;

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
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JToolTipFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MapUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.core.CycleType;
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
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import unmapi.FtpInfoIce;
import unmapi.servicecfg.ObjectInfoIce;
import unmapi.servicecfg.TaskErrInfoIceHolder;
import unmapi.servicecfg.UpgradeParamIce;
import unmapi.servicecfg.UpgradeParamIceHolder;

/**
 * <p/>
 * Gswftpdownload文件节点操作Action(导入数据)
 * <p/>
 */

public class GSWFTPDownloadFileAction extends AbstractNmAction {

    private static final long serialVersionUID = -4337758448126927019L;
    /**
     * Bundle for every label, tip and error text shown in the dialog and the result area.
     */
    private ResourceBundle resource = NbBundle.getBundle(GSWFTPDownloadFileAction.class);

    private JButton okButton;

    /**
     * Filled by the background query in actionPerformed, in the same order as the serverComboBox
     * items; getExtendObject depends on that order because it reads this list by the combo's
     * selected index.
     */
    private List<FtpBean> ftpList;

    /**
     * Built lazily by getServerComboBox and set back to null on window closing and at the start of
     * createContentPanel, so each new dialog gets a combo built from the current ftpList.
     */
    private JComboBox<String> serverComboBox;

    /**
     * Last default directory: taken from a TFTP entry's path in checkTFtp or from the computed
     * task directory in getFtpFiles, and cleared whenever a content panel is built.
     */
    private String defaultPath = "";

    // Control values read on the event thread before each file list query.
    private volatile Object ftpSelectedServer;
    /**
     * Starts true to match the default-path checkbox, which is created selected.
     */
    private volatile boolean ftpUseDefault = true;
    private volatile String ftpTypedPath = "";
    private volatile boolean ftpShowAll;

    private ListComboBox listComboBox;

    private JCheckBox showAllCheckBox;

    private JTextField ftpPathTextField;

    private JCheckBox isDefault;

    /**
     * Non-null while a file listing or an import is running; stopProcesshandle sets it back to
     * null, and the cancel and close handlers use it to decide whether to ask for confirmation.
     */
    protected ProgressHandle processHandle;

    /**
     * Holds the progress label and bar; startProcesshandle adds to it without a null check, so
     * getProcessComponent must run first, which the dialog's button panel does during
     * construction.
     */
    private JComponent processComponent;

    /**
     * Replaced for each submitted task; getExtendsBeanFromIce reaches the poller through this
     * field to stop it.
     */
    private ExecResultCallBack callBack;
    /**
     * Plain fields exist from the start so validata, enableButton and getExtendObject can read
     * them for every element type; they are replaced by factory fields only for switch elements.
     */
    private JTextField telentUser = new JTextField();
    private JTextField telentPassword = new JTextField();
    /**
     * Created only for AN6000-series elements and null otherwise, which enableButton checks for.
     */
    VrfConfigureControls vrfCons;
    /**
     * Last submitted task; its id selects which result rows ExecResultCallBack.onUpdate shows.
     */
    private TaskBean taskBean;

    private GSWFTPDownloadFileDialog dialog;

    private JTextArea cmdResultTA = new JTextArea();

    public GSWFTPDownloadFileAction() {
        putValue(Action.NAME, NbBundle.getMessage(GSWFTPDownloadFileAction.class, "importFileTitle"));
    }

    /**
     * Returns true only when the bean is an NEBean whose type is non-null, the type is in the
     * fixed list or is a switch type, and the current user may add UPLOAD_CONFIG tasks; any other
     * bean gives false.
     */
    @Override
    public Boolean accept(AbstractBean bean) {
        if (bean instanceof NEBean) {
            Integer neType = ((NEBean) bean).getNeType();
            List<Integer> supportTypes = Arrays.asList(new Integer[] { 113, 244, 115, 219, 119, 220, 222, 252, 99,
                    103, 253, 256, 300, 500, 501, 502, 503, 504, 505, 9996, 9997, 9998 });
            if (null != neType
                    &&
                    (supportTypes.contains(neType) || SnmObjectAccess.isSwitchNE(neType))
                    &&
                    TaskOperationId.hasAddPermission(TaskType.UPLOAD_CONFIG)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the server list off the event thread, then builds and shows the dialog in done().
     * done() runs on the event thread, so ftpList is already complete when the dialog constructor
     * calls createContentPanel and getServerComboBox.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            // Runs on the worker thread; the error code from getFtp becomes the result that done()
            // reads through get().
            @Override
            protected ErrorCode doInBackground() throws Exception {
                // 查询ftp服务器
                ftpList = new LinkedList<FtpBean>();
                // A new list on each invocation, so servers from an earlier opening are not
                // carried over.
                return Lookup.getDefault().lookup(ITaskHelper.class).getFtp(ClientInfoFactory.create(0), ftpList);
            }

            @Override
            protected void done() {
                String title = MiscUtils.removeMnemonic(getName());
                // A new dialog each time; its constructor builds the content panel and so reads
                // ftpList, which is why it is created here rather than before the query.
                dialog = new GSWFTPDownloadFileDialog(title);
                // Starts the file listing for the initially selected server. With an empty ftpList
                // the selection is null, checkTFtp returns false and getFtpFiles finds no match,
                // so the list stays empty.
                refreshListComboBox();
                try {
                    ErrorCode errCode = get();
                    if (!ErrorCodeUtil.isSuccess(errCode)) {
                        cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errCode));
                    } else {
                        if (ftpList.isEmpty()) {
                            // With no servers there is nothing to import from, and getExtendObject
                            // could not index into ftpList, so OK stays disabled.
                            getOkButton().setEnabled(false);
                            String msg = resource.getString("tip.emptyFtp");
                            cmdResultTA.setText(msg);

                        } else {
                            getOkButton().setEnabled(true);
                            cmdResultTA.setText(resource.getString("tip.sendDevice"));
                        }
                    }
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag after logging; the dialog is still shown below.
                    LogUtil.error(ex);
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                }
                // Shown on every path, including failures, so the message written to cmdResultTA
                // is visible.
                dialog.setVisible(true);
            }

        };
        worker.execute();
    }

    /**
     * Checks the server, then the file name, then the name length, then the telnet credentials for
     * switch elements. It stops at the first failure, writes its message to cmdResultTA and
     * returns false.
     */
    private boolean validata() {
        String server =
                null == getServerComboBox().getSelectedItem() ? "" : getServerComboBox().getSelectedItem().toString();
        if ("".equals(server)) {
            cmdResultTA.setText(resource.getString("error.server"));
            return false;
        }
        String fileName =
                null == getListComboBox().getSelectedItem() ? "" : getListComboBox().getSelectedItem().toString();
        FtpDirConfig ftpDirConfig = new FtpDirConfig();
        // The directory config is fetched again on every validation, synchronously on the event
        // thread, because the allowed name length depends on it.
        Lookup.getDefault().lookup(IFtpConfigHelper.class).getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);
        int fileNameMaxLength = TaskUtil.getMaxAllowFileNameLength(this.getNe().getNeType(), ftpDirConfig);
        if ("".equals(fileName)) {
            cmdResultTA.setText(resource.getString("error.filename"));
            return false;
        } else if (fileName.length() > fileNameMaxLength) {
            // The limit is put into the message text; for example, a limit of 64 and a
            // 70-character name give the length message with "{param}" replaced by "64".
            cmdResultTA.setText(resource.getString("error.filename.length").replace("{param}", fileNameMaxLength + ""));
            return false;
        }
        if (SnmObjectAccess.isSwitchNE(this.getNe().getNeType())) {
            // The user name is trimmed before the emptiness check and the password is not, so a
            // password made only of spaces passes.
            if (telentUser.getText().trim().isEmpty()) {
                cmdResultTA.setText(resource.getString("error.emptyUser"));
                return false;
            }
            if (telentPassword.getText().isEmpty()) {
                cmdResultTA.setText(resource.getString("error.emptyPassword"));
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a parameter form above a scrolling result area. Path controls, telnet fields and VRF
     * controls are added only for the conditions below, but the fields are always created, so
     * later code can read them.
     */
    protected JPanel createContentPanel() {
        JPanel panel = JPanelFactory.createPanel();
        JideBoxLayout boxLayout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 8);
        panel.setLayout(boxLayout);

        String cmdNameBorder = resource.getString("cmdParamBorder");
        // Column 2 holds labels, column 4 the growing inputs and column 6 the checkboxes; content
        // sits on even rows 2 to 12, with 7dlu and 4dlu gaps between them.
        FormLayout layout =
                new FormLayout("7dlu,p,4dlu,p:grow,7dlu, p, 7dlu",
                        "7dlu, p, 4dlu, p, 7dlu, p, 7dlu, p, 7dlu, p, 7dlu, p, 7dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        // Clearing the field first forces getServerComboBox to build a new combo from the current
        // ftpList for this panel.
        serverComboBox = null;
        serverComboBox = getServerComboBox();

        builder.add(JLabelFactory.createLabel(resource.getString("server"), serverComboBox), cc.xy(2, 2));
        builder.add(serverComboBox, cc.xyw(4, 2, 3));
        // Drops any default path left over from an earlier dialog, so the field starts empty until
        // a listing fills it in.
        if (!defaultPath.isEmpty()) {
            defaultPath = "";
        }
        ftpPathTextField = new JTextField(defaultPath);

        isDefault = JCheckBoxFactory.createCheckBox(resource.getString("defaultPath"));
        isDefault.setSelected(true);

        FtpDirConfig ftpDirConfig = new FtpDirConfig();
        ErrorCode error =
                Lookup.getDefault().lookup(IFtpConfigHelper.class)
                        .getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);
        // The path field and the default checkbox are placed only when the directory config is
        // read and enabled. Otherwise they stay off-screen, but refreshListComboBox and
        // getExtendObject still read them.
        if (ErrorCodeUtil.isSuccess(error) && ftpDirConfig.isbEnable()) {
            ftpPathTextField.setEnabled(false);
            ftpPathTextField.setColumns(20);
            builder.add(JLabelFactory.createLabel(resource.getString("ftpPath"), ftpPathTextField), cc.xy(2, 4));
            builder.add(ftpPathTextField, cc.xy(4, 4));
            builder.add(isDefault, cc.xy(6, 4));
            // Checking the box restores the default path and lists files again. Unchecking only
            // unlocks the field; the typed path is used when the field loses focus.
            isDefault.addActionListener((e) -> {
                JCheckBox box = (JCheckBox) e.getSource();
                if (box.isSelected()) {
                    ftpPathTextField.setEnabled(false);
                    ftpPathTextField.setText(defaultPath);
                    refreshListComboBox();
                } else {
                    ftpPathTextField.setEnabled(true);
                }
                ftpPathTextField.updateUI();
            });
            // Every focus loss clears old messages and starts a new listing with the field's
            // current text.
            ftpPathTextField.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    cmdResultTA.setText("");
                    refreshListComboBox();
                }
            });

        }

        // Editable so a name not on the server list can be typed; getFileName reads the editor
        // text, not the selected entry.
        listComboBox = new ListComboBox();
        listComboBox.setEditable(true);
        builder.add(JLabelFactory.createLabel(resource.getString("fileName"), listComboBox), cc.xy(2, 6));
        builder.add(listComboBox, cc.xy(4, 6));
        //显示所有文件
        showAllCheckBox = JCheckBoxFactory.createCheckBox(resource.getString("showAll"));
        // Off by default, so listings show only files whose names start with the element's IP.
        showAllCheckBox.setSelected(false);
        builder.add(showAllCheckBox, cc.xy(6, 6));
        // Switch elements get size-limited telnet fields on rows 8 and 10; validata requires both
        // to be filled.
        if (SnmObjectAccess.isSwitchNE(this.getNe().getNeType())) {
            //用户名
            telentUser = JTextFieldFactory.createNameTextField(32);
            JLabel telentUserLabel = JLabelFactory.createLabel(resource.getString("telnetUser"));
            telentUserLabel.setLabelFor(telentUser);
            builder.add(telentUserLabel, cc.xy(2, 8));
            builder.add(telentUser, cc.xy(4, 8));
            //密码 
            telentPassword = JTextFieldFactory.createPasswordLimitField(32);
            JLabel telentPsdLabel = JLabelFactory.createLabel(resource.getString("telnetPwd"));
            telentPsdLabel.setLabelFor(telentPassword);
            builder.add(telentPsdLabel, cc.xy(2, 10));
            builder.add(telentPassword, cc.xy(4, 10));
        }
        if (NeObjectUtil.isAN6000Series(this.getNe().getNeType())) {

            // AN6000-series elements get VRF controls on rows 8 to 12; the checkbox listener shows
            // or hides them and fills the VRF combo when checked.
            vrfCons = new VrfConfigureControls();
            vrfCons.getConfigVrf().addActionListener((e) -> {
                JCheckBox box = (JCheckBox) e.getSource();
                vrfCons.setControlsVisible(box.isSelected());
                if(box.isSelected()){
                    vrfCons.initCombobox(false, this.getNe().getObjId(), this.getNe().getObjId());
                }
            });
            //vrf
            builder.add(vrfCons.getConfigVrf(), cc.xy(2, 8));
            builder.add(vrfCons.getVrfLabel(), cc.xy(2, 10));
            builder.add(vrfCons.getVrfNameComboBox(), cc.xy(4, 10));
            builder.add(vrfCons.getIpLabel(), cc.xy(2, 12));
            builder.add(vrfCons.getIpTextField(), cc.xy(4, 12));

            // The programmatic click flips the VRF checkbox once and runs the listener above, so
            // the controls' visibility matches the new state when the dialog opens.
            vrfCons.getConfigVrf().doClick();
        }
        // Clears the list and lists files again; the filter itself is applied in getFtpFiles
        // through ftpShowAll.
        showAllCheckBox.addActionListener((e) -> {
            cmdResultTA.setText("");
            listComboBox.removeAllItems();
            refreshListComboBox();
        });

        builder.getPanel().setBorder(BorderFactory.createTitledBorder(cmdNameBorder));

        JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
        String cmdResultBorder = resource.getString("cmdResultBorder");
        cmdResultTA.setEditable(false);
        cmdResultTA.setText("");
        cmdResultTA.setLineWrap(true);
        cmdResultTA.setWrapStyleWord(true);
        panel2.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);
        panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));

        // "fix" keeps the form at its preferred height in the vertical JideBoxLayout, so the
        // result area gets the remaining space.
        panel.add(builder.getPanel(), "fix");
        panel.add(panel2);

        return panel;
    }

    /**
     * Created once and reused; enableButton and the fetch result in actionPerformed both go
     * through this getter.
     */
    private JButton getOkButton() {
        if (null == okButton) {
            okButton = JButtonFactory.createButton(resource.getString("import"), getOkAction());
        }
        return okButton;
    }

    /**
     * Validates, disables the controls, builds a temporary one-time IMPORT_CONFIG task scheduled
     * for "now", and submits it with addTask. It then registers ExecResultCallBack for that task's
     * results and starts polling. If either step fails, it stops the progress bar, re-enables the
     * controls and shows the error. Otherwise the controls stay disabled until
     * getExtendsBeanFromIce sees a final result.
     */
    private Action getOkAction() {

        return new AbstractAction() {
            private static final long serialVersionUID = 6378985841824059726L;

            @SuppressWarnings({ "rawtypes" })
            @Override
            public void actionPerformed(ActionEvent e) {
                if (validata()) {
                    startProcesshandle(resource.getString("excuting"));
                    cmdResultTA.setText("");
                    enableButton(false);

                    taskBean = new TaskBean();

                    // The name joins a fixed prefix, the element's IP and a month-day and time
                    // stamp to the second; the loop after addTask finds the task again by this
                    // name.
                    taskBean.setTaskName("_t_e_m_p_o_r_a_r_y_" + getNe().getIp() + "_"
                            + new SimpleDateFormat("MMdd_HH:mm:ss").format(new Date()));
                    taskBean.setUsed(true);
                    taskBean.setCyleType(CycleType.ONE_TIME);
                    taskBean.setStartTime(DateTimeUtil.getDateTimeStr(new Date()));
                    taskBean.setEndTime(null);
                    TaskScheduleBean taskScheduleBean = new TaskScheduleBean();
                    taskScheduleBean.setTimePoints(new String[] { "now" });
                    taskBean.setTaskScheduleBean(taskScheduleBean);
                    taskBean.setbTemp(true);
                    // getExtendObject calls getObjectBean again, so the task and its extend bean
                    // hold separately built object maps.
                    TaskObjectBean objectBean = getObjectBean();

                    Object extendObject = getExtendObject();
                    taskBean.setObjectBean(objectBean);
                    taskBean.setExtendBean(extendObject);
                    taskBean.setTaskType(TaskType.IMPORT_CONFIG);
                    // Placeholder id before submission; the real id is copied from the list after
                    // addTask succeeds.
                    taskBean.setId(0L);

                    TaskDynamicBean dynamicBean = new TaskDynamicBean();
                    dynamicBean.setId(0L);
                    taskBean.setDynamicBean(dynamicBean);
                    taskBean.setCreator(CoreUtils.getICurrentUser().getCurrentUserInfo().getUserInfo().getUserId());

                    List<TaskBean> list = new LinkedList<TaskBean>();
                    list.add(taskBean);
                    ErrorCode errorCode = TaskUtil.getTaskHelper().addTask(TaskUtil.create(0), list);

                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        // Takes the id from the first entry in the list whose name equals this
                        // task's name, ignoring case.
                        for (int i = 0; i < list.size(); i++) {
                            TaskBean updateTaskBean = list.get(i);
                            if (updateTaskBean.getTaskName().equalsIgnoreCase(taskBean.getTaskName())) {
                                taskBean.setId(updateTaskBean.getId());
                                break;
                            }
                        }
                        TaskQueryConditionBean taskQueryConditionBean = new TaskQueryConditionBean();

                        // The id is converted to int through its string form, so an id beyond int
                        // range would throw NumberFormatException here.
                        taskQueryConditionBean.setId(Integer.parseInt(taskBean.getId().toString()));
                        UpdateResultTopComponent topComponent = new UpdateResultTopComponent();

                        topComponent.setTaskBean(taskBean);
                        topComponent.setTaskQueryConditionBean(taskQueryConditionBean);
                        topComponent.setSelectObjectId(taskBean);
                        // The callback is kept in a field so getExtendsBeanFromIce can cancel its
                        // poller when the task ends.
                        callBack = new ExecResultCallBack((DefaultTableTopComponent) topComponent);

                        errorCode =
                                TaskUtil.getTaskHelper().queryTaskResult(TaskUtil.create(0), taskQueryConditionBean,
                                        20000, callBack);
                        if (!ErrorCodeUtil.isSuccess(errorCode)) {
                            stopProcesshandle();
                            enableButton(true);
                            cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode));
                        } else {
                            // Polling starts only after the result query has been registered
                            // successfully.
                            callBack.getPullCallable().startReceive();
                        }

                    } else {
                        stopProcesshandle();
                        enableButton(true);
                        cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode));
                    }

                }
            }
        };

    }

    /**
     * 文件排序：包含网元IP的文件排在前面，"_"后为数字的按数字从大到小排序，其余按名称排序
     * @param vector
     * @param ipString
     */
    @SuppressWarnings("rawtypes")
    private void sortVector(Vector vector, final String ipString) {
        // Both names or neither contain the IP: when both have "_" and everything after the first
        // "_" is digits, the larger number comes first, for example "a_20" before "b_3" since 3 -
        // 20 = -17; otherwise plain string order. Only one contains it: index2 - index1 with the
        // other at -1 is always negative when o1 holds the IP, for example -1 - 5 = -6, so that
        // name sorts first. Both parsed values are non-negative ints, so the subtraction cannot
        // overflow.
        Collections.sort(vector, (o1, o2) -> {

            int index1 = o1.toString().indexOf(ipString);
            int index2 = o2.toString().indexOf(ipString);
            if ((index1 < 0 && index2 < 0) || (index1 >= 0 && index2 >= 0)) {
                int seperatorIndex1 = o1.toString().indexOf("_");
                int seperatorIndex2 = o2.toString().indexOf("_");
                if (seperatorIndex1 >= 0 && seperatorIndex2 >= 0) {
                    String dayStr1 = o1.toString().substring(seperatorIndex1 + 1);// 获取9_*中的*
                    String dayStr2 = o2.toString().substring(seperatorIndex2 + 1);// 获取9_*中的*
                    if (dayStr1.matches("\\d{1,}") && dayStr2.matches("\\d{1,}")) {
                        try {
                            return Integer.parseInt(dayStr2) - Integer.parseInt(dayStr1);
                        } catch (NumberFormatException ex) {
                            LogUtil.error(ex);
                            // Digit strings too long for int fall back to BigInteger, keeping the
                            // same largest-first order.
                            return new BigInteger(dayStr2).compareTo(new BigInteger(dayStr1));
                        }
                    }
                }
            } else if (index1 >= 0 || index2 >= 0) {//只有一个文件名包含IP
                return index2 - index1;
            }
            //其余情况按文件名排序
            return o1.toString().compareTo(o2.toString());
        });
    }

    /**
     * For TFTP servers no listing is done; otherwise the relevant controls are copied into the
     * volatile fields on the event thread, and a worker fetches and sorts the file list. done()
     * then installs the list on the event thread and tries to keep the previous file selected.
     */
    @SuppressWarnings("unchecked")
    private void refreshListComboBox() {
        //如果是TFTP服务器，则不需要查询文件列表
        if (checkTFtp()) {
            // checkTFtp has just set defaultPath from the TFTP entry, so the field shows that
            // path, and it stays editable only if the default box is unchecked.
            ftpPathTextField.setText(defaultPath);
            ftpPathTextField.setEnabled(isDefault.isSelected() ? false : true);
            cmdResultTA.setText(resource.getString("tftp.error"));
            return;
        }
        // Locked during the query so the selection cannot change while the worker uses the copied
        // value; the finally block in done() unlocks it.
        this.serverComboBox.setEnabled(false);
        // Copied here because getFtpFiles runs on the worker thread and reads only these fields,
        // not the components.
        ftpSelectedServer = serverComboBox.getSelectedItem();
        ftpUseDefault = isDefault.isSelected();
        ftpTypedPath = ftpPathTextField.getText();
        ftpShowAll = showAllCheckBox.isSelected();
        startProcesshandle(resource.getString("queryFTP"));
        SwingWorker<Object, Void> swingWorker = new SwingWorker<Object, Void>() {
            @Override
            protected Object doInBackground() throws Exception {
                Vector<NameValue> nameValues = getFtpFiles();
                // Sorting happens on the worker thread, so done() only has to install the result.
                sortVector(nameValues,getNe().getIp());
                return nameValues;
            }

            @Override
            public void done() {
                stopProcesshandle();
                try {
                    Object obj = get();
                    // The tooltip is set on every refresh and cleared only when a list is
                    // installed with a file selected.
                    JTextField field = (JTextField) listComboBox.getEditor().getEditorComponent();
                    field.setToolTipText(NbBundle.getBundle(GSWFTPDownloadFileAction.class).getString("tftpToolTip"));
                    if (obj instanceof Vector) {
                        @SuppressWarnings("rawtypes")
                        Vector<NameValue> vector = (Vector<NameValue>) obj;
                        if (!vector.isEmpty()) {
                            String currentFile = null;
                            // Remembers the current choice: the selected entry's value, or the
                            // editor text when nothing is selected.
                            NameValue item = (NameValue) listComboBox.getSelectedItem();
                            if (item == null) {
                                currentFile = getFileName();
                            } else {
                                currentFile = item.value;
                            }
                            ComboBoxModel<NameValue> comboBoxModel = new DefaultComboBoxModel<>(vector);
                            listComboBox.setModel(comboBoxModel);
                            listComboBox.updateUI();
                            if (null != currentFile) {
                                //刷新后保持当前文件选中
                                ComboBoxModel<NameValue> model = (ComboBoxModel<NameValue>) listComboBox.getModel();
                                int itemCount = model.getSize();
                                // Defaults to index 0, so if the previous file is missing from the
                                // new list, the first entry after sorting is selected.
                                int selectedIndex = 0;
                                for (int i = 0; i < itemCount; i++) {
                                    NameValue tempItem = model.getElementAt(i);
                                    if (null != tempItem && currentFile.equals(tempItem.value)) {
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                                listComboBox.setSelectedIndex(selectedIndex);
                                field.setToolTipText(null);
                            }
                        } else {
                            // An empty result still replaces the model, so no stale names remain,
                            // and the focused editor shows its tooltip prompting for a typed name.
                            ComboBoxModel<NameValue> comboBoxModel = new DefaultComboBoxModel<>(vector);
                            listComboBox.setModel(comboBoxModel);
                            listComboBox.updateUI();
                            field.requestFocus();
                            JToolTipFactory.postToolTip(field);
                        }
                    }
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                } finally {
                    // Runs on success and on failure, so the server combo is never left locked.
                    serverComboBox.setEnabled(true);
                }
            }

        };
        swingWorker.execute();
    }

    /**
     * Finds the entry for the selected combo item and, if it is TFTP, stores its path in
     * defaultPath and returns true. A missing selection or no matching entry gives false.
     */
    private boolean checkTFtp() {
        FtpBean selectFtpBean = null;
        String selectItem = "";
        if (null == serverComboBox.getSelectedItem()) {
            selectItem = "";
        } else {
            // Items are built as protocol name, ":" and the entry's string form, so cutting
            // through the first ":" gives back that string form; for example "X:abc" gives "abc".
            // With no ":", indexOf is -1 and the whole text is kept.
            selectItem =
                    serverComboBox.getSelectedItem().toString()
                            .substring(serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
        }
        // There is no break, so when several entries match, the last one wins.
        for (FtpBean ftpBean : ftpList) {
            if (selectItem.equals(ftpBean.toString())) {
                selectFtpBean = ftpBean;
            }
        }

        if (selectFtpBean != null
                && (selectFtpBean.getProtocolType() == ProtocolTypeEnum
                        .getNodeTypeValue(ProtocolTypeEnum.TFTP))) {
            defaultPath = selectFtpBean.getPath();
            return true;
        }
        return false;
    }

    /**
     * Runs on the worker thread. It fetches the server list again, matches the copied selection
     * against it with the same ":" rule as checkTFtp, sets the directory on the matched entry, and
     * lists that directory. Every failure returns an empty vector, and messages reach cmdResultTA
     * through invokeLater.
     */
    @SuppressWarnings("unchecked")
    private Vector<NameValue> getFtpFiles() {
        Vector<NameValue> files = new Vector<NameValue>();
        List<FtpBean> ftpLists = new LinkedList<FtpBean>();
        ErrorCode errorCode =
                Lookup.getDefault().lookup(ITaskHelper.class).getFtp(CoreUtils.create(0), ftpLists);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            // Posted to the event thread because this method runs on the worker.
            SwingUtilities.invokeLater(() -> cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode)));
            return files;
        }
        FtpBean selectFtpBean = null;
        String selectItem = "";
        Object selectedServer = ftpSelectedServer;
        if (null == selectedServer) {
            selectItem = "";
        } else {
            selectItem =
                    selectedServer.toString()
                            .substring(selectedServer.toString().indexOf(":") + 1);
        }
        for (FtpBean ftpBean : ftpLists) {
            if (selectItem.equals(ftpBean.toString())) {
                selectFtpBean = ftpBean;
            }
        }
        if (selectFtpBean == null) {
            // No matching server gives an empty list with no message.
            return files;
        }
        List<FileBean> fileBeans = new LinkedList<FileBean>();
        // 查询ftp上指定路径下的所有文件
        if (ftpUseDefault) {
            // The default directory is worked out from the server entry and the task type, then
            // sent to the path field on the event thread and set on the entry for the listing
            // below.
            final String path = TaskUtil.getFileDirPath(selectFtpBean, TaskType.IMPORT_CONFIG.ordinal());
            SwingUtilities.invokeLater(() -> {
                defaultPath = path;
                ftpPathTextField.setText(path);
            });
            selectFtpBean.setPath(path);
        } else {
            // The typed path was copied on the event thread when the listing started, so later
            // typing does not change this query.
            selectFtpBean.setPath(ftpTypedPath);
        }
        ErrorCode errorCode2 =
                Lookup.getDefault().lookup(ITaskHelper.class)
                        .getFtpFiles(CoreUtils.create(0), selectFtpBean, fileBeans);
        if (!ErrorCodeUtil.isSuccess(errorCode2)) {
            SwingUtilities.invokeLater(() -> cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode2)));
            return files;
        }
        for (FileBean fileBean : fileBeans) {
            if (fileBean.isDir()) {
                // Directories are skipped; only files can be chosen for import.
                continue;
            }
            NameValue nameValue = new NameValue(fileBean.getFileName(), fileBean.getFileName());
            //显示所有文件
            if (ftpShowAll) {
                files.add(nameValue);
            } else {
                //只显示IP开头的文件
                if (fileBean.getFileName().startsWith(getNe().getIp())) {
                    // Without show-all, only names that start with the element's IP are kept;
                    // sortVector, by contrast, looks for the IP anywhere in the name.
                    files.add(nameValue);
                }
            }
        }
        return files;
    }

    /**
     * Returns "" before the combo exists; otherwise returns the editor text, which may be a typed
     * name not on the list.
     */
    public String getFileName() {
        if (listComboBox == null) {
            return "";
        }
        Component component = listComboBox.getEditor().getEditorComponent();
        JTextComponent textField = (JTextComponent) component;
        return textField.getText();
    }

    /**
     * Needs listComboBox to exist already, since there is no null check here.
     */
    public void setFileName(String fileName) {
        Component component = listComboBox.getEditor().getEditorComponent();
        JTextComponent textField = (JTextComponent) component;
        textField.setText(fileName);
    }

    /**
     * Switches all inputs and OK together while a task runs. The path field is enabled only when
     * enabling and the default box is unchecked. The telnet fields change editability rather than
     * enabled state.
     */
    private void enableButton(boolean enable) {
        serverComboBox.setEnabled(enable);
        ftpPathTextField.setEnabled(enable && !isDefault.isSelected());
        isDefault.setEnabled(enable);
        listComboBox.setEnabled(enable);
        showAllCheckBox.setEnabled(enable);
        telentPassword.setEditable(enable);
        telentUser.setEditable(enable);
        if (vrfCons != null) {
            vrfCons.getVrfNameComboBox().setEnabled(enable);
            vrfCons.getIpTextField().setEnabled(enable);
        }
        getOkButton().setEnabled(enable);

    }

    /**
     * The combo is created for each new dialog's content panel and reused until it is cleared;
     * ftpList must already be loaded when it is built.
     */
    private JComboBox<String> getServerComboBox() {
        // The item listener runs only for selection events (1 is ItemEvent.SELECTED), so the
        // matching deselection does not start a second listing. It resets show-all and the default
        // path before listing. Calling setSelected on checkboxes fires no action events, so only
        // one query starts.
        if (null != serverComboBox) {
            return serverComboBox;
        }
        serverComboBox = new JComboBox<String>();
        for (FtpBean ftpBean : ftpList) {

            serverComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()) + ":" + ftpBean.toString());
        }
        serverComboBox.addItemListener((e) -> {
            if (e.getStateChange() == 1) {
                cmdResultTA.setText("");
                showAllCheckBox.setSelected(false);
                listComboBox.removeAllItems();
                isDefault.setSelected(true);
                ftpPathTextField.setEnabled(false);
                refreshListComboBox();
            }
        });
        return serverComboBox;
    }

    /**
     * Fallback creation; createContentPanel normally creates the combo before validata reads it.
     */
    private ListComboBox getListComboBox() {
        if (null == listComboBox) {
            listComboBox = new ListComboBox();
        }
        return listComboBox;
    }

    /**
     * Left-aligned holder for the progress widgets; it is created once and kept for later dialogs.
     */
    public JComponent getProcessComponent() {
        if (this.processComponent == null) {
            this.processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        }
        return processComponent;
    }

    /**
     * 提示进度条
     * @param text 
     */
    private void startProcesshandle(String text) {
        // Any previous handle is finished first, so the component holds only one label and bar.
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
     * Does nothing when idle. Setting processHandle to null here is what tells the close handlers
     * that no work is running.
     */
    protected void stopProcesshandle() {
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            processComponent.updateUI();
        }
    }

    /**
     * Describes the one target element: it is registered under its object id as the object, the
     * extend object and the parent, and allObject is false, so the task covers only this element.
     */
    private TaskObjectBean getObjectBean() {
        TaskObjectBean objectBean = new TaskObjectBean();
        objectBean.setAllObject(false);

        Map<Integer, List<ObjectBean>> objectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();
        Map<Integer, List<ObjectBean>> extendObjectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();
        Map<Integer, ObjectBean> parentMap = new ConcurrentHashMap<Integer, ObjectBean>();

        ObjectBean neObjectBean = new ObjectBean();
        neObjectBean.setObjectId(this.getNe().getObjId().intValue());
        neObjectBean.setObjectName(this.getNe().getName());
        neObjectBean.setNeId(this.getNe().getObjId().intValue());
        neObjectBean.setType(NodeType.NET);

        MapUtils.putToMap(this.getNe().getObjId(), neObjectBean, objectMap);
        MapUtils.putToMap(this.getNe().getObjId(), neObjectBean, extendObjectMap);
        parentMap.put(this.getNe().getObjId(), neObjectBean);

        objectBean.setObjectMap(objectMap);
        objectBean.setExtendObjectMap(extendObjectMap);
        objectBean.setParentMap(parentMap);
        return objectBean;
    }

    /**
     * Gathers the task parameters: the file name, the server entry at the combo's selected index,
     * and the directory shown in the path field. It also adds the telnet credentials, the VRF
     * settings for AN6000 series, and one object-info entry per object from getObjectBean.
     */
    private Object getExtendObject() {
        UpgradeParamIceHolder holder = new UpgradeParamIceHolder();
        holder.value = new UpgradeParamIce();

        holder.value.fileName = getFileName();

        int index = serverComboBox.getSelectedIndex();
        // Relies on ftpList and the combo sharing one order; validata has already rejected a
        // missing selection, so the index is not -1.
        FtpBean ftpBean = ftpList.get(index);
        holder.value.ftpServerInfo = new FtpInfoIce();
        holder.value.ftpServerInfo.strServer = ftpBean.getFtpIp();
        holder.value.ftpServerInfo.strCommonIP = ftpBean.getFtpCommonIp();
        holder.value.ftpServerInfo.eFtpType = MaintainUtil.getFTPTypeIceByFtpType(ftpBean.getProtocolType());
        holder.value.ftpServerInfo.strUserName = ftpBean.getUserName();
        holder.value.ftpServerInfo.strPassword = ftpBean.getPassword();
        holder.value.ftpServerInfo.strFtpName = ftpBean.getFtpName();
        holder.value.ftpServerInfo.iPort = ftpBean.getPort();
        holder.value.ftpServerInfo.strFTPDirPath = this.ftpPathTextField.getText();
        holder.value.strTelnetUser = telentUser.getText();
        holder.value.strTelnetPwd = telentPassword.getText();
        if (NeObjectUtil.isAN6000Series(this.getNe().getNeType())) {
            if (vrfCons.getConfigVrf().isSelected()) {
                holder.value.strVrfName = MiscUtils.getComboBoxSelectedValue(vrfCons.getVrfNameComboBox());
                holder.value.strVlanInterfaceIp = ConfigUtils.generalIPToBytes(vrfCons.getIp());
            } else {
                // With VRF unchecked, the name is empty and the interface address is the
                // conversion of "".
                holder.value.strVrfName = "";
                holder.value.strVlanInterfaceIp = ConfigUtils.generalIPToBytes("");
            }
        }

        Map<Integer, ObjectInfoIce> objectMap = new HashMap<Integer, ObjectInfoIce>();
        TaskObjectBean taskObjectBean = getObjectBean();

        Set<Entry<Integer, List<ObjectBean>>> boardList = taskObjectBean.getObjectMap().entrySet();
        for (Entry<Integer, List<ObjectBean>> entry : boardList) {
            List<ObjectBean> boards = entry.getValue();
            for (ObjectBean boardBean : boards) {
                long boardId = boardBean.getObjectId();
                ObjectInfoIce infosIce = new ObjectInfoIce();
                // Object ids and object numbers are narrowed to int and short for the object-info
                // map.
                infosIce.objectId = (int) boardId;
                infosIce.slotNo = (short) boardBean.getObjectNo();
                objectMap.put((int) boardId, infosIce);
            }
        }
        holder.value.objectInfoMap = objectMap;
        holder.value.objectType = this.getNe().getNeType();
        return holder;

    }

    /**
     * Bound to Escape and Ctrl+F4 by the dialog. It confirms before closing while work runs and
     * closes at once otherwise. It does not clear serverComboBox, but the next dialog's
     * createContentPanel does.
     */
    protected Action getCancelAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 8030776883230467166L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // 任务执行中关闭需要确认
                if (processHandle != null) {
                    // The dialog is the parent of the confirmation, so it stays on top of the
                    // import dialog.
                    int r =
                            JideOptionPaneFactory.createConfirmDialog(resource.getString("tip.close"),
                                    resource.getString("confirmTitle"), dialog);
                    if (r == JOptionPane.OK_OPTION) {
                        dialog.dispose();
                    }
                } else {
                    dialog.dispose();
                }
            }
        };
    }

    /**
     * Modal dialog that holds the content panel and the progress and OK row; a new one is built
     * for each invocation.
     */
    class GSWFTPDownloadFileDialog extends JDialog {
        private static final long serialVersionUID = -2630794950619420636L;

        private static final String CANCEL = "cancel";

        public GSWFTPDownloadFileDialog(String title) {
            super(WindowUtil.getCurrentFrame());
            // The size comes from setBounds, and setLocationRelativeTo(null) then centres it on
            // the screen, replacing the position.
            this.setBounds(100, 100, 550, 435);
            this.setLocationRelativeTo(null);
            this.setTitle(title);

            this.getContentPane().setLayout(new BorderLayout());
            // The button row is built first, which creates processComponent and the OK button
            // before anything needs them.
            this.getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
            this.getContentPane().add(createContentPanel(), BorderLayout.CENTER);
            InputMap map = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL);
            map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_DOWN_MASK), CANCEL);
            this.getRootPane().getActionMap().put(CANCEL, getCancelAction());
            // Document modality blocks input to other windows of the same document while the
            // dialog is open.
            this.setModalityType(ModalityType.DOCUMENT_MODAL);

            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        }

        /**
         * Only window closing is handled here, with the same confirmation rule as the cancel
         * action plus clearing serverComboBox; every other window event goes to the default
         * handling.
         */
        @Override
        protected void processWindowEvent(final WindowEvent e) {
            if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                if (processHandle != null) {
                    int r =
                            JideOptionPaneFactory.createConfirmDialog(resource.getString("tip.close"),
                                    resource.getString("confirmTitle"), dialog);
                    if (r == JOptionPane.OK_OPTION) {
                        serverComboBox = null;
                        dialog.dispose();
                    }
                } else {
                    serverComboBox = null;
                    dialog.dispose();
                }
            } else {
                super.processWindowEvent(e);
            }
        }

        /**
         * Progress widgets on the left and OK on the right.
         */
        private JPanel createButtonJPanel() {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new BorderLayout());
            buttonPane.add(getProcessComponent(), BorderLayout.WEST);
            buttonPane.add(getOkButton(), BorderLayout.EAST);
            buttonPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            return buttonPane;
        }

    }

    /**
     * Receives polled result rows for the submitted task and turns each row's error info into
     * display text.
     */
    class ExecResultCallBack extends UpdateResultTableReportCallBack {

        public ExecResultCallBack(DefaultTableTopComponent topComponent) {
            super(topComponent);

        }

        /**
         * Shows a row's message only when its id, compared as int through string conversion,
         * equals the current task id; rows for other tasks are ignored.
         */
        public void onUpdate(List<TaskResultBean> beans, String topic) {
            for (TaskResultBean bean : beans) {
                String message = bean.getExtendObject().toString();
                if (Integer.parseInt(String.valueOf(bean.id)) == Integer.parseInt(taskBean.getId().toString())) {
                    cmdResultTA.setText(message);
                }
            }
        }

        /**
         * 解析任务错误信息；任务成功或失败结束时停止轮询并恢复界面
         */
        public Object getExtendsBeanFromIce(Object extend, byte[] extendObject) {
            // A failed load is only logged, and the checks below still read reason.value.
            TaskErrInfoIceHolder reason = new TaskErrInfoIceHolder();
            try {
                RawSerializeTool tool = new RawSerializeTool();
                tool.load(extendObject, reason, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
                        IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
            // Type and code both zero is success: polling stops, the controls come back and the
            // localized success text is returned.
            if (reason.value.errType == 0 && reason.value.errCode == 0) {
                callBack.getPullCallable().cancel();
                stopProcesshandle();
                enableButton(true);
                return NbBundle.getBundle(ExecResultCallBack.class).getString("success");
            } else if (reason.value.errCode != 10 && reason.value.errCode != 11 && reason.value.errCode != 18) {
                // Any other code except 10, 11 and 18 also ends polling and restores the controls;
                // those three leave polling running. Every non-success case is turned into display
                // text below.
                callBack.getPullCallable().cancel();
                stopProcesshandle();
                enableButton(true);
            }
            // Wraps the type and code so their accessors feed TimingTaskUtil along with the extra
            // info text.
            ErrorCode errorCode = new ErrorCode(reason.value.errType, reason.value.errCode);
            return TimingTaskUtil.getExtendsBeanFromIce(extend, errorCode.getType(), errorCode.getCode(),
                    reason.value.extraInfo);
        }

    }

}
