/*
 * Context action that pushes the parameters of the enclosing compare panel's template to the
 * device in the selected table row. createContextAwareInstance builds a fresh instance by
 * reflection and gives it the JTable from the lookup. It enables the instance only when exactly
 * one row is selected and that row's column 1 holds the number 5. actionPerformed finds the
 * compare panel among the table's parents, takes the device id from column 0 of the selected model
 * row, and calls the sync service, printing service errors to the panel. The prototype is given
 * the same table and enabled state.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.globaltemplate.TemplateCompareTopComponent;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.globaltemplate.TemplateRpcDetailErrInfoBean;
import com.welmerex.interfaces.bean.ErrorCode;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTable;

import org.openide.util.Lookup;

/**
 * 自动同步模板参数到网元
 */
public class CompareSynParamToDeviceAction extends AbstractGlobalModuleAction{
	/**
	 * Supplies the template id and name labels for the error lines.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(getClass());

	//选中的表格
	private JTable table;
	/**
	 * 
	 * 初始化自动同步模板参数到网元
	 */
	public CompareSynParamToDeviceAction(){
		// Runs again for every instance built by newInstance.
		this.putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "CompareSynParamToDeviceAction"));
		putValue(Action.LARGE_ICON_KEY, IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/templateParamToDevice.png"));
	}
	
	/**
	 * 模板面板组件
	 * @param component  组件
	 * @return  模板面板组件
	 */
	private TemplateCompareTopComponent getTemplateCompareTopComponent(JComponent component) { 
			// The search begins at the parent and stops at the first JRootPane, returning null
			// when no compare panel sits between them.
			Container parent = component.getParent();
			while (!(parent instanceof JRootPane)) {
				if (parent instanceof TemplateCompareTopComponent) {
					return (TemplateCompareTopComponent) parent;
				}
				parent = parent.getParent();
			}
			return null;
	  }
	
	/** 自动同步参数到网元 
	 * @param e  相应事件
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		//取得选中的表格
		JTable table = getTable();
		// Stays null until a context with exactly one selected row has set the table.
		if(table==null){
			return;
		}
		//界面全局模板面板
		TemplateCompareTopComponent templateCompareTopComponent = getTemplateCompareTopComponent(table);
		// The panel is switched to its first tab before the service call.
		templateCompareTopComponent.setSelectedTabIndex(0);
		//获得模板id
		int templateId = templateCompareTopComponent.getTemplateId();
		//选择的网元id
		List<Integer> ids = new ArrayList<Integer>();
		//获取选中行
		int selectedRow = getTable().getSelectedRow();
		// The view row is converted to the model row because the model is read directly on the
		// next line.
		selectedRow =getModelRow(table, selectedRow);
		Object value = getTable().getModel().getValueAt(selectedRow,0);
		// The cell must be all digits. Example: "7" becomes id 7, while an empty or signed value
		// leaves the list empty and the method returns early.
		if(value!=null&&value.toString().matches("\\d{1,}")){
			ids.add(Integer.parseInt(value.toString()));
		}
		if(ids.isEmpty()){
			return;
		}
		//调用服务层方法
		IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
		// Only GlobalTemplateErrException is caught, and its details go to the compare panel.
		try{
			//同步模板参数到网元
			ErrorCode errorCode = globalTemplateHelper.syncNMTemplateParamToDevice(ClientInfoFactory.create(0), templateId, ids);
			if(ErrorCodeUtil.isSuccess(errorCode)){

			}
		}catch(GlobalTemplateErrException ex){
			printGlobalTemplateErrException(templateCompareTopComponent, ex);
		}
		
	}
	/**
	 * 输出异常信息
	 * @param templateCompareTopComponent  模板面板组件
	 * @param e 模板异常信息
	 */
	private void printGlobalTemplateErrException(
			TemplateCompareTopComponent templateCompareTopComponent, GlobalTemplateErrException e) {
		List<TemplateRpcDetailErrInfoBean> beans = e.getBeans();
		for(TemplateRpcDetailErrInfoBean bean:beans){
			// One error line per failing template: id label and id, name label and name, then the
			// id again and the looked-up error text, separated by tabs.
			templateCompareTopComponent.printMessage(bundle.getString("templateId") + bean.getTemplateId() + bundle.getString("templateName") + bean.getTemplateName() +"\t"+ bundle.getString("templateId") + bean.getTemplateId() +"\t"+ ErrorCodeUtil.getErrorMsg(new ErrorCode(bean.getErrType(), bean.getErrCode())), MessageBox.ERROR_TYPE);
		}		
		
	}

	/**
	 * 获取表
	 * @return 表
	 */
	public JTable getTable() {
		return table;
	}
	
	/**
	 * 设置表
	 * @param table  表
	 */
	public void setTable(JTable table) {
		this.table = table;
	}
	/**生成实例
	 * @return 新生成实例
	 */
	private CompareSynParamToDeviceAction newInstance() {
		// The runtime class is used, so a subclass must have a public no-argument constructor.
		Class<? extends CompareSynParamToDeviceAction> clazz = this.getClass();
		try {
			Constructor<? extends CompareSynParamToDeviceAction> constructor;
			constructor = clazz.getConstructor();
			return constructor.newInstance();
		} catch (Exception ex) {
			// A reflection failure is logged, and null is returned to createContextAwareInstance,
			// which returns it as is.
			LogUtil.error(ex);
			return null;
		}
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext){
		//生成新实例
		CompareSynParamToDeviceAction instanceAction = newInstance();
		// When newInstance fails, null is returned without looking at the context.
		if (instanceAction != null) {
			//判断上下文是否存在
			if (actionContext != null) {
				//取得表实例
				JTable selectedTable = actionContext.lookup(JTable.class);
				//取得表选中行
				int[] rows = selectedTable.getSelectedRows();
				//单行操作
				if(rows.length==1){
					instanceAction.setTable(selectedTable);
					// The prototype keeps the last selected table as well.
					this.setTable(selectedTable);			
					//取得编号
					Object obj = selectedTable.getValueAt(rows[0], 1);
					// Column 1 is read through the view row, unlike the model read of column 0 in
					// actionPerformed.
					int result = -1;
					if(obj!=null&&obj.toString().matches("\\d{1,}")){
						result = Integer.parseInt(obj.toString());
					}
					//编号为5时动作可用
      			    if(result == 5){
    				    //设置动作可用
    					instanceAction.setEnabled(true);
    					// Only the exact value 5 enables the action, and a null or non-numeric
    					// cell leaves result at -1.
    					this.setEnabled(true);
    				}else{
    					//设置动作禁用
    					instanceAction.setEnabled(false);
    					this.setEnabled(false);
    				}
				}else{
					//设置动作禁用
					instanceAction.setEnabled(false);
					this.setEnabled(false);
				}
				
			}
		}
		return instanceAction;
	}	
}
