/*
 * Builds the Swing dialog that creates, edits or views one migration group of a migration task. A
 * group is a named set of source boards, PON ports or ONUs on one source OLT, plus a destination
 * board or port on a target OLT. The constructors set the mode and take the data provider from the
 * activated migration top component; openDialog then lays out the panels, fills the fields from
 * the group bean and wires the listeners. Each "..." button opens a picker whose callbacks fill
 * the NE beans, slot-to-board maps, sourceObjectBeans and deDstObject, while tree filters hide
 * objects already claimed by other groups of the task. OK or continue validates the form, checks
 * the task status and sends the create or update on a SwingWorker, then refreshes the top
 * component on success.
 */
package com.welmerex.biz.anm.migrate.dialog;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.migrate.MigrateDataProvider;
import com.welmerex.biz.anm.migrate.MigrateManagementTopComponent;
import com.welmerex.biz.anm.migrate.MigrateTaskUtil;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JRadioButtonFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.migrate.MigrateDstObject;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateObjectBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.BoardConfigBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.OntConfigBean;
import com.welmerex.interfaces.core.PortConfigBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.task.base.IDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * Extending StandardDialog means JIDE asks this class for its banner, content and button panels
 * when it builds the window; IHelperAction supplies the help key returned by getHelp.
 */
public class MigrateGroupDialog extends StandardDialog implements IHelperAction {

    /**
     * Task and group data source, cast from the activated migration top component; every
     * constructor sets it this way, so the dialog relies on being opened while that component is
     * active.
     */
    private MigrateDataProvider dataProvider;
    /**
     * Create-and-continue button; it acts only in new mode, and initDialogData hides it in edit
     * mode.
     */
    private JButton continus;
    private JButton confirmButton;
    private JButton cancelButton;
    /**
     * Group bean being built or edited: checkGroupName, checkObjectData, addObject and saveObject
     * write its name, task id, objects and display strings before it is sent. After each
     * successful create-and-continue it is replaced with a fresh bean.
     */
    private MigrateGroupBean<Long> migrateGroupBean;
    /**
     * Task the group belongs to, set from the constructor id, the combo box fallback or listener,
     * or the edited group's task id; it drives the default name index, the name clash check and
     * the used-object lookup.
     */
    private MigrateTaskBean<Long> taskBean;
    private JTextField groupName = JTextFieldFactory.createFileNameTextField(32);
    private JComboBox taskComboBox;
    /**
     * Tasks behind the combo box entries, in the same order, so a combo index is an index into
     * this list; it stays empty when the dialog was opened for one fixed task.
     */
    private List<MigrateTaskBean<Long>> migrateTaskBeans = new ArrayList<MigrateTaskBean<Long>>();
    private JTextField sourceOltTextField = new JTextField();
    private JButton selectSrcOltButton;
    private JTextField sourceObjectTextField = new JTextField();
    private JButton selectObjectButton;
    private JTextField targetOltTextField = new JTextField();
    private JButton selectTgtOltButton;
    private JTextField targetObjectTextField = new JTextField();
    private JButton selectTgtButton;
    //1:新建，2:编辑，3:查看
    private int dialogType;
    /**
     * Detail bean of the chosen source OLT; null until the user picks one or edit mode reloads it,
     * and both the object picker and checkObjectData refuse to go on without it.
     */
    private NEBean sourceNEBean;
    /**
     * Detail bean of the chosen target OLT, set by the target OLT picker or by edit-mode loading;
     * the target object picker and validation require it.
     */
    private NEBean targetNEBean;
    private Map<Integer, ConfigBean> onuMap;
    //<slotNo,BoardBean 源板
    private Map<Integer, BoardBean> souBoardMap = new HashMap<Integer, BoardBean>();
    //<slotNo,BoardBean 目标板
    private Map<Integer, BoardBean> targetBoardMap = new HashMap<Integer, BoardBean>();

    /**
     * Data model found through the NetBeans default Lookup; initeSlotBoardMap uses it to query
     * shelves and boards of an NE.
     */
    private IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
    /**
     * Static data provider found through Lookup; it answers whether a board type is a PON board
     * and lists the ports of a board type, which the filters and getMatchBoardTypes rely on.
     */
    private ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    /**
     * Level the group migrates at: board, PON or ONU. The radio buttons set it, and the filters,
     * pickers, getMatchBoardTypes and the same-object check in checkObjectData all read it.
     */
    private LeafNodeType nodeType = LeafNodeType.BOARD;
    private ResourceBundle bundle = NbBundle.getBundle(MigrateGroupDialog.class);

    private JRadioButton type1Button = JRadioButtonFactory.createRadioButton(bundle.getString("type.board"));
    private JRadioButton type2Button = JRadioButtonFactory.createRadioButton(bundle.getString("type.pon"));
    private JRadioButton type3Button = JRadioButtonFactory.createRadioButton(bundle.getString("type.onu"));

    /**
     * Board of the last picked source object whose slot was found in souBoardMap;
     * getMatchBoardTypes uses its type to decide which target board types fit.
     */
    private BoardBean sourceBoardBean;
    /**
     * Source objects built by the source picker. Once the list exists, later picks clear and
     * refill the same instance, and clearTextFeild empties it when the level changes; saveObject
     * treats null as "not re-picked".
     */
    private List<MigrateObjectBean> sourceObjectBeans;
    /**
     * Destination object built by the target picker; only the first selected target is kept here,
     * and clearTextFeild resets it to null on a level change.
     */
    private MigrateDstObject deDstObject;
    /**
     * Objects already claimed by other groups of the task, rebuilt by getUsedObject before each
     * object picker opens; the tree filters read it through checkUsedObject, and a null value lets
     * every object pass.
     */
    private List<MigrateObjectBean> usedObjects = new ArrayList<MigrateObjectBean>();
    /**
     * Task statuses that getUsingOLT skips, so OLTs of tasks in these states are not reported as
     * busy.
     */
    private List<TaskStatus> unusingStatus = Arrays.asList(TaskStatus.INIT, TaskStatus.MIGRATECOMPLETE, TaskStatus.ROLLBACKCOMPLETE,
            TaskStatus.CHECKCOMPLETE, TaskStatus.SRCONUDELETED, TaskStatus.INTERRUPTED, TaskStatus.CHECKINTERRUPTED);

    /**
     * New-group mode (type 1). A positive id preselects that task, so the combo box will hold only
     * that task's name; zero or a negative id leaves the choice to the combo box.
     */
    public MigrateGroupDialog(String title, long migrateTaskId) {
        super(WindowUtil.getCurrentFrame());
        this.setTitle(title);
        dialogType = 1;
        dataProvider = (MigrateDataProvider) getCurrentTCDataProvider();
        migrateGroupBean = new MigrateGroupBean<Long>();
        if (migrateTaskId > 0) {
            taskBean = dataProvider.getTaskMap().get(migrateTaskId);
        }
    }

    /**
     * Opens the given bean in the given mode (2 edit, 3 view, per the mode comment). The reference
     * is kept, so checkGroupName and saveObject write straight into the caller's bean; a null bean
     * leaves migrateGroupBean null and initDialogData then sets the form up as in new mode.
     */
    public MigrateGroupDialog(String title, int type, MigrateGroupBean groupBean) {
        super(WindowUtil.getCurrentFrame());
        this.setTitle(title);
        dialogType = type;
        dataProvider = (MigrateDataProvider) getCurrentTCDataProvider();
        if (groupBean != null) {
            migrateGroupBean = (MigrateGroupBean<Long>) groupBean;
        }
    }

    /**
     * Same as the bean constructor, but the bean is fetched from the provider by group id; a null
     * id leaves it null.
     */
    public MigrateGroupDialog(String title, int type, Long goupId) {
        super(WindowUtil.getCurrentFrame());
        this.setTitle(title);
        dialogType = type;
        dataProvider = (MigrateDataProvider) getCurrentTCDataProvider();
        if (goupId != null) {
            this.migrateGroupBean = dataProvider.getMigrateGroupBean(goupId);
        }
    }

    /**
     * Returning null gives the dialog no banner area.
     */
    @Override
    public JComponent createBannerPanel() {

        return null;
    }

    /**
     * Stacks the info, source and target panels vertically with 10-pixel gaps; FIX keeps each
     * panel at its preferred height instead of stretching it.
     */
    @Override
    public JComponent createContentPanel() {
        JPanel resultPanel = JPanelFactory.createPanel();
        JideBoxLayout boxLayout = new JideBoxLayout(resultPanel, JideBoxLayout.Y_AXIS, 10);
        resultPanel.setLayout(boxLayout);
        JPanel infoPanel = createInfoPanel();
        resultPanel.add(infoPanel, JideBoxLayout.FIX);

        resultPanel.add(createSourcePanel(), JideBoxLayout.FIX);

        resultPanel.add(createTargetPanel(), JideBoxLayout.FIX);
        UIUtil.setBorder(resultPanel, 10, 10, 10, 10);

        return resultPanel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        continus = JButtonFactory.createButton(new AbstractAction(bundle.getString("createAndContinu")) {
            private static final long serialVersionUID = -9080989005L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // In edit or view mode this button does nothing; edit mode also hides it.
                if (dialogType == 1) {
                    addObject(false);
                }
            }
        });
        confirmButton = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok")) {
            private static final long serialVersionUID = -9080989005L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // New mode creates the group and closes on success; edit mode updates the existing
                // group through saveObject.
                if (dialogType == 1) {
                    addObject(true);
                } else {
                    saveObject();
                }
            }
        });

        // Closes without saving anything that was picked.
        cancelButton = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("close")) {
            private static final long serialVersionUID = -223455665434L;

            @Override
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });

        ButtonPanel createButtonPanel = JPanelFactory.createButtonPanel(this, confirmButton, cancelButton);
        createButtonPanel.add(continus, 0);
        return createButtonPanel;
    }

    /**
     * Key under which the help system finds this dialog's page.
     */
    @Override
    public String getHelp() {
        return "MigrateGroupDialog";
    }

    /**
     * Creates a group from the form. Checks run in order: name (which also stores the trimmed
     * name), selections (which also stores the task id), then task status. The server call runs
     * off the event thread. With close true the dialog closes after success; with false the form
     * is reset so another group can be added to the same task.
     */
    private void addObject(boolean close) {
        if (!checkGroupName()) {
            return;
        }

        if (!checkObjectData()) {
            return;
        }

        // Re-reads the task by the id checkObjectData just stored, because its status may have
        // changed while the dialog was open; groups may be added only in INIT, CHECKCOMPLETE or
        // CHECKINTERRUPTED, the same statuses the combo box offers in new mode.
        MigrateTaskBean<Long> task = dataProvider.getTaskMap().get(migrateGroupBean.getTaskID());
        if (!(task.getEnStatus().equals(TaskStatus.INIT) || task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
                || task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED))) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.runing"));
            return;
        }

        // Copies the picked objects, the destination and both display strings into the bean that
        // is sent to the provider.
        migrateGroupBean.setObjectBeans(sourceObjectBeans);

        migrateGroupBean.setDstObject(deDstObject);
        migrateGroupBean.setDstObjectStr(targetObjectTextField.getText());
        migrateGroupBean.setSrcObjectStr(sourceObjectTextField.getText());
        // Locks every control while the request runs so a second click cannot send the same group
        // twice; done unlocks them on failure, or after resetting the form.
        enablePanel(false);
        cancelButton.setEnabled(false);
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

            // Runs on the worker thread so the server call does not block the Swing event thread.
            @Override
            protected ErrorCode doInBackground() throws Exception {
                ClientInfoBean clientInfo = ClientInfoFactory.create(65737);
                return dataProvider.createMigrateGroupBean(clientInfo, migrateGroupBean);
            }

            @Override
            protected void done() {
                // If the background call threw, the exception is logged and errorCode stays null
                // when it reaches the success test below.
                ErrorCode errorCode = null;
                try {
                    errorCode = get();
                } catch (InterruptedException | ExecutionException ex) {
                    LogUtil.error(ex);
                }

                //获取查询结果
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    //刷新新增的数据
                    getCurrentTC().refreshData();
                    // Close mode stops here, after the top component has been refreshed.
                    if (close) {
                        closeDialog();
                        return;
                    }
                    // Proposes the next default name for the same task: the bundle's "group" text
                    // followed by the provider's next name index for taskBean.
                    groupName.setText(bundle.getString("group") + dataProvider.getNewGroupNameIndex(taskBean.getTaskID()));
                    // A fresh bean, so the next create does not carry the previous group's id,
                    // name or OLT strings.
                    migrateGroupBean = new MigrateGroupBean<Long>();
                    targetOltTextField.setText("");
                    targetObjectTextField.setText("");
                    sourceOltTextField.setText("");
                    sourceObjectTextField.setText("");
                    sourceNEBean = null;
                    targetNEBean = null;
                    // Both slot maps are emptied because they belonged to the OLTs just cleared.
                    souBoardMap.clear();
                    targetBoardMap.clear();
                    enablePanel(true);
                    // After the form is unlocked, only the source OLT picker stays usable, because
                    // the source OLT it depends on was cleared.
                    selectObjectButton.setEnabled(false);
                    selectTgtOltButton.setEnabled(false);
                    selectTgtButton.setEnabled(false);
                    cancelButton.setEnabled(true);
                } else {
                    ErrorCodeUtil.showAlertMsg(errorCode);
                    //确定按钮可以再次点击
                    if (!ErrorCodeUtil.isSuccess(errorCode)) {
                        enablePanel(true);
                        cancelButton.setEnabled(true);
                    }
                }
            }
        };
        worker.execute();
    }

    /**
     * Edit-mode counterpart of addObject, with the same checks in the same order. Objects and
     * destination are overwritten only when the user re-picked them in this dialog; otherwise the
     * bean keeps what it was loaded with. The result goes to endAddObject.
     */
    private void saveObject() {
        if (!checkGroupName()) {
            return;
        }

        if (!checkObjectData()) {
            return;
        }

        MigrateTaskBean<Long> task = dataProvider.getTaskMap().get(migrateGroupBean.getTaskID());
        if (!(task.getEnStatus().equals(TaskStatus.INIT) || task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
                || task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED))) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.runing"));
            return;
        }

        // A null list means the source picker was not used, so the bean's stored objects are kept.
        if (sourceObjectBeans != null) {
            migrateGroupBean.setObjectBeans(sourceObjectBeans);
        }
        // A null destination means the target picker produced none, so the bean's stored
        // destination is kept.
        if (deDstObject != null) {
            migrateGroupBean.setDstObject(deDstObject);
        }
        migrateGroupBean.setDstObjectStr(targetObjectTextField.getText());
        migrateGroupBean.setSrcObjectStr(sourceObjectTextField.getText());
        enablePanel(false);
        cancelButton.setEnabled(false);
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                ClientInfoBean clientInfo = ClientInfoFactory.create(65737);
                return dataProvider.updateMigrateGroupBean(clientInfo, migrateGroupBean);
            }

            @Override
            protected void done() {
                ErrorCode errorCode = null;
                try {
                    errorCode = get();
                } catch (InterruptedException | ExecutionException ex) {
                    LogUtil.error(ex);
                }

                endAddObject(errorCode);
            }
        };
        worker.execute();
    }

    /**
     * On success the dialog closes and then refreshes the activated top component. On failure the
     * alert and the unlocking of the form are queued with invokeLater, so the user can correct the
     * form and press OK again.
     */
    private void endAddObject(ErrorCode errorCode) {

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            closeDialog();
            //刷新新增的数据
            getCurrentTC().refreshData();
            return;
        }
        SwingUtilities.invokeLater(() -> {
            ErrorCodeUtil.showAlertMsg(errorCode);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                enablePanel(true);
                cancelButton.setEnabled(true);
            }
        });
    }

    /**
     * Every exit path comes through here, so the dialog result is RESULT_CANCELLED whichever
     * button closed it; dispose releases the window.
     */
    private void closeDialog() {
        setDialogResult(RESULT_CANCELLED);
        setVisible(false);
        dispose();
    }

    /**
     * Switches all input controls and both create buttons together. The task combo is enabled only
     * when b is true in new mode and is disabled in every other case. It locks the form while a
     * picker or request runs, and enablePanelByButton later decides which pickers to turn back on.
     */
    private void enablePanel(boolean b) {
        groupName.setEnabled(b);
        if (dialogType == 1 && b) {
            taskComboBox.setEnabled(b);
        } else {
            taskComboBox.setEnabled(false);
        }
        type1Button.setEnabled(b);
        type2Button.setEnabled(b);
        type3Button.setEnabled(b);
        selectSrcOltButton.setEnabled(b);
        selectObjectButton.setEnabled(b);
        selectTgtOltButton.setEnabled(b);
        selectTgtButton.setEnabled(b);
        confirmButton.setEnabled(b);
        continus.setEnabled(b);
    }

    /**
     * Validates the trimmed name: not empty, accepted by MigrateTaskUtil.checkXMLString, accepted
     * by checkNameStr, and not used by another group of taskBean. The trimmed name is written to
     * the bean only when every check passes.
     */
    private boolean checkGroupName() {
        //分组名称不能为空
        if (groupName.getText().trim().isEmpty()) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.name.empty"));
            return false;
        }
        //分组名称不能包含特殊字符
        if (!MigrateTaskUtil.checkXMLString(groupName.getText().trim())) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.name.illage"));
            return false;
        }
        if (!MigrateTaskUtil.checkNameStr(groupName.getText().trim())) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.start.illage"));
            return false;
        }
        List<MigrateGroupBean<Long>> groupBeans = taskBean == null ? null : dataProvider.getMigrateObjectBeans(taskBean.getTaskID());
        // No task, or a task with no group list, has no name to clash with.
        if (groupBeans == null) {
            return true;
        }
        // A group with the same name and the same group id is the one being edited, so keeping its
        // name passes. A new bean's id does not equal any stored group's id, so any name already
        // present in the task is rejected.
        for (MigrateGroupBean<Long> groupBean : groupBeans) {
            if (groupBean.getGroupName().equals(groupName.getText().trim())
                    && !groupBean.getObjectGroupID().equals(migrateGroupBean.getObjectGroupID())) {
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.name.exist"));
                return false;
            }
        }
        migrateGroupBean.setGroupName(groupName.getText().trim());
        return true;
    }

    /**
     * Returns the activated window only if it is a migration management component, otherwise null.
     */
    private MigrateManagementTopComponent getCurrentTC() {
        TopComponent tc = TopComponent.getRegistry().getActivated();
        if (tc != null && tc instanceof MigrateManagementTopComponent) {
            return (MigrateManagementTopComponent) tc;
        }
        return null;
    }

    /**
     * Same lookup as getCurrentTC, returning that component's data provider, or null when another
     * kind of window is active.
     */
    private IDataProvider getCurrentTCDataProvider() {
        TopComponent tc = TopComponent.getRegistry().getActivated();
        if (tc != null && tc instanceof MigrateManagementTopComponent) {
            return ((MigrateManagementTopComponent) tc).getDataProvider();
        }
        return null;
    }

    /**
     * Builds the task combo box once and returns the same instance on later calls. With a
     * preselected task it holds only that task's name, and migrateTaskBeans stays empty. Otherwise
     * new mode lists tasks whose status allows new groups and that have fewer than 128 groups,
     * while other modes list every task, sorted by task id.
     */
    private JComboBox getTaskComboBox() {
        if (taskComboBox != null) {
            return taskComboBox;
        }
        taskComboBox = new JComboBox();
        if (taskBean != null) {
            taskComboBox.addItem(taskBean.getTaskName());
        } else {
            Map<Long, MigrateTaskBean<Long>> migMap = dataProvider.getTaskMap();
            for (Map.Entry<Long, MigrateTaskBean<Long>> entry : migMap.entrySet()) {
                Long key = entry.getKey();
                MigrateTaskBean<Long> value = entry.getValue();
                if (dialogType == 1) {//新建
                    // 可以新建分组的任务状态
                    if (value != null && (TaskStatus.INIT.equals(entry.getValue().getEnStatus())
                            || TaskStatus.CHECKCOMPLETE.equals(entry.getValue().getEnStatus())
                            || TaskStatus.CHECKINTERRUPTED.equals(entry.getValue().getEnStatus()))
                            && value.getGroupBeans().size() < 128) {
                        migrateTaskBeans.add(entry.getValue());
                    }
                } else {
                    migrateTaskBeans.add(entry.getValue());
                }
            }
            // Sorting by id gives a stable order whatever the map's iteration order; for example
            // tasks 7, 3 and 5 appear as 3, 5, 7.
            migrateTaskBeans.sort((o1, o2) -> {
                if (o1.getTaskID() < o2.getTaskID()) {
                    return -1;
                } else if (o1.getTaskID() > o2.getTaskID()) {
                    return 1;
                } else {
                    return 0;
                }

            });
            // In edit or view mode this finds the edited group's task, keeping the last match, but
            // only the fallback below applies an index; initDialogData later does its own search
            // and selects the group's task.
            int seletedIndex = -1;
            for (int i = 0; i < migrateTaskBeans.size(); i++) {
                if (migrateGroupBean != null && dialogType != 1 && migrateTaskBeans.get(i).getTaskID().equals(migrateGroupBean.getTaskID())) {
                    seletedIndex = i;
                }
                taskComboBox.addItem(migrateTaskBeans.get(i).getTaskName());
            }
            // When nothing matched, the first entry (the lowest task id) becomes taskBean, which
            // is how new mode without a preselected task gets a task before initDialogData builds
            // the default name.
            if (seletedIndex < 0 && migrateTaskBeans.size() > 0) {
                seletedIndex = 0;
                taskBean = migrateTaskBeans.get(seletedIndex);
                taskComboBox.setSelectedIndex(seletedIndex);
            }
        }
        // Maps the chosen index back to migrateTaskBeans; with a single preselected task that list
        // is empty, so the bounds check leaves taskBean as it is.
        taskComboBox.addActionListener(e -> {
            int index = taskComboBox.getSelectedIndex();
            if (index >= 0 && index < migrateTaskBeans.size()) {
                taskBean = migrateTaskBeans.get(index);
            }
        });
        return taskComboBox;
    }

    /**
     * Shows the dialog at a fixed 540x490 minimum and preferred size, centred on the screen. pack
     * runs first so the panels and button fields exist; initDialogData fills them, and only then
     * are the listeners attached.
     */
    public void openDialog() {
        this.setPreferredSize(new Dimension(540, 490));
        this.setMinimumSize(new Dimension(540, 490));
        this.pack();
        initDialogData();
        initDialogListener();
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        this.requestFocusInWindow();
    }

    /**
     * JGoodies form with columns for margin, label, growing field, gap and required marker; cells
     * (2, row), (4, row) and (6, row) hold the label, the field and the marker on rows 2, 4 and 6.
     */
    private JPanel createInfoPanel() {
        FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu, p, 7dlu", // columns
                "7dlu, p,7dlu, p,7dlu, p"); // rows
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(JLabelFactory.createLabel(bundle.getString("group.name"), groupName), cc.xy(2, 2));
        builder.add(groupName, cc.xy(4, 2));
        builder.add(JLabelFactory.createRequiredLabel(), cc.xy(6, 2));

        // The combo box is built here during layout, so the taskBean fallback in getTaskComboBox
        // has run before initDialogData.
        taskComboBox = getTaskComboBox();
        builder.add(JLabelFactory.createLabel(bundle.getString("group.taskName"), taskComboBox), cc.xy(2, 4));
        builder.add(taskComboBox, cc.xy(4, 4));

        // The ButtonGroup lets at most one level be selected at a time; initDialogData selects the
        // starting one.
        ButtonGroup buttonGroup = new ButtonGroup();
        //添加按钮(单选)
        buttonGroup.add(type1Button);
        buttonGroup.add(type2Button);
        buttonGroup.add(type3Button);
        builder.add(JLabelFactory.createLabel(bundle.getString("group.base")), cc.xy(2, 6));
        JPanel radilPanel = new JPanel();
        radilPanel.setLayout(new FlowLayout(30));
        radilPanel.add(type1Button);
        radilPanel.add(type2Button);
        radilPanel.add(type3Button);
        builder.add(radilPanel, cc.xy(4, 6));

        return builder.getPanel();
    }

    /**
     * Source OLT and source object fields are read-only and filled only by the pickers; the object
     * picker starts disabled because no source OLT has been chosen yet.
     */
    private JComponent createSourcePanel() {
        FormLayout formLayout = new FormLayout("5dlu,p,5dlu,p:g,5dlu,p,5dlu",
                "5dlu,p,5dlu,p,5dlu,p,5dlu,p,5dlu"); //rows
        sourceOltTextField.setEditable(false);
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();
        sourceOltTextField.setColumns(25);
        builder.add(JLabelFactory.createLabel(bundle.getString("group.srcOlt"), sourceOltTextField), cc.xy(2, 2));
        builder.add(sourceOltTextField, cc.xy(4, 2));
        selectSrcOltButton = new JButton("...");
        builder.add(selectSrcOltButton, cc.xy(6, 2));

        sourceObjectTextField.setEditable(false);
        sourceObjectTextField.setColumns(25);
        builder.add(JLabelFactory.createLabel(bundle.getString("group.srcObject"), sourceObjectTextField), cc.xy(2, 4));
        builder.add(sourceObjectTextField, cc.xy(4, 4));
        selectObjectButton = new JButton("...");
        builder.add(selectObjectButton, cc.xy(6, 4));
        selectObjectButton.setEnabled(false);
        return MiscUtils.addRoundCornerBorder(builder.getPanel(), bundle.getString("group.src"));
    }

    /**
     * Target OLT and target object fields are read-only, and both of their pickers start disabled
     * until a source has been chosen.
     */
    private JComponent createTargetPanel() {
        FormLayout formLayout = new FormLayout("5dlu,p,5dlu,p:g,5dlu,p,5dlu", //columns
                "5dlu,p,5dlu,p,5dlu,p,5dlu,p,5dlu"); //rows
        targetOltTextField.setEditable(false);
        targetOltTextField.setColumns(25);
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();

        builder.add(JLabelFactory.createLabel(bundle.getString("group.dstOlt"), targetOltTextField), cc.xy(2, 2));
        builder.add(targetOltTextField, cc.xy(4, 2));
        selectTgtOltButton = new JButton("...");
        selectTgtOltButton.setEnabled(false);
        builder.add(selectTgtOltButton, cc.xy(6, 2));

        targetObjectTextField.setColumns(25);
        targetObjectTextField.setEditable(false);
        builder.add(JLabelFactory.createLabel(bundle.getString("group.dstObject"), targetObjectTextField), cc.xy(2, 4));
        builder.add(targetObjectTextField, cc.xy(4, 4));
        selectTgtButton = new JButton("...");
        selectTgtButton.setEnabled(false);
        builder.add(selectTgtButton, cc.xy(6, 4));

        return MiscUtils.addRoundCornerBorder(builder.getPanel(), bundle.getString("group.dst"));
    }

    /**
     * Each picker button first locks the form; the picker's callbacks or dispose override unlock
     * it again. Changing the level clears the picked objects and destination, because they were
     * chosen for the old level, and disables the target object picker until new sources exist; the
     * chosen OLTs are kept.
     */
    private void initDialogListener() {
        selectSrcOltButton.addActionListener(e -> {
            enablePanel(false);
            actionSelectOltBtn();
        });
        selectObjectButton.addActionListener(e -> {
            enablePanel(false);
            actionSelectObjectBtn();
        });
        selectTgtOltButton.addActionListener(e -> {
            enablePanel(false);
            actionSelectTgtOltBtn();
        });
        selectTgtButton.addActionListener(e -> {
            enablePanel(false);
            actionSelectTgtObjectBtn();
        });
        type1Button.addActionListener(e -> {
            nodeType = LeafNodeType.BOARD;
            clearTextFeild();
            selectTgtButton.setEnabled(false);
        });
        type2Button.addActionListener(e -> {
            nodeType = LeafNodeType.PON;
            clearTextFeild();
            selectTgtButton.setEnabled(false);
        });
        type3Button.addActionListener(e -> {
            nodeType = LeafNodeType.ONU;
            clearTextFeild();
            selectTgtButton.setEnabled(false);
        });
    }

    /**
     * Opens the NE picker for the source OLT, which requires a task. It passes the OLT ids from
     * getUsingOLT and the accepted NE type codes from both type lists. A pick loads the detailed
     * NE bean, shows it as "name(ip)" and clears the source object and target fields, which
     * belonged to the previous OLT.
     */
    private void actionSelectOltBtn() {
        if (taskBean == null) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.task.empty"));
            // Without a task the form is unlocked again so the user can choose one.
            enablePanel(true);
            enablePanelByButton();
            return;
        }

        // Each type getter builds a new list, so appending the second list here does not change
        // what later calls return.
        List<Integer> sourceOlts = get5000NeTypes();
        sourceOlts.addAll(get6000NeTypes());
        SelectNeDialog dialog = new SelectNeDialog(this, bundle.getString("group.olt.select"), getUsingOLT(), sourceOlts) {
            @Override
            protected void selectedNeNode(TristateMutableTreeNode node) {
                if (node == null) {
                    return;
                }
                // The bean can be null when the dialog was opened with no group bean, so one is
                // created before the source OLT string is stored.
                if (migrateGroupBean == null) {
                    migrateGroupBean = new MigrateGroupBean<Long>();
                }
                ConfigBean configBean = node.getUzerObject();
                sourceNEBean = (NEBean) CmUtil.getDetailAbstractBean(configBean.getNetId(), NodeType.NET);
                String neName = sourceNEBean.getName() + "(" + sourceNEBean.getIp() + ")";
                sourceOltTextField.setText(neName);
                sourceObjectTextField.setText("");
                targetOltTextField.setText("");
                targetObjectTextField.setText("");
                migrateGroupBean.setSrcOltStr(neName);
            }

            // When the picker closes, enablePanel(true) runs after enablePanelByButton, so every
            // control ends up enabled.
            @Override
            public void dispose() {
                super.dispose();
                enablePanelByButton();
                enablePanel(true);
                selectSrcOltButton.setEnabled(true);
            }

        };
        dialog.showDialog();
    }

    /**
     * Opens the source object picker for the chosen OLT at the current level. The slot-to-board
     * map is reloaded for that OLT, and the used objects exclude this dialog's own picks, so
     * re-opening the picker still shows them. The picker's freshData turns the selection into
     * MigrateObjectBeans and the display text.
     */
    private void actionSelectObjectBtn() {
        if (sourceNEBean == null || sourceOltTextField.getText().isEmpty()) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.srcOlt.unselected"));
            enablePanel(true);
            enablePanelByButton();
            return;
        }
        souBoardMap = initeSlotBoardMap(sourceNEBean.getObjId());
        boolean model = nodeType.equals(LeafNodeType.BOARD);
        usedObjects = getUsedObject(false);
        MigrateSelectObjectDialog migrateSelectObjectDialog = new MigrateSelectObjectDialog(this, bundle.getString("group.srcObject.select"), createSrcObjectFilter(), null, nodeType, model, sourceNEBean.getObjId()) {
            @Override
            protected boolean checkSelectedData(List<ConfigBean> selectedObjectNodes) {
                // Rejects an empty selection. ONU picks may hold at most 128 ONUs, all on boards
                // of one type; PON picks must all be on boards of one type. Board picks need only
                // be non-empty.
                if (selectedObjectNodes.isEmpty()) {
                    JideOptionPaneFactory.createDetailsDialog(MigrateGroupDialog.this.bundle.getString("group.srcObject.empty"));
                    return false;
                }
                if (getLeafNodeType() == LeafNodeType.ONU) {
                    if (selectedObjectNodes.size() > 128) {
                        JideOptionPaneFactory.createDetailsDialog(MigrateGroupDialog.this.bundle.getString("group.srcObject.max"));
                        return false;
                    }
                    if (!checkBoardType(selectedObjectNodes)) {
                        JideOptionPaneFactory.createDetailsDialog(MigrateGroupDialog.this.bundle.getString("group.srcObject.sameBoardType"));
                        return false;
                    }
                } else if (getLeafNodeType() == LeafNodeType.PON && !checkBoardType(selectedObjectNodes)) {
                    JideOptionPaneFactory.createDetailsDialog(MigrateGroupDialog.this.bundle.getString("group.srcObject.samePonType"));
                    return false;
                }

                return true;
            }

            @Override
            protected void freshData(List<ConfigBean> selectedObjectNodes, LeafNodeType type) {
                // Builds the display text, entries joined by ';', and the object beans. ONUs show
                // as "board-port-ont" and are grouped by board and port, so one bean per PON
                // carries a list of ONU numbers. Example: ONUs 1 and 2 on slot 3, port 4, board
                // name X give "X-4-1;X-4-2" and one bean (slot 3, PON 4, ONUs [1, 2]). Ports show
                // as "board-port", one bean each.
                StringBuilder selectObjectBuilder = new StringBuilder();
                List<MigrateObjectBean> migList = new ArrayList<MigrateObjectBean>();
                Map<String, MigrateObjectBean> objectMap = new HashMap<>();
                for (ConfigBean entry : selectedObjectNodes) {
                    BoardBean selBoardBean = null;
                    switch (type) {
                        case ONU:
                            OntConfigBean ontBean = (OntConfigBean) entry;
                            selBoardBean = souBoardMap.get(ontBean.getBoardNo());
                            if (selectObjectBuilder.length() > 0) {
                                selectObjectBuilder.append(";");
                            }
                            if (selBoardBean != null) {
                                selectObjectBuilder.append(selBoardBean.getBoardDisplayName());
                                selectObjectBuilder.append("-");
                            }
                            // Key of the ONU's board and port, for example "3-4"; later ONUs with
                            // the same key join the existing bean's ONU list.
                            String onuPath = ontBean.getBoardNo() + "-" + ontBean.getPortNo();
                            selectObjectBuilder.append(ontBean.getPortNo());
                            selectObjectBuilder.append("-");
                            selectObjectBuilder.append(ontBean.getOntNo());
                            if (objectMap.containsKey(onuPath)) {
                                objectMap.get(onuPath).getSrcOnuNo().add(ontBean.getOntNo());
                            } else {
                                MigrateObjectBean objectBean = new MigrateObjectBean();
                                List<Integer> onus = new ArrayList<>();
                                objectBean.setSrcOltID(sourceNEBean.getObjId());
                                objectBean.setSrcSlotNo(ontBean.getBoardNo());
                                objectBean.setSrcPonNo(ontBean.getPortNo());
                                onus.add(ontBean.getOntNo());
                                objectBean.setSrcOnuNo(onus);
                                objectMap.put(onuPath, objectBean);
                                migList.add(objectBean);
                            }
                            break;
                        case PON:
                            PortConfigBean portConfigBean = (PortConfigBean) entry;
                            selBoardBean = souBoardMap.get(portConfigBean.getBoardNo());
                            if (selectObjectBuilder.length() > 0) {
                                selectObjectBuilder.append(";");
                            }
                            if (selBoardBean != null) {
                                selectObjectBuilder.append(selBoardBean.getBoardDisplayName());
                                selectObjectBuilder.append("-");
                            }
                            selectObjectBuilder.append(portConfigBean.getPortNo());
                            migList.add(new MigrateObjectBean(sourceNEBean.getObjId(), portConfigBean.getBoardNo(), portConfigBean.getPortNo()));

                            break;
                        case BOARD:

                            // A board gets a bean only when its slot is in souBoardMap; if it is
                            // missing, the text gets just the separator and no bean is added.
                            BoardConfigBean boardBean = (BoardConfigBean) entry;
                            selBoardBean = souBoardMap.get(boardBean.getBoardNo());
                            if (selectObjectBuilder.length() > 0) {
                                selectObjectBuilder.append(";");
                            }
                            if (selBoardBean != null) {
                                selectObjectBuilder.append(selBoardBean.getBoardDisplayName());
                                migList.add(new MigrateObjectBean(sourceNEBean.getObjId(), boardBean.getBoardNo()));
                            }
                            break;
                        default:
                            break;
                    }
                    // The last picked object found in the map decides sourceBoardBean, which
                    // getMatchBoardTypes later uses to filter target boards.
                    if (selBoardBean != null) {
                        sourceBoardBean = selBoardBean;
                    }
                }
                // Once the list exists, the same instance is refilled rather than replaced.
                if (sourceObjectBeans != null) {
                    sourceObjectBeans.clear();
                    sourceObjectBeans.addAll(migList);
                } else {
                    sourceObjectBeans = migList;
                }
                sourceObjectTextField.setText(selectObjectBuilder.toString());
                // The target fields are cleared because a destination chosen for the old sources
                // may no longer fit.
                targetOltTextField.setText("");
                targetObjectTextField.setText("");
            }

            @Override
            public void dispose() {
                super.dispose();
                enablePanelByButton();
                enablePanel(true);
            }
        };
        migrateSelectObjectDialog.showDialog();
    }

    /**
     * Opens the NE picker for the target OLT, which requires a chosen source OLT. The accepted NE
     * types come from getNeTypesByNe for the source's type. A pick stores "name(ip)" on the bean
     * and in the field and clears the target object, which belonged to the previous OLT.
     */
    private void actionSelectTgtOltBtn() {
        if (sourceNEBean == null) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.dstOlt.unselected"));
            enablePanel(true);
            enablePanelByButton();
            return;
        }

        SelectNeDialog dialog = new SelectNeDialog(this, bundle.getString("group.olt.select"), getUsingOLT(), getNeTypesByNe(sourceNEBean.getNeType())) {
            @Override
            protected void selectedNeNode(TristateMutableTreeNode node) {
                if (node == null) {
                    return;
                }
                ConfigBean configBean = node.getUzerObject();
                targetNEBean = (NEBean) CmUtil.getDetailAbstractBean(configBean.getNetId(), NodeType.NET);
                String neName = targetNEBean.getName() + "(" + targetNEBean.getIp() + ")";
                migrateGroupBean.setDstOltStr(neName);
                targetOltTextField.setText(neName);
                targetObjectTextField.setText("");
            }

            // Here enablePanelByButton runs last, but enablePanel(true) has already enabled every
            // control, and enablePanelByButton only enables further.
            @Override
            public void dispose() {
                super.dispose();
                enablePanel(true);
                enablePanelByButton();
            }

        };
        dialog.showDialog();
    }

    /**
     * Opens the destination picker on the target OLT, which requires a target OLT and picked
     * source objects. The used objects include this dialog's own sources, so on the same OLT the
     * destination cannot be one of this group's sources.
     */
    private void actionSelectTgtObjectBtn() {
        if (targetNEBean == null || targetOltTextField.getText().isEmpty()) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.dstOlt.unselected"));
            enablePanel(true);
            enablePanelByButton();
            return;
        }
        if (sourceObjectTextField.getText().isEmpty()) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.srcObject.empty"));
            enablePanel(true);
            enablePanelByButton();
            return;
        }
        targetBoardMap = initeSlotBoardMap(targetNEBean.getObjId());
        usedObjects = getUsedObject(true);

        // An ONU group moves into a PON port, so its destination is picked at PON level; board and
        // PON groups keep their own level.
        LeafNodeType targetNodeType = nodeType == LeafNodeType.ONU ? LeafNodeType.PON : nodeType;

        MigrateSelectObjectDialog migrateSelectObjectDialog = new MigrateSelectObjectDialog(this, bundle.getString("group.dstObject.select"), createTargetObjectFilter(), null, targetNodeType, true, targetNEBean.getObjId()) {

            @Override
            protected boolean checkSelectedData(List<ConfigBean> selectConfigBeans) {
                if (selectConfigBeans.isEmpty()) {
                    JideOptionPaneFactory.createDetailsDialog(MigrateGroupDialog.this.bundle.getString("group.srcObject.empty"));
                    return false;
                }

                return true;
            }

            @Override
            protected void freshData(List<ConfigBean> selectConfigBeans, LeafNodeType type) {
                // Builds the display text and MigrateDstObjects for the picked ports or boards,
                // entries joined by ';'; boards are added only when their slot is in
                // targetBoardMap.
                StringBuilder selectObjectBuilder = new StringBuilder();
                List<MigrateDstObject> objects = new ArrayList<MigrateDstObject>();
                for (ConfigBean entry : selectConfigBeans) {
                    BoardBean selBoardBean = null;
                    switch (type) {
                        case PON:
                            PortConfigBean portConfigBean = (PortConfigBean) entry;
                            selBoardBean = targetBoardMap.get(portConfigBean.getBoardNo());
                            if (selectObjectBuilder.length() > 0) {
                                selectObjectBuilder.append(";");
                            }
                            if (selBoardBean != null) {
                                selectObjectBuilder.append(selBoardBean.getBoardDisplayName());
                                selectObjectBuilder.append("-");
                            }
                            objects.add(new MigrateDstObject(targetNEBean.getObjId(), portConfigBean.getBoardNo(), portConfigBean.getNo()));
                            selectObjectBuilder.append(portConfigBean.getPortNo());
                            break;
                        case BOARD:
                            BoardConfigBean boardBean = (BoardConfigBean) entry;
                            selBoardBean = targetBoardMap.get(boardBean.getBoardNo());
                            if (selectObjectBuilder.length() > 0) {
                                selectObjectBuilder.append(";");
                            }
                            if (selBoardBean != null) {
                                selectObjectBuilder.append(selBoardBean.getBoardDisplayName());
                                objects.add(new MigrateDstObject(targetNEBean.getObjId(), boardBean.getBoardNo()));
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Only the first selected target becomes the group's destination.
                if (objects.size() > 0) {
                    deDstObject = objects.get(0);
                }
                targetObjectTextField.setText(selectObjectBuilder.toString());
            }

            // Hook from the picker that unlocks the form again; dispose below then applies
            // enablePanelByButton on top.
            @Override
            protected void setDialogNull() {
                enablePanel(true);
            }

            @Override
            public void dispose() {
                super.dispose();
                enablePanelByButton();
            }

        };
        migrateSelectObjectDialog.showDialog();
    }

    /**
     * Maps slot number to board for every PON board of the NE, skipping board type 9616, by
     * querying its shelves and then each shelf's boards. If two shelves share a slot number, the
     * later shelf's board wins. A query failure is logged and the boards collected so far are
     * returned, possibly none.
     */
    private Map<Integer, BoardBean> initeSlotBoardMap(int neId) {
        Map<Integer, BoardBean> soltBoardMap = new HashMap<Integer, BoardBean>();

        try {
            List<ShelfBean> shelfs = dataModel.queryShelfsByNeId(ClientInfoFactory.create(0), neId);
            for (ShelfBean shelfBean : shelfs) {
                List<BoardBean> boardBeans = dataModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfBean.getShelfId());
                boardBeans.stream().filter((boardBean) -> (provider.isPonBoard(boardBean.getBoardType()) && boardBean.getBoardType() != 9616)).forEachOrdered((boardBean) -> {
                    soltBoardMap.put(boardBean.getSlotNo(), boardBean);
                });
            }
        } catch (IceException | BeanAdaptException | QueryException ex) {
            LogUtil.error(ex);
        }
        return soltBoardMap;
    }

    /**
     * Collects the source OLT ids of groups whose task has a status, is not in unusingStatus and
     * has a start time. Each group contributes the OLT of its first object, since a group's
     * objects all come from one source OLT picked in one dialog. The set removes duplicates; for
     * example two such tasks both using OLT 12 give [12].
     */
    private List<Integer> getUsingOLT() {
        Set<Integer> resultList = new HashSet<Integer>();
        Map<Long, MigrateTaskBean<Long>> dataMap = dataProvider.getTaskMap();
        for (Map.Entry<Long, MigrateTaskBean<Long>> entry : dataMap.entrySet()) {
            MigrateTaskBean<Long> value = entry.getValue();
            if (value.getEnStatus() == null) {
                continue;
            }
            if (unusingStatus.contains(value.getEnStatus())) {
                continue;
            }
            if (value.getEnStatus().equals(TaskStatus.MIGRATECOMPLETE) || value.getStartTime() == null) {
                continue;
            }

            List<MigrateGroupBean<Long>> groupBeans = dataProvider.getMigrateObjectBeans(value.getTaskID());
            for (MigrateGroupBean<Long> groupBean : groupBeans) {
                if (groupBean.getObjectBeans() == null || groupBean.getObjectBeans().isEmpty()) {
                    continue;
                }
                resultList.add(groupBean.getObjectBeans().get(0).getSrcOltID());
            }
        }
        return (new ArrayList<Integer>(resultList));
    }

    /**
     * Chooses the target NE types from the source type. A type in the second list allows only that
     * list; a type in the first list, or 0, allows both lists (eleven codes); any other type
     * returns null. Example: source 503 gives [253, 503, 505, 504, 500].
     */
    private List<Integer> getNeTypesByNe(int netType) {
        List<Integer> types5000 = get5000NeTypes();
        List<Integer> types6000 = get6000NeTypes();
        if (types6000.contains(netType)) {
            return types6000;
        } else if (types5000.contains(netType) || netType == 0) {
            // Safe to append: get5000NeTypes built this list just for this call.
            types5000.addAll(types6000);
            return types5000;
        }
        return null;
    }

    /**
     * Fixed set of NE type codes, built as a new list on every call so callers may append to it.
     */
    private List<Integer> get5000NeTypes() {
        List<Integer> acceptNeTypes = new ArrayList<Integer>();
        acceptNeTypes.add(113);
        acceptNeTypes.add(244);
        acceptNeTypes.add(220);
        acceptNeTypes.add(119);
        acceptNeTypes.add(501);
        acceptNeTypes.add(502);
        return acceptNeTypes;
    }

    /**
     * Second fixed set of NE type codes, also built as a new list on every call.
     */
    private List<Integer> get6000NeTypes() {
        List<Integer> acceptNeTypes = new ArrayList<>();
        acceptNeTypes.add(253);
        acceptNeTypes.add(503);
        acceptNeTypes.add(505);
        acceptNeTypes.add(504);
        acceptNeTypes.add(500);
        return acceptNeTypes;
    }

    /**
     * Decides which tree nodes the source picker shows (true keeps the node). Logic-domain nodes
     * are delegated to FilterUtils with the source NE id, and only the source OLT's NE node is
     * kept. Non-PON boards are hidden; at board level used boards are hidden too. At PON level
     * used ports are hidden, and ONUs are always checked against used objects.
     */
    private ITreeNodeFilter createSrcObjectFilter() {
        return new ITreeNodeFilter() {
            @Override
            public boolean filterNode(TristateMutableTreeNode node) {

                long id = node.getId();

                if (sourceNEBean != null && node.getType() == NodeType.LOGICFIELD) {
                    return FilterUtils.filterLogicNodeForNeId(node, Arrays.asList(sourceNEBean.getObjId()));
                } else if (sourceNEBean != null && node.getType() == NodeType.NET) {
                    return ((int) id == sourceNEBean.getObjId());
                } else if (node.getType() == NodeType.BOARD) {
                    int boardNo = -1;
                    if (!provider.isPonBoard(node.getTypeDetail())) {
                        return false;
                    }
                    // At PON or ONU level a PON board falls through to the final true, so its
                    // ports and ONUs can be reached.
                    if (nodeType.equals(LeafNodeType.BOARD)) {
                        BoardConfigBean bean = (BoardConfigBean) node.getObject();
                        boardNo = bean.getBoardNo();
                        return checkUsedObject(sourceNEBean, boardNo, -1, -1);
                    }

                } else if (node.getType() == NodeType.PORT) {
                    int ponNo = -1;
                    int boardNo = -1;
                    if (nodeType.equals(LeafNodeType.PON)) {
                        PortConfigBean bean = (PortConfigBean) node.getObject();
                        ponNo = bean.getPortNo();
                        boardNo = bean.getBoardNo();
                        return checkUsedObject(sourceNEBean, boardNo, ponNo, -1);
                    }
                    return true;
                } else if (node.getType() == NodeType.ONT) {
                    OntConfigBean bean = (OntConfigBean) node.getObject();
                    int onuNo = bean.getOntNo();
                    int boardNo = bean.getBoardNo();
                    int ponNo = bean.getPortNo();
                    return checkUsedObject(sourceNEBean, boardNo, ponNo, onuNo);
                }

                return true;
            }
        };
    }

    /**
     * Returns false when the given object collides with a used entry on the same OLT. The level is
     * inferred from which numbers are positive. A board collides with any used entry on its slot.
     * A port collides with a used entry on that port or a whole-board entry (PON <= 0). An ONU
     * collides with a used entry on its port or board that lists no ONUs or lists it. Example:
     * used slot 2, PON 5, ONUs [7] blocks ONU (2,5,7) but not (2,5,8).
     */
    private boolean checkUsedObject(NEBean bean, int boardNo, int ponNo, int onu) {
        // Without used objects, or with no numbers given, nothing can collide.
        if (usedObjects == null || (boardNo == -1 && ponNo == -1 && onu == -1)) {
            return true;
        }
        for (MigrateObjectBean usedObject : usedObjects) {
            if (usedObject.getSrcOltID() == bean.getObjId()) {
                if (boardNo > 0 && ponNo < 0 && onu < 0) {
                    if (boardNo == usedObject.getSrcSlotNo()) {
                        return false;
                    }
                } else if (boardNo > 0 && ponNo > 0 && onu < 0) {
                    if (boardNo == usedObject.getSrcSlotNo() && (ponNo == usedObject.getSrcPonNo() || usedObject.getSrcPonNo() <= 0)) {
                        return false;
                    }
                } else if (boardNo > 0 && ponNo > 0 && onu > 0) {
                    if (boardNo == usedObject.getSrcSlotNo() && (ponNo == usedObject.getSrcPonNo() || usedObject.getSrcPonNo() <= 0)
                            && (usedObject.getSrcOnuNo() == null || usedObject.getSrcOnuNo().isEmpty() || usedObject.getSrcOnuNo().contains(onu))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Decides which nodes the destination picker shows, limited to the target OLT. Compatible
     * board types are computed once, when the filter is created, from the current source board.
     * Boards must be PON boards, of a compatible type when a non-empty list exists, and unused at
     * board level. Ports are checked against used objects at PON and ONU level.
     */
    private ITreeNodeFilter createTargetObjectFilter() {
        List<Integer> boardTypes = getMatchBoardTypes();
        return new ITreeNodeFilter() {
            @Override
            public boolean filterNode(TristateMutableTreeNode node) {

                long id = node.getId();

                if (targetNEBean != null && node.getType() == NodeType.LOGICFIELD) {
                    return FilterUtils.filterLogicNodeForNeId(node, Arrays.asList(targetNEBean.getObjId()));
                } else if (targetNEBean != null && node.getType() == NodeType.NET) {
                    return ((int) id == targetNEBean.getObjId());
                } else if (node.getType() == NodeType.BOARD) {
                    boolean boardfilter = true;
                    // A null or empty compatibility list places no limit on board type.
                    if (boardTypes != null && !boardTypes.isEmpty()) {
                        boardfilter = boardTypes.contains(node.getTypeDetail());
                    }
                    int boardNo = -1;
                    if (!provider.isPonBoard(node.getTypeDetail())) {
                        return false;
                    }
                    boolean unused = true;
                    if (nodeType.equals(LeafNodeType.BOARD)) {
                        BoardConfigBean bean = (BoardConfigBean) node.getObject();
                        boardNo = bean.getBoardNo();
                        unused = checkUsedObject(targetNEBean, boardNo, -1, -1);
                    }
                    return provider.isPonBoard(node.getTypeDetail()) && boardfilter && unused;
                } else if (node.getType() == NodeType.PORT) {
                    int ponNo = -1;
                    int boardNo = -1;
                    if (nodeType.equals(LeafNodeType.PON) || nodeType.equals(LeafNodeType.ONU)) {
                        PortConfigBean bean = (PortConfigBean) node.getObject();
                        ponNo = bean.getPortNo();
                        boardNo = bean.getBoardNo();
                        return checkUsedObject(targetNEBean, boardNo, ponNo, -1);
                    }
                }
                return true;
            }
        };
    }

    /**
     * Lists board types that can receive the source board's objects. The source board type's first
     * port type selects the accepted port types from getPortTypesBySrcPort, and every PON board
     * type whose first port is one of them qualifies. At board level the target must also have at
     * least as many ports. Example: a 16-port source of port type 2201 accepts types 2201, 4004
     * and 2202, and an 8-port 4004 board qualifies only at PON or ONU level.
     */
    private List<Integer> getMatchBoardTypes() {
        if (sourceBoardBean == null) {
            return null;
        }
        List<PortBean> sourcePorts = provider.getPortsByType(sourceBoardBean.getBoardType());
        // No source board, or a source board type with no ports, returns null, which the target
        // filter treats as no limit.
        if (sourcePorts == null || sourcePorts.isEmpty()) {
            return null;
        }
        int portNum = sourcePorts.size();
        PortBean portBean = sourcePorts.get(0);
        List<Integer> matchPortTypes = getPortTypesBySrcPort(portBean.getPortTypeId());
        List<BoardTypeBean> allBoardTypes = provider.getAllBoardTypes();
        List<Integer> resultBoards = new ArrayList<>();
        for (BoardTypeBean allBoardType : allBoardTypes) {
            if (!provider.isPonBoard(allBoardType.getTypeId())) {
                continue;
            }
            List<PortBean> ports = provider.getPortsByType(allBoardType.getTypeId());
            if (ports.isEmpty()) {
                continue;
            }
            if (matchPortTypes.contains(ports.get(0).getPortTypeId())) {
                if (LeafNodeType.BOARD.equals(nodeType)) {
                    if (LeafNodeType.BOARD.equals(nodeType) && ports.size() >= portNum) {
                        resultBoards.add(allBoardType.getTypeId());
                    }
                } else {
                    resultBoards.add(allBoardType.getTypeId());
                }
            }
        }
        return resultBoards;
    }

    /**
     * True only when the picked ports or ONUs sit on boards of exactly one board type, looked up
     * through souBoardMap. Picks whose slot is not in the map add nothing, so if none is found the
     * count is 0 and the check fails; other bean types are ignored. Example: ONUs on slots 1 and 3
     * with equal board types pass.
     */
    private boolean checkBoardType(List<ConfigBean> configBeans) {
        Set<Integer> set = new HashSet<>();

        for (ConfigBean entry : configBeans) {
            if (entry instanceof OntConfigBean) {
                OntConfigBean ont = (OntConfigBean) entry;
                BoardBean boardBean = souBoardMap.get(ont.getBoardNo());
                if (boardBean != null) {
                    set.add(boardBean.getBoardType());
                }
            } else if (entry instanceof PortConfigBean) {
                PortConfigBean port = (PortConfigBean) entry;
                BoardBean boardBean = souBoardMap.get(port.getBoardNo());
                if (boardBean != null) {
                    set.add(boardBean.getBoardType());
                }
            }
        }

        return set.size() == 1;
    }

    /**
     * Drops everything picked for the previous level: both object texts, the source list (emptied
     * in place) and the destination. The chosen OLTs and NE beans stay.
     */
    private void clearTextFeild() {
        targetObjectTextField.setText("");
        sourceObjectTextField.setText("");
        if (sourceObjectBeans != null) {
            sourceObjectBeans.clear();
        }
        deDstObject = null;
    }

    /**
     * Enables both create buttons only when the name field has any characters; the raw length is
     * checked, so a name of only spaces counts.
     */
    private void enableButtons() {
        boolean isEnable = groupName.getText().length() != 0;
        continus.setEnabled(isEnable);
        confirmButton.setEnabled(isEnable);
    }

    /**
     * Fills the form before the dialog is shown. New mode, or a null bean, gets the default name
     * (when a task is known) and board level. Otherwise the level is read from the first object:
     * ONU when it lists ONUs, PON when its port number is above 0, else board. View mode locks
     * everything; edit mode reloads the NE beans, the source slot map and sourceBoardBean so
     * pickers and validation work without picking again.
     */
    private void initDialogData() {
        if (dialogType == 1 || migrateGroupBean == null) {
            if (taskBean != null) {
                groupName.setText(bundle.getString("group") + dataProvider.getNewGroupNameIndex(taskBean.getTaskID()));
            }
            type1Button.setSelected(true);
            nodeType = LeafNodeType.BOARD;
        } else {
            if (migrateGroupBean.getObjectBeans() != null) {
                MigrateObjectBean objectBean = migrateGroupBean.getObjectBeans().get(0);
                if (objectBean.getSrcOnuNo() != null && !objectBean.getSrcOnuNo().isEmpty()) {
                    type3Button.setSelected(true);
                    nodeType = LeafNodeType.ONU;
                } else if (objectBean.getSrcPonNo() > 0) {
                    type2Button.setSelected(true);
                    nodeType = LeafNodeType.PON;
                } else {
                    type1Button.setSelected(true);
                    nodeType = LeafNodeType.BOARD;
                }
                sourceOltTextField.setText(migrateGroupBean.getSrcOltStr());
            }

            groupName.setText(migrateGroupBean.getGroupName() == null ? "" : migrateGroupBean.getGroupName());
            sourceObjectTextField.setText(migrateGroupBean.getSrcObjectStr());
            if (migrateGroupBean.getDstObject() != null) {
                targetOltTextField.setText(migrateGroupBean.getDstOltStr());
                targetObjectTextField.setText(migrateGroupBean.getDstObjectStr());
            }
            if (dialogType == 3) {
                enablePanel(false);
                continus.setEnabled(false);
                confirmButton.setEnabled(false);
            } else if (dialogType == 2) {
                if (!(migrateGroupBean.getObjectBeans() == null || migrateGroupBean.getObjectBeans().isEmpty())) {
                    // All objects of a group share one source OLT, so the first object's OLT is
                    // enough to rebuild the source state.
                    int neId = migrateGroupBean.getObjectBeans().get(0).getSrcOltID();
                    AbstractBean bean = CmUtil.getDetailAbstractBean(neId);
                    if (bean != null && bean instanceof NEBean) {
                        sourceNEBean = (NEBean) bean;
                    }
                    souBoardMap = initeSlotBoardMap(neId);
                    // The first object's slot gives sourceBoardBean, so the target filter can
                    // limit board types without the source being picked again.
                    int slot = migrateGroupBean.getObjectBeans().get(0).getSrcSlotNo();
                    if (souBoardMap.containsKey(slot)) {
                        sourceBoardBean = souBoardMap.get(slot);
                    }
                }
                if (migrateGroupBean.getDstObject() != null) {
                    int neId = migrateGroupBean.getDstObject().getDstOltID();
                    AbstractBean bean = CmUtil.getDetailAbstractBean(neId);
                    if (bean != null && bean instanceof NEBean) {
                        targetNEBean = (NEBean) bean;
                    }
                }
                // The task of an existing group cannot be changed; the pickers are enabled so any
                // part can be picked again.
                taskComboBox.setEnabled(false);
                selectSrcOltButton.setEnabled(true);
                selectObjectButton.setEnabled(true);
                selectTgtButton.setEnabled(true);
                selectTgtOltButton.setEnabled(true);
                continus.setVisible(false);
            }
            // taskBean is set from the group's own task, and the combo box selects that task's
            // entry when migrateTaskBeans holds it.
            taskBean = dataProvider.getTaskMap().get(migrateGroupBean.getTaskID());
            for (int i = 0; i < migrateTaskBeans.size(); i++) {
                if (migrateTaskBeans.get(i).getTaskID().equals(migrateGroupBean.getTaskID())) {
                    taskComboBox.setSelectedIndex(i);
                }
            }
        }
    }

    /**
     * Reports the first missing piece in form order: task, source OLT, source objects, target OLT,
     * destination, then a source equal to its destination. It also copies the task id into the
     * bean, and this happens before the later checks. Source objects count as present when either
     * the bean holds some or the picker produced a non-empty list; the destination likewise.
     */
    private boolean checkObjectData() {
        if (taskComboBox.getSelectedIndex() < 0) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.taskName.empty"));
            return false;
        }
        // A selected combo index implies taskBean was set by the fallback, the listener or
        // initDialogData.
        migrateGroupBean.setTaskID(taskBean.getTaskID());
        if (sourceOltTextField.getText().length() == 0 || sourceNEBean == null) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.srcOlt.unselected"));
            return false;
        }
        if (sourceObjectTextField.getText().length() == 0
                || (migrateGroupBean.getObjectBeans() == null && (sourceObjectBeans == null || sourceObjectBeans.isEmpty()))) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.srcObject.empty"));
            return false;
        }

        if (targetOltTextField.getText().length() == 0 || targetNEBean == null) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.dstOlt.unselected"));
            return false;
        }
        if (targetObjectTextField.getText().length() == 0
                || (migrateGroupBean.getDstObject() == null && deDstObject == null)) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.dstObject.unselected"));
            return false;
        }

        // This same-object check compares display text. For board and PON groups on one OLT, a
        // target whose text equals one of the source entries is rejected. Example: source "B-1;B-2"
        // and target "B-1". ONU groups skip it because their target is a port and their source is
        // ONUs.
        if (!nodeType.equals(LeafNodeType.ONU) && Arrays.asList(sourceObjectTextField.getText().split(";")).contains(targetObjectTextField.getText())
                && sourceNEBean.getObjId().equals(targetNEBean.getObjId())) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.check.sameObject"));
            return false;
        }
        return true;
    }

    /**
     * Returns null when there is no task, which turns off the used-object filtering. Otherwise it
     * returns the source objects and the destination of every other group in the task, with the
     * edited group skipped in edit mode so its own objects stay selectable. When needSource is
     * true, this dialog's current picks are added too. Each destination becomes a
     * MigrateObjectBean keyed by the destination OLT, so checkUsedObject treats destinations like
     * sources.
     */
    private List<MigrateObjectBean> getUsedObject(boolean needSource) {
        List<MigrateObjectBean> result = new ArrayList<>();
        if (taskBean == null) {
            return null;
        }
        List<MigrateGroupBean<Long>> groupBeans = dataProvider.getMigrateObjectBeans(taskBean.getTaskID());
        if (groupBeans == null) {
            groupBeans = new ArrayList<>();
        }
        for (MigrateGroupBean<Long> groupBean : groupBeans) {
            // A group with no object list is skipped entirely, its destination included.
            if (groupBean.getObjectBeans() == null) {
                continue;
            }
            if (dialogType == 2 && migrateGroupBean != null
                    && groupBean.getObjectGroupID().equals(migrateGroupBean.getObjectGroupID())) {
                continue;
            }
            result.addAll(groupBean.getObjectBeans());
            MigrateDstObject dstObject = groupBean.getDstObject();
            result.add(new MigrateObjectBean(dstObject.getDstOltID(), dstObject.getDstSlotNo(), dstObject.getDstPonNo()));

        }
        if (sourceObjectBeans != null && needSource) {
            result.addAll(sourceObjectBeans);
        }
        return result;
    }

    /**
     * Fixed table from a source port type code to the port type codes a target board may have.
     * Example: 4004 accepts 4004 and 2202. An unlisted code gives an empty list, so
     * getMatchBoardTypes finds no board types and the target filter then places no limit.
     */
    private List<Integer> getPortTypesBySrcPort(int portType) {
        List<Integer> result = new ArrayList<>();
        switch (portType) {
            case 1093:
                result.add(1093);
                result.add(1126);
                break;
            case 1100:
                result.add(1100);
                result.add(2201);
                result.add(4004);
                result.add(2202);
                break;
            case 1126:
                result.add(1126);
                break;
            case 2078:
                result.add(2078);
                result.add(2201);
                result.add(9687);
                result.add(4004);
                result.add(2202);
                break;
            case 2201:
                result.add(2201);
                result.add(4004);
                result.add(2202);
                break;
            case 2202:
                result.add(1100);
                result.add(2201);
                result.add(4004);
                result.add(2078);
                result.add(9687);
                result.add(2202);
                break;
            case 4004:
                result.add(4004);
                result.add(2202);
                break;
            case 9687:
                result.add(9687);
                result.add(4004);
                result.add(2202);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Re-enables the base controls and turns on each picker whose prerequisites are filled. The
     * source OLT picker needs source OLT text; the source object picker needs source OLT or source
     * object text; the target OLT picker needs target OLT or source OLT text. The target object
     * picker needs target object text, or both target OLT and source object text. It never
     * disables anything, so pickers already enabled stay enabled.
     */
    private void enablePanelByButton() {
        groupName.setEnabled(true);
        if (dialogType == 1) {
            taskComboBox.setEnabled(true);
        }
        type1Button.setEnabled(true);
        type2Button.setEnabled(true);
        type3Button.setEnabled(true);
        if (sourceOltTextField.getText() != null && !sourceOltTextField.getText().isEmpty()) {
            selectSrcOltButton.setEnabled(true);
        }
        if (((sourceOltTextField.getText() != null && !sourceOltTextField.getText().isEmpty()) || (sourceObjectTextField.getText() != null && !sourceObjectTextField.getText().isEmpty()))) {
            selectObjectButton.setEnabled(true);
        }
        if (((targetOltTextField.getText() != null && !targetOltTextField.getText().isEmpty()) || (sourceOltTextField.getText() != null && !sourceOltTextField.getText().isEmpty()))) {
            selectTgtOltButton.setEnabled(true);
        }
        if (((targetObjectTextField.getText() != null && !targetObjectTextField.getText().isEmpty())
                || ((targetOltTextField.getText() != null && !targetOltTextField.getText().isEmpty())
                && (sourceObjectTextField.getText() != null && !sourceObjectTextField.getText().isEmpty())))) {
            selectTgtButton.setEnabled(true);
        }
    }
}
