/*
 * Table model for port-status test tasks: the constructor sorts the task list by id,
 * getColNameAndWidth defines the column headers and widths, and getValueAt maps each row and
 * column to a task field. Column positions in getValueAt follow the insertion order of the header
 * map: 0 id, 1 name, 2 used, 3 type, 4 profile, 5 execution type, 6 progress, 7 status, 8 start
 * time, 9 monitor cycle, 10 collect interval, 11 last run, 12 next run. Columns 4 and 5 have no
 * value case and are hidden. Column 2 is excluded from search.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskScheduleBean;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.task.base.TaskTableModel;
import com.welmerex.task.base.TaskUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.openide.util.NbBundle;

import unmapi.servicecfg.MsanEndtoEndTaskParamIce;

/**
 * 端口状态测试任务的 表格模型
 */
public class MsanPortStatusTaskTableModel<K> extends TaskTableModel<K> {
    /**
     * 构造器
     *
     * @param datas
     * @param tc
     */
    public MsanPortStatusTaskTableModel(List<TaskBean<K>> datas,
        DefaultTableTopComponent<TaskBean<K>, K> tc) {
        // The superclass stores the list in data, so the sort below reorders the list that the
        // table shows.
        super(datas, tc);

        // 按任务Id从小到大排序
        Collections.sort(data, new Comparator<TaskBean>() {
            /** {@inheritDoc} */
            public int compare(TaskBean arg0, TaskBean arg1) {
                // Ids are compared only when both are Long; for any other pair the comparator
                // returns -1 and treats the first bean as smaller.
                if (arg0.id instanceof Long && arg1.id instanceof Long) {
                    // The result is the difference of the ids as ints; for example, ids 3 and 10
                    // give -7, so task 3 is sorted first.
                    return ((Long) arg0.id).intValue() - ((Long) arg1.id).intValue();
                }

                return -1;
            }
        });
    }

    /**
     * 得到列详细信息，包括列名和列宽，保留之后可以根据配置调整列宽
     * <p>
     *
     * @return LinkedHashMap
     */
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        // A LinkedHashMap keeps insertion order, and that order sets the column index that
        // getValueAt uses for each header.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put(NbBundle.getBundle(TaskTableModel.class).getString("id"), 50); //任务id
        map.put(NbBundle.getBundle(TaskTableModel.class).getString("taskName"),
            120); //任务名称
        map.put(NbBundle.getBundle(TaskTableModel.class).getString("used"), 50); //是否启用
        map.put(NbBundle.getBundle(TaskTableModel.class).getString("taskType"),
            200);

        //任务类型
        map.put(NbBundle.getBundle(TaskTableModel.class).getString(
                "profileName"), 200);

        //任务所属性能
        map.put(NbBundle.getBundle(TaskTableModel.class).getString("exeType"),
            90); //执行类型
        map.put(NbBundle.getBundle(TaskTableModel.class).getString(
                "taskProgress"), 120);

        //任务进度
        map.put(NbBundle.getBundle(TaskTableModel.class).getString("taskStatus"),
            90); //任务状态
        // The first eight headers come from the TaskTableModel bundle, and these last five come
        // from this class's own bundle.
        map.put(NbBundle.getBundle(MsanPortStatusTaskTableModel.class)
            .getString("taskExeStartTime"), 200); //任务执行开始时间
        map.put(NbBundle.getBundle(MsanPortStatusTaskTableModel.class)
            .getString("monitorCycle"), 200); //监测周期
        map.put(NbBundle.getBundle(MsanPortStatusTaskTableModel.class)
            .getString("collectInterval"), 200); //采集间隔
        map.put(NbBundle.getBundle(MsanPortStatusTaskTableModel.class)
            .getString("lastExeTime"), 200); //最后执行时间
        map.put(NbBundle.getBundle(MsanPortStatusTaskTableModel.class)
            .getString("nextExeTime"), 200); //下次执行时间

        return map;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    public Object getValueAt(int row, int column) {
        // A row index outside the data gives an empty string instead of an exception.
        if (row >= 0 && row < data.size()) {
            TaskBean<K> bean = data.get(row);

            switch (column) {
            case 0:
                return bean.getId();

            case 1:
                return bean.getTaskName();

            case 2:
                return bean.isUsed();

            case 3:
                return getTaskTypeName(bean);

            // Columns 4 and 5 have no case, so they fall through to the default and return "";
            // getHiddenColumns hides both of them.
            case 6:
                return bean.getDynamicBean().getProgress();

            case 7:
                return TaskUtil.getStatus(bean.getDynamicBean().getStatus());

            case 8:
                return bean.getStartTime();

            case 9:

                Object obj = bean.getExtendBean();
                // The task's extend bean is read as end-to-end test parameters, and its monitor
                // cycle code is formatted for display.
                MsanEndtoEndTaskParamIce deltIce = (MsanEndtoEndTaskParamIce) obj;
                  return MsanManagementUtil.getMonitorCycle(deltIce.iMonitorCycle);
            case 10:

                TaskScheduleBean taskScheduleBean = bean.getTaskScheduleBean();
                // The schedule's interval in seconds is formatted as the collect interval column.
                return MsanManagementUtil.getTimeInterval(taskScheduleBean.getTimeIntervalInSeconds());

            case 11:

                // An execution time of 0 shows the localized "notSuitable" text instead of a last
                // execution time.
                if (bean.getDynamicBean().getExeTime() == 0) {
                    return NbBundle.getBundle(TaskTableModel.class).getString("notSuitable"); //最后执行时间
                }

                return bean.getDynamicBean().getLastExeTime();

            case 12:
                return bean.getDynamicBean().getNextExeTime();

            default:
                return "";
            }
        }

        return "";
    }

    /** {@inheritDoc} */
    public int[] getDefaultHiddenColumns() {
        // No columns are hidden by default.
        return new int[] {  };
    }

    /** {@inheritDoc} */
    @Override
    public int[] getHiddenColumns() {
        // These indices match the profile name and execution type headers, which have no values in
        // getValueAt.
        return new int[] { 4, 5 }; //隐藏模板名称, 执行类型
    }

    /**
     * 获得不提供搜索的列
     *
     * @return 列序号数组
     */
    public int[] getUnSearchableColumns() {
        //"启用" 状态不提供搜索.
        return new int[] { 2 };
    }
}
