/*
 * Table model for MSAN tasks. It sorts the supplied beans by id once at construction and maps each
 * column index to a field of the task bean, its dynamic bean or its schedule bean. Columns 4 and 8
 * are reported hidden and column 2 unsearchable. Column 4 has no case, so it shows an empty
 * string, as does any index above 13.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskScheduleBean;
import com.welmerex.common.data.task.TaskStatus;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.task.base.TaskTableModel;
import com.welmerex.task.base.TaskUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.openide.util.NbBundle;

public class MsanTaskTableModel<K> extends TaskTableModel<K> {

    public MsanTaskTableModel(List<TaskBean<K>> datas, DefaultTableTopComponent<TaskBean<K>, K> tc) {
        super(datas, tc);
        // Sorts the list once, after super has stored it in data. The comparator subtracts the int
        // values of Long ids, so ids 3 and 7 compare as -4 and 3 sorts first.
        Collections.sort(data,new Comparator<TaskBean>(){
            @Override
            public int compare(TaskBean o1, TaskBean o2) {
               if(o1.id instanceof Long&&o2.id instanceof Long){
                   return ((Long)o1.id).intValue()-((Long)o2.id).intValue();
               }else{
                   return -1;
               }
            }       
        });
    }

    
    public Object getValueAt(int row, int column) {
        // A row outside the list gives an empty string rather than an exception.
        if (row < 0 || row >= data.size()) {
            return "";
        }
        TaskBean<K> bean = (TaskBean) data.get(row);
        switch (column) {
        case 0:
            return bean.getId();
        case 1:
            return bean.getTaskName();
        case 2:
            return bean.isUsed();
        case 3:
            return this.getTaskTypeName(bean);
        case 5:
            return TaskUtil.getCycleType(bean.getCyleType());
        case 6:
            return bean.getDynamicBean().getProgress();
        case 7:
            return TaskUtil.getStatus(bean.getDynamicBean().getStatus());
        case 8:
            // A zero execution time shows the notSuitable text. Otherwise, progress under 100 with
            // status PAUSING, PAUSED or RUNNABLE shows that state, and anything else shows success
            // or the mapped fail reason. For example, progress 40 with PAUSED gives paused, while
            // progress 100 with PAUSED falls through to the success or fail text.
            if (bean.getDynamicBean().getExeTime() == 0) {
                return NbBundle.getBundle(TaskTableModel.class).getString("notSuitable");
            } else {
                if (bean.getDynamicBean().getProgress() < 100
                        && bean.getDynamicBean().getStatus() == TaskStatus.PAUSING) {
                    return NbBundle.getBundle(TaskTableModel.class).getString("pausing");
                } else if (bean.getDynamicBean().getProgress() < 100
                        && bean.getDynamicBean().getStatus() == TaskStatus.PAUSED) {
                    return NbBundle.getBundle(TaskTableModel.class).getString("paused");
                } else if (bean.getDynamicBean().getProgress() < 100
                        && bean.getDynamicBean().getStatus() == TaskStatus.RUNNABLE) {
                    return NbBundle.getBundle(TaskTableModel.class).getString("executing");
                } else {
                    return bean.getDynamicBean().isSuccess() ? NbBundle.getBundle(TaskTableModel.class)
                            .getString("succ") : getFailReason(bean.getDynamicBean().getFailReason());
                }
            }
        case 9:
            return bean.getStartTime();
        case 10:
            // The noLimit text replaces the end time when it is empty or when the type is
            // OLT_UPGRADE_WHOLE_PACKAGE or OPTMODULE_INFORMATION_EXPORT.
            return MiscUtils.isNullOrEmpty(bean.getEndTime())
                    || bean.getTaskType() == TaskType.OLT_UPGRADE_WHOLE_PACKAGE
                    || bean.getTaskType() == TaskType.OPTMODULE_INFORMATION_EXPORT ? NbBundle
                    .getBundle(TaskTableModel.class).getString("noLimit") : bean.getEndTime();
        case 11:
            // With a positive interval, the column shows the part of the start time after the
            // first space. Otherwise it joins the first hour, minute and second of the schedule
            // with colons and no zero padding, so 8, 5 and 0 give 8:5:0.
            TaskScheduleBean taskScheduleBean = bean.getTaskScheduleBean();
            if (taskScheduleBean.getTimeIntervalInSeconds() > 0) {
                return bean.getStartTime().split(" ")[1];
            } else if (!TaskUtil.isNullorEmpty(taskScheduleBean.getHours())) {
                String hour = String.valueOf(taskScheduleBean.getHours()[0]);
                String minute = String.valueOf(taskScheduleBean.getMinutes()[0]);
                String second = String.valueOf(taskScheduleBean.getSeconds()[0]);
                return hour + ":" + minute + ":" + second;
            }
            return "";
        case 12:
            // As in column 8, a zero execution time shows notSuitable instead of the last
            // execution time.
            if (bean.getDynamicBean().getExeTime() == 0) {
                return NbBundle.getBundle(TaskTableModel.class).getString("notSuitable");
            } else {
                return bean.getDynamicBean().getLastExeTime();
            }

        case 13:
            return bean.getDynamicBean().getNextExeTime();
        default:
            return "";
        }
    }
    public int[] getDefaultHiddenColumns() {
        return new int[] {};
    }

    public int[] getHiddenColumns() {
        // Column 8 is hidden even though getValueAt still builds its text.
        return new int[] { 4, 8 };
    }

    
    public int[] getUnSearchableColumns() {
        // Column 2 holds the isUsed boolean and is excluded from search.
        return new int[] { 2 };
    }

}
