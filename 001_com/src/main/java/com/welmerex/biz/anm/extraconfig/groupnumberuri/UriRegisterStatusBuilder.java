/*
 * Adds Register and Unregister toolbar operations to the general config view and sends the chosen
 * rows to the device as one write. The user picks the rows: a range dialog appears when the table
 * has more than one row, and a plain confirmation otherwise. A SwingWorker then builds a page from
 * table 0 of the data box with four columns per row and writes it under config id 5012.
 * prepareOperation runs before the worker starts, and done() always ends with completeOperation,
 * reporting errors through the component.
 */
package com.welmerex.biz.anm.extraconfig.groupnumberuri;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.biz.core.swing.IncrementalOption;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class UriRegisterStatusBuilder extends GeneralOperactionBuilder {
	/**
	 * Resolved once per builder through the NetBeans default Lookup and used for the device write.
	 */
	IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
	private static ResourceBundle bundle = ResourceManager.getBundle(UriRegisterStatusBuilder.class);
	private Logger logger = Logger.getLogger(UriRegisterStatusBuilder.class);

	private RegisterOperation registerOperation;
	private UnregisterOperation unregisterOperation;
	public UriRegisterStatusBuilder(GeneralConfigComponent component) {
		super(component);
	}
	
	/**
	 * Keeps the inherited operations, then adds a separator and the two new operations, each both
	 * cached and placed on the toolbar.
	 */
	@Override
	protected void initObjectOperation(GeneralConfigComponent component) {
		super.initObjectOperation(component);
		toolBar.addSeparator();
		registerOperation = new RegisterOperation();
		cachedOperations.add(registerOperation);
		addToolBarButton(registerOperation);

		unregisterOperation = new UnregisterOperation();
		cachedOperations.add(unregisterOperation);
		addToolBarButton(unregisterOperation);
	}
	
	public void regOrUnregOperation(final GeneralConfigComponent component, final boolean isRegister){
		String regOrUnregStr = isRegister ? bundle.getString("register") : bundle.getString("unregister");
		// Example: a localized label with its mnemonic removed, followed by the config name in
		// brackets, names the operation shown by prepareOperation.
		final String operName = MiscUtils.removeMnemonic(regOrUnregStr) + "[" + getConfigName(component) + "]";
		int[] rowIndexs = getRegOrUnregIndexs(component,isRegister);
		// A null result means the user cancelled, so no worker is started.
		if(rowIndexs == null){
			return;
		}
		SwingWorker<Void, Void> swingWorker = new SwingWorker<Void, Void>(){
			ErrorCode errorCode = null;
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			PageDataBean pageDataBean;

			@Override
			protected Void doInBackground() throws Exception {
				BusinessDataBox dataBox = component.getDataBox();
				BusinessBean business = dataBox.getBusiness();
				// The write uses a new bean that copies the object, element, type and privilege
				// ids from the current business but carries its own config id.
				BusinessBean writeBusinessBean = new BusinessBean();
				writeBusinessBean.setConfigID(5012);
				writeBusinessBean.setObjectID(business.getObjectID());
				writeBusinessBean.setNeID(business.getNeID());
				writeBusinessBean.setNeType(business.getNeType());
				writeBusinessBean.setCmdPrivOperId(business.getCmdPrivOperId());
				pageDataBean = createRegOrUnregPageDataBean(component,rowIndexs,dataBox, isRegister);
				// A null page means a blank URI was found and already reported, so no write is
				// sent and errorCode stays null.
				if(pageDataBean != null){
					errorCode = helper.writeDeviceConfiguration(ClientInfoFactory.create(0), writeBusinessBean, pageDataBean, errorMessage);
				}
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
					boolean success = isSuccess(errorCode, errorMessage);
					// Prints a generic error code only when a page was built, because the
					// blank-URI path has already printed one.
					if(!success && pageDataBean != null) component.printErrorCode(new ErrorCode(120, 99999L));
					printErrorMessage(component,errorCode,errorMessage);
					component.completeOperation(success, true); // 写成功后刷新
				} catch (Exception ex) {
					logger.error(ex, ex);
					JideOptionPaneFactory.createDetailsDialog(ex.getMessage());
					component.completeOperation(false, true);
				}
			}
			
		};
		// Runs on the calling thread before the worker starts, so it always precedes the
		// completeOperation call in done().
		component.prepareOperation(operName, true);// 准备操作
		excuteWorker(swingWorker);
	}
	
	private int[] getRegOrUnregIndexs(GeneralConfigComponent component, boolean isRegister) {
		int result = -1;
		int optionType = 0;
		// With more than one row, the user picks a range from an IncrementalOption panel;
		// otherwise optionType stays 0, which selects all rows.
		int rowCount = component.getTable(0).getRowCount();
		if(rowCount > 1){
			IncrementalOption option = new IncrementalOption(IncrementalType.UNAVAILABLE,OperationType.WRITE_DEVICE);
			String title = isRegister ? bundle.getString("title.registerRangeSelect") : bundle.getString("title.unregisterRangeSelect");
			result = JOptionPane.showConfirmDialog(WindowUtil.getCurrentFrame(), option.getPanel(), title,
					JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null);
			optionType = option.getSelectIndex();
		}else{
			String msg = isRegister ? bundle.getString( "msg.comfirmRegister") : bundle.getString( "msg.comfirmUnregister");
			result = JideOptionPaneFactory.createConfirmDialog(msg);
		}
		// Only a result of 0 (YES) continues.
		if (result != 0) {
			return null;
		}
		return getSelectIndexs(component.getTable(0),optionType);
	}

	/**
	 * Option 0 returns every index from 0 to rowCount-1. Option 1 returns only the last selected
	 * view row, converted to its model index; for selected view rows [2, 5] that is the model
	 * index of row 5, or an empty array when nothing is selected. Option 2 converts every selected
	 * row. Any other value returns null.
	 */
	private int[] getSelectIndexs(JTable table, int optionType) {
		int[] rowIndexs = null;
		if (optionType == 0) {
			rowIndexs = new int[table.getRowCount()];
			for (int i = 0; i < table.getRowCount(); i++) {
				rowIndexs[i] = i;
			}
		} else if (optionType == 1) {
			int[] rows = table.getSelectedRows();
			rowIndexs = new int[Math.min(rows.length, 1)];
			if (rows.length > 0) {
				rowIndexs[0] = table.convertRowIndexToModel(rows[rows.length - 1]);
			}
		} else if (optionType == 2) {
			int[] rows = table.getSelectedRows();
			rowIndexs = new int[rows.length];
			for (int i = 0; i < rows.length; i++) {
				rowIndexs[i] = table.convertRowIndexToModel(rows[i]); // 转换为模式下行号
			}
		}
		return rowIndexs;
	}

	private boolean isSuccess(ErrorCode errCode, ConfigErrorMessage errMessage) {
		return ErrorCodeUtil.isSuccess(errCode)
				&& ErrorCodeUtil.isSuccess(errMessage);
	}
	
	protected void printErrorMessage(GeneralConfigComponent component,ErrorCode errCode, ConfigErrorMessage errMessage) {
		if(errCode != null && !ErrorCodeUtil.isSuccess(errCode)){
			component.printMessage(ErrorCodeUtil.getErrorCodeMsg(errCode),MessageBox.ERROR_TYPE);
		}
		if(errMessage != null && !ErrorCodeUtil.isSuccess(errMessage)){
			List<String> errorMessages = ErrorCodeUtil.getErrorMsgs(errMessage);
			for (String errorMessage : errorMessages) {
				component.printMessage(errorMessage,MessageBox.ERROR_TYPE);
			}
		}
	}
	
	/**
	 * Builds one table with a row node per chosen index and four column nodes read from the model
	 * row. Column 0 is copied. Column 1 must be a non-blank URI. Column 2 becomes 1 for register
	 * or 2 for unregister. Column 3 becomes a 32-element Byte array.
	 */
	private PageDataBean createRegOrUnregPageDataBean(GeneralConfigComponent component,int[] rowIndexs,
			BusinessDataBox dataBox, boolean isRegister) {
		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		pageDataBean.addTableData(tableDataBean);
		for (int row = 0; row < rowIndexs.length; row++) {
			NodeDataBean rowNodeDataBean = new NodeDataBean();
			tableDataBean.getNodeData().addNode(rowNodeDataBean);// 行号
			for (int col = 0; col < 4; col++) {
				NodeDataBean nodeDataBean = new NodeDataBean();
				rowNodeDataBean.addNode(nodeDataBean);
				Object nodeValue = dataBox.getPageData().getTableData(0).getNodeData(rowIndexs[row], col).getValue();
				switch (col) {
				case 0:// 数字标识Id
					nodeDataBean.setValue(nodeValue);
					break;
				case 1: // Uri
					if (nodeValue == null || nodeValue.toString().trim().isEmpty()) {
						String msg = isRegister ? bundle.getString("regUriEmpty") : bundle.getString("unregUriEmpty");
						component.printErrorCode(new ErrorCode(120, 99999L));
						// Reports the row 1-based, so model index 0 appears as row 1; returning
						// null aborts the whole write rather than skipping that row.
						component.printMessage(msg.replace("{row}", String.valueOf((rowIndexs[row] + 1))),MessageBox.ERROR_TYPE);
						return null;
					} else {
						nodeDataBean.setValue(nodeValue);
					}
					break;
				case 2: // 状态
					nodeDataBean.setValue(isRegister ? 1 : 2);
					break;
				case 3: // 注册时间
					nodeDataBean.setValue(new Byte[32]);
					break;
				}
			}
		}
		return pageDataBean;
	}
	
	class RegisterOperation extends AbstractOperactionBuilder.Operation {
		public RegisterOperation() {
			super(UriRegisterStatusBuilder.this, bundle.getString("register"),
					IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/additem.png"),
					OperationType.READ_DEVICE, true);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			GeneralConfigComponent component = (GeneralConfigComponent) getComponent(e);
			regOrUnregOperation(component,true);
		}
	}

	class UnregisterOperation extends AbstractOperactionBuilder.Operation {

		public UnregisterOperation() {
			super(UriRegisterStatusBuilder.this, bundle.getString("unregister"),
					IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/deleteitem.png"), OperationType.READ_DEVICE,
					true);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			GeneralConfigComponent component = (GeneralConfigComponent) getComponent(e);
			regOrUnregOperation(component, false);
		}
	}
}
