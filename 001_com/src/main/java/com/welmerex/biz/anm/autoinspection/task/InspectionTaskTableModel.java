/*
 * Supplies the cell values for a table of automatic inspection tasks. The inherited task list is
 * sorted by id once, at construction. getValueAt then maps column indexes 0 to 13 onto the task,
 * its extend info, its schedule or its dynamic runtime state. Localized text comes from the
 * TaskTableModel bundle. No columns are hidden, and column 2 is left out of search.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.profile.InspectionProfileCache;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskScheduleBean;
import com.welmerex.common.data.task.TaskStatus;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.task.base.TaskTableModel;
import com.welmerex.task.base.TaskUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.openide.util.NbBundle;

import unmapi.servicecfg.InspectionTaskExtendInfoIce;

/**
 * 自动巡检任务表格模型
 */
public class InspectionTaskTableModel<K> extends TaskTableModel<K> {

	public InspectionTaskTableModel(List<TaskBean<K>> datas,
			DefaultTableTopComponent<TaskBean<K>,K> tc) {
		super(datas, tc);
		// Sorts the data list in place after super stores it, so rows come out in ascending id
		// order when both ids are Long; ids 7 and 3 give 7-3=4, which puts 3 first.
		Collections.sort(data, new Comparator<TaskBean>() {
			public int compare(TaskBean o1, TaskBean o2) {
				if(o1.id instanceof Long && o2.id instanceof Long){
					return ((Long)o1.id).intValue()-((Long)o2.id).intValue();
				}
				// When either id is not a Long, the first task is reported as the smaller one.
				return -1;
			}
		});
	}

	public Object getValueAt(int row, int column) {
		// A row outside the list yields an empty string instead of an exception.
		if (row < 0 || row >= data.size()) {
			return "";
		}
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
			// Finds the inspection profile in the cache by the template id in the task's extend
			// info; this gives an empty string when there is no extend info or no cached profile
			// matches.
			case 4:{
				InspectionTaskExtendInfoIce extendIce = (InspectionTaskExtendInfoIce) bean
				.getExtendBean();
				if(extendIce!=null){
					InspectionProfileBean profileBean = InspectionProfileCache.getProfileById(extendIce.taskParam.iCheckTemplateID);
					if(profileBean!=null){
						return profileBean.getName();
					}
				}
			return "";
			}
		case 5:
			return TaskUtil.getCycleType(bean.getCyleType());
		case 6:
			return bean.getDynamicBean().getProgress();// 进度
		case 7:
			return TaskUtil.getStatus(bean.getDynamicBean().getStatus());// 状态
		case 8:
			return getResult(bean);
		case 9:
			return bean.getStartTime(); // 开始时间
		case 10:
			// Shows the "noLimit" text when the end time is empty, and always for the two listed
			// task types, whatever their end time.
			if (MiscUtils.isNullOrEmpty(bean.getEndTime())
					|| bean.getTaskType() == TaskType.OLT_UPGRADE_WHOLE_PACKAGE
					|| bean.getTaskType() == TaskType.OPTMODULE_INFORMATION_EXPORT
					) {
				return NbBundle.getBundle(TaskTableModel.class).getString(
						"noLimit");
			}
			return bean.getEndTime();
		case 11:
			TaskScheduleBean taskScheduleBean = bean
					.getTaskScheduleBean();
			// With a positive interval, the cell shows the start-time text after its first space,
			// so a start time ending in " 08:30:00" gives "08:30:00".
			if (taskScheduleBean.getTimeIntervalInSeconds() > 0) {// 间隔
				return bean.getStartTime().split(" ")[1];
			}

			// Otherwise the first hour, minute and second entries are joined with colons and no
			// zero padding, so 8, 5 and 0 give "8:5:0".
			if (!TaskUtil.isNullorEmpty(taskScheduleBean.getHours())) {
				String hour = String.valueOf(taskScheduleBean.getHours()[0]);
				String minute = String.valueOf(taskScheduleBean.getMinutes()[0]);
				String second = String.valueOf(taskScheduleBean.getSeconds()[0]);
				return hour+":"+minute+":"+second;
			}
			return "";
		case 12:
			// An execution time of 0 is shown as "notSuitable" rather than as a last execution
			// time.
			if(bean.getDynamicBean().getExeTime()==0){
				return NbBundle.getBundle(TaskTableModel.class).getString("notSuitable");
			}
			return bean.getDynamicBean().getLastExeTime();// 上次执行时间
		case 13:
			return bean.getDynamicBean().getNextExeTime();// 下次执行时间
		default:
			return "";
		}
	}
	
	/**
	 * 执行结果
	 */
	private Object getResult(TaskBean<K> bean) {
		// The checks run in order. An execution time of 0 gives "notSuitable". Below 100 percent
		// progress, a PAUSING, PAUSED or RUNNABLE status picks its text. Anything else, including
		// a RUNNABLE task at 100, falls through to the success text or to getFailReason.
		if(bean.getDynamicBean().getExeTime()==0){
			return NbBundle.getBundle(TaskTableModel.class).getString("notSuitable");
		}
		if(bean.getDynamicBean().getProgress()<100&&bean.getDynamicBean().getStatus()==TaskStatus.PAUSING){
			return NbBundle.getBundle(TaskTableModel.class).getString("pausing");
		}else if(bean.getDynamicBean().getProgress()<100&&bean.getDynamicBean().getStatus()==TaskStatus.PAUSED){
			return NbBundle.getBundle(TaskTableModel.class).getString("paused");
		}else if(bean.getDynamicBean().getProgress()<100&&bean.getDynamicBean().getStatus()==TaskStatus.RUNNABLE){
			return NbBundle.getBundle(TaskTableModel.class).getString("executing");
		}
		return bean.getDynamicBean().isSuccess()?NbBundle.getBundle(TaskTableModel.class).getString(
					"succ"):getFailReason(bean.getDynamicBean().getFailReason());
	}

	public int[] getDefaultHiddenColumns() {
		return new int[]{};
	}
	@Override
	public int[] getHiddenColumns() {
		return new int[]{};
	}
	/**
	 * Column 2 holds the boolean isUsed value and is excluded from searching.
	 */
	@Override
	public int[] getUnSearchableColumns() {
		return new int[]{2};
	}

}
