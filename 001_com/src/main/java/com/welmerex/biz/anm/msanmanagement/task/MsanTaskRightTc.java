/*
 * Right-hand panel for a single MSAN task node. It builds a result detail component from the
 * selected node's task bean and wraps the inherited main panel in a tab. It picks a table model by
 * the task type given at construction. onClose removes the tab's change listeners and closes the
 * same detail component that createDetailComponent built.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.task.base.TaskRightTc;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

import unmapi.servicecfg.MsanEndtoEndTaskParamIce;

/**
 * Msan相关任务右边界面
 */
public class MsanTaskRightTc extends TaskRightTc {
    private static ResourceBundle thisBundle = NbBundle.getBundle(MsanTaskRightTc.class);
    
    private TaskType taskType;
    private JTabbedPane tabbedPane;
    /**
     * Kept in a field so that onClose can close the component that createDetailComponent returned.
     */
    private MsanResultComponent msanResultComponent;
    
    public MsanTaskRightTc(TaskType taskType) {
        this.taskType = taskType;
    }
    
    @Override
    protected IDefaultDetailComponent<Long> createDetailComponent() {
        // The node must be a MsanTaskNode whose user object is a TaskBean, and the bean's extend
        // bean must be a MsanEndtoEndTaskParamIce; any other type makes these casts throw
        // ClassCastException.
        MsanTaskNode node = (MsanTaskNode)this.getNode();
        TaskBean taskBean = (TaskBean)node.getUserObject();
        TaskType taskType = taskBean.getTaskType();
        MsanEndtoEndTaskParamIce extendBean=(MsanEndtoEndTaskParamIce) taskBean.getExtendBean();  
        // The type passed here is read from the bean rather than from the taskType field, and the
        // test mode comes from the extend bean.
        msanResultComponent = new MsanResultComponent(taskType,extendBean.iTestMode);
        return msanResultComponent;
    }
    
    public void initComponents() {
        super.initComponents();
        tabbedPane = new JTabbedPane();
        // The inherited mainPanel becomes the first tab, so super.initComponents has to run first
        // to build it.
        tabbedPane.addTab(thisBundle.getString("taskManager"), mainPanel);
        this.add(tabbedPane);
    }
    
    protected DefaultTableTCModel createTableModel(List<TaskBean<Long>> taskBeans) {
        // Port status tests get their own table model; every other type, including a null
        // taskType, falls to the generic MSAN model.
        if (TaskType.XDSL_PORT_STATUS_TEST == this.taskType) {
            return new MsanPortStatusTaskTableModel<Long>(taskBeans, this);
        } else {
            return new MsanTaskTableModel<Long>(taskBeans, this);
        }

    }
    
    protected String getTablePopupMenuPath() {
        return "Popup/Task/Component/MsanTaskNodeTable";
    }

    
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    
    public void onClose() {
        super.onClose();
        // getChangeListeners returns an array, so removing listeners inside the loop does not
        // disturb the iteration.
        for (ChangeListener listener : tabbedPane.getChangeListeners()) {
            tabbedPane.removeChangeListener(listener);
        }
        msanResultComponent.componentClosed();
    }

    
}
