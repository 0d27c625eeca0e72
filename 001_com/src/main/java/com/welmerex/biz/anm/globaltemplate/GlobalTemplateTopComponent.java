/*
 * Provides the global template window as a three-part split pane: a template tree on the left,
 * tabbed template editors in the center, and on the right a tab listing the devices bound to the
 * selected template. The constructor only creates the parts, and initComponents must run
 * afterwards to lay them out and register the listeners. When the selected editor tab changes,
 * indexChange reads a template id from the selected table row, getBindIds asks
 * IGlobalTemplateHelper for the device ids bound to it, and refreshRightPropertyScrollPane shows a
 * tree built by GlobalNeTreeProxy. componentOpened subscribes to template and device messages, and
 * componentClosed ends both subscriptions and removes both listeners.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateType;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabbed.TabComponent;
import com.welmerex.component.tabbed.ViewMode;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.anm.globaltemplate.DeviceBindingInfoQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.help.IHelperAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeSelectionModel;

import org.netbeans.swing.tabcontrol.TabData;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * The window is registered under TOPCOMPONENT_ID, and with PERSISTENCE_NEVER the window system
 * does not save it between sessions.
 */
@TopComponent.Description(preferredID = GlobalTemplateTopComponent.TOPCOMPONENT_ID, persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class GlobalTemplateTopComponent extends TopComponent implements IHelperAction {

    /**
     * Shared by the registration annotation and getId, so both name the same window.
     */
    static final String TOPCOMPONENT_ID = "GlobalTemplateTopComponent";

    /**
     * 左右两侧分割线的默认位置
     */
    private final int defaultDividerLocation = 250;
    /**
     * Stays null until initComponents builds the left panel, so getGlobalTemplateTree returns null
     * before then.
     */
    private GlobalTemplateTree globalTemplateTree = null;
    private final ResourceBundle resourceBundle;
    /**
     * Looked up once here, while closeTab makes its own lookup of the same service.
     */
    private final IGlobalTemplateHelper globalTemplateHelper;
    private final TabComponent editorTabComponent;
    /**
     * Hosts the bound-device tab; the listener added in initListeners hides the whole east pane
     * when this holds no tab.
     */
    private final ViewMode rightPropertyMode;
    private final Splitpane splitPane;
    // 右侧滚动面板
    private final JScrollPane rightPropertyScrollPane;
    // 右侧面板ViewMode监听
    private ActionListener rightPropertyActionListener = null;
    // 编辑器窗口Tab变化监听
    private ChangeListener editorTabChangeListener = null;

    /**
     * Creates the parts and reads the localized title but adds nothing to the layout, so
     * initComponents has to be called next.
     */
    public GlobalTemplateTopComponent() {
        setLayout(new BorderLayout());
        resourceBundle = ResourceManager.getBundle(GlobalTemplateTopComponent.class);
        String topComponentTitle = resourceBundle.getString("CTL_GlobalTemplateTopComponent");
        setName(topComponentTitle);
        setToolTipText(topComponentTitle);
        globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
        splitPane = new Splitpane();
        editorTabComponent = new TabComponent(1);
        rightPropertyMode = new ViewMode();
        rightPropertyScrollPane = new JScrollPane();
    }

    /**
     * 初始化界面
     */
    public void initComponents() {
        // 左侧配置模板列表
        JComponent leftComponent = createGlobalTemplateTree();
        UIUtil.setMatteBorder(leftComponent);
        splitPane.setWestComponent(leftComponent);
        // 中间部分配置模板属性编辑面板
        UIUtil.setMatteBorder(editorTabComponent);
        splitPane.setCenterComponent(editorTabComponent);
        // 右侧显示绑定设备Tab区域
        UIUtil.setMatteBorder(rightPropertyMode);
        splitPane.setEastComponent(rightPropertyMode);
        UIUtil.setMatteBorder(rightPropertyScrollPane);
        String bindedNeInfoTabTitle = resourceBundle.getString("bindNeInfo");
        // The tab wraps rightPropertyScrollPane. Later refreshes replace that pane's viewport
        // instead of rebuilding the tab.
        rightPropertyMode.addTab(bindedNeInfoTabTitle, rightPropertyScrollPane, true);
        // 设置默认分割线的位置
        splitPane.setWestDriverLocation(this.defaultDividerLocation);
        splitPane.setEastDriverLocation(this.defaultDividerLocation);
        add(splitPane, BorderLayout.CENTER);
        // 初始化监听
        initListeners();
    }

    /**
     * 创建左侧配置模板列表面板
     * 
     * @return
     */
    private JPanel createGlobalTemplateTree() {
        globalTemplateTree = new GlobalTemplateTree();
        // Resources are loaded first so that expandAll and setSelectionRow(0) act on the populated
        // tree.
        globalTemplateTree.loadGlobalTemplateResource();
        MiscUtils.setTreeHeight(globalTemplateTree);
        globalTemplateTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        TreeUtil.expandAll(globalTemplateTree, true);
        globalTemplateTree.setSelectionRow(0);
        // This is the same object as globalTemplateTree, read back through the getter.
        JTree tree = getGlobalTemplateTree();
        tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JScrollPane scrollPane = new JScrollPane(tree);
        UIUtil.setMatteBorder(scrollPane);
        JPanel leftPanel = JPanelFactory.createPanel(new BorderLayout());
        leftPanel.add(ToolBarFactory.createToolBar(tree, null), BorderLayout.NORTH);
        leftPanel.add(scrollPane, BorderLayout.CENTER);
        return leftPanel;
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // 监听ViewMode
        rightPropertyActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ViewMode viewMode = (ViewMode) e.getSource();
                int size = viewMode.getModel().size();
                // Closing the last tab of the right ViewMode hides the east pane; an event while
                // at least one tab remains shows it again.
                if (size == 0) {
                    // 隐藏
                    hiddenPropertyPanel();
                } else {
                    showPropertyPanel();
                }
            }
        };
        rightPropertyMode.addActionListener(rightPropertyActionListener);
        editorTabChangeListener = new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                // The source is the editor tabs' selection model, the only model this listener is
                // added to. Its selected index is -1 when no tab is selected, and indexChange
                // treats that as a reason to hide the right pane.
                SingleSelectionModel selectionModel = (SingleSelectionModel) e
                        .getSource();
                final int selectedIndex = selectionModel.getSelectedIndex();
                indexChange(selectedIndex);
            }
        };
        editorTabComponent.getSelectionModel().addChangeListener(editorTabChangeListener);
    }

    /**
     * 得到左侧配置模板列表树形菜单
     *
     * @return
     */
    public GlobalTemplateTree getGlobalTemplateTree() {
        return globalTemplateTree;
    }

    /**
     * 得到右侧滚动条面板
     *
     * @return
     */
    public JScrollPane getRightScrollPane() {
        return rightPropertyScrollPane;
    }

    /**
     * 向右侧编辑区域添加Tab，如果相同的TopComponent已经打开，则激活
     * 
     * @param title
     * @param component
     */
    public void addTab(TopComponent component, String title) {
        //判断Tab是否已经存在，如果存在数选中TAB
        int index = GloabalTemplateUtils.getTabIndexByTitle(this.editorTabComponent, title);
        if (index > -1) {
            this.editorTabComponent.getSelectionModel().setSelectedIndex(index);
        } else {
            this.editorTabComponent.addTopComponent(title, null, component, title);
            int tabCount = this.editorTabComponent.getTabCount();
            int selectedIndex = tabCount - 1;
            this.editorTabComponent.getSelectionModel().setSelectedIndex(selectedIndex);
        }
    }

    /**
     * 设置Tab选中TAB
     * 
     * @param title
     */
    public void setSelectTopComponent(String title) {
        //判断Tab是否已经存在，如果存在数选中TAB
        int index = GloabalTemplateUtils.getTabIndexByTitle(this.editorTabComponent, title);
        // Does nothing when no tab has this title.
        if (index > -1) {
            this.editorTabComponent.getSelectionModel().setSelectedIndex(index);
        }
    }

    /**
     * 关闭编辑器Tab
     *
     * @param title
     */
    public void closeTab(String title) {
        int tabIndex = GloabalTemplateUtils.getTabIndexByTitle(this.editorTabComponent, title);

        IGlobalTemplateHelper helper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);

        // Before the tab is removed, a GlobalConfigComponent in it is unregistered as a template
        // listener so a closed editor stops receiving template notifications. An unknown title
        // does nothing.
        if (tabIndex > -1) {
            TopComponent topComponent = this.editorTabComponent.getTopComponentAt(tabIndex);
            if (topComponent instanceof GlobalConfigComponent) {
                GlobalConfigComponent globalConfigComponent = (GlobalConfigComponent) topComponent;

                helper.removeGlobalTemplateListener(globalConfigComponent);
            }
            this.editorTabComponent.getModel().removeTab(tabIndex);
        }
    }

    /**
     * 判断当前编辑器是否打开指定的tab
     * 
     * @param title 标题
     * @return true-包含，false-不包含
     */
    public boolean containsEditorTab(String title) {
        int index = GloabalTemplateUtils.getTabIndexByTitle(this.editorTabComponent, title);
        return index >= 0;
    }

    /**
     * Chooses the right pane's content from the newly selected editor tab. A negative index hides
     * the pane, and so does a GlobalConfigComponent that is not a template. A template editor
     * shows the devices bound to the template in its selected row. A tab holding any other
     * component leaves the pane unchanged.
     */
    private void indexChange(int selectedTabIndex) {
        if (selectedTabIndex >= 0) {
            TabData tabData = this.editorTabComponent.getModel().getTab(selectedTabIndex);
            Component component = tabData.getComponent();
            if (null != component && component instanceof GlobalConfigComponent) {
                GlobalConfigComponent globalConfigComponent = (GlobalConfigComponent) component;
                if (!globalConfigComponent.isTemplate()) {
                    // 网元绑定时的切换
                    this.hiddenPropertyPanel();
                } else {
                    // 获取TABLE，获得table不为空
                    NormalTable table = globalConfigComponent.getTable(0);
                    if (null != table) {
                        //获取选中行信息
                        int tableSelectIndex = table.getSelectedRow();
                        int neType = globalConfigComponent.getBusinessBean().getNeType();
                        if (tableSelectIndex >= 0) {
                            //得到模型对应的row
                            int realIndex = table.convertRowIndexToModel(tableSelectIndex);
                            //获得选中TABLE数据
                            NodeDataBean nodeDataBean = globalConfigComponent.getPageData().
                                    getTableData(0).getNodeData(realIndex, 0);
                            Object templateIdObject = nodeDataBean.getValue();
                            // Only values that isNumericString accepts reach parseInt; any other
                            // value returns here and leaves the right pane as it was.
                            if (!GloabalTemplateUtils.isNumericString(templateIdObject)) {
                                return;
                            }
                            int templateId = Integer.parseInt(templateIdObject.toString());
                            refreshRightPropertyScrollPane(neType,
                                    globalConfigComponent.getTreeNodeUserObject().getExcludeNETypes(),
                                    GlobalTemplateType.GlobalTemplateType_profile, templateId);
                            showPropertyPanel();
                        } else {
                            //清空网元信息
                            refreshRightPropertyScrollPane(neType,
                                    globalConfigComponent.getTreeNodeUserObject().getExcludeNETypes(),
                                    GlobalTemplateType.GlobalTemplateType_profile, -1);
                            hiddenPropertyPanel();
                        }
                    } else {
                        hiddenPropertyPanel();
                    }
                }
            }
        } else {
            hiddenPropertyPanel();
        }
    }

    /**
     * Re-attaches the right ViewMode and adds the bound-device tab back if the user closed it,
     * then returns the divider to defaultDividerLocation.
     */
    private void showPropertyPanel() {
        splitPane.setEastComponent(rightPropertyMode);
        if (rightPropertyMode.getModel().size() == 0) {
            String rightScrollPanelTitle = resourceBundle.getString("bindNeInfo");
            rightPropertyMode.addTab(rightScrollPanelTitle, getRightScrollPane(), true);
        }
        splitPane.setEastDriverLocation(this.defaultDividerLocation);
    }

    /**
     * Detaches the east part and moves its divider to 0; showPropertyPanel reverses both steps.
     */
    private void hiddenPropertyPanel() {
        if (splitPane.getEastComponent() != null) {
            splitPane.removeComponent(BorderLayout.EAST);
        }
        splitPane.setEastDriverLocation(0);
    }

    @Override
    public void componentOpened() {
        // 监听全局模板消息
        this.globalTemplateHelper.subscribeMessage(ClientInfoFactory.create(0), CurrentUser.
                getCurrentUserInfo().getUserInfo().getUserId());
        this.globalTemplateHelper.subscribeDeviceMessage(ClientInfoFactory.create(0), CurrentUser.
                getCurrentUserInfo().getUserInfo().getUserId());
    }

    @Override
    public void componentClosed() {
        // Runs in order: the GlobalNeTreeProxy instance is released first, then both subscriptions
        // end, and then the two listeners from initListeners are removed so the closed window no
        // longer reacts to ViewMode or tab changes.
        GlobalNeTreeProxy.getInstance().destory();
        //取消监听
        this.globalTemplateHelper.unSubscribeMessage(ClientInfoFactory.create(0));
        this.globalTemplateHelper.unSubscribeDeviceMessage(ClientInfoFactory.create(0));
        this.rightPropertyMode.removeActionListener(rightPropertyActionListener);
        this.editorTabComponent.getSelectionModel().removeChangeListener(editorTabChangeListener);
    }

    @Override
    public String getHelp() {
        // Fixed key handed to the help system through IHelperAction.
        return "GlobalTemplate";
    }

    public static String getId() {
        return TOPCOMPONENT_ID;
    }

    /**
     * moduleId is a template id. A negative id gives an empty bound-id array, so the device tree
     * is still built with nothing bound. A lookup failure is logged and the pane is shown
     * blank.
     */
    public void refreshRightPropertyScrollPane(int neType, List<Integer> excludeNETypes,
            GlobalTemplateType templateType, int moduleId) {
        // Only the profile template type leads to a binding query; any other type just blanks the
        // pane.
        boolean isTemplate = GlobalTemplateType.GlobalTemplateType_profile.equals(templateType);
        if (!isTemplate) {
            //非模板，则移除右侧绑定网元面板
            this.getRightScrollPane().setViewportView(new JPanel());
        } else {
            //绑定网元逻辑
            try {
                long[] bindedTargetIds = this.getBindIds(moduleId);
                this.refreshRightPropertyScrollPane(neType, excludeNETypes,
                        templateType, bindedTargetIds);
            } catch (GlobalTemplateErrException ex) {
                LogUtil.error(ex);
                this.getRightScrollPane().setViewportView(new JPanel());
            }
        }
    }

    /**
     * Builds the right pane from device ids that are already known. Null ids give a blank panel;
     * otherwise GlobalNeTreeProxy builds a tree from neType, excludeNETypes and the ids. Either
     * way the pane is then shown. An exception is logged, skips showPropertyPanel and leaves the
     * viewport unchanged if it came from building the tree.
     */
    public void refreshRightPropertyScrollPane(int neType, List<Integer> excludeNETypes, 
            GlobalTemplateType templateType, long[] bindedTargetIds) {
        boolean isTemplate = GlobalTemplateType.GlobalTemplateType_profile.equals(templateType);
        if (!isTemplate) {
            //非模板，则移除右侧绑定网元面板
            this.getRightScrollPane().setViewportView(new JPanel());
        } else {
            //绑定网元逻辑
            try {
                if (null == bindedTargetIds) {
                    this.getRightScrollPane().setViewportView(new JPanel());
                } else {
                    //刷新网元列表
                    JTree tree = GlobalNeTreeProxy.getInstance().getTree(neType,
                            excludeNETypes, bindedTargetIds);
                    
                    this.getRightScrollPane().setViewportView(new JScrollPane(tree));
                }

                showPropertyPanel();
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
    }

    /**
     * Returns the device ids bound to one template, widened from int to long for the tree proxy. A
     * negative id returns an empty array without calling the helper, and a failed query also
     * yields an empty array. The helper fills map, keyed by template id, as an out parameter. If
     * map has no entry for templateId, null is passed to convertIntToLongArray.
     */
    protected long[] getBindIds(int templateId) throws GlobalTemplateErrException {
        if (templateId < 0) {
            return new long[0];
        }
        Map<Integer, int[]> map = new HashMap<Integer, int[]>();
        DeviceBindingInfoQueryConditionBean bean = new DeviceBindingInfoQueryConditionBean(
                DeviceBindingInfoQueryConditionBean.DeviceBindingQueryType.DEVBINDING_QUERY_BY_TEMPLATE_ID,
                new int[] { templateId }, null);
        ErrorCode errorCode = globalTemplateHelper.getQueryDeviceBindingInfo(
                GloabalTemplateUtils.createClientInfoBean(0), 
                bean, map);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            int[] idArray = map.get(templateId);
            return GloabalTemplateUtils.convertIntToLongArray(idArray);
        } else {
            return new long[0];
        }
    }
}
