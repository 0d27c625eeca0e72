/*
 * Opens the remote ID format panel as a tab in the NE frame's current inner workspace, or selects
 * that tab if one with the same title is already open.
 */
package com.welmerex.biz.anm.extraconfig.ethernetcfg;

import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * 远端ID格式
 */
public class RemoteIdFormatAction extends AbstractNmAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		// The action name with its mnemonic removed serves as the tab title and as the key for
		// finding an existing tab.
		String title = MiscUtils.removeMnemonic(getValue(Action.NAME).toString());
		TabbedContainer tabbedContainer = NmWindowManager.getDefault().getNmFrame(getNeId()).getCurrentInnerWorkSpace();
		int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
		// Selecting the existing tab avoids opening a second copy.
		if (index > -1) {
			tabbedContainer.getSelectionModel().setSelectedIndex(index);
		} else {
			final RemoteIDFormatPanel pan = new RemoteIDFormatPanel(getNe(), getOperId());
			TabbConUtil.openTab(tabbedContainer, title, pan);
			// Data is loaded only after the panel has been added as a tab.
			pan.loadData(false);
		}
	}

}
