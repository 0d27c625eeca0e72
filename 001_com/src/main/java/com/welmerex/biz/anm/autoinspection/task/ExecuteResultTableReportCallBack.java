/*
 * Handles execution-result updates for one task's table and decodes the raw extend bytes of each
 * result into an InspectionBriefResultIce. A single incoming result is inserted at the top and
 * selected only when its execution index is higher than every row already shown. Other batches go
 * to the base class. On both paths the task's details tab gets its combo box updated and its task
 * id set from the first bean.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.biz.anm.autoinspection.task.result.TaskDetailsResultTab;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.task.base.TaskResultReportCallBack;

import java.util.List;

import javax.swing.JTable;

import unmapi.servicecfg.InspectionBriefResultIceHolder;

/**
 *
 *         report call back for task execute result
 */
public class ExecuteResultTableReportCallBack extends TaskResultReportCallBack {

    public ExecuteResultTableReportCallBack(
            final DefaultTableTopComponent tc) {
        super(tc);
    }

    /**
     * If decoding throws, the error is logged and null is returned. The model then treats the row
     * as a success with empty result columns.
     */
    public Object getExtendsBeanFromIce(Object bean, byte[] extend) {
        InspectionBriefResultIceHolder aceHolder = new InspectionBriefResultIceHolder();
        try {
            RawSerializeTool tool = new RawSerializeTool();
            tool.load(extend, aceHolder, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
                    IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
        return aceHolder.value;
    }

    @Override
    public void onUpdate(List<TaskResultBean> beans) {
        TaskDetailsResultTab detailsResultTab = InspectionUtil.getDetailsResultTab((Long) getTaskBean().getId());
        // This path needs exactly one bean and a table that already has rows. The first result
        // arriving into an empty table goes through the base class instead.
        if (beans.size() == 1 && getTopComponent().getTableModel().getData().size() > 0) {
            int newExeTime = beans.get(0).getExeTime();
            // Determine whether there is a larger exeTime in the original
            // collection
            List<TaskResultBean> oldResult = getTopComponent().getTableModel().getData();
            boolean isNew = true;
            // Example: if the rows hold indexes 1 to 4, a new 5 is inserted. A new 3 or 4 is
            // dropped, because an existing index is greater than or equal to it.
            for (TaskResultBean taskResultBean : oldResult) {
                if (taskResultBean.getExeTime() >= newExeTime) {
                    isNew = false;
                }
            }
            // Insert header if new
            if (isNew) {
                // The new row goes to index 0, and is then selected and scrolled into view so the
                // latest execution is visible.
                getTopComponent().getTableModel().insertBeans(0, (DefaultBean) beans.get(0));
                JTable table = getTopComponent().getTable();
                table.setRowSelectionInterval(0, 0);
                table.scrollRectToVisible(table.getCellRect(0, 0, true));
                // The combo box gets true on this path and false on the base-class path.
                detailsResultTab.updateTaskComboBox(beans, true);
            }
        } else {
            super.onUpdate(beans);
            detailsResultTab.updateTaskComboBox(beans, false);
        }
        // Synchronize the task drop-down box 
        detailsResultTab.setTaskId(beans.get(0).getTaskId());

    }
}
