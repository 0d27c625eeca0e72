/*
 * Context action that removes the binding between the enclosing compare panel's template and the
 * device in the selected table row. createContextAwareInstance builds a fresh instance by
 * reflection and gives it the JTable from the lookup. It enables the instance only when exactly
 * one row is selected and that row's column 1 holds the number 3. actionPerformed finds the
 * compare panel among the table's parents, reads the device id from column 0 of the selected model
 * row, and calls the unbind service, printing service errors to the panel. The prototype takes the
 * same table and enabled state.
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
 *解绑模板，解除绑定
 */
public class CompareUnBindAction extends AbstractGlobalModuleAction{
	//选中表格
	private JTable table;
	/**
	 * Supplies the template id and name labels for the error lines.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(getClass());
	/**
	 * 初始化解绑操作
	 */
	public CompareUnBindAction(){
		// Each instance built by newInstance sets its own name and icon here.
		putValue(Action.NAME,ResourceManager.getMessage(this.getClass(), "CompareUnBindAction"));
		putValue(Action.LARGE_ICON_KEY,IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/compareUnBind.png"));
	}
	
	/**
	 * 获取模板面板
	 * @param component  组件
	 * @return 模板面板
	 */
	private TemplateCompareTopComponent getTemplateCompareTopComponent(JComponent component) { 
			// The component itself is skipped. The walk ends at the first JRootPane and yields
			// null if no compare panel lies in between.
			Container parent = component.getParent();
			while (!(parent instanceof JRootPane)) {
				if (parent instanceof TemplateCompareTopComponent) {
					return (TemplateCompareTopComponent) parent;
				}
				parent = parent.getParent();
			}
			return null;
	  }
	
	/**
	 * 解除绑定
	 * @param e 动作事件
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		//获取表
		JTable table = getTable();
		// The table is set only by a context with exactly one selected row.
		if(table==null) {
			return;
		}
		//获取界面全局模板面板
		TemplateCompareTopComponent templateCompareTopComponent = getTemplateCompareTopComponent(table);
		// The panel is switched to its first tab before the service call.
		templateCompareTopComponent.setSelectedTabIndex(0);
		//取得模板id
		int templateId = templateCompareTopComponent.getTemplateId();

		// Holds at most one device id, the one from the selected row.
		List<Integer> ids = new ArrayList<Integer>();
		int selectedRow = getTable().getSelectedRow();
		// The model is read at the converted row, so sorting in the view does not pick the wrong
		// device.
		selectedRow =getModelRow(table, selectedRow);
		Object value = getTable().getModel().getValueAt(selectedRow,0);
		// Only an all-digit cell gives an id, so "42" unbinds device 42, and anything else returns
		// before the service call.
		if(value!=null&&value.toString().matches("\\d{1,}")){
			ids.add(Integer.parseInt(value.toString()));
		}
		if(ids.isEmpty()){
			return;
		}
		IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
		try{
			// Only GlobalTemplateErrException is caught, and its details are printed to the
			// compare panel.
			ErrorCode errorCode = globalTemplateHelper.removeBindingInfoInNM(ClientInfoFactory.create(0), templateId, ids);
			if(ErrorCodeUtil.isSuccess(errorCode)){
			}
		}catch(GlobalTemplateErrException ex){
			printGlobalTemplateErrException(templateCompareTopComponent,ex);
		}
	}
	
	/**
	 * 输出异常详细信息
	 * @param templateCompareTopComponent  模板面板组件
	 * @param e  异常
	 */
	private void printGlobalTemplateErrException(
			TemplateCompareTopComponent templateCompareTopComponent,
			GlobalTemplateErrException e) {
		List<TemplateRpcDetailErrInfoBean> beans = e.getBeans();
		for(TemplateRpcDetailErrInfoBean bean:beans){
			// Each failing template prints one line: id label and id, name label and name, then
			// the id again and the error text, separated by tabs.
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
	 * @param table 表
	 */
	public void setTable(JTable table) {
		this.table = table;
	}

	/**生成实例
	 * @return 新生成实例
	 */
	private CompareUnBindAction newInstance() {
		// The runtime class is used, so a subclass needs a public no-argument constructor.
		Class<? extends CompareUnBindAction> clazz = this.getClass();
		try {
			Constructor<? extends CompareUnBindAction> constructor;
			constructor = clazz.getConstructor();
			return constructor.newInstance();
		} catch (Exception ex) {
			// A reflection failure is logged and becomes null, which createContextAwareInstance
			// returns unchanged.
			LogUtil.error(ex);
			return null;
		}
	}
	
	
	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		//生成新实例
		CompareUnBindAction instanceAction = newInstance();
		// With a null context, the new instance keeps no table and its default enabled state.
		if (instanceAction != null) {
			//判断上下文是否存在
			if (actionContext != null) {
				//获取表实例
				JTable selectedTable = actionContext.lookup(JTable.class);
				//取得表行
				int[] rows = selectedTable.getSelectedRows();
				//单行操作
				if(rows.length==1){
					instanceAction.setTable(selectedTable);
					// The prototype also takes the table, so it tracks the most recent context.
					this.setTable(selectedTable);			
					//获取对象
					Object obj = selectedTable.getValueAt(rows[0], 1);
					// -1 remains when column 1, read through the view row, is null or not all
					// digits, which disables the action.
					int result = -1;
					if(obj!=null&&obj.toString().matches("\\d{1,}")){
	      			    result = Integer.parseInt(obj.toString());
	      			}
					//编号为3时动作可用
      			    if (result == 3) {
						//设置动作可用
    					instanceAction.setEnabled(true);
    					// The prototype takes the same enabled state as the new instance.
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
