/*
 * Shows the migration groups of the task picked in a companion tree as a table, and keeps the
 * table and the tree in step. queryData reads the current node (a task node or an object node),
 * takes its task ID and has the tree component's MigrateDataProvider fill the row list, which
 * createTableModel wraps. Selecting a row shows that group in a detail component created on first
 * use, then selects the tree node with the same ID; setSelectedData works the other way,
 * highlighting the row for the current object node. A double-click opens a group dialog whose mode
 * depends on the owning task's status. setTaskTreeTopComponent has to be called before queryData,
 * createDetailComponent or a double-click, because those read the tree component without a null
 * check.
 */
package com.welmerex.biz.anm.migrate.group;

import com.welmerex.biz.anm.migrate.MigrateDataProvider;
import com.welmerex.biz.anm.migrate.actions.AbstractObjectAction;
import com.welmerex.biz.anm.migrate.dialog.MigrateGroupDialog;
import com.welmerex.biz.anm.migrate.nodes.MigrateObjectNode;
import com.welmerex.biz.anm.migrate.nodes.MigrateTaskNode;
import com.welmerex.biz.anm.migrate.task.MigrateRowStyleProvider;
import com.welmerex.biz.anm.migrate.task.MigrateTableReportCallBack;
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
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskUtil;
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
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;

public class MigrateTaskObjectRightTc extends DefaultTableTopComponent<MigrateGroupBean<Long>, Long> {

    /**
     * Resource bundle looked up by AbstractObjectAction's class; it supplies the dialog titles,
     * the tab title and the three button labels.
     */
    private ResourceBundle actionBundle = NbBundle.getBundle(AbstractObjectAction.class);
    /**
     * Current tree node; queryData and setSelectedData act only on MigrateTaskNode or
     * MigrateObjectNode, and any other type makes them do nothing.
     */
    protected DefaultTcNode<?, Long> node;
    /**
     * Source of the data provider and of the tree that toNode selects in.
     */
    protected DefaultTreeTcTopComponent taskTreeTopComponent;
    /**
     * Created once in onTableFirstCreate; the null check there stops a second call from adding the
     * listener again.
     */
    private MouseAdapter mouseAdapter;
    protected JButton addButton, deleteButton, editButton;
    /**
     * Set from outside; onListSelection compares it with the selected group's ID to decide whether
     * the tree must be moved.
     */
    private Long seletedNodeId;

    /**
     * Same as getTcId, so each subclass gets its own simple class name as its ID.
     */
    protected String preferredID() {
        return this.getTcId();
    }

    public String getTcId() {
        return this.getClass().getSimpleName();
    }

    /**
     * 按钮是否显示在详细信息上方
     */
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
     * 设置表格风格
     */
    @Override
    public void setTableStyle() {
        super.setTableStyle();
        // Columns keep their widths and scroll sideways, and single selection fits the one-row
        // handling in the double-click handler and onListSelection.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    @Override
    protected void onTableFirstCreate() {
        super.onTableFirstCreate();

        // This does nothing until a detail component exists, since setBottomTabPaneVisible returns
        // early when detailComponent is null.
        setBottomTabPaneVisible(true);
        if (mouseAdapter == null) {
            mouseAdapter = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    super.mouseClicked(e);
                    // Only the left button with an even click count goes on: a count of 2 or 4
                    // opens the dialog, while 1 or 3 is ignored.
                    if (e.getButton() != 1 || e.getClickCount() % 2 != 0) {
                        return;
                    }
                    // 双击鼠标弹出编辑查看对话框
                    // 得到选中的记录的数目
                    int selCount = table.getSelectedRowCount();
                    // 选中的记录不是一条，则不操作
                    if (selCount != 1) {
                        return;
                    }
                    int selectedRow = table.getSelectedRow();
                    // The table may show a sorted or filtered wrapper, so the view row is mapped
                    // to the model row that getObjectByRow expects.
                    int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), selectedRow);
                    DefaultBean defaultBean = tableModel.getObjectByRow(actualRow);
                    if (defaultBean == null || !(defaultBean instanceof MigrateGroupBean)) {
                        return;
                    }

                    MigrateGroupBean objectBean = (MigrateGroupBean) defaultBean;
                    MigrateDataProvider dataProvider =
                            (MigrateDataProvider) getTaskTreeTopComponent().getDataProvider();
                    // The owning task is looked up in the provider's task map by the group's task
                    // ID, and its status picks the dialog mode below.
                    MigrateTaskBean<Long> task = (MigrateTaskBean) dataProvider.getTaskMap().get(objectBean.getTaskID());

                    MigrateGroupDialog migrateGroupDialog;
                    int dialogType = 0;
                    String title = "";
                    // INIT, CHECKCOMPLETE and CHECKINTERRUPTED give type 2 with the edit title;
                    // every other status gives type 3 with the view title.
                    if (task.getEnStatus() == TaskStatus.INIT || task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
                            || task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
                        // 编辑模式
                        dialogType = 2;
                        title = actionBundle.getString("edite.group.title");

                    } else {
                        // 查看模式
                        dialogType = 3;
                        title = actionBundle.getString("view.group.title");
                    }
                    migrateGroupDialog = new MigrateGroupDialog(title, dialogType, objectBean);
                    migrateGroupDialog.openDialog();
                }
            };
            table.addMouseListener(mouseAdapter);
            table.addMouseMotionListener(mouseAdapter);
            tablePanel.addMouseMotionListener(mouseAdapter);
        }
    }

    /**
     * Finds the tree node whose ID equals the group's ID, selects it and scrolls it into view; it
     * returns quietly when there is no tree component or no such node.
     */
    private void toNode(MigrateGroupBean<Long> task) {
        DefaultTreeTcTopComponent tc = getTaskTreeTopComponent();

        if (tc == null) {
            return;
        }

        Long nodeId = task.getId();

        DefaultTcNode defaultTcNode = TaskUtil.getNode(tc.getTree(), nodeId);
        if (defaultTcNode == null) {
            return;
        }
        TreePath selectTreePath = new TreePath(defaultTcNode.getPath());
        tc.getTree().setSelectionPath(selectTreePath);
        Rectangle cellRect = tc.getTree().getPathBounds(selectTreePath);
        tc.getTree().scrollRectToVisible(cellRect);
    }

    /**
     * 选中一行时的响应
     *
     * @param groupBean 该行记录对应的实体Bean
     */
    @Override
    public void onListSelection(MigrateGroupBean<Long> groupBean) {
        // On the first selection the detail component is created, shown with init before onOpen,
        // and stored. Later selections only swap the object and call onOpen again.
        if (detailComponent == null) {
            IDefaultDetailComponent detailTc = createDetailComponent();
            detailTc.setObjectToShow(groupBean);
            detailTc.init();
            detailTc.onOpen();
            setDetailComponent(detailTc);
        } else {
            detailComponent.setObjectToShow(groupBean);
            detailComponent.onOpen();
        }

        //在树上定位对应的节点
        if (this.getSeletedNodeId() == null || !this.getSeletedNodeId().equals(groupBean.getId())) {
            this.toNode(groupBean);
        }
    }

    /**
     * 得到表格中右键数据菜单的路径
     */
    public String getTablePopupMenuPath() {
        // Menu path under which the row right-click actions are looked up.
        return "Popup/migrate/objectTable";
    }

    protected String getTabTitle() {
        return actionBundle.getString("group");
    }

    /**
     * 获得默认的bottom按钮组
     */
    protected List<JButton> getBottomButtons() {
        // Each call builds new buttons and overwrites the fields, so the getters return those from
        // the latest call.
        List<JButton> buttons = new ArrayList<>();
        addButton = JButtonFactory.createButton(actionBundle.getString("createMigrateGroup"));
        editButton = JButtonFactory.createButton(actionBundle.getString("editMigrateGroup"));
        deleteButton = JButtonFactory.createButton(actionBundle.getString("deleteMigrateGroup"));
        buttons.add(addButton);
        buttons.add(editButton);
        buttons.add(deleteButton);
        return buttons;
    }

    /**
     * @Description: 显示或隐藏详细信息时，调整SplitePane底部滑块的位置
     * @param visible
     */
    protected void setBottomTabPaneVisible(boolean visible) {
        if (detailComponent == null) {
            return;
        }

        // The south divider is fetched by its component name and cast to SplitDiver, so the split
        // pane must hold a SplitDiver under "SouthDriver".
        splitPane.setSlideable(false);
        Component component = splitPane.getComponent("SouthDriver");
        SplitDiver driver = (SplitDiver) component;
        if (visible) {
            detailComponent.getMainComponent().setVisible(true);
            double splHeight = mainPanel.getSize().getHeight();
            // When shown, the detail area takes the lower half: a main panel 600 pixels high puts
            // the divider at 300.
            double loc = splHeight / 2;
            splitPane.setSouthDriverLocation((int) loc);
            driver.setPositive();
            driver.setMinimize(false);
        } else {
            detailComponent.getMainComponent().setVisible(false);
            driver.setNegative();
            driver.setMinimize(true);
        }

        // The toggle button is set to match the new visibility before its look is refreshed.
        showTabButton.setSelected(visible);
        // 刷新显示详细信息按钮显示
        refreshShowTabButton();
    }

    /**
     * 查询表格数据内容
     *
     * @param vecData 取到的数据
     * @return 错误编码
     */
    protected ErrorCode queryData(List<MigrateGroupBean<Long>> vecData) {
        // The provider fills vecData in place, and the returned ErrorCode is always a new one,
        // whatever was loaded.
        MigrateDataProvider dataProvider = (MigrateDataProvider) getTaskTreeTopComponent().getDataProvider();
        if (getNode() instanceof MigrateTaskNode) {
            MigrateTaskNode taskNode = (MigrateTaskNode) getNode();
            // 按任务ID获取table中的迁移组数据
            dataProvider.getMigrateObjectBeans((Long) taskNode.getTaskBean().getTaskID(), vecData);

        } else if (getNode() instanceof MigrateObjectNode) {

            MigrateObjectNode objectNode = (MigrateObjectNode) getNode();
            // An object node uses its user object's task ID, so it shows the same list of groups
            // as its task node would.
            dataProvider.getMigrateObjectBeans(objectNode.getUzerObject().getTaskID(), vecData);
        }

        return new ErrorCode();
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<MigrateGroupBean<Long>> vevObj) {
        // The model gets this component along with the rows.
        return new MigrateGroupTableModel<>(vevObj, this);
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

    public IDefaultDetailComponent<Long> createDetailComponent() {
        // The detail component reads from the tree component's data provider, so the tree
        // component must be set first.
        return new MigrateResultDetailComponent(taskTreeTopComponent.getDataProvider());
    }

    /**
     * 根据迁移对象树节点在迁移分组列表中高亮对应的迁移分组
     */
    public void setSelectedData() {
        if (getNode() instanceof MigrateObjectNode) {
            MigrateObjectNode objectNode = (MigrateObjectNode) getNode();
            // selecteRow is the model row of the object's group. If the selected view row maps to
            // another model row, the view rows are scanned for the one that maps to selecteRow;
            // for example, model row 5 shown at view row 2 in a sorted table makes view row 2
            // selected and scrolled into view.
            int selecteRow = tableModel.getRowByObjectId(objectNode.getUzerObject().getId());
            int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow());
            if (actualRow != selecteRow) {
                int dataRow;
                for (int i = 0; i < table.getRowCount(); i++) {
                    dataRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), i);
                    if (selecteRow == dataRow) {
                        table.getSelectionModel().setSelectionInterval(i, i);
                        Rectangle cellRect = table.getCellRect(i, 0, true);
                        table.scrollRectToVisible(cellRect);
                        return;
                    }
                }
            }
        }
    }

    public Long getSeletedNodeId() {
        return seletedNodeId;
    }

    public void setSeletedNodeId(Long seletedNodeId) {
        this.seletedNodeId = seletedNodeId;
    }

    /**
     * Fills the detail component with a whole task instead of one group, following the same
     * create-or-reuse steps as onListSelection but without moving the tree.
     */
    public void showAllDetail(MigrateTaskBean taskBean) {
        if (detailComponent == null) {
            IDefaultDetailComponent detailTc = createDetailComponent();
            detailTc.setObjectToShow(taskBean);
            detailTc.init();
            detailTc.onOpen();
            setDetailComponent(detailTc);
        } else {
            detailComponent.setObjectToShow(taskBean);
            detailComponent.onOpen();
        }
    }

    /**
     * 创建table下方存放统计信息、按钮栏
     *
     * @return JComponent
     */
    protected JComponent createSouthPanel() {
        // Two status labels sit left of the button panel; the second one has red text.
        bottomLable = JLabelFactory.createLabel();
        bottomLable.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        lblStatusBarText2 = JLabelFactory.createLabel();
        lblStatusBarText2.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        lblStatusBarText2.setForeground(Color.red);
        // 放置刷新按钮
        refreshBottomButton = JButtonFactory.createButton(CommonBundle.getString("refresh"));
        refreshBottomButton.setMargin(new Insets(1, 2, 1, 2));
        refreshBottomButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                refreshData();
            }
        });
        buttonPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        // The refresh button is added only when refresh is both supported and allowed.
        if (isSurpportRefresh() && canRefresh()) {
            buttonPanel.add(refreshBottomButton);
        }
        // 默认按钮
        if (!ArrayUtils.isNullOrEmpty(bottomButtons) && showBottomButtons()) {
            for (JButton btn : bottomButtons) {
                if (btn != null) {
                    btn.setMargin(new Insets(1, 2, 1, 2));
                    buttonPanel.add(btn);
                }
            }
        }
        // Columns 1 and 2 hold the labels, column 3 grows to fill the spare width, and that pushes
        // the button panel in column 4 to the right edge.
        FormLayout formLayout = new FormLayout("p, p, fill:pref:grow, p", "p");
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();
        builder.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Without the table tip, the panel holds only the buttons.
        if (showTableTip()) {
            builder.add(bottomLable, cc.xy(1, 1));
            builder.add(lblStatusBarText2, cc.xy(2, 1));
        }
        builder.add(buttonPanel, cc.xy(4, 1));
        JPanel result = builder.getPanel();
        UIUtil.setBorder(result, 2, 0, 2, 2);
        return result;
    }
}
