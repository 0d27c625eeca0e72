/*
 * Reads the phone numbers for the voice ports selected in the enclosing PhoneTopComponent and
 * shows them in its table. Each selected node becomes an [ONT id, port number] pair sent to the
 * voice-phone helper service, which fills a list of numbers. On success the table is cleared and
 * rebuilt from VoicePhoneBean rows sorted by slot, then PON. The filter combo box is then
 * refreshed.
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
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

/**
 * 读取按钮的响应
 * 
 * 
 */
public class LoadDataAction extends AbstractTableAction {

	public LoadDataAction() {
		putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "LoadDataAction"));
		putValue(LARGE_ICON_KEY, IconFactory.getImageIcon("com/welmerex/biz/core/icons/readDatabaseNew.png"));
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
		PhoneTopComponent phoneTopComponent = getOntTopComponent(this.getTable());
		// With no ports selected, an error is shown and the table is emptied so stale rows do not
		// remain.
		List<PhoneTopComponent.UserPortDualTreeNode> nodes = phoneTopComponent.getSelectedOntPorts();
		if(nodes.isEmpty()){
			JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "LoadDataAction.noSelectVoicePort"), 
					ResourceManager.getMessage(this.getClass(), "Error.info"), phoneTopComponent, JideOptionPane.ERROR_MESSAGE);
			//清空界面
			this.clear(phoneTopComponent.getTableModel());
			return;
		}
		
		List<Integer[]> arrs = new ArrayList<>();
		for(PhoneTopComponent.UserPortDualTreeNode node : nodes){
			Integer[] arr = new Integer[2];
			arr[0] = node.getOntBean().getId();
			arr[1] = node.getPortBean().getPortNo();
			arrs.add(arr);
		}
		
		//获取到服务外观接口
		IOnuVoicePhoneHelper helper = Lookup.getDefault().lookup(IOnuVoicePhoneHelper.class);
		
		List<String> phoneNums = new ArrayList<>();
		// The helper fills phoneNums. On failure the alert is shown and the table keeps its old
		// rows, because clearing comes only after this check.
		ErrorCode errorCode = helper.getVoicePhones(ClientInfoFactory.create(0), arrs, phoneNums);
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			ErrorCodeUtil.showAlertMsg(errorCode);
			return;
		}
		
		//清空界面
		this.clear(phoneTopComponent.getTableModel());
		
		//为方便显示先排序一遍
		List<VoicePhoneBean> beans = new ArrayList<>();
		for(int i=0;i<nodes.size();i++){
			VoicePhoneBean voicePhoneBean = new VoicePhoneBean();
			voicePhoneBean.setNode(nodes.get(i));
			// Pairs the i-th selected node with the i-th returned number, so the service must
			// return one number per pair, in request order.
			voicePhoneBean.setPhoneNum(phoneNums.get(i));
			beans.add(voicePhoneBean);
		}
		
		// Uses VoicePhoneBean.compareTo: slot number first, then PON id.
		Collections.sort(beans);
		
		//遍历显示
		for(VoicePhoneBean voicePhoneBean : beans){
			// toArray puts the bean itself in column 0, where SaveDataAction later finds it.
			phoneTopComponent.getTableModel().addRow(voicePhoneBean.toArray());
		}
		
		//表格数据已变化，需要更新过滤下拉框
		phoneTopComponent.updateFilterComboBox();
	}
	
	/**
	 * Removes row 0 repeatedly until the model is empty; an empty model is left as it is.
	 */
	private void clear(DefaultTableModel model){
		while(model.getRowCount() > 0){
			model.removeRow(0);
		}
	}

}
