/*
 * Builds the Tools menu from the actions registered under the OmTools path, keeping only those
 * that are enabled when the menu is built. Performing the action does nothing; the menu presenter
 * is its only output.
 */
package com.welmerex.biz.anm.tools.actions;

import com.welmerex.component.factory.JMenuFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.Utilities;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.actions.Presenter;

public class ToolsAction extends AbstractAction implements Presenter.Menu {

	/**
	 * 工具菜单动作所在的路径
	 * */
	public static final String MENU_RESOURCE_TOOLS = "OmTools";

	public ToolsAction() {

	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public JMenuItem getMenuPresenter() {
		// When the platform filter turns off the OM tools resource, no menu item is returned.
		if (!PlatFormLoaderFilter.isResourceOMToolsEnable()) {
			return null;
		}
		JMenu menu = JMenuFactory.createMenu(ResourceManager.getMessage(ToolsAction.class, "Tools"));
		List<? extends Action> lstActions = Utilities.actionsForPath(MENU_RESOURCE_TOOLS); 

		for (Action action : lstActions) {
			// Disabled actions are left out of the menu instead of being shown greyed out.
			if (!action.isEnabled()) {
				continue;
			}
			JMenuItem item = ActionPresenterProvider.getDefault().createPopupPresenter(action);
			menu.add(item);
		}

		return menu;
	}

}
