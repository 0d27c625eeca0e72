/*
 * Handles XDSL line-test and port-status results for a tree task view. For each result it turns
 * the line-status payload into task progress, a status, a success flag and the last and next run
 * times, then pushes every updated task to the view in a single call. getExtendsBeanFromIce
 * unpacks the raw result bytes in two stages into a line-status holder, and onUpdate casts each
 * result's extend object to that holder type. onUpdate looks up each task by ID through TaskUtil.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.common.data.task.TaskStatus;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.task.base.TaskTreeReportCallBack;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import unmapi.servicecfg.MsanEndtoEndTaskParamIce;
import unmapi.servicecfg.TaskErrInfoIceHolder;
import unmapi.servicecfg.XdslLineStatusCheckIceHolder;

/**
 * 描述： PORT STATUS用的树形任务结果回调类
 * 
 * 
 */
public class MsanPortStatusResultCallBack extends TaskTreeReportCallBack {

	public MsanPortStatusResultCallBack(DefaultTreeTcTopComponent topComponent) {
		super(topComponent);
	}

	/**
	 * 描述:返回该回调的任务类型列表
	 */
	public List<TaskType> getTaskTypeList() {
		// These three task types are the ones this callback handles.
		return Arrays.asList(new TaskType[] {
				TaskType.XDSL_LINE_TEST, TaskType.XDSL_PORT_STATUS_TEST,
				TaskType.XDSL_PORT_FULFILLMENT });
	}

	/**
	 * 描述: 将扩展字节数据反序列化为XDSL线路状态检测结果
	 * 
	 * @param obj
	 * @param extend 序列化的任务错误信息
	 * @return 线路状态检测结果Holder
	 */
	public Object getExtendsBeanFromIce(Object obj, byte[] extend) {
		TaskErrInfoIceHolder taskErrHolder = new TaskErrInfoIceHolder();
		XdslLineStatusCheckIceHolder xdslLineStatuChkHolder = new XdslLineStatusCheckIceHolder();
		try {
			RawSerializeTool tool = new RawSerializeTool();
			// First stage: the outer bytes are decoded into a task error-info holder, and its
			// extraInfo bytes then carry the line-status structure for the second stage.
			tool.load(extend, taskErrHolder, IIntPaddingHolder.VALUE,
					IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
					IIntPaddingHolder.VALUE);
			// 进一步转化子结构
			tool.load(taskErrHolder.value.extraInfo, xdslLineStatuChkHolder,
					IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
					IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
		} catch (Exception ex) {
			// On any failure the error is only logged and the holder is still returned, possibly
			// without a loaded value; the obj argument is never read.
			LogUtil.error(ex);
		}
		return xdslLineStatuChkHolder;
	}

	public void onUpdate(List updatedBeans, String topic) {

		List<TaskBean<Long>> everyTaskList = new LinkedList<TaskBean<Long>>();

		for (Object taskResultObj : updatedBeans) {
			TaskResultBean task = (TaskResultBean) taskResultObj;
			TaskBean<Long> taskBean = TaskUtil
					.getTaskById((long) task.getTaskId());

			// The cast assumes the result's extend object is the XdslLineStatusCheckIceHolder
			// produced by getExtendsBeanFromIce.
			XdslLineStatusCheckIceHolder xdslLineStatuChkHolder = (XdslLineStatusCheckIceHolder) task
					.getExtendObject();

			int iCurCollentTimes = xdslLineStatuChkHolder.value.iCurCollentTimes;

			if (!xdslLineStatuChkHolder.value.bFinished
					&& !xdslLineStatuChkHolder.value.bStopFlag) {

				Object entityBean = taskBean.getExtendBean();

				MsanEndtoEndTaskParamIce msanTaskPoll = (MsanEndtoEndTaskParamIce) entityBean;

				int diff = msanTaskPoll.iMonitorCycle;// 监测周期
				int timeInterval = taskBean.getTaskScheduleBean()
						.getTimeIntervalInSeconds();// 间隔时间

				// The count includes the first collection at the start: a 600-second monitor cycle
				// with a 30-second interval gives 600 / 30 + 1 = 21 collections.
				int iTotalCollectTimes = (diff / timeInterval) + 1;// 当前任务需要采集的总次数

				// Integer math truncates: 7 collections done out of 21 gives 700 / 21 = 33
				// percent.
				int progress = iCurCollentTimes * 100 / iTotalCollectTimes;// 设置当前进度条百分比

				if (progress >= 100) {
					taskBean.getDynamicBean().setProgress(100);
					taskBean.getDynamicBean().setStatus(
							TaskStatus.TIMED_WAITING);// 完成进度100%，当前状态：睡眠

				} else {
					taskBean.getDynamicBean().setProgress(progress);
					taskBean.getDynamicBean().setStatus(
							TaskStatus.RUNNABLE);// 运行中
				}
			} else {
				// A finished or stopped check is always shown as 100 percent and sleeping,
				// whatever the collection count.
				taskBean.getDynamicBean().setProgress(100);
				taskBean.getDynamicBean().setStatus(TaskStatus.TIMED_WAITING);// 完成进度100%，当前状态：睡眠
			}
			// A single failed collection marks the whole task unsuccessful.
			if (xdslLineStatuChkHolder.value.iFailedTimes > 0) {
				taskBean.getDynamicBean().setSuccess(false);
			} else {
				taskBean.getDynamicBean().setSuccess(true);
			}

			// 开始时间
			Date beginTime = MsanManagementUtil
					.getClientDateFromSvrDateTimeStr(xdslLineStatuChkHolder.value.beginTime);

			// Run times are counted from the server begin time: with a 30-second interval and 3
			// collections done, the last run is begin + 60 s and the next is begin + 90 s.
			int intervalSec = taskBean.getTaskScheduleBean()
					.getTimeIntervalInSeconds(); // 获取采集间隔

			// 上一次执行时间
			Date lastDate = new Date(
					(iCurCollentTimes - 1) * intervalSec * 1000
							+ beginTime.getTime());

			// 下一次执行时间
			Date nextDate = new Date(iCurCollentTimes * intervalSec * 1000
					+ beginTime.getTime());
			taskBean.getDynamicBean().setLastExeTime(
					DateTimeUtil.getDateTimeStr(lastDate));
			taskBean.getDynamicBean().setNextExeTime(
					DateTimeUtil.getDateTimeStr(nextDate));

			everyTaskList.add(taskBean);
		}
		try {

			// All tasks from this batch are sent in one update, and any exception from it is
			// logged without being rethrown.
			TaskUtil.updateTask(getTopComponent(), everyTaskList, true);

		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}
}
