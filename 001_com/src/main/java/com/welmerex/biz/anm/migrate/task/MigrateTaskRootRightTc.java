/*
 * Lists migration tasks in a table with a detail panel underneath that shows the selected task's
 * check result. queryData copies every task from the task tree component's data provider and sorts
 * the rows by task ID, and MigrateTaskTableModel turns each task into column values. setTableStyle
 * installs a hover editor on the name column and a colored bar on the progress column. A shared
 * mouse adapter keeps the name editor following the pointer and opens MigrateTaskDialog on a
 * double click. Row selection decides whether deleteSrcButton is enabled and feeds the lazily
 * built detail component. setTaskTreeTopComponent has to be called before queryData or
 * setTableStyle, because both dereference that component.
 */
package com.welmerex.biz.anm.migrate.task;

import com.welmerex.biz.anm.migrate.MigrateManagementTopComponent;
import com.welmerex.biz.anm.migrate.actions.AbstractMigrateAction;
import com.welmerex.biz.anm.migrate.dialog.MigrateTaskDialog;
import com.welmerex.biz.anm.ponconfigmigrate.ShowHelpDetailDialog;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.splitpane.SplitDiver;
import com.welmerex.component.topcomponent.DefaultTableStyleProvider;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.component.topcomponent.TableReportCallBack;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskRightTc;
import com.welmerex.task.base.render.ProgressRender;
import com.welmerex.task.base.render.TaskNameRender;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import org.openide.util.NbBundle;

/**
 * 迁移任务管理界面上显示任务列表
 * 
 * 
 */
public class MigrateTaskRootRightTc extends DefaultTableTopComponent<MigrateTaskBean<Long>, Long> {

    protected DefaultTcNode<?, Long> node;
    /**
     * Source of the task map that queryData reads, and is also handed to the name renderer, so it
     * must be set before the table is styled or loaded.
     */
    protected DefaultTreeTcTopComponent taskTreeTopComponent;
    /**
     * Built once; the null check in onTableFirstCreate stops a second run from registering
     * duplicate listeners on the table and panel.
     */
    private MouseAdapter mouseAdapter;
    /**
     * Supplies the button labels and the titles of the create, edit and view dialogs.
     */
    private ResourceBundle actionBundle = NbBundle.getBundle(AbstractMigrateAction.class);
    private static ResourceBundle rootBundle = NbBundle.getBundle(MigrateManagementTopComponent.class);
    private static ResourceBundle mBundle = NbBundle.getBundle(MigrateTaskRootRightTc.class);

    /**
     * Uses the simple class name as the window ID, so a subclass gets its own ID without
     * overriding this.
     */
    protected String preferredID() {
        return getTcId();
    }

    public String getTcId() {
        return getClass().getSimpleName();
    }

    protected boolean isButtonAboveDetail() {
        return true;
    }

    public TableReportCallBack createReportCallBack() {
        return new MigrateTableReportCallBack(this);
    }

    public DefaultTableStyleProvider createTableStyleProvider() {
        return new MigrateRowStyleProvider(this);
    }

    /**
     * Runs after the base styling and then swaps in custom components for two columns. It finds
     * them through getRealColumn, because the view's column order can differ from the model
     * constants.
     */
    @Override
    public void setTableStyle() {
        super.setTableStyle();
        // The name column gets an editor rather than a renderer. mouseMoved starts editing on the
        // hovered cell, so this editor pane is shown only for the row under the pointer.
        table.getColumnModel().getColumn(this.getRealColumn(MigrateTaskTableModel.TASK_NAME)).setCellEditor(new MigrateNameEditor(new TaskNameRender(this.getTaskTreeTopComponent()) {
            public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int selectRow, int column) {
                // Reads the model value by row rather than using obj, and accepts either a plain
                // name or a whole bean. The name is HTML-escaped before it goes between start and
                // end, so a name such as "a<b" is not taken as markup.
                Object value = getRealValue(table, selectRow, MigrateTaskTableModel.TASK_NAME);
                if (value != null && value instanceof String) {
                    editorPane.setText(start + escapeHtml(String.valueOf(value)) + end);
                    return editorPane;
                }
                if (value != null && value instanceof MigrateTaskBean) {
                    editorPane.setText(start + escapeHtml(String.valueOf(((MigrateTaskBean) value).getTaskName())) + end);
                    return editorPane;
                }
                // For a null or unexpected value, the pane is returned with whatever text it last
                // held.
                return editorPane;
            }
        }, this));
        table.getColumnModel().getColumn(this.getRealColumn(MigrateTaskTableModel.PROGRESS)).setCellRenderer(new ProgressRender() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int selectRow, int column) {
                // getRealObject maps the view row to its bean. A missing bean returns the panel
                // without updating the bar.
                MigrateTaskBean taskBean = (MigrateTaskBean) getRealObject(table, selectRow);
                if (taskBean == null) {
                    return panel;
                }
                // The renderer is shared by all rows, so with a null status the success flag set
                // for the previous row is kept.
                if (taskBean.getEnStatus() != null) {
                    // The bar is marked failed only for a finished check with result -1. For
                    // example, CHECKCOMPLETE with result 1, or any other status with -1, is drawn
                    // as success. This matches the model's CHECK_RESULT mapping, where -1 means
                    // fail.
                    if (taskBean.getEnStatus().equals(TaskStatus.CHECKCOMPLETE) && taskBean.getCheckResult() == -1) {
                        colorProgressBar.setSuccess(false);
                    } else {
                        colorProgressBar.setSuccess(true);
                    }
                }
                Object progressObj = getRealValue(table, selectRow, MigrateTaskTableModel.PROGRESS);
                // The PROGRESS column returns bean.getProgress(), and this line unboxes it as an
                // Integer.
                int progress = (Integer) progressObj;
                colorProgressBar.setProgress(progress);

                return panel;
            }
        });
        // Columns keep their own widths and the table scrolls horizontally instead of shrinking
        // them to fit.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // 禁用多选、框选、ctrl多选
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    @Override
    protected void onTableFirstCreate() {
        super.onTableFirstCreate();
        // Does nothing while detailComponent is still null, as setBottomTabPaneVisible returns
        // early in that case.
        this.setBottomTabPaneVisible(true);
        if (mouseAdapter == null) {
            mouseAdapter = new MouseAdapter() {

                @Override
                public void mouseMoved(MouseEvent e) {
                    // Movement over the surrounding panel means the pointer has left the rows, so
                    // any hover edit is cancelled.
                    if (e.getSource() == tablePanel) {
                        if (table.getCellEditor() != null) {
                            table.getCellEditor().cancelCellEditing();
                        }
                        return;
                    }
                    int row = table.rowAtPoint(e.getPoint());
                    int column = table.columnAtPoint(e.getPoint());

                    // Matches the header text against the model's TASK_NAME column name, so the
                    // check still works after the user reorders columns.
                    String colName = table.getColumnModel().getColumn(column).getHeaderValue().toString();
                    String taskName = tableModel.getColumnName(MigrateTaskTableModel.TASK_NAME);
                    // On the name column of an enabled table, the current edit is dropped and
                    // editing restarts on the hovered cell, so the name editor follows the
                    // pointer. Any other column just cancels the edit.
                    if (colName.equals(taskName) && table.isEnabled()) {

                        if (table.getCellEditor() != null) {
                            table.getCellEditor().cancelCellEditing();
                        }
                        table.editCellAt(row, column);
                    } else {
                        if (table.getCellEditor() != null) {
                            table.getCellEditor().cancelCellEditing();
                        }
                    }
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    super.mouseClicked(e);
                    //双击表格单元编辑功能
                    if ((e.getButton() == 1) && (e.getClickCount() % 2 == 0)) {
                        int selCount = table.getSelectedRowCount();
                        if (selCount != 1) {
                            return;
                        }
                        int selectedRow = table.getSelectedRow();
                        // Converts the view row back to the model row first, because the table
                        // model may be a sorting or filtering wrapper.
                        int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), selectedRow);
                        DefaultBean defaultBean = tableModel.getObjectByRow(actualRow);
                        if (defaultBean != null && defaultBean instanceof MigrateTaskBean) {
                            MigrateTaskBean<Long> task = (MigrateTaskBean<Long>) defaultBean;
                            int dialogType = 0;
                            String title = "";
                            // 只有任务处于初始化和差异分析结束状态时，才允许编辑任务
                            if (task.getEnStatus() == TaskStatus.INIT ||
                                    task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE) || task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
                                dialogType = 2;
                                title = actionBundle.getString("edite.task.title");
                            } else {
                                dialogType = 3;
                                title = actionBundle.getString("view.task.title");
                            }
                            MigrateTaskDialog migrateTaskDialog = new MigrateTaskDialog(title, dialogType, task);
                            migrateTaskDialog.openDialog();
                        }
                    }
                }

            };
            // The table gets click and motion events. tablePanel gets only motion events, which
            // lets the adapter notice the pointer leaving the rows.
            table.addMouseListener(mouseAdapter);
            table.addMouseMotionListener(mouseAdapter);
            tablePanel.addMouseMotionListener(mouseAdapter);
        }

    }

    @Override
    protected void onListSelection(MigrateTaskBean<Long> taskBean) {
        super.onListSelection(taskBean);
        if (table.getSelectedRowCount() == 0) {
            // Delete-source is enabled only when a row is selected and its task has status
            // MIGRATECOMPLETE.
            deleteSrcButton.setEnabled(false);
        } else {
            deleteSrcButton.setEnabled(TaskStatus.MIGRATECOMPLETE.equals(taskBean.getEnStatus()));
        }
        // Remembered so that setSelectedData can reselect the same task by ID.
        this.selectTask = taskBean;
        
        // The detail component is created and initialized once, on the first selection. Later
        // selections only swap the shown task and call onOpen again.
        if(detailComponent == null) {
            detailComponent = createDetailComponent();
            detailComponent.setObjectToShow(taskBean);
            detailComponent.init();
            detailComponent.onOpen();
            setDetailComponent(detailComponent);
        } else {
            detailComponent.setObjectToShow(taskBean);
            detailComponent.onOpen();
        }
    }

    public String getTablePopupMenuPath() {
        return "Popup/migrate/taskTable";
    }

    protected String getTabTitle() {
        return NbBundle.getBundle(TaskRightTc.class).getString("subTask");
    }

    protected JButton descriptionButton;
    protected JButton addButton;
    protected JButton editButton;
    protected JButton deleteButton;
    protected JButton exeNowButton;
    protected JButton stopButton;
    protected JButton deleteSrcButton;
    protected JButton dataCheckButton;

    /**
     * Builds new buttons on every call, overwriting the fields, and returns them in display order.
     * Only descriptionButton and addButton get listeners in this method.
     */
    protected List<JButton> getBottomButtons() {
        List<JButton> buttons = new ArrayList<JButton>();
        descriptionButton = JButtonFactory.createButton(actionBundle.getString("tips"));
        descriptionButton.addActionListener((e) -> {
            String detailTitle = rootBundle.getString("help1");
            // The help body is the texts of keys help2 through help8 joined in that order.
            String detail = rootBundle.getString("help2") + rootBundle.getString("help3") + rootBundle.getString("help4") + rootBundle.getString("help5")
                    + rootBundle.getString("help6") + rootBundle.getString("help7") + rootBundle.getString("help8");
            ShowHelpDetailDialog showHelpDetailDialog = new ShowHelpDetailDialog(WindowUtil.getMainFrame(), rootBundle.getString("help"), detailTitle,
                    detail);
            // The path key is set statically after the dialog is built but before it is shown.
            ShowHelpDetailDialog.setPathKey("migratePath");
            showHelpDetailDialog.setVisible(true);
        });
        addButton = JButtonFactory.createButton(actionBundle.getString("createMigrateTask"));
        editButton = JButtonFactory.createButton(actionBundle.getString("editMigrateTask"));
        deleteButton = JButtonFactory.createButton(actionBundle.getString("deleteMigrateTask"));
        stopButton = JButtonFactory.createButton(actionBundle.getString("stopMigrateTask"));
        exeNowButton = JButtonFactory.createButton(actionBundle.getString("startMigrateTask"));
        deleteSrcButton = JButtonFactory.createButton(actionBundle.getString("deleteSrcOnu"));
        dataCheckButton = JButtonFactory.createButton(actionBundle.getString("dataCheck"));
        buttons.add(descriptionButton);
        buttons.add(addButton);
        buttons.add(editButton);
        buttons.add(deleteButton);
        buttons.add(stopButton);
        buttons.add(exeNowButton);
        buttons.add(deleteSrcButton);
        buttons.add(dataCheckButton);

        addButton.addActionListener((e) -> {
            // Opens a create dialog (type 1) with ID 0L, since no task exists yet.
            MigrateTaskDialog dailog = new MigrateTaskDialog(actionBundle.getString("create.task.title"), 1, 0L);
            dailog.openDialog();
        });

        return buttons;
    }

    /**
     * When visible, the detail panel is shown and the south divider is placed at half the main
     * panel's height; a 600-pixel panel puts it at 300. When hidden, the panel is hidden and the
     * divider minimized. Either way the toggle button is kept in sync.
     */
    protected void setBottomTabPaneVisible(boolean visible) {
        if (detailComponent == null) {
            return;
        }

        splitPane.setSlideable(false);
        Component component = splitPane.getComponent("SouthDriver");
        // Assumes the component named "SouthDriver" is a SplitDiver; any other type fails this
        // cast.
        SplitDiver driver = (SplitDiver) component;
        if (visible) {
            detailComponent.getMainComponent().setVisible(true);
            double splHeight = mainPanel.getSize().getHeight();
            double loc = splHeight / 2;
            splitPane.setSouthDriverLocation((int) (loc));
            driver.setPositive();
            driver.setMinimize(false);
        } else {
            detailComponent.getMainComponent().setVisible(false);
            driver.setNegative();
            driver.setMinimize(true);
        }
        showTabButton.setSelected(visible);
        refreshShowTabButton();
    }

    /**
     * Appends every task from the provider's map to v and sorts ascending by task ID, so IDs 7, 3,
     * 5 become 3, 5, 7. It always returns a new ErrorCode.
     */
    protected ErrorCode queryData(List<MigrateTaskBean<Long>> v) {
        Map<Long, MigrateTaskBean<Long>> taskMap = getTaskTreeTopComponent().getDataProvider().getTaskMap();
        for (Map.Entry<Long, MigrateTaskBean<Long>> entry : taskMap.entrySet()) {
            v.add(entry.getValue());
        }
        // Compares with < and > rather than subtracting, so large long IDs cannot overflow into a
        // wrong sign.
        Collections.sort(v, (o1, o2) -> {
            if (o1.getTaskID() < o2.getTaskID()) {
                return -1;
            }
            if (o1.getTaskID() > o2.getTaskID()) {
                return 1;
            }
            return 0;
        });

        return new ErrorCode();
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<MigrateTaskBean<Long>> vev) {
        return new MigrateTaskTableModel(vev, this);
    }

    public DefaultTcNode<?, Long> getNode() {
        return node;
    }

    public void setNode(DefaultTcNode<?, Long> node) {
        this.node = node;
    }

    public DefaultTreeTcTopComponent getTaskTreeTopComponent() {
        return taskTreeTopComponent;
    }

    public void setTaskTreeTopComponent(DefaultTreeTcTopComponent taskTreeTopComponent) {
        this.taskTreeTopComponent = taskTreeTopComponent;
    }

    public JButton getAddButton() {
        return addButton;
    }

    public void setAddButton(JButton addButton) {
        this.addButton = addButton;
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }

    public void setDeleteButton(JButton deleteButton) {
        this.deleteButton = deleteButton;
    }

    public JButton getExeNowButton() {
        return exeNowButton;
    }

    public void setExeNowButton(JButton exeNowButton) {
        this.exeNowButton = exeNowButton;
    }

    public JButton getStopButton() {
        return stopButton;
    }

    public void setStopButton(JButton stopButton) {
        this.stopButton = stopButton;
    }

    private MigrateTaskBean<Long> selectTask;

    /**
     * onListSelection calls this the first time a row is selected, to build the check-result
     * detail view.
     */
    protected IDefaultDetailComponent<Long> createDetailComponent() {
        return new CheckResultDetailComponent();
    }

    /**
     * Maps the remembered task ID to its model row and then to its view row. The selection is
     * changed only when it differs, which avoids firing onListSelection again for the same row.
     */
    protected void setSelectedData() {
        if (selectTask != null) {
            int selecteRow = TableModelWrapperUtils.getRowAt(table.getModel(), tableModel.getRowByObjectId(selectTask.getTaskID()));
            // 选择
            if (table.getSelectedRow() != selecteRow) {
                table.getSelectionModel().setSelectionInterval(selecteRow, selecteRow);
            }
        }
    }
    
    /**
     * Builds the status strip from four columns: the tip label, a red error label, a growing
     * filler and a right-aligned button panel.
     */
    protected JComponent createSouthPanel() {
        bottomLable = JLabelFactory.createLabel();
        bottomLable.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));

        // 状态栏错误消息模块：
        lblStatusBarText2 = JLabelFactory.createLabel();
        lblStatusBarText2.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        lblStatusBarText2.setForeground(Color.red);

        refreshBottomButton = JButtonFactory.createButton(CommonBundle.getString("refresh"));
        refreshBottomButton.setMargin(new Insets(1, 2, 1, 2));
        refreshBottomButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                refreshData();
            }
        });

        buttonPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        // The refresh button is added only when refresh is both supported and currently allowed.
        if (isSurpportRefresh() && canRefresh()) {
            buttonPanel.add(refreshBottomButton);
        }

        // Null entries in bottomButtons are skipped, and every other button gets the same narrow
        // margins as the refresh button.
        if (!ArrayUtils.isNullOrEmpty(bottomButtons) && showBottomButtons()) {
            for (JButton btn : bottomButtons) {
                if (null != btn) {
                    btn.setMargin(new Insets(1, 2, 1, 2));
                    buttonPanel.add(btn);
                }
            }
        }
        // Column 3 grows to take the spare width, which keeps the button panel at the right edge.
        FormLayout formLayout = new FormLayout("p, p, fill:pref:grow, p", "p");
        PanelBuilder builder = new PanelBuilder(formLayout);

        CellConstraints cc = new CellConstraints();
        builder.setBorder(new EmptyBorder(0, 0, 0, 0));

        // With table tips off, columns 1 and 2 stay empty and only the buttons are shown.
        if (this.showTableTip()) {
            builder.add(bottomLable, cc.xy(1, 1));
            builder.add(lblStatusBarText2, cc.xy(2, 1));
        }

        builder.add(buttonPanel, cc.xy(4, 1));

        JPanel result = builder.getPanel();
        UIUtil.setBorder(result, 2, 0, 2, 2);

        return result;
    }

}
