/*
 * Shows the result of one run of an inspection task. A toolbar holds an execution-time combo box,
 * score and level labels and two action buttons; a split pane holds the charts above and the item
 * and device tables below. Choosing an entry in the combo box parses its value as the execute
 * index and starts a background query that fills the shared resultBean. On success, refreshData
 * updates the title, the tables and the charts in that order, and clicks on the charts filter or
 * locate rows in the tables. EMS tasks get only the bar chart and the item tab, and taskId must be
 * set before any query, export or incremental check.
 */
package com.welmerex.biz.anm.autoinspection.task.result;

import com.welmerex.biz.anm.autoinspection.InspectionManager;
import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.biz.anm.autoinspection.profile.InspectionProfileCache;
import com.welmerex.biz.anm.autoinspection.task.ExportReportDialog;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.expansiontool.CheckItemResultBean;
import com.welmerex.interfaces.anm.expansiontool.CheckResultBean;
import com.welmerex.interfaces.anm.expansiontool.CheckUnitResultBean;
import com.welmerex.interfaces.anm.expansiontool.InspectionTaskParaBean;
import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.LevelType;
import com.welmerex.interfaces.anm.inspection.ResultType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.task.base.TaskOperationId;
import com.welmerex.task.base.TaskUtil;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.CategoryLabelEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import unmapi.servicecfg.InspectionBriefResultIce;
import unmapi.servicecfg.InspectionTaskExtendInfoIce;

/**
 * 任务结果详情页
 */
public class TaskDetailsResultTab extends TopComponent
{
    /**
     * Shared by all instances. It supplies the button and tab texts, the status messages and the
     * "{param}" templates used for the score and level labels.
     */
    private static ResourceBundle bundle = NbBundle.getBundle(TaskDetailsResultTab.class);

    /** 任务类型 */
    private TaskType taskType;

    /** 任务ID */
    private int taskId;

    /** 巡检结果 */
    private CheckResultBean resultBean;

    /** 执行时间对应的下拉框 */
    private JComboBox resultComboBox;

    /** 执行时间选择监听器 */
    private ItemListener itemListener;

    /** 增量巡检按钮 */
    private JButton incrementCheckButton;

    /** 导出报表按钮 */
    private JButton exportReportButton;

    /** 总得分Label */
    private JLabel scoreLabel;

    /** 状态Label */
    private JLabel statusLabel;

    /** 得分等级Label */
    private JLabel levelLabel;

    /** 结果Tab */
    private JTabbedPane tabbedPane;

    /** Chart面板 */
    private JPanel chartPanel;

    /** 柱状图 */
    private JFreeChart barChart;

    /** 饼图 */
    private JFreeChart pieChart;

    /** 堆叠图 */
    private JFreeChart stackedBarChart;

    /** 设备列表Tab */
    private DeviceTablePanel deviceTablePanel;

    /** 巡检项列表Tab */
    private ItemDetailTablePanel itemDetailTablePanel;

    /**
     * Colour for the serious level: bar column 0 and stacked series 0. It has the same RGB as
     * DEVICE_WORSE_COLOR.
     */
    private static final Color SERIOUS_COLOR = new Color(255, 48, 0);

    /**
     * Colour for the normal level: bar column 1 and stacked series 1.
     */
    private static final Color NORMAL_COLOR = new Color(247, 186, 90);

    /**
     * Colour for the hint level: every bar column other than 0 and 1, and stacked series 2.
     */
    private static final Color HINT_COLOR = new Color(57, 182, 239);

    /**
     * Pie slice colour for the third category of PIE_CHART_CATEGORIES.
     */
    private static final Color DEVICE_EXCELLENT_COLOR = new Color(123, 215, 99);

    /**
     * Pie slice colour for the second category of PIE_CHART_CATEGORIES.
     */
    private static final Color DEVICE_NORMAL_COLOR = new Color(247, 247, 0);

    /**
     * Pie slice colour for the first category of PIE_CHART_CATEGORIES.
     */
    private static final Color DEVICE_WORSE_COLOR = new Color(255, 48, 0);

    /**
     * Used for the toolbar, the chart panel, each ChartPanel and the legends. The charts and plots
     * set their own backgrounds to null so this colour shows through.
     */
    private static final Color BACKGRAND_COLOR = new Color(227, 232, 233);

    /**
     * Style 0 is Font.PLAIN, at size 12. It is used for the titles, axis labels, pie labels and
     * legend items.
     */
    private static final Font DEFAULT_LABEL_FONT = new Font("微软雅黑", 0, 12);

    /**
     * Preferred size shared by the bar chart panel and the pie chart panel.
     */
    private static final Dimension DEFAULT_CHART_SIZE = new Dimension(260, 260);

    /**
     * Wider preferred size for the stacked chart, which has ten categories plus a legend on its
     * right; its minimum draw width is set to 550.
     */
    private static final Dimension DEFAULT_STACKED_CHART_SIZE = new Dimension(650, 260);

    /** 饼图类别 */
    private static final String[] PIE_CHART_CATEGORIES = { InspectionUtil.getString("score.bad"),
            InspectionUtil.getString("score.normal"), InspectionUtil.getString("score.good") };

    /** 柱状图类别 */
    private static final String[] BAR_CHART_CATEGORIES = {
            InspectionUtil.getLevelString(LevelType.SERIOUS_LEVEL),
            InspectionUtil.getLevelString(LevelType.NORMAL_LEVEL),
            InspectionUtil.getLevelString(LevelType.HINT_LEVEL) };

    /** 不良网元图类别 */
    private static final String[] STACKED_BAR_CHART_CATEGORIES = { "No.1", "No.2", "No.3", "No.4",
            "No.5", "No.6", "No.7", "No.8", "No.9", "No.10" };

    /**
     * Created the first time a result has no inspection items, then reused for later empty
     * results.
     */
    private EmptyPanel emptyPanel;

    /**
     * The north side holds the chart scroll pane or emptyPanel, swapped by refreshChart; the
     * center side holds the tabs.
     */
    private Splitpane splitpane;

    /** 统计网元故障情况的bean */
    private List<NeResultBean> top10NeResultBeans = Lists.newArrayList();

    /** 执行序号 */
    private int executeIndex = -1;

    /** 构造函数 */
    public TaskDetailsResultTab(TaskType taskType) {
        // Assigned before initComponent because createChartPanel and createTablePane choose the
        // chart layout and the tabs from it.
        this.taskType = taskType;
        // createToolbar, called from here, creates the combo box and both buttons. initListener
        // must run afterwards because it registers listeners on them.
        initComponent();
        initListener();
    }

    private void initComponent() {
        splitpane = new Splitpane();
        splitpane.setNorthComponent(createChartPanel());
        splitpane.setCenterComponent(createTablePane());
        // The north divider is set to 280, which matches the minimum height given to the chart
        // scroll pane.
        splitpane.setNorthDriverLocation(280);

        setLayout(new BorderLayout());
        add(createToolbar(), BorderLayout.NORTH);
        add(splitpane);
    }

    private void initListener() {
        itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events act. The DESELECTED event fired for the previous item
                // therefore does not start a second query.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    Object item = e.getItem();
                    // Items are NameValue objects whose value is the execution's exe time as text,
                    // as updateTaskComboBox builds them. Items of any other type are ignored.
                    if (item instanceof NameValue) {
                        NameValue nameValue = (NameValue) item;

                        LogUtil.log(getClass(), "-------swingworker nameValue:--------"
                                + nameValue.value);
                        // The index is stored in the field as well, so showResult can reselect
                        // this execution later. A value that is not numeric throws
                        // NumberFormatException here.
                        executeIndex = Integer.parseInt(nameValue.value);
                        queryData(executeIndex);
                    }
                }
            }
        };

        // The listener is kept in a field so that updateTaskComboBox can detach it while it
        // rebuilds the list.
        resultComboBox.addItemListener(itemListener);

        exportReportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportResult();
            }
        });

        incrementCheckButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                incrementCheck();
            }
        });
    }

    /**
     * 增量巡检
     */
    private void incrementCheck() {
        IncrementalCheckDialog dialog = new IncrementalCheckDialog(WindowUtil.getCurrentFrame());
        // Only a dialog result of 0 proceeds; any other result leaves the task unchanged.
        if (dialog.showDialog() == 0) {
            boolean hasNoPass = dialog.getNoPassCheckBox().isSelected();
            boolean hasErrorCommand = dialog.getErrorCommandCheckBox().isSelected();

            // The re-execute option is built as bit flags: 1 for not-passed items and 2 for
            // error-command items. Ticking both boxes gives 1 + 2 = 3, only the error box gives 2,
            // and none gives 0, which is still sent.
            int redoValue = 0;
            if (hasNoPass) {
                redoValue++;
            }
            if (hasErrorCommand) {
                redoValue = redoValue + 2;
            }

            // The task is looked up by the current taskId. Its extend bean is cast below without
            // the instanceof check that exportResult performs.
            TaskBean<Long> taskBean = TaskUtil.getTaskById(Long.valueOf(taskId));
            // The fields below are set on the clone's extend bean, and the clone is the bean
            // handed to editTask.
            TaskBean tempTaskbean = taskBean.clone();
            InspectionTaskExtendInfoIce extendIce = (InspectionTaskExtendInfoIce) tempTaskbean
                    .getExtendBean();
            extendIce.iTaskId = taskId;
            // Takes the execution selected in the combo box at the moment of the click.
            extendIce.iExecuteIndex = MiscUtils.getSelectedItemValue(resultComboBox);
            extendIce.iReExecuteOption = redoValue;

            List<TaskBean> beans = Lists.newArrayList();
            beans.add(tempTaskbean);
            // The access id passed to editTask is derived from this tab's task type.
            ErrorCode errorCode = TaskUtil.getTaskHelper().editTask(
                    TaskUtil.create(TaskOperationId.getEditTaskAccessId(getTaskType())), beans);

            if (ErrorCodeUtil.isSuccess(errorCode)) {
                List<Long> taskIdList = Lists.newArrayList();
                taskIdList.add(Long.valueOf(taskId));
                // Failed items are re-executed only after the edit succeeds. When that succeeds,
                // the right-hand component switches to its tab at index 1.
                errorCode = TaskUtil.getTaskHelper().reExecuteFailedItems(
                        TaskUtil.create(800200), taskIdList);
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    InspectionUtil.getInspectionTaskRightTc(taskId).getTabbedPane().setSelectedIndex(1);
                }
            }
            // errorCode holds the result of whichever call ran last, so this single alert covers a
            // failed edit and a failed re-execution alike.
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                ErrorCodeUtil.showAlertMsg(errorCode);
            }

        }
    }

    /**
     * 根据执行时间异步查询巡检结果
     */
    private void queryData(final int executeIndex) {
        // The query runs on a SwingWorker; done() runs afterwards and reads the outcome through
        // get().
        new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {

                // resultBean is created once and then refilled by every later query. The manager
                // writes into it as an out-parameter, and the same object is passed to
                // refreshData.
                if (resultBean == null) {
                    resultBean = new CheckResultBean();
                }
                // The combo box and both buttons stay disabled until done() re-enables them,
                // directly or through refreshTitle. This blocks another selection or an export
                // while loading.
                enableButtons(false);
                statusLabel.setText(bundle.getString("loading"));
                // The returned ErrorCode only reports success or failure; the data itself arrives
                // in resultBean.
                return InspectionManager.getInstance().queryTaskDetailsResult(
                        TaskUtil.create(0), taskId, executeIndex, resultBean);
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows any exception from doInBackground wrapped in another
                    // exception, and the catch below logs it.
                    ErrorCode errorCode = get();
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        // refreshTitle, reached through refreshData, re-enables the buttons, so
                        // this branch needs no separate enableButtons call.
                        refreshData(resultBean);
                    } else {
                        enableButtons(true);
                        ErrorCodeUtil.showAlertMsg(errorCode);
                    }
                } catch (Exception ex) {
                    enableButtons(true);
                    LogUtil.error(ex);
                } finally {
                    // The loading message is cleared on success, on error and on exception.
                    statusLabel.setText("");
                }

            }
        }.execute();
    }

    /**
     * 导出报表
     */
    private void exportResult() {
        // The execution is read before the dialog opens and captured as final for the worker.
        final int executeIndex = MiscUtils.getSelectedItemValue(resultComboBox);
        // Stays -1 when the task's extend bean is not an InspectionTaskExtendInfoIce.
        int templateId = -1;

        TaskBean<Long> taskBean = TaskUtil.getTaskById(Long.valueOf(taskId));
        Object extendBean = taskBean.getExtendBean();
        if (extendBean instanceof InspectionTaskExtendInfoIce) {
            InspectionTaskExtendInfoIce extendIce = (InspectionTaskExtendInfoIce) extendBean;
            templateId = extendIce.taskParam.iCheckTemplateID;
        }
        ExportReportDialog dialog = new ExportReportDialog(WindowUtil.getCurrentFrame(),
                taskBean.getTaskType());
        // Closing the export dialog without confirming exports nothing.
        if (dialog.showDialog() != 0) {
            return;
        }
        final InspectionTaskParaBean result = dialog.getResult();
        // The task's own template id overrides whatever template id the dialog result carries.
        result.setTemplateId(templateId);
        // The buttons are disabled before the worker starts and re-enabled in done()'s finally
        // block whatever the outcome.
        enableButtons(false);
        statusLabel.setText(bundle.getString("exporting"));
        new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                return InspectionManager.getInstance().exportReport(
                        TaskUtil.create(0), taskId, executeIndex, result);
            }

            @Override
            protected void done() {
                try {
                    ErrorCode errorCode = get();
                    // A null ErrorCode is treated as no error and raises no alert.
                    if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
                        ErrorCodeUtil.showAlertMsg(errorCode);
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                } finally {
                    enableButtons(true);
                    statusLabel.setText("");
                }
            }
        }.execute();
    }

    /**
     * 使按钮可用
     */
    private void enableButtons(boolean enable) {
        // The combo box is toggled along with the buttons so that a new execution cannot be chosen
        // while a query or export is running.
        resultComboBox.setEnabled(enable);
        exportReportButton.setEnabled(enable);
        incrementCheckButton.setEnabled(enable);
    }

    /**
     * 刷新结果
     */
    private void refreshData(CheckResultBean checkResultBean) {

        // The title is refreshed before the chart. If refreshChart shows the empty panel, its
        // disabling of the increment button is not undone by the enableButtons(true) call in
        // refreshTitle.
        refreshTitle(checkResultBean);
        refreshTable(checkResultBean);
        refreshChart(checkResultBean);
    }

    /**
     * 刷新结果Title
     */
    public void refreshTitle(CheckResultBean checkResultBean) {
        // A null result resets both labels to their templates with an empty parameter and disables
        // export and increment. The combo box is left as it is, so another execution can still be
        // picked.
        if (checkResultBean == null) {
            scoreLabel.setText(bundle.getString("label.score").replace("{param}",
                    ""));
            levelLabel.setText(bundle.getString("label.result").replace("{param}",
                    ""));
            exportReportButton.setEnabled(false);
            incrementCheckButton.setEnabled(false);
        } else {
            // The "{param}" placeholder is replaced by the formatted total score, and the level
            // label by the score level that InspectionUtil derives from the same score.
            scoreLabel.setText(bundle.getString("label.score").replace(
                    "{param}",
                    String.valueOf(InspectionUtil.formatDoubleData(checkResultBean.getScore()))));
            levelLabel.setText(bundle.getString("label.result").replace("{param}",
                    InspectionUtil.getScoreLevel(checkResultBean.getScore())));
            // Enables the combo box and both buttons; refreshChart, which runs after this, may
            // disable the increment button again.
            enableButtons(true);
        }

    }

    /**
     * 刷新表格数据
     */
    private void refreshTable(CheckResultBean checkResultBean) {
        itemDetailTablePanel.refresh(checkResultBean);
        // deviceTablePanel is null for EMS tasks, which have no device tab.
        if (deviceTablePanel != null) {
            deviceTablePanel.refresh(checkResultBean);
        }
    }

    /**
     * 显示结果
     */
    public void showResult() {
        // executeIndex is -1 when no execution has been chosen or set yet.
        if (executeIndex == -1) { // 未指定执行序号时选中最后一条结果
            // Acts only when nothing is selected. Selecting the last entry fires the item
            // listener, which queries that execution.
            if (resultComboBox.getItemCount() > 0 && resultComboBox.getSelectedItem() == null) {
                resultComboBox.setSelectedIndex(resultComboBox.getItemCount() - 1);
            }
        } else { // 选中当前执行序号
            // Reselects the entry whose value matches executeIndex. Whether this queries again
            // depends on the selection change firing the item listener.
            MiscUtils.selectItem(resultComboBox, executeIndex);
        }
    }

    /**
     * 创建工具栏
     */
    private Component createToolbar() {
        // Fifteen columns. Column 11 is "pref:g" and holds an empty label that absorbs the spare
        // width, pushing the two buttons to the right edge.
        FormLayout layout = new FormLayout(
                "3dlu,pref,3dlu,pref,3dlu,pref,5dlu,pref,5dlu,pref,pref:g,pref,3dlu,pref,5dlu",
                "3dlu, pref, 3dlu");

        JPanel toolBar = new JPanel();
        toolBar.setLayout(layout);
        resultComboBox = JComboboxFactory.createCombobox();
        incrementCheckButton = JButtonFactory.createButton(bundle.getString("button.increment"));
        // Both buttons start disabled and are first enabled by refreshTitle once a result has
        // loaded.
        incrementCheckButton.setEnabled(false);
        exportReportButton = JButtonFactory.createButton(bundle.getString("button.exportReport"));
        exportReportButton.setEnabled(false);

        // The initial text is the template with an empty parameter, the same text
        // refreshTitle(null) sets.
        scoreLabel = JLabelFactory.createLabel(bundle.getString("label.score").replace("{param}",
                ""));
        levelLabel = JLabelFactory.createLabel(bundle.getString("label.result").replace("{param}",
                ""));

        statusLabel = JLabelFactory.createLabel();

        toolBar.add(JLabelFactory.createLabel(bundle.getString("label.executeTime")), CC.xy(2, 2));
        toolBar.add(resultComboBox, CC.xy(4, 2));
        toolBar.add(statusLabel, CC.xy(6, 2));
        toolBar.add(scoreLabel, CC.xy(8, 2));
        toolBar.add(levelLabel, CC.xy(10, 2));
        toolBar.add(JLabelFactory.createLabel(""), CC.xy(11, 2));
        toolBar.add(incrementCheckButton, CC.xy(12, 2));
        toolBar.add(exportReportButton, CC.xy(14, 2));

        toolBar.setBackground(BACKGRAND_COLOR);

        return toolBar;
    }

    /**
     * 创建Chart面板
     */
    private JComponent createChartPanel() {
        // chartPanel and its charts are built only once. Later calls only wrap the existing panel
        // in a new scroll pane, which refreshChart requests on every non-empty refresh.
        if (chartPanel == null) {
            FormLayout layout = new FormLayout("3dlu,p:g(0.2),3dlu,p:g(0.2),3dlu,p:g(0.8),3dlu",
                    "3dlu,p:g,3dlu");
            chartPanel = new JPanel(layout);
            chartPanel.setBackground(BACKGRAND_COLOR);
            // For EMS tasks only the bar chart is built, centred between two empty labels in
            // columns with equal growth.
            if (taskType == TaskType.AUTO_INSPECTION_EMS) {
                if (barChart == null) {
                    // This layout replaces the three-chart layout given to chartPanel above.
                    FormLayout layout2 = new FormLayout("p:g(0.5),p,p:g(0.5)", "3dlu,p:g,3dlu");
                    chartPanel.setLayout(layout2);
                    chartPanel.add(new JLabel(), CC.xy(1, 2));
                    chartPanel.add(createBarChartPanel(), CC.xy(2, 2));
                    chartPanel.add(new JLabel(), CC.xy(3, 2));
                }
            } else {
                // For other task types the bar, pie and stacked charts go in columns 2, 4 and 6.
                // The stacked column takes a growth weight of 0.8 against 0.2 for each of the
                // others.
                if (barChart == null) {
                    chartPanel.add(createBarChartPanel(), CC.xy(2, 2));
                }
                if (pieChart == null) {
                    chartPanel.add(createPieChartPanel(), CC.xy(4, 2));
                }
                if (stackedBarChart == null) {
                    chartPanel.add(createStackedBarChartPanel(), CC.xy(6, 2));
                }
            }
        }

        JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(chartPanel,
                BorderFactory.createEmptyBorder());
        // The minimum height of 280 matches the north divider location set in initComponent.
        scrollPane.setMinimumSize(new Dimension(900, 280));

        return scrollPane;
    }

    /**
     * 创建tab页面板
     */
    private Component createTablePane() {
        // The tabs and table panels are created once and then reused.
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            // The item panel is given the key that the inverted BiMap maps to this task type.
            itemDetailTablePanel = new ItemDetailTablePanel(InspectionUtil.getInspectionBiMap()
                    .inverse().get(taskType));
            // The item tab is always at index 0; refreshItemTable selects it by that index.
            tabbedPane.addTab(bundle.getString("tab.InspectionItem"), itemDetailTablePanel);
            // A device tab at index 1 exists only for non-EMS tasks. refreshDeviceTable and
            // locateNeInDeviceTable select index 1, and they are reached only from the pie and
            // stacked charts, which EMS tasks lack.
            if (taskType != TaskType.AUTO_INSPECTION_EMS) {
                deviceTablePanel = new DeviceTablePanel();
                tabbedPane.addTab(bundle.getString("tab.deviceList"), new JScrollPane(
                        deviceTablePanel));
            }
        }

        return tabbedPane;
    }

    /**
     * 更新任务结果下拉框
     */
    public void updateTaskComboBox(List<TaskResultBean> beans, boolean append) {
        // A null list clears the combo box and all result views.
        if (beans == null) {
            resultComboBox.removeAllItems();

            refreshData(null);
        } else {
            // In append mode only beans.get(0) is added and any further entries are ignored, so
            // the list must not be empty. The label is the client-local begin time and the value
            // is the exe time as text.
            if (append) {
                InspectionBriefResultIce extendIce = (InspectionBriefResultIce) beans.get(0)
                        .getExtendObject();
                resultComboBox.addItem(new NameValue(DateTimeUtil.getDateTimeStr(InspectionUtil
                        .getClientDateFromSvrDateTimeStr(extendIce.beginTime)), String
                        .valueOf(beans.get(0).getExeTime())));
            } else if (!MiscUtils.isNullOrEmpty(beans)) {
                // The selected label is remembered so it can be restored after the rebuild; an
                // empty string means nothing was selected.
                String selectedItem = "";
                if (resultComboBox.getItemCount() > 0 && resultComboBox.getSelectedItem() != null) {
                    selectedItem = MiscUtils.getSelectedItemName(resultComboBox);
                }

                // The listener is detached so that removing and adding items, which can change the
                // selection, does not start queries during the rebuild.
                resultComboBox.removeItemListener(itemListener);
                resultComboBox.removeAllItems();

                // hasDeteled stays true only when something was selected before the rebuild and no
                // bean's displayed begin time equals the remembered selection.
                boolean hasDeteled = true;
                InspectionBriefResultIce extendIce;
                for (TaskResultBean bean : beans) {
                    extendIce = (InspectionBriefResultIce) bean.getExtendObject();
                    if (selectedItem.isEmpty()) {
                        hasDeteled = false;
                    }

                    if (!selectedItem.isEmpty() && selectedItem.equals(DateTimeUtil.getDateTimeStr(
                            InspectionUtil.getClientDateFromSvrDateTimeStr(extendIce.beginTime)))) {
                        hasDeteled = false;
                    }
                    resultComboBox.addItem(new NameValue(DateTimeUtil.getDateTimeStr(InspectionUtil
                            .getClientDateFromSvrDateTimeStr(extendIce.beginTime)), String
                            .valueOf(bean.getExeTime())));
                }

                // The deletion alert appears only while the tab is showing. The selection and all
                // result views are then cleared.
                if (hasDeteled && isShowing()) {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("resultDelete"));
                    resultComboBox.setSelectedItem(null);
                    refreshData(null);
                } else if (selectedItem.isEmpty()) {
                    resultComboBox.setSelectedItem(null);
                } else {

                    // Restores the previous selection by its label while the listener is detached,
                    // so the result already shown is not queried again.
                    MiscUtils.selectItem(resultComboBox, selectedItem);
                }
                // The listener is reattached only after the final selection has been set.
                resultComboBox.addItemListener(itemListener);
            } else {
                // An empty, non-null list is handled the same way as null.
                resultComboBox.removeAllItems();
                refreshData(null);
            }
        }
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Every query, export and incremental check uses this id; it defaults to 0 until set.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    /**
     * Only the field changes. The charts and tabs built from the type at construction are not
     * rebuilt.
     */
    public void setTaskType(TaskType taskType) {
        this.taskType = taskType;
    }

    /**
     * 创建柱状图面板
     */
    private JComponent createBarChartPanel() {
        // 柱状图
        barChart = ChartFactory.createBarChart(bundle.getString("chart.problemDistribution"), null,
                bundle.getString("chart.problemNo"), null, PlotOrientation.VERTICAL, false, true,
                true);

        // The chart created above has no legend, has tooltips enabled and has no dataset until
        // refreshChart sets one.
        CategoryPlot barPlot = (CategoryPlot) barChart.getPlot();

        // Any renderer this helper installs on the plot is replaced by brender when setRenderer is
        // called below.
        ChartUtils.setBarRenderer(barPlot, true);

        ChartUtils.setAntiAlias(barChart);

        NumberAxis numberaxis = (NumberAxis) barPlot.getRangeAxis();
        CategoryAxis domainAxis = barPlot.getDomainAxis();
        domainAxis.setTickLabelFont(DEFAULT_LABEL_FONT);
        domainAxis.setLabelFont(DEFAULT_LABEL_FONT);
        domainAxis.setTickLabelPaint(Color.BLUE);
        numberaxis.setTickLabelFont(DEFAULT_LABEL_FONT);
        numberaxis.setLabelFont(DEFAULT_LABEL_FONT);

        barChart.getTitle().setFont(DEFAULT_LABEL_FONT);

        // Colours are chosen by column rather than by series. The single series has its columns in
        // BAR_CHART_CATEGORIES order, so column 0 is serious, column 1 is normal and any other
        // column is hint.
        BarRenderer brender = new BarRenderer() {
            public Paint getItemPaint(int row, int column) {
                Color retColor = HINT_COLOR;
                if (column == 0) {
                    retColor = SERIOUS_COLOR;
                } else if (column == 1) {
                    retColor = NORMAL_COLOR;
                }
                return retColor;
            }
        };

        // Keeps zero inside the range axis, so bars always start from the axis.
        brender.setIncludeBaseInRange(true);
        // Labels each bar with its value, which is the count of failed items at that level.
        brender.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        brender.setBaseItemLabelsVisible(true);
        brender.setItemLabelAnchorOffset(0.2);
        brender.setBarPainter(new StandardBarPainter());
        brender.setItemMargin(0.5);
        brender.setShadowVisible(false);

        barPlot.setBackgroundPaint(null);
        barPlot.setRenderer(brender);
        barPlot.setOutlinePaint(null);

        barChart.setBorderVisible(false);
        barChart.setBackgroundPaint(null);
        barChart.setBackgroundImageAlpha(0.0f);

        ChartPanel barChartPanel = new ChartPanel(barChart);
        barChartPanel.setBackground(BACKGRAND_COLOR);
        barChartPanel.setPreferredSize(DEFAULT_CHART_SIZE);
        barChartPanel.setMinimumDrawHeight(200);
        barChartPanel.setMinimumDrawWidth(200);
        // Removes the chart's right-click menu.
        barChartPanel.setPopupMenu(null);

        barChartPanel.addChartMouseListener(new ChartMouseListener() {
            @Override
            public void chartMouseClicked(ChartMouseEvent cme) {
                ChartEntity entity = cme.getEntity();
                // Clicking a bar or its category label passes the category key, which is the level
                // text from BAR_CHART_CATEGORIES, as the item table's filter.
                if (entity instanceof CategoryItemEntity) {
                    CategoryItemEntity itemEntity = (CategoryItemEntity) entity;
                    refreshItemTable(itemEntity.getColumnKey().toString());
                }
                if (entity instanceof CategoryLabelEntity) {
                    CategoryLabelEntity labelEntity = (CategoryLabelEntity) entity;
                    refreshItemTable(labelEntity.getKey().toString());
                }
            }

            @Override
            public void chartMouseMoved(ChartMouseEvent cme) {
            }

        });

        return barChartPanel;
    }

    /**
     * 根据巡检等级刷新巡检项表
     */
    private void refreshItemTable(String level) {
        // Builds a single-level filter that replaces any earlier one. The method switches to the
        // item tab at index 0 before refreshTree applies the filter.
        List<String> levelList = Lists.newArrayList();
        levelList.add(level);
        tabbedPane.setSelectedIndex(0);
        itemDetailTablePanel.setLevelFilter(levelList);
        itemDetailTablePanel.refreshTree();
    }

    /**
     * 创建饼图面板
     */
    private JComponent createPieChartPanel() {
        // 饼状图
        pieChart = ChartFactory.createPieChart(bundle.getString("chart.healthDistribution"), null,
                true, true, false);

        // The pie chart created above has a legend and tooltips, with URLs disabled.
        PiePlot pieplot = (PiePlot) pieChart.getPlot();
        pieplot.setLabelFont(DEFAULT_LABEL_FONT);

        TextTitle texttitle = pieChart.getTitle();
        texttitle.setFont(DEFAULT_LABEL_FONT);

        ChartUtils.setAntiAlias(pieChart);
        ChartUtils.setPieRender(pieChart.getPlot());

        pieplot.setBackgroundPaint(null);

        pieplot.setOutlinePaint(null);

        // Section paints are keyed by name. createPieDataset uses the same PIE_CHART_CATEGORIES
        // array for its keys, so each band always gets the same colour.
        pieplot.setSectionPaint(PIE_CHART_CATEGORIES[0], DEVICE_WORSE_COLOR);
        pieplot.setSectionPaint(PIE_CHART_CATEGORIES[1], DEVICE_NORMAL_COLOR);
        pieplot.setSectionPaint(PIE_CHART_CATEGORIES[2], DEVICE_EXCELLENT_COLOR);

        pieChart.getLegend().setItemFont(DEFAULT_LABEL_FONT);
        pieChart.getLegend().setPosition(RectangleEdge.RIGHT);
        pieChart.getLegend().setFrame(new BlockBorder(BACKGRAND_COLOR));
        pieChart.getLegend().setBackgroundPaint(BACKGRAND_COLOR);

        pieChart.setBorderVisible(false);
        pieChart.setBackgroundPaint(null);
        pieChart.setBackgroundImageAlpha(0.0f);

        ChartPanel pieChartPanel = new ChartPanel(pieChart);
        pieChartPanel.setBackground(BACKGRAND_COLOR);
        pieChartPanel.setPreferredSize(DEFAULT_CHART_SIZE);
        pieChartPanel.setMinimumDrawHeight(200);
        pieChartPanel.setMinimumDrawWidth(200);
        pieChartPanel.setPopupMenu(null);

        pieChartPanel.addChartMouseListener(new ChartMouseListener() {

            @Override
            public void chartMouseClicked(ChartMouseEvent cme) {
                ChartEntity entity = cme.getEntity();
                // The slice key is the score-band text, which becomes the device table's score
                // filter.
                if (entity instanceof PieSectionEntity) {
                    PieSectionEntity sectionEntity = (PieSectionEntity) entity;
                    refreshDeviceTable(sectionEntity.getSectionKey().toString());
                }
            }

            @Override
            public void chartMouseMoved(ChartMouseEvent cme) {
            }
        });

        return pieChartPanel;
    }

    /**
     * 根据分数刷新设备表
     */
    private void refreshDeviceTable(String scoreFilter) {
        List<String> scoreFilters = Lists.newArrayList();
        scoreFilters.add(scoreFilter);
        // Switches to the device tab at index 1, which exists only for non-EMS tasks, where this
        // chart is built.
        tabbedPane.setSelectedIndex(1);
        deviceTablePanel.setScoreFilters(scoreFilters);
        deviceTablePanel.filterTable();
    }

    /**
     * 创建堆叠图面板
     */
    private JComponent createStackedBarChartPanel() {
        // 堆叠图
        stackedBarChart = ChartFactory.createStackedBarChart(bundle.getString("chart.lowScore"),
                null, bundle.getString("chart.problemNo"), null, PlotOrientation.VERTICAL, true,
                true, true);

        // The stacked chart created above has a legend, tooltips and URLs, and has no dataset
        // until refreshChart sets one.
        CategoryPlot categoryplot = (CategoryPlot) stackedBarChart.getPlot();
        ChartUtils.setAntiAlias(stackedBarChart);
        // Any renderer this helper installs is replaced by brender when setRenderer is called
        // below.
        ChartUtils.setStackBarRender(categoryplot);
        StackedBarRenderer brender = new StackedBarRenderer();

        // The series order matches createStackedBarDataset: serious, then normal, then hint.
        brender.setSeriesPaint(0, SERIOUS_COLOR);
        brender.setSeriesPaint(1, NORMAL_COLOR);
        brender.setSeriesPaint(2, HINT_COLOR);

        brender.setIncludeBaseInRange(true);
        brender.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        brender.setBaseItemLabelsVisible(true);
        brender.setBarPainter(new StandardBarPainter());
        brender.setItemMargin(0.5);
        brender.setShadowVisible(false);
        brender.setBaseToolTipGenerator(new CategoryToolTipGenerator() {

            @Override
            public String generateToolTip(CategoryDataset dataset, int row, int column) {
                // The column index is a position in top10NeResultBeans, so column 3 ("No.4") shows
                // the fourth-lowest scoring unit. Padding columns beyond the list get an empty
                // tooltip.
                if (!MiscUtils.isNullOrEmpty(top10NeResultBeans)
                        && top10NeResultBeans.size() > column) {
                    NeResultBean neResultBean = top10NeResultBeans.get(column);
                    StringBuilder builder = new StringBuilder();
                    if (neResultBean != null) {
                        builder.append(bundle.getString("neScore"));
                        builder.append(InspectionUtil.formatDoubleData(neResultBean.getScore())).append(
                                " ");
                        String neName = InspectionUtil.getNeName(neResultBean.getNeId());
                        // When no name is found, the tooltip shows the noNe text followed by the
                        // unit id. Otherwise it shows the score, then a space, then the name.
                        if (neName.isEmpty()) {
                            builder.append(bundle.getString("noNe")).append(neResultBean.getNeId());
                        } else {
                            builder.append(neName);
                        }
                    }
                    return builder.toString();
                } else {
                    return "";
                }

            }
        });

        categoryplot.setBackgroundPaint(null);
        categoryplot.setRenderer(brender);
        categoryplot.setOutlinePaint(null);

        stackedBarChart.setBorderVisible(false);
        stackedBarChart.setBackgroundPaint(null);
        stackedBarChart.setBackgroundImageAlpha(0.0f);

        stackedBarChart.getLegend().setItemFont(DEFAULT_LABEL_FONT);
        stackedBarChart.getLegend().setPosition(RectangleEdge.RIGHT);
        stackedBarChart.getLegend().setFrame(new BlockBorder(BACKGRAND_COLOR));
        stackedBarChart.getLegend().setBackgroundPaint(BACKGRAND_COLOR);

        ChartPanel stackedBarChartPanel = new ChartPanel(stackedBarChart);
        stackedBarChartPanel.setBackground(BACKGRAND_COLOR);
        stackedBarChartPanel.setMinimumDrawHeight(200);
        stackedBarChartPanel.setMinimumDrawWidth(550);
        stackedBarChartPanel.setPreferredSize(DEFAULT_STACKED_CHART_SIZE);
        stackedBarChartPanel.setPopupMenu(null);

        stackedBarChartPanel.addChartMouseListener(new ChartMouseListener() {
            @Override
            public void chartMouseClicked(ChartMouseEvent cme) {
                ChartEntity entity = cme.getEntity();
                if (entity instanceof CategoryItemEntity) {
                    CategoryItemEntity itemEntity = (CategoryItemEntity) entity;
                    // Category index i refers to top10NeResultBeans.get(i); that unit's name is
                    // then located in the device table.
                    int categoryIndex = itemEntity.getCategoryIndex();
                    NeResultBean neResultBean = top10NeResultBeans.get(categoryIndex);
                    locateNeInDeviceTable(InspectionUtil.getNeName(neResultBean.getNeId()));
                }
            }

            @Override
            public void chartMouseMoved(ChartMouseEvent cme) {
            }

        });
        return stackedBarChartPanel;
    }

    /**
     * 在设备表中定位不良网元
     */
    private void locateNeInDeviceTable(String neName) {
        // Switches to the device tab first so that the row selected below is visible.
        tabbedPane.setSelectedIndex(1);
        JTable table = deviceTablePanel.getTable();
        int rowCount = table.getRowCount();
        // Column 1 is read as the NE name column. The row indexes used here are the table's view
        // rows.
        int neNameColumn = 1;

        for (int i = 0; i < rowCount; i++) {
            Object cellValue = table.getValueAt(i, neNameColumn);
            // A row matches when the full name equals the cell text. Only the first matching row
            // is selected and scrolled into view.
            if (neName.equals(cellValue.toString())) {
                table.setRowSelectionInterval(i, i);
                table.scrollRectToVisible(table.getCellRect(i, 0, true));
                return;
            }
        }
    }

    /**
     * 刷新图形数据
     */
    private void refreshChart(CheckResultBean checkResultBean) {
        // A null result empties the chart datasets but leaves the current north component in
        // place.
        if (checkResultBean == null) {
            clearCharts();
            return;
        }

        // A result with no inspection items shows emptyPanel in place of the charts, and the chart
        // datasets are left untouched.
        if (!itemDetailTablePanel.hasInspectionItem(checkResultBean)) {
            if (emptyPanel == null) {
                emptyPanel = new EmptyPanel();
            }
            // Disabled on every empty result, because EmptyPanel's constructor, which also
            // disables this button, runs only when the panel is first created.
            incrementCheckButton.setEnabled(false);
            splitpane.setNorthComponent(emptyPanel);
            return;
        }
        // Puts the charts back in case an earlier result had shown emptyPanel.
        splitpane.setNorthComponent(createChartPanel());
        Multiset<LevelType> problemMap = HashMultiset.create(); // 统计等级总数
        Multiset<String> deviceMap = HashMultiset.create(); // 统计设备级别

        List<NeResultBean> neResultBeans = Lists.newArrayList(); // 统计每个不良网元的等级数

        CheckItemResultBean[] checkItemResultBeans;

        CheckTemplateItem checkTemplateItem;

        Map<Integer, CheckTemplateItem> checkTempItemMap = Maps.newHashMap();

        // Maps each item index to its template item, so that each failed result can find its
        // level.
        List<CheckTemplateItem> templateItems = checkResultBean.getProfileBean().getTemplateItems();

        for (CheckTemplateItem templateItem : templateItems) {
            checkTempItemMap.put(templateItem.getItemIndex(), templateItem);
        }

        CheckUnitResultBean[] checkUnitResultBeans = checkResultBean.getCheckUnitResultBeans();

        // 该网元下是否有问题巡检项
        boolean hasErrorItem = false;

        for (CheckUnitResultBean unitResultBean : checkUnitResultBeans) {
            // Each unit adds its score-band text once, so the pie counts units per band.
            deviceMap.add(InspectionUtil.getScoreLevel(unitResultBean.getUnitScore()));
            Multiset<LevelType> neProblemMap = HashMultiset.create();

            checkItemResultBeans = unitResultBean.getCheckItemResultBeans();

            for (CheckItemResultBean itemResultBean : checkItemResultBeans) {
                // Every result type other than INSPECTION_SUCESS counts as a failure.
                if (itemResultBean.getResultType() != ResultType.INSPECTION_SUCESS) { // 巡检未成功
                    // Only failures whose cached check item has type 0 are counted; the others are
                    // left out of all three charts.
                    if (InspectionProfileCache
                            .getCheckItemByIndex(itemResultBean.getItemIndex()).getType() == 0) {
                        checkTemplateItem = checkTempItemMap.get(itemResultBean.getItemIndex());
                        // For example, a unit that fails two serious-level items and one
                        // hint-level item adds SERIOUS×2 and HINT×1 to problemMap and the same
                        // counts to its own neProblemMap.
                        problemMap.add(checkTemplateItem.getLevelType());
                        neProblemMap.add(checkTemplateItem.getLevelType());
                        hasErrorItem = true;
                    }
                }
            }

            // A unit without a counted failure never appears in the stacked chart, however low its
            // score.
            if (hasErrorItem) {
                NeResultBean neResultBean = new NeResultBean();
                neResultBean.setNeId(unitResultBean.getUnitId());
                neResultBean.setScore(unitResultBean.getUnitScore());
                neResultBean.setProblemMap(neProblemMap);
                neResultBeans.add(neResultBean);
            }

            // Reset so that the next unit starts without the previous unit's flag.
            hasErrorItem = false;

        }

        // barChart is built for every task type. The pie and stacked charts exist only for non-EMS
        // tasks, hence the null checks below.
        CategoryPlot barplot = (CategoryPlot) barChart.getPlot();
        barplot.setDataset(createBarDataSet(problemMap));

        if (pieChart != null) {
            PiePlot pieplot = (PiePlot) pieChart.getPlot();
            pieplot.setDataset(createPieDataset(deviceMap));
        }

        if (stackedBarChart != null) {
            CategoryPlot stackedBarplot = (CategoryPlot) stackedBarChart.getPlot();
            stackedBarplot.setDataset(createStackedBarDataset(neResultBeans));
        }
    }

    /**
     * 创建柱状图数据集
     */
    private CategoryDataset createBarDataSet(Multiset<LevelType> problemMap) {
        // Returns null when nothing was counted; setting that as the dataset leaves the chart
        // empty.
        if (problemMap == null || problemMap.elementSet().isEmpty()) {
            return null;
        }

        Vector<Serie> series = new Vector<Serie>();
        // One series with an empty name and three values in category order. For example, SERIOUS×3
        // and HINT×1 give [3, 0, 1].
        series.add(new Serie("", new Integer[] {
                problemMap.count(LevelType.SERIOUS_LEVEL), problemMap.count(LevelType.NORMAL_LEVEL),
                problemMap.count(LevelType.HINT_LEVEL) }));

        return ChartUtils.createDefaultCategoryDataset(series,
                BAR_CHART_CATEGORIES);
    }

    /**
     * 创建饼图数据
     */
    private PieDataset createPieDataset(Multiset<String> deviceMap) {
        if (deviceMap == null || deviceMap.elementSet().isEmpty()) {
            return null;
        }

        // Counts are looked up under the same three texts as PIE_CHART_CATEGORIES, so entries with
        // any other text are not shown. For example, bands bad, good and good give [1, 0, 2].
        Object[] datas = {
                deviceMap.count(InspectionUtil.getString("score.bad")),
                deviceMap.count(InspectionUtil.getString("score.normal")),
                deviceMap.count(InspectionUtil.getString("score.good")) };
        return ChartUtils.createDefaultPieDataset(PIE_CHART_CATEGORIES,
                datas);
    }

    /**
     * 创建堆叠图数据
     */
    private CategoryDataset createStackedBarDataset(List<NeResultBean> neResultBeans) {
        // Returns null when no unit had a counted failure; top10NeResultBeans is left unchanged in
        // that case.
        if (MiscUtils.isNullOrEmpty(neResultBeans)) {
            return null;
        }

        // Sorts the caller's list in place by ascending score, then by NE id, so the lowest score
        // comes first and ties go to the smaller id.
        Collections.sort(neResultBeans, new Comparator<NeResultBean>() {
            @Override
            public int compare(NeResultBean o1, NeResultBean o2) {
                return ComparisonChain.start().compare(o1.getScore(), o2.getScore())
                        .compare(o1.getNeId(), o2.getNeId()).result();
            }
        });

        // Cleared and refilled here because the tooltip generator and the click listener read it
        // by column index, so it must match the dataset.
        top10NeResultBeans.clear();
        Vector<Serie> series = new Vector<Serie>();

        NeResultBean neResultBean;
        // Takes at most the first ten units, which are the lowest scoring after the sort.
        int dataLength = neResultBeans.size() < 10 ? neResultBeans.size() : 10;

        Integer[] seriousData = new Integer[10];
        Integer[] normalData = new Integer[10];
        Integer[] hintData = new Integer[10];

        // There are always ten columns. With three units, for example, columns 0–2 hold their
        // counts, columns 3–9 hold zeros, and top10NeResultBeans has three entries.
        for (int i = 0; i < 10; i++) {
            if (i < dataLength) {
                neResultBean = neResultBeans.get(i);
                seriousData[i] = neResultBean.getProblemMap().count(LevelType.SERIOUS_LEVEL);
                normalData[i] = neResultBean.getProblemMap().count(LevelType.NORMAL_LEVEL);
                hintData[i] = neResultBean.getProblemMap().count(LevelType.HINT_LEVEL);
                top10NeResultBeans.add(neResultBean);
            } else {
                seriousData[i] = 0;
                normalData[i] = 0;
                hintData[i] = 0;
            }
        }

        // The series names are the level texts, which appear in the chart legend.
        series.add(new Serie(InspectionUtil.getLevelString(LevelType.SERIOUS_LEVEL), seriousData));
        series.add(new Serie(InspectionUtil.getLevelString(LevelType.NORMAL_LEVEL), normalData));
        series.add(new Serie(InspectionUtil.getLevelString(LevelType.HINT_LEVEL), hintData));

        return ChartUtils.createDefaultCategoryDataset(series, STACKED_BAR_CHART_CATEGORIES);
    }

    /**
     * Empties whichever charts exist; top10NeResultBeans is not touched.
     */
    private void clearCharts() {
        if (barChart != null) {
            CategoryPlot barplot = (CategoryPlot) barChart.getPlot();
            barplot.setDataset(null);
        }

        if (pieChart != null) {
            PiePlot pieplot = (PiePlot) pieChart.getPlot();
            pieplot.setDataset(null);
        }

        if (stackedBarChart != null) {
            CategoryPlot stackedBarplot = (CategoryPlot) stackedBarChart.getPlot();
            stackedBarplot.setDataset(null);
        }
    }

    /**
     * Shown in place of the charts when a result has no inspection items. It reads the enclosing
     * tab's button and bundle.
     */
    private class EmptyPanel extends JPanel {

        /** 空图形面板 */
        public EmptyPanel() {
            initEmptyPanel();
        }

        /** 初始化面板 */
        private void initEmptyPanel() {
            // Disables the enclosing tab's increment button, because an empty result offers
            // nothing to re-check.
            incrementCheckButton.setEnabled(false);
            JLabel tipLabel = JLabelFactory.createLabel(bundle.getString("tip.noItem"));
            tipLabel.setHorizontalAlignment(SwingConstants.CENTER);
            tipLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            tipLabel.setBackground(BACKGRAND_COLOR);
            setBackground(BACKGRAND_COLOR);
            setLayout(new BorderLayout());
            add(tipLabel);
        }
    }

    /**
     * Returns -1 until an execution has been selected or set.
     */
    public int getExecuteIndex() {
        return executeIndex;
    }

    /**
     * Only stores the value. showResult uses it to choose the combo box entry.
     */
    public void setExecuteIndex(int executeIndex) {
        this.executeIndex = executeIndex;
    }
}
