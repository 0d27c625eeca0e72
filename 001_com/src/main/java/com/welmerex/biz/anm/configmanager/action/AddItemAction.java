/*
 * Adds configuration items for the paths selected in the configuration manager's navigation tree.
 * The action is disabled while that window reports its task as not done.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.biz.anm.configmanager.ConfigManagerTopComponent;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;

/**
 * 增加配置项目
 */
public class AddItemAction extends ConfigAction {

    private static final long serialVersionUID = 5508476552584970835L;

    /** 资源 */
    private ResourceBundle resourc = ResourceManager.getBundle(DeleteItemAction.class);

	public AddItemAction() {
		putValue(NAME, resourc.getString("AddItemAction"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ConfigManagerTopComponent topComponent = getCfgTopComponent(e);
		// The selection comes from the tree handler's tree. The paths are passed on as they are,
		// which is null when nothing is selected.
		TreePath[] paths = topComponent.getTreeHandler().getTree().getSelectionPaths();
		topComponent.addItems(paths);
	}

	@Override
	public ImageIcon getIcon() {
		return IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/additem.png");
	}

	@Override
	public String getName() {
		return resourc.getString("AddItemAction");
	}

	@Override
	public Action createContextAwareInstance(Lookup lookup) {
		// The same instance serves every context, and its enabled state is not refreshed here.
		return this;
	}

	@Override
	public void updateActionStatus() {
		boolean actionEnabled = getActionEnabled();
		this.setEnabled(actionEnabled);
	}

	@Override
	protected boolean getActionEnabled() {
		// The window is found by id because enablement is computed outside any click event. If no
		// such window is open, the base rule applies and the action stays enabled.
		ConfigManagerTopComponent topComponent = getCfgTopComponent(ConfigManagerTopComponent.getId());
		if (null != topComponent) {
			boolean isTaskDone = topComponent.isTaskDone();
			if (!isTaskDone) {
				return false;
			}
		}
		return super.getActionEnabled();
	}
}
