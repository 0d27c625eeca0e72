/*
 * Adds a right-click action on a topology NE that upgrades its software from an FTP server as a
 * one-time temporary task. accept decides which NEs offer the action and records curNeType, which
 * every later step reads. actionPerformed then reads the FTP server list off the event thread and
 * opens a modal dialog holding the switch panel, the general panel or one of two reduced panels.
 * Picking a file type refreshes the upgradable slots, and picking a server or path refreshes the
 * file list. The OK action validates the inputs, builds a TaskBean whose extension is an
 * UpgradeParamIceHolder, adds the task and pulls its results through ExecResultCallBack. That
 * callback stops the progress bar and re-enables the inputs once a final result arrives.
 */
package com.welmerex.biz.anm.update;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.MaintainUtil;
import com.welmerex.biz.anm.SnmObjectAccess;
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
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JToolTipFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MapUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardObjectBean;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.core.CycleType;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.IFtpConfigHelper;
import com.welmerex.nm.faced.NmFrame;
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
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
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
 * 拓朴图,网元右键更新按钮
 */
public class GSWFTPUpdateAction extends AbstractNmAction {

    /**
     * Messages for labels, tips and errors, read from the bundle next to this class; loaded once
     * per action instance.
     */
    private ResourceBundle resource = NbBundle.getBundle(GSWFTPUpdateAction.class);

    /**
     * Built lazily by getOkButton; the same button is put into every dialog this action opens, so
     * its enabled state carries from one opening to the next until done sets it again.
     */
    private JButton okButton;

    /**
     * Servers read by actionPerformed; getExtendObject reads the entry at the server combo's
     * selected index, so the combo's items must stay in this list's order.
     */
    private List<FtpBean> ftpList;

    /**
     * Items read "protocol:server", where server is FtpBean.toString(); checkTFtp and getFtpFiles
     * cut the text after the first colon to find the matching bean again.
     */
    private JComboBox<String> serverComboBox;

    /**
     * NameValue items whose value is a numeric file type code kept as text; it is parsed with
     * Integer.valueOf wherever the type is needed. getFileTypeComboBox builds it once and reuses
     * it afterwards.
     */
    private JComboBox<NameValue> fileTypeComboBox;

    /**
     * Each item holds a slot number as both name and value; that value is the key into
     * slotBoardMap.
     */
    private ListComboBox slotComboBox = new ListComboBox();

    /**
     * Slot numbers whose current board matches the selected file type; refilled and sorted by each
     * refreshSlotComboBox.
     */
    private List<Integer> slotlList = new LinkedList<Integer>();

    /**
     * Board found in each listed slot, filled in the same loop as slotlList so every slot offered
     * in the combo has an entry here for getObjectBean.
     */
    private Map<Integer, BoardBean> slotBoardMap = new HashMap<>();

    /**
     * Editable file name combo; the upgrade sends its editor text (getFileName), so a name typed
     * but not in the list is still used.
     */
    private ListComboBox listComboBox;

    /**
     * Cleared when a panel is built, then set to the server's default upgrade directory by
     * getFtpFiles or to a TFTP server's own path by checkTFtp; the path field shows it again when
     * the default box is checked.
     */
    private String defaultPath = "";

    /**
     * Five columns: margin, label, gap, growing field, margin; labels therefore go in column 2 and
     * their controls in column 4.
     */
    private static final String LAYOUT_COL =
        "7dlu,p,4dlu,p:grow,7dlu";

    /**
     * The name set here is what actionPerformed strips of its mnemonic to title the dialog.
     */
    public GSWFTPUpdateAction() {
        putValue(Action.NAME, ResourceManager.getMessage(GSWFTPUpdateAction.class,
            "GSWUpdate"));
    }

    /**
     * Returns true only for an NEBean whose type is listed or is a switch NE, when the user may
     * add SOFTWARE_UPGRADE tasks, and when voltHelper does not report the NE as a business VOLT.
     * Every NEBean passed in also sets curNeType, accepted or not.
     */
    @Override
    public Boolean accept(AbstractBean bean) {
        if (bean instanceof NEBean) {
            NEBean neBean = (NEBean) bean;
            Integer neType = neBean.getNeType();
            // The VOLT check uses the NE's object id, not its type.
            boolean isVoltNe = voltHelper.isBusinessVOlt(neBean.getObjId().intValue());
            curNeType = neType;
            List<Integer> supportTypes = Arrays.asList(113, 244, 115, 219, 119, 220, 222, 252, 99, 103, 9999, 253, 503, 504, 505, 256, 300, 500, 501, 502, 502, 9996, 9997,
                9998);
            // All three conditions must hold; a null type fails at the first test, so the list
            // lookup never runs on null.
            if (neType != null && (supportTypes.contains(neType) || SnmObjectAccess.isSwitchNE(neType)) && TaskOperationId.hasAddPermission(TaskType.SOFTWARE_UPGRADE) && !isVoltNe) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The FTP list is fetched in the background; done runs on the event thread and builds and
        // shows the dialog there.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                // A fresh list on each opening, filled in place by getFtp.
                ftpList = new LinkedList<FtpBean>();
                ITaskHelper taskHelper = Lookup.getDefault().lookup(ITaskHelper.class);
                return taskHelper.getFtp(ClientInfoFactory.create(0), ftpList);
            }

            @Override
            protected void done() {

                // 获取菜单名称，用于设置升级弹出框的标题
                String title = MiscUtils.removeMnemonic(getName());
                // The dialog builds its server combo anew from the ftpList just read.
                serverComboBox = null;
                // 创建弹出框
                dialog = new GSWFTPUpdateDialog(title);
                // Building the dialog created a new path field, so it exists here; it starts empty
                // until a server is chosen.
                ftpPathTextField.setText("");
                // 刷新槽位信息
                if (!CmUtil.isSwitchNE(getNe().getNeType())) {
                    refreshSlotComboBox();
                }
                // The general and switch panels clear the server selection, so the text matched
                // against each server is empty; the list normally comes back empty and the file
                // name tooltip is posted.
                refreshListComboBox();

                try {
                    // get() yields the ErrorCode from getFtp; a failure leaves the OK button as it
                    // was and shows the error, while an empty server list disables OK with a tip.
                    ErrorCode errCode = get();
                    if (!ErrorCodeUtil.isSuccess(errCode)) {
                        cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errCode));
                    } else {
                        if (ftpList.isEmpty()) {
                            getOkButton().setEnabled(Boolean.FALSE);
                            String msg = resource.getString("tip.emptyFtp");
                            cmdResultTA.setText(msg);
                        } else {
                            getOkButton().setEnabled(Boolean.TRUE);
                        }
                    }
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                    // Restores the interrupt flag that get() cleared when it threw.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    // A background failure is only logged; the dialog still opens.
                    LogUtil.error(ex);
                }

                // 打开弹出框
                dialog.setVisible(true);

            }
        };
        worker.execute();
    }

    /**
     * 创建内容面板
     * 
     * @return the content panel
     */
    protected JPanel createContentPanel() {
        // 设置Panel布局
        final JPanel panel = JPanelFactory.createPanel();
        // Vertical box with 8 pixels between children; the parameter panel is added as FIX and the
        // result area takes the remaining height.
        JideBoxLayout boxLayout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 8);
        panel.setLayout(boxLayout);

        // 设置参数边框
        String cmdNameBorder = resource.getString("cmdParamBorder");

        // 参数面板的行数
        String layout_row =
            "3dlu,p,4dlu,p,7dlu, " // 文件类型、单板
                + "p, 4dlu, p, 7dlu," // 服务器、FTP路径
                + "p, 4dlu, p, 4dlu, " // 文件名、vrf控制
                + "p, 4dlu, p, 3dlu"; // vrf名称、ip地址
        // Seventeen rows whose p rows sit at 2, 4, 6, ... 16: file type 2, slot 4, server 6, path
        // 8, file name 10, vrf box 12, vrf name 14, IP 16; each step of row by 2 lands on the next
        // p row.
        FormLayout layout = new FormLayout(LAYOUT_COL, layout_row);

        // 创建面板构建器
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        // Starts on the first p row; each control pair then advances row by 2.
        int row = 2;

        // 更新文件类型
        fileTypeComboBox = getFileTypeComboBox();
        builder
            .add(JLabelFactory.createLabel(resource.getString("fileType"), fileTypeComboBox), cc
                .xy(2, row));
        builder.add(fileTypeComboBox, cc.xy(4, row));
        // Row 4 next, for the slot.
        row += 2;

        // 槽位
        slotComboBox.setEditable(false);
        builder.add(JLabelFactory.createLabel(resource.getString("slot"), slotComboBox), cc.xy(2,
            row));
        // Slot combo on row 4; its items come from refreshSlotComboBox, not from here.
        builder.add(slotComboBox, cc.xy(4, row));

        // 文件类型变化时刷新可升级的槽位
        fileTypeComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one; acting only on SELECTED refreshes the slots once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    refreshSlotComboBox();
                }

            }
        });
        // Row 6, for the server.
        row += 2;

        // 服务器
        serverComboBox = getServerComboBox();
        // No server is preselected, so the user's first pick fires SELECTED and the listener from
        // getServerComboBox loads the file list.
        serverComboBox.setSelectedIndex(-1);
        builder
            .add(JLabelFactory.createLabel(resource.getString("server"), serverComboBox), cc.xy(2,
                row));
        builder.add(serverComboBox, cc.xy(4, row));
        // Row 8, for the FTP path.
        row += 2;

        // ftp路径
        JLabel ftpPathLable = JLabelFactory.createLabel(resource.getString("ftpPath"));
        JPanel pathPanel = new JPanel(new BorderLayout());
        // Drops any directory left from a previous dialog before the field is built from it.
        if (!defaultPath.isEmpty()) {
            defaultPath = "";
        }
        ftpPathTextField = new JTextField(defaultPath);
        // Disabled while the default box is checked; the box's listener and enableButton switch
        // it.
        ftpPathTextField.setEnabled(false);
        ftpPathTextField.setColumns(25);
        isDefault.setText(resource.getString("isDefault"));
        // isDefault is one checkbox kept across dialogs, so it is checked again at each build.
        isDefault.setSelected(true);
        // 获取配置是否支持自定义ftp路径
        FtpDirConfig ftpDirConfig = new FtpDirConfig();
        // The path field and checkbox are placed only when this config call succeeds and enables
        // custom paths. Otherwise they stay off the panel, but the field still carries the default
        // directory that getFtpFiles writes into it, and getExtendObject sends that text.
        ErrorCode error = Lookup.getDefault().lookup(IFtpConfigHelper.class)
            .getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);
        if (ErrorCodeUtil.isSuccess(error)) {
            if (ftpDirConfig.isbEnable()) {
                pathPanel.add(ftpPathTextField, BorderLayout.CENTER);
                pathPanel.add(isDefault, BorderLayout.EAST);
                builder.add(ftpPathLable, cc.xy(2, row));
                builder.add(pathPanel, cc.xy(4, row));

                // Checking the box puts the default directory back and reloads the list;
                // unchecking only enables editing, and the reload waits for the field to lose
                // focus.
                isDefault.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JCheckBox box = (JCheckBox) e.getSource();
                        if (box.isSelected()) {
                            ftpPathTextField.setEnabled(false);
                            ftpPathTextField.setText(defaultPath);
                            refreshListComboBox();
                        } else {
                            ftpPathTextField.setEnabled(true);
                        }
                        // Repaints the field after its enabled state changed.
                        ftpPathTextField.updateUI();
                    }
                });

                // Each time the user leaves the field, the old message is cleared and the list is
                // read again from the typed path.
                ftpPathTextField.addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        cmdResultTA.setText("");
                        refreshListComboBox();
                    }
                });
            }
        }
        // Row 10, for the file name.
        row += 2;

        // 文件名称
        listComboBox = new ListComboBox();
        // Editable so a file not returned by the server can still be typed.
        listComboBox.setEditable(true);
        builder.add(JLabelFactory.createLabel(resource.getString("fileName"), listComboBox), cc
            .xy(2, row));
        builder.add(listComboBox, cc.xy(4, row));
        // Row 12, for the vrf controls if the NE supports them.
        row += 2;

        // 判断是否支持vrf配置
        if (NeObjectUtil.isAN6000Series(curNeType)) {
            // VRF controls exist only for NE types the series check accepts; vrfCons stays null
            // otherwise, which enableButton tests.
            vrfCons = new VrfConfigureControls();
            // The checkbox shows or hides the vrf name and IP rows; checking it loads the vrf
            // names for this NE, whose object id is passed twice.
            vrfCons.getConfigVrf().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JCheckBox box = (JCheckBox) e.getSource();
                    vrfCons.setControlsVisible(box.isSelected());
                    if (box.isSelected()) {
                        vrfCons.initCombobox(
                                false,
                                getNe().getObjId(),
                                getNe().getObjId());
                    }
                }
            });

            // vrf配置
            builder.add(vrfCons.getConfigVrf(), cc.xy(2, row));
            // Row 14 holds the vrf name and row 16 the IP.
            row += 2;
            builder.add(vrfCons.getVrfLabel(), cc.xy(2, row));
            // vrf名称
            builder.add(vrfCons.getVrfNameComboBox(), cc.xy(4, row));
            row += 2;
            // 物理成员口ip地址
            builder.add(vrfCons.getIpLabel(), cc.xy(2, row));
            // After these rows the box is clicked once in code, which both checks it and runs its
            // listener, so the vrf names are loaded at open.
            builder.add(vrfCons.getIpTextField(), cc.xy(4, row));

            // 默认配置vrfcheckbox为选中状态
            vrfCons.getConfigVrf().doClick();
        }
        // The general builder panel is always built, even when a reduced panel replaces it below,
        // so the path field and checkbox exist for every NE type.
        builder.getPanel().setBorder(BorderFactory.createTitledBorder(cmdNameBorder));

        // Result area shared by every step that reports status or errors.
        JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
        String cmdResultBorder = resource.getString("cmdResultBorder");
        // 设置文本内容不可编辑
        cmdResultTA.setEditable(false);
        // The text area is a field kept across dialogs, so old text is cleared here.
        cmdResultTA.setText("");
        cmdResultTA.setLineWrap(true);
        cmdResultTA.setWrapStyleWord(true);
        panel2.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);

        panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));
        // Type 9999 shows only slot, server and file name; the series that
        // NeObjectUtil.isBAEDFASeries accepts shows file type, server and file name; every other
        // type shows the general panel.
        if (9999 == curNeType) {
            JPanel panel1 = createEdfaContentPanel();
            panel1.setBorder(BorderFactory.createTitledBorder(cmdNameBorder));
            panel.add(panel1, JideBoxLayout.FIX);
        } else if (NeObjectUtil.isBAEDFASeries(curNeType)) {
            JPanel panel1 = createEdfaContentPanel2();
            panel1.setBorder(BorderFactory.createTitledBorder(cmdNameBorder));
            panel.add(panel1, JideBoxLayout.FIX);
        } else {
            panel.add(builder.getPanel(), JideBoxLayout.FIX);
        }

        panel.add(panel2);
        return panel;
    }

    /**
     * 創建edfa升級面板 只有单板和文件名
     * 
     * @return JPanel 返回edfa升級面板
     */
    private JPanel createEdfaContentPanel() {
        // Three p rows at 2, 4 and 6 hold slot, server and file name. No file type is shown:
        // refreshSlotComboBox, getExtendObject and getExtendsBeanFromIce use type 0 when curNeType
        // is 9999.
        FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu", "7dlu,p,7dlu,p,4dlu,p,7dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        int row = 2;

        // The same slot combo was just added to the general panel; a Swing component has one
        // parent, so adding it here moves it onto this panel.
        slotComboBox.setEditable(false);
        builder.add(JLabelFactory.createLabel(resource.getString("slot"), slotComboBox), cc.xy(2,
            row));
        builder.add(slotComboBox, cc.xy(4, row));
        row += 2;

        // The getter returns the existing combo, which the general panel already cleared of a
        // selection; like the slot combo it moves here.
        serverComboBox = getServerComboBox();
        builder
            .add(JLabelFactory.createLabel(resource.getString("server"), serverComboBox), cc.xy(2,
                row));
        builder.add(serverComboBox, cc.xy(4, row));
        row += 2;

        // A new combo replaces the one made for the general panel, so getFileName and validata
        // read this one.
        listComboBox = new ListComboBox();
        listComboBox.setEditable(true); // 可编辑
        builder.add(JLabelFactory.createLabel(resource.getString("fileName"), listComboBox), cc
            .xy(2, row));
        builder.add(listComboBox, cc.xy(4, row));

        return builder.getPanel();
    }

    /**
     * 創建edfa升級面板 只有文件类型 服务器 文件名
     * 
     * @return JPanel 返回edfa升級面板
     */
    private JPanel createEdfaContentPanel2() {
        // Same three-row grid as createEdfaContentPanel, with file type in place of slot. With no
        // slot shown, getObjectBean finds no selection and falls back to the whole NE.
        FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu", "7dlu,p,7dlu,p,4dlu,p,7dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        int row = 2;

        // 更新文件类型
        fileTypeComboBox = getFileTypeComboBox();
        builder
            .add(JLabelFactory.createLabel(resource.getString("fileType"), fileTypeComboBox), cc
                .xy(2, row));
        builder.add(fileTypeComboBox, cc.xy(4, row));
        row += 2;

        // The existing server combo moves here as well.
        serverComboBox = getServerComboBox();
        builder
            .add(JLabelFactory.createLabel(resource.getString("server"), serverComboBox), cc.xy(2,
                row));
        builder.add(serverComboBox, cc.xy(4, row));
        row += 2;

        // Replaces the file name combo once more, so this one is the one read.
        listComboBox = new ListComboBox();
        listComboBox.setEditable(true); // 可编辑
        builder.add(JLabelFactory.createLabel(resource.getString("fileName"), listComboBox), cc
            .xy(2, row));
        builder.add(listComboBox, cc.xy(4, row));

        return builder.getPanel();
    }

    /**
     * Lazily created so the dialog's button panel and the worker's done step share one button.
     */
    private JButton getOkButton() {
        if (okButton == null) {
            okButton = JButtonFactory.createButton(resource.getString("update"), getOkAction());
        }
        return okButton;
    }

    /**
     * 升级确认按钮的动作
     * 
     * @return OK动作
     */
    private Action getOkAction() {
        // The action runs validation, then builds, submits and follows one temporary upgrade task;
        // each failure stops the progress bar, re-enables the inputs and shows the error.
        return new AbstractAction() {

            private static final long serialVersionUID = 6378985841824059726L;

            public void actionPerformed(final ActionEvent e) {
                // validata writes its own message into the result area and returns false on the
                // first bad input.
                if (validata()) {// 校验参数
                    // The progress bar stays running until a final result or an error arrives.
                    startProcesshandle(resource.getString("excuting"));

                    // 刷新提示信息
                    cmdResultTA.setText("");
                    // Inputs are locked while the task runs, so the values the callback reads,
                    // such as the file type, stay as submitted.
                    enableButton(false);

                    // 任务标识
                    taskBean = new TaskBean();
                    // Name made of a fixed prefix, the NE's IP and the time as month, day, hours,
                    // minutes and seconds; the loop after addTask finds the created task by this
                    // name. Two submissions for one NE within the same second get the same name.
                    taskBean.setTaskName("_t_e_m_p_o_r_a_r_y_" + getNe().getIp() + "_"
                        + new SimpleDateFormat("MMdd_HH:mm:ss").format(new Date()));
                    taskBean.setUsed(true);
                    // One-time task scheduled at the time point "now", with its start time set to
                    // the current time and no end.
                    taskBean.setCyleType(CycleType.ONE_TIME);
                    taskBean.setStartTime(DateTimeUtil.getDateTimeStr(new Date()));
                    taskBean.setEndTime(null);

                    // 设置任务调度
                    TaskScheduleBean taskScheduleBean = new TaskScheduleBean();
                    String[] timePoints = new String[] {"now"};
                    taskScheduleBean.setTimePoints(timePoints);
                    taskBean.setTaskScheduleBean(taskScheduleBean);
                    // Marks the task as temporary rather than a saved one.
                    taskBean.setbTemp(true);

                    // 获取升级扩展参数
                    Object extendObject = getExtendObject();
                    taskBean.setExtendBean(extendObject);

                    taskBean.setTaskType(TaskType.SOFTWARE_UPGRADE);

                    // 交换机网元流程, 拼装交换对象
                    if (CmUtil.isSwitchNE(curNeType)) {
                        taskBean.setObjectBean(getSnmObjectBean());
                    } else {
                        taskBean.setObjectBean(getObjectBean());
                    }

                    // 默认模板任务、临时任务为0
                    taskBean.setId(0L);

                    TaskDynamicBean dynamicBean = new TaskDynamicBean();
                    dynamicBean.setId(0L);
                    taskBean.setDynamicBean(dynamicBean);

                    // The current user is recorded as the task's creator.
                    taskBean.setCreator(CoreUtils.getICurrentUser().getCurrentUserInfo()
                        .getUserInfo().getUserId());

                    // 模型转换,调用接口处理业务
                    List<TaskBean> taskBeans = new LinkedList<TaskBean>();
                    taskBeans.add(taskBean);
                    // The list is passed to addTask, and on success the loop reads the assigned id
                    // from its entries.
                    ErrorCode errorCode = TaskUtil.getTaskHelper().addTask(
                        TaskUtil.create(TaskOperationId
                            .getAddTaskAccessId(TaskType.SOFTWARE_UPGRADE)), taskBeans);
                    if (ErrorCodeUtil.isSuccess(errorCode)) {

                        // 保留taskId
                        for (int i = 0; i < taskBeans.size(); i++) {
                            TaskBean updateTaskBean = taskBeans.get(i);
                            if (updateTaskBean.getTaskName().equalsIgnoreCase(
                                taskBean.getTaskName())) {
                                taskBean.setId(updateTaskBean.getId());
                                break;
                            }
                        }

                        // 任务执行
                        TaskQueryConditionBean taskQueryConditionBean = new TaskQueryConditionBean();
                        // The Long id goes through its text to an int; an id outside the int range
                        // makes parseInt throw.
                        taskQueryConditionBean.setId(Integer.parseInt(taskBean.getId().toString()));

                        // The result component receives the task and its query condition and is
                        // handed to the callback, which reports into it.
                        UpdateResultTopComponent topComponent = new UpdateResultTopComponent();
                        topComponent.setTaskBean(taskBean);
                        topComponent.setTaskQueryConditionBean(taskQueryConditionBean);
                        topComponent.setSelectObjectId(taskBean);

                        callBack =
                            new ExecResultCallBack((DefaultTableTopComponent) topComponent);

                        // Registers callBack for this task's results; onUpdate then matches each
                        // result by taskBean's id.
                        ErrorCode errCode =
                            TaskUtil.getTaskHelper().queryTaskResult(TaskUtil.create(0),
                                taskQueryConditionBean, 20000, callBack);
                        // A failed registration unlocks the dialog at once; on success the
                        // callback's puller starts receiving.
                        if (!ErrorCodeUtil.isSuccess(errCode)) {
                            stopProcesshandle();
                            enableButton(true);
                            cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errCode));
                        } else {
                            callBack.getPullCallable().startReceive();
                        }
                    } else {
                        // addTask failed: the progress bar is stopped and the error shown, and no
                        // result query is made.
                        stopProcesshandle();
                        enableButton(true);
                        cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode));
                    }
                }
            }

        };
    }

    /**
     * 获取扩展参数
     * 
     * @return extendObject 扩展参数
     */
    private Object getExtendObject() {
        // 设置到ICE对象
        UpgradeParamIceHolder holder = new UpgradeParamIceHolder();
        holder.value = new UpgradeParamIce();
        // Editor text, so a typed name is sent even if it was never selected.
        holder.value.fileName = getFileName();// 文件名
        // validata has already rejected an empty server, so the index points into ftpList, whose
        // order the combo follows.
        int index = serverComboBox.getSelectedIndex();
        FtpBean ftpBean = ftpList.get(index);
        holder.value.ftpServerInfo = new FtpInfoIce();
        holder.value.ftpServerInfo.strServer = ftpBean.getFtpIp();
        holder.value.ftpServerInfo.strCommonIP = ftpBean.getFtpCommonIp();
        // The bean's protocol type is mapped to its ICE FTP type by MaintainUtil.
        holder.value.ftpServerInfo.eFtpType =
            MaintainUtil.getFTPTypeIceByFtpType(ftpBean.getProtocolType());
        holder.value.ftpServerInfo.strUserName = ftpBean.getUserName();
        holder.value.ftpServerInfo.strPassword = ftpBean.getPassword();
        holder.value.ftpServerInfo.strFtpName = ftpBean.getFtpName();
        holder.value.ftpServerInfo.iPort = ftpBean.getPort();
        // Start from the field's text; both branches below set the final directory.
        holder.value.ftpServerInfo.strFTPDirPath = ftpPathTextField.getText();

        TaskObjectBean taskObjectBean = null;
        String filePath = ftpPathTextField.getText();
        // 软件升级中路径处理
        // 正常升级模式下前面不用拼接路径
        if (CmUtil.isSwitchNE(curNeType)) {
            // 交换机网元流程设置telnet用户信息
            holder.value.strTelnetUser = telentUser.getText();
            // Telnet credentials are sent only for switch NEs, whose panel has these fields;
            // validata has checked they are not empty.
            holder.value.strTelnetPwd = telentPassword.getText();
            // 构造实体数据
            taskObjectBean = getSnmObjectBean();

            // 交换机网元流程
            if (filePath != null && filePath.startsWith("./")) {
                // 盒子获取路径会有./开头，升级时替换为/
                // 正常模式下就算路径以./开头也说明是用户定义的路径，不用替换
                holder.value.ftpServerInfo.strFTPDirPath = filePath.replace("./", "/");
            }
        } else {
            // 构造实体数据
            taskObjectBean = getObjectBean();
            // Non-switch NEs send the field's text unchanged.
            holder.value.ftpServerInfo.strFTPDirPath = filePath;
        }
        // Type 9999 has no file type combo and sends 0; otherwise the selected code is parsed, for
        // example "5" gives 5. Switch NEs offer only "48".
        holder.value.fileType =
            (curNeType == 9999) ? 0
                : Integer.valueOf(MiscUtils.getComboBoxSelectedValue(fileTypeComboBox));// 文件类型,盒子没有这项参数

        // AN6000系列支持vrf配置
        if (NeObjectUtil.isAN6000Series(curNeType)) {
            // When the vrf box is unchecked, an empty name and the bytes made from an empty IP are
            // sent instead.
            if (vrfCons.getConfigVrf().isSelected()) {
                holder.value.strVrfName =
                    MiscUtils.getComboBoxSelectedValue(vrfCons.getVrfNameComboBox());
                holder.value.strVlanInterfaceIp = ConfigUtils.generalIPToBytes(vrfCons.getIp());
            } else {
                holder.value.strVrfName = "";
                holder.value.strVlanInterfaceIp = ConfigUtils.generalIPToBytes("");
            }
        }

        // Each chosen object becomes an ObjectInfoIce keyed by its id, with the id cast to int and
        // the object number cast to short as the slot; a repeated id keeps only the last entry.
        Map<Integer, ObjectInfoIce> objectMap = new HashMap<Integer, ObjectInfoIce>();
        for (Map.Entry<Integer, List<ObjectBean>> entry : taskObjectBean.getObjectMap().entrySet()) {
            for (ObjectBean boardBean : entry.getValue()) {
                long boardId = boardBean.getObjectId();
                ObjectInfoIce infosIce = new ObjectInfoIce();
                infosIce.objectId = (int) boardId;
                infosIce.slotNo = (short) boardBean.getObjectNo();
                objectMap.put((int) boardId, infosIce);
            }
        }

        holder.value.objectInfoMap = objectMap;
        // The NE type goes out as the object type.
        holder.value.objectType = getNe().getNeType();

        return holder;
    }

    /**
     * 获取互换对象（单板）
     * 
     * @return taskObjectBean互换对象
     */
    private TaskObjectBean getObjectBean() {
        // Describes one board: objectMap has it under the NE's object id, extendObjectMap and
        // parentMap have it under the board's own id.
        TaskObjectBean objectBean = new TaskObjectBean();

        // 是否全选对象
        objectBean.setAllObject(false);

        /** 所有升级对象 */
        Map<Integer, List<ObjectBean>> objectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();

        /** 所有网元以及包含的对象 */
        Map<Integer, List<ObjectBean>> extendObjectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();

        /** 父节点集合Map */
        Map<Integer, ObjectBean> parentMap = new ConcurrentHashMap<Integer, ObjectBean>();

        // A selected slot's number is a key in slotBoardMap, which refreshSlotComboBox filled. The
        // EDFA types may go without a slot (running config lists none): the NE is then the object.
        NameValue nameValue = (NameValue) slotComboBox.getSelectedItem();
        if (nameValue == null) {
            return getSnmObjectBean();
        }

        // The slot text is parsed, for example "3", and used both as the key for the board and as
        // the object number.
        BoardBean boardBean = slotBoardMap.get(Integer.valueOf(nameValue.value));
        BoardObjectBean boardObjectBean = new BoardObjectBean();
        boardObjectBean.setObjectId(boardBean.getObjId().intValue());
        boardObjectBean.setObjectNo(Integer.valueOf(nameValue.value));
        boardObjectBean.setObjectName(boardBean.getBoardDisplayName());
        // The board keeps its NE id and shelf so the task can locate it.
        boardObjectBean.setNeId(getNeId());
        boardObjectBean.setShelfNo(boardBean.getShelfId());
        boardObjectBean.setType(NodeType.BOARD);

        // objectMap is keyed by the NE; the other two maps are keyed by the board.
        MapUtils.putToMap(getNe().getObjId(), boardObjectBean, objectMap);
        MapUtils.putToMap((int) boardObjectBean.getObjectId(), boardObjectBean, extendObjectMap);
        parentMap.put((int) boardObjectBean.getObjectId(), boardObjectBean);

        objectBean.setObjectMap(objectMap);
        objectBean.setExtendObjectMap(extendObjectMap);
        objectBean.setParentMap(parentMap);

        return objectBean;
    }

    /**
     * 获取互换对象完整的映射（多对象互换，交换机网元升级方式用）
     */
    private TaskObjectBean getSnmObjectBean() {
        // Describes the whole NE as one object of type NET, whose object id and NE id are both the
        // NE's object id; each of the three maps holds it under that id.
        TaskObjectBean objectBean = new TaskObjectBean();

        // 是否全选对象
        objectBean.setAllObject(false);

        /** 所有升级对象 */
        Map<Integer, List<ObjectBean>> objectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();

        /** 若是互换对象，则为所有网元以及包含的对象 */
        Map<Integer, List<ObjectBean>> extendObjectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();

        /** 父节点集合Map */
        Map<Integer, ObjectBean> parentMap = new ConcurrentHashMap<Integer, ObjectBean>();

        ObjectBean neObjectBean = new ObjectBean();
        neObjectBean.setObjectId(getNe().getObjId().intValue());
        neObjectBean.setObjectName(getNe().getName());
        neObjectBean.setType(NodeType.NET);
        neObjectBean.setNeId(getNe().getObjId().intValue());
        MapUtils.putToMap(getNe().getObjId(), neObjectBean, objectMap);
        MapUtils.putToMap((int) neObjectBean.getObjectId(), neObjectBean, extendObjectMap);
        parentMap.put((int) neObjectBean.getObjectId(), neObjectBean);

        objectBean.setObjectMap(objectMap);
        objectBean.setExtendObjectMap(extendObjectMap);
        objectBean.setParentMap(parentMap);

        return objectBean;
    }

    /**
     * 文件名列表
     */
    private void refreshListComboBox() {
        // TFTP服务器不查询文件列表
        if (checkTFtp()) {
            // TFTP servers are not listed: checkTFtp has set defaultPath to the server's path,
            // which the field shows. The method returns before the server combo is disabled, so
            // the user can pick another server.
            ftpPathTextField.setText(defaultPath);
            ftpPathTextField.setEnabled(!isDefault.isSelected());
            cmdResultTA.setText(resource.getString("tftp.error"));
            return;
        }

        // Held disabled during the query so the selection cannot change underneath it; the finally
        // step enables it again.
        serverComboBox.setEnabled(Boolean.FALSE);

        // Replaces any running progress display with the query's own.
        startProcesshandle(resource.getString("queryFTP"));

        SwingWorker<Object, Void> swingWorker = new SwingWorker<Object, Void>() {

            @Override
            protected Object doInBackground() throws Exception {
                // Returns an empty vector for every failure or when no server matches, so done
                // only has to tell empty from non-empty.
                return getFtpFiles();
            }

            public void done() {
                // Stopped first, so the bar ends even if reading the result throws.
                stopProcesshandle();
                try {
                    Object obj = get();

                    // The tip about typing a name is set first and removed only when a previous
                    // file is reselected.
                    final JTextField field =
                        (JTextField) listComboBox.getEditor().getEditorComponent();
                    field.setToolTipText(NbBundle.getBundle(GSWFTPUpdateAction.class).getString(
                        "tftpToolTip"));

                    if (obj instanceof Vector) {
                        @SuppressWarnings("unchecked")
                        Vector<NameValue> vector = (Vector<NameValue>) obj;

                        if (!vector.isEmpty()) {
                            // 记录当前选中的文件
                            String currentFile = null;
                            // Keeps the chosen file across reloads: the selected item's value, or
                            // the typed text when nothing is selected.
                            NameValue item = (NameValue) listComboBox.getSelectedItem();
                            if (item == null) {
                                currentFile = getFileName();
                            } else {
                                currentFile = item.value;
                            }

                            // The list is replaced rather than appended to, so only files from the
                            // current directory remain.
                            listComboBox.setModel(new DefaultComboBoxModel<NameValue>(vector));

                            listComboBox.updateUI();

                            // 设置成之前的文件
                            if (null != currentFile) {
                                // Looks for the previous name by value; with no match it falls
                                // back to index 0. Example: previous "a.bin", new list [b.bin,
                                // c.bin] selects b.bin.
                                ComboBoxModel<NameValue> model = listComboBox.getModel();
                                int itemCount = model.getSize();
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
                            // No files: an empty model, then focus and a posted tooltip ask the
                            // user to type a name.
                            listComboBox.setModel(new DefaultComboBoxModel<NameValue>(vector));

                            // 更新ui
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
                    // Runs even when get() throws, so the server combo is never left disabled.
                    serverComboBox.setEnabled(Boolean.TRUE);
                }
            }
        };
        // 启动工作线程
        swingWorker.execute();

    }

    /**
     * 获取FTP显示信息
     * 
     * @return FTP目录一览
     */
    private Vector<NameValue> getFtpFiles() {
        // Reads the server list again rather than using ftpList, matches the selected server by
        // its text, chooses the directory and lists the files there, leaving folders out.
        Vector<NameValue> files = new Vector<NameValue>();

        ITaskHelper taskHelper = Lookup.getDefault().lookup(ITaskHelper.class);
        // 获得FTP列表
        List<FtpBean> ftpLists = new LinkedList<FtpBean>();
        ErrorCode errorCode = taskHelper.getFtp(CoreUtils.create(0), ftpLists);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            // Errors are written to the result area and an empty list is returned.
            cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode));
            return files;
        }

        FtpBean selectFtpBean = null;
        // 拼接选中项成ftp字符串名
        String selectItem = "";
        if (serverComboBox.getSelectedItem() != null) {
            // Items are built as protocol + ":" + toString(), so the text after the first colon
            // equals the server's toString().
            selectItem =
                serverComboBox.getSelectedItem().toString()
                    .substring(serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
        }
        // No break, so with several equal names the last one wins.
        for (FtpBean ftpBean : ftpLists) {
            if (selectItem.equals(ftpBean.toString())) {
                selectFtpBean = ftpBean;
            }
        }
        // No server selected or none matching: empty list and no message.
        if (selectFtpBean == null) {
            return files;
        }

        // 获取文件列表
        List<FileBean> fileBeans = new LinkedList<FileBean>();
        // The default box asks TaskUtil for the upgrade directory of this server, which is stored,
        // shown in the field and set on the bean; otherwise the typed path is used.
        if (isDefault.isSelected()) {
            defaultPath =
                TaskUtil.getFileDirPath(selectFtpBean, TaskType.SOFTWARE_UPGRADE.ordinal());
            ftpPathTextField.setText(defaultPath);
            selectFtpBean.setPath(defaultPath);
        } else {
            selectFtpBean.setPath(ftpPathTextField.getText());
        }
        ErrorCode errorCode2 =
            taskHelper.getFtpFiles(CoreUtils.create(0), selectFtpBean, fileBeans);
        if (!ErrorCodeUtil.isSuccess(errorCode2)) {
            cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode2));
            return files;
        }

        // 包装成支持的前端格式
        for (FileBean fileBean : fileBeans) {
            // Folders are skipped; each file's name is both the label and the value.
            if (fileBean.isDir()) {// 文件夹
                continue;
            }
            NameValue nameValue = new NameValue(fileBean.getFileName(), fileBean.getFileName());
            files.add(nameValue);
        }
        return files;
    }

    /**
     * 获取更新文件名
     * 
     * @return fileName文件名
     */
    public String getFileName() {
        // Returns "" while no panel has built the combo; otherwise returns the editor's text,
        // typed or selected.
        if (listComboBox == null) {
            return "";
        }
        java.awt.Component component = listComboBox.getEditor().getEditorComponent();
        JTextComponent textField = (JTextComponent) component;
        // 文件名
        return textField.getText();
    }

    /**
     * 设置文件名
     * 
     * @param fileName
     */
    public void setFileName(String fileName) {
        // Needs a built combo; it writes the text into the editor without changing the list.
        java.awt.Component component = listComboBox.getEditor().getEditorComponent();
        JTextComponent textField = (JTextComponent) component;
        textField.setText(fileName);
    }

    /**
     * 能够升级的槽位号
     */
    private void refreshSlotComboBox() {
        // 清楚旧的槽位数据
        slotlList.clear();
        // Both structures are cleared before refilling, so slots from the previous file type do
        // not remain.
        slotBoardMap.clear();

        // 根据更新文件类型,过滤不同的单板类型
        List<Integer> boardList = new ArrayList<Integer>();
        // Type 9999 uses code 0; otherwise the selected code is parsed.
        int selectedFileType =
            (curNeType == 9999) ? 0 : Integer
                .valueOf(MiscUtils.getComboBoxSelectedValue(fileTypeComboBox));
        // 系统软件
        if (selectedFileType == 0
            || selectedFileType == 8) {
            // Codes 0 and 8 select the main control boards.
            boardList.addAll(CoreUtils.getICmStaticDataProvider().getMainControlBoards());
        }

        // tdm单板
        if (selectedFileType == 2) {
            // Each code below adds its own group of board types; most codes match one test only.
            boardList.addAll(CoreUtils.getTdmBoards());
        }
        // 综合业务单板类型
        if (selectedFileType == 3) {
            boardList.addAll(CoreUtils.getVoiceBoards());
        }

        // PON单板类型
        if (selectedFileType == 5) {
            boardList.addAll(CoreUtils.getPonBoardList());
        }

        // 频率单板类型
        if (selectedFileType == 17) {
            boardList.addAll(CoreUtils.getTIMEBoards());
        }

        // OLP单板
        if (selectedFileType == 18) {
            boardList.addAll(CoreUtils.getOTDRBoards());
        }

        // 以太网业务单板类型
        if (selectedFileType == 24) {
            boardList.addAll(CoreUtils.getethrnetBoards());
        }

        // HCU单板类型
        if (selectedFileType == 25) {
            boardList.addAll(CoreUtils.getHcuBoards());
        }

        // CIO单板类型
        if (selectedFileType == 47) {
            boardList.addAll(CoreUtils.getCIOBoards());
        }

        // 电源板
        if (selectedFileType == 48) {
            boardList.addAll(CoreUtils.getPowerCardBoards());
        }

        // 上联单板类型
        List<Integer> supportTypes = Arrays.asList(113, 119, 253, 503, 504, 505, 500, 502);
        // Code 46 adds uplink boards only for the NE types in this list.
        if (supportTypes.contains(getNe().getNeType()) && selectedFileType == 46) {
            boardList.addAll(CoreUtils.getUplinkBoards());
        }

        // IHU单板类型
        if ((113 == getNe().getNeType()) || (119 == getNe().getNeType())) {
            // For NE types 113 and 119, code 21 selects the Hu2c boards.
            if (selectedFileType == 21) {
                boardList.addAll(CoreUtils.getHu2cBoards());
            }
        }

        // 主控单板
        if (219 == getNe().getNeType()) {
            // For NE type 219, codes 21 and 22 select the main control boards; for example 219
            // with code 21 lists main control slots, while 113 with 21 lists Hu2c slots.
            if (selectedFileType == 21 || selectedFileType == 22) {
                boardList.addAll(CoreUtils.getICmStaticDataProvider().getMainControlBoards());
            }
        }

        // 查询符合要求的槽位信息
        NmFrame frame = (NmFrame) NmWindowManager.getDefault().getNmFrame(getNe().getObjId());
        // Shelves come from the NE's open NmFrame; slots with no current board are skipped.
        List<ShelfBean> shelfs = frame.getObjectService().getShelfBeans();

        for (ShelfBean shelfBean : shelfs) {
            List<SlotBean> slots = shelfBean.getSlotBeans();
            for (SlotBean slotBean : slots) {
                if (slotBean.getCurrentBoardBean() != null) {
                    int boardType = slotBean.getCurrentBoardBean().getBoardType();
                    if (boardList.contains(boardType)) {
                        // A slot is kept when its current board's type is in boardList, and both
                        // the number and the board are recorded.
                        slotlList.add(slotBean.getSlotno());
                        slotBoardMap.put(slotBean.getSlotno(), slotBean.getCurrentBoardBean());
                    }
                }
            }
        }

        Vector<NameValue> slots = new Vector<NameValue>();

        // Sorted as numbers before the texts are made, so [7, 2, 11] shows as 2, 7, 11.
        Collections.sort(slotlList);
        if (!slotlList.isEmpty()) {
            for (Integer integer : slotlList) {
                int slotNum = integer.intValue();
                slots.add(new NameValue("" + slotNum, "" + slotNum));
            }
        }

        // An empty list leaves no slot selected, which validata reports for NE types that need a
        // slot.
        slotComboBox.setModel(new DefaultComboBoxModel<NameValue>(slots));
        slotComboBox.updateUI();
    }

    /**
     * Locks or unlocks every input together with the OK button. The path field is enabled only
     * while the default box is unchecked, the telnet fields are switched even where they are not
     * shown, and the vrf controls only when they exist.
     */
    private void enableButton(boolean enable) {
        fileTypeComboBox.setEnabled(enable);
        slotComboBox.setEnabled(enable);
        serverComboBox.setEnabled(enable);
        ftpPathTextField.setEnabled(enable && !isDefault.isSelected());
        isDefault.setEnabled(enable);
        listComboBox.setEnabled(enable);
        telentUser.setEnabled(enable);
        telentPassword.setEnabled(enable);
        if (vrfCons != null) {
            vrfCons.getVrfNameComboBox().setEnabled(enable);
            vrfCons.getIpTextField().setEnabled(enable);
        }
        getOkButton().setEnabled(enable);
    }

    /**
     * 参数校验
     * 
     * @return
     */
    private boolean validata() {
        // 交换机网元telnet安全校验
        if (CmUtil.isSwitchNE(curNeType)) {
            // Switch NEs need a telnet user and password; their panel has no slot.
            if (telentUser.getText().isEmpty()) {
                cmdResultTA.setText(resource.getString("error.telnetUser"));
                return false;
            }
            if (telentPassword.getText().isEmpty()) {
                cmdResultTA.setText(resource.getString("error.telnetPwd"));
                return false;
            }
        } else if (!CmUtil.isBAEDFA(curNeType)) {// 槽位
            // NE types that CmUtil.isBAEDFA accepts skip the slot check; all other non-switch
            // types need a slot selected.
            String slot =
                getSlotComboBox().getSelectedItem() == null ? "" : getSlotComboBox()
                    .getSelectedItem().toString();
            if ("".equals(slot)) {
                cmdResultTA.setText(resource.getString("error.slot"));
                return false;
            }
        }
        // Checked for every NE type; getExtendObject depends on a selected server.
        String server =
            getServerComboBox().getSelectedItem() == null ? "" : getServerComboBox()
                .getSelectedItem().toString();
        if ("".equals(server)) {
            cmdResultTA.setText(resource.getString("error.server"));
            return false;
        }

        // 文件名长度校验
        String fileName =
            getListComboBox().getSelectedItem() == null ? "" : getListComboBox().getSelectedItem()
                .toString();
        // The check uses the selected item's text, while the upgrade sends the editor's text from
        // getFileName.
        final FtpDirConfig ftpDirConfig = new FtpDirConfig();
        final IFtpConfigHelper ftpHandleHelper =
            Lookup.getDefault().lookup(IFtpConfigHelper.class);
        ftpHandleHelper.getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);
        // The maximum length depends on the NE type and the FTP directory configuration.
        final int maxAllowFileNameLength =
            TaskUtil.getMaxAllowFileNameLength(curNeType, ftpDirConfig);

        if ("".equals(fileName)) {
            cmdResultTA.setText(resource.getString("error.filename"));
            return false;
        } else if (fileName.length() > maxAllowFileNameLength) {
            // The {length} placeholder in the message is replaced with the limit, for example 64
            // gives a text stating 64.
            cmdResultTA.setText(resource.getString("error.filename.length").replace("{length}",
                maxAllowFileNameLength + ""));

            return false;
        }

        return true;
    }

    /**
     * Built once; the NE type picks the list: switch NEs only 48, type 500 three codes, types 501
     * to 505 and 253 six, the BA EDFA series program and running config, 115 and 300 only 0, 219
     * three, and every other type the full list.
     */
    private JComboBox<NameValue> getFileTypeComboBox() {
        String type0 = "upgradeFileType_0";
        String type5 = "upgradeFileType_5";
        String type25 = "upgradeFileType_25";

        if (fileTypeComboBox == null) {
            ResourceBundle bundle = ResourceManager.getBundle(getClass());
            Vector<NameValue> vecFileTypes = new Vector<NameValue>();

            // The batchload entry, code 8, is offered only when the platform test flag is on.
            boolean testVersionFlag = PlatFormLoaderFilter.isTestEnabled();

            if (CmUtil.isSwitchNE(getNe().getNeType())) {
                // 交换机网元只能升级电源板
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_48"), "48"));
            } else if (getNe().getNeType() == 500) {
                vecFileTypes.add(new NameValue(bundle.getString(type0), "0"));// 软件包
                vecFileTypes.add(new NameValue(bundle.getString(type5), "5"));// PON
                vecFileTypes.add(new NameValue(bundle.getString(type25), "25"));// HCU
            } else if (getNe().getNeType() == 501
                || getNe().getNeType() == 502
                || getNe().getNeType() == 253 || getNe().getNeType() == 503
                || getNe().getNeType() == 504 || getNe().getNeType() == 505) {
                vecFileTypes.add(new NameValue(bundle.getString(type0), "0"));// 软件包
                vecFileTypes.add(new NameValue(bundle.getString(type5), "5"));// PON
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_24"), "24"));// 以太单板
                vecFileTypes.add(new NameValue(bundle.getString(type25), "25"));// HCU
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_46"), "46"));// 上联
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_47"), "47"));// CIO
            } else if (NeObjectUtil.isBAEDFASeries(curNeType)) {
                // 程序版本
                vecFileTypes.add(new NameValue(bundle.getString("PROGRAM"), "0"));
                // 运行配置
                vecFileTypes.add(new NameValue(bundle.getString("RUNNING_CONFIG"), "1"));
            } else if (getNe().getNeType() == 115 || getNe().getNeType() == 300) {
                vecFileTypes.add(new NameValue(bundle.getString(type0), "0"));// 软件包这一项比较特殊，这里单独提取出来
            } else if (getNe().getNeType() == 219) {
                vecFileTypes.add(new NameValue(bundle.getString(type0), "0"));// 软件包
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_21"), "21"));// ihu
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_22"), "22"));// pots
            } else {
                vecFileTypes.add(new NameValue(bundle.getString(type0), "0"));// 软件包
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_2"), "2"));// TDM
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_3"), "3"));// spch
                vecFileTypes.add(new NameValue(bundle.getString(type5), "5"));// PON
                if (testVersionFlag) {
                    vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_8"), "8"));// batchload
                }
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_17"), "17"));// TIME
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_18"), "18"));// OLP
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_21"), "21"));// ihu
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_22"), "22"));// pots
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_24"), "24"));// 以太单板
                vecFileTypes.add(new NameValue(bundle.getString(type25), "25"));
                vecFileTypes.add(new NameValue(bundle.getString("upgradeFileType_46"), "46"));
            }
            // Type 505 additionally gets code 48 after its branch, under the key "fileType_48".
            if (getNe().getNeType() == 505) {
                vecFileTypes.add(new NameValue(bundle.getString("fileType_48"), "48"));
            }
            // The combo keeps whatever list the NE type chose on the first call.
            fileTypeComboBox = new JComboBox<NameValue>(vecFileTypes);
        }

        return fileTypeComboBox;
    }

    private JComboBox<String> getServerComboBox() {
        if (serverComboBox == null) {
            serverComboBox = new JComboBox<String>();

            List<ProtocolTypeEnum> protocolEnum = new ArrayList<ProtocolTypeEnum>();

            // The combo is filled only when it is created. actionPerformed drops it each time it
            // reloads ftpList, so each dialog opening lists the servers just read.
            for (FtpBean ftpBean : ftpList) {
                if (protocolEnum.contains(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()))) {
                    continue;
                }
                serverComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType())
                    + ":" + ftpBean.toString());
            }
            serverComboBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    // A new server clears the result text and the file list, returns to the
                    // default directory and loads that directory's files.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        cmdResultTA.setText("");
                        listComboBox.removeAllItems();// 先清除所有选项
                        // setSelected on a checkbox does not fire its ActionListener, so the path
                        // box's own reload does not run and the list loads once, below.
                        isDefault.setSelected(true);
                        ftpPathTextField.setEnabled(false);
                        refreshListComboBox();
                    }
                }
            });

        }

        return serverComboBox;
    }

    /**
     * 获取ListComboBox
     * 
     * @return ListComboBox
     */
    private ListComboBox getListComboBox() {
        // Lazy fallback so validata can call getSelectedItem before a panel has made the combo.
        if (listComboBox == null) {
            listComboBox = new ListComboBox();
        }

        return listComboBox;
    }

    /**
     * Returns the slot combo, creating one if the field is null.
     */
    private ListComboBox getSlotComboBox() {
        if (slotComboBox == null) {
            slotComboBox = new ListComboBox();
        }

        return slotComboBox;
    }

    /**
     * Created by the dialog's button panel before any progress is shown; startProcesshandle adds
     * its label and bar to it.
     */
    public JComponent getProcessComponent() {
        if (processComponent == null) {
            processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        }
        return processComponent;
    }

    /**
     * The previous handle is finished first, so the panel holds one label and one bar at a time.
     */
    private void startProcesshandle(String text) {
        // 停止进度条
        stopProcesshandle();

        processHandle = ProgressHandleFactory.createHandle(text);
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        // Indeterminate because the query and the task report no progress amount.
        processHandle.switchToIndeterminate();
    }

    /**
     * processHandle doubles as the busy flag read by the close and cancel handlers; clearing it
     * here ends the close confirmation. Calling this with no handle does nothing.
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
     * Uses ftpList as read at opening and matches the selected server the same way getFtpFiles
     * does. It returns true only for a TFTP server, and in that case also sets defaultPath to that
     * server's path.
     */
    private boolean checkTFtp() {
        FtpBean selectFtpBean = null;
        // 拼接选中项成ftp字符串名
        String selectItem = "";
        if (serverComboBox.getSelectedItem() != null) {
            selectItem =
                serverComboBox.getSelectedItem().toString()
                    .substring(serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
        }
        for (FtpBean ftpBean : ftpList) {
            if (selectItem.equals(ftpBean.toString())) {
                selectFtpBean = ftpBean;
            }
        }
        // ftp信息存在,且FTP类型为Tftp
        if (selectFtpBean == null
                || selectFtpBean.getProtocolType() != ProtocolTypeEnum
                    .getNodeTypeValue(ProtocolTypeEnum.TFTP)) {
            return false;
        } else {
            defaultPath = selectFtpBean.getPath();
            return true;
        }
    }

    /**
     * Modal dialog holding the parameter panel for the NE type, the shared result area and the
     * progress and OK row.
     */
    class GSWFTPUpdateDialog extends JDialog {
        /** 支持序列化 */
        private static final long serialVersionUID = -2630794950619420636L;

        /** ActionMap key "cancel" */
        private static final String CANCEL = "cancel";

        public GSWFTPUpdateDialog(String title) {
            // Owned by the current frame and modal, so the worker's done step waits in setVisible
            // until the dialog closes.
            super(WindowUtil.getCurrentFrame(), true);
            // The size is set first, then the dialog is centred on the screen.
            setBounds(100, 100, 550, 500);
            this.setLocationRelativeTo(null);
            setTitle(title);

            // Panel布局
            getContentPane().setLayout(new BorderLayout());

            // The button panel is built first, which creates processComponent and the OK button
            // that the later refreshes use.
            getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);

            // 交换机网元添加专用参数内容面板
            if (CmUtil.isSwitchNE(curNeType)) {
                // Switch NEs get the telnet panel; all other types get the general panel or one of
                // its reduced forms.
                getContentPane().add(createSnmContentPanel(), BorderLayout.CENTER);
            } else {
                getContentPane().add(createContentPanel(), BorderLayout.CENTER);
            }

            // 设置键盘"ESC"和"Ctrl+F4"快捷键
            InputMap map = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            // Escape and Ctrl+F4 both map to the cancel key, whose action confirms while a task
            // runs.
            map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL);
            map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK), CANCEL);
            getRootPane().getActionMap().put(CANCEL, getCancelAction());

            // 设置为模式弹出框
            setModalityType(ModalityType.DOCUMENT_MODAL);

            // 点击右上角的叉关闭弹出框
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        }

        @Override
        protected void processWindowEvent(WindowEvent e) {
            // Closing is handled here and not passed on: while processHandle is set the user must
            // confirm, with a result of 0 disposing the dialog, and otherwise it closes at once.
            if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                if (processHandle != null) {
                    if (JideOptionPaneFactory.createConfirmDialog(resource.getString("tip.close"),
                        resource.getString("confirmTitle"), dialog) == 0) {
                        dialog.dispose();
                    }
                } else {
                    dialog.dispose();
                }
            } else {
                super.processWindowEvent(e);
            }
        }

        /**
         * Same rule as closing by the window button: confirm while busy, otherwise dispose.
         */
        private Action getCancelAction() {
            return new AbstractAction() {

                private static final long serialVersionUID = 8030776883230467166L;

                public void actionPerformed(final ActionEvent e) {
                    if (processHandle != null) {
                        if (JideOptionPaneFactory.createConfirmDialog(
                            resource.getString("tip.close"), resource.getString("confirmTitle"),
                            dialog) == 0) {
                            dialog.dispose();
                        }
                    } else {
                        dialog.dispose();
                    }
                }
            };
        }

        /**
         * 确认按钮
         * 
         * @return
         */
        private JPanel createButtonJPanel() {
            // Progress display on the left and the OK button on the right, with a 4 pixel empty
            // border.
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new BorderLayout());
            buttonPane.add(getProcessComponent(), BorderLayout.WEST);
            buttonPane.add(getOkButton(), BorderLayout.EAST);
            buttonPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

            return buttonPane;
        }
    }

    /**
     * Receives the submitted task's results, turns each raw result into a message and ends the run
     * once a final message for this task arrives.
     */
    class ExecResultCallBack extends UpdateResultTableReportCallBack {

        /**
         * 创建一个新的实例 ExecResultCallBack.
         * 
         * @param topComponent
         */
        public ExecResultCallBack(DefaultTableTopComponent topComponent) {
            super(topComponent);
        }

        /**
         * 回调更新方法
         * 
         * @param beans 更新任务结果
         * @param topic 状态
         */
        public void onUpdate(List<TaskResultBean> beans, String topic) {
            // 匹配Id,判断状态
            for (TaskResultBean bean : beans) {
                String execString = NbBundle.getBundle(ExecResultCallBack.class).getString("excute");
                String message = bean.getExtendObject().toString();
                // Both ids are compared as ints after passing through their text.
                if (Integer.parseInt(String.valueOf(bean.id)) == Integer.parseInt(taskBean.getId()
                    .toString()) && !message.contains(execString)) {
                    // 停止接收
                    callBack.getPullCallable().cancel();

                    // 停止图标,使能按钮
                    stopProcesshandle();
                    enableButton(true);

                    // 显示提示信息
                    cmdResultTA.setText(message);

                }
            }
        }

        // 從ice對象中創建string對象（TaskResultIce --> TaskResultBean）
        public Object getExtendsBeanFromIce(Object object, byte[] extend) {
            // Decodes the result bytes into a TaskErrInfoIceHolder with RawSerializeTool; a load
            // failure is only logged.
            TaskErrInfoIceHolder reason = new TaskErrInfoIceHolder();

            RawSerializeTool tool;
            try {
                tool = new RawSerializeTool();

                tool.load(extend, reason, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
                    IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
            } catch (Exception ex) {
                LogUtil.error(ex);
            }

            // 错误码和错误类型都为0,表示成功
            if (reason.value.errType == 0 && reason.value.errCode == 0) {
                // Read from the combo now; the inputs were locked at submission, so it is the type
                // that was sent.
                int selectedFileType =
                    (curNeType == 9999) ? 0
                        : Integer.valueOf(MiscUtils.getComboBoxSelectedValue(fileTypeComboBox));

                // 冗余重启不提示
                if (selectedFileType != 25 && selectedFileType != 48) {
                    // 软件、单板软件复位重启后才生效
                    JideOptionPaneFactory.createMessageDialog(NbBundle.getBundle(
                        ExecResultCallBack.class).getString("tip.restart"),
                        WindowUtil.getCurrentFrame());
                }

                return NbBundle.getBundle(ExecResultCallBack.class).getString("success");
            } else {
                // Failures are turned into an ErrorCode and formatted by TimingTaskUtil together
                // with the extra info.
                ErrorCode errorCode = new ErrorCode(reason.value.errType, reason.value.errCode);
                return TimingTaskUtil.getExtendsBeanFromIce(object, errorCode.getType(),
                    errorCode.getCode(), reason.value.extraInfo);
            }

        }
    }

    /**
     * Exists only for the NE types that show vrf controls; null otherwise.
     */
    VrfConfigureControls vrfCons;

    /**
     * Non-null exactly while a progress display is running, from startProcesshandle to
     * stopProcesshandle.
     */
    protected ProgressHandle processHandle;

    /**
     * Panel in the dialog's button row where progress is shown.
     */
    private JComponent processComponent;

    /**
     * The task last submitted; onUpdate compares result ids with its id.
     */
    TaskBean taskBean;

    /**
     * The dialog opened last; the close handlers dispose it.
     */
    private GSWFTPUpdateDialog dialog;

    /**
     * One text area reused by every dialog this action opens; each content panel puts it in a new
     * scroll pane.
     */
    private JTextArea cmdResultTA = new JTextArea();

    /**
     * Callback for the task last submitted; onUpdate cancels its puller when done.
     */
    private ExecResultCallBack callBack;

    /**
     * Set by accept; picks the panel, file types, slot rules and parameters.
     */
    private int curNeType;

    /**
     * Made anew by each panel build; read for the directory when the task is built.
     */
    private JTextField ftpPathTextField;

    /**
     * Checked means use the server's default directory; kept across dialogs.
     */
    private JCheckBox isDefault = new JCheckBox();

    /**
     * Telnet user for switch NEs, created by the name-field factory with 32 as its argument.
     */
    private JTextField telentUser = JTextFieldFactory.createNameTextField(32);

    /**
     * Telnet password for switch NEs, created by the password-limit factory with 32 as its
     * argument.
     */
    private JTextField telentPassword = JTextFieldFactory.createPasswordLimitField(32);
    /**
     * Looked up once per action instance; accept uses it for the VOLT check.
     */
    private final IVoltHelper voltHelper =
        Lookup.getDefault().lookup(IVoltHelper.class);
    private static final String FILENAME = "fileName";
    private static final String SERVER = "server";
    private static final String FILETYPE = "fileType";

    /**
     * Parameter panel for switch NEs: no slot row, getSnmObjectBean upgrades the whole NE and the
     * telnet credentials are added. The path and file name rows work as in createContentPanel.
     */
    protected Component createSnmContentPanel() {
        // 设置Panel布局
        final JPanel panel = JPanelFactory.createPanel();
        JideBoxLayout boxLayout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 8);
        panel.setLayout(boxLayout);
        // 设置参数边框
        String cmdNameBorder = resource.getString("cmdParamBorder");

        // 参数面板的行数
        String layout_row =
            "4dlu,p,4dlu,p,4dlu, p, 4dlu, p, 4dlu," // 文件类型、服务器、ftp路径、文件名
                + "p, 4dlu,p, 4dlu,p, 4dlu"; // telnet

        // Same five-column shape as LAYOUT_COL with 4dlu margins; labels in column 2, controls in
        // column 4.
        String layout_col = "4dlu,p,4dlu,p:grow,4dlu";
        // p rows at 2, 4, 6, 8, 10 and 12 hold file type, server, path, file name, telnet user and
        // password.
        FormLayout layout = new FormLayout(layout_col, layout_row);

        // 创建面板构建器
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        int row = 2;

        // 更新文件类型
        fileTypeComboBox = getFileTypeComboBox();
        builder
            .add(JLabelFactory.createLabel(resource.getString("fileType"), fileTypeComboBox), cc
                .xy(2, row));
        builder.add(fileTypeComboBox, cc.xy(4, row));
        row += 2;

        // 服务器
        serverComboBox = getServerComboBox();
        // Cleared so the user's first pick triggers the file list load.
        serverComboBox.setSelectedIndex(-1);
        builder
            .add(JLabelFactory.createLabel(resource.getString("server"), serverComboBox), cc.xy(2,
                row));
        builder.add(serverComboBox, cc.xy(4, row));
        row += 2;

        // ftp路径
        JLabel ftpPathLable = JLabelFactory.createLabel(resource.getString("ftpPath"));
        JPanel pathPanel = new JPanel(new BorderLayout());
        // Drops a directory left from an earlier dialog.
        if (!defaultPath.isEmpty()) {
            defaultPath = "";
        }
        ftpPathTextField = new JTextField(defaultPath);
        ftpPathTextField.setEnabled(false);
        ftpPathTextField.setColumns(25);
        isDefault.setText(resource.getString("isDefault"));
        isDefault.setSelected(true);
        // 获取配置是否支持自定义ftp路径
        FtpDirConfig ftpDirConfig = new FtpDirConfig();
        ErrorCode error = Lookup.getDefault().lookup(IFtpConfigHelper.class)
            .getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);
        if (ErrorCodeUtil.isSuccess(error)) {
            // The custom path row appears only when the FTP directory config succeeds and enables
            // it.
            if (ftpDirConfig.isbEnable()) {
                pathPanel.add(ftpPathTextField, BorderLayout.CENTER);
                pathPanel.add(isDefault, BorderLayout.EAST);
                builder.add(ftpPathLable, cc.xy(2, row));
                builder.add(pathPanel, cc.xy(4, row));

                // Checking returns to the default directory and reloads; unchecking lets the user
                // type a path.
                isDefault.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JCheckBox box = (JCheckBox) e.getSource();
                        if (box.isSelected()) {
                            ftpPathTextField.setEnabled(false);
                            ftpPathTextField.setText(defaultPath);
                            refreshListComboBox();
                        } else {
                            ftpPathTextField.setEnabled(true);
                        }
                        ftpPathTextField.updateUI();
                    }
                });

                // Leaving the path field clears the message and reloads the list for the typed
                // directory.
                ftpPathTextField.addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        cmdResultTA.setText("");
                        refreshListComboBox();
                    }
                });
            }
        }
        row += 2;

        // 文件名称
        listComboBox = new ListComboBox();
        // Editable, so any file name can be typed and sent.
        listComboBox.setEditable(true);
        builder.add(JLabelFactory.createLabel(resource.getString("fileName"), listComboBox), cc
            .xy(2, row));
        builder.add(listComboBox, cc.xy(4, row));
        row += 2;

        // The titled border is set before the telnet rows are added; it frames the whole builder
        // panel.
        builder.getPanel().setBorder(BorderFactory.createTitledBorder(cmdNameBorder));

        // telnet用户
        JLabel telentUserLabel = JLabelFactory.createLabel(resource.getString("telnetUser"));
        // Links the label to its field for focus and accessibility.
        telentUserLabel.setLabelFor(telentUser);
        builder.add(telentUserLabel, cc.xy(2, row));
        builder.add(telentUser, cc.xy(4, row));
        row += 2;

        // telnet密码
        JLabel telentPsdLabel = JLabelFactory.createLabel(resource.getString("telnetPwd"));
        telentPsdLabel.setLabelFor(telentPassword);
        builder.add(telentPsdLabel, cc.xy(2, row));
        builder.add(telentPassword, cc.xy(4, row));

        JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
        String cmdResultBorder = resource.getString("cmdResultBorder");
        // 设置文本内容不可编辑
        cmdResultTA.setEditable(false);
        cmdResultTA.setText("");
        cmdResultTA.setLineWrap(true);
        cmdResultTA.setWrapStyleWord(true);
        panel2.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);

        panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));

        // The parameter panel keeps its height, and the result area below takes the rest.
        panel.add(builder.getPanel(), JideBoxLayout.FIX);

        panel.add(panel2);
        return panel;
    }

}
