/*
 * A modal Swing dialog that adds, edits or shows one migrate task: its name, type, remark, chosen
 * file server and a table of VLAN rules. The constructors take the data provider from the
 * activated MigrateManagementTopComponent and load the server list. openDialog then builds and
 * sizes the dialog, fills the fields from the task bean in modify or detail mode, wires the
 * listeners and shows it. OK or create-and-continue commits any open cell edit, validates the
 * fields and VLAN rows, copies them into taskBean and submits it on a SwingWorker. endAddObject
 * then refreshes the top component and either closes the dialog or resets the form for the next
 * task.
 */
package com.welmerex.biz.anm.migrate.dialog;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.migrate.MigrateDataProvider;
import com.welmerex.biz.anm.migrate.MigrateManagementTopComponent;
import com.welmerex.biz.anm.migrate.MigrateTaskUtil;
import com.welmerex.biz.anm.migrate.MigrateXMLUtil;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TabbedPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.MigrateType;
import com.welmerex.interfaces.anm.migrate.MigrateVlan;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.task.base.IDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * Besides being a StandardDialog, it supplies a help key through IHelperAction.
 */
public class MigrateTaskDialog extends StandardDialog implements IHelperAction {

    /**
     * All labels, titles and validation messages are read from this package bundle.
     */
    private ResourceBundle bundle = NbBundle.getBundle(MigrateTaskDialog.class);
    /**
     * Taken from the activated top component. It is null when that component is not a
     * MigrateManagementTopComponent, so the dialog expects to be opened while the migrate view is
     * active.
     */
    private MigrateDataProvider dataProvider;
    private JButton continuButton;
    private JButton confirmButton;
    private JButton cancelButton;
    private JTextField taskName = JTextFieldFactory.createFileNameTextField(32);
    private JComboBox taskType;
    private JTextField taskRemark = JTextFieldFactory.createDescriptionTextField();
    private JComboBox serverComboBox;
    /**
     * Parallel to the server combo box: item i of the combo box is built from element i of this
     * list, and initTaskBean and initPanelData rely on that order.
     */
    private List<FtpBean> ftpList = new LinkedList<>();
    /**
     * 1 creates a task, 2 modifies one and 3 only shows it. This value decides which buttons are
     * visible and whether a submit calls create or update.
     */
    private int dialogType;
    /**
     * The type combo box's selected index is used as an index into this array, so the items added
     * in getTaskTypeComboBox follow the order of values().
     */
    private MigrateType[] types = MigrateType.values();
    // vlan rule panel
    private JTable vlanTable;
    /**
     * Holds the VLAN rule rows. checkVlanData validates it, and MigrateXMLUtil.createMigrateParam
     * reads it when the task parameter is built.
     */
    private MigrateVlanModel vlanModel;
    private JButton addVlan = JButtonFactory.createButton(bundle.getString("task.addVlan"));
    private JButton deleteVlan = JButtonFactory.createButton(bundle.getString("task.deleteVlan"));
    /**
     * Stays null for a new task until the first successful validation creates it. After
     * create-and-continue it is replaced by an empty bean.
     */
    private MigrateTaskBean taskBean;

    /**
     * @param type 1:add;2:modify ;3: detail
     */
    public MigrateTaskDialog(String title, int type, long migrateId) {
        // When migrateId is not positive, no lookup is done and taskBean stays null, so the dialog
        // acts as a new task.
        super(WindowUtil.getCurrentFrame());
        this.setTitle(title);
        this.dialogType = type;
        dataProvider = (MigrateDataProvider) getCurrentTCDataProvider();
        if (migrateId > 0) {
            taskBean = (MigrateTaskBean) dataProvider.getTaskMap().get(migrateId);
        }
        // The server list is loaded in the constructor so ftpList is already filled when the
        // panels later build the server combo box.
        this.initServerData();
    }

    /**
     * The given bean is kept, not copied, so initTaskBean writes the dialog's values straight into
     * the caller's object. A null bean leaves taskBean null.
     */
    public MigrateTaskDialog(String title, int type, MigrateTaskBean taskBean) {
        super(WindowUtil.getCurrentFrame());
        this.setTitle(title);
        this.dialogType = type;
        dataProvider = (MigrateDataProvider) getCurrentTCDataProvider();
        if (taskBean != null) {
            this.taskBean = taskBean;
        }
        this.initServerData();
    }

    @Override
    public JComponent createBannerPanel() {
        // No banner is shown above the content.
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        // Two tabs: the basic task fields and the VLAN rule table.
        JTabbedPane pane = TabbedPaneFactory.createTabbedPane();
        pane.add(bundle.getString("task.info"), createBasePanel());
        pane.add(bundle.getString("task.vlan"), createExtentPanel());
        return pane;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        // Create-and-continue and OK run the same steps, and in add mode differ only in the flag
        // passed to addObject. False keeps the dialog open and resets it after success, while true
        // closes it. In modify mode both call saveObject.
        continuButton = JButtonFactory.createButton(new AbstractAction(bundle.getString("createAndContinu")) {
            private static final long serialVersionUID = -9080989005L;

            @Override
            public void actionPerformed(ActionEvent ae) {
                // The button is disabled first so a second click cannot submit twice. It is
                // re-enabled here when validation fails, or later by endAddObject after the server
                // replies.
                continuButton.setEnabled(false);
                // Commits a value still held by an active cell editor so it reaches the model
                // before validation reads the rows.
                stopTableEditing();
                if (!initTaskBean()) {
                    continuButton.setEnabled(true);
                    return;
                }
                if (dialogType == 1) {
                    addObject(false);
                } else {
                    saveObject();
                }
            }
        });
        confirmButton = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok")) {
            private static final long serialVersionUID = -9080989005L;

            @Override
            public void actionPerformed(ActionEvent ae) {
                confirmButton.setEnabled(false);
                stopTableEditing();
                if (!initTaskBean()) {
                    confirmButton.setEnabled(true);
                    return;
                }
                if (dialogType == 1) {
                    addObject(true);
                } else {
                    saveObject();
                }
            }
        });
        cancelButton = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("close")) {
            private static final long serialVersionUID = -223455665434L;

            @Override
            public void actionPerformed(ActionEvent ae) {
                closeDialog();
            }
        });
        ButtonPanel buttonPanel = JPanelFactory.createButtonPanel(this, confirmButton, cancelButton);
        // Index 0 puts create-and-continue ahead of OK and close.
        buttonPanel.add(continuButton, 0);
        return buttonPanel;
    }

    @Override
    public String getHelp() {
        // Key under which help is looked up for this dialog.
        return "MigrateTaskDialog";
    }

    private IDataProvider getCurrentTCDataProvider() {
        // Returns null unless the activated window is the migrate management component.
        TopComponent tc = TopComponent.getRegistry().getActivated();
        if (tc != null && tc instanceof MigrateManagementTopComponent) {
            return ((MigrateManagementTopComponent) tc).getDataProvider();
        }
        return null;
    }

    private MigrateManagementTopComponent getCurrentTC() {
        // Looked up again each time it is called, so endAddObject refreshes whichever migrate
        // component is active when the reply arrives.
        TopComponent tc = TopComponent.getRegistry().getActivated();
        if (tc != null && tc instanceof MigrateManagementTopComponent) {
            return (MigrateManagementTopComponent) tc;
        }
        return null;
    }

    public void openDialog() {
        // pack comes before initDialogData and initListener because those methods use the fields,
        // combo boxes and table built by the create*Panel methods.
        this.setPreferredSize(new Dimension(540, 460));
        this.setMinimumSize(new Dimension(400, 380));
        this.pack();
        initDialogData();
        initListener();
        this.setLocationRelativeTo(null);//居中
        this.setVisible(true);
        this.requestFocusInWindow();
    }

    private void closeDialog() {
        // The result is set to cancelled on every close, including after a successful save.
        this.setDialogResult(RESULT_CANCELLED);
        this.setVisible(false);
        this.dispose();
    }

    private void addObject(boolean show) {
        // The fields stay disabled while the request runs; endAddObject re-enables them on reset
        // or failure.
        this.enablePanel(false);
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                ClientInfoBean cInfo = ClientInfoFactory.create(65737);
                return dataProvider.createMigrateTaskBean(cInfo, taskBean);
            }

            @Override
            protected void done() {
                ErrorCode res = null;
                try {
                    res = get();
                } catch (InterruptedException | ExecutionException ex) {
                    LogUtil.error(ex);
                }
                endAddObject(res, show);
            }
        };
        worker.execute();
    }

    private void saveObject() {
        // Unlike addObject, the fields are not disabled here. The flag passed on is always true,
        // so a successful update always closes the dialog.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                ClientInfoBean cInfo = ClientInfoFactory.create(65737);
                return dataProvider.updateMigrateTaskBean(cInfo, taskBean);
            }

            @Override
            protected void done() {
                ErrorCode res = null;
                try {
                    res = get();
                } catch (InterruptedException | ExecutionException ex) {
                    LogUtil.error(ex);
                }
                endAddObject(res, true);
            }
        };
        worker.execute();
    }

    private void endAddObject(ErrorCode res, boolean show) {
        // On success the list in the top component is refreshed first, then the dialog is either
        // closed or cleared for the next task.
        if (ErrorCodeUtil.isSuccess(res)) {
            getCurrentTC().refreshData();
            if (show) {
                closeDialog();
            } else {//重置操作界面
                // Proposes the next default name from the provider's counter, the same way
                // initPanelData does for a new task.
                taskName.setText(bundle.getString("task") + dataProvider.getNewTaskNameIndex());
                taskRemark.setText("");
                // A fresh bean, so the next submit does not write into the task that was just
                // created.
                taskBean = new MigrateTaskBean();

                // Rows are removed through the model's list, and updateUI redraws the now-empty
                // table.
                vlanModel.getData().clear();
                vlanTable.updateUI();

                this.enableButtons(true);
                this.enablePanel(true);
            }
        } else {
            // The alert is deferred to a later event-thread turn. Buttons and fields are enabled
            // again so the user can correct the input and retry.
            SwingUtilities.invokeLater(() -> {
                ErrorCodeUtil.showAlertMsg(res);
                if (!ErrorCodeUtil.isSuccess(res)) {
                    enableButtons(true);
                    enablePanel(true);
                    getCurrentTC().refreshData();
                }
            });
        }
    }

    private void enableButtons(boolean flag) {
        // In add mode both submit buttons follow the flag. In modify and detail modes
        // create-and-continue is hidden. OK follows the flag in every mode.
        if (dialogType == 1) {
            continuButton.setEnabled(flag);
            confirmButton.setEnabled(flag);
        } else {//modify保存后立刻刷新右侧界面。不需要continu
            continuButton.setVisible(false);
        }
        confirmButton.setEnabled(flag);
    }

    private void enableCreate() {
        // Called by every field and table change listener, so any edit re-enables OK. In add mode
        // it also re-enables create-and-continue.
        if (dialogType == 1) {
            continuButton.setEnabled(true);
        } else {
            continuButton.setEnabled(false);
        }
        confirmButton.setEnabled(true);
    }

    /**
     * Turns every input and both VLAN buttons on or off together; used while a create runs and in
     * detail mode.
     */
    private void enablePanel(boolean flag) {
        taskName.setEnabled(flag);
        taskType.setEnabled(flag);
        taskRemark.setEnabled(flag);
        serverComboBox.setEnabled(flag);
        addVlan.setEnabled(flag);
        deleteVlan.setEnabled(flag);
        vlanTable.setEnabled(flag);
    }

    private Component createBasePanel() {
        // Components sit in the even rows 2 to 8 and in columns 2, 4 and 6. Column 4 grows with
        // the dialog, and column 6 holds the required-field marker shown only next to the task
        // name.
        FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu, p, 7dlu",
                "7dlu, p,7dlu, p,7dlu, p,7dlu, p,7dlu, p,7dlu, p");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(JLabelFactory.createLabel(bundle.getString("task.name"), taskName), cc.xy(2, 2));
        builder.add(taskName, cc.xy(4, 2));
        builder.add(JLabelFactory.createRequiredLabel(), cc.xy(6, 2));

        taskType = this.getTaskTypeComboBox();
        builder.add(JLabelFactory.createLabel(bundle.getString("task.type"), taskType), cc.xy(2, 4));
        builder.add(taskType, cc.xy(4, 4));

        builder.add(JLabelFactory.createLabel(bundle.getString("task.remark"), taskRemark), cc.xy(2, 6));
        builder.add(taskRemark, cc.xy(4, 6));

        serverComboBox = this.getServerComboBox();
        builder.add(JLabelFactory.createLabel(bundle.getString("task.xftp"), serverComboBox), cc.xy(2, 8));
        builder.add(serverComboBox, cc.xy(4, 8));
        builder.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));
        return builder.getPanel();
    }

    private Component createExtentPanel() {
        // The table title sits at the top, the scrollable rule table in the center, and the add
        // and delete buttons stacked on the right.
        BorderLayout blayout = new BorderLayout();
        blayout.setHgap(10);
        blayout.setVgap(10);
        JPanel extentPanel = JPanelFactory.createPanel();
        extentPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));
        extentPanel.setLayout(blayout);
        //创建需要显示的组件
        JLabel tableTitle = new JLabel(bundle.getString("task.vlanRule"));
        extentPanel.add(tableTitle, BorderLayout.NORTH);
        vlanTable = TableFactory.createTable();
        vlanTable.setDragEnabled(false);
        vlanModel = new MigrateVlanModel();
        vlanTable.setModel(vlanModel);

        initTableCol();
        // With auto resize off and the minimum widths from initTableCol, the table scrolls
        // sideways instead of squeezing its columns.
        vlanTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        vlanTable.getTableHeader().setReorderingAllowed(false);
        JScrollPane scrollPane = new JScrollPane(vlanTable);
        extentPanel.add(scrollPane, BorderLayout.CENTER);

        JPanel panel = JPanelFactory.createVeticalContinuousComponentPanel(new JComponent[] { addVlan, deleteVlan });
        extentPanel.add(panel, BorderLayout.EAST);
        return extentPanel;
    }

    private SelectCellModel creatSelectCellModel() {
        // Choices for column 5, the C-VLAN type, with values 1 and 2. checkVlanData requires a
        // start and an end for type 2 and applies extra rules to type 1.
        SelectCellModel cellModel = new SelectCellModel();
        List<SelectItem> items = new ArrayList<>();
        items.add(new SelectItem(bundle.getString("task.vlanType.1"), 1));
        items.add(new SelectItem(bundle.getString("task.vlanType.2"), 2));
        cellModel.setItems(items);
        return cellModel;
    }

    private void initDialogData() {
        // Fields are filled before detail mode disables them, so a read-only view still shows the
        // task's values.
        initPanelData();
        if (dialogType == 3) {//查看时数据不可编辑，不可保存
            enablePanel(false);
            enableButtons(false);
            continuButton.setVisible(false);
        } else if (dialogType == 2) {
            // Modify mode keeps OK but hides create-and-continue.
            continuButton.setVisible(false);
        }
    }

    private void initListener() {
        // The 128-row cap matches the limit that checkVlanData checks again before a submit.
        addVlan.addActionListener((ActionEvent ae) -> {
            //limit the number of vlan rules
            if (vlanModel.getData().size() >= 128) {
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.vlan.max"));
                return;
            }
            vlanModel.addMigrateVlan(new MigrateVlan());
            vlanTable.updateUI();
        });

        deleteVlan.addActionListener((ActionEvent ae) -> {
            // Editing is stopped before rows are removed, so a pending cell value is not written
            // into a row that has just been deleted.
            int row = vlanTable.getEditingRow();
            int col = vlanTable.getEditingColumn();
            if (row >= 0 && col >= 0 && vlanTable.isEditing()) {
                vlanTable.getCellEditor(row, col).stopCellEditing();
            }
            int[] selectRows = vlanTable.getSelectedRows();
            // Selected rows take priority. With no selection, the row whose cell was being edited
            // is removed; with neither, a hint is shown.
            if (selectRows.length > 0) {
                vlanModel.removeIndexs(selectRows);
                vlanTable.updateUI();
            } else if (row >= 0 && selectRows.length == 0) {
                vlanModel.removeIndex(row);
                vlanTable.updateUI();
            } else {
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.vlan.empty"));
            }
        });

        // Changing the server or the type re-enables the submit buttons.
        serverComboBox.addActionListener((ActionEvent ae) -> {
            enableCreate();
        });
        taskType.addActionListener((ActionEvent ae) -> {
            enableCreate();
        });
        // Each insert or removal in the name or the remark calls enableCreate.
        taskName.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent de) {
                enableCreate();
            }

            @Override
            public void removeUpdate(DocumentEvent de) {
                enableCreate();
            }

            @Override
            public void changedUpdate(DocumentEvent de) {
                enableCreate();
            }
        });
        taskRemark.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent de) {
                enableCreate();
            }

            @Override
            public void removeUpdate(DocumentEvent de) {
                enableCreate();
            }

            @Override
            public void changedUpdate(DocumentEvent de) {
                enableCreate();
            }
        });
    }

    private JComboBox getServerComboBox() {
        // Built once from ftpList as it is at that moment. Each item reads as the protocol type, a
        // colon and the server's text, in list order.
        if (serverComboBox != null) {
            return serverComboBox;
        }
        String serverName;
        serverComboBox = new JComboBox();
        for (FtpBean ftpBean : ftpList) {
            serverName = ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()) + ":" + ftpBean.toString();
            serverComboBox.addItem(serverName);
        }
        return serverComboBox;
    }

    private JComboBox getTaskTypeComboBox() {
        // One entry is added for each forward or rollback value of MigrateType, in the order of
        // the types array.
        if (taskType != null) {
            return taskType;
        }
        taskType = new JComboBox();
        for (MigrateType type : types) {
            if (type.equals(MigrateType.GOFORWORD)) {
                taskType.addItem(bundle.getString("task.type.0"));
            } else if (type.equals(MigrateType.ROLLBACK)) {
                taskType.addItem(bundle.getString("task.type.1"));
            }
        }
        return taskType;
    }

    public void initServerData() {
        // The task helper is found through the NetBeans Lookup, and ftpList is handed to its
        // getFtp call. A failure is only logged; the combo box then has no items and checkTaskData
        // blocks any submit.
        ITaskHelper helper = Lookup.getDefault().lookup(ITaskHelper.class);
        ErrorCode errCode = helper.getFtp(ClientInfoFactory.create(0), ftpList);
        if (!ErrorCodeUtil.isSuccess(errCode)) {
            LogUtil.log(this.getClass(), bundle.getString("task.ftp.error"));
        }
    }

    public boolean initTaskBean() {
        // Returns false and leaves taskBean untouched when any check fails. Otherwise it creates
        // the bean if needed and copies every field into it.
        if (this.checkTaskData()) {//参数检测
            if (taskBean == null) {
                taskBean = new MigrateTaskBean();
            }
            taskBean.setTaskName(taskName.getText().trim());
            int typeIndex = taskType.getSelectedIndex();
            taskBean.setMigrateType(types[typeIndex]);
            taskBean.setTaskRemark(taskRemark.getText().trim());
            // A negative index means no server is selected; checkTaskData has already rejected
            // that case.
            int serverIndex = serverComboBox.getSelectedIndex();
            if (serverIndex >= 0) {
                taskBean.setFtpBean(ftpList.get(serverIndex));
            }
            // The creator is always set to the logged-in user, also when an existing task is
            // modified.
            taskBean.setCreateUserID(CurrentUser.getCurrentUserInfo().getUserInfo().getUserId());
            // Built last, so the generated parameter sees the name, type, remark and server set
            // above, together with the current VLAN rows.
            taskBean.setTaskParam(MigrateXMLUtil.createMigrateParam(taskBean, vlanModel));
            return true;
        }
        return false;
    }

    public void setTaskBean(MigrateTaskBean taskBean) {
        this.taskBean = taskBean;
    }

    private boolean checkTaskData() {
        // Checks run in this order and stop at the first failure, which shows one message: empty
        // name, characters not allowed in XML, the name-start rule, duplicate name, remark
        // characters, server selection, and then the VLAN rows.
        String taskNameStr = taskName.getText().trim();
        if (taskNameStr.isEmpty()) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.name.empty"));
            return false;
        }
        if (!MigrateTaskUtil.checkXMLString(taskNameStr)) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.name.illage"));
            return false;
        }
        if (!MigrateTaskUtil.checkNameStr(taskNameStr)) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.start.illage"));
            return false;
        }
        // A new task, with taskBean null, may not reuse any existing name. An existing task may
        // keep its own name: if task 7 is named A, a map entry 7 to A passes, while an entry 9 to
        // A is rejected.
        Map<Long, MigrateTaskBean<Long>> data = dataProvider.getTaskMap();
        for (Map.Entry<Long, MigrateTaskBean<Long>> entry : data.entrySet()) {
            MigrateTaskBean<Long> value = entry.getValue();
            if (value.getTaskName().equals(taskNameStr)) {
                if (taskBean == null) {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.name.repeated").replace("{name}", taskNameStr));
                    return false;
                }
                if (taskBean != null && !entry.getKey().equals(taskBean.getTaskID())) {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.name.repeated").replace("{name}", taskNameStr));
                    return false;
                }
            }
        }
        // The remark may be empty but must not contain characters rejected by the XML check.
        String remarkStr = taskRemark.getText();
        if (remarkStr != null && !MigrateTaskUtil.checkXMLString(remarkStr)) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.remark.illage"));
            return false;
        }
        int serverIndex = serverComboBox.getSelectedIndex();
        if (serverIndex < 0) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.ftp.empty"));
            return false;
        }
        return checkVlanData();
    }

    private void initPanelData() {
        // Fields are filled only for modify and detail. In add mode, or when no bean was found,
        // the name gets the next default value.
        if (taskBean != null && dialogType != 1) {
            taskName.setText(taskBean.getTaskName());
            MigrateType type = taskBean.getMigrateType();
            for (int i = 0; i < types.length; i++) {
                if (types[i].equals(type)) {
                    taskType.setSelectedIndex(i);
                }
            }
            taskRemark.setText(taskBean.getTaskRemark());
            if (taskBean.getFtpBean() != null) {
                // The server is matched by FTP name, and the first match is selected. With no
                // match the combo box keeps its default selection.
                for (int i = 0; i < ftpList.size(); i++) {
                    if (ftpList.get(i).getFtpName().equals(taskBean.getFtpBean().getFtpName())) {
                        serverComboBox.setSelectedIndex(i);
                        break;
                    }
                }
            }
            List<MigrateVlan> vlans = taskBean.getVlans();
            // Each rule is copied into a new MigrateVlan, so edits in the table change the copies
            // and not the bean's own list. The bean is updated only when initTaskBean rebuilds the
            // task parameter.
            vlans.forEach((vlan) -> {
                MigrateVlan nVlan = new MigrateVlan();
                nVlan.setCvlanEnd(vlan.getCvlanEnd());
                nVlan.setCvlanStart(vlan.getCvlanStart());
                nVlan.setCvlanType(vlan.getCvlanType());
                nVlan.setNewSvlanId(vlan.getNewSvlanId());
                nVlan.setSlotNo(vlan.getSlotNo());
                nVlan.setPonNo(vlan.getPonNo());
                nVlan.setSvlanId(vlan.getSvlanId());
                nVlan.setUvlan(vlan.getUvlan());
                vlanModel.addMigrateVlan(nVlan);
            });
            vlanTable.setModel(vlanModel);
            continuButton.setEnabled(true);
        } else {
            taskName.setText(bundle.getString("task") + dataProvider.getNewTaskNameIndex());
        }

        // Column editors: column 5 picks the C-VLAN type, column 0 accepts 1 to 20, column 1
        // accepts 1 to 16, and every other column accepts 1 to 4095.
        int colCount = vlanTable.getColumnCount();
        for (int i = 0; i < colCount; i++) {
            if (5 == i) {
                JComboBox comboBox = JComboboxFactory.createCombobox();
                SelectCellEditor cellEditor = new SelectCellEditor(comboBox);
                SelectCellModel cellModel = creatSelectCellModel();
                cellEditor.setCellModel(cellModel);
                SelectCellRenderer cellRenderer = new SelectCellRenderer(cellModel);
                vlanTable.getColumnModel().getColumn(i).setCellEditor(cellEditor);
                vlanTable.getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
            } else if (0 == i) {
                vlanTable.getColumnModel().getColumn(i).setCellEditor(new NumberCellEditor(1L, 20L));
            } else if (1 == i) {
                vlanTable.getColumnModel().getColumn(i).setCellEditor(new NumberCellEditor(1L, 16L));
            } else {
                vlanTable.getColumnModel().getColumn(i).setCellEditor(new NumberCellEditor(1L, 4095L));
            }
        }

        //vlanTable change listener
        vlanModel.addTableModelListener((TableModelEvent tme) -> {
            enableCreate();
        });
    }

    private void stopTableEditing() {
        // Same commit step that the delete button uses, shared by both submit buttons.
        int row = vlanTable.getEditingRow();
        int col = vlanTable.getEditingColumn();
        if (row >= 0 && col >= 0 && vlanTable.isEditing()) {
            vlanTable.getCellEditor(row, col).stopCellEditing();
        }
    }

    private boolean checkVlanData() {
        // The cast assumes the table still uses MigrateVlanModel, as set in createExtentPanel.
        MigrateVlanModel model = (MigrateVlanModel) vlanTable.getModel();
        List<MigrateVlan> vlans = model.getData();

        if (vlans != null && vlans.size() > 128) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.vlan.max"));
            return false;
        }
        // Rows are counted from 1 before any check runs, so each message names the row the user
        // sees.
        int i = 0;
        for (MigrateVlan vlan : vlans) {
            i++;
            // A PON number requires a slot number.
            if (vlan.getSlotNo() == null && vlan.getPonNo() != null) {
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.slot.error") + i);
                return false;
            }
            // With no new S-VLAN but with a U-VLAN or an S-VLAN given, type 1 is rejected.
            if (vlan.getNewSvlanId() == null && (vlan.getUvlan() != null || vlan.getSvlanId() != null)) {
                if (vlan.getCvlanType() == 1) {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.vlan.type") + i);
                    return false;
                }
            }

            // Type 2 is a range and needs both ends, with end not below start: start 100 with end
            // 50 is rejected for that row.
            if (vlan.getCvlanType() == 2) {
                if (vlan.getCvlanStart() == null || vlan.getCvlanEnd() == null) {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.vlan.error"));
                    return false;
                } else if (vlan.getCvlanStart() != null && vlan.getCvlanEnd() != null) {
                    if (vlan.getCvlanEnd() < vlan.getCvlanStart()) {
                        JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.vlan.cvlan") + i);
                        return false;
                    }
                }
            }

            // A new S-VLAN alone, with no S-VLAN, U-VLAN or slot to match on, is rejected.
            if (vlan.getSvlanId() == null && vlan.getUvlan() == null && vlan.getSlotNo() == null
                    && vlan.getNewSvlanId() != null) {
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.newvlan.error") + i);
                return false;
            }

            // An S-VLAN may not be mapped to the same value.
            if (vlan.getSvlanId() != null && vlan.getNewSvlanId() != null) {
                if (vlan.getSvlanId().equals(vlan.getNewSvlanId())) {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.svlan.uvlan") + i);
                    return false;
                }
            }
        }

        // After every row passes on its own, rows are compared in pairs, starting at row 0.
        if (!vlans.isEmpty() && !checkUVLAN(vlans, 0)) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.vlan.svlan"));
            return false;
        }

        return true;
    }

    /**
     * Compares the row at startIndex with every later row, from the last one back. A null field
     * counts as matching anything. Two rows conflict when U-VLAN and S-VLAN both match and either
     * slot is null, or when the slots are equal and the PON numbers match. For example, U-VLAN 10,
     * slot 1, PON 2 conflicts with U-VLAN 10, no S-VLAN, slot 1, no PON.
     */
    private boolean checkUVLAN(List<MigrateVlan> vlans, int startIndex) {
        MigrateVlan vlan = vlans.get(startIndex);
        int total = vlans.size();
        for (int i = total - 1; startIndex < i; i--) {
            MigrateVlan tVlan = vlans.get(i);
            if (tVlan.getUvlan() == null || vlan.getUvlan() == null || tVlan.getUvlan().equals(vlan.getUvlan())) {
                if (tVlan.getSvlanId() == null || vlan.getSvlanId() == null || tVlan.getSvlanId().equals(vlan.getSvlanId())) {
                    if (tVlan.getSlotNo() == null || vlan.getSlotNo() == null) {
                        return false;
                    } else if (tVlan.getSlotNo() != null && vlan.getSlotNo() != null) {
                        if (tVlan.getSlotNo().equals(vlan.getSlotNo())) {
                            if (tVlan.getPonNo() == null || vlan.getPonNo() == null || tVlan.getPonNo().equals(vlan.getPonNo())) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Recurses through each following start row until the last one, so every pair is checked
        // once. The depth stays below the 128-row limit checked earlier.
        if (startIndex + 1 != total) {
            return checkUVLAN(vlans, startIndex + 1);
        }
        return true;
    }

    private void initTableCol() {
        // Columns 0, 1, 2, 3 and 5 get a minimum width of 80 and the rest get 100.
        int colCount = vlanTable.getColumnModel().getColumnCount();
        for (int i = 0; i < colCount; i++) {
            if (1 == i || 0 == i || 3 == i || 2 == i || 5 == i) {
                vlanTable.getColumnModel().getColumn(i).setMinWidth(80);
            } else {
                vlanTable.getColumnModel().getColumn(i).setMinWidth(100);
            }
        }
    }
}
