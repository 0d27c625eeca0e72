/*
 * Context menu action that deletes every ONU capability template selected in the table. It
 * converts the selected view rows to model rows, reads each template's id, and calls
 * OnuCapabilitySetCache.deleteOnuCapabilitySet with the ids on a SwingWorker. When the worker
 * finishes, the top component prints the result with any error messages and redraws its UI.
 * createContextAwareInstance must run first, since it checks permission and stores the table that
 * actionPerformed reads.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.biz.anm.onu.capabilityset.table.OnuCapabilitySetTableModel;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapConst;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OnuCapErrorMsgBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class DeleteOnuCapabilitySetAction extends AbstractAction
		implements ContextAwareAction {
	private ResourceBundle mapRes = NbBundle
			.getBundle(DeleteOnuCapabilitySetAction.class);
	private JTable table = null;

	public DeleteOnuCapabilitySetAction() {
		putValue(Action.NAME, mapRes.getString("DeleteOnuCapabilitySet"));
	}

	public void actionPerformed(ActionEvent e) {
		int[] rows = table.getSelectedRows();
		// View indexes are mapped to model indexes because sorting can reorder the table; rows[i]
		// and actualRows[i] stay aligned, so ids[i] belongs to the i-th selected row.
		int[] actualRows = new int[rows.length];
		final int[] ids = new int[rows.length];
		final String[] names = new String[rows.length];

		OnuCapabilitySetTableModel model = (OnuCapabilitySetTableModel) TableUtil
				.getTableActualModel(table);
		for (int i = 0; i < rows.length; i++) {
			actualRows[i] = TableModelWrapperUtils.getActualRowAt((table)
					.getModel(), rows[i]);
		}
		for (int i = 0; i < rows.length; i++) {
			OnuCapabilityTemplateBean onuCapabilityBean = model
					.getRowData(actualRows[i]);
			ids[i] = onuCapabilityBean.getTemplateId();
			names[i] = onuCapabilityBean.getProfileName();
		}
		// Handed to the background cache call and read again in done(), which runs after that call
		// has finished.
		final List<OnuCapErrorMsgBean> errorMsgBeans = new ArrayList<OnuCapErrorMsgBean>();
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
			protected ErrorCode doInBackground() throws Exception {
				return OnuCapabilitySetCache.deleteOnuCapabilitySet(ids,
						errorMsgBeans);
			}

			protected void done() {
				ErrorCode error = null;
				try {
					// Exceptions from the background call are logged and give a null ErrorCode.
					error = get();
				} catch (Exception ex) {
					LogUtil.error(ex);
					error = null;
				}
				// 打印错误信息
				OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil
						.findTopComponent(OnuCapabilitySetTopComponent.getId());
				tc.printAllMessage(OnuCapConst.DELETE_ONU_CAP_OPRATION, false,
						error, errorMsgBeans);
				tc.updateUI();
			}
		};
		worker.execute();
	}

	public Action createContextAwareInstance(Lookup lkp) {
		DeleteOnuCapabilitySetAction action = this;
		// Without the permission the action gets the shouldHidden key and is disabled, and no
		// table is stored.
		if (!CurrentUser.isHasPermission(120104)) {
			action.putValue("shouldHidden", ""); // 用于没有此权限时隐藏菜单
			action.setEnabled(false);
			return action;
		}
		if (lkp != null) {
			JTable tb = lkp.lookup(JTable.class);
			action.setArg(tb);
			// Any non-empty selection enables it, so several templates can be deleted at once.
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
