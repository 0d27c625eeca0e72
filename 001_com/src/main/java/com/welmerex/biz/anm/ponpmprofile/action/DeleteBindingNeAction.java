/*
 * Removes bindings between the selected PM profile and network elements. actionPerformed takes the
 * selected profile and builds the list of NEs not bound to it, from the cached binding map and the
 * NE map of IPropertyBeanManager. It then opens an NeSelectDialog with that list. The callback
 * makes one binding bean per chosen NE and sends them through PonPmProfileHelper in a SwingWorker.
 * The profile chosen in actionPerformed is kept in profileBean for the callback; on completion the
 * panel prints the result and refreshes that profile's NE tree.
 */
package com.welmerex.biz.anm.ponpmprofile.action;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileTopComponenet;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileUtil;
import com.welmerex.cm.component.NeSelectDialog;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.bean.NeBindPmProfileBean;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.msgprocess.anm.model.PonPmProfileHelper;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class DeleteBindingNeAction extends AbstractAction implements ContextAwareAction {
	private final ResourceBundle mapRes = NbBundle.getBundle(DeleteBindingNeAction.class);
	private final IPropertyBeanManager manager = Lookup.getDefault().lookup(IPropertyBeanManager.class);
	private JTable table = null;
	private PonPmProfileBean profileBean = null;

	public DeleteBindingNeAction() {
		init();
	}

	private void init() {
		this.putValue(Action.NAME, mapRes.getString("DeleteBindingNeAction"));// Action对应名称
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (table instanceof SortableTable) {
			// If table is not a SortableTable, profileBean keeps the value set by an earlier
			// invocation. Otherwise it is replaced by the current selection, which may be null and
			// end the action.
			profileBean= PonPmProfileUtil.getSelectedTemplateBean((SortableTable) table);
		}
		if (profileBean == null) {
			return;
		}

		Map<Integer, List<Integer>> map = PonPmProfileCache.getProfileBindNeMap();
		List<Integer> neIds = map.get(profileBean.getProfileId());

		// Keeps every NE in the manager's map that is not bound to this profile. For example, NE
		// keys {1,2,3} with bound list [2] give leftNeIds [1,3], widened to Long.
		List<Long> leftNeIds = manager.getNeMap().keySet().stream().filter(i -> !neIds.contains(i))
				.map(Integer::longValue).collect(Collectors.toList());

		NeSelectCallBack callBack = new NeSelectCallBack();
		new NeSelectDialog(WindowUtil.getCurrentComponent(), mapRes.getString("DeleteBindingNeTitle"),
				leftNeIds, callBack);
	}

	class NeSelectCallBack implements NeSelectDialog.INeSelectCallBack {
		@Override
		public void neSelected(List<Integer> neIds) {
			if (neIds.isEmpty()) {
				return;
			}
			List<NeBindPmProfileBean> beanList = new ArrayList<>();
			List<PmProfileErrMsgBean> errMsgBeans = new ArrayList<>();
			// The profile ID is read once into a final, so the worker and done() act on the same
			// profile even if profileBean is replaced meanwhile.
			final int profileId = profileBean.getProfileId();
			beanList.addAll(neIds.stream()
					.map(neid -> new NeBindPmProfileBean(neid, profileId))
					.collect(Collectors.toList()));

			SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
				@Override
				protected ErrorCode doInBackground() throws Exception {
					PonPmProfileHelper helper = new PonPmProfileHelper();
					return helper.deleteBindedProfileFromNe(ClientInfoFactory.create(0), beanList,
							errMsgBeans);
				}

				@Override
				protected void done() {
					ErrorCode error;
					try {
						error = get();
					} catch (InterruptedException | ExecutionException ex) {
						LogUtil.error(ex);
						error = null;
						if (ex instanceof InterruptedException) {
							Thread.currentThread().interrupt();
						}
					}
					
					PonPmProfilePanel panel = (PonPmProfilePanel) NetBeansUtil
							.findTopComponent(PonPmProfilePanel.getId());
					PonPmProfileTopComponenet tc = panel.getTabPonPmProfileTop();
					tc.printAllMessage(mapRes.getString("unbindFromNe"), true, error, errMsgBeans);
					// Only this profile's NE tree is refreshed, then the table panel's toolbar
					// buttons are updated.
					tc.updateNeTreeByProfile(profileId);	
					tc.getPonPmProfileTablePanel().updateToolButton();					
				}
			};
			worker.execute();

		}
	}

	@Override
	public Action createContextAwareInstance(Lookup lkp) {
		// Without permission the action is only disabled and returns before reading the lookup, so
		// table is left unchanged.
		if (!CurrentUser.isHasPermission(65856)) {
			this.setEnabled(false);
			return this;
		}
		if (lkp != null) {
			JTable tb = lkp.lookup(JTable.class);
			setArg(tb);
			boolean flag =false;
			// The action is enabled only when exactly one row is selected and
			// PonPmProfileUtil.isBindToNe is true for that row's profile. No selection or several
			// selected rows disables it.
			if(tb.getSelectedRowCount()>0&&tb.getSelectedRowCount()<2) {
				flag = PonPmProfileUtil.isBindToNe(PonPmProfileUtil.getSelectedTemplateBean((SortableTable) table));
			}
			this.setEnabled(flag);
		}
		return this;
	}

	private void setArg(JTable tb) {
		table = tb;
	}

}
