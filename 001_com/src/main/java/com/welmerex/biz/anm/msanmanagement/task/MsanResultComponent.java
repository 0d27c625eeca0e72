/*
 * Window that shows MSAN task results in one tab, titled executeResult, holding a
 * MsanResultTabComponent. Every detail-component call is passed on to that tab component. The
 * constructor stores the task type and test type before building the tab, because initComponent
 * passes them on. When the window closes, the child tab is closed as well.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.interfaces.DefaultBean;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * 任务结果组件. 里面嵌有<tt>MsanResultTabComponent</tt> .
 *
 * @see com.welmerex.component.topcomponent.IDefaultDetailComponent
 */
public class MsanResultComponent extends TopComponent
    implements IDefaultDetailComponent {


    private TaskType taskType;
    private int testType;
    private MsanResultTabComponent executeResultTabComponent;

    /** 本地化支持 */
    private static ResourceBundle thisBundle = NbBundle.getBundle(MsanResultComponent.class);
    private JTabbedPane tabbedPane;

    /**
     * Both fields must be set before initComponent runs, because it hands them to the tab
     * component.
     */
    public MsanResultComponent(TaskType taskType,int testType) {
    	this.taskType=taskType;
    	this.testType=testType;
        initComponent();

    }

    /**
     * 创建执行结果页并放入标签面板.
     *
     */
    private void initComponent() {
    	// The tab starts with no object to show, and it is initialized before its main component
    	// is added to the tab pane.
    	executeResultTabComponent = new MsanResultTabComponent(taskType,testType);
    	executeResultTabComponent.setObjectToShow(null);
    	executeResultTabComponent.init();

        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(thisBundle.getString("executeResult"),
        		executeResultTabComponent.getMainComponent());
        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Getter for property tabbedPane.
     *
     * @return Value of property tabbedPane.
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * 设置对象详细信息
     *
     * @param obj
     *            包含详细信息的对象
     */
    public void setObjectToShow(DefaultBean obj) {
    	executeResultTabComponent.setObjectToShow(obj);
    }

    /**
     * 得到当前选定的任务.
     * @return
     */
    public DefaultBean getSelectObject() {
        return executeResultTabComponent.getSelectObject();
    }

    @SuppressWarnings("unchecked")
	public Object getSelectObjectId() {
        return executeResultTabComponent.getSelectObjectId();
    }

    public void setComponentValueByObject(DefaultBean obj) {
    	executeResultTabComponent.setComponentValueByObject(obj);
    }
    /**
     * 清空以保存的条件数据
     */
    public void reset() {
        executeResultTabComponent.reset();
    }

    /** {@inheritDoc} */
    public Container getMainComponent() {
        // The window itself is its own main component.
        return this;
    }

    /**
     * 当组件打开时执行
     */
    public void onOpen() {
    	executeResultTabComponent.onOpen();
    }

    /**
     * 组件关闭时,关闭子组件
     */
    protected void componentClosed() {
        // The superclass closes first, then the child tab gets onClose so it can release its own
        // state.
        super.componentClosed();
        executeResultTabComponent.onClose();
    }

    /**
     * enable buttons.
     *
     */
    public void enableButtons() {
    	executeResultTabComponent.enableButtons();

    }

    /**
     * This runs the tab's init again; the constructor has already run it once through
     * initComponent.
     */
    public void init(){
    	executeResultTabComponent.init();
    }

	public MsanResultTabComponent getExecuteResultTabComponent() {
		return executeResultTabComponent;
	}
}
