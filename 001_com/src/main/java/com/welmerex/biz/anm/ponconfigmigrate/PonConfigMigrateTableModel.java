/*
 * Read-only table model listing PON config migration steps from PonConfigMigrateExecResultBean: NE
 * name, slot, PON, step and status. The status depends on whether a bean is the last row. Earlier
 * rows read as done. The last row shows the in-progress text or done, or, for a failed step with
 * error type 71, a message from the error-code helper.
 */
package com.welmerex.biz.anm.ponconfigmigrate;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.northinterface.PonConfigMigrateExecResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

public class PonConfigMigrateTableModel extends DefaultTableModel {

	private ResourceBundle bundle = ResourceManager.getBundle(PonConfigMigrateTableModel.class);
	private String[] columns = { bundle.getString("neIp"), bundle.getString("slotNo"),
			 bundle.getString("ponNo"),  bundle.getString("execObject"), bundle.getString("execObjectResult") };
	/**
	 * Obtained from the default Lookup when the model is created; it is used only for failed last
	 * rows of type 71.
	 */
	private IBusinessErrorCodeHelper errorCodeHelper = Lookup.getDefault().lookup(
			IBusinessErrorCodeHelper.class);

	public PonConfigMigrateTableModel(Vector<PonConfigMigrateExecResultBean> vector) {
		this.setDataVector(convertVectorToData(vector), columns);
	}

	public void addObjects(Vector<PonConfigMigrateExecResultBean> beans) {
		this.setDataVector(convertVectorToData(beans), columns);
	}

	public void addObject(PonConfigMigrateExecResultBean bean) {
		// The appended bean is treated as the last row, but rows already present are not
		// re-evaluated.
		this.addRow(getArrayFromBean(bean, true));
	}

	public void removeAllObjects() {
		int size = getDataVector().size();
		if (size > 0) {
			removeRow(0);
			if (this.getDataVector().size() > 0) {
				removeAllObjects();
			}
		}
	}

	private Object[][] convertVectorToData(Vector<PonConfigMigrateExecResultBean> vectorBeans) {
		int size = vectorBeans.size();
		// Becomes true only on the final iteration, so only the last bean gets last-row status
		// handling.
		boolean isLast = false;
		Object[][] data = new Object[size][columns.length];
		for (int i = 0; i < size; i++) {
			if(i == size -1){
				isLast = true;
			}
			data[i] = getArrayFromBean(vectorBeans.get(i), isLast);
		}
		return data;
	}
	
	private Object[] getArrayFromBean(PonConfigMigrateExecResultBean bean, boolean isLast) {
		
		String execMsg = "";
		ErrorCode errCode = new ErrorCode(bean.getErrorType(), bean.getErrorCode());
		// A row counts as failed only if the code is not a success and is non-zero; code 0 always
		// falls through to the success branch.
		if (!ErrorCodeUtil.isSuccess(errCode) && bean.getErrorCode() != 0 ) {
			if(!isLast){
				execMsg = bundle.getString("done");
			}else {
				// A failed last row with any other error type leaves the status empty.
				if (errCode.getType() == 71) {
					execMsg = errorCodeHelper.getErrorString(bean.getNeId(), bean.getErrorCode());
				}
			}
			
		} else {
			// For example, a successful last row at process 60 shows the normal text, and at
			// process 100 it shows done.
			if(isLast && bean.getProcess() != 100){
				execMsg = bundle.getString("normal");
			}else {
				execMsg = bundle.getString("done");
			}
		}
		String currentStep = bean.getExecObject();
		if(!MiscUtils.isNullOrEmpty(bean.getExecDetailObject())){
			// The detail object is appended in parentheses, for example "step(detail)".
			currentStep += "("+bean.getExecDetailObject()+")";
		}
		return new Object[] { bean.getNeName(), bean.getSlotNo(), bean.getPonNo(),
				currentStep, execMsg };
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Row 0 decides each column's class; with no rows the exception is logged and Object is
	 * returned.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		try {
			return getValueAt(0, columnIndex).getClass();
		} catch (Exception e) {
			LogUtil.log(getClass(), "getColumnClass");
			return Object.class;
		}
	}

}
