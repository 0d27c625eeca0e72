/*
 * Opens the auto-inspection dashboard window from a menu entry, but only after a license check
 * passes. performAction first asks the license service found through the default Lookup. If the
 * check fails or throws a QueryException, it shows a message dialog and stops. Otherwise it reuses
 * the registered AutoInspectionTopComponent or builds a new one, opens it if it is closed, and
 * activates it. Access needs permission 90100, and the platform filter can drop the menu item
 * altogether.
 */
package com.welmerex.biz.anm.autoinspection.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.autoinspection.AutoInspectionTopComponent;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.AbstractCallableSystemAction;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.license.ILicenseInfo;

import javax.swing.JMenuItem;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Title:巡检仪表盘 Description:
 * 
 * 
 */
public class AutoInspectionAction extends AbstractCallableSystemAction {

	public static final String ICON_IPSPECT_MENU = "com/welmerex/biz/anm/autoinspection/icon/autoinspection.png";

	/**
	 * 判断自动巡检名称是否启用
	 * 
	 * @return
	 * @throws QueryException
	 */
	private boolean isAutoInspectionEnabled() throws QueryException {
		ILicenseInfo licenseInfo = Lookup.getDefault().lookup(ILicenseInfo.class);

		// The result is true only when the "PONInspection" item is enabled and
		// getLicenseItemExpired also returns true for "PONInspecEffTime". The second call is
		// skipped when the first is false.
		boolean expired = licenseInfo.isLicenseItemEnabled("PONInspection");
		if (expired) {
			expired &= licenseInfo.getLicenseItemExpired("PONInspecEffTime");
		}// end if
		return expired;
	}// end Method

	@Override
	public boolean isHasPriviledge() {
		return CurrentUser.isHasPermission(90100);
	}// end Method

	public void performAction() {
		// 判断自动巡检是否启用
		try {
			if (!isAutoInspectionEnabled()) {
				JideOptionPaneFactory.createMessageDialog(
						ResourceManager.getMessage(getClass(), "licenseExpiredorSwitchOff"), null);

				return;
			}
		} catch (QueryException exp) {
			JideOptionPaneFactory.createMessageDialog(ErrorCodeUtil.getErrorMsg(exp.getErrorCode()), null);
			return;
		}

		// Looking the window up by id first keeps a single dashboard instance; a new component is
		// built only when none is registered.
		TopComponent tc = NetBeansUtil.findTopComponent(AutoInspectionTopComponent.getId());
		if (tc == null) {
			tc = new AutoInspectionTopComponent();
		}
		if (!tc.isOpened()) {
			tc.open();
		}
		tc.requestActive();
	}// end Method

	public String getName() {
		return ResourceManager.getMessage(getClass(), "AutoInspectionAction");
	}// end Method

	@Override
	protected String iconResource() {
		return ICON_IPSPECT_MENU;
	}// end Method

	/*
	 * CT屏蔽组件
	 */
	@Override
	public JMenuItem getMenuPresenter() {
		// Returning null leaves this action out of the menu whenever the filter reports that mode
		// enabled.
		if (PlatFormLoaderFilter.isCTCCEnabled()) {
			return null;
		}

		return super.getMenuPresenter();
	}// end Method
}
