/*
 * Main window of the open-station module: a split pane with the template table on top and tabs for
 * state and operation records below. The constructor builds the panels and starts a SwingWorker
 * that refreshes users and loads OpenStationCache off the event thread. When that finishes, it
 * refreshes the template and state tables and stops the template panel's progress indicator.
 * Opening the component subscribes to state messages, and closing it unsubscribes and then clears
 * the cache.
 */
package com.welmerex.biz.anm.openstation;

import com.welmerex.biz.anm.openstation.util.OpenStationCache;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.user.primgr.PrivilegeMgrStaticData;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * 智能开局模块主面板
 * 
 * 
 */
@TopComponent.Description(preferredID = OpenStationTopComponent.TOPCOMPONENT_ID, persistenceType = TopComponent.PERSISTENCE_NEVER)
public class OpenStationTopComponent extends TopComponent implements
        IHelperAction {

    /**
     * 自动开通全局唯一标识ID
     */
    public static final String TOPCOMPONENT_ID = "OpenStationTopComponent";

    /**
     * 资源文件语言包
     */
    private ResourceBundle resource = NbBundle
            .getBundle(OpenStationTopComponent.class);

    /**
     * 包含开局模板列表的SplitePane
     */
    private Splitpane splitPane;

    /**
     * 上半部分显示的模板列表
     */
    private TemplateTablePanel templateTablePanel;

    /**
     * 开局状态列表
     */
    private OpenStationStateTablePanel openStationStateTablePanel;

    /**
     * 开局记录列表
     */
    private OperationRecordTablePanel operationRecordTablePanel;

    /**
     * Divider position for the south tabs, passed to Splitpane.setSouthDriverLocation.
     */
    private final int southDriverLocation = 300;

    /**
     * 自动开通Top Component
     */
    public OpenStationTopComponent() {
        // 设置名称
        setName(resource.getString("opneStationTopComponentTitle"));
        // 设置提示信息
        setToolTipText(resource.getString("opneStationTopComponentTooltip"));

        initComponents();
    }

    // 初始化内部组件(SplitPane,TablePanel)
    private void initComponents() {
        splitPane = new Splitpane();

        templateTablePanel = new TemplateTablePanel();
        // Only the template panel gets a back reference to this component here.
        templateTablePanel.setOpenStationTopComponent(this);
        openStationStateTablePanel = new OpenStationStateTablePanel();
        operationRecordTablePanel = new OperationRecordTablePanel();
        JideTabbedPane tabPane = new JideTabbedPane();
        tabPane.add(resource.getString("OpenStationState"),
                openStationStateTablePanel);
        tabPane.add(resource.getString("OperationRecord"),
                operationRecordTablePanel);
        splitPane.setCenterComponent(templateTablePanel);
        splitPane.setSouthComponent(tabPane);
        splitPane.setSouthDriverLocation(southDriverLocation);
        setLayout(new BorderLayout());
        add(splitPane);
        // Progress shows, with an empty label, while the worker below loads data.
        templateTablePanel.startProcesshandle("");
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                PrivilegeMgrStaticData.refreshUsers();
                OpenStationCache.loadData();
                // Returns null; done never calls get, so the tables are refreshed and the progress
                // stopped whether or not loading threw.
                return null;
            }

            @Override
            protected void done() {
                // Runs on the event thread after loading; the operation record panel is not
                // refreshed here.
                templateTablePanel.refreshTable();
                openStationStateTablePanel.refreshTable();
                templateTablePanel.stopProcesshandle();
            }
        };
        worker.execute();
    }

    /**
     * @return the operationRecordTablePanel
     */
    public OperationRecordTablePanel getOperationRecordTablePanel() {
        return operationRecordTablePanel;
    }

    /**
     * @return the openStationStateTablePanel
     */
    public OpenStationStateTablePanel getOpenStationStateTablePanel() {
        return openStationStateTablePanel;
    }

    /**
     * @return the templateTablePanel
     */
    public TemplateTablePanel getTemplateTablePanel() {
        return templateTablePanel;
    }

    /**
     * 获取唯一标识
     * 
     * @return 公共唯一标识
     */
    public static String getId() {
        return TOPCOMPONENT_ID;
    }

    @Override
    protected void componentClosed() {
        // Subscription stops before the cache is cleared.
        OpenStationCache.unsubscribeOpenStationStateMessage();
        OpenStationCache.clearCache();
        super.componentClosed();
    }

    @Override
    protected void componentOpened() {
        super.componentOpened();
        // Subscribes after the superclass has handled the open.
        OpenStationCache.subscribeOpenStationStateMessage();
    }

    @Override
    public String getHelp() {
        // Key that IHelperAction hands out for this component's help.
        return "IntelligentOpenStation";
    }

}
