/*
 * Shows the operator table for one NE and runs its actions. Add opens a dialog with no selection
 * needed, while modify-password, enable and delete act only when a row is selected. Delete is done
 * here: after confirmation it disables the operations, sends the delete on a SwingWorker, and in
 * done() hands the result to afterConfigAction. afterConfigAction reports the outcome, re-reads
 * the device configuration on success, refreshes the view and re-enables the operations.
 * deleteBusinessBean and businessHelper are shared by the whole delete path.
 */
package com.welmerex.biz.anm.extraconfig.consoluserinfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 
 * <ul>
 * <li>业务描述:用户接口表组件</li>
 * <li>功能名称：ConsolUserInfoComponent</li>
 * </ul>
 */
public class ConsolUserInfoComponent extends DefaultBizComponent {

	private static final int TABLE_INDEX = 0;
	private static final int USERNAME_COLUMN_INDEX = 0;
	private static final int DELETE_CONFIG_ID_AN5006 = 6942;
	private static final int DELETE_CONFIG_ID_AN5516 = 5332;
	private static final int DELETE_TABLE_INDEX = 0;
	private static final int DELETE_USERNAME_COLUMN_INDEX = 0;
	
	/**
	 * Message bundle for this class, used for the success, confirmation and title texts.
	 */
	private ResourceBundle currentResource = NbBundle.getBundle(getClass());
	

	/**
	 * The delete bean is built once, after super(controller), because it copies values from
	 * getBusinessBean().
	 */
	public ConsolUserInfoComponent(DefaultBizController controller) {
		super(controller);
		deleteBusinessBean = createDeleteBusinessBean();
	}

	@Override
	protected DefaultBizOperactionBuilder createOperactionBuilder() {
		return new ConsolUserInfoOperationBuilder(this);
	}

	// 此方法在处理保存事件前被调用。
	public void beforeConfigAction() {
		// Turning the operations off stops a second action from starting while one is pending.
		// afterConfigAction, or the failure branch in the delete worker, turns them back on.
		getOperactionBuilder().enableOperations(false);
	}

	// 此方法在处理保存事件后被调用。
	public void afterConfigAction(ErrorCode errorCode, ConfigErrorMessage configErrorMessage) {
		// Success needs both the error code and the config error message to succeed. After the
		// success dialog, the configuration is re-read with its own ConfigErrorMessage; a read
		// failure is only printed and does not undo the reported success.
		if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(configErrorMessage)) {
			JideOptionPaneFactory.createMessageDialog(currentResource.getString("success"),
					WindowUtil.getCurrentComponent());
			ConfigErrorMessage readErrorMessage = new ConfigErrorMessage();
			getController().readDeviceConfiguration(ClientInfoFactory.create(0), false,
					readErrorMessage);
			if (!ErrorCodeUtil.isSuccess(readErrorMessage)) {
				printMessage(readErrorMessage.getMainError(), MessageBox.ERROR_TYPE);
			}
		} else {
			ErrorCodeUtil.showAlertDevMsg(errorCode, configErrorMessage, WindowUtil.getCurrentComponent());
		}
		// The refresh and the re-enabling run on both the success path and the failure path.
		updateTopComponent();
		getOperactionBuilder().enableOperations(true);
		getOperactionBuilder().updateOperations(this);
	}

	/**
	 *  功能描述 add orperation
	 *
	 */
	public void addConsolUser(){
		// Unlike the other actions, this needs no selected row.
		AddConsolUserDialog dialog = new AddConsolUserDialog(this);
		dialog.setVisible(true);
	}
	
	/**
	 *  功能描述:delete orperation
	 *
	 */
	public void deleteConsolUser(){
		// getSelectedRow() returns -1 when nothing is selected, and in that case nothing happens.
		// userName is final so the worker can read it.
		JTable table = getTable(TABLE_INDEX);
		 int rowIndex = table.getSelectedRow();
		 if (rowIndex >= 0) {
			 final String userName = table.getModel().getValueAt(rowIndex, USERNAME_COLUMN_INDEX).toString();
			 // The user name is inserted into the confirmation text, and only OK starts the
			 // delete; any other answer leaves the operations untouched.
			 int result = JideOptionPaneFactory.createConfirmDialog(String.format(currentResource.getString("deleteUserConfirm"),userName),
					 currentResource.getString("deleteConsolUser"));
			 if(result == JOptionPane.OK_OPTION){
				 beforeConfigAction();
				 final ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
				 // The page data is built and the delete is sent off the event thread.
				 // configErrorMessage is filled during the call and read later in done().
				 SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
						
						@Override
						protected ErrorCode doInBackground() {
							// 构造PageDataBean，包含Field数据
							PageDataBean pageDataBean = createDeletePageDataBean(userName);
							// 删除记录
							return businessHelper.deleteDeviceConfiguration(
									ClientInfoFactory.create(0), deleteBusinessBean, pageDataBean, configErrorMessage);
						}

						@Override
						protected void done() {
							// get() rethrows a failure from doInBackground, and its cause is shown
							// when present. afterConfigAction is skipped on this path, so the
							// operations are re-enabled here and the table is not refreshed.
							ErrorCode errorCode;
							try {
								errorCode = get();
							} catch (Exception e) {
								Throwable cause = e.getCause() != null ? e.getCause() : e;
								JideOptionPaneFactory.createMessageDialog(String.valueOf(cause),
										WindowUtil.getCurrentComponent());
								getOperactionBuilder().enableOperations(true);
								getOperactionBuilder().updateOperations(ConsolUserInfoComponent.this);
								return;
							}
							// 在配置更新之后调用
							afterConfigAction(errorCode, configErrorMessage);
						}
					};
					// 启动线程
					worker.execute();
			 }
		 }
	}

	/**
	 *  功能描述 modify user password
	 */
	public void modifyConsolUserPassword(){
		// The dialog is opened only when a row is selected.
		JTable table = getTable(TABLE_INDEX);
		int rowIndex = table.getSelectedRow();
        if (rowIndex >= 0) {  
        	ModifyConsolUserPasswordDialog dialog = new ModifyConsolUserPasswordDialog(this);
			dialog.setVisible(true);
        }
	}

	
    // 删除选中的行时需要用到的BusinessBean对象
    private BusinessBean deleteBusinessBean;
    /**
     * Looked up when the instance is created. Field initializers run before the constructor body,
     * so the helper is set before any delete.
     */
    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

	/**
	 * 功能描述:create deleteBusinessBean 构造用于删除操作的BusinessBean
	 */
	private BusinessBean createDeleteBusinessBean() {

		// Copies the object ID, NE ID and NE type from the component's bean. The four listed types
		// get DELETE_CONFIG_ID_AN5006 and the others get DELETE_CONFIG_ID_AN5516; for example,
		// neType 256 gives 6942 and any unlisted type gives 5332.
		BusinessBean bean = new BusinessBean();
		bean.setObjectID(getBusinessBean().getObjectID());
		bean.setNeID(getBusinessBean().getNeID());

		int neType = getBusinessBean().getNeType();
		bean.setNeType(neType);

		if (neType == 115 || neType == 219 || neType == 256 || neType == 300) {
			bean.setConfigID(DELETE_CONFIG_ID_AN5006);
		} else {
			bean.setConfigID(DELETE_CONFIG_ID_AN5516);
		}
		return bean;
	}
	
	
	/**
	 * 功能描述:构造删除用户的表格数据
	 */
	@SuppressWarnings("unchecked")
	private PageDataBean createDeletePageDataBean(String userName) {

		// If the bean is missing, it is rebuilt here, so the page element lookup below never
		// receives null from this field.
		if (deleteBusinessBean == null) {
			deleteBusinessBean = createDeleteBusinessBean();
		}
		// Builds one row in which every field keeps its default value and data style ordinal,
		// except position 0, which gets the user name. For example, three fields give {userName,
		// default1, default2}.
		PageElement pageElement = businessHelper.readPageElement(deleteBusinessBean);
		TableElement tableElement = pageElement.getTableElement(DELETE_TABLE_INDEX);
		List<FieldElement> fieldElements = tableElement.getFieldElements();

		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		pageDataBean.addTableData(tableDataBean);
		// 构造删除用户这个表的RowNodeDataBean
		NodeDataBean rowNodeDataBean = new NodeDataBean();
		tableDataBean.getNodeData().addNode(rowNodeDataBean);
		NodeDataBean nodeDataBean = null;
		for (int j = 0; j < fieldElements.size(); j++) {
			nodeDataBean = new NodeDataBean(fieldElements.get(j)
					.getDefaultValue(), fieldElements.get(j).getDataStyle()
					.ordinal());
			rowNodeDataBean.addNode(nodeDataBean);
			if (j == DELETE_USERNAME_COLUMN_INDEX) {// 用户名
				nodeDataBean.setValue(userName);
			}
		}
		return pageDataBean;
	}
	
	/**
	 *  功能描述 enable user
	 *
	 */
	public void enableConsolUser(){
		// Like modify, this only opens the dialog when a row is selected; the dialog is given the
		// component, not the row.
		JTable table = getTable(TABLE_INDEX);
		 int rowIndex = table.getSelectedRow();
		 if (rowIndex >= 0) {
			 EnableConsolUserDialog dialog = new EnableConsolUserDialog(this);
			 dialog.setVisible(true);
		 }
	}
	
}
