/*
 * Context menu action that removes NE bindings from one selected ONU capability template.
 * createContextAwareInstance checks permission, stores the table and enables the action only when
 * exactly one row is selected and OnuCapabilityPanelUtil.isBindToNe reports the template as bound.
 * actionPerformed looks up the template's bound NEs, collects every other NE id known to
 * IPropertyBeanManager, and opens an NeSelectDialog with that list. NeSelectCallBack pairs each
 * chosen NE with the template held in onuCapBean and sends the pairs to OnuCapabilitySetCache on a
 * SwingWorker, then the top component reports the result and refreshes the NE tree.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapConst;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityPanelUtil;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.cm.component.NeSelectDialog;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OnuCapErrorMsgBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapSetRelateNeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class DeleteBindingNeAction extends AbstractAction implements
		ContextAwareAction {
	private ResourceBundle mapRes = NbBundle
			.getBundle(DeleteBindingNeAction.class);
	private IPropertyBeanManager manager = Lookup.getDefault().lookup(
			IPropertyBeanManager.class);
	private JTable table = null;
	/**
	 * Template found by the latest actionPerformed; read later by the callback and its done()
	 * step.
	 */
	private OnuCapabilityTemplateBean onuCapBean = null;

	public DeleteBindingNeAction() {
		putValue(Action.NAME, mapRes.getString("DeleteBindingNeAction"));
	}

	public void actionPerformed(ActionEvent e) {
		OnuCapabilityTemplateBean onuCapabilityBean = null;
		if (table instanceof SortableTable) {
			onuCapabilityBean = OnuCapabilityPanelUtil
					.getSelectedTemplateBean((SortableTable) table);
		}
		// 创建解绑网元对话框
		onuCapBean = onuCapabilityBean;
		if (onuCapabilityBean == null) {
			return;
		}
		// The cache fills this map, keyed by template id, with the template's bound NE ids.
		Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
		OnuCapabilitySetCache.queryBindingNeByOnuCapabilityId(
				new int[] { onuCapabilityBean.getTemplateId() }, map);
		List<Long> neIds = new ArrayList<Long>();
		if (!map.isEmpty()) {
			for (Integer neId : map.get(onuCapabilityBean.getTemplateId())) {
				neIds.add(Long.valueOf(neId));
			}

		}
		// Example: NE map keys {1, 2, 3} with bound NEs [2] give [1, 3]; with no bound NEs every
		// key is included.
		List<Long> leftNeIds = new ArrayList<Long>();
		// 收集未绑定的网元
		for (Integer i : manager.getNeMap().keySet()) {
			if (neIds != null && !neIds.isEmpty()) {
				// The cast to long boxes the value as a Long, so contains can match the Long
				// entries of neIds; a boxed Integer would never be equal to them.
				if (!neIds.contains((long) i)) {
					leftNeIds.add(Long.valueOf(i));
				} else {
					continue;
				}
			} else {
				leftNeIds.add(Long.valueOf(i));
			}
		}
		NeSelectCallBack callBack = new NeSelectCallBack();
		new NeSelectDialog(WindowUtil.getCurrentComponent(), mapRes
				.getString("DeleteBindingNeTitle"), leftNeIds, callBack);
	}

	class NeSelectCallBack implements NeSelectDialog.INeSelectCallBack {
		public void neSelected(final List<Integer> neIds) {
			if (ArrayUtils.isEmpty(neIds)) {
				return;
			}
			final List<OnuCapSetRelateNeBean> beanList = new ArrayList<OnuCapSetRelateNeBean>();
			final List<OnuCapErrorMsgBean> errorMsgBeans = new ArrayList<OnuCapErrorMsgBean>();
			// One pair per chosen NE, all for the same template held in onuCapBean.
			for (Integer i : neIds) {
				OnuCapSetRelateNeBean bean = new OnuCapSetRelateNeBean();
				bean.setNeId(i);
				bean.setTemplateId(onuCapBean.getTemplateId());
				beanList.add(bean);
			}
			// The unbinding call runs in doInBackground off the event thread and fills
			// errorMsgBeans, which done() reads on the event thread.
			SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
				protected ErrorCode doInBackground() throws Exception {
					return OnuCapabilitySetCache
							.delectBindingNeFromOnuCapSet(beanList,
									errorMsgBeans);
				}

				protected void done() {
					ErrorCode error = null;
					try {
						// A failed background call is logged and reported as a null ErrorCode.
						error = get();
					} catch (Exception ex) {
						LogUtil.error(ex);
						error = null;
					}
					// 打印错误信息
					OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil
							.findTopComponent(OnuCapabilitySetTopComponent.getId());
					tc.printAllMessage(OnuCapConst.UNBIND_NE_CAP_OPRATION,
							true, error, errorMsgBeans);
					// Only the one template's NE tree needs refreshing, since this action works on
					// a single template.
					tc.updateNeTreeByTemplate(onuCapBean.getTemplateId());
					tc.getOnuCapabilitySetPanel().updateToolButton();
				}
			};
			worker.execute();

		}
	}

	public Action createContextAwareInstance(Lookup lkp) {
		DeleteBindingNeAction action = this;
		// Without the permission the action gets the shouldHidden key and is disabled, and no
		// table is stored.
		if (!CurrentUser.isHasPermission(120106)) {
			action.putValue("shouldHidden", ""); // 用于没有此权限时隐藏菜单
			action.setEnabled(false);
			return action;
		}
		if (lkp != null) {
			JTable tb = lkp.lookup(JTable.class);

			action.setArg(tb);
			// Only a single selected row can enable the action; the cast below reads the field
			// just set by setArg, so setArg must come first.
			if (tb.getSelectedRowCount() > 0 && tb.getSelectedRowCount() < 2) {
				OnuCapabilityTemplateBean templateBean = OnuCapabilityPanelUtil
						.getSelectedTemplateBean((SortableTable) table);
				if (!OnuCapabilityPanelUtil.isBindToNe(templateBean)) {
					action.setEnabled(false);
				} else {
					action.setEnabled(true);
				}
			} else {
				action.setEnabled(false);
			}

		}
		return action;
	}

	private void setArg(JTable tb) {
		this.table = tb;
	}

}
