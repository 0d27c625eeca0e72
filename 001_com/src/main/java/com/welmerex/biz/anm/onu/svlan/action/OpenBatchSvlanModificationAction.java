/*
 * Action that opens the batch SVLAN modification view for an NE as a tab in the top workspace of
 * that NE's frame. If a tab with the same title is already open, that tab is reused. accept offers
 * the action only for NE beans whose type passes the static-data provider's series check, and then
 * enables it by the user's permission. Any other bean gets null.
 */
package com.welmerex.biz.anm.onu.svlan.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.svlan.BatchSvlanModificationComponent;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

public class OpenBatchSvlanModificationAction extends AbstractNmAction {

	private ResourceBundle resource;

	public OpenBatchSvlanModificationAction() {
		this.resource = ResourceManager
				.getBundle(OpenBatchSvlanModificationAction.class);
		// The same localized name, once its mnemonic is removed, later serves both as the tab
		// title and as the key for finding an open tab.
		this.putValue(Action.NAME, resource.getString("BatchSvlanModification"));
		this.putValue(
				Action.LARGE_ICON_KEY,
				IconFactory
						.getImageIcon("com/welmerex/biz/anm/icons/batch_svlan.png"));
		this.putValue(
				Action.SMALL_ICON,
				IconFactory
						.getImageIcon("com/welmerex/biz/anm/icons/batch_svlan.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int neId = getNe().getObjId();
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
		TabbedContainer tabbedContainer = frame.getTopWorkSpace();
		// Mnemonic markers are stripped so this title equals the label that openTab below gives
		// the new tab.
		String title = MiscUtils.removeMnemonic(getValue(Action.NAME).toString());
		int index = TabbConUtil
				.getTabIndexByTitle(tabbedContainer, title);
		// If a tab with this title is found at any index, it is selected and no second
		// component is opened.
		if (index >= 0) {
			tabbedContainer.getSelectionModel().setSelectedIndex(index);
		} else {
			// Each new tab gets its own component, bound to the NE of this action.
			TabbConUtil.openTab(tabbedContainer, title,
					new BatchSvlanModificationComponent(getNe()));
		}
	}

	@Override
	public Boolean accept(AbstractBean bean) {
		if (bean instanceof NEBean) {
			Integer neType = ((NEBean) bean).getNeType();
			ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(
					ICmStaticDataProvider.class);
			// A null type skips the provider call; types that fail the check fall through to null.
			if (neType != null && cmProvider.isAN5516Series(neType)) {
				return CurrentUser
						.isHasPermission(820201);
			}
		}
		return null;
	}

}
