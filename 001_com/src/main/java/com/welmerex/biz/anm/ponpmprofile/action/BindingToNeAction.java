/*
 * Binds one or several selected PM profiles to network elements. The context-aware instance takes
 * the profile table from the lookup. actionPerformed then reads the selection, queries current
 * bindings through PonPmProfileCache and opens a PmProfileNeSelectDialog. Its NeSelectCallBack
 * turns the chosen NEs into binding beans and sends them in a SwingWorker. The selection state
 * lives in fields: actionPerformed writes them and the callback reads them when the user confirms.
 * After the background call the profile panel prints the result and refreshes the affected NE
 * trees and the toolbar buttons.
 */
package com.welmerex.biz.anm.ponpmprofile.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.ponpmprofile.component.PmProfileNeSelectDialog;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileTopComponenet;
import com.welmerex.biz.anm.ponpmprofile.table.PonPmProfileTableModel;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileUtil;
import com.welmerex.cm.component.NeSelectDialog;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.bean.NeBindPmProfileBean;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class BindingToNeAction extends AbstractAction implements ContextAwareAction {
	private ResourceBundle mapRes = NbBundle.getBundle(BindingToNeAction.class);
	private JTable table = null;
	private PonPmProfileBean profileBean = null;
	/**
	 * Filled only in batch mode: the selected profiles and their current bound NE IDs keyed by
	 * profile ID. multiSelected tells the callback which set of fields to use.
	 */
	private List<PonPmProfileBean> ponPmProfileBeans =null;
	private Map<Integer, List<Integer>> bindMap;
	private boolean multiSelected = false;
	public BindingToNeAction() {
		init();
	}

	private void init() {
		this.putValue(Action.NAME, mapRes.getString("BindingToNeAction"));//Action对应名称
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only a SortableTable is handled, so any other table or a null table leaves the action
		// doing nothing. Zero selected rows also falls through both branches.
		if (table instanceof SortableTable) {
			SortableTable table1 = (SortableTable) table;
			if (table1.getSelectedRows().length == 1) {
				multiSelected =false;
				// A null bean for the selected row ends the action before any query or dialog.
				PonPmProfileBean pmProfileBean = PonPmProfileUtil.getSelectedTemplateBean((SortableTable) table);
				profileBean = pmProfileBean;
				if (profileBean == null) {
					return;
				}
				Map<Integer, List<Integer>> map = new HashMap<>();
				// The map is filled for this one profile ID; if the profile is absent from it,
				// neIds stays empty.
				PonPmProfileCache.queryProfileBindMap(Arrays.asList(profileBean.getProfileId()), map);
				List<Long> neIds = new ArrayList<>();
				if (map.containsKey(profileBean.getProfileId())) {
					// The profile's bound NE IDs are widened to Long and given to the dialog as
					// its starting list, with false selecting single mode.
					neIds = map.get(profileBean.getProfileId()).stream().map(Integer::longValue)
							.collect(Collectors.toList());
				}
				BindingToNeAction.NeSelectCallBack callBack = new BindingToNeAction.NeSelectCallBack();
				new PmProfileNeSelectDialog(WindowUtil.getCurrentComponent(), mapRes.getString("BingdingNeTitle"), neIds,
						callBack, false);
			}else if(table1.getSelectedRows().length > 1) {
				multiSelected =true;
				ponPmProfileBeans = new ArrayList<>();
				// 批量修改
				TableModel model = table.getModel();
				// View rows are mapped through TableModelWrapperUtils to rows of the underlying
				// PonPmProfileTableModel, because sorting makes view and model indexes differ;
				// view row 0 may be model row 5.
				PonPmProfileTableModel templateTableModel = (PonPmProfileTableModel) TableModelWrapperUtils
						.getActualTableModel(model);
				int[] selectedRows =  ((SortableTable) table).getSelectedRows();
				for (int selectedRow : selectedRows) {
					int actualRow = TableModelWrapperUtils.getActualRowAt(model, selectedRow);
					PonPmProfileBean bean = templateTableModel.getRowData(actualRow);
					this.ponPmProfileBeans.add(bean);
				}
				List<Integer> templateIds = this.ponPmProfileBeans.stream().map(PonPmProfileBean::getProfileId).collect(Collectors.toList());
				
				bindMap = new HashMap<>();
				PonPmProfileCache.queryProfileBindMap(templateIds, bindMap);
				BindingToNeAction.NeSelectCallBack callBack = new BindingToNeAction.NeSelectCallBack();
				// Batch mode opens the dialog with an empty list and true. NEs already bound to
				// each profile are filtered out later in the callback, using bindMap.
				new PmProfileNeSelectDialog(WindowUtil.getCurrentComponent(), mapRes.getString("BingdingNeTitle"), new ArrayList<>(),
						callBack, true);
			}
		}
	}

	class NeSelectCallBack implements NeSelectDialog.INeSelectCallBack {
		@Override
		public void neSelected(List<Integer> neIds) {
			// An empty choice sends nothing and leaves the tree and buttons untouched.
			if (ArrayUtils.isEmpty(neIds)) {
				return;
			}
			List<PmProfileErrMsgBean> errMsgBeans = new ArrayList<>();
			List<NeBindPmProfileBean> beanList = new ArrayList<>();
			// Batch mode keeps, for each profile, only the chosen NEs not yet in that profile's
			// bind map, e.g. chosen [1,2] and bound [2,3] gives one bean for NE 1.
			if(multiSelected) {
				ponPmProfileBeans.forEach(bean->{
					List<Integer> bindNeIds = bindMap.get(bean.getProfileId());
					beanList.addAll(neIds.stream().filter(o->!bindNeIds.contains(o)).map(o-> new NeBindPmProfileBean(o,
							bean.getProfileId())).collect(Collectors.toList()));
				});
			}else {
				// Single mode makes one bean for every chosen NE, without checking existing
				// bindings.
				beanList.addAll(neIds.stream().map(o-> new NeBindPmProfileBean(o,
						profileBean.getProfileId())).collect(Collectors.toList()));
			}

			// The fields are copied into finals so done() refreshes the profiles of this call,
			// even if actionPerformed runs again and overwrites the fields before the worker ends.
			final boolean multi = multiSelected;
			final List<PonPmProfileBean> selectedBeans = ponPmProfileBeans;
			final PonPmProfileBean singleBean = profileBean;
			SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
				@Override
				protected ErrorCode doInBackground() throws Exception {
					// Runs off the event dispatch thread. errMsgBeans is passed into the call and
					// later printed by done().
					return PonPmProfileCache.profileBindToNe(beanList, errMsgBeans);
				}

				@Override
				protected void done() {
					ErrorCode error;
					try {
						// If the background call is interrupted or throws, the exception is logged
						// and null is passed on as the error. The interrupt flag is restored for
						// an interruption.
						error = get();
					} catch (InterruptedException ex) {
						LogUtil.error(ex);
						error = null;
						Thread.currentThread().interrupt();
					} catch (ExecutionException ex) {
						LogUtil.error(ex);
						error = null;
					}

					// done() runs on the event dispatch thread, where the panel and its Swing
					// components may be updated.
					PonPmProfilePanel panel = (PonPmProfilePanel) NetBeansUtil
							.findTopComponent(PonPmProfilePanel.getId());
					PonPmProfileTopComponenet tc = panel.getTabPonPmProfileTop();
					tc.printAllMessage(mapRes.getString("bindToNe"), true, error, errMsgBeans);
					// Batch mode refreshes the NE tree once per selected profile; single mode
					// refreshes only the one profile.
					if(multi) {
						selectedBeans.forEach(bean->{
							tc.updateNeTreeByProfile(bean.getProfileId());
						});
					}else {
						tc.updateNeTreeByProfile(singleBean.getProfileId());
					}
					tc.getPonPmProfileTablePanel().updateToolButton();
				}
			};
			worker.execute();
		}
	}

	@Override
	public Action createContextAwareInstance(Lookup lkp) {
		// Without permission the action returns before reading the lookup, so table keeps whatever
		// an earlier call stored.
		if (!CurrentUser.isHasPermission(65855)) {
			this.putValue("shouldHidden", "");
			this.setEnabled(false);
			return this;
		}
		if (lkp != null) {
			JTable tb = lkp.lookup(JTable.class);
			setArg(tb);
			// The lookup's table becomes the one actionPerformed reads; the action is enabled
			// whenever at least one row is selected.
			this.setEnabled((tb.getSelectedRowCount()>0));
		}
		return this;
	}

	private void setArg(JTable tb) {
		table = tb;
	}

}
