/*
 * Builds the operations for the ONU batch upgrade screen and adds Copy and Paste row items to its
 * popup menu. updateOperations turns off device deletion, enables copy only on table 0, and
 * enables paste only after a row was copied. Each row action finds its screen by walking up from
 * the menu item that fired.
 */
package com.welmerex.biz.anm.extraconfig.onuupgrade;

import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.OperationType;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * <ul>
 * onu批量升级界面操作工具条
 * <li> 类名称：OnuUpgradeOperactionBuilder
 */
public class OnuUpgradeOperactionBuilder extends GeneralOperactionBuilder {
	/**
	 * Both action labels come from the bundle found for CopyRowsAction's class.
	 */
	private static ResourceBundle bundle = ResourceManager
			.getBundle(CopyRowsAction.class);
	private CopyRowsAction copyRowsAction;
	private PasteRowsAction pasteRowsAction;

	public OnuUpgradeOperactionBuilder(GeneralConfigComponent component) {
		super(component);
	}

	protected void initFieldCopyOperation() {
		// The separators before and after group the base field copy items with the two row items.
		this.popupMenu.addSeparator();
		super.initFieldCopyOperation();
		this.copyRowsAction = new CopyRowsAction();
		this.pasteRowsAction = new PasteRowsAction();

		addPopupMenuItem(this.copyRowsAction);
		addPopupMenuItem(this.pasteRowsAction);

		this.popupMenu.addSeparator();
	}

	public void updateOperations(AbstractConfigComponent configComponent) {
		super.updateOperations(configComponent);
		// Uses the actions created in initFieldCopyOperation without a null check, so that method
		// must have run first.
		for (AbstractOperactionBuilder.Operation operation : this.cachedOperations) {
			if (operation.getOperationType() == OperationType.DELETE_DEVICE) {
				operation.setAvailable(false);
			}
		}
		if ((configComponent instanceof OnuUpgradeComponent)) {
			OnuUpgradeComponent comp = (OnuUpgradeComponent) configComponent;
			boolean enable = comp.getSelectTableIndex() == 0;
			this.copyRowsAction.setEnabled(enable);
			// Paste needs both table 0 and a copied row: table 0 with nothing copied enables copy
			// but not paste.
			enable = (enable) && (comp.hasCopyIndexs());
			this.pasteRowsAction.setEnabled(enable);
		}
	}

	class CopyRowsAction extends AbstractOperactionBuilder.Operation {
		private static final long serialVersionUID = 1692899832714105624L;

		protected CopyRowsAction() {
			super(OnuUpgradeOperactionBuilder.bundle.getString("CopyRowsAction"),
					null, null, true);
		}

		public void actionPerformed(ActionEvent e) {
			OnuUpgradeComponent comp = getCfgTopComponent(e);
			comp.copyRows();
		}
	}

	class PasteRowsAction extends AbstractOperactionBuilder.Operation {

		private static final long serialVersionUID = 5508476552584970835L;

		protected PasteRowsAction() {
			super(OnuUpgradeOperactionBuilder.bundle.getString("PasteRowsAction"),
					null, null, true);
		}

		public void actionPerformed(ActionEvent e) {
			OnuUpgradeComponent comp = getCfgTopComponent(e);
			comp.pasteRows();
		}
	}

	private OnuUpgradeComponent getCfgTopComponent(ActionEvent e) {
		Object source = e.getSource();
		// Assumes the event came from a Swing component such as the menu item.
		JComponent c = (JComponent) source;
		// A popup menu is not a child of the component that showed it, so the walk jumps to the
		// menu's invoker and goes on from there; it returns null after passing the top container
		// without finding the screen.
		for (Container p = c.getParent();; p = p.getParent()) {
			if (p == null) {
				break;
			}
			if ((p instanceof JPopupMenu)) {
				JPopupMenu menu = (JPopupMenu) p;
				p = (Container) menu.getInvoker();
			}
			if ((p instanceof OnuUpgradeComponent)) {
				return (OnuUpgradeComponent) p;
			}
		}
		return null;
	}
}
