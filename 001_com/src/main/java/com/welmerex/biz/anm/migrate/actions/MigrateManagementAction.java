/*
 * Menu action that opens the migration management window. performAction waits until the window
 * system is ready, then picks MigrateManagementTopComponent or PonTransferTopComponent according
 * to PlatFormLoaderFilter. It reuses an existing instance found by name or creates a new one,
 * opens it if it is closed and activates it. isEnabled ties the action's availability to two
 * license items and a user permission.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.migrate.MigrateManagementTopComponent;
import com.welmerex.biz.anm.ponconfigmigrate.PonTransferTopComponent;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.license.ILicenseInfo;

import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class MigrateManagementAction extends  CallableSystemAction {

	@Override
	public String getName() {
		return ResourceManager.getMessage(this.getClass(), "CTL_MigrateManagement");
	}

	@Override
	protected String iconResource() {
		return "com/welmerex/biz/anm/migrate/icons/poncfgtrans.png";
	}

	@Override
	public HelpCtx getHelpCtx() {
		return new HelpCtx("com.welmerex.biz.anm.migrate.actions.MigrateManagementAction");
	}

	@Override
	public void performAction() {
		WindowManager.getDefault().invokeWhenUIReady(() -> {
				TopComponent topComponent = null;
				// Each call uses only one window type, chosen by the filter flag.
				if(PlatFormLoaderFilter.isMigrateManagementEnabled()){
					topComponent = NetBeansUtil.findTopComponent("MigrateManagementTopComponent");
					if (topComponent != null) {
						topComponent.requestActive();
					} else {
						topComponent = new MigrateManagementTopComponent();
					}
				} else {
					topComponent = NetBeansUtil.findTopComponent("PonTransferTopComponent");
					if (topComponent != null) {
						topComponent.requestActive();
					} else {
						topComponent = new PonTransferTopComponent();
					}
				}
				// A newly created component is not yet opened, so it is opened before the final
				// activation.
				if (!topComponent.isOpened()) {
					topComponent.open();
				}
				topComponent.requestActive();
		});

	}

	@Override
	public boolean isEnabled() {
		// The flag ends true only when the "PONCutOver" item is enabled and getLicenseItemExpired
		// returns true for "PONCutOverEffTime". A QueryException is logged: if the first call
		// throws, the flag stays false, and if the second throws, it keeps the result of the
		// first.
		boolean expired = false;
		try {
			ILicenseInfo licenseInfo = Lookup.getDefault().lookup(ILicenseInfo.class);
			expired = licenseInfo.isLicenseItemEnabled("PONCutOver");
			if (expired) {
				expired &= licenseInfo.getLicenseItemExpired("PONCutOverEffTime");
			}
		} catch (QueryException ex) {
			LogUtil.log(this.getClass(), ex.toString());
		}
		// The license result must also be matched by the current user holding the permission code
		// passed here.
		return expired && CurrentUser.isHasPermission(65737);
	}
}
