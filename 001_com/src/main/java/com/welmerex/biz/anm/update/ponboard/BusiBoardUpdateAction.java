/*
 * Adds a right-click action that upgrades the software of chosen boards on one network element as
 * a batch, through an FTP server and a temporary task. The action first fetches the FTP server
 * list in the background. It then builds a modal dialog where the user picks a file type, boards,
 * a server, a directory, a file and, on some element types, VRF settings. The OK action checks the
 * inputs, builds a one-time task with object and upgrade-parameter beans, adds it and registers
 * ExecResultCallBack to pull results. The callback fills the result table and unlocks the controls
 * once every board has a final result. The controls, ftpList, the selected boards, taskBean and
 * the progress handle are shared fields, so the dialog must be built before the list refresh or
 * progress methods run.
 */
package com.welmerex.biz.anm.update.ponboard;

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
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JToolTipFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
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
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.am.OnuVersionBean;
import com.welmerex.interfaces.bean.am.UpdateResultBean;
import com.welmerex.interfaces.bean.cm.BoardObjectBean;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.cm.IBoardSoftAndHardVersionHelper;
import com.welmerex.interfaces.core.CycleType;
import com.welmerex.interfaces.nm.ObjectType;
import com.welmerex.interfaces.staticdata.IFtpConfigHelper;
import com.welmerex.task.TimingTaskUtil;
import com.welmerex.task.base.TaskOperationId;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.component.VrfConfigureControls;
import com.welmerex.task.update.UpdateUtil;
import com.welmerex.task.update.result.UpdateResultTableReportCallBack;
import com.welmerex.task.update.result.UpdateResultTopComponent;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
import javax.swing.BoxLayout;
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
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
 * 
 * 批量升级pon板软件.
 * 
 * @see {@link AbstractNmAction}
 */

public class BusiBoardUpdateAction extends AbstractNmAction {

    /**
     * Message bundle for this action's labels, status texts, tooltips and confirm prompts.
     */
    private ResourceBundle resource = NbBundle
            .getBundle(BusiBoardUpdateAction.class);

    /**
     * 构建实例.
     */
    public BusiBoardUpdateAction() {
        super();
        // Menu text comes from ResourceManager, while the dialog texts come from the NbBundle
        // field above.
        putValue(Action.NAME, ResourceManager.getMessage(
                BusiBoardUpdateAction.class, "BusiBoardUpdateAction"));
    }

    /**
     * 判断右键菜单的显项是否可点击.
     * 
     * @param bean
     *            AbstractBean
     * @return Boolean
     */

    @Override
    public Boolean accept(final AbstractBean bean) {
        // Three results are possible: true enables the entry, null is returned for switch and
        // BAEDFA-series elements, and false covers every other element type and any non-NEBean.
        if (bean instanceof NEBean) {
            Integer neType = ((NEBean) bean).getNeType();
            // These type codes must stay in step with the branches in createContentPanel that pick
            // file types and in getSelectAction that filter boards. A code listed here but missing
            // there gets an empty file-type list.
            List<Integer> supportList = Arrays.asList(113, 115, 300, 219,
                    119, 220, 107, 108, 244, 99,
                    103, 253, 503, 504, 505, 501, 502);
            // Both conditions are needed. A supported type whose user lacks add permission for the
            // board-upgrade task type does not return true and falls to the next checks.
            if (neType != null && supportList.contains(neType)
                    && TaskOperationId
                            .hasAddPermission(TaskType.BUSINESS_BOARD_UPGRADE)) {
                return true;
            } else if(CmUtil.isSwitchNE(neType) || 
                    NeObjectUtil.isBAEDFASeries(neType)){
                return null;
            } else {
                return false;
            }            
        } else {
            return false;
        }
    }

    /**
     * 动作执行.
     * 
     * @param e
     *            ActionEvent
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The FTP server query runs off the event thread. done() then builds the dialog, so
        // ftpList is filled before getServerComboBox reads it.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                // ftpList is replaced on every invocation, and getFtp fills it in place while its
                // error code becomes the worker's result.
                ftpList = new LinkedList<FtpBean>();
                return Lookup.getDefault().lookup(ITaskHelper.class).getFtp(
                        ClientInfoFactory.create(0),
                        ftpList);
            }

            @Override
            protected void done() {
                // The action name may carry a mnemonic marker, so it is stripped before being used
                // as the window title.
                String title = MiscUtils.removeMnemonic(getName());
                // The constructor builds every control, including the server combo box from
                // ftpList and the status label used just below, so it must come before any of them
                // is touched.
                dialog = new BusiBoardUpdateDialog(title);
                // The first load of the file list runs with no server selected, because
                // createContentPanel sets the index to -1, so getFtpFiles finds no server and
                // returns an empty list.
                refreshListComboBox();
                try {
                    // get() returns the getFtp error code, or throws ExecutionException if
                    // doInBackground threw.
                    ErrorCode errCode = get();
                    if (!ErrorCodeUtil.isSuccess(errCode)) {
                        lblStatusBarText.setText(ErrorCodeUtil
                                .getErrorMsg(errCode));
                    } else {
                        // Without any FTP server nothing can be sent, so OK stays disabled and the
                        // status line explains why.
                        if (ftpList.isEmpty()) {
                            getOkButton().setEnabled(false);
                            String msg = resource
                                    .getString("tip.emptyFtp");
                            lblStatusBarText.setText(msg);
                        } else {
                            getOkButton().setEnabled(true);
                        }
                    }
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                }
                // The dialog is shown even after a failed query, so the user can read the error
                // text in the status line.
                dialog.setVisible(true);
            }
        };

        worker.execute();

    }

    /**
     * 组件Dialog.
     * 
     */
    class BusiBoardUpdateDialog extends JDialog {

        /**
         * Fixed serialization id of the dialog class.
         */
        private static final long serialVersionUID = -2630794950619420636L;

        /**
         * Action-map key that binds both Escape and Ctrl+F4 to the same cancel action.
         */
        private static final String CANCEL = "cancel"; // NOI18N

        public BusiBoardUpdateDialog(final String title) {
            // The owner is the current main frame. The modal flag here is replaced by document
            // modality a few lines below.
            super(WindowUtil.getCurrentFrame(), true);
            // The size is set first so setLocationRelativeTo(null) can center the whole window on
            // screen.
            setBounds(100, 100, 680, 500);
            setLocationRelativeTo(null);
            setTitle(title);
            getContentPane().setLayout(new BorderLayout());
            // The button panel is built before the content panel because it creates
            // lblStatusBarText and processComponent. Listeners and the doClick in
            // createContentPanel can use those controls during construction.
            getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
            getContentPane().add(createContentPanel(), BorderLayout.CENTER);

            // WHEN_IN_FOCUSED_WINDOW makes the keys work no matter which child control has focus.
            InputMap map = getRootPane().getInputMap(
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    CANCEL);
            map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK),
                    CANCEL);
            // Escape and Ctrl+F4 run the same confirm-before-close logic as the window close
            // button.
            getRootPane().getActionMap().put(CANCEL, getCancelAction());
            // Document modality blocks only the windows of the owner's document, not every
            // top-level window.
            setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
            // processWindowEvent below handles WINDOW_CLOSING itself without calling super, so
            // this default close operation is not what closes the dialog on that path.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        }

        /**
         * Intercepts the close request so a running query or upgrade is not dropped without
         * asking.
         */
        @Override
        protected void processWindowEvent(final WindowEvent e) {
            // Only the closing event is handled here. Every other window event goes to the normal
            // JDialog handling.
            if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                // processHandle is non-null only between startProcesshandle and stopProcesshandle,
                // which means background work is in progress.
                if (processHandle != null) {
                    // The dialog is disposed only when the user confirms with OK. Otherwise the
                    // window stays open and the work continues.
                    if (JideOptionPaneFactory.createConfirmDialog(
                            resource.getString("tip.close"),
                            resource.getString("confirmTitle"),
                            dialog) == JOptionPane.OK_OPTION) {
                        dialog.dispose();
                    }
                } else {
                    // With nothing running, the dialog closes without asking.
                    dialog.dispose();
                }
            } else {
                super.processWindowEvent(e);
            }
        }

        /**
         * cancel.
         * 
         * @return cancel Action
         */
        private Action getCancelAction() {
            // Same rules as the window close path: confirm while a progress handle is active,
            // otherwise dispose at once.
            return new AbstractAction() {
                // Fixed serialization id of the cancel action.
                private static final long serialVersionUID = 8030776883230467166L;

                @Override
                public void actionPerformed(final ActionEvent e) {
                    if (processHandle != null) {
                        if (JideOptionPaneFactory.createConfirmDialog(
                                resource.getString("tip.close"),
                                resource.getString("confirmTitle"),
                                dialog) == JOptionPane.OK_OPTION) {
                            dialog.dispose();
                        }
                    } else {
                        dialog.dispose();
                    }
                }
            };
        }

        /**
         * Bottom bar layout: the red status text sits on the left, the progress indicator in the
         * middle and the upgrade button on the right.
         */
        private JPanel createButtonJPanel() {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new BorderLayout());
            // The status label is created here and is used from then on by the workers, the
            // validation and the callback to report errors.
            lblStatusBarText = JLabelFactory.createLabel();
            lblStatusBarText.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
            lblStatusBarText.setForeground(Color.red);
            buttonPane.add(lblStatusBarText, BorderLayout.WEST);
            // The progress panel starts empty. startProcesshandle adds a label and a bar to it,
            // and stopProcesshandle removes them.
            buttonPane.add(getProcessComponent(), BorderLayout.CENTER);
            // getOkButton returns the same lazily made instance, which actionPerformed enables or
            // disables after the FTP query.
            buttonPane.add(getOkButton(), BorderLayout.EAST);
            buttonPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            return buttonPane;
        }
    }

    /**
     * Created once by getOkButton so that every enable or disable call reaches the button placed
     * in the dialog.
     */
    private JButton okButton;
    // 选择board按钮
    private JButton btnSelectBoard;
    // 选择用于显示board的ID的文本域
    private JTextField txtBoardName;
    // 可用ftp列表
    private List<FtpBean> ftpList;
    // 可用的ftp类型，用于选择
    private JComboBox<String> serverComboBox;
    // 文件类型列表
    private JComboBox<NameValue> fileTypeComboBox;
    /**
     * Editable, so the user can type a file name that the FTP listing does not show. getFileName
     * reads the typed editor text.
     */
    private ListComboBox listComboBox;
    /**
     * Default FTP directory last computed for the selected server in getFtpFiles. It is reset to
     * empty each time the content panel is built and restored when the default-path box is checked
     * again.
     */
    private String defaultPath = "";
    // 服务器路径
    private JTextField ftpPathTextField;
    // 是否使用默认路径
    private JCheckBox isDefault;
    // VRF配置选项
    VrfConfigureControls vrfCons;
    
    /**
     * Holds one row per board that has reported a final result. The callback adds rows and each OK
     * run clears them.
     */
    private UpdateStatusTableModel updateStatusTableModel;
    /**
     * Quick-filter field whose display model is the model the result table actually shows.
     */
    private MyQuickTableFilterField tableFilterField;
    /**
     * Popup-menu path passed to TreeTableMouseAdapter for the result table's right-click menu.
     */
    private String tablePopupMenuPath = "Popup/updateStatusTable"; 
    /**
     * Non-null exactly while a progress indicator runs. The close and cancel paths use it to
     * decide whether to ask for confirmation.
     */
    protected ProgressHandle processHandle;

    /**
     * Panel that hosts the progress label and bar. It must exist before startProcesshandle runs,
     * because that method uses the field directly.
     */
    private JComponent processComponent;
    private JLabel lblStatusBarText;

    /**
     * The upgrade task of the current OK run. Its id is filled in after addTask, and the callback
     * compares every result id against it.
     */
    TaskBean taskBean;
    private BusiBoardUpdateDialog dialog;
    /**
     * A new callback is created per OK run and starts receiving in okWorker's done once the result
     * query succeeds.
     */
    private ExecResultCallBack callBack;
    /**
     * Count of boards with a final result. The callback finishes the run when it equals the number
     * of selected boards.
     */
    private int resultNum;
    /**
     * Keys of the form name[objectId] that have already been counted, so a repeated final result
     * is not counted twice.
     */
    private List<String> objectNames;

    // 已选择的board
    protected Vector<OnuVersionBean> vecSelectedBoard = new Vector<OnuVersionBean>();
    // board软件硬件版本查询
    IBoardSoftAndHardVersionHelper helper = Lookup.getDefault().lookup(
            IBoardSoftAndHardVersionHelper.class);

    /**
     * 界面对象.
     * @return JPanel
     */
    protected JPanel createContentPanel() {
        // A vertical box layout with an 8-pixel gap stacks the parameter form above the result
        // panel.
        JPanel panel = JPanelFactory.createPanel();
        JideBoxLayout boxLayout = new JideBoxLayout(panel, BoxLayout.Y_AXIS,
                8);
        panel.setLayout(boxLayout);

        String border = resource.getString("cmdParamBorder");
        // Columns: margin, label, gap, growing field, gap, button, margin. The preferred-height
        // rows 2 to 16 hold file type, board, server, FTP path, file name, the VRF checkbox, the
        // VRF name and the IP address, with gap rows between them.
        FormLayout layout = new FormLayout(
                "7dlu,p,4dlu,p:grow,4dlu,p,7dlu",
                "7dlu,p,4dlu,p,7dlu, p, 4dlu, p, 7dlu, p, 7dlu, p, 7dlu, p, "
                        + "7dlu, p, 7dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        
        // 可选文件类型
        Vector<NameValue> fileTypes = new Vector<NameValue>();
        // The element type code picks the upgrade file types. A code that matches no branch leaves
        // the combo box with an empty vector.
        int neType = getNe().getNeType();
        if (neType == 113 || neType == 220 || 
                neType == 119 || neType == 244) {
            fileTypes = UpdateUtil.get5516FileNameValues();
        } else if (neType == 99 || neType == 103) {
            fileTypes = UpdateUtil.get5116FileNameValues();
        } else if (neType == 107 || 
                neType == 108) {
            fileTypes = UpdateUtil.get50061516FileNameValues();
        } else if (neType == 115) {
            fileTypes = UpdateUtil.get500620FileNameValues();
        } else if (neType == 219) {
            fileTypes = UpdateUtil.get500630FileNameValues();
        } else if (neType == 300) {
            fileTypes = UpdateUtil.get5220FileNameValues();
        } else if (neType == 253 || 
                neType == 503 || 
                neType == 504 || 
                neType == 505 || 
                neType == 501 || 
                neType == 502) {
            fileTypes = UpdateUtil.get600017FileNameValues();
        }
        // Each NameValue value is a numeric string, which getSelectAction and getExtendObject
        // parse as the file type.
        fileTypeComboBox = new JComboBox<NameValue>(fileTypes);
        builder.add(JLabelFactory.createLabel(
                resource.getString("fileType"),
                fileTypeComboBox), cc.xy(2, 2));
        builder.add(fileTypeComboBox, cc.xyw(4, 2, 3));
        
        // 选择的单板
        txtBoardName = new JTextField(2);
        txtBoardName.setEditable(false);
        builder.add(JLabelFactory.createLabel(
                resource.getString("selectBoard"),
                txtBoardName), cc.xy(2, 4));
        builder.add(txtBoardName, cc.xy(4, 4));
        // 选择按钮
        btnSelectBoard = JButtonFactory.createButton("...", getSelectAction());
        builder.add(btnSelectBoard, cc.xy(6, 4));

        // 选择文件类型时, 清空已选择的单板信息
        fileTypeComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // JComboBox fires DESELECTED for the old item as well, so only SELECTED is
                // handled.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    txtBoardName.setText("");
                }
            }
        });
        
        // 服务器下拉列表
        serverComboBox = getServerComboBox();
        serverComboBox.setSelectedIndex(-1);
        builder.add(JLabelFactory.createLabel(
                resource.getString("server"), serverComboBox),
                cc.xy(2, 6));
        builder.add(serverComboBox, cc.xyw(4, 6, 3));
        // 服务器路径
        if (!defaultPath.isEmpty()) {
            defaultPath = "";
        }
        ftpPathTextField = new JTextField(defaultPath);
        // The path field stays disabled while "default path" is checked, and enableButton keeps
        // that rule when it unlocks the controls.
        ftpPathTextField.setEnabled(false);
        ftpPathTextField.setColumns(25);
        isDefault = JCheckBoxFactory.createCheckBox(resource.getString("defaultPath"));
        isDefault.setSelected(true);
        // 默认服务器路径是否可用
        FtpDirConfig ftpDirConfig = new FtpDirConfig();
        // The path row is added only when this directory-config query succeeds and the config is
        // enabled. Otherwise the path field and checkbox exist off screen and stay checked, so
        // getFtpFiles always uses the computed default directory.
        ErrorCode error = Lookup.getDefault().lookup(IFtpConfigHelper.class).getDirForTaskCode(
                ClientInfoFactory.create(0), ftpDirConfig);
        if(ErrorCodeUtil.isSuccess(error) && ftpDirConfig.isbEnable()) {
            builder.add(JLabelFactory.createLabel(resource.getString("ftpPath"), ftpPathTextField), cc.xy(2, 8));
            builder.add(ftpPathTextField, cc.xy(4, 8));
            builder.add(isDefault, cc.xy(6, 8));          
            // Checking the box restores the computed default path and reloads the files.
            // Unchecking it only unlocks the field, and the reload happens when the field loses
            // focus.
            isDefault.addActionListener(e -> {
                JCheckBox box = (JCheckBox) e.getSource();
                if (box.isSelected()) {
                    ftpPathTextField.setEnabled(false);
                    ftpPathTextField.setText(defaultPath);
                    refreshListComboBox();
                } else {
                    ftpPathTextField.setEnabled(true);
                }
                // updateUI re-applies the look and feel so the field's enabled state and text are
                // repainted.
                ftpPathTextField.updateUI();
            });
            ftpPathTextField.addFocusListener(new FocusAdapter() {

                @Override
                public void focusLost(FocusEvent e) {
                    //FTP路径改变之后，需要重新显示下拉框
                    refreshListComboBox();
                }
            });
        }
        
        // 文件下拉列表
        listComboBox = new ListComboBox();
        listComboBox.setEditable(true);
        builder.add(JLabelFactory.createLabel(
                resource.getString("fileName"), listComboBox),
                cc.xy(2, 10));
        builder.add(listComboBox, cc.xyw(4, 10, 3));
        // 服务器列表选择事件
        serverComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    lblStatusBarText.setText("");
                    refreshListComboBox();
                }
            }
        });
        
        // 配置VRF
        if (NeObjectUtil.isAN6000Series(getNe().getNeType())) {
            vrfCons = new VrfConfigureControls();
            // The checkbox shows or hides the VRF name and IP controls, and the VRF name list is
            // loaded only when it is checked.
            vrfCons.getConfigVrf().addActionListener(e -> {
                JCheckBox box = (JCheckBox) e.getSource();
                vrfCons.setControlsVisible(box.isSelected());
                if (box.isSelected()) {
                    vrfCons.initCombobox(false, getNe().getObjId(), getNe()
                            .getObjId());
                }
            });
            builder.add(vrfCons.getConfigVrf(), cc.xy(2, 12));
            builder.add(vrfCons.getVrfLabel(), cc.xy(2, 14));
            builder.add(vrfCons.getVrfNameComboBox(), cc.xyw(4, 14, 3));
            builder.add(vrfCons.getIpLabel(), cc.xy(2, 16));
            builder.add(vrfCons.getIpTextField(), cc.xyw(4, 16, 3));
            // A programmatic click toggles the checkbox once and runs the listener above, so the
            // visibility of the VRF controls matches the checkbox right away.
            vrfCons.getConfigVrf().doClick();
        }
        
        builder.getPanel().setBorder(BorderFactory.createTitledBorder(border));

        // Titled panel that holds the upgrade result table.
        JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
        String cmdResultBorder = resource.getString("cmdResultBorder");
        JComponent tablePanel = createTablePanel();
        // The table panel, which already has its own scroll pane, is wrapped in another scroll
        // pane here.
        panel2.add(new JScrollPane(tablePanel), BorderLayout.CENTER);
        panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));

        // FIX keeps the parameter form at its preferred height, and the result panel takes the
        // remaining space.
        panel.add(builder.getPanel(), JideBoxLayout.FIX);
        panel.add(panel2);
        return panel;
    }
    
    /**
     * 查询结果界面.
     * @return JComponent
     */
    protected JComponent createTablePanel() {
        // Starts empty. The callback adds rows and each OK run clears them.
        updateStatusTableModel = 
                new UpdateStatusTableModel(new Vector<UpdateResultBean>());
        // The table is created on the raw model and then switched to the filter field's display
        // model, so view rows follow the current filter.
        final JTable updateStatusTable = TableFactory.createSortableTable(updateStatusTableModel);
        tableFilterField = new MyQuickTableFilterField();
        tableFilterField.setTableModel(updateStatusTableModel);
        updateStatusTable.setModel(tableFilterField.getDisplayTableModel());
        // Only one result row can be selected at a time, which the popup menu actions work on.
        updateStatusTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        updateStatusTable.putClientProperty("tableTitle", 
                resource.getString("tableTitle"));
        JScrollPane scrollPaneTable = 
                JScrollPaneFactory.createScrollPane(updateStatusTable);
        // One mouse adapter is attached to both the table and its scroll pane, so the popup menu
        // also opens over the empty area below the rows.
        TreeTableMouseAdapter mouseAdapter = 
                new TreeTableMouseAdapter(updateStatusTable, tablePopupMenuPath);
        scrollPaneTable.addMouseListener(mouseAdapter);
        updateStatusTable.addMouseListener(mouseAdapter);
        // Wraps the table with the filter field placed at the top right.
        JPanel panelTop = JPanelFactory.createPanel(new BorderLayout());
        scrollPaneTable.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        panelTop.add(scrollPaneTable, BorderLayout.CENTER);
        JPanel northPanel = JPanelFactory.createPanel(new BorderLayout());
        northPanel.add(tableFilterField, BorderLayout.EAST);
        northPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelTop.add(northPanel, BorderLayout.NORTH);
        return panelTop;
    }

    /**
     * 单板选择.
     * @return Action
     */
    private Action getSelectAction() {
        // Queries the element's board versions, filters the selectable boards by the chosen file
        // type and stores the user's choice in vecSelectedBoard and the board text.
        return new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The progress indicator runs only around the version query. That query runs
                // inside this handler on the calling thread.
                startProcesshandle(resource
                        .getString("queryObject"));
                Vector<OnuVersionBean> vecOnuVersions = new Vector<OnuVersionBean>();
                ErrorCode errorCode = helper.queryVersionInfo(getNeId(),
                        ObjectType.BOARD, vecOnuVersions);
                stopProcesshandle();
                // On a failed query an alert is shown and the current selection stays as it was.
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlertMsg(errorCode);
                    return;
                }
                Integer[] selectedIds = new Integer[vecSelectedBoard.size()];
                List<Integer> defaultTypes = new ArrayList<Integer>();
                
                // 根据文件类型进行筛选
                int neType = getNe().getNeType();
                // The file type comes from the NameValue value string, which is parsed as an int.
                NameValue nameValue = (NameValue) fileTypeComboBox.getSelectedItem();
                int fileType = Integer.parseInt(nameValue.value);
                // For these codes, file type 1 offers every PON board of the element type, and any
                // other file type maps to board types through getBoardTypesByFileType.
                List<Integer> neList = Arrays.asList(113, 
                        220, 119, 244, 
                        253, 503, 
                        504, 505, 
                        502, 501);
                if (neList.contains(neType)) {
                    if (fileType == 1) {
                        defaultTypes = CoreUtils.getPonBoardListByNe(neType);
                    } else {
                        defaultTypes = UpdateUtil.getBoardTypesByFileType(true, 
                                fileType);
                    }
                } else if (neType == 99 
                        || neType == 103) {
                    defaultTypes = CoreUtils.getPonBoardListByNe(neType);
                } else if (neType == 107
                        || neType == 108 
                        || neType == 115 
                        || neType == 219 
                        || neType == 300) {
                    // For these codes exactly one board type is offered, derived from the element
                    // type and the file type.
                    defaultTypes.add(UpdateUtil.getBoardTypeByFileType(neType, 
                            fileType));
                } 
                // Element types that match no branch pass an empty type list to the selection
                // dialog.
                UpdateSelectDialog selectDialog = null;
                // When a dialog, such as this upgrade dialog, is current it becomes the parent, so
                // the selector opens above it and not behind it.
                if (WindowUtil.getCurrentDialog() == null) {
                    selectDialog = new UpdateSelectDialog(
                            WindowUtil.getCurrentFrame(), selectedIds,
                            defaultTypes, 1,
                            vecOnuVersions);
                } else {
                    selectDialog = new UpdateSelectDialog(
                            WindowUtil.getCurrentDialog(), selectedIds,
                            defaultTypes, 1,
                            vecOnuVersions);
                }

                // showDialog returns true only on confirmation. On cancel the previous selection
                // and text are kept.
                if (selectDialog.showDialog()) {

                    Object[] selectedObjects = selectDialog.getSelectBeans();

                    StringBuilder stringBuilder = new StringBuilder();
                    // The new choice replaces the old one completely, with no merging.
                    vecSelectedBoard.clear();
                    for (int i = 0; i < selectedObjects.length; i++) {
                        vecSelectedBoard.add(
                                (OnuVersionBean) selectedObjects[i]);
                        // Boards are separated by commas, so two boards X in slot 1 and Y in slot
                        // 3 read "X[1],Y[3]".
                        if (i > 0) {
                            stringBuilder.append(",");
                        }
                        appendName(stringBuilder,
                                (OnuVersionBean) selectedObjects[i]);
                    }
                    txtBoardName.setText(stringBuilder.toString());
                }
            }
        };
    }

    /**
     * 创建Ok按钮.
     * 
     * @return JButton
     */
    private JButton getOkButton() {
        // Lazy creation gives one shared button for the dialog, for actionPerformed's enable calls
        // and for enableButton.
        if (okButton == null) {
            okButton = JButtonFactory.createButton(
                    resource.getString("BusiBoardUpdateButton"), getOkAction());
        }
        return okButton;
    }

    /**
     * ok action.
     * 
     * @return ok Action
     */
    private Action getOkAction() {
        // Checks the inputs, builds a one-time temporary upgrade task, adds it in the background,
        // then starts pulling results into the table through ExecResultCallBack.
        return new AbstractAction() {
            private static final long serialVersionUID = 6378985841824059726L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                // A failed check writes its reason in the status line and nothing else happens.
                if (validata()) {
                    startProcesshandle(resource.getString(
                            "excuting"));
                    // Inputs stay locked until okWorker's done reports a failure, or until the
                    // callback has a final result for every board.
                    enableButton(false);
                    lblStatusBarText.setText("");
                    // The table is emptied first so it shows only this run's results.
                    updateStatusTableModel.removeAllObjects();
                    taskBean = new TaskBean();
                    // The name combines a fixed temporary prefix, the element IP and a time to the
                    // second. It must be unique, because the background step finds the new task's
                    // id by this name.
                    taskBean.setTaskName("_t_e_m_p_o_r_a_r_y_"
                            + getNe().getIp()
                            + "_"
                            + new SimpleDateFormat("MMdd_HH:mm:ss")
                                    .format(new Date()));
                    taskBean.setUsed(true);
                    // One-time task scheduled for "now" with no end time and flagged temporary.
                    taskBean.setCyleType(CycleType.ONE_TIME);
                    taskBean.setStartTime(DateTimeUtil.getDateTimeStr(new Date()));
                    taskBean.setEndTime(null);
                    TaskScheduleBean taskScheduleBean = new TaskScheduleBean();
                    taskScheduleBean
                            .setTimePoints(new String[] { "now" });
                    taskBean.setTaskScheduleBean(taskScheduleBean);
                    taskBean.setbTemp(true);
                    // getExtendObject calls getObjectBean again, so both beans are built from the
                    // same vecSelectedBoard as it stands at this moment.
                    TaskObjectBean objectBean = getObjectBean();
                    Object extendObject = getExtendObject();

                    taskBean.setObjectBean(objectBean);
                    taskBean.setExtendBean(extendObject);
                    taskBean.setTaskType(TaskType.BUSINESS_BOARD_UPGRADE);
                    // Placeholder id that is replaced with the id assigned when the task is added.
                    taskBean.setId(0L);

                    TaskDynamicBean dynamicBean = new TaskDynamicBean();
                    dynamicBean.setId(0L);
                    taskBean.setDynamicBean(dynamicBean);
                    taskBean.setCreator(CoreUtils.getICurrentUser()
                            .getCurrentUserInfo().getUserInfo().getUserId());

                    // Adding the task and starting the result query both call the server, so they
                    // run off the event thread.
                    SwingWorker<ErrorCode, Void> okWorker = new SwingWorker<ErrorCode, Void>() {
                        @Override
                        protected ErrorCode doInBackground() throws Exception {
                            List<TaskBean> list = new LinkedList<TaskBean>();
                            list.add(taskBean);
                            // addTask takes a list, and on success the loop below reads the
                            // assigned id back from the beans in that list.
                            ErrorCode addErrorCode = TaskUtil.getTaskHelper()
                                    .addTask(
                                            TaskUtil.create(0),
                                            list);
                            // If the add fails, that error code goes to done, which unlocks the
                            // controls.
                            if (!ErrorCodeUtil.isSuccess(addErrorCode)) {
                                return addErrorCode;
                            }

                            for (int i = 0; i < list.size(); i++) {
                                TaskBean updateTaskBean = list.get(i);
                                // The match is case-insensitive on the unique temporary name, and
                                // it copies the assigned id into taskBean.
                                if (updateTaskBean.getTaskName()
                                        .equalsIgnoreCase(
                                                taskBean.getTaskName())) {
                                    taskBean.setId(updateTaskBean.getId());
                                    break;
                                }
                            }

                            TaskQueryConditionBean taskQueryConditionBean = new TaskQueryConditionBean();
                            // The query condition takes an int id, so the Long id is converted
                            // through its string form.
                            taskQueryConditionBean.setId(Integer
                                    .parseInt(taskBean.getId().toString()));

                            // This result view is never shown. It only backs the callback, so its
                            // main panel is just an empty placeholder.
                            UpdateResultTopComponent topComponent = 
                                    new UpdateResultTopComponent();
                            topComponent.setTaskBean(taskBean);
                            topComponent
                                    .setTaskQueryConditionBean(taskQueryConditionBean);
                            topComponent.setSelectObjectId(taskBean);
                            topComponent.setMainPanel(new JPanel());

                            // The callback must exist before queryTaskResult, because the query
                            // registers it to receive results.
                            callBack = new ExecResultCallBack((DefaultTableTopComponent) topComponent);
                            return TaskUtil
                                    .getTaskHelper()
                                    .queryTaskResult(
                                            TaskUtil
                                                    .create(0),
                                            taskQueryConditionBean,
                                            20000, callBack);
                        }

                        @Override
                        protected void done() {
                            try {
                                ErrorCode errorCode =  get();
                                // On failure the progress indicator stops and the inputs unlock.
                                // Any error message comes from elsewhere, such as onPullCallEnd.
                                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                                    stopProcesshandle();
                                    enableButton(true);
                                } else {
                                    // The counters are reset before receiving starts, so results
                                    // of an earlier run cannot count toward this one.
                                    resultNum = 0;
                                    objectNames = new ArrayList<String>();
                                    callBack.getPullCallable().startReceive();
                                }
                            } catch (InterruptedException ex) {
                                LogUtil.error(ex);
                                Thread.currentThread().interrupt();
                            } catch (ExecutionException ex) {
                                // A thrown exception is logged and handled like a failed error
                                // code, so the dialog does not stay locked.
                                LogUtil.error(ex);
                                stopProcesshandle();
                                enableButton(true);
                            }
                        }
                    };
                    okWorker.execute();
                }
            }
        };
    }

    /**
     * 获取扩展对象.
     * @return UpgradeParamIceHolder
     */
    private Object getExtendObject() {
        // Builds the upgrade parameters: file, FTP server, directory, file type, optional VRF
        // settings and one entry per selected board.
        UpgradeParamIceHolder holder = new UpgradeParamIceHolder();
        holder.value = new UpgradeParamIce();
        // Uses the typed editor text of the file combo box, which can differ from its selected
        // item.
        holder.value.fileName = getFileName();
        // The server is found by index, which assumes the combo box holds one item per ftpList
        // entry in the same order.
        int index = getServerComboBox().getSelectedIndex();
        FtpBean ftpBean = ftpList.get(index);
        holder.value.ftpServerInfo = new FtpInfoIce();
        holder.value.ftpServerInfo.strServer = ftpBean.getFtpIp();
        holder.value.ftpServerInfo.strCommonIP = ftpBean.getFtpCommonIp();
        holder.value.ftpServerInfo.eFtpType = MaintainUtil
                .getFTPTypeIceByFtpType(ftpBean.getProtocolType());
        holder.value.ftpServerInfo.strUserName = ftpBean.getUserName();
        holder.value.ftpServerInfo.strPassword = ftpBean.getPassword();
        holder.value.ftpServerInfo.strFtpName = ftpBean.getFtpName();
        holder.value.ftpServerInfo.iPort = ftpBean.getPort();
        // This is the computed default directory or the path the user typed, whichever the field
        // holds at this moment.
        holder.value.ftpServerInfo.strFTPDirPath = ftpPathTextField.getText();
        holder.value.fileType = Integer
                .valueOf(MiscUtils.getComboBoxSelectedValue(fileTypeComboBox));
        
        // vrf
        if (NeObjectUtil.isAN6000Series(getNe().getNeType())) {
            if (vrfCons.getConfigVrf().isSelected()) {
                holder.value.strVrfName = MiscUtils
                        .getComboBoxSelectedValue(vrfCons.getVrfNameComboBox());
                holder.value.strVlanInterfaceIp = ConfigUtils
                        .generalIPToBytes(vrfCons.getIp());
            } else {
                holder.value.strVrfName = "";
                holder.value.strVlanInterfaceIp = ConfigUtils
                        .generalIPToBytes("");
            }
        }

        // Keyed by board id cast to int, so a duplicate id keeps only its last entry. Slot numbers
        // are narrowed to short.
        Map<Integer, ObjectInfoIce> objectMap = new HashMap<Integer, ObjectInfoIce>();

        TaskObjectBean taskObjectBean = getObjectBean();
        // Every board is listed under the single element key, so the outer loop runs once when any
        // board is selected.
        for (Map.Entry<Integer, List<ObjectBean>> entry : taskObjectBean
                .getObjectMap().entrySet()) {
            for (ObjectBean boardBean : entry.getValue()) {
                long boardId = boardBean.getObjectId();
                ObjectInfoIce infosIce = new ObjectInfoIce();
                infosIce.objectId = (int) boardId;
                infosIce.slotNo = (short) boardBean.getObjectNo();
                objectMap.put((int) boardId, infosIce);
            }
        }
        holder.value.objectInfoMap = objectMap;
        // The element type code goes into objectType, not an object category.
        holder.value.objectType = getNe().getNeType();
        return holder;
    }

    /**
     * 获取taskObjectBean.
     * @return TaskObjectBean
     */
    private TaskObjectBean getObjectBean() {
        // Builds three views of the selection. objectMap lists all boards under the element's
        // object id, extendObjectMap maps each board id to a list with that board, and parentMap
        // maps each board id to its bean. Example: boards 11 and 12 on element 5 give {5:[11,12]},
        // {11:[11],12:[12]} and {11:11,12:12}.
        TaskObjectBean objectBean = new TaskObjectBean();
        // Only the listed boards are targets, not every object of the element.
        objectBean.setAllObject(false);
        Map<Integer, List<ObjectBean>> objectMap = 
                new ConcurrentHashMap<Integer, List<ObjectBean>>();
        Map<Integer, List<ObjectBean>> extendObjectMap = 
                new ConcurrentHashMap<Integer, List<ObjectBean>>();
        Map<Integer, ObjectBean> parentMap = 
                new ConcurrentHashMap<Integer, ObjectBean>();
        for (OnuVersionBean versionBean : vecSelectedBoard) {
            BoardObjectBean boardObjectBean = new BoardObjectBean();
            boardObjectBean.setObjectId(versionBean.getBoardId());
            boardObjectBean.setObjectNo(versionBean.getSlotNo());
            boardObjectBean.setObjectName(versionBean.getBoardName());
            boardObjectBean.setNeId(getNeId());
            boardObjectBean.setType(NodeType.BOARD);
            MapUtils.putToMap(getNe().getObjId(), boardObjectBean, objectMap);
            // The size of extendObjectMap, which is the number of distinct board ids, is the count
            // the callback waits for before it ends the run.
            MapUtils.putToMap((int) boardObjectBean.getObjectId(),
                    boardObjectBean, extendObjectMap);
            parentMap.put((int) boardObjectBean.getObjectId(), boardObjectBean);
        }
        objectBean.setObjectMap(objectMap);
        objectBean.setExtendObjectMap(extendObjectMap);
        objectBean.setParentMap(parentMap);
        return objectBean;
    }

    /**
     * 更新listComboBox列表项.
     */
    private void refreshListComboBox() {
        // TFTP servers get a warning first, which a later listing error can overwrite.
        if (checkTFtp()) {
            lblStatusBarText.setText(resource.getString("tftp.error"));
        }
        // The server combo box is locked during the load so the selection cannot change while
        // files are listed. The finally block unlocks it.
        serverComboBox.setEnabled(false);
        startProcesshandle(resource.getString("queryFTP"));
        SwingWorker<Object, Void> swingWorker = new SwingWorker<Object, Void>() {
            @Override
            protected Object doInBackground() throws Exception {
                // getFtpFiles calls the server, so it runs on the worker thread.
                return getFtpFiles();
            }

            @Override
            public void done() {
                stopProcesshandle();
                try {
                    Object obj = get();
                    // The editor carries a hint tooltip. The hint is removed once a file is
                    // selected and is posted on screen when the list is empty.
                    JTextField field = (JTextField) listComboBox.getEditor()
                            .getEditorComponent();
                    field.setToolTipText(NbBundle.getBundle(
                            BusiBoardUpdateAction.class).getString("tftpToolTip"));
                    if (obj instanceof Vector) {
                        @SuppressWarnings("unchecked")
                        Vector<NameValue> vector = (Vector<NameValue>) obj;
                        if (!vector.isEmpty()) {
                            // The user's current choice is kept across the reload. It is the
                            // selected item's value, or the typed editor text if nothing is
                            // selected.
                            String currentFile = null;

                            NameValue item = (NameValue) listComboBox
                                    .getSelectedItem();
                            if (item == null) {
                                currentFile = getFileName();
                            } else {
                                currentFile = item.value;
                            }
                            // Replacing the model drops the old selection, which is why
                            // currentFile is captured beforehand.
                            listComboBox.setModel(new DefaultComboBoxModel<NameValue>(
                                    vector));
                            listComboBox.updateUI();

                            if (null != currentFile) {
                                ComboBoxModel<NameValue> model = listComboBox
                                        .getModel();
                                int itemCount = model.getSize();
                                // If no item matches, the first file is selected. With [b.bin,
                                // a.bin] and current a.bin, index 1 is chosen. Without a.bin,
                                // index 0 (b.bin) is chosen.
                                int selectedIndex = 0;
                                for (int i = 0; i < itemCount; i++) {
                                    NameValue tempItem = model.getElementAt(i);
                                    if (null != tempItem) {
                                        if (currentFile.equals(tempItem.value)) {
                                            selectedIndex = i;
                                            break;
                                        }
                                    }
                                }
                                listComboBox.setSelectedIndex(selectedIndex);
                                field.setToolTipText(null);
                            }
                        } else {
                            // An empty listing empties the combo box, focuses the editor and shows
                            // the hint tooltip.
                            listComboBox.setModel(new DefaultComboBoxModel<NameValue>(
                                    vector));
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
                    // Runs on success and on failure alike, so the server combo box never stays
                    // locked.
                    serverComboBox.setEnabled(true);
                }
            }
        };
        swingWorker.execute();
    }

    /**
     * 拼接名字.
     * 
     * @param stringBuilder
     *            待增加的名字
     * @param bean
     *            单板类型bean
     */
    private void appendName(final StringBuilder stringBuilder,
            final OnuVersionBean bean) {
        // Produces name[slot], for example Y[3].
        stringBuilder.append(bean.getBoardName());
        stringBuilder.append("[");
        stringBuilder.append(bean.getSlotNo());
        stringBuilder.append("]");
    }

    /**
     * 获取ftp软件列表.
     * 
     * @return Vector<NameValue>
     */
    private Vector<NameValue> getFtpFiles() {
        // Lists the plain files in the chosen server's directory. On any failure, or when no
        // server matches, it returns an empty vector.
        Vector<NameValue> files = new Vector<NameValue>();
        List<FtpBean> ftpLists = new LinkedList<FtpBean>();
        // The server list is fetched fresh here, separately from the ftpList cached when the
        // dialog opened.
        ErrorCode errorCode = Lookup.getDefault().lookup(ITaskHelper.class).getFtp(
                CoreUtils.create(0), ftpLists);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            lblStatusBarText.setText(ErrorCodeUtil.getErrorMsg(errorCode));
            return files;
        } else {
            FtpBean selectFtpBean = null;
            String selectItem = "";
            if (serverComboBox.getSelectedItem() != null) {
                // Combo box items read protocol, then ":", then the server's text. Everything
                // after the first colon is matched against FtpBean.toString(), so "P:host1" gives
                // "host1".
                selectItem = serverComboBox
                        .getSelectedItem()
                        .toString()
                        .substring(
                                serverComboBox.getSelectedItem().toString()
                                        .indexOf(":") + 1);
            }

            // When several servers match, the last one wins.
            for (FtpBean ftpBean : ftpLists) {
                if(selectItem.equals(ftpBean.toString())){
                    selectFtpBean =  ftpBean;
                }
            }
            
            if(selectFtpBean == null){
                return files;
            }

            if(isDefault.isSelected()) {
                // The default directory depends on the server and on the board-upgrade task type
                // ordinal. Field updates are posted to the event thread because this code runs on
                // the worker.
                final String path = TaskUtil.getFileDirPath(selectFtpBean, 
                        TaskType.BUSINESS_BOARD_UPGRADE.ordinal());
                SwingUtilities.invokeLater(() -> {
                    defaultPath = path;
                    ftpPathTextField.setText(path);
                });
                // The bean is given the directory to list, either the computed default or the
                // user's path.
                selectFtpBean.setPath(path);
            } else {
                selectFtpBean.setPath(ftpPathTextField.getText());
            }
            List<FileBean> fileBeans = new LinkedList<FileBean>();
            ErrorCode errorCode2 = Lookup.getDefault().lookup(ITaskHelper.class).getFtpFiles(
                    CoreUtils.create(0), selectFtpBean,
                    fileBeans);

            if (!ErrorCodeUtil.isSuccess(errorCode2)) {
                // The listing error is posted to the event thread, and an empty list is returned.
                SwingUtilities.invokeLater(() -> lblStatusBarText.setText(ErrorCodeUtil.getErrorMsg(errorCode2)));
                return files;
            } else {

                for (FileBean fileBean : fileBeans) {
                    // Directories are skipped. Each file becomes a NameValue whose name and value
                    // are both its file name.
                    if (fileBean.isDir()) {
                        continue;
                    }
                    NameValue nameValue = new NameValue(fileBean.getFileName(),
                            fileBean.getFileName());
                    files.add(nameValue);
                }
            }

        }
        return files;
    }

    /**
     * 获取软件文件名.
     * @return String
     */
    public String getFileName() {
        // Returns empty before the combo box exists. Otherwise it returns the editor text, which
        // may be a typed name that is not in the listing.
        if (listComboBox == null) {
            return "";
        }
        Component component = listComboBox.getEditor().getEditorComponent();
        JTextComponent textField = (JTextComponent) component;
        return textField.getText();
    }

    /**
     * 设置文件名.
     * @param fileName 设置文件名字
     */
    public void setFileName(final String fileName) {
        // Writes only the editor text and does not change the selected list item.
        Component component = listComboBox.getEditor().getEditorComponent();
        JTextComponent textField = (JTextComponent) component;
        textField.setText(fileName);
    }

    /**
     * 控制ok button是否可利用.
     * @param enable 是否可用
     */
    private void enableButton(final boolean enable) {
        // Locks or unlocks every input together. This is used around background work and called
        // again when the callback finishes.
        this.fileTypeComboBox.setEnabled(enable);
        this.btnSelectBoard.setEnabled(enable);
        // The path field is unlocked only when inputs are enabled and "default path" is unchecked.
        this.ftpPathTextField.setEnabled(enable && !isDefault.isSelected());
        this.isDefault.setEnabled(enable);
        this.serverComboBox.setEnabled(enable);
        this.listComboBox.setEnabled(enable);
        this.tableFilterField.setEnabled(enable);
        // VRF controls exist only for AN6000-series elements.
        if(vrfCons != null) {
            this.vrfCons.getVrfNameComboBox().setEnabled(enable);
            this.vrfCons.getIpTextField().setEnabled(enable);
        }
        this.getOkButton().setEnabled(enable);
    }

    /**
     * 界面参数校验.
     * @return true OR false
     */
    private boolean validata() {
        // The checks run in order: boards, server, then file name presence and length. The first
        // failure writes its message and stops.
        String selectBoard = this.txtBoardName.getText();
        // Tests the board text, which a file-type change clears, not vecSelectedBoard.
        if ("".equals(selectBoard)) {
            lblStatusBarText.setText(resource.getString("error.board"));
            return false;
        }

        String server = this.getServerComboBox().getSelectedItem() == null ?
                "" : this.getServerComboBox().getSelectedItem().toString();
        if ("".equals(server)) {
            lblStatusBarText.setText(resource.getString("error.server"));
            return false;
        }

        // The file check uses the selected item's string form, while getExtendObject sends the
        // editor text.
        String fileName = this.getListComboBox().getSelectedItem() == null ?
                "" : this.getListComboBox().getSelectedItem().toString();
        
        // 最大文件长度
        FtpDirConfig ftpDirConfig = new FtpDirConfig();
        IFtpConfigHelper nfh = 
                Lookup.getDefault().lookup(IFtpConfigHelper.class);
        // The config is read again only to derive the length limit. The error code of this call is
        // not examined.
        nfh.getDirForTaskCode(ClientInfoFactory.create(0), 
                ftpDirConfig);
        int maxAllowFileNameLength = TaskUtil
                .getMaxAllowFileNameLength(getNe().getNeType(), ftpDirConfig);
        // 界面参数校验
        if ("".equals(fileName)) {
            lblStatusBarText.setText(resource.getString("error.filename"));
            return false;
        }
        // The limit replaces the {length} placeholder in the message. For example, with a limit of
        // 64, a 70-character name fails and 64 appears in the message.
        if (fileName.length() > maxAllowFileNameLength) {
            lblStatusBarText
                    .setText(resource.getString("error.filename.length")
                            .replace("{length}",
                                    maxAllowFileNameLength + ""));
            return false;
        }
        return true;
    }

    /**
     * 获取服务器列表.
     * 
     * @return JComboBox<String>
     */
    private JComboBox<String> getServerComboBox() {
        // Built once from ftpList. Items read protocol, then ":", then the server's text, and
        // getFtpFiles and checkTFtp cut them apart at the first colon.
        if (serverComboBox == null) {
            serverComboBox = new JComboBox<String>();
            List<ProtocolTypeEnum> protocolEnum = new ArrayList<ProtocolTypeEnum>();
            for (FtpBean ftpBean : ftpList) {

                if (protocolEnum.contains(ProtocolTypeEnum.getNodeType(
                        ftpBean.getProtocolType()))) {
                    continue;
                } else {
                    serverComboBox.addItem(ProtocolTypeEnum.getNodeType(
                            ftpBean.getProtocolType()) + ":" +
                            ftpBean.toString());
                }
            }
        }
        return serverComboBox;
    }
    
    /**
     * 检验服务器的文件传输协议，若选择TFTP协议，显示提示信息.
     * 
     * @return true OR false
     */
    private boolean checkTFtp() {
        // Matches the selected item against the cached ftpList and returns true only when a server
        // is found and its protocol code equals TFTP's.
        FtpBean selectFtpBean = null;
        String selectItem = "";
        if (serverComboBox.getSelectedItem() != null) {
            selectItem = serverComboBox
                    .getSelectedItem()
                    .toString()
                    .substring(
                            serverComboBox.getSelectedItem().toString()
                                    .indexOf(":") + 1);
        }

        // When several servers match, the last one is used.
        for (FtpBean ftpBean : ftpList) {
            if(selectItem.equals(ftpBean.toString())){
                selectFtpBean =  ftpBean;
            }
        }

        if(selectFtpBean != null && selectFtpBean.getProtocolType() == ProtocolTypeEnum
                .getNodeTypeValue(ProtocolTypeEnum.TFTP)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 获取下拉列表.
     * 
     * @return LisComboBox
     */
    private ListComboBox getListComboBox() {
        // Lazy fallback. Normally createContentPanel has already created the combo box.
        if (null == listComboBox) {
            listComboBox = new ListComboBox();
        }
        return listComboBox;
    }

    /**
     * 获取ProgressComponent.
     * 
     * @return JComponent
     */
    public JComponent getProcessComponent() {
        // Lazy creation gives one panel that createButtonJPanel places and the progress methods
        // fill.
        if (this.processComponent == null) {
            this.processComponent = JPanelFactory.createPanel(new FlowLayout(
                    FlowLayout.LEFT, 5, 0));
        }
        return this.processComponent;
    }

    /**
     * 刷新显示进度条.
     * 
     * @param text
     *            显示进度条的内容
     */
    private void startProcesshandle(final String text) {
        // Stopping any running handle first keeps at most one progress label and bar in the panel.
        stopProcesshandle();
        processHandle = ProgressHandleFactory.createHandle(text);
        JComponent pComponent = ProgressHandleFactory
                .createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory
                .createMainLabelComponent(processHandle);
        // The label and bar are added directly to the field, so processComponent must already
        // exist.
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        // The work gives no step count, so the bar stays indeterminate.
        processHandle.switchToIndeterminate();
    }

    /**
     * 停止刷新进度条.
     */
    protected void stopProcesshandle() {
        // Does nothing when no handle runs, so callers may call it more than once.
        if (processHandle != null) {
            processHandle.finish();
            // Clearing the field tells the close and cancel paths that no work is running any
            // more.
            processHandle = null;
            processComponent.removeAll();
            processComponent.updateUI();
        }
    }

    /**
     * callback方法.
     *
     */
    class ExecResultCallBack extends UpdateResultTableReportCallBack {

        /**
         * The top component passed in is the hidden result view built in okWorker.
         */
        public ExecResultCallBack(DefaultTableTopComponent topComponent) {
            super(topComponent);
        }
        
        public void onUpdate(List<TaskResultBean> beans, 
                String topic) {
            // Adds one table row per board with a final result for this task and ends the run once
            // every selected board has one.
            for (TaskResultBean bean : beans) {
                String execString = NbBundle
                        .getBundle(ExecResultCallBack.class)
                        .getString("excute");
                String waitString = NbBundle
                        .getBundle(ExecResultCallBack.class)
                        .getString("wait");
                String devReturn = NbBundle
                        .getBundle(ExecResultCallBack.class).getString(
                                "devReturn");
                String name = bean.getObjectBean().getObjectName();
                String message = bean.getExtendObject().toString();
                // Results of other tasks are ignored, and both ids are compared as ints parsed
                // from their string forms.
                if (Integer.parseInt(bean.id.toString()) == Integer
                        .parseInt(taskBean.getId().toString())) {
                    // A message that contains the executing or waiting text, and not the
                    // device-return text, is interim and is skipped. Any other message counts as
                    // final.
                    if (!((message.contains(execString) || message
                            .contains(waitString)) && !message
                            .contains(devReturn))) {

                        // objectNames is set in okWorker's done. This guard covers results that
                        // arrive while it is still null.
                        if (null == objectNames) {
                            objectNames = new ArrayList<>();
                        }

                        String key = name + "[" + bean.getObjectBean().getObjectId() + "]";
                        // A board already reported stays counted once. With 3 boards, repeated
                        // finals for board A still leave the count at 1.
                        if (objectNames.contains(key)) {
                            continue;
                        }
                        resultNum++;
                        objectNames.add(key);
                        
                        UpdateResultBean updateResultBean = new UpdateResultBean();
                        updateResultBean.setObjectName(name);
                        updateResultBean.setUpdateStatus(message);
                        updateStatusTableModel.addObject(updateResultBean);
                    }
                }
            }
            // 结果数目和board数目相同，升级完成
            if (resultNum == taskBean.getObjectBean().getExtendObjectMap()
                    .size()) {
                stopProcesshandle();
                enableButton(true);
            }

        }

        public Object getExtendsBeanFromIce(Object object, byte[] extend) {
            // Decodes the result's extra bytes into an error-info holder. A decoding failure is
            // logged and the code goes on with whatever the holder holds.
            TaskErrInfoIceHolder reason = new TaskErrInfoIceHolder();
            try {
                RawSerializeTool tool = new RawSerializeTool();
                tool.load(extend, reason, IIntPaddingHolder.VALUE,
                        IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
                        IIntPaddingHolder.VALUE);
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
            // Type 0 with code 0 means the step succeeded and gives the localized success text.
            if (reason.value.errType == 0 && reason.value.errCode == 0) {
                return NbBundle.getBundle(
                        ExecResultCallBack.class).getString("success");
            }
            ErrorCode errorCode = new ErrorCode(reason.value.errType,
                    reason.value.errCode);
            // Any other pair becomes descriptive text through TimingTaskUtil, together with the
            // device's extra info.
            return TimingTaskUtil.getExtendsBeanFromIce(object,
                    errorCode.getType(), errorCode.getCode(),
                    reason.value.extraInfo);
        }
        
        @Override
        public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
            // The parent handling runs first. A failed pull then also shows an alert, but it does
            // not stop the progress indicator or unlock the inputs.
            super.onPullCallEnd(stRetCode, strExtInfo);
            if (!ErrorCodeUtil.isSuccess(stRetCode)) {
                ErrorCodeUtil.showAlertMsg(stRetCode);
            }
        }
        
    }

}
