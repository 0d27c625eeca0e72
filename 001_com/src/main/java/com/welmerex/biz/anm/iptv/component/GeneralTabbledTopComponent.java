/*
 * Provides the base for a result window built from a bottom-placed tabbed pane, a data provider
 * and a GeneralTablePanel. The constructor runs createCenterPanel, which builds the pane, asks the
 * subclass for its provider, then calls initUI and finally initTaskData, which starts the table
 * panel's background read. Because this happens inside the superclass constructor, subclass
 * overrides run before the subclass's own field initializers.
 */
package com.welmerex.biz.anm.iptv.component;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.anm.iptv.bean.AbstractQualityDataProvider;
import com.welmerex.component.factory.TabbedPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

import org.openide.windows.TopComponent;

/**
 * 包含tab页签的结果显示面板抽象类，使用工厂模式向结果面板提供数据,子类相关数据继承父类方法
 *
 */
public abstract class GeneralTabbledTopComponent extends TopComponent {
    /**
     * 操作工具栏构造类
     */
    protected GenerateTableOperationBuilder operationBuilder;
    /**
     * 资源文件
     */
    protected final ResourceBundle bundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);
    /**
     * 数据状态标记变量和数据提供者
     */
    private AbstractQualityDataProvider dataProvider;
    /**
     * 主面板
     */
    protected JTabbedPane tabbedPane;
    /**
     * 网元
     */
    private NEBean bean;
    /**
     * 页签索引
     */
    protected String taskPanelIndex = bundle.getString("videoTask");
    protected String resultPanelIndex = bundle.getString("videoResult");
    protected GeneralTablePanel tablePanel;

    public GeneralTabbledTopComponent(NEBean bean) {
        this.bean = bean;
        createCenterPanel();
    }

    private void createCenterPanel() {
        tabbedPane = TabbedPaneFactory.createTabbedPane();
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        // The provider is created before initUI so that initUI can hand getDataProvider() to the
        // panels it builds.
        dataProvider = createDataProvider();
        initUI();
        initTaskData();
    }

    public abstract AbstractQualityDataProvider createDataProvider();

    public abstract void initUI();

    public AbstractQualityDataProvider getDataProvider() {
        return dataProvider;
    }

    public NEBean getBean() {
        return bean;
    }

    public void setBean(NEBean bean) {
        this.bean = bean;
    }

    /**
     * 初始化表格数据（默认为任务视图数据），子类需要初始化表格数据时重写该方法并注意初始化表格是否为子类表格
     */
    public void initTaskData() {
        // initUI must have assigned tablePanel by now, because this call reads into that panel.
        tablePanel.initData();
    }

    /**
     * 终止处理器
     */
    public void stopProcessor() {
        // operationBuilder is only declared here, so a subclass has to assign it before this
        // method is called.
        operationBuilder.stopProssor();
    }
}
