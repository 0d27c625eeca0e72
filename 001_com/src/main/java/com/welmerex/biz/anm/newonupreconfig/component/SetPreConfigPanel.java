/*
 * Builds and drives the ONU pre-configuration panel: an export toolbar, a set of tables on
 * bottom-placed tabs (authorization, QinQ, VEIP, unauthorization), download/import/execute buttons
 * and a message box in the lower part of a split pane. setModelsMap supplies table models keyed by
 * table name, and addTableToTabs rebuilds one tab for each of the four named models that has rows;
 * that name is also the tab title and the key of tabMap and selectListenerMap. executePreConfig
 * runs the pipeline: confirm and conflict-check unauthorization rows, check required cells, check
 * formats and ranges, ask for advanced settings, turn rows into task beans and pass them to
 * helper. Every check prints its findings to the message box and keeps scanning, so all bad cells
 * are listed in one run.
 */
package com.welmerex.biz.anm.newonupreconfig.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.newonupreconfig.OnuPreConfigTopComponent;
import com.welmerex.biz.anm.newonupreconfig.action.ExecutePreConfigAction;
import com.welmerex.biz.anm.newonupreconfig.action.ExportXlsAction;
import com.welmerex.biz.anm.newonupreconfig.action.ImportXlsAction;
import com.welmerex.biz.anm.newonupreconfig.beans.AdvancedSettingBean;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTable;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTableModel;
import com.welmerex.biz.anm.newonupreconfig.table.TableCellRender;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigProvider;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TabbedPaneFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.newonuprefonfig.AbstractDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigCallBack;
import com.welmerex.interfaces.anm.newonuprefonfig.OnuAuthorizDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.QinqDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.VecDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.VeipDataBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.filter.Filter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.openide.util.Utilities;

/**
 * 预配置面板：上部工具栏，中部表格页签，下部按钮及消息信息
 */
public class SetPreConfigPanel extends AbstractInfoPanel implements IOnuPreConfigCallBack {

    /**
     * Holds the north content (toolbar, tabs, buttons) in its center and the message box in its
     * south; the constructor assigns it before initPanel because initPanel places components into
     * it.
     */
    private final Splitpane splitpane;
    /**
     * Toolbar export button; created in createCmdPanel and wired to the same ExportXlsAction
     * instance as downloadBtn, so both buttons trigger one export.
     */
    private JButton downloadCmdBtn;
    private JButton importBtn;
    private JButton downloadBtn;
    private JButton executeBtn;
    /**
     * Bottom-placed tabs; each title is the table name that also keys tabMap and
     * selectListenerMap, and isHasUnauth scans these titles.
     */
    protected JTabbedPane tabbedPane;
    /**
     * Table models keyed by the OnuPreConfigProvider table names, assigned through setModelsMap
     * before addTableToTabs or executePreConfig run. It may hold models without rows: those get no
     * tab, but isRequiredNull and isDataFormatRight still visit them.
     */
    protected Map<String, OnuPreConfigTableModel> modelsMap;
    /**
     * Passed into the settings dialog and replaced by the dialog's result; buildDatas reads its
     * update flag and its day count.
     */
    private AdvancedSettingBean setttingsBean;
    /**
     * Required column indexes per table kind, filled by initRequiredCol in the order
     * authorization, QinQ, VEIP, unauthorization, so a list position equals the number
     * changeNameToInt returns for that table.
     */
    private final List<Integer[]> listInt;
    /**
     * Tables by tab name, refilled by initTables and emptied by removeComponent and colsePanel.
     */
    private Map<String, OnuPreConfigTable> tabMap;
    /**
     * One selection listener per tab, looked up by the selected tab's title when the tab changes
     * and after a rebuild.
     */
    private Map<String, TableButtonSelectionListener> selectListenerMap;
    /**
     * Kept in a field so removeComponent can detach it before the tabs are rebuilt;
     * tabbedPaneEvent attaches a fresh one on every rebuild.
     */
    private ChangeListener tabChangeListener;
    protected MessageBox messageBox = new MessageBox();

    /**
     * Zero-based model column indexes, used both with getValueAtColumn and as positions in
     * getTableColName; error texts show them plus one. IP_INDEX applies to every table, the AUTH
     * names to the authorization table, and the QINQ and VEIP names to their tables.
     */
    private static final int IP_INDEX = 1;
    private static final int ONU_NAME_INDEX = 5;
    private static final int AUTH_TYPE_INDEX = 6;
    private static final int AUTH_ONUID_INDEX = 7;
    private static final int AUTH_PWD_INDEX = 8;
    private static final int QINQ_CVLAN_INDEX = 5;
    private static final int QINQ_CVLANCOS_INDEX = 6;
    private static final int QINQ_ACTION_INDEX = 7;
    private static final int QINQ_VID_INDEX = 8;
    private static final int QINQ_SVLAN_INDEX = 9;
    private static final int QINQ_SVLANCOS_INDEX = 10;
    private static final int QINQ_SACTION_INDEX = 11;
    private static final int QINQ_SVID_INDEX = 12;
    private static final int QINQ_SERTEMP_INDEX = 14;
    private static final int VEIP_SERTYP_INDEX = 6;
    private static final int VEIP_SERTEMP_INDEX = 7;
    private static final int VEIP_CVLAN_INDEX = 8;
    private static final int VEIP_CCOS_INDEX = 9;
    private static final int VEIP_TVLAN_INDEX = 10;
    private static final int VEIP_TCOS_INDEX = 11;
    private static final int VEIP_DOWNBW_INDEX = 12;
    private static final int VEIP_UPBW_INDEX = 13;
    private static final int VEIP_GEMPORT_INDEX = 14;

    /**
     * Unauthorization table columns; its auth type, ONU id and password sit one column earlier
     * than in the authorization table (5, 6, 7 against 6, 7, 8).
     */
    private static final int UN_SOLTNO_INDEX = 2;
    private static final int UN_AUTH_TYPE_INDEX = 5;
    private static final int UNAUTH_ONUID_INDEX = 6;
    private static final int UNAUTH_PWD_INDEX = 7;

    /**
     * Placeholders inside bundle message texts; the print helpers replace them with table name,
     * one-based row, one-based column, then auth type or column name, depending on the helper.
     */
    private static final String PAMA1 = "{pama1}";
    private static final String PAMA2 = "{pama2}";
    private static final String PAMA3 = "{pama3}";
    private static final String PAMA4 = "{pama4}";
    private static final String PAMA5 = "{pama5}";

    /**
     * Bundle keys for the conflict message and for the auth, general and range format messages.
     */
    private static final String CONFLIC_TIP = "authAndUnAuthConflict";
    private static final String AUTH_FORMATE_TIP = "authDataFormatErro";
    private static final String FORMATE_TIP = "dataFormatErro";
    private static final String BUSINESS_OVERRIED = "businessDataOverried";

    /**
     * Construction order matters: splitpane before initPanel, and listInt before initRequiredCol
     * fills it.
     */
    public SetPreConfigPanel() {
        setLayout(new BorderLayout());
        splitpane = new Splitpane();
        setttingsBean = new AdvancedSettingBean(3, true);
        initPanel();
        listInt = new ArrayList<>();
        tabMap = new HashMap<>();
        selectListenerMap = new HashMap<>();
        initRequiredCol();
        // Runs last, so the panel is fully built before any permission message dialog opens.
        checkCurrentUserPer();
    }

    /**
     * Shows one message dialog when either the authorization or the unauthorization permission
     * flag is false. With both flags false only the authorization message appears, since the else
     * branch covers every case where the authorization flag is false.
     */
    private void checkCurrentUserPer() {
        if (OnuPreConfigUtil.HAS_ONUAUTHPER && OnuPreConfigUtil.HAS_ONUUNAUTHPER) {
            return;
        }
        if (OnuPreConfigUtil.HAS_ONUAUTHPER) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("notHasOnuUnauthPer"),
                            WindowUtil.getCurrentComponent());
        } else {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("notHasOnuAuthPer"),
                            WindowUtil.getCurrentComponent());
        }
    }

    /**
     * Required columns per table kind: an authorization row needs columns 1, 5, 6 and 7 (IP, ONU
     * name, auth type, ONU id), an unauthorization row only 1 and 2. The add order must stay in
     * step with changeNameToInt.
     */
    private void initRequiredCol() {

        Integer[] auth = new Integer[] { 1, 5, 6, 7 };
        Integer[] qinq = new Integer[] { 1, 7, 11 };
        Integer[] veip = new Integer[] { 1, 6, 7 };
        Integer[] unAuth = new Integer[] { 1, 2 };
        listInt.add(auth);
        listInt.add(qinq);
        listInt.add(veip);
        listInt.add(unAuth);
    }

    @Override
    protected void initPanel() {
        // Creating the north part also creates the bottom buttons and binds their actions.
        JComponent northPanel = createNorthPanel();
        splitpane.setCenterComponent(northPanel);
        JScrollPane southPanel = createDetailMessagePanel();
        splitpane.setSouthComponent(southPanel);
        splitpane.setSouthDriverLocation(150);// 分隔线位置
        splitpane.setDriverSize(5);// 分隔线大小
        splitpane.setSlideable(false);
        add(splitpane);
    }

    /**
     * createCmdPanel must run before createSouthPanel: it creates downloadCmdBtn, and
     * createSouthPanel calls bindActionToButtons, which adds a listener to that button.
     */
    private JComponent createNorthPanel() {
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        JComponent northPanel = createCmdPanel();
        JComponent southPanel = createSouthPanel();
        // createCenterPanel returns a JTabbedPane in this class, so the cast holds; the field it
        // sets is what addTableToTabs fills later.
        tabbedPane = (JTabbedPane) createCenterPanel();
        panel.add(northPanel, BorderLayout.NORTH);
        panel.add(tabbedPane, BorderLayout.CENTER);
        panel.add(southPanel, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * 给tab绑事件，切换tab时，更改当前按钮状态
     */
    private void tabbedPaneEvent() {
        // The lookup relies on every tab title having a listener, which holds because initTables
        // stores the listener under the same string it uses as the tab title.
        tabChangeListener = e -> {
            TableButtonSelectionListener get = selectListenerMap
                            .get(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
            get.updateRowSelectedState();
        };
        tabbedPane.addChangeListener(tabChangeListener);

    }

    @Override
    protected JComponent createCmdPanel() {
        // Reuses the inherited command panel, which takes BorderLayout positions, and puts the
        // export toolbar on its west side.
        JComponent component = super.createCmdPanel();
        JToolBar toolBar = ToolBarFactory.createToolBar();
        Icon exportIcon = IconFactory.getImageIcon("/com/welmerex/biz/anm/newonupreconfig/icons/exportxls.png");
        String downloadBtnTooltip = bundle.getString("downloadTooltip");
        this.downloadCmdBtn = JButtonFactory.createIconButton(exportIcon, downloadBtnTooltip);
        toolBar.add(downloadCmdBtn);
        component.add(toolBar, BorderLayout.WEST);
        return component;
    }

    @Override
    protected JComponent createCenterPanel() {
        JTabbedPane tabbedPane = TabbedPaneFactory.createTabbedPane();
        // 3 is SwingConstants.BOTTOM, so the tab titles sit below the tables.
        tabbedPane.setTabPlacement(3);
        return tabbedPane;
    }

    @Override
    protected JComponent createSouthPanel() {
        // Initializes the inherited bottomLable and lblStatusBarText2 before the form places them.
        super.initLabels();
        String importBtnName = bundle.getString("importBtn");
        String importTooltip = bundle.getString("importTooltip");
        this.importBtn = JButtonFactory.createButton(importBtnName);
        this.importBtn.setToolTipText(importTooltip);

        String downloadBtnName = bundle.getString("downloadBtn");
        String downloadTooltip = bundle.getString("downloadTooltip");
        this.downloadBtn = JButtonFactory.createButton(downloadBtnName);
        this.downloadBtn.setToolTipText(downloadTooltip);

        String executeBtnName = bundle.getString("executeBtn");
        String executeTooltip = bundle.getString("executeTooltip");
        this.executeBtn = JButtonFactory.createButton(executeBtnName);
        this.executeBtn.setToolTipText(executeTooltip);
        // setButtonsEnable never changes this button, so its enabled state is managed only by
        // direct calls on it.
        this.executeBtn.setEnabled(false);

        // 2 is FlowLayout.RIGHT, so the three buttons align to the right.
        buttonsPanel = JPanelFactory.createPanel(new FlowLayout(2));
        buttonsPanel.add(this.downloadBtn);
        buttonsPanel.add(this.importBtn);
        buttonsPanel.add(this.executeBtn);
        // Needs all four buttons created already, including downloadCmdBtn from createCmdPanel.
        bindActionToButtons();

        // Four columns: bottom label, status text, a growing filler that pushes the buttons right,
        // and the buttons panel.
        FormLayout formLayout = new FormLayout("p, p, fill:pref:grow, p", "p");
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();
        builder.setBorder(new EmptyBorder(0, 0, 0, 0));
        builder.add(bottomLable, cc.xy(1, 1));
        builder.add(lblStatusBarText2, cc.xy(2, 1));
        builder.add(buttonsPanel, cc.xy(4, 1));
        JPanel result = builder.getPanel();
        UIUtil.setBorder(result, 6, 0, 6, 6);
        return result;
    }

    /**
     * The change listener is removed before removeAll, so selection changes while tabs are removed
     * do not run its lookup; the maps are cleared because initTables recreates tables and
     * listeners.
     */
    private void removeComponent() {
        tabbedPane.removeChangeListener(tabChangeListener);
        tabbedPane.removeAll();
        selectListenerMap.clear();
        tabMap.clear();
        tabbedPane.validate();
    }

    /**
     * Reads actions registered under two layer paths through the NetBeans Utilities lookup. Every
     * ExportXlsAction and ImportXlsAction found gets this panel and is wired to its buttons; for
     * execution only the first ExecutePreConfigAction is used, and the break keeps executeBtn from
     * getting more than one listener.
     */
    private void bindActionToButtons() {
        List<? extends Action> lstAction = Utilities
                        .actionsForPath("Popup/OnuPreConfig/component/buttons");
        for (Action action : lstAction) {
            if (action instanceof ExportXlsAction) {
                ExportXlsAction newAction = (ExportXlsAction) action;
                newAction.setInfoPanel(this);
                downloadCmdBtn.addActionListener(newAction);
                downloadBtn.addActionListener(newAction);
            }
            if (action instanceof ImportXlsAction) {
                ImportXlsAction newAction = (ImportXlsAction) action;
                newAction.setInfoPanel(this);
                importBtn.addActionListener(newAction);
            }
        }
        List<? extends Action> exeAction = Utilities.actionsForPath("NeManager/PopupMenu/SetPreConfig");
        for (Action action : exeAction) {
            if (action instanceof ExecutePreConfigAction) {
                ExecutePreConfigAction newAction = (ExecutePreConfigAction) action;
                newAction.setInfoPanel(this);
                executeBtn.addActionListener(newAction);
                break;
            }
        }
    }

    /**
     * Rebuilds the tabs in a fixed order: authorization, QinQ, VEIP, unauthorization; a missing or
     * empty model adds no tab. At least one of the four must have rows, because the selected tab's
     * title is read right after.
     */
    public void addTableToTabs() {
        removeComponent();
        initTables(modelsMap.get(OnuPreConfigProvider.ONU_AUTH_NAME));
        initTables(modelsMap.get(OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME));
        initTables(modelsMap.get(OnuPreConfigProvider.VEIP_CONFIG_NAME));
        initTables(modelsMap.get(OnuPreConfigProvider.ONU_UNAUTH_NAME));
        // Attached only after all tabs exist, so adding tabs does not trigger it partway through
        // the build.
        tabbedPaneEvent();
        // JTabbedPane selects the first tab added, so this refreshes the status text for that tab
        // once.
        TableButtonSelectionListener get = selectListenerMap
                        .get(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
        get.updateRowSelectedState();
        tabbedPane.validate();
    }

    private void initTables(OnuPreConfigTableModel listsModel) {
        OnuPreConfigTableModel listModel = listsModel;
        // A null model or one without rows yields no tab, listener or table entry.
        if (listModel == null || listModel.getDataBeans().isEmpty()) {
            return;
        }
        // This string is the tab title, the key in both maps and the table name printed in error
        // messages.
        String tabIndex = listModel.getTableElement().getTabIndex();
        OnuPreConfigTable table = new OnuPreConfigTable();
        // Built with an empty button array, so it only updates bottomLable for this table's
        // selection.
        TableButtonSelectionListener tabSelectionListener = new TableButtonSelectionListener(table,
                bottomLable, new JButton[0]);
        selectListenerMap.put(tabIndex, tabSelectionListener);
        table.getSelectionModel().addListSelectionListener(tabSelectionListener);

        // quickTableFilterField is one shared field re-pointed at each model in turn, so after
        // addTableToTabs it holds the last model that got a tab; the table shows the field's
        // display model, not listModel.
        quickTableFilterField.setTableModel(listModel);
        // 快速过滤表格的监听
        quickTableFilterField.getDisplayTableModel().addTableModelListener((e) -> {
            // Refreshes this tab's selection state whenever the filtered view reports a change.
            if (e.getSource() instanceof TableModel) {
                tabSelectionListener.updateRowSelectedState();
            }
        });
        table.setModel(quickTableFilterField.getDisplayTableModel());

        // Only UPDATE events from the source model reset a MyFieldTableFilter and refresh the
        // selection state; insert and delete events return early.
        listModel.addTableModelListener(e -> {
            if (TableModelEvent.UPDATE != e.getType()) {
                return;
            }
            Filter filter = quickTableFilterField.getFilter();
            if (filter instanceof MyQuickTableFilterField.MyFieldTableFilter) {
                ((MyQuickTableFilterField.MyFieldTableFilter) filter).reset();
            }
            tabSelectionListener.updateRowSelectedState();
        });

        // Sets the starting state for the new table before it is shown.
        tabSelectionListener.updateRowSelectedState();

        table.setPopuMenu("NeManager/PopupMenu/SetPreConfig");
        tabMap.put(tabIndex, table);
        // Each column gets its own TableCellRender instance.
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setCellRenderer(new TableCellRender());
        }

        table.setDefaultColWidth();
        // On the unauthorization tab columns 0, 2, 3 and 4 are set to 200 pixels each after the
        // defaults; cols and widths are parallel arrays.
        if (OnuPreConfigProvider.ONU_UNAUTH_NAME.equals(tabIndex)) {
            int[] cols = { 0, 2, 3, 4 };
            int[] widths = { 200, 200, 200, 200 };
            table.setColsWidth(cols, widths);
        }
        JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(table);
        tabbedPane.add(tabIndex, scrollPane);
        // The table's mouse adapter also listens on the scroll pane, so clicks in the pane outside
        // the rows reach the same handler.
        scrollPane.addMouseListener(table.getMouseAdapter());
    }

    /**
     * 消息信息面板
     *
     * @return JScrollPane
     */
    private JScrollPane createDetailMessagePanel() {
        // The message box supplies its own scroll pane, which initPanel puts in the split's south.
        return getMessageBox().getContentPane();
    }

    public JPanel getButtonsPanel() {
        return buttonsPanel;
    }

    public MessageBox getMessageBox() {
        return messageBox;
    }

    @Override
    public void printMessage(String msg) {
        // All printMessage overloads forward to the one message box, which the checks below use to
        // report errors.
        getMessageBox().showMessage(msg);
    }

    @Override
    public void printMessage(String msg, String type) {
        getMessageBox().showMessage(msg, type);
    }

    @Override
    public void printErrorMessage(List<String> msgs, String type) {
        // Each message is shown in list order with the same type; an empty list prints nothing.
        for (String msg : msgs) {
            getMessageBox().showMessage(msg, type);
        }
    }

    @Override
    public void printMessage(String msg, Color color, String type) {
        getMessageBox().showMessage(msg, color, type);
    }

    public AdvancedSettingBean getSetttingsBean() {
        return setttingsBean;
    }

    @Override
    public void setButtonsEnable(boolean isEnable) {
        // Covers the two download buttons and the import button; executeBtn keeps its state.
        downloadCmdBtn.setEnabled(isEnable);
        importBtn.setEnabled(isEnable);
        downloadBtn.setEnabled(isEnable);
    }

    /**
     * 点击执行动作时执行的方法：
     * 存在反纳管数据时确认是否继续并检查冲突，
     * 校验数据后跳出高级配置窗口，封装任务数据，
     * 提交后台执行
     */
    public ErrorCode executePreConfig() {
        // Returns null without changing anything unless the panel sits two levels below an
        // OnuPreConfigTopComponent whose root pane has a Window parent; that Window owns the
        // settings dialog.
        Container parent = getParent().getParent();
        if (!(parent instanceof OnuPreConfigTopComponent)) {
            return null;
        }
        OnuPreConfigTopComponent onuTopComponent = (OnuPreConfigTopComponent) parent;
        Container root = onuTopComponent.getRootPane().getParent();
        if (!(root instanceof Window)) {
            return null;
        }

        setButtonsEnable(false);
        // 导入配置数据成功后 ，执行时开启
        executeBtn.setEnabled(false);
        // Settings are cleared before the dialog is shown.
        setttingsBean.clearData();
        ClientInfoBean clientInfo = ClientInfoFactory.create(800230);
        // Only when an unauthorization tab exists, that is, its model has rows: a confirm result
        // of 0 continues and any other answer returns null; a found conflict also returns null
        // after the conflicts are printed.
        if (isHasUnauth()) {
            int result =
                    JideOptionPaneFactory.createConfirmDialog(bundle.getString("unAuthorizeContinue"));
            if (result != 0) {
                return null;
            }
            if (checkAuthAndUnauthConflict()) {
                return null;
            }
        }

        startProcesshandle(bundle.getString("isexecuting"));

        // Format checks run only when no required cell is empty, so they can assume required cells
        // such as the authorization auth type hold a value.
        boolean requireNull = isRequiredNull();
        if (requireNull) {
            return null;
        }
        boolean dataFormatRight = isDataFormatRight();
        if (!dataFormatRight) {
            return null;
        }
        // Constructed with the Window found above as owner; isIsOk then tells whether the user
        // confirmed.
        AdvanceedSettingDialog dialog = new AdvanceedSettingDialog((Window) root, setttingsBean);
        boolean isOk = dialog.isIsOk();
        if (!isOk) {
            return null;
        }
        // The dialog's bean replaces the field, so buildDatas uses the confirmed days and update
        // flag.
        setttingsBean = dialog.getSettingBean();

        List<VecDataBean> vecDataBeans = buildDatas();
        printMessage(bundle.getString("begainExecute"));
        // Returns the helper's ErrorCode; every earlier exit returns null. The panel is passed as
        // the callback.
        return helper.executeBusinessConfig(clientInfo, vecDataBeans, this);
    }

    /**
     * 构建任务对象
     *
     * @return List<VecDataBean>
     */
    private List<VecDataBean> buildDatas() {
        // One task per authorization row with deploy type 1 and its matched QinQ and VEIP rows,
        // then one task per unauthorization row with deploy type 2 and no business rows. The
        // timeout is days times 24, so 3 days gives 72; all tasks start with state 0 and count 1.
        List<VecDataBean> dataBeans = new ArrayList<>();
        OnuPreConfigTableModel onuAuthModel = modelsMap.get(OnuPreConfigProvider.ONU_AUTH_NAME);
        OnuPreConfigTableModel qinqModel = modelsMap.get(OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME);
        OnuPreConfigTableModel veipModel = modelsMap.get(OnuPreConfigProvider.VEIP_CONFIG_NAME);
        if (onuAuthModel != null) {
            Vector<AbstractDataBean> authBeans = onuAuthModel.getDataBeans();
            for (AbstractDataBean authBean : authBeans) {
                VecDataBean dataBean = new VecDataBean();
                dataBean.setAutoUpdate(setttingsBean.isUpdate());
                dataBean.setTimeOut(setttingsBean.getDays() * 24);
                dataBean.setDeployType(1);
                dataBean.setExeState(0);
                dataBean.setExeNum(1);

                OnuAuthorizDataBean authData = (OnuAuthorizDataBean) authBean;
                matchBussData(authData, qinqModel, dataBean);
                matchBussData(authData, veipModel, dataBean);
                // Counts the business rows attached to this ONU, e.g. two matching QinQ rows and
                // one VEIP row give 3; the count is stored on the authorization bean itself.
                Integer configNum =
                        dataBean.getQinqDataBeans().size() + dataBean.getVeipDataBeans().size();
                authData.setConfigNum(configNum);
                dataBean.setDataBean(authData);
                dataBeans.add(dataBean);
            }
        }
        // Unauthorization tasks are added only when that tab exists, the same test
        // executePreConfig uses.
        if (isHasUnauth()) {

            OnuPreConfigTableModel unAuthModel = modelsMap.get(OnuPreConfigProvider.ONU_UNAUTH_NAME);
            Vector<AbstractDataBean> unAuthBeans = unAuthModel.getDataBeans();
            for (AbstractDataBean unAuthBean : unAuthBeans) {
                VecDataBean unAuthDataBean = new VecDataBean();
                OnuAuthorizDataBean unAuthData = (OnuAuthorizDataBean) unAuthBean;
                unAuthDataBean.setTimeOut(setttingsBean.getDays() * 24);
                unAuthDataBean.setAutoUpdate(setttingsBean.isUpdate());
                unAuthDataBean.setDeployType(2);
                unAuthDataBean.setExeState(0);
                unAuthDataBean.setExeNum(1);
                unAuthDataBean.setDataBean(unAuthData);
                dataBeans.add(unAuthDataBean);
            }
        }
        return dataBeans;
    }

    /**
     * 加载与纳管onu匹配的业务数据（QinQ 或 VEIP），放入任务对象
     *
     * @param authData   纳管onu
     * @param tableModel 业务数据tablemodel
     * @param dataBean   任务对象
     */
    private void matchBussData(OnuAuthorizDataBean authData, OnuPreConfigTableModel tableModel,
                               VecDataBean dataBean) {
        // Gathers every row of the business model whose OLT IP, slot, PON and ONU number pass
        // isMatch against the authorization row, and stores the list as QinQ rows for the QinQ
        // table or as VEIP rows for any other table. A null model sets nothing. An authorization
        // row with a null ONU number matches business rows with any ONU number on the same OLT,
        // slot and PON.
        String authOltIp = authData.getOltIp();
        Integer authSlotNo = authData.getSloNo();
        Integer authPonNo = authData.getPonNo();
        Integer authOnuNo = authData.getOnuNo();
        if (tableModel != null) {
            String tableIndex = tableModel.getTableElement().getTabIndex();
            Vector<AbstractDataBean> vectorBeans = tableModel.getDataBeans();
            List<AbstractDataBean> listDataBean = new ArrayList<>();
            for (AbstractDataBean qinqBean : vectorBeans) {
                String qinqOltIp = qinqBean.getOltIp();
                Integer qinqSlotNo = qinqBean.getSloNo();
                Integer qinqPonNo = qinqBean.getPonNo();
                Integer qinqOnuNo = qinqBean.getOnuNo();

                if (isMatch(authOltIp, qinqOltIp) && isMatch(authSlotNo, qinqSlotNo)
                                && isMatch(authPonNo, qinqPonNo) && isMatch(authOnuNo, qinqOnuNo)) {
                    listDataBean.add(qinqBean);
                }
            }
            if (OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME.equals(tableIndex)) {
                dataBean.setQinqDataBeans(listDataBean);
            } else {
                dataBean.setVeipDataBeans(listDataBean);
            }
        }
    }

    /**
     * 执行前的检查工作： 循环检查必填属性是否为null ,打印结果
     */
    public boolean isRequiredNull() {
        // Walks every model in modelsMap, including ones without a tab, and every row without
        // stopping at the first gap, so all empty required cells are printed; returns true if any
        // is found. Names changeNameToInt does not know map to 0 and get the authorization
        // columns.
        boolean rtn = false;
        printMessage(bundle.getString("startCheckNull"));
        Set<String> keys = modelsMap.keySet();
        for (String key : keys) {
            OnuPreConfigTableModel listModel = modelsMap.get(key);
            String tabIndex = listModel.getTableElement().getTabIndex();
            switch (changeNameToInt(tabIndex)) {
                case 0:// 纳管
                    if (loopCheckNull(listModel, 0)) {
                        rtn = true;
                    }
                    break;
                case 1:// onuQinq
                    if (loopCheckNull(listModel, 1)) {
                        rtn = true;
                    }
                    break;
                case 2:// Veip
                    if (loopCheckNull(listModel, 2)) {
                        rtn = true;
                    }
                    break;
                case 3:// 反纳管
                    if (loopCheckNull(listModel, 3)) {
                        rtn = true;
                    }
                    break;
                default:
                    break;
            }
        }
        printMessage(bundle.getString("endCheckNull"));
        return rtn;
    }

    /**
     * index picks the required columns from listInt; rows are zero-based here and printed
     * one-based by validateNull.
     */
    private boolean loopCheckNull(OnuPreConfigTableModel listModel, int index) {
        boolean rtn = false;
        Vector<AbstractDataBean> dataBeans = listModel.getDataBeans();
        int num = dataBeans.size();
        for (int i = 0; i < num; i++) {
            Integer[] cols = listInt.get(index);
            if (validateNull(i, cols, listModel, dataBeans)) {
                rtn = true;
            }
        }
        return rtn;
    }

    /**
     * 当没有必填项为空时才可进行格式检查 ，检查表格中的数据格式
     *
     * @return boolean
     */
    private boolean isDataFormatRight() {
        // Like isRequiredNull, it visits every model and keeps going after failures so each bad
        // cell is printed; it returns true only when every table passes.
        boolean rtn = true;
        printMessage(bundle.getString("startCheckFormat"));
        Set<String> keys = modelsMap.keySet();
        for (String key : keys) {
            OnuPreConfigTableModel listModel = modelsMap.get(key);
            String tabIndex = listModel.getTableElement().getTabIndex();
            switch (changeNameToInt(tabIndex)) {
                case 0:// 纳管
                    if (!checkAuthDatasRight(listModel)) {
                        rtn = false;
                    }
                    break;
                case 1:// onuQinq
                    if (!checkQinqDataRight(listModel)) {
                        rtn = false;
                    }
                    break;
                case 2:// Veip
                    if (!checkVeipDataRight(listModel)) {
                        rtn = false;
                    }
                    break;
                case 3:// 反纳管
                    if (!checkUnAuthDataRight(listModel)) {
                        rtn = false;
                    }
                    break;
                default:
                    break;
            }
        }
        printMessage(bundle.getString("endCheckFormat"));
        return rtn;
    }

    /**
     * check  纳管表格 IP 版本， lloid/lloid密码的格式及长度，PASSWORD的长度，设备类型数据是否null
     *
     * @param listModel tablemodel
     * @return boolean
     */
    private boolean checkAuthDatasRight(OnuPreConfigTableModel listModel) {
        // Per row: IP and ONU type first, then checks that depend on the auth type. The auth type
        // column is required, so it is not empty here; values other than MAC, LOID and PASSWORD
        // get no further check. In PASSWORD mode the password is read from the ONU id column.
        boolean rtn = true;
        Vector<AbstractDataBean> dataBeans = listModel.getDataBeans();
        int num = dataBeans.size();
        for (int i = 0; i < num; i++) {
            String ipStr = (String) listModel.getValueAtColumn(dataBeans.get(i), IP_INDEX);
            // The ONU type comes from the bean, not a column; null is reported against the ONU
            // name column.
            Integer uniOnuNo = ((OnuAuthorizDataBean) dataBeans.get(i)).getUniOnuNo();
            if (!ipAndOnuTypeFormatRight(i, ipStr, uniOnuNo)) {
                rtn = false;
            }
            String authType =
                            (String) listModel.getValueAtColumn(dataBeans.get(i), AUTH_TYPE_INDEX);
            switch (authType) {
                case "MAC":
                    String macStr =
                                    (String) listModel.getValueAtColumn(dataBeans.get(i), AUTH_ONUID_INDEX);
                    if (!OnuPreConfigUtil.isMacFormatRight(macStr)) {
                        printFormatErrInfo(AUTH_FORMATE_TIP, i, AUTH_ONUID_INDEX,
                                OnuPreConfigProvider.ONU_AUTH_NAME, "MAC");
                        rtn = false;
                    }
                    break;
                case "LOID":
                    String logSnOnu =
                                    (String) listModel.getValueAtColumn(dataBeans.get(i), AUTH_ONUID_INDEX);
                    String logSnPwd =
                                    (String) listModel.getValueAtColumn(dataBeans.get(i), AUTH_PWD_INDEX);
                    if (!logicDataFormatRight(i, logSnOnu, logSnPwd, true)) {
                        rtn = false;
                    }
                    break;
                case "PASSWORD":
                    String pwdStr =
                                    (String) listModel.getValueAtColumn(dataBeans.get(i), AUTH_ONUID_INDEX);
                    if (!pwdDataFormatRight(i, pwdStr)) {
                        rtn = false;
                    }
                    break;
                default:
                    break;
            }
        }
        return rtn;
    }

    /**
     * check  onuQinq 业务域表格 IP 版本，“取值范围”参数group ,最后一个业务模板格式
     *
     * @param listModel tablemodel
     * @return boolean
     */
    private boolean checkQinqDataRight(OnuPreConfigTableModel listModel) {
        // Per row: IP format, the QinQ number and action columns, and the service template column,
        // each reported on its own.
        boolean rtn = true;
        Vector<AbstractDataBean> dataBeans = listModel.getDataBeans();
        int num = dataBeans.size();
        for (int i = 0; i < num; i++) {
            String ipStr = (String) listModel.getValueAtColumn(dataBeans.get(i), IP_INDEX);
            if (!OnuPreConfigUtil.isIpFomratRight(ipStr)) {
                printFormatErrInfo(FORMATE_TIP, i, IP_INDEX,
                        OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME);
                rtn = false;
            }
            if (!checkQinqNumberRange(i, dataBeans, listModel)) {
                rtn = false;
            }
            String serviceTemplate =
                            (String) listModel.getValueAtColumn(dataBeans.get(i), QINQ_SERTEMP_INDEX);
            if (!OnuPreConfigUtil.isStrFormatRight(serviceTemplate)) {
                printFormatErrInfo(FORMATE_TIP, i, QINQ_SERTEMP_INDEX,
                        OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME);
                rtn = false;
            }
        }
        return rtn;
    }

    /**
     * Checks eight columns; cells are read with String.valueOf, so an Integer -1 becomes "-1" and
     * is skipped like an empty cell. VLAN and VID columns use bounds 1 and 4085, COS columns 0 and
     * 7, and each is reported when isNumberOutOfRange returns false; action columns must appear in
     * getActionItems. Text that is not an integer makes Integer.parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    private boolean checkQinqNumberRange(int row, Vector<AbstractDataBean> dataBeans,
                                         OnuPreConfigTableModel listModel) {
        boolean rtn = true;
        Integer[] colIndex = new Integer[] { QINQ_CVLAN_INDEX, QINQ_CVLANCOS_INDEX, QINQ_ACTION_INDEX,
                QINQ_VID_INDEX, QINQ_SVLAN_INDEX, QINQ_SVLANCOS_INDEX, QINQ_SACTION_INDEX,
                QINQ_SVID_INDEX };
        for (Integer integer : colIndex) {
            String value =
                            String.valueOf(listModel.getValueAtColumn(dataBeans.get(row), integer));
            if (value.isEmpty() || value.equals("-1")) {
                continue;
            }
            switch (integer) {
                case QINQ_CVLAN_INDEX:
                case QINQ_VID_INDEX:
                case QINQ_SVLAN_INDEX:
                case QINQ_SVID_INDEX:
                    int colValue = Integer.parseInt(value);
                    if (!OnuPreConfigUtil.isNumberOutOfRange(colValue, 1, 4085)) {
                        printFormatErrInfo(BUSINESS_OVERRIED, row, integer,
                                OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME);
                        rtn = false;
                    }
                    break;
                case QINQ_CVLANCOS_INDEX:
                case QINQ_SVLANCOS_INDEX:
                    int colValue1 = Integer.parseInt(value);
                    if (!OnuPreConfigUtil.isNumberOutOfRange(colValue1, 0, 7)) {
                        printFormatErrInfo(BUSINESS_OVERRIED, row, integer,
                                OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME);
                        rtn = false;
                    }
                    break;
                case QINQ_ACTION_INDEX:
                case QINQ_SACTION_INDEX:
                    if (!QinqDataBean.getActionItems().contains(value)) {
                        printFormatErrInfo(FORMATE_TIP, row, integer,
                                OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME);
                        rtn = false;
                    }
                    break;
                default:
                    break;
            }
        }
        return rtn;
    }

    /**
     * check onuVeip 业务域表格 IP 版本，“取值范围”参数group ,gemPort的取值范围，veip数据格式
     *
     * @param listModel tablemodel
     */
    private boolean checkVeipDataRight(OnuPreConfigTableModel listModel) {
        // Per row: string formats of IP, template and bandwidths, the service type, the VLAN and
        // COS ranges, then the GEM port. An empty service type passes; any other value must appear
        // in getServerTypeItems.
        boolean rtn = true;
        Vector<AbstractDataBean> dataBeans = listModel.getDataBeans();
        int num = dataBeans.size();
        for (int i = 0; i < num; i++) {
            String serverTypevalue =
                            (String) listModel.getValueAtColumn(dataBeans.get(i), VEIP_SERTYP_INDEX);
            String gemPortvalue =
                            String.valueOf(listModel.getValueAtColumn(dataBeans.get(i), VEIP_GEMPORT_INDEX));
            if (!checkVeipDataFormate(i, dataBeans, listModel)) {
                rtn = false;
            }
            if (!serverTypevalue.isEmpty()
                        && !VeipDataBean.getServerTypeItems().contains(serverTypevalue)) {
                printFormatErrInfo(FORMATE_TIP, i, VEIP_SERTYP_INDEX,
                        OnuPreConfigProvider.VEIP_CONFIG_NAME);
                rtn = false;
            }
            if (!checkVeipNumberRange(i, dataBeans, listModel)) {
                rtn = false;
            }
            // Empty and "-1" mean no GEM port; any other value must be numeric and is checked
            // against 1 and 4096.
            if (!gemPortvalue.isEmpty() && !gemPortvalue.equals("-1")) {
                int gemPort = Integer.parseInt(gemPortvalue);
                if (!OnuPreConfigUtil.isNumberOutOfRange(gemPort, 1, 4096)) {
                    printFormatErrInfo(BUSINESS_OVERRIED, i, VEIP_GEMPORT_INDEX,
                            OnuPreConfigProvider.VEIP_CONFIG_NAME);
                    rtn = false;
                }
            }

        }
        return rtn;
    }

    /**
     * The IP must pass isIpFomratRight; service template and both bandwidth columns must pass
     * isStrFormatRight. Values are cast to String, so these columns must hold String values.
     */
    private boolean checkVeipDataFormate(int row, Vector<AbstractDataBean> dataBeans,
                                         OnuPreConfigTableModel listModel) {
        boolean rtn = true;
        Integer[] colIndex = new Integer[] { IP_INDEX, VEIP_SERTEMP_INDEX, VEIP_DOWNBW_INDEX,
                VEIP_UPBW_INDEX };
        for (Integer integer : colIndex) {
            String value = (String) listModel.getValueAtColumn(dataBeans.get(row), integer);
            switch (integer) {
                case VEIP_DOWNBW_INDEX:
                case VEIP_UPBW_INDEX:
                case VEIP_SERTEMP_INDEX:
                    if (!OnuPreConfigUtil.isStrFormatRight(value)) {
                        printFormatErrInfo(FORMATE_TIP, row, integer,
                                OnuPreConfigProvider.VEIP_CONFIG_NAME);
                        rtn = false;
                    }
                    break;
                case IP_INDEX:
                    if (!OnuPreConfigUtil.isIpFomratRight(value)) {
                        printFormatErrInfo(FORMATE_TIP, row, integer,
                                OnuPreConfigProvider.VEIP_CONFIG_NAME);
                        rtn = false;
                    }
                    break;
                default:
                    break;
            }
        }
        return rtn;
    }

    /**
     * VLAN columns use bounds 1 and 4085 and COS columns 0 and 7, reported when isNumberOutOfRange
     * returns false.
     */
    private boolean checkVeipNumberRange(int row, Vector<AbstractDataBean> dataBeans,
                                         OnuPreConfigTableModel listModel) {
        boolean rtn = true;
        Integer[] colIndex = new Integer[] { VEIP_CVLAN_INDEX, VEIP_CCOS_INDEX, VEIP_TVLAN_INDEX,
                VEIP_TCOS_INDEX };
        for (Integer integer : colIndex) {
            String value = String.valueOf(listModel.getValueAtColumn(dataBeans.get(row), integer));
            // As in the QinQ check, empty and "-1" mean the cell is unset and skip the range
            // check.
            if (value.isEmpty() || value.equals("-1")) {
                continue;
            }
            switch (integer) {
                case VEIP_CVLAN_INDEX:
                case VEIP_TVLAN_INDEX:
                    int colValue = Integer.parseInt(value);
                    if (!OnuPreConfigUtil.isNumberOutOfRange(colValue, 1, 4085)) {
                        printFormatErrInfo(BUSINESS_OVERRIED, row, integer,
                                OnuPreConfigProvider.VEIP_CONFIG_NAME);
                        rtn = false;
                    }
                    break;
                case VEIP_CCOS_INDEX:
                case VEIP_TCOS_INDEX:
                    int colValue1 = Integer.parseInt(value);
                    if (!OnuPreConfigUtil.isNumberOutOfRange(colValue1, 0, 7)) {
                        printFormatErrInfo(BUSINESS_OVERRIED, row, integer,
                                OnuPreConfigProvider.VEIP_CONFIG_NAME);
                        rtn = false;
                    }
                    break;
                default:
                    break;
            }
        }
        return rtn;
    }

    /**
     * check 反纳管表格 IP 版本， lloid/lloid密码的格式及长度
     *
     * @param listModel tablemodel
     * @return boolean
     */
    private boolean checkUnAuthDataRight(OnuPreConfigTableModel listModel) {
        // Auth type is not required in this table: null or MAC runs the MAC check on the ONU id
        // column, LOID checks ID and password, and any other value checks only the IP.
        boolean rtn = true;
        Vector<AbstractDataBean> dataBeans = listModel.getDataBeans();
        int num = dataBeans.size();
        for (int i = 0; i < num; i++) {
            String ipStr = (String) listModel.getValueAtColumn(dataBeans.get(i), IP_INDEX);
            if (!OnuPreConfigUtil.isIpFomratRight(ipStr)) {
                printFormatErrInfo(FORMATE_TIP, i, IP_INDEX,
                        OnuPreConfigProvider.ONU_UNAUTH_NAME);
                rtn = false;
            }
            String authType =
                            (String) listModel.getValueAtColumn(dataBeans.get(i), UN_AUTH_TYPE_INDEX);
            if (authType != null && !"MAC".equals(authType)) {
                if ("LOID".equals(authType)) {
                    String logSnOnu =
                                    (String) listModel.getValueAtColumn(dataBeans.get(i), UNAUTH_ONUID_INDEX);
                    String logSnPwd =
                                    (String) listModel.getValueAtColumn(dataBeans.get(i), UNAUTH_PWD_INDEX);
                    if (!logicDataFormatRight(i, logSnOnu, logSnPwd, false)) {
                        rtn = false;
                    }
                }
            } else {
                String macStr =
                                (String) listModel.getValueAtColumn(dataBeans.get(i), UNAUTH_ONUID_INDEX);
                if (!OnuPreConfigUtil.isMacFormatRight(macStr)) {
                    printFormatErrInfo(AUTH_FORMATE_TIP, i, UNAUTH_ONUID_INDEX,
                            OnuPreConfigProvider.ONU_UNAUTH_NAME, "MAC");
                    rtn = false;
                }
            }
        }
        return rtn;
    }

    /**
     * 检查的公共方法 : IP 版本 和Onu类型是否已经选择
     *
     * @param row   行
     * @param ipStr ip值
     * @return boolean
     */
    private boolean ipAndOnuTypeFormatRight(int row, String ipStr, Integer uniOnuNo) {
        // Both checks always run, so a bad IP together with a null ONU type prints two messages.
        boolean rtn = true;
        if (!OnuPreConfigUtil.isIpFomratRight(ipStr)) {
            printFormatErrInfo(FORMATE_TIP, row, IP_INDEX,
                    OnuPreConfigProvider.ONU_AUTH_NAME);
            rtn = false;
        }
        if (uniOnuNo == null) {
            printFormatErrInfo(FORMATE_TIP, row, ONU_NAME_INDEX,
                    OnuPreConfigProvider.ONU_AUTH_NAME);
            rtn = false;
        }
        return rtn;
    }

    /**
     * 检查的公共方法 : 逻辑(OnuId/Password) 格式
     *
     * @param row      行
     * @param logSnOnu onuid
     * @param logSnPwd password
     * @param isAuth   是否为纳管 true 纳管 false 反纳管
     * @return boolean
     */
    private boolean logicDataFormatRight(int row, String logSnOnu, String logSnPwd,
                                         boolean isAuth) {
        // isAuth selects the columns and table name: ID 7 and password 8 in the authorization
        // table, ID 6 and password 7 in the unauthorization table. ID and password are checked
        // separately, and a password without an ID adds a third message.
        boolean rtn = true;
        int onuIdIndex = UNAUTH_ONUID_INDEX;
        int pwdIndex = UNAUTH_PWD_INDEX;
        String tabName = OnuPreConfigProvider.ONU_UNAUTH_NAME;
        if (isAuth) {
            onuIdIndex = AUTH_ONUID_INDEX;
            pwdIndex = AUTH_PWD_INDEX;
            tabName = OnuPreConfigProvider.ONU_AUTH_NAME;
        }

        if (!logSnOnuFormatRight(logSnOnu, row, onuIdIndex, tabName)) {
            rtn = false;
        }

        if (!logSnPwdFormatRight(logSnPwd, row, pwdIndex, tabName)) {
            rtn = false;
        }

        if (isValueNotEmpty(logSnPwd) && !isValueNotEmpty(logSnOnu)) {
            printLogOnuSnNull("authDataLogOnuNull", row, onuIdIndex, tabName, "LOID");
            rtn = false;
        }
        return rtn;
    }

    /**
     * An ID longer than 24 characters after trimming gets only the length message; otherwise, null
     * included, isLogicFormatRight decides the format.
     */
    private boolean logSnOnuFormatRight(String logSnOnu, int row, int onuIdIndex, String tabName) {
        boolean rtn = true;
        if (logSnOnu != null && logSnOnu.trim().length() > 24) {
            printLogSnDataLength(row, onuIdIndex, tabName, 24, "LOID");
            rtn = false;
        } else if (!OnuPreConfigUtil.isLogicFormatRight(logSnOnu)) {
            printFormatErrInfo(AUTH_FORMATE_TIP, row, onuIdIndex, tabName, "LOID");
            rtn = false;
        }
        return rtn;
    }

    /**
     * Same rule as the ID, with a limit of 12 trimmed characters.
     */
    private boolean logSnPwdFormatRight(String logSnPwd, int row, int pwdIndex, String tabName) {
        boolean rtn = true;
        if (logSnPwd != null && logSnPwd.trim().length() > 12) {
            printLogSnDataLength(row, pwdIndex, tabName, 12, "LOID");
            rtn = false;
        } else if (!OnuPreConfigUtil.isLogicFormatRight(logSnPwd)) {
            printFormatErrInfo(AUTH_FORMATE_TIP, row, pwdIndex, tabName, "LOID");
            rtn = false;
        }
        return rtn;
    }

    /**
     * 检查的公共方法 : password格式
     *
     * @param row    行
     * @param pwdStr password
     * @return boolean
     */
    private boolean pwdDataFormatRight(int row, String pwdStr) {
        // A password that is blank after trimming gets the authDataNullErro message; one longer
        // than 10 trimmed characters, e.g. 11, gets the length message.
        boolean rtn = true;
        if (pwdStr.trim().equals("")) {
            printFormatErrInfo("authDataNullErro", row, AUTH_ONUID_INDEX,
                    OnuPreConfigProvider.ONU_AUTH_NAME, "PASSWORD");
            rtn = false;
        } else if (pwdStr.trim().length() > 10) {
            printLogSnDataLength(row, AUTH_ONUID_INDEX,
                    OnuPreConfigProvider.ONU_AUTH_NAME, 10, "PASSWORD");
            rtn = false;
        }
        return rtn;
    }

    /**
     * 检查纳管和反纳管表格之间的数据冲突，打印冲突的行
     */
    public boolean checkAuthAndUnauthConflict() {
        // executePreConfig calls this only when the unauthorization tab exists, so that model is
        // present; without an authorization model it prints only the start message. Because of ||,
        // once one authorization row conflicts, checkConflictData is not called for later rows, so
        // the printed conflicts end with that first conflicting authorization row.
        boolean rtn = false;
        printMessage(bundle.getString("startCheckConflict"));
        OnuPreConfigTableModel authModel = modelsMap.get(OnuPreConfigProvider.ONU_AUTH_NAME);
        OnuPreConfigTableModel unAuthModel =
                        modelsMap.get(OnuPreConfigProvider.ONU_UNAUTH_NAME);
        if (authModel == null) {// 纳管表格没有数据，不进行循环
            return rtn;
        }
        Vector<AbstractDataBean> authBeans = authModel.getDataBeans();
        Vector<AbstractDataBean> unAuthBeans = unAuthModel.getDataBeans();

        int authNum = authBeans.size();
        for (int i = 0; i < authNum; i++) {
            OnuAuthorizDataBean authData = (OnuAuthorizDataBean) authBeans.get(i);
            rtn = rtn || checkConflictData(i, authData, unAuthBeans);
        }
        printMessage(bundle.getString("endCheckConflict"));
        return rtn;
    }

    /**
     * Compares one authorization row with every unauthorization row and reports each conflict.
     * When both rows have full base info, OLT IP, slot and PON must match first; otherwise the
     * comparison goes straight to ONU number and credentials.
     */
    private boolean checkConflictData(int row, OnuAuthorizDataBean authData, Vector<AbstractDataBean> unAuthBeans) {
        boolean rtn = false;
        int unAuthnum = unAuthBeans.size();
        for (int j = 0; j < unAuthnum; j++) {
            OnuAuthorizDataBean unAuthData = (OnuAuthorizDataBean) unAuthBeans.get(j);
            if (authData.isBaseInfoAllNotNull() && unAuthData.isBaseInfoAllNotNull()) {
                if (Objects.equals(authData.getOltIp(), unAuthData.getOltIp())
                        && Objects.equals(authData.getSloNo(), unAuthData.getSloNo())
                        && Objects.equals(authData.getPonNo(), unAuthData.getPonNo())) {
                    if (checkAuthPartConflict(authData, unAuthData, row, j)) {
                        rtn = true;
                    }
                }
            } else if (checkAuthPartConflict(authData, unAuthData, row, j)) {
                rtn = true;
            }

        }
        return rtn;
    }

    /**
     * 校验一行中的必填列是否为空，为空时打印提示
     */
    private boolean validateNull(int row, Integer[] cols, OnuPreConfigTableModel listModel,
                                 Vector<AbstractDataBean> dataBeans) {
        // Checks every required column of the row and prints each empty one, so a row can produce
        // several messages.
        boolean rtn = false;
        String tabIndex = listModel.getTableElement().getTabIndex();
        for (Integer col : cols) {
            if (!isValueNotEmpty(listModel.getValueAtColumn(dataBeans.get(row), col))) {
                printFormatErrInfo("requiredIsNull", row, col, tabIndex);
                rtn = true;
            }
        }
        return rtn;
    }

    /**
     * 纳管和反纳管部分条件比较：onu号相同时，按认证方式比较物理SN、逻辑ID和逻辑密码或密码，
     * 冲突时打印纳管行i和反纳管行j
     */
    private boolean checkAuthPartConflict(OnuAuthorizDataBean authData,
            OnuAuthorizDataBean unAuthData, int i, int j) {
        // ONU numbers must be equal, two nulls included. Mode 0 compares physical SN, mode 1
        // logical ID and password, mode 2 password; otherwise the rows conflict exactly when their
        // modes are equal, e.g. both 3 or both null, while 0 against 1 is no conflict. Rows are
        // printed one-based.
        boolean rtn = false;
        Integer authTypeValue = authData.getAuthModeValue();
        Integer unAuthTypeValue = unAuthData.getAuthModeValue();
        Integer authOnuNo = authData.getOnuNo();
        Integer unAuthOnuNo = unAuthData.getOnuNo();
        if (!equals(authOnuNo, unAuthOnuNo)) {
            return rtn;
        }
        if (isSameAuthType(authTypeValue, unAuthTypeValue, 0)) {
            if (!equals(authData.getPhySN(), unAuthData.getPhySN())) {
                return rtn;
            }

            printMessage(bundle.getString(CONFLIC_TIP).replace(PAMA1, i + 1 + "")
                            .replace(PAMA2, j + 1 + ""), IMessageBox.ERROR_TYPE);

            rtn = true;
            return rtn;

        } else if (isSameAuthType(authTypeValue, unAuthTypeValue, 1)) {
            if (logicAuthTypeConfilict(authData, unAuthData, i, j)) {
                rtn = true;
            }
            return rtn;
        } else if (isSameAuthType(authTypeValue, unAuthTypeValue, 2)) {
            String autnPwd = authData.getPwd();
            String unAuthPwd = unAuthData.getPwd();
            if (!equals(autnPwd, unAuthPwd)) {
                return rtn;
            }
            printMessage(bundle.getString(CONFLIC_TIP).replace(PAMA1, i + 1 + "")
                            .replace(PAMA2, j + 1 + ""), IMessageBox.ERROR_TYPE);
            rtn = true;
            return rtn;
        } else {
            if (!equals(authTypeValue, unAuthTypeValue)) {
                return rtn;
            }
            printMessage(bundle.getString(CONFLIC_TIP).replace(PAMA1, i + 1 + "")
                            .replace(PAMA2, j + 1 + ""), IMessageBox.ERROR_TYPE);
            rtn = true;
            return rtn;
        }

    }

    /**
     * authType 判断
     * @param authTypeValue
     * @param unAuthTypeValue
     * @param type
     * @return
     */
    private boolean isSameAuthType(Integer authTypeValue, Integer unAuthTypeValue, int type) {
        // True only when both values are non-null and equal to type.
        return !Objects.isNull(authTypeValue) && Objects.equals(authTypeValue, type)
                        && !Objects.isNull(unAuthTypeValue)
                        && Objects.equals(unAuthTypeValue, type);
    }

    /**
     * Conflict needs both logical ID and logical password equal; two null passwords count as
     * equal.
     */
    private boolean logicAuthTypeConfilict(OnuAuthorizDataBean authData,
            OnuAuthorizDataBean unAuthData, int i, int j) {
        boolean rtn = false;
        String authLogSnOnu = authData.getLogSnOnu();
        String unAuthLogSnOnu = unAuthData.getLogSnOnu();
        String authLogSnPwd = authData.getLogSnPwd();
        String unAuthLogSnPwd = unAuthData.getLogSnPwd();
        if (!equals(authLogSnOnu, unAuthLogSnOnu)
                        || !equals(authLogSnPwd, unAuthLogSnPwd)) {
            return rtn;
        }
        printMessage(bundle.getString(CONFLIC_TIP).replace(PAMA1, i + 1 + "")
                        .replace(PAMA2, j + 1 + ""), IMessageBox.ERROR_TYPE);
        rtn = true;
        return rtn;
    }

    /**
     * Fills table name, one-based row and column and the column's name; e.g. row 0 and column 7
     * print as 1 and 8. getTableColName must return at least col + 1 names.
     */
    private void printFormatErrInfo(String bundleID, int row, int col, String tabIndex) {
        String errInfo = bundle.getString(bundleID).replace(PAMA1, tabIndex).replace(PAMA2, row + 1 + "")
                .replace(PAMA3, col + 1 + "")
                .replace(PAMA4, OnuPreConfigUtil.getTableColName(tabIndex)[col]);
        printMessage(errInfo, IMessageBox.ERROR_TYPE);
    }

    /**
     * Same as the four-argument form, with the auth type in the fourth placeholder and the column
     * name in the fifth.
     */
    private void printFormatErrInfo(String bundleID, int row, int col, String tabIndex,
                                    String authType) {
        String errInfo =
                        bundle.getString(bundleID).replace(PAMA1, tabIndex).replace(PAMA2, row+1 + "")
                                        .replace(PAMA3, col+1 + "").replace(PAMA4, authType)
                                        .replace(PAMA5, OnuPreConfigUtil.getTableColName(tabIndex)[col]);
        printMessage(errInfo, IMessageBox.ERROR_TYPE);
    }

    /**
     * The fifth placeholder gets the name of the column after col, which is the password column
     * since the password index is the ID index plus one in both tables; {pama6} gets the ID
     * column's name.
     */
    private void printLogOnuSnNull(String bundleID, int row, int col, String tabIndex,
                                   String authType) {
        String errInfo =
                        bundle.getString(bundleID).replace(PAMA1, tabIndex).replace(PAMA2, row+1 + "")
                                        .replace(PAMA3, col+1 + "").replace(PAMA4, authType)
                                        .replace(PAMA5, OnuPreConfigUtil.getTableColName(tabIndex)[col+1])
                                        .replace("{pama6}", OnuPreConfigUtil.getTableColName(tabIndex)[col]);
        printMessage(errInfo, IMessageBox.ERROR_TYPE);
    }

    /**
     * The maximum length goes into {pama6}, e.g. 24 for a LOID ID or 12 for its password.
     */
    private void printLogSnDataLength(int row, int col,String tabIndex ,int length,
                                      String authType) {
        String errInfo = bundle.getString("authDataLengthErro")
                        .replace(PAMA1, tabIndex)
                        .replace(PAMA2, row+1 + "")
                        .replace(PAMA3, col+1 + "")
                        .replace(PAMA4, authType)
                        .replace(PAMA5, OnuPreConfigUtil.getTableColName(tabIndex)[col])
                        .replace("{pama6}", length + "");
        printMessage(errInfo, IMessageBox.ERROR_TYPE);
    }

    /**
     * Object属性值不为""
     *
     * @param o Object
     * @return boolean
     */
    private boolean isValueNotEmpty(Object o) {
        // An Integer -1, null and any value whose toString is empty count as empty; 0 and the
        // String "-1" count as filled.
        if (o instanceof Integer && Integer.parseInt(o.toString()) == -1) {
            return false;
        }
        if (o == null) {
            return false;
        } else {
            return !o.toString().isEmpty();
        }
    }

    public Map<String, OnuPreConfigTableModel> getModelsMap() {
        return modelsMap;
    }

    public void setModelsMap(Map<String, OnuPreConfigTableModel> modelsMap) {
        // Stores the given map itself, so colsePanel's clear also empties the caller's map.
        this.modelsMap = modelsMap;
    }

    private boolean equals(Object o1, Object o2) {
        return Objects.equals(o1, o2);
    }

    /**
     * False only when the first value is non-null and the second is null or different: (2, null)
     * is false, (null, 5) and (2, 2) are true.
     */
    private boolean isMatch(Object o1, Object o2) {
        boolean rtn = true;
        if ((o1 != null && o2 != null && !o1.equals(o2)) || (o1 != null && o2 == null)) {
            rtn = false;
        }
        return rtn;
    }

    /**
     * 判断是否存在反纳管模块
     *
     * @return
     */
    private boolean isHasUnauth() {
        // The title match ignores case; since only models with rows get tabs, an empty
        // unauthorization model counts as absent.
        boolean rtn = false;
        int componentCount = tabbedPane.getTabCount();
        for (int i = 0; i < componentCount; i++) {
            String title = tabbedPane.getTitleAt(i);
            if (title.equalsIgnoreCase(OnuPreConfigProvider.ONU_UNAUTH_NAME)) {
                rtn = true;
                break;
            }
        }
        return rtn;
    }

    /**
     * 获取执行按钮
     *
     * @return
     */
    public JButton getExecuteBtn() {
        return executeBtn;
    }

    /**
     * 将表名转int 【0 表名Onu认证 1 表名QinQ 2 表名V-EIP 3 表名反纳管】
     *
     * @param name
     * @return
     */
    private int changeNameToInt(String name) {
        // Matching ignores case; the authorization name and any unknown name both give 0.
        int rtn = 0;
        if (OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME.equalsIgnoreCase(name)) {
            rtn = 1;
        } else if (OnuPreConfigProvider.VEIP_CONFIG_NAME.equalsIgnoreCase(name)) {
            rtn = 2;
        } else if (OnuPreConfigProvider.ONU_UNAUTH_NAME.equalsIgnoreCase(name)) {
            rtn = 3;
        }
        return rtn;
    }

    @Override
    public void colsePanel() {
        // listInt stays empty afterwards, since initRequiredCol runs only in the constructor.
        listInt.clear();
        if (tabMap != null) {
            tabMap.clear();
        }
        if (modelsMap != null) {
            modelsMap.clear();
        }
        if (selectListenerMap != null) {
            selectListenerMap.clear();
        }
        // Stops the progress display that executePreConfig starts.
        stopProcesshandle();
    }

    @Override
    public void addDataToTable(List<VecDataBean> dataBeans) {

    }

    @Override
    public void refreshTable(VecDataBean dataBean, boolean isDelete) {

    }
}
