/*
 * Tree model for the MSAN task tab. It builds a named root, three group nodes whose ids are the
 * ordinals of the line test, port status test and fulfillment types, and one MsanTaskNode per task
 * bean under its group. For every port status task it also starts a background query for the last
 * result. Results arrive through a MsanPortStatusResultCallBack, which starts receiving once the
 * query call has returned.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskQueryConditionBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.expansiontool.IMsanManagementHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.task.base.TaskTreeModel;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcNode;

import java.util.List;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 *  Msan任务树表模型
 */
public class MsanTaskTreeModel extends TaskTreeModel {
    private Logger logger = Logger.getLogger(getClass());

    public MsanTaskTreeModel(List<TaskBean<Long>> taskBeans, MsanTaskTabComponent tc) {
        super(taskBeans, tc);
    }

    
    public DefaultTreeTcNode createRootNode() {
        // The root uses id -1, which no enum ordinal used for the group ids can take.
        MsanRootNode rootNode = new MsanRootNode(
                ResourceManager.getMessage(getClass(), "MsanManagementTask"), -1L);
        rootNode.setTopComponent(topComponent);
        return rootNode;
    }

    
    public void createTreeModel(List<TaskBean<Long>> datas) {
       
        DefaultTcNode rootNode = (DefaultTcNode) this.getRoot();

        MsanTaskRootNode lineRootNode = new MsanTaskRootNode(
                ResourceManager.getMessage(getClass(), "task.LineTaskItem"), (long)TaskType.XDSL_LINE_TEST.ordinal());
        
        MsanTaskRootNode portRootNode = new MsanTaskRootNode(
                ResourceManager.getMessage(getClass(), "task.PortStatusTaskItem"),(long)TaskType.XDSL_PORT_STATUS_TEST
                        .ordinal());
        MsanTaskRootNode fulfillmenRootNode = new MsanTaskRootNode(
                ResourceManager.getMessage(getClass(), "task.PortFulfillmentTaskItem"),(long)TaskType.XDSL_PORT_FULFILLMENT
                        .ordinal());

        // A bean of any other type still gets a node built, but the node is attached nowhere and
        // does not appear in the tree.
        for (TaskBean<Long> taskBean : datas) {
            MsanTaskNode taskNode = new MsanTaskNode(taskBean, taskBean.getId());
            
            if (taskBean.getTaskType() == TaskType.XDSL_LINE_TEST) {
                lineRootNode.add(taskNode);
            } else if (taskBean.getTaskType() == TaskType.XDSL_PORT_STATUS_TEST) {
                portRootNode.add(taskNode);
                // Each port status task starts its own result query here, so the number of queries
                // grows with the number of such tasks.
                queryTaskReasult(taskBean);
            }else if (taskBean.getTaskType() == TaskType.XDSL_PORT_FULFILLMENT) {
                fulfillmenRootNode.add(taskNode);
            } 
        }
       
        // Groups are added even when they are empty, always in the order line, port status,
        // fulfillment.
        rootNode.add(lineRootNode);
        rootNode.add(portRootNode);
        rootNode.add(fulfillmenRootNode);
    }
    
    private void queryTaskReasult(final TaskBean<Long> taskBean) {
        final ClientInfoBean info = TaskUtil.create(0);
        final TaskQueryConditionBean taskQueryConditionBean=new TaskQueryConditionBean();
        // The query carries the task id narrowed to int and asks only for the last result.
        taskQueryConditionBean.setId(taskBean.getId().intValue());
        taskQueryConditionBean.setIsQueryLast(true);
        //新建回调
        final MsanPortStatusResultCallBack reportCallBack=new MsanPortStatusResultCallBack(topComponent);
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

            
            protected ErrorCode doInBackground() {
                try {
                    // The helper is found through the default Lookup. Any exception is logged, and
                    // the worker still finishes with a null result.
                    Lookup.getDefault().lookup(IMsanManagementHelper.class).getStatusTestTaskResult(info, taskQueryConditionBean, reportCallBack);
                } catch (Exception ex) {
                    logger.error(ex, ex);
                }
                return null;
            }

            
            protected void done() {
                // done() runs on the event dispatch thread after the query call has returned or
                // failed, and receiving starts in both cases.
                reportCallBack.getPullCallable().startReceive();
            }
        };
        worker.execute();
    }

}
