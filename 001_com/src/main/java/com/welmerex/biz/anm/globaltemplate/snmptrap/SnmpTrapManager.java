/*
 * Deletes configuration table rows, matched by IP, from a batch of network elements in a
 * background SwingWorker and reports each step in the calling component's message area.
 * batchDelete checks the condition and prints a start message that getStrategyMsg builds. For each
 * NE, the worker then reads the configuration table, cuts its rows down by strategy, sends the
 * remaining rows for deletion and reads the table again. getResultMsg formats each NE's outcome.
 * The one BusinessBean from the condition is reused and retargeted for every NE, so NEs are
 * handled one at a time.
 */
package com.welmerex.biz.anm.globaltemplate.snmptrap;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.IMessageBox;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

public class SnmpTrapManager {

	/**
	 * Holds the message texts and labels for this class; every user-visible string below comes
	 * from here by key.
	 */
	private static ResourceBundle bundle = ResourceManager.getBundle(SnmpTrapManager.class);

	public static void batchDelete(final DeleteSnmpTrapCondition condition, final DefaultBizComponent component) {
		// Looked up once on the calling thread and captured by the worker, as is the client info.
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		final ClientInfoBean info = ClientInfoFactory.create(0);
		// Nothing is scheduled and no message is printed when the bean is missing, the strategy is
		// 0 or no NE is selected.
		if ((condition.getBizBean() == null) || (condition.getStrategy() == 0) || (MiscUtils.isNullOrEmpty(condition.getSelectNeIds()))) {
			return;
		}
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() throws Exception {
				// The same bean is retargeted for every NE, so the NE and object ids must be set
				// before each query and delete.
				BusinessBean bizBean = condition.getBizBean();
				for (Long neId : condition.getSelectNeIds()) {
					bizBean.setNeID(MiscUtils.getLowIntFromLong(neId));
					bizBean.setObjectID(MiscUtils.getLowIntFromLong(neId));
					PageDataBean data = new PageDataBean();
					// Reads the current table into data; on failure the NE is reported as an error
					// and skipped, and later NEs still run.
					ErrorCode qErrorCode = BizAnmUtil.queryCfgPageData(false, false, bizBean, data);
					if (!ErrorCodeUtil.isSuccess(qErrorCode)) {
						component.printMessage(SnmpTrapManager.getResultMsg(SnmpTrapManager.bundle.getString("msg.deleteDeviceSnmpTrap"), MiscUtils
								.getLowIntFromLong(neId.longValue()), qErrorCode), IMessageBox.ERROR_TYPE);
						continue;
					}
					// A page without table 0 is skipped without any message.
					if (data.getTableData(0) != null) {
						NodeDataBean rootBean = data.getTableData(0).getNodeData();
						// An empty table leaves nothing to delete, so the NE is reported with a
						// fresh ErrorCode and no delete call is made.
						if ((rootBean == null) || (rootBean.getChildCount() == 0)) {
							component.printMessage(SnmpTrapManager.getResultMsg(SnmpTrapManager.bundle.getString("msg.deleteDeviceSnmpTrap"), MiscUtils
									.getLowIntFromLong(neId.longValue()), new ErrorCode()));
						} else {
							// The strategy cuts rootBean's rows down to those to delete; whatever
							// rows remain in data after the switch are what gets deleted.
							switch (condition.getStrategy()) {
							case 1:
								// keep the listed IPs, delete every other row
								List<NodeDataBean> toDelete1 = new ArrayList<NodeDataBean>();
								for (NodeDataBean rowBean : rootBean.getNodes()) {
									// The IP is read from the first child of each row. Rows with
									// an empty IP are never deleted under strategy 1 or 2. A listed
									// IP matches the whole address, also in the general form
									// ("IPv4;a.b.c.d") that the list's editor gives.
									String ip = rowBean.getChildAt(0).getValue().toString();
									if (MiscUtils.isNullOrEmpty(ip))
										continue;
									boolean isReverse = false;
									for (IPBean ipBean : condition.getIpList()) {
										if (ipBean.getIp().equals(ip) || ipBean.getIp().endsWith(";" + ip)) {
											isReverse = true;
											break;
										}
									}
									if (!isReverse) {
										toDelete1.add(rowBean);
									}
								}
								rootBean.setNodes(toDelete1);
								break;
							case 2:
								// delete only the rows whose IP is listed
								List<NodeDataBean> toDelete2 = new ArrayList<NodeDataBean>();
								for (NodeDataBean rowBean : rootBean.getNodes()) {
									String ip = rowBean.getChildAt(0).getValue().toString();
									if (MiscUtils.isNullOrEmpty(ip))
										continue;
									for (IPBean ipBean : condition.getIpList()) {
										if (ipBean.getIp().equals(ip) || ipBean.getIp().endsWith(";" + ip)) {
											toDelete2.add(rowBean);
											break;
										}
									}
								}
								rootBean.setNodes(toDelete2);
								break;
							// Any other strategy, such as 3, leaves every row in place, so the
							// whole table is sent for deletion.
							default:
								break;
							}
							
							// If filtering removed every row, no delete is sent and the NE is
							// reported with a fresh ErrorCode.
							if (rootBean.getChildCount() == 0) {
								component.printMessage(SnmpTrapManager.getResultMsg(SnmpTrapManager.bundle.getString("msg.deleteDeviceSnmpTrap"), MiscUtils
										.getLowIntFromLong(neId.longValue()), new ErrorCode()));
								
							}else{
								
								// Deletes, on the device, the rows left in data for this NE.
								ErrorCode errorCode = businessHelper.deleteDeviceConfiguration(info, bizBean, data, new ConfigErrorMessage());
								String resultString = SnmpTrapManager.getResultMsg(SnmpTrapManager.bundle.getString("msg.deleteDeviceSnmpTrap"), MiscUtils
										.getLowIntFromLong(neId.longValue()), errorCode);
								if (ErrorCodeUtil.isSuccess(errorCode)) {
									component.printMessage(resultString);
									// After a successful delete, the table is queried again into
									// data; a failure here prints a separate error but does not
									// undo the success already reported.
									ErrorCode readReturnErrorCode = BizAnmUtil.queryCfgPageData(false, true, bizBean, data);
									if (!ErrorCodeUtil.isSuccess(readReturnErrorCode)) {
										String readReturnError = SnmpTrapManager.bundle.getString("msg.readReturnError");
										component.printMessage(readReturnError, IMessageBox.ERROR_TYPE);
									}
								} else {
									component.printMessage(resultString, IMessageBox.ERROR_TYPE);
								}
							}
						}
					} else {
						continue;
					}
				}
				return null;
			}

			@Override
			protected void done() {
				// get() rethrows anything doInBackground threw, so an exception that ended the
				// loop early arrives as an ExecutionException whose cause is printed.
				try {
					get();
				} catch (InterruptedException e) {
					// Restores the interrupt flag rather than dropping it.
					Thread.currentThread().interrupt();
				} catch (ExecutionException e) {
					component.printMessage(String.valueOf(e.getCause()), IMessageBox.ERROR_TYPE);
				}
				// The end message is printed in every case, after any error.
				component.printMessage(SnmpTrapManager.bundle.getString("msg.endDeleteWorker"));
			}
		};
		// Printed on the caller's thread before the worker starts, so it always comes before the
		// per-NE messages.
		component.printMessage(new StringBuilder().append(bundle.getString("msg.startDeleteWorker")).append(",").append(getStrategyMsg(condition)).toString());
		worker.execute();
	}

	private static String getStrategyMsg(DeleteSnmpTrapCondition condition) {
		StringBuilder builder = new StringBuilder();
		builder.append(bundle.getString("strategy"));
		builder.append(":");
		switch (condition.getStrategy()) {
		case 1:
			builder.append(MiscUtils.removeMnemonic(bundle.getString("rbtn.reverseListed")));
			builder.append(",");
			builder.append(bundle.getString("reverseIpList"));
			builder.append(":(");
			if (!MiscUtils.isNullOrEmpty(condition.getIpList())) {
				// Joins the IPs with commas, with none after the last; an empty or null list gives
				// '()'.
				for (int i = 0; i < condition.getIpList().size(); i++) {
					builder.append(condition.getIpList().get(i).getIp());
					if (i != condition.getIpList().size() - 1) {
						builder.append(",");
					}
				}
			}
			builder.append(")");
			break;
		case 2:
			builder.append(MiscUtils.removeMnemonic(bundle.getString("rbtn.deleteListed")));
			builder.append(",");
			builder.append(bundle.getString("filterIpList"));
			builder.append(":(");
			if (!MiscUtils.isNullOrEmpty(condition.getIpList())) {
				for (int i = 0; i < condition.getIpList().size(); i++) {
					builder.append(condition.getIpList().get(i).getIp());
					if (i != condition.getIpList().size() - 1) {
						builder.append(",");
					}
				}
			}
			builder.append(")");
			break;
		case 3:
			builder.append(MiscUtils.removeMnemonic(bundle.getString("rbtn.deleteAll")));
		}

		return builder.toString();
	}

	/**
	 * Formats one NE's outcome as the operation label and name, the NE label and the config tree
	 * node found for neId, then the result label with either the success text or the exception
	 * text followed by the error message in parentheses.
	 */
	private static String getResultMsg(String operName, int neId, ErrorCode code) {
		StringBuilder builder = new StringBuilder();
		builder.append(bundle.getString("operName"));
		builder.append(operName);
		builder.append(",");
		builder.append(bundle.getString("operNE"));
		builder.append(CoreUtils.getIConfigTreeManager().find(neId).toString());
		builder.append(",");
		builder.append(bundle.getString("deviceResult"));
		if (ErrorCodeUtil.isSuccess(code)) {
			builder.append(bundle.getString("success"));
		} else {
			builder.append(bundle.getString("exception"));
			builder.append("(");
			builder.append(ErrorCodeUtil.getErrorMsg(code));
			builder.append(")");
		}
		return builder.toString();
	}
}
