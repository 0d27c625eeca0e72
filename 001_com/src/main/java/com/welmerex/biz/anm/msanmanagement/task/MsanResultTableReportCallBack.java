/*
 * Decodes raw task-result bytes into typed result holders and filters results before the base
 * class updates the table. The public getExtendsBeanFromIce decodes the bytes into an error-info
 * holder. It looks up the task for its type and test mode, and the private overload decodes the
 * holder's extraInfo into the matching result type. onUpdate drops beans that have no holder or no
 * result items, records an FTP path on the result tab, and shows a red tip for one error code at
 * most once per update.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.LogUtil;
import com.welmerex.task.base.TaskResultReportCallBack;
import com.welmerex.task.base.TaskUtil;

import java.util.LinkedList;
import java.util.List;

import unmapi.servicecfg.MsanEndtoEndTaskParamIce;
import unmapi.servicecfg.TaskErrInfoIceHolder;
import unmapi.servicecfg.XdslDeltResultIceHolder;
import unmapi.servicecfg.XdslOutLineResultIceHolder;
import unmapi.servicecfg.XdslPortRateResultIceHolder;
import unmapi.servicecfg.XdslSeltResultIceHolder;

/**
 * 表格刷新回调函数.
 *
 */
public class MsanResultTableReportCallBack extends TaskResultReportCallBack {

	public MsanResultTableReportCallBack(DefaultTableTopComponent topComponent) {
		super(topComponent);
	}

	public Object getExtendsBeanFromIce(Object resultObject, byte[] extend) {
		// A decode failure is logged and processing goes on with this holder as constructed.
		TaskErrInfoIceHolder errHolder = new TaskErrInfoIceHolder();
		try {
			RawSerializeTool tool = new RawSerializeTool();
			tool.load(extend, errHolder, IIntPaddingHolder.VALUE,
					IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
					IIntPaddingHolder.VALUE);
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
		TaskResultBean resultBean = (TaskResultBean) resultObject;
		TaskBean taskBean = TaskUtil
				.getTaskById((long) resultBean.getTaskId());
		TaskType taskType = taskBean.getTaskType();
		MsanEndtoEndTaskParamIce iceHolder = (MsanEndtoEndTaskParamIce) taskBean
				.getExtendBean();
		// The test mode comes from the same task parameters that MsanResultTabComponent uses, so
		// the holder type matches the table model chosen there.
		int testType = iceHolder.iTestMode;
		return getExtendsBeanFromIce(errHolder,taskType,testType);

	}

	/**
	 * 根据任务类型和测试类型解析结果扩展信息
	 * @param errHolder
	 * @param taskType
	 * @param testType
	 * @return
	 */
	private Object getExtendsBeanFromIce(TaskErrInfoIceHolder errHolder,
			TaskType taskType, int testType) {
		// Line test with mode 0 gives a Selt holder, mode 1 a Delt holder and mode 2 an Outline
		// holder. Port status returns the error holder itself, and fulfillment gives a PortRate
		// holder.
		if (taskType == TaskType.XDSL_LINE_TEST) {
			if (testType == 0) {
				XdslSeltResultIceHolder holder = new XdslSeltResultIceHolder();
				try {
					RawSerializeTool tool = new RawSerializeTool();
					tool.load(errHolder.value.extraInfo, holder,
							IIntPaddingHolder.VALUE,
							IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
							IIntPaddingHolder.VALUE);
					return holder;
				} catch (Exception ex) {
					LogUtil.error(ex);
					// Only the Selt branch returns null when decoding fails, and onUpdate then
					// drops that bean; the other branches return the holder even after a failure.
					return null;
				}
			}
			if (testType == 1) {
				XdslDeltResultIceHolder holder = new XdslDeltResultIceHolder();
				try {
					RawSerializeTool tool = new RawSerializeTool();
					tool.load(errHolder.value.extraInfo, holder,
							IIntPaddingHolder.VALUE,
							IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
							IIntPaddingHolder.VALUE);
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
				return holder;
			}
			if (testType == 2) {
				XdslOutLineResultIceHolder holder = new XdslOutLineResultIceHolder();
				try {
					RawSerializeTool tool = new RawSerializeTool();
					tool.load(errHolder.value.extraInfo, holder,
							IIntPaddingHolder.VALUE,
							IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
							IIntPaddingHolder.VALUE);
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
				return holder;
			}
		}
		if (taskType == TaskType.XDSL_PORT_STATUS_TEST) {
			// Port-status results need no second decode; the error-info holder is the result.
			return errHolder;
		}
		if (taskType == TaskType.XDSL_PORT_FULFILLMENT) {
			XdslPortRateResultIceHolder holder = new XdslPortRateResultIceHolder();
			try {
				RawSerializeTool tool = new RawSerializeTool();
				tool.load(errHolder.value.extraInfo, holder,
						IIntPaddingHolder.VALUE,
						IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
						IIntPaddingHolder.VALUE);
			} catch (Exception ex) {
				LogUtil.error(ex);
			}
			return holder;
		}
		// Any other task type, or a line-test mode other than 0 to 2, gives null, and onUpdate
		// skips such beans.
		return null;
	}
	
	/**
	 * The flag is reset at the start of each onUpdate, so the red tip appears at most once per
	 * update.
	 */
	private boolean errInfoFlag= false;
	@Override
	public void onUpdate(List<TaskResultBean> beans) {
		errInfoFlag = false;
		List<TaskResultBean> beanList = new LinkedList<TaskResultBean>();
		for (TaskResultBean bean : beans) {
			// Beans without a decoded holder are left out of the list passed to the base class.
			if (bean.getExtendObject() == null) {
				continue;
			}
			if (bean.getExtendObject() instanceof XdslSeltResultIceHolder) {
				XdslSeltResultIceHolder extObj = (XdslSeltResultIceHolder) bean
						.getExtendObject();
				// Each non-empty path replaces the last one, so the tab keeps the path from the
				// last such bean in the list.
				if (extObj.value != null && !"".equals(extObj.value.strFileFtppath)) {

					MsanResultTabComponent tc = (MsanResultTabComponent) super
							.getTopComponent();
					tc
							.setExportFilePath(extObj.value.strFileFtppath);

				}
				if (extObj.value != null && extObj.value.errDetail != null
						&& extObj.value.errDetail.length != 0) {
					showErrorinfo(extObj.value.errDetail, "errorinfoSelt");
				}
				// Beans with no result items are dropped here, after their path and error info
				// have been handled.
				if (extObj.value == null
						|| extObj.value.vecResultItems == null
						|| extObj.value.vecResultItems.length == 0) {
					continue;
				}
			}
			if (bean.getExtendObject() instanceof XdslDeltResultIceHolder) {
				XdslDeltResultIceHolder extObj = (XdslDeltResultIceHolder) bean
						.getExtendObject();
				if (extObj.value != null && !"".equals(extObj.value.strFileFtpPath)) {

					MsanResultTabComponent tc = (MsanResultTabComponent) super
							.getTopComponent();
					tc.setExportFilePath(extObj.value.strFileFtpPath);

				}
				if (extObj.value != null && extObj.value.errDetail != null
						&& extObj.value.errDetail.length != 0) {
					showErrorinfo(extObj.value.errDetail, "errorinfoDelt");
				}
				if (extObj.value == null
						|| extObj.value.vecResultItems == null
						|| extObj.value.vecResultItems.length == 0) {
					continue;
				}
			}
			// Outline results record the path but have no error-detail check.
			if (bean.getExtendObject() instanceof XdslOutLineResultIceHolder) {
				XdslOutLineResultIceHolder extObj = (XdslOutLineResultIceHolder) bean
						.getExtendObject();
				if (extObj.value != null && !"".equals(extObj.value.strFileFtpPath)) {

					MsanResultTabComponent tc = (MsanResultTabComponent) super
							.getTopComponent();
					tc.setExportFilePath(extObj.value.strFileFtpPath);

				}
				if (extObj.value == null
						|| extObj.value.vecResultItems == null
						|| extObj.value.vecResultItems.length == 0) {
					continue;
				}
			}
			// PortRate results only record the path; there is no error-detail check.
			if (bean.getExtendObject() instanceof XdslPortRateResultIceHolder) {
				XdslPortRateResultIceHolder extObj = (XdslPortRateResultIceHolder) bean
						.getExtendObject();
				if (extObj.value != null && !"".equals(extObj.value.strFileFtpPath)) {

					MsanResultTabComponent tc = (MsanResultTabComponent) super
							.getTopComponent();
					tc.setExportFilePath(extObj.value.strFileFtpPath);

				}
				if (extObj.value == null
						|| extObj.value.vecResultItems == null
						|| extObj.value.vecResultItems.length == 0) {
					continue;
				}
			}
			
			
			// Beans that reach this line include port-status error holders, which are never
			// filtered by the checks above.
			beanList.add(bean);
		}
		// The base class receives only the filtered list.
		super.onUpdate(beanList);
	}
	
	private void showErrorinfo(int[] errDetail,String errorinfo){
		// Only the first error code is examined; callers pass an array with at least one element.
		int errCode = errDetail[0];
		// Only this one code raises a tip, and only while the flag is still unset for this update.
		if (!errInfoFlag && errCode == 185466779) {
			// 在结果面板上提示错误信息, 每次刷新只提示一次
			super.getTopComponent().showRedTip(
					ResourceManager.getMessage(MsanResultTableReportCallBack.class,
							errorinfo));
			errInfoFlag = true;
		}
	}

}
