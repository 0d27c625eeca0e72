/*
 * Opens the configuration sync window for the element bound to this action and adds that element
 * to its table. There is one window per element id. If an open window is found by its preferred
 * id, it is activated; otherwise a new one is created, initialised, opened and activated. addRow
 * runs in both cases, and the ADDIFNOTEXISTS update stops a repeat call from adding the element
 * twice.
 */
package com.welmerex.biz.anm.update;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.configsync.ConfigSyncTopComponent;
import com.welmerex.component.tabletopcomponent.IExtraTableTcModel;
import com.welmerex.component.tabletopcomponent.UpdateOptType;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class NeConfigSyncAction extends AbstractNmAction {

	private ResourceBundle resource = NbBundle.getBundle(NeConfigSyncAction.class);
	private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

	public NeConfigSyncAction() {
		this.putValue(Action.NAME, resource.getString("configSync"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Frame frame = WindowManager.getDefault().getMainWindow();
		// States 1 (ICONIFIED) and 7 (iconified and maximized) are changed to 6, MAXIMIZED_BOTH,
		// so the main window is shown maximized.
		if (frame.getExtendedState() == 1
				|| frame.getExtendedState() == 7) {
			frame.setExtendedState(6);
		}
		
		NEBean neBean = this.getNe();
		TopComponent topComponent = NetBeansUtil.findTopComponent("ConfigSyncTopComponent" + neBean.getObjId());
		if (topComponent != null && topComponent.isOpened()) {

			topComponent.requestActive();
		} else {
			// The anonymous subclass returns the same id string that findTopComponent searched for
			// above, which lets a later call find this window.
			topComponent = new ConfigSyncTopComponent(neBean) {

				@Override
				protected String preferredID() {
					return "ConfigSyncTopComponent" + neBean.getObjId();
				}
			};

			((ConfigSyncTopComponent) topComponent).initial();
			topComponent.open();
			topComponent.requestActive();

		} 
		// 添加网元数据到table中
		addRow((ConfigSyncTopComponent) topComponent);

	}

	/**
	 * Availability depends only on the user holding permission 800257, not on the bean passed in.
	 */
	@Override
	public Boolean accept(AbstractBean data) {
		return CurrentUser.isHasPermission(800257);
	}

	// 添加网元数据到Table
	private void addRow(ConfigSyncTopComponent topComponent) {
		// Builds a one-element list describing the current element; its type id is also turned
		// into display text by the static data provider.
		List<ConfigSyncNe> datas = new LinkedList<ConfigSyncNe>();
		NEBean ne = this.getNe();
		ConfigSyncNe csne = new ConfigSyncNe();
		csne.setNeId(ne.getObjId());
		csne.setNeName(ne.getName());
		csne.setNeIP(ne.getIp());
		csne.setNeType(ne.getNeType());
		csne.setNeTypeStr(cmStaticDataProvider.getNETypeById(ne.getNeType()));
		datas.add(csne);
		// 给table赋值
		IExtraTableTcModel model = topComponent.getConfigSyncNeCommponent().getTableModel();
		model.update(datas, UpdateOptType.ADDIFNOTEXISTS);

		JTable table = topComponent.getConfigSyncNeCommponent().getTable();
		// After the update, the selection is always set to row 0.
		table.getSelectionModel().setSelectionInterval(0, 0); 	//默认选中第一行
	}

}
