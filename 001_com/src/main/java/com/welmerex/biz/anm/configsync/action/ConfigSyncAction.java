/*
 * Base for the config sync table's popup actions, pairing a per-selection setup with a background
 * run. createContextAwareInstance copies the selected rows of the JTable in the lookup into
 * selectedNes and selectedNeIds, then sets the enabled state from isEnable. actionPerformed runs
 * the subclass's action on a SwingWorker, disables the NE component of the current
 * ConfigSyncTopComponent meanwhile, and alerts when the ErrorCode is not a success. One instance
 * is reused, so its fields hold the latest selection.
 */
package com.welmerex.biz.anm.configsync.action;

import com.welmerex.biz.anm.configsync.ConfigSyncTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.uitl.TableUtils;
import com.welmerex.component.tabletopcomponent.IExtraTableTcModel;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public  abstract class ConfigSyncAction extends AbstractAction implements ContextAwareAction{

	/**
	 * Loaded through getClass(), so each subclass reads its own bundle; as a field initialiser it
	 * is ready before the constructor body runs.
	 */
	protected ResourceBundle resource = ResourceManager.getBundle(this.getClass());
	protected JTable table;
	protected List<ConfigSyncNe> selectedNes = new LinkedList<ConfigSyncNe>();
	protected List<Integer> selectedNeIds = new ArrayList<Integer>();
	protected IExtraTableTcModel<ConfigSyncNe> model;
	protected ICfgSyncHelper helper = Lookup.getDefault().lookup(ICfgSyncHelper.class);
	
	public abstract String getActionNameKey();
	public abstract ErrorCode action(ActionEvent e);
	protected abstract boolean isEnable();
	
	public ConfigSyncAction() {
		// getActionNameKey is called before subclass fields are set, so implementations must
		// return a constant.
		putValue(Action.NAME, resource.getString(getActionNameKey()));
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		final ConfigSyncTopComponent configSyncComponent=getConfigSyncTopComponent();
		SwingWorker<ErrorCode,Void> worker = new SwingWorker<ErrorCode, Void>(){
			@Override
			protected ErrorCode doInBackground() throws Exception {
				if(configSyncComponent!=null){
					configSyncComponent.getConfigSyncNeCommponent().updateEnable(false);
				}
				Thread.currentThread().setName("cfgsync-execute-option");
				ErrorCode errorCode = action(e);
				Thread.currentThread().setName("free");
				return errorCode;
			}
			protected void done(){
				try {
					// get() rethrows anything action threw, so such failures are only logged with
					// no alert; finally re-enables the component either way.
					ErrorCode errorCode = get();
					if(!ErrorCodeUtil.isSuccess(errorCode)){
						ErrorCodeUtil.showAlertMsg(errorCode);
					}
				} catch (Exception e) {
					LogUtil.error(e);
				}finally{
					if(configSyncComponent!=null){
						configSyncComponent.getConfigSyncNeCommponent().updateEnable(true);
					}
				}
			}
		};
		worker.execute();
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		// Cleared first because this instance, not a copy, is returned; otherwise an earlier
		// selection would linger.
		selectedNes.clear();
		selectedNeIds.clear();
		
		JTable obj = actionContext.lookup(JTable.class);
		if(obj==null){
			setEnabled(false);
			return this;
		}else{
			table = obj;
			try {
				model = (IExtraTableTcModel<ConfigSyncNe>)TableUtils.getActualTableModel(table);
			} catch (Exception e) {
				LogUtil.error(e);
			}
			int[] rows = table.getSelectedRows();
			for(int row:rows){
				// Each view row is mapped to its model row index; -1 means no match and the row is
				// skipped.
				int actualRow = TableUtils.getActualRow(table, row);
				if(actualRow==-1){
					continue;
				}
				ConfigSyncNe csne = model.getObjectByRow(actualRow);
				if(csne==null){
					LogUtil.debugln("can not find the data");
					continue;
				}
				selectedNes.add(csne);
				selectedNeIds.add(csne.getNeId());
			}
			
		}
		// Runs only after the lists are filled, since subclasses decide from selectedNes.
		setEnabled(isEnable());
		return this;
	}
	
	protected ConfigSyncTopComponent getConfigSyncTopComponent(){
		@SuppressWarnings("deprecation")
		TopComponent component = WindowUtil.getCurrentTopComponent();
		if(component instanceof ConfigSyncTopComponent){
			return (ConfigSyncTopComponent) component;
		}else{
			return null;
		}
	}

}
