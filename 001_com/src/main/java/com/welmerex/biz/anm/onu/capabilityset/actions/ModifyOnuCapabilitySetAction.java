/*
 * Context menu action that opens OnuCapabilitySetDialog to edit one selected ONU capability
 * template. createContextAwareInstance checks permission, stores the table, and enables the action
 * only when exactly one row is selected and the template has no NE bound to it according to
 * OnuCapabilitySetCache.getOnuCapRelateNeMap. actionPerformed reads the selected template from the
 * stored table and shows the dialog for it; nothing opens when no template can be read.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetDialog;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityPanelUtil;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class ModifyOnuCapabilitySetAction extends AbstractAction
		implements ContextAwareAction {
	private ResourceBundle mapRes = NbBundle
			.getBundle(ModifyOnuCapabilitySetAction.class);
	private JTable table = null;

	public ModifyOnuCapabilitySetAction() {
		putValue(Action.NAME, mapRes.getString("ModifyOnuCapabilitySet"));
	}

	public void actionPerformed(ActionEvent e) {
		OnuCapabilityTemplateBean onuCapabilityBean = null;
		if (table instanceof SortableTable) {
			onuCapabilityBean = OnuCapabilityPanelUtil.getSelectedTemplateBean((SortableTable) table);
		}
		if (onuCapabilityBean == null) {
			return;
		}
		OnuCapabilitySetDialog dialog = new OnuCapabilitySetDialog(mapRes
				.getString("ModifyOnuCapabilitySetTemplate"),
				1, onuCapabilityBean);
		dialog.showDialog();
	}

	public Action createContextAwareInstance(Lookup lkp) {
		ModifyOnuCapabilitySetAction action = this;
		// Without the permission the action gets the shouldHidden key and is disabled, and no
		// table is stored.
		if (!CurrentUser.isHasPermission(120103)) {
			action.putValue("shouldHidden", ""); // 用于没有此权限时隐藏菜单
			action.setEnabled(false);
			return action;
		}
		if (lkp != null) {
			JTable tb = lkp.lookup(JTable.class);
			action.setArg(tb);
			if (tb.getSelectedRowCount() > 0) {
				if (tb.getSelectedRowCount() > 1) {
					action.setEnabled(false);
				} else {
					// 检查是否已绑定网元
					OnuCapabilityTemplateBean onuCapabilityBean = null;
					// Reads the field, which setArg has just set to tb.
					if (table instanceof SortableTable) {
						onuCapabilityBean = OnuCapabilityPanelUtil
								.getSelectedTemplateBean((SortableTable) table);
					}
					if (onuCapabilityBean == null) {
						action.setEnabled(false);
						return action;
					}
					Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
					map = OnuCapabilitySetCache.getOnuCapRelateNeMap();
					// The map is keyed by template id; a missing key or an empty list both count
					// as unbound and allow editing.
					if (map.get(onuCapabilityBean.getTemplateId()) != null
							&& !map.get(onuCapabilityBean.getTemplateId())
									.isEmpty()) { // 已绑定过网元的模板不能进行修改操作
						action.setEnabled(false);
					} else {
						action.setEnabled(true);
					}
				}

			} else {
				action.setEnabled(false);
			}

		}
		return action;
	}

	/**
	 * Stores the table read by actionPerformed and by the enable check in
	 * createContextAwareInstance.
	 */
	public void setArg(JTable tb) {
		this.table = tb;
	}

}
