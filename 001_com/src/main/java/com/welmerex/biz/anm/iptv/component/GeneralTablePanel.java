/*
 * Forms the base panel for one video task table: a toolbar from the subclass's
 * GenerateTableOperationBuilder on top, an eight-column read-only task table in the centre and a
 * MessageBox log below a split divider. initData reads the task through the data provider on a
 * SwingWorker while the builder shows progress and the MessageBox logs each step, and refreshPanel
 * copies the provider's current task bean into the table. Every selection or model change passes
 * the row and selected-row counts to the builder to set the toolbar state.
 */
package com.welmerex.biz.anm.iptv.component;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.anm.iptv.bean.AbstractQualityDataProvider;
import com.welmerex.biz.anm.iptv.bean.IPanelRefresher;
import com.welmerex.biz.anm.iptv.bean.MonitorPoint;
import com.welmerex.biz.anm.iptv.bean.VedioTaskBean;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.core.IMessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.openide.windows.TopComponent;

/**
 * 业务表格主面板
 *
 */
public abstract class GeneralTablePanel extends TopComponent implements IPanelRefresher {
    /**
     * 操作工具栏构造类
     */
    protected GenerateTableOperationBuilder operationBuilder;
    /**
     * 资源文件
     */
    protected final ResourceBundle bundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);
    /**
     * 主要用于数据的增删改查
     */
    private AbstractQualityDataProvider dataProvider;

    /**
     * 信息展示面板
     */
    protected MessageBox messageBox;
    /**
     * 业务表格底部绑定的标签
     */
    private JLabel bottomLable;
    /**
     * 任务列表
     */
    protected JTable taskTable;
    /**
     * 定义表格模型
     */
    protected DefaultTableModel taskModel;

    /**
     * initUI runs from this constructor, so a subclass's creatBuilder is called before that
     * subclass's field initializers; the provider is stored first so it is already available then.
     */
    public GeneralTablePanel(AbstractQualityDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        initUI();
    }

    private void initUI() {
        // The builder has to exist first: its toolbar goes into the layout here, and the listeners
        // installed at the end call getOperationBuilder().
        operationBuilder = creatBuilder();
        JComponent cmdComponent = operationBuilder.getToolBar();
        setLayout(new BorderLayout());
        //添加表格操作工具栏
        add(cmdComponent, BorderLayout.NORTH);
        //添加表格
        add(createCenterPanel(), BorderLayout.CENTER);
        initListener();
    }

    /**
     * @Description：创建详细信息面板
     * @return 返回详细信息面板
     */
    protected JComponent createCenterPanel() {
        JPanel content = createTablePanel();
        Splitpane splitpane = new Splitpane();
        splitpane.setCenterComponent(content);
        splitpane.setSouthDriverLocation(250);
        //去除分割线与滚动条之间的空白
        content.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        splitpane.setSouthComponent(getTableBottomPanel());
        return splitpane;
    }

    /**
     * @return javax.swing.JPanel 任务列表面板
     * @Description：创建表格面板
     */
    public JPanel createTablePanel() {
        // taskTable and taskModel are assigned only here, and initListener and refreshPanel rely
        // on both, so this must run before them.
        taskTable = TableFactory.createTable();
        taskModel = createTableModel();
        taskTable.setModel(taskModel);
        taskTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return JPanelFactory.createTablePanel(taskTable, "", new JButton[0]);
    }

    private JComponent getTableBottomPanel() {
        messageBox = new MessageBox();
        return messageBox.getContentPane();
    }

    /**
     * 创建表格操作工具栏构造类
     */
    public abstract GenerateTableOperationBuilder creatBuilder();

    public GenerateTableOperationBuilder getOperationBuilder() {
        return operationBuilder;
    }

    public void initListener() {
        taskTable.getSelectionModel().addListSelectionListener(ll -> {
            updateOperation();
        });

        // This listener is attached to the model present now; a later setModel would leave it on
        // the old model, and table changes would stop updating the toolbar.
        taskTable.getModel().addTableModelListener(tme -> {
            updateOperation();
        });
    }

    /**
     * @Description：校验表格中的数据 1.更新表格原始数据的个数 2.更新当前选中的数据行
     */
    public void updateOperation() {
        // Counts come from the table view, e.g. 1 and 1 once the task row is selected, and 1 and 0
        // after it is deselected.
        int rowCount = taskTable.getRowCount();
        int selectRowCount = taskTable.getSelectedRowCount();
        getOperationBuilder().updateOperationStatus(rowCount, selectRowCount);//拿到操作栏，调用updateOperationStatus方法
    }

    @Override
    public void refreshPanel(int type) {
        // The flags are compared with ==, not masked, so only TASK (1) or ALL (3) refresh the task
        // row; DETAIL (2) alone leaves the table unchanged.
        if (type == IPanelRefresher.REFRESH_TYPE_TASK || type == IPanelRefresher.REFRESH_TYPE_ALL) {
            VedioTaskBean taskBean = getDataProvider().getTaskBean();
            // Clearing the backing vector sends no model event; addRow fires one, and the explicit
            // updateOperation below covers the case where no task bean exists and the table stays
            // empty.
            taskModel.getDataVector().clear();
            if (taskBean != null) {
                // The eight values follow the header order built in createTableModel, and both
                // summary columns come from the same point list in the same order.
                Object[] rows = new Object[8];
                rows[0] = taskBean.getVedioVlan();
                rows[1] = taskBean.getDstIP();
                rows[2] = taskBean.getSrcIP();
                rows[3] = taskBean.getDstPort();
                rows[4] = taskBean.getMonitoringTime();
                rows[5] = taskBean.getInterval();
                rows[6] = getMonitorTypes(taskBean.getMonitoPoints());
                rows[7] = getMonitorObjects(taskBean.getMonitoPoints());
                taskModel.addRow(rows);
            }
            //更新工具栏
            updateOperation();
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Sends -1 for both counts, a value no real table yields, before the read starts; later
        // listener calls then report the actual counts.
        getOperationBuilder().updateOperationStatus(-1, -1);
        // The provider maps its task config id to a bundle key, and the localized name is spliced
        // into each message below by replaceTaskName.
        String taskName = bundle.getString(dataProvider.getTaskName(dataProvider.getTaskConfigId()));
        String readTask = operationBuilder.replaceTaskName(bundle.getString("readTask"), taskName);
        operationBuilder.startProssessor(readTask);
        getMessageBox().showMessage(readTask);
        // The device read runs off the event thread so the UI stays responsive; the messages
        // appear as readTask, then startRead, then success or failure from doInBackground, then
        // ready from done.
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                ErrorCode errorCode = getDataProvider().initTaskData();
                getOperationBuilder().stopProssor();
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    String readDevice = operationBuilder.replaceTaskName(bundle.getString("startRead"), taskName);
                    String succ = (bundle.getString("success"));
                    getMessageBox().showMessage(readDevice + operationBuilder.addBlank(succ), IMessageBox.SEND);
                    return null;
                }
                String fail = (bundle.getString("fail"));
                getMessageBox().showMessage(readTask + operationBuilder.addBlank(fail) + ":" + ErrorCodeUtil.getErrorCodeMsg(errorCode), IMessageBox.ERROR_TYPE);
                return null;
            }

            @Override
            protected void done() {
                // done runs after doInBackground on every path, including when it throws, so the
                // processor is stopped here even if the background task never reached its own stop
                // call.
                operationBuilder.stopProssor();
                String ready = (bundle.getString("ready"));
                getMessageBox().showMessage(readTask + operationBuilder.addBlank(ready));
            }
        };
        String startRead = bundle.getString("startRead");
        getMessageBox().showMessage(operationBuilder.replaceTaskName(startRead, taskName), IMessageBox.SEND);
        worker.execute();
    }

    /**
     * 显示底部信息条
     *
     * @param tableIndex 表格ID
     * @param selectRow  所选择表格行数
     * @param selectRows 共选择表格行数
     * @param rowCount   表格最大行数
     */
    protected void updateTipLable(int tableIndex, int selectRow, int selectRows, int rowCount) {
        // The index and selected row arrive zero-based and are shown one-based: tableIndex 0,
        // selectRow 2, selectRows 1 and rowCount 10 fill the full text with 1, 3, 1 and 10.
        String text;
        // With no selection (row -1 or a zero count) the short text, which shows only the table
        // number and row count, is used.
        if (selectRow == -1 || selectRows == 0) {
            text = bundle.getString("tip.shortTableInfo");
            text = text.replace("{param1}", String.valueOf(tableIndex + 1));
            text = text.replace("{param2}", String.valueOf(rowCount));
        } else {
            text = bundle.getString("tip.fullTableInfo");
            text = text.replace("{param1}", String.valueOf(tableIndex + 1));
            text = text.replace("{param2}", String.valueOf(selectRow + 1));
            text = text.replace("{param3}", String.valueOf(selectRows));
            text = text.replace("{param4}", String.valueOf(rowCount));
        }
        getBottomLable().setText(text);
    }

    /**
     * 获取消息面板实例
     */
    public MessageBox getMessageBox() {
        return messageBox;
    }

    public JLabel getBottomLable() {
        return bottomLable;
    }

    /**
     * 创建表格数据模型
     */
    public DefaultTableModel createTableModel() {
        String[] cols = {bundle.getString("videoVlan"), bundle.getString("destIP"),
                bundle.getString("sourceIP"), bundle.getString("destPort"),
                bundle.getString("monitorTime"), bundle.getString("monitorInterval"),
                bundle.getString("monitorType"), bundle.getString("monitorObject")};
        Object[][] datas = new Object[][]{};
        return new DefaultTableModel(datas, cols) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    public AbstractQualityDataProvider getDataProvider() {
        return dataProvider;
    }


    /**
     * Builds a semicolon-separated list of localized detection point names, looking each one up
     * under the key DetectionPoint_ plus the point type's value; a null list gives an empty
     * string.
     */
    private String getMonitorTypes(List<MonitorPoint> monitorPoints) {
        if (null == monitorPoints) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (MonitorPoint monitorPoint : monitorPoints) {
            builder.append(bundle.getString("DetectionPoint_" + monitorPoint.getPointType().getValue()));
            builder.append(";");
        }
        // The trailing separator is removed, so two points give Name1;Name2, and an empty list
        // leaves nothing to trim.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Joins the object names the same way, so objects A and B give A;B.
     */
    private String getMonitorObjects(List<MonitorPoint> monitorPoints) {
        if (null == monitorPoints) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (MonitorPoint monitorPoint : monitorPoints) {
            builder.append(monitorPoint.getObjectName());
            builder.append(";");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        // Stops the builder's processor when the panel closes, including while the background read
        // is still running.
        operationBuilder.stopProssor();
    }
}
