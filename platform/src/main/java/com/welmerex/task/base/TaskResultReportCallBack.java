package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.topcomponent.TableReportCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import java.util.List;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;

/**
 * Receives the results of a task that the server reports and puts them at the top of the result
 * table. The server decodes each result's extend bytes with {@link #getExtendsBeanFromIce}.
 */
public abstract class TaskResultReportCallBack extends TableReportCallBack<TaskResultBean, Long> {

    private static final Logger LOGGER = Logger.getLogger(TaskResultReportCallBack.class);

    public TaskResultReportCallBack(DefaultTableTopComponent topComponent) {
        super(topComponent);
    }

    /** The result table (untyped, as its subclasses fill it with beans of their own). */
    @Override
    public DefaultTableTopComponent getTopComponent() {
        return super.getTopComponent();
    }

    /** Decodes the extend bytes of a result into the object its rows show. */
    public abstract Object getExtendsBeanFromIce(Object bean, byte[] extend);

    /** The task whose results the table shows. */
    public TaskBean getTaskBean() {
        return getTopComponent() instanceof TaskResultTopComponent
                ? ((TaskResultTopComponent) getTopComponent()).getTaskBean() : null;
    }

    /** Results reported on a topic: shown on the event thread. */
    public void onUpdate(List<TaskResultBean> beans, String topic) {
        if (SwingUtilities.isEventDispatchThread()) {
            onUpdate(beans);
        } else {
            SwingUtilities.invokeLater(() -> onUpdate(beans));
        }
    }

    /** Puts the results at the top of the table, the last one first. */
    public void onUpdate(List<TaskResultBean> beans) {
        if (getTopComponent() == null || getTopComponent().getTableModel() == null) {
            return;
        }
        for (TaskResultBean bean : beans) {
            getTopComponent().getTableModel().insertBeans(0, bean);
        }
    }

    /** The server ended the report. */
    public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
        LOGGER.debug("Results of " + strExtInfo + " ended with " + stRetCode.getType() + "/" + stRetCode.getCode());
    }
}
