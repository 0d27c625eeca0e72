/*
 * Context-sensitive action that opens an OnuConfigMigrateDialog for the ONT bean selected in a
 * table. createContextAwareInstance builds a fresh copy by reflection. It reads the single
 * selected row and stores the bean, network element and table on that copy. It enables the copy
 * only for users holding permission 800129 and for listed device types. actionPerformed defers
 * opening the dialog until the window system's UI is ready.
 */
package com.welmerex.biz.anm.onuconfigmigrate.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onuconfigmigrate.OnuConfigMigrateDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

public class OnuConfigMigrateAction extends AbstractNmAction{
	private JTable table = null;
	public OnuConfigMigrateAction(){
		 putValue(Action.NAME, ResourceManager.getMessage(getClass(), "CTL_OnuConfigMigrateAction"));
	}
	
	@Override
	public String getName() {
		return ResourceManager.getMessage(getClass(), "CTL_OnuConfigMigrateAction");
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table){
		this.table = table;
	}
	
	@Override
	public void actionPerformed(ActionEvent e){		
         // The dialog is built inside the runnable, so getObject is read only when it runs, and it
         // must hold an OntBean by then or the cast fails.
         WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
             public void run() {
            	 OnuConfigMigrateDialog onuConfigMigrateDialog = new OnuConfigMigrateDialog((OntBean)getObject());
            	 onuConfigMigrateDialog.openDialog();
            	
             }
         });
	}
	
	@Override
	public Action createContextAwareInstance(Lookup actionContext){
		// When reflection fails the caller gets null rather than an action.
		OnuConfigMigrateAction instanceAction = newInstance();
		if(instanceAction == null){
			return null;
		}
		if(null != actionContext){
			JTable actionTable = actionContext.lookup(JTable.class);
			int[] row = actionTable.getSelectedRows();
			// Only a single selected row configures the copy, and zero or several rows disable it.
			// With one row whose column 1 is not an OntBean, the enabled state stays as
			// constructed.
			if(row.length == 1){
			// The view index is converted to a model index so the right bean is read when the
			// table is sorted.
			Object obj = actionTable.getModel().getValueAt(actionTable.convertRowIndexToModel(row[0]), 1);
			if(obj != null && obj instanceof OntBean){
				 OntBean ontBean = (OntBean)obj;
				 // The bean is stored on this action as well as on the copy.
				 setObject(ontBean);
				 AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId());
	             instanceAction.setNe(nmFrame.getNEBean());
				 instanceAction.setEnabled(CurrentUser.isHasPermission(800129) && isGponMdu(ontBean.getType()));
			     instanceAction.setObject((AbstractBean) obj);
			     setTable(actionTable);
			     instanceAction.setTable(actionTable);
			}		
			}else {
				instanceAction.setEnabled(false);
			}
			// When enabled, "shouldHidden" is cleared to null; when disabled, it is set to an
			// empty string. This is only set when this instance holds an object.
			if((OntBean)instanceAction.getObject() != null){
				instanceAction.putValue("shouldHidden", instanceAction.isEnabled() ? null : "");
			}	
		}
		return instanceAction;
	}
	
    private  OnuConfigMigrateAction newInstance(){
        try {
            Class clazz = getClass();
            // Uses the runtime class, so a subclass gets a copy of its own type; that class needs
            // a public no-argument constructor.
            return (OnuConfigMigrateAction) clazz.getConstructor().newInstance();
        } catch (Exception ex) {
            LogUtil.error(ex);
            return null;
        }
    }
    
    /**
     * True only for the nine type ids listed; the list is rebuilt on every call.
     */
    private boolean isGponMdu(int typeId){
    	List<Integer> gponMduList = new ArrayList(        
        		Arrays.asList(
                        1137, 2014, 1138,
                        1141, 2015, 1142,
                        1139, 1183,
                        1140
                        ));
    	if(gponMduList.contains(typeId)){
    		return true;
    	}
    	return false;
    	
    }
}
