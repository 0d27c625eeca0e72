/*
 * Context menu action that binds one or more selected ONU capability templates to network elements
 * chosen in an NeSelectDialog. createContextAwareInstance runs first: it checks the user's
 * permission, stores the JTable from the lookup and enables the action when any row is selected.
 * actionPerformed reads the selected template or templates, queries their existing NE bindings
 * through OnuCapabilitySetCache and opens the dialog with a NeSelectCallBack. The callback builds
 * template/NE pairs from the chosen NEs and sends them on a SwingWorker, after which the top
 * component prints the result and refreshes the NE tree. The fields onuCapBean,
 * onuCapabilityBeans, bindMap and multiSelected carry state from actionPerformed to the callback,
 * so the callback works with whatever the latest actionPerformed left there.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.biz.anm.onu.capabilityset.table.OnuCapabilitySetTableModel;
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
import com.jidesoft.grid.TableModelWrapperUtils;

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
import javax.swing.table.TableModel;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class BindingToNeAction extends AbstractAction implements
		ContextAwareAction {
	private ResourceBundle mapRes = NbBundle
			.getBundle(BindingToNeAction.class);
	private IPropertyBeanManager manager = Lookup.getDefault().lookup(
			IPropertyBeanManager.class);
	/**
	 * Set by setArg from the context lookup and read by actionPerformed, so
	 * createContextAwareInstance must run before the action fires.
	 */
	private JTable table = null;
	private OnuCapabilityTemplateBean onuCapBean = null;
	/**
	 * Filled only on the multi-row path; the callback reads it when multiSelected is true.
	 */
	private List<OnuCapabilityTemplateBean> onuCapabilityBeans = null;
	/**
	 * Template id to the NE ids already bound to it, filled by the cache query on the multi-row
	 * path and used by the callback to skip pairs that already exist.
	 */
	private Map<Integer, List<Integer>> bindMap = null;
	/**
	 * Chooses which branch the callback and its done() step take; set again on each
	 * actionPerformed that finds one or more selected rows.
	 */
	private boolean multiSelected = false;

	public BindingToNeAction() {
		putValue(Action.NAME, mapRes.getString("BindingToNeAction"));
	}

	public void actionPerformed(ActionEvent e) {
		if (table instanceof SortableTable) {
			SortableTable sortableTable = (SortableTable) table;
			// Exactly one row: the dialog is given the template's currently bound NE ids,
			// converted from Integer to Long because the dialog takes a List<Long>.
			if (sortableTable.getSelectedRows().length == 1) {
				multiSelected = false;
				OnuCapabilityTemplateBean onuCapabilityBean = null;
				if (table instanceof SortableTable) {
					onuCapabilityBean = OnuCapabilityPanelUtil
							.getSelectedTemplateBean((SortableTable) table);
				}
				// 创建绑定网元对话框
				onuCapBean = onuCapabilityBean;
				if (onuCapabilityBean == null) {
					return;
				}
				// The cache fills the passed map keyed by template id; an empty map or a missing
				// key both leave neIds empty.
				Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
				OnuCapabilitySetCache.queryBindingNeByOnuCapabilityId(
						new int[] { onuCapabilityBean.getTemplateId() }, map);
				List<Long> neIds = new ArrayList<Long>();
				if (!map.isEmpty()) {
					if (null != map.get(onuCapabilityBean.getTemplateId())) {
						for (Integer neId : map.get(onuCapabilityBean
								.getTemplateId())) {
							neIds.add(Long.valueOf(neId));
						}
					}
				}
				NeSelectCallBack callBack = new NeSelectCallBack();
				new NeSelectDialog(WindowUtil.getCurrentComponent(), mapRes
						.getString("BingdingNeTitle"), neIds, callBack, false);
			} else if (sortableTable.getSelectedRows().length > 1) {
				multiSelected = true;
				onuCapabilityBeans = new ArrayList<OnuCapabilityTemplateBean>();
				TableModel model = table.getModel();
				OnuCapabilitySetTableModel templateTableModel = (OnuCapabilitySetTableModel) TableModelWrapperUtils
						.getActualTableModel(model);
				int[] selectedRows = sortableTable.getSelectedRows();
				for (int selectedRow : selectedRows) {
					int actualRow = TableModelWrapperUtils.getActualRowAt(
							model, selectedRow);
					OnuCapabilityTemplateBean onuBean = templateTableModel
							.getRowData(actualRow);
					onuCapabilityBeans.add(onuBean);
				}
				int[] templateIds = new int[onuCapabilityBeans.size()];
				for (int i = 0; i < onuCapabilityBeans.size(); i++) {
					templateIds[i] = onuCapabilityBeans.get(i).getTemplateId();
				}
				bindMap = new HashMap<Integer, List<Integer>>();
				OnuCapabilitySetCache.queryBindingNeByOnuCapabilityId(
						templateIds, bindMap);
				NeSelectCallBack callBack = new NeSelectCallBack();
				// An empty list is passed on this path; existing bindings of each template are
				// filtered in the callback through bindMap instead.
				new NeSelectDialog(WindowUtil.getCurrentComponent(), mapRes
						.getString("BingdingNeTitle"),
						new ArrayList<Long>(), callBack, true);
			}
		}
	}

	class NeSelectCallBack implements NeSelectDialog.INeSelectCallBack {
		/**
		 * Receives the NE ids picked in the dialog; an empty selection returns without sending any
		 * request.
		 */
		public void neSelected(final List<Integer> neIds) {
			if (ArrayUtils.isEmpty(neIds)) {
				return;
			}
			final List<OnuCapSetRelateNeBean> beanList = new ArrayList<OnuCapSetRelateNeBean>();
			final List<OnuCapErrorMsgBean> errorMsgBeans = new ArrayList<OnuCapErrorMsgBean>();
			// Each selected template is paired with each chosen NE unless bindMap shows the pair
			// exists. Example: templates 5 and 7, bindMap {5:[10]}, chosen NEs [10, 11] give the
			// pairs (5,11), (7,10) and (7,11).
			if (BindingToNeAction.this.multiSelected) {
				for (OnuCapabilityTemplateBean onuBean : onuCapabilityBeans) {
					List<Integer> bindIds = bindMap.get(onuBean
							.getTemplateId());
					for (Integer i : neIds) {
						OnuCapSetRelateNeBean bean = new OnuCapSetRelateNeBean();
						if( bindIds != null && bindIds.contains(i) )
							continue;
						bean.setNeId(i);
						bean.setTemplateId(onuBean.getTemplateId());
						beanList.add(bean);
					}
				}
			} else {
				// Single-row case: every chosen NE is paired with onuCapBean, with no lookup of
				// existing bindings.
				for (Integer i : neIds) {
					OnuCapSetRelateNeBean bean = new OnuCapSetRelateNeBean();
					bean.setNeId(i);
					bean.setTemplateId(onuCapBean.getTemplateId());
					beanList.add(bean);
				}
			}

			// The cache call runs off the event thread in doInBackground; errorMsgBeans is handed
			// to it and read afterwards in done(), which Swing runs on the event thread.
			SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
				protected ErrorCode doInBackground() throws Exception {
					return OnuCapabilitySetCache.onuCapSetBindingToNe(beanList,
							errorMsgBeans);
				}

				protected void done() {
					ErrorCode error = null;
					try {
						// If the background call threw, the exception is logged and a null
						// ErrorCode is passed on to printAllMessage.
						error = get();
					} catch (Exception ex) {
						LogUtil.error(ex);
						error = null;
					}
					// 打印错误信息
					OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil
							.findTopComponent(OnuCapabilitySetTopComponent.getId());
					tc.printAllMessage(OnuCapConst.BIND_NE_OPRATION, true,
							error, errorMsgBeans);
					// Refreshes the NE tree for every affected template, using the same
					// multiSelected flag as the pairing step.
					if (BindingToNeAction.this.multiSelected) {
						for (OnuCapabilityTemplateBean onuBean : onuCapabilityBeans) {
							tc.updateNeTreeByTemplate(onuBean.getTemplateId());
						}
					} else {
						tc.updateNeTreeByTemplate(onuCapBean.getTemplateId());
					}
					tc.getOnuCapabilitySetPanel().updateToolButton();
				}
			};
			worker.execute();
		}
	}

	@Override
	public Action createContextAwareInstance(Lookup lkp) {
		// Returns this same instance rather than a new one, so the stored table and the other
		// fields are shared by every context the action is used in.
		BindingToNeAction action = this;
		// Without the permission the action gets the shouldHidden key and is disabled, and no
		// table is stored.
		if (!CurrentUser.isHasPermission(120105)) {
			action.putValue("shouldHidden", ""); // 用于没有此权限时隐藏菜单
			action.setEnabled(false);
			return action;
		}
		if (lkp != null) {
			JTable tb = lkp.lookup(JTable.class);
			action.setArg(tb);

			// Any non-empty selection enables it; actionPerformed then chooses between the
			// single-row and multi-row paths.
			if (tb.getSelectedRowCount() > 0) {
				action.setEnabled(true);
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
