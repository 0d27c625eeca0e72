/*
 * Lets the user add network elements to the config sync table through a selection dialog,
 * replacing the base class's background run. It collects the ids of the rows already in the table,
 * opens NeSelectDialog with them, and in the dialog's callback fetches the chosen elements from
 * CmService and adds one ConfigSyncNe per element to the model. Rows added here carry no status.
 */
package com.welmerex.biz.anm.configsync.action;

import com.welmerex.api.CmService;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.configsync.component.IDialogCallBack;
import com.welmerex.biz.anm.configsync.component.NeSelectDialog;
import com.welmerex.component.tabletopcomponent.UpdateOptType;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

public class AddNeAction extends ConfigSyncAction{

	private static final long serialVersionUID = 5508476552584970835L;
	private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

	@Override
	public String getActionNameKey() {
		return "AddItemAction";
	}

	/**
	 * Never reached through this class, since actionPerformed below replaces the base worker that
	 * would call it.
	 */
	@Override
	public ErrorCode action(ActionEvent e) {
		//nothing to do
		return new ErrorCode();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The action stays disabled while the dialog is open and is switched back on afterwards
		// without rechecking isEnable.
		setEnabled(false);
		
		List<Long> unVisibleNes = new ArrayList<Long>();
		for(int i=0;i<model.getRowCount();i++){
			ConfigSyncNe csne = model.getObjectByRow(i);
			if(csne==null){
				LogUtil.debugln("can not find the data");
				continue;
			}
			// The dialog takes Long ids, so each int id is widened here.
			Long longId = Integer.valueOf(csne.getNeId()).longValue();
			unVisibleNes.add(longId);
		}
		
		NeSelectDialog nd = new NeSelectDialog(WindowUtil.getCurrentComponent(), unVisibleNes,new IDialogCallBack() {

			@Override
			public void doOkAction(Integer[] neIds) {
				List<Integer> ids = new LinkedList<Integer>();
				// Ids already in the model are dropped, so if every pick is already in the table
				// nothing is fetched.
				for(Integer id:neIds){
					ConfigSyncNe csne = model.getObjectById(id);
					if(csne==null){
						ids.add(id);
					}
				}
				
				if(ids.size()>0){
					try {
						List<NEBean> nes = CmService.getNes(ids);
						if(nes!=null&&nes.size()>0){
							List<ConfigSyncNe> datas = new LinkedList<ConfigSyncNe>();
							for(NEBean ne:nes){
								ConfigSyncNe csne = new ConfigSyncNe();
								csne.setNeId(ne.getObjId());
								csne.setNeName(ne.getName());
								csne.setNeIP(ne.getIp());
								csne.setNeType(ne.getNeType());
								csne.setNeTypeStr(cmStaticDataProvider.getNETypeById(ne.getNeType()));
								datas.add(csne);
							}
							model.update(datas, UpdateOptType.ADDIFNOTEXISTS);
						}
					} catch (Exception e1) {
						LogUtil.error(e1);
					}
					
				}
				
			}
		});
		nd.showDialog();
		setEnabled(true);
	}

	@Override
	protected boolean isEnable() {
		// When the current config sync view reports isIsNe, adding is off regardless of
		// permission.
		if(getConfigSyncTopComponent()!=null&&getConfigSyncTopComponent().isIsNe()){
			return false;
		}
		return CurrentUser.isHasPermission(800272);
	}

}
