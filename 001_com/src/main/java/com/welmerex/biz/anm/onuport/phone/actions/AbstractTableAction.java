/*
 * Base class for actions bound to a JTable that NetBeans gives a context Lookup. When asked for a
 * context-aware copy, it builds a new instance of the concrete subclass by reflection. It gives
 * that copy, and this action, the JTable found in the context; subclasses read it back with
 * getTable.
 */
package com.welmerex.biz.anm.onuport.phone.actions;

import com.welmerex.component.util.LogUtil;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public abstract class AbstractTableAction extends AbstractAction implements ContextAwareAction {
	/**
	 * 当前的操作的表格类
	 */
	private JTable table;
	
	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}
	
	/**
	 * 通过反射创建本身类型的实例
	 */
	private AbstractTableAction newInstance(){
		Class<?> clazz = this.getClass();
		try {
			// The subclass needs a public no-argument constructor; any reflection failure is
			// logged and returns null.
			return (AbstractTableAction) clazz.getConstructor().newInstance();
		} catch (Exception ex) {
			LogUtil.error(ex);
			return null;
		}
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		AbstractTableAction instanceAction = newInstance();
		if (instanceAction==null){
			return null;
		}
		if(actionContext!=null){
			JTable actionTable = actionContext.lookup(JTable.class);
			if (actionTable!=null){
				setTable(actionTable);
				instanceAction.setTable(actionTable);
			}
		}
		return instanceAction;
	}
}
