/*
 * Exports a report for one execution of an inspection task, picked as a single selected row in a
 * result table. createContextAwareInstance binds a fresh action to the DefaultTcTable in the
 * context and enables it only when exactly one row is selected. actionPerformed reads the task id
 * and execution index from that row, then loads the task to get its check template id. It shows
 * ExportReportDialog for the task's type, and on OK passes the dialog result, with the template id
 * added, to InspectionManager. A failing error code is shown as an alert.
 */
package com.welmerex.biz.anm.autoinspection.action;

import com.welmerex.biz.anm.autoinspection.InspectionManager;
import com.welmerex.biz.anm.autoinspection.task.ExportReportDialog;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.topcomponent.DefaultTcTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.expansiontool.InspectionTaskParaBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import unmapi.servicecfg.InspectionTaskExtendInfoIce;

public class ExportReportAction extends AbstractAction implements
		ContextAwareAction {

	private DefaultTcTable table;

	public ExportReportAction() {
		putValue(NAME, NbBundle.getMessage(getClass(), "button.exportReport"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (table != null) {
			// getSelectedRow gives the first selected view row. Columns 0 and 1 of that row, in
			// model order, give the task id and execution index.
			int selected = table.getSelectedRow();
			int taskId = Integer.parseInt(table.getModel()
					.getValueAt(table.convertRowIndexToModel(selected), 0).toString());
			int executeIndex = Integer.parseInt(table.getModel()
					.getValueAt(table.convertRowIndexToModel(selected), 1).toString());
			
			// Stays -1 when the task's extend bean is not an InspectionTaskExtendInfoIce, and that
			// -1 is then written into the export parameters.
			int templateId = -1;// 模板ID
			TaskBean<Long> taskBean = TaskUtil.getTaskById((long) taskId);
			Object extendBean = taskBean.getExtendBean();
			if (extendBean instanceof InspectionTaskExtendInfoIce) {
				InspectionTaskExtendInfoIce extendIce = (InspectionTaskExtendInfoIce) extendBean;
				templateId = extendIce.taskParam.iCheckTemplateID;
			}

			ExportReportDialog dialog = new ExportReportDialog(WindowUtil
					.getCurrentFrame(), taskBean.getTaskType());

			if (dialog.showDialog() == JOptionPane.OK_OPTION) {
				InspectionTaskParaBean result = dialog.getResult();
				result.setTemplateId(templateId);

				// Runs on the calling thread, so the UI waits until InspectionManager returns.
				ErrorCode errorCode = InspectionManager.getInstance().exportReport(TaskUtil.create(0), taskId,
						executeIndex, result);
				if (!ErrorCodeUtil.isSuccess(errorCode)) {
					ErrorCodeUtil.showAlertMsg(errorCode);
				}
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.openide.util.ContextAwareAction#createContextAwareInstance(org.openide
	 * .util.Lookup)
	 */
	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		ExportReportAction action = new ExportReportAction();
		DefaultTcTable obj = actionContext
				.lookup(DefaultTcTable.class);
		if (obj == null) {
			action.setEnabled(false);
			return action;
		}
		action.setArg(obj);
		action.setEnabled(obj.getSelectedRowCount() == 1);
		return action;
	}

	/**
	 * 设置选中的表格
	 * 
	 * @param obj
	 */
	private void setArg(DefaultTcTable obj) {
		this.table = obj;
	}

}
