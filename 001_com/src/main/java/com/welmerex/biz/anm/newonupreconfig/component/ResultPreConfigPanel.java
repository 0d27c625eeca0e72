/*
 * Shows the results of ONU pre-configuration runs in a filterable table and lets the user re-run
 * the rows that did not succeed. The constructor builds the toolbar, then the south bar with the
 * re-execute button, then the table, in that order, because the table's selection listener takes
 * the button that already exists. The table shows the quick filter field's display model, while
 * data changes land in the underlying OnuPreConfigTableModel through the callback methods
 * addDataToTable and refreshTable, which are serialized on lockObject. setHelper starts a
 * background query of recorded configurations and then subscribes for messages, and colsePanel
 * removes the listeners added while building the table.
 */
package com.welmerex.biz.anm.newonupreconfig.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.autoinspection.task.LinkerCellRender;
import com.welmerex.biz.anm.newonupreconfig.action.ExecutePreConfigAction;
import com.welmerex.biz.anm.newonupreconfig.table.LableCellEditor;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTable;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTableElement;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTableModel;
import com.welmerex.biz.anm.newonupreconfig.table.TableCellRender;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigProvider;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.newonuprefonfig.AbstractDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigCallBack;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigHelper;
import com.welmerex.interfaces.anm.newonuprefonfig.OnuAuthorizDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.VecDataBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.filter.Filter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.openide.util.Exceptions;
import org.openide.util.Utilities;

/**
 * 预配置执行结果面板
 */
public class ResultPreConfigPanel extends AbstractInfoPanel
        implements IOnuPreConfigCallBack {

    /**
     * Created in createSouthPanel and disabled until a selected row shows the failed text;
     * reExecutePreConfig also switches it off while a run is confirmed and started.
     */
    private JButton reExecuteBtn;
    /**
     * Underlying model; the table itself shows the filter field's display model, so view row
     * indices must go through table.getRealRow before indexing getDataBeans().
     */
    private OnuPreConfigTableModel tableModel;
    private OnuPreConfigTable table;
    /**
     * Its updateButtonState override drives the re-execute button from the current selection; both
     * table model listeners and reExecutePreConfig call updateRowSelectedState to re-evaluate it
     * after changes.
     */
    private TableButtonSelectionListener tabSelectionListener;
    // TableModelListener是监听查看过滤数据
    private TableModelListener tableModelListener1;
    // TableModelListener是监听执行命令后表格数据变化
    private TableModelListener tableModelListener2;
    /**
     * Built in createCenterPanel with the helper value of that moment; setHelper hands it the
     * later helper.
     */
    private LableCellEditor lableCellEditor;
    /**
     * Guards every change that the callbacks addDataToTable and refreshTable make to tableModel,
     * so the two never interleave.
     */
    private final Object lockObject = new Object();

    // 列索引
    private static final int CURRENT_INFO_INDEX = 2;
    private static final int SLOT_NO_INDEX = 5;
    private static final int PON_NO_INDEX = 6;
    private static final int ONU_NO_INDEX = 7;
    /**
     * Configuration info column: it gets the link renderer and the custom cell editor, and it is
     * the value passed to setEditableRow.
     */
    private static final int CONFIG_INFO_INDEX = 13;

    public ResultPreConfigPanel() {
        setLayout(new BorderLayout());
        initPanel();
    }

    @Override
    protected void initPanel() {
        JComponent cmdComponent = createCmdPanel();
        // createSouthPanel must run before createCenterPanel, because it creates reExecuteBtn,
        // which createCenterPanel puts into the selection listener's button array; in the other
        // order that array would hold null.
        JComponent southComponent = createSouthPanel();
        JComponent centerComponent = createCenterPanel();
        add(cmdComponent, BorderLayout.NORTH);
        add(centerComponent, BorderLayout.CENTER);
        add(southComponent, BorderLayout.SOUTH);
    }

    /**
     * 命令按钮面板.左侧小图标按钮，右侧输入框面板
     */
    @Override
    protected JComponent createCmdPanel() {
        JComponent component = super.createCmdPanel();
        //工具栏组件
        JToolBar toolBar = ToolBarFactory.createToolBar();

        String showAllBtnTooltip = bundle.getString("showAllTooltip");
        Icon showAllIcon = IconFactory.getImageIcon("/com/welmerex/biz/anm/newonupreconfig/icons/showall.png");
        JButton showAllBtn = JButtonFactory.createIconButton(
                showAllIcon, showAllBtnTooltip);

        // Clearing the text removes the filter; the searching columns set by the other two buttons
        // stay as they are.
        showAllBtn.addActionListener(e -> quickTableFilterField.setText(""));

        String showSucBtnTooltip = bundle.getString("showSucTooltip");
        Icon showSucIcon = IconFactory.getImageIcon("/com/welmerex/biz/anm/newonupreconfig/icons/showsuc.png");
        JButton showSucBtn = JButtonFactory.createIconButton(
                showSucIcon, showSucBtnTooltip);
        showSucBtn.addActionListener(e -> {
            // Limits matching to the current-info column so the success text is not matched in any
            // other column.
            quickTableFilterField.setSearchingColumnIndices(new int[]{CURRENT_INFO_INDEX});
            quickTableFilterField.setText(bundle.getString("filtersuccess"));
        });

        String showErrBtnTooltip = bundle.getString("showErrTooptip");
        Icon showErrIcon = IconFactory.getImageIcon("/com/welmerex/biz/anm/newonupreconfig/icons/showerr.png");
        JButton showErrBtn = JButtonFactory.createIconButton(
                showErrIcon, showErrBtnTooltip);
        // Works like the success button but uses the failed text, which is also the prefix
        // buttonEnableBySelectRow checks.
        showErrBtn.addActionListener(e -> {
            quickTableFilterField.setSearchingColumnIndices(new int[]{CURRENT_INFO_INDEX});
            quickTableFilterField.setText(bundle.getString("filterfailed"));
        });

        toolBar.add(showAllBtn);
        toolBar.add(showSucBtn);
        toolBar.add(showErrBtn);

        component.add(toolBar, BorderLayout.WEST);
        return component;
    }

    @Override
    protected JComponent createCenterPanel() {

        table = new OnuPreConfigTable();
        // Built with reExecuteBtn as the only button; the override returns when the array is null
        // and otherwise passes the selected view rows to buttonEnableBySelectRow.
        tabSelectionListener = new TableButtonSelectionListener(table,
                bottomLable, new JButton[]{reExecuteBtn}) {
            @Override
            public void updateButtonState() {
                if (buttons == null) {
                    return;
                }
                int[] selectedRows = table.getSelectedRows();
                buttonEnableBySelectRow(selectedRows, buttons);

            }
        };
        table.getSelectionModel().addListSelectionListener(tabSelectionListener);
        OnuPreConfigTableElement element = OnuPreConfigUtil.createElement(
                OnuPreConfigProvider.HISTORICAL_NAME);
        tableModel = new OnuPreConfigTableModel(element);

        // The filter field wraps the underlying model; its display model is what the table shows
        // and what tableModelListener1 watches.
        quickTableFilterField.setTableModel(tableModel);

        // Any change to the displayed rows, such as a new filter text, re-evaluates the selection
        // and with it the button state.
        tableModelListener1 = e -> {
            if(e.getSource() instanceof TableModel){
                tabSelectionListener.updateRowSelectedState();
            }
        };
        quickTableFilterField.getDisplayTableModel().addTableModelListener(tableModelListener1);

        //表设置模型
        table.setModel(quickTableFilterField.getDisplayTableModel());

        // 表格监听表格变化
        tableModelListener2 = e -> {
            // Only cell updates on the underlying model matter here; any other event type returns
            // early.
            if (TableModelEvent.UPDATE != e.getType()) {
                return;
            }
            Filter filter = quickTableFilterField.getFilter();
            if (filter instanceof MyQuickTableFilterField.MyFieldTableFilter) {
                ((MyQuickTableFilterField.MyFieldTableFilter) filter).reset();
            }
            // 执行完配置后会取消选中状态，这里重新设置一次选中状态
            tabSelectionListener.updateRowSelectedState();
        };
        tableModel.addTableModelListener(tableModelListener2);
        tableModel.setEditableRow(CONFIG_INFO_INDEX);
        // 初始化后刷新一次选中状态
        tabSelectionListener.updateRowSelectedState();
        // Uses the same action path that bindActionToButtons searches for the re-execute action.
        table.setPopuMenu("NeManager/PopupMenu/SetPreConfig");

        // These indices and CONFIG_INFO_INDEX assume the column model has at least 14 columns;
        // getColumn throws for any index past the end.
        Integer colIndex[] = {CURRENT_INFO_INDEX, SLOT_NO_INDEX, PON_NO_INDEX, ONU_NO_INDEX};
        for (Integer integer : colIndex) {
            TableColumn resultColumn = table.getColumnModel().getColumn(integer);
            resultColumn.setCellRenderer(new TableCellRender());
        }
        TableColumn column = table.getColumnModel().getColumn(CONFIG_INFO_INDEX);
        column.setCellRenderer(new LinkerCellRender());
        // Receives the helper field as it is now, which setHelper may replace later.
        lableCellEditor = new LableCellEditor(table, CONFIG_INFO_INDEX, helper, WindowUtil.getCurrentComponent());
        column.setCellEditor(lableCellEditor);

        table.setDefaultColWidth();
        JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(table);

        scrollPane.addMouseListener(table.getMouseAdapter());
        return scrollPane;
    }

    @Override
    protected JComponent createSouthPanel() {
        // Runs before bottomLable and lblStatusBarText2 are placed below, and before
        // createCenterPanel passes bottomLable to the selection listener.
        super.initLabels();

        String reExecuteName = bundle.getString("reExecuteBtn");
        String reExecuteTooltip = bundle.getString("reExecuteTooptip");
        reExecuteBtn = JButtonFactory.createButton(reExecuteName);
        reExecuteBtn.setToolTipText(reExecuteTooltip);
        // Stays off until a selected row starts with the failed text.
        reExecuteBtn.setEnabled(false);
        buttonsPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(reExecuteBtn);

        // Needs reExecuteBtn to exist, so it runs right after the button is created.
        bindActionToButtons();

        // Four columns: label, status text, a growing filler that pushes the buttons to the right
        // edge, and the buttons panel; column 3 stays empty.
        FormLayout formLayout = new FormLayout(
                "p, p, fill:pref:grow, p",
                "p");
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

    private void bindActionToButtons() {
        // Takes the first ExecutePreConfigAction registered under the popup path and stops; if
        // none is found the button gets no listener and a click does nothing.
        List<? extends Action> exeAction = Utilities.actionsForPath(
                "NeManager/PopupMenu/SetPreConfig");
        for (Action action : exeAction) {
            if (action instanceof ExecutePreConfigAction) {
                ExecutePreConfigAction newAction = (ExecutePreConfigAction) action;
                // 将当前对象传给点击事件，用于改对象中调用
                newAction.setInfoPanel(this);
                reExecuteBtn.addActionListener(newAction);
                break;
            }
        }
    }

    /**
     * The button is switched off first and comes back on here only on cancel or, through
     * updateRowSelectedState, after an error; after a successful start this method leaves it off,
     * and tableModelListener2 refreshes the selection state when rows are updated.
     */
    public void reExecutePreConfig() {
        // 执行期间重新执行按钮不可用
        reExecuteBtn.setEnabled(false);
        int result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("continueExecute"));
        if (result != JOptionPane.OK_OPTION) {
            reExecuteBtn.setEnabled(true);
            return;
        }
        // These are view indices in the filtered display model; with a filter that shows only
        // failed rows, view row 0 may be model row 4, hence getRealRow below.
        int[] selectedRows = table.getSelectedRows();

        List<VecDataBean> listbBeans = new ArrayList<>();
        for (int selectedRow : selectedRows) {
            VecDataBean vecDataBean = new VecDataBean();
            int row = table.getRealRow(selectedRow);
            AbstractDataBean get = tableModel.getDataBeans().get(row);
            OnuAuthorizDataBean dataBean = (OnuAuthorizDataBean) get;
            // 只重新执行未成功的记录
            String currentInfo = dataBean.getCurrentInfo();
            // Rows whose current info begins with the success text are skipped; if every selected
            // row succeeded, the list is empty and still goes to the helper.
            if (!currentInfo.startsWith(bundle.getString("filtersuccess"))) {
                vecDataBean.setDataBean(dataBean);
                vecDataBean.setExeState(2);
                vecDataBean.setExeNum(2);
                listbBeans.add(vecDataBean);
            }

        }
        ClientInfoBean clientInfo = ClientInfoFactory.create(800230);
        // Passes this panel as the IOnuPreConfigCallBack, whose methods here are addDataToTable
        // and refreshTable.
        ErrorCode errorCode = helper.executeBusinessConfig(clientInfo, listbBeans, this);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            String errorCodeMsg = ErrorCodeUtil.getErrorCodeMsg(errorCode);
            JideOptionPaneFactory.createMessageDialog(errorCodeMsg, WindowUtil.getCurrentComponent());
            // After an error, re-evaluates the selection so the button can come back on for the
            // failed rows.
            tabSelectionListener.updateRowSelectedState();
        }
    }

    /**
     * 添加数据到表格
     *
     * @param dataBeans 待添加的数据
     */
    @Override
    public void addDataToTable(List<VecDataBean> dataBeans) {
        // Unwraps each VecDataBean to its OnuAuthorizDataBean; an empty input gives an empty list,
        // which still goes to the model.
        List<OnuAuthorizDataBean> listDataBeans = new ArrayList<>();
        synchronized (lockObject) {
            for (VecDataBean dataBean : dataBeans) {
                listDataBeans.add(dataBean.getDataBean());
            }
            // A table that already has rows gets the new beans appended, and an empty one has its
            // data set instead: with 0 rows setReservedData runs, with 5 rows addReservedDatas
            // runs.
            if (tableModel.getRowCount() > 0) {
                tableModel.addReservedDatas(listDataBeans);
                return;
            }
            tableModel.setReservedData(listDataBeans);
        }
    }

    @Override
    public void refreshTable(VecDataBean dataBean, boolean isDelete) {
        AbstractDataBean absDataBean = dataBean.getDataBean();
        synchronized (lockObject) {
            // isDelete chooses removal of the bean's row; otherwise the model updates it in place.
            if (isDelete) {
                tableModel.deletData(absDataBean);
            } else {
                tableModel.updateData(absDataBean);
            }
        }
    }

    @Override
    public void setHelper(IOnuPreConfigHelper helper) {
        super.setHelper(helper);
        // The editor was built before this helper arrived, so it must be given the new one too.
        lableCellEditor.setHelper(helper);
        ClientInfoBean clientInfo = ClientInfoFactory.create(800230);
        // doInBackground runs off the Event Dispatch Thread and done() runs on it, which is why
        // the error dialog is shown only in done().
        new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                List<VecDataBean> listbBeans = new ArrayList<>();
                startProcesshandle(bundle.getString("isQuerying"));
                // Hands over an empty list and this panel as callback; the returned ErrorCode is
                // read in done() through get().
                return helper.queryRecordedConfig(clientInfo, listbBeans, ResultPreConfigPanel.this);
            }

            @Override
            protected void done() {
                try {
                    ErrorCode errorCode = get();
                    if (!ErrorCodeUtil.isSuccess(errorCode)) {
                        String errorCodeMsg = ErrorCodeUtil.getErrorCodeMsg(errorCode);
                        JideOptionPaneFactory.createMessageDialog(errorCodeMsg, WindowUtil.getCurrentComponent());
                    }
                } catch (InterruptedException ex) {
                    Exceptions.printStackTrace(ex);
                    // Restores the interrupt flag that catching InterruptedException cleared.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    Exceptions.printStackTrace(ex);
                } finally {
                    // The progress indicator is stopped and the subscription started even when the
                    // query returned an error or get() throws.
                    stopProcesshandle();
                    // Subscribes only if the helper reports that no subscription has started, so a
                    // second setHelper with the same helper does not subscribe twice.
                    if (!helper.isSubscribeStarted()) {
                        helper.subscribeMessage(clientInfo);
                    }
                }
            }
        }.execute();

    }

    /**
     * 关闭面板，移除监听并停止进度
     */
    public void colsePanel() {
        //去掉表格选中监听事件
        table.getSelectionModel().removeListSelectionListener(tabSelectionListener);
        // With the selection listener above, this removes the selection listener and both table
        // model listeners that createCenterPanel added, so model events no longer reach this
        // panel.
        tableModel.removeTableModelListener(tableModelListener2);
        quickTableFilterField.getDisplayTableModel().removeTableModelListener(tableModelListener1);

        // Also ends any progress indicator left running from startProcesshandle.
        stopProcesshandle();
    }

    public JButton getReExecuteBtn() {
        return reExecuteBtn;
    }

    /**
     * 表格选中事件，设置按钮是否可用
     *
     * @param selectedRows 选中的行
     * @param buttons 需要设置状态的按钮
     */
    private void buttonEnableBySelectRow(int[] selectedRows, JButton[] buttons) {
        // The button is enabled as soon as any selected row starts with the failed text. Otherwise
        // it ends disabled. With an empty selection the loop does not run and the button ends
        // disabled.
        for (int selectedRow : selectedRows) {
            // selectedRow is a view index and getValueAt reads through the display model, so no
            // getRealRow mapping is needed here, unlike in reExecutePreConfig.
            String currentInfo = String.valueOf(
                    table.getValueAt(selectedRow, CURRENT_INFO_INDEX));
            // Example: with view rows 0 and 3 selected and only row 3 showing the failed text, row
            // 0 switches the button off, then row 3 switches it on and returns, so it ends
            // enabled.
            if (currentInfo.startsWith(bundle.getString("filterfailed"))) {
                buttons[0].setEnabled(true);
                return;
            }
            buttons[0].setEnabled(false);
        }
        buttons[0].setEnabled(false);
    }
}
