/*
 * Runs the write-to-device operation for the Megaco soft-switch page. When the device rejects the
 * write with a known mode-specific error code, it also records the working mode that code implies.
 * writeDevice asks the user for the send range, checks the controller, then runs the write on a
 * SwingWorker. done() reports the result, may read the device back, and scans the object errors
 * against errorCodeMap. A match writes a single-row mode page built by createBusinessBean and
 * createPageBean, then tells the user to reopen the window.
 */
package com.welmerex.biz.anm.extraconfig.mgmodel;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.core.swing.IncrementalOption;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.component.util.LogUtil;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.openide.util.Lookup;

public class MegacoSoftSwitchConfigBuilder extends DefaultBizOperactionBuilder {
	/**
	 * The component this builder was created for; createBusinessBean copies its NE and object IDs.
	 */
	private final DefaultBizComponent comp;
	/**
	 * Same value as the action's MG_MODE_CONFIG_ID, so the mode written here is the one the action
	 * reads back.
	 */
	private static final int MG_MODE_CONFIG_ID = 5838;
	// 键为工作模式0下的错误码，值为工作模式1下的错误码
	private final Map<Integer, Integer> errorCodeMap = Maps.newHashMap();
	private ResourceBundle res = ResourceManager
			.getBundle(MegacoSoftSwitchConfigBuilder.class);
	public MegacoSoftSwitchConfigBuilder(DefaultBizComponent component) {
		super(component);
		errorCodeMap.put(201457644, 205783020);
		errorCodeMap.put(201523180, 205848556);
		errorCodeMap.put(201654252, 205914092);
		errorCodeMap.put(201719788, 205979628);
		errorCodeMap.put(201785324, 206045164);
		errorCodeMap.put(201850860, 206110700);
		errorCodeMap.put(201916396, 206176236);
		errorCodeMap.put(201981932, 206241772);
		errorCodeMap.put(202047468, 206307308);
		errorCodeMap.put(202309612, 206372844);
		errorCodeMap.put(202440684, 206438380);
		errorCodeMap.put(202506220, 206503916);
		errorCodeMap.put(202571756, 206569452);
		errorCodeMap.put(202768364, 206897132);
		errorCodeMap.put(202964972, 206962668);
		errorCodeMap.put(203030508, 207028204);
		errorCodeMap.put(203096044, 207093740);
		errorCodeMap.put(203816940, 206634988);
		errorCodeMap.put(205258732, 206700524);
		comp = component;

	}

	@Override
	public void writeDevice(final DefaultBizComponent component) {
		stopTableEditing(component);
		// result stays -1 until a dialog answers. optionType stays 0, meaning the whole page, when
		// no range dialog is shown.
		int result = -1;
		// 增量发送选择范围
		int optionType = 0;

		IncrementalType incrementalType = component.getController()
				.getBusinessBean().getIncrementalType();
		int process = component.getPageElement().getProcessType();
		int rowCount = component.getTable(0).getRowCount();
		// The range dialog appears only for more than one row, and only when incremental sending
		// is available or bit 0x100 of the process type is set. A single-row page always gets a
		// plain confirmation.
		if (rowCount > 1
				&& (!incrementalType.equals(IncrementalType.UNAVAILABLE) || (process & 0x100) != 0)) {
			// 写设备页面选择下发范围
			IncrementalOption option = new IncrementalOption(incrementalType,
					OperationType.WRITE_DEVICE);
			// With YES_NO_OPTION the Yes answer is YES_OPTION, which has the same value as
			// OK_OPTION, so the check below accepts it.
			result = JOptionPane.showConfirmDialog(WindowUtil
					.getCurrentFrame(), option.getPanel(),
					resource.getString("configRangeSelect"), JOptionPane.YES_NO_OPTION, -1, null);
			optionType = option.getSelectIndex();
		} else {
			// 构建对话框
			result = JideOptionPaneFactory.createConfirmDialog(resource
					.getString("comfirm.writeDevice"));
		}

		// Answering No or closing the dialog ends the operation without writing anything.
		if (result != JOptionPane.OK_OPTION) {
			return;
		}
		// Option 1 sends a single row, so anything other than exactly one selected row is refused here.
		if (optionType == 1) {
			if (component.getTable(0).getSelectedRowCount() != 1) {
				component.printMessage(resource.getString("error.mutipleRow"),
						MessageBox.ERROR_TYPE);
				return;
			}
		}

		/*******************************************************************************
		 *************************************************************************** 写设备的线程
		 *******************************************************************************
		 */
		final DefaultBizController controller = component.getController();
		final String operName = MiscUtils.removeMnemonic(resource
				.getString("writeDevice"))
				+ "[" + getConfigName(component) + "]";
		final ConfigErrorMessage errorMessage = new ConfigErrorMessage();

		// A final copy of optionType that the anonymous worker can capture.
		final int optionType1 = optionType;
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

			@Override
			protected ErrorCode doInBackground() throws Exception {

				// The page data is built here, off the event thread, from the range the user
				// chose.
				PageDataBean pageData = getSelectedPageData(component,
						optionType1);
				return controller.writeDeviceConfiguration(
						ClientInfoFactory.create(0), pageData, errorMessage);
			}

			@Override
			protected void done() {
				// If get() fails, the exception is logged and errorCode stays null. The automatic
				// read-back below requires a non-null code.
				ErrorCode errorCode = null;
				try {
					errorCode = get();
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
				}
				completeOperationAndCheckEmpty(component, operName, errorCode,
						errorMessage, false);

				boolean success = ErrorCodeUtil.isSuccess(errorCode);
				if (success) {
					controller.afterSend(true, OperationType.WRITE_DEVICE);
				}
				/*
				 * 写设备成功，并且自动读设备的标志位打开时，则读设备
				 */
				if (errorCode != null && errorCode.getCode() == 0 && errorCode.getType() == 0
						&& (errorMessage.getErrorCode() == 1 || errorMessage.getErrorCode() == -1)) {
					int process = controller.getPageElement().getProcessType();
					if ((process & 0x200) != 0) {
						MegacoSoftSwitchConfigBuilder.this.readDevice(
								component, true);
					}
				}
				if (success && relevanceHelper != null
						&& component.getBusinessBean() != null) {
					relevanceHelper.notifyRelevantDataChanged(
							component.getBusinessBean(), true);
				}
				if(!ErrorCodeUtil.isSuccess(errorMessage)){
					// 写设备失败后根据错误码判断工作模式：命中键为模式0，命中值为模式1，并写入工作模式配置
					int mode = -1;
					if(!MiscUtils.isNullOrEmpty(errorMessage.getObjectError())){
						// An object error whose code is a key sets mode 0, and one whose code is a
						// value sets mode 1, so the last matching error decides. With no match,
						// mode stays -1 and nothing is written.
						for(ObjectErrorMessage message:errorMessage.getObjectError()){
							if(errorCodeMap.containsKey(message.getErrCode())){
								mode = 0;
								continue;
							}
							if(errorCodeMap.containsValue(message.getErrCode())){
								mode = 1;
							}
						}
					}
					if(mode != -1){
						IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
						ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
						// The mode is written to the database configuration, not the device: the
						// first field holds the mode and the other fields hold their defaults.
						BusinessBean bean = createBusinessBean();
						PageDataBean pageBean = createPageBean(bean,mode);
						ErrorCode writeError = helper.writeDatabaseConfiguration(clientInfoBean, bean, pageBean);
						if(ErrorCodeUtil.isSuccess(writeError)){
							JideOptionPaneFactory.createMessageDialog(res.getString("reOpen"), null);
						}else{
							ErrorCodeUtil.showAlertMsg(writeError);
						}
					}
				}
			}

		};
		// Row indexes are computed here for beforeSend; the worker computes them again from the
		// same optionType when it runs.
		int[] selectRows = getSelecteRows(component.getTable(0), optionType1);
		if (controller.beforeSend(true, selectRows)) {// 发送之前检查
			if (controller.needConfirmSend(true)) {
				// Only the first error info is shown as the confirmation text.
				String msg = controller.getErrorInfos().get(0).getInfo();
				int comfirm = JideOptionPaneFactory.createConfirmDialog(msg);

				if (comfirm != JOptionPane.OK_OPTION) {
					return;
				}
			}

			// prepareOperation is called on the event thread before the worker starts.
			prepareOperation(component, operName);
			worker.execute();
		} else {
			printExtrHandleMessage(component);
		}
	}
	/**
	 * Unlike the action's version, this takes the object ID from the current page's business bean
	 * and sets no board type or port number.
	 */
	private BusinessBean createBusinessBean() {
		BusinessBean bean = new BusinessBean();
		bean.setNeID(comp.getBusinessBean().getNeID());
		bean.setNeType(comp.getBusinessBean().getNeType());
		bean.setObjectID(comp.getBusinessBean().getObjectID());
		bean.setConfigID(MG_MODE_CONFIG_ID);
		return bean;
	}
	/**
	 * Builds one row with a node for each field of the mode page, holding the field's default
	 * value and data style ordinal. It then puts mode into the first node, so the page must define
	 * at least one field.
	 */
	private PageDataBean createPageBean(BusinessBean bean,int mode) {
		IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
		PageDataBean pageData = new PageDataBean();
		TableDataBean tableData = new TableDataBean();
		List<FieldElement> elements = helper.readPageElement(bean).getTableElement(0).getFieldElements();
		NodeDataBean rowData = new NodeDataBean();
		for(FieldElement ele:elements){
			NodeDataBean node = new NodeDataBean(ele.getDefaultValue(), ele.getDataStyle().ordinal());
			rowData.addNode(node);
		}
		rowData.getChildAt(0).setValue(mode);
		tableData.getNodeData().addNode(rowData);
		pageData.addTableData(tableData);
		return pageData;
	}
	/**
	 * Option 0 returns the full page data; any other option passes the model row indexes to the
	 * inherited overload.
	 */
	private PageDataBean getSelectedPageData(DefaultBizComponent component,
			int optionType) {
		if (optionType == 0) {// 全部操作
			return component.getPageData();
		}
		int[] selectRows = getSelecteRows(component.getTable(0), optionType);
		return getSelectedPageData(component, selectRows);
	}

	/**
	 * Returns model indexes: an empty array for option 0, only the last selected row for option 1,
	 * every selected row for option 2, and null for any other value. Conversion is needed because
	 * a sorted view's row 2 may be model row 5.
	 */
	private int[] getSelecteRows(JTable table, int optionType) {
		int[] rowIndexs = null;
		if (optionType == 0) {
			rowIndexs = new int[] {};
		} else if (optionType == 1) {
			int selectRows[] = table.getSelectedRows();
			rowIndexs = new int[1];
			// writeDevice has already required exactly one selected row for option 1, so the
			// selection array is not empty here.
			rowIndexs[0] = table
					.convertRowIndexToModel(selectRows[selectRows.length - 1]);

		} else if (optionType == 2) {
			int selectRows[] = table.getSelectedRows();
			rowIndexs = new int[selectRows.length];
			for (int i = 0; i < selectRows.length; i++) {
				rowIndexs[i] = table.convertRowIndexToModel(selectRows[i]);

			}
		}
		return rowIndexs;
	}
}
