/*
 * Writes the phone numbers edited in the table back through the voice-phone helper service. It
 * first commits any cell still being edited, then checks every number and refuses to save an empty
 * table. For each row, the bean in column 0 gives the [ONT id, port number] pair and column 5
 * gives the number. All pairs go in one call, under the network element id of the first bean's
 * ONT.
 */
package com.welmerex.biz.anm.onuport.phone.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.phone.PhoneTopComponent;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.onu.IOnuVoicePhoneHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.jidesoft.dialog.JideOptionPane;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.openide.util.Lookup;

/**
 * 保存动作响应
 * 
 * 
 */
public class SaveDataAction extends AbstractTableAction {

	public SaveDataAction() {
		putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "SaveDataAction"));
		putValue(LARGE_ICON_KEY, IconFactory.getImageIcon("com/welmerex/biz/core/icons/writeDatabaseNew.png"));
	}
	
	/**
	 * 校验输入的电话号码的合法性
	 */
	private boolean validate(PhoneTopComponent phoneTopComponent) {
		DefaultTableModel model = phoneTopComponent.getTableModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			Object obj = model.getValueAt(i, 5);//电话号码在界面中的第6列
			// Null and empty values pass. Anything else must be 1 to 20 characters, each a digit
			// or a hyphen: "010-1234" passes, while "12a" or a 21-digit string fails. The first
			// bad row is reported by its 1-based number.
			if (obj != null && !obj.equals("") && !obj.toString().matches("[[0-9]\\-]{1,20}")) {
				JideOptionPaneFactory.createMessageDialog(
						ResourceManager.getMessage(this.getClass(),"SaveDataAction.table.row") + (i + 1) + ResourceManager.getMessage(this.getClass(),"SaveDataAction.row.phone.error"),
						ResourceManager.getMessage(this.getClass(), "Error.info"), phoneTopComponent, JideOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		//没有可保存的数据
		if(model.getRowCount() == 0){
			JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(),"SaveDataAction.noSaveData"),
					ResourceManager.getMessage(this.getClass(), "Error.info"), phoneTopComponent, JideOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * 停掉正在编辑的单元格
	 */
	private void cancelEditor(JTable table) {
		// Stopping the editor pushes any value still being typed into the model; otherwise the
		// check and the save would read the old value.
		if (table.getCellEditor() != null) {
			table.getCellEditor().stopCellEditing();
		}

		// Also stops every editor set on a column, not only the table's current one.
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			TableCellEditor editor = table.getColumnModel().getColumn(i).getCellEditor();
			if (editor != null) {
				editor.stopCellEditing();
			}
		}
	}
	
	private PhoneTopComponent getOntTopComponent(JComponent component) {
		Container container = component.getParent();
		while (!(container instanceof JRootPane)) {//向上遍历
			if (container instanceof PhoneTopComponent) {
				return (PhoneTopComponent) container;
			}
			container = container.getParent();
		}
		return null;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		if(this.getTable() == null){
			return;
		}
		
		// The action is disabled for the whole save so a second click cannot start another. Every
		// later exit re-enables it.
		this.setEnabled(false);
		
		//保存此前应当先停掉正在编辑的单元格
		this.cancelEditor(this.getTable());
		
		// Found by walking up the table's parents, the same way as in the other phone actions.
		PhoneTopComponent phoneTopComponent = getOntTopComponent(this.getTable());
		
		if(!this.validate(phoneTopComponent)){
			this.setEnabled(true);
			return;
		}
		
		//准备参数
		//获取到服务外观接口
		IOnuVoicePhoneHelper helper = Lookup.getDefault().lookup(IOnuVoicePhoneHelper.class);
		
		List<Integer[]> arrs = new ArrayList<>();
		List<String> phoneNums = new ArrayList<>();
		
		// Stays -1 if no row holds a VoicePhoneBean. Otherwise it comes from the first such row
		// only, so all rows are sent under that one network element id.
		int neId = -1;
		
		for(int i=0;i<phoneTopComponent.getTableModel().getRowCount();i++){
			// Column 5 holds the number, matching the order used by VoicePhoneBean.toArray.
			Object obj = phoneTopComponent.getTableModel().getValueAt(i, 0);//第0列缓存的是数据对象
			Object phoneObject = phoneTopComponent.getTableModel().getValueAt(i, 5);
			
			// Rows without a bean are skipped for both lists, so arrs and phoneNums keep the same
			// length and order.
			if(obj == null || !(obj instanceof VoicePhoneBean)){
				continue;
			}
			
			VoicePhoneBean voicePhoneBean = (VoicePhoneBean) obj;
			PhoneTopComponent.UserPortDualTreeNode node = voicePhoneBean.getNode();
			
			Integer[] arr = new Integer[2];
			arr[0] = node.getOntBean().getId();
			
			if(neId == -1){
				neId = node.getOntBean().getNeId();
			}
			
			arr[1] = node.getPortBean().getPortNo();
			
			arrs.add(arr);
			// A null cell is sent as null; any other value is sent as its text.
			phoneNums.add(phoneObject != null ? phoneObject.toString() : null);
		}
		// On failure the alert is shown and the action is re-enabled before returning, with no
		// success message.
		ErrorCode errorCode = helper.setVoicePhones(ClientInfoFactory.create(0), neId, arrs, phoneNums);
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			ErrorCodeUtil.showAlertMsg(errorCode);
			this.setEnabled(true);
			return;
		}
		
		//提示成功
		JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(),"SaveDataAction.save.success"),
				ResourceManager.getMessage(this.getClass(), "SaveDataAction.save.success.info"),
				phoneTopComponent, JideOptionPane.PLAIN_MESSAGE);
		
		this.setEnabled(true);
	}
	
}
