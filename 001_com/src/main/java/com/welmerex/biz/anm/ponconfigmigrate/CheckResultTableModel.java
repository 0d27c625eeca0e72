/*
 * Read-only Swing table model that turns PonTransferCheckBean results into six-column rows: NE
 * name, slot, PON, ONU, checked object and error detail. Each bean goes through getArrayFromBean,
 * which looks up the NE by ID for its name and builds the message from the bean's error type and
 * code. The constructor and addObjects replace all rows at once, while addObject appends one row;
 * column classes come from the values in the first row.
 */
package com.welmerex.biz.anm.ponconfigmigrate;

import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.northinterface.ObjectGoalBean;
import com.welmerex.interfaces.anm.northinterface.PonTransferCheckBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class CheckResultTableModel extends DefaultTableModel {

	private ResourceBundle bundle = ResourceManager.getBundle(CheckResultTableModel.class);
	/**
	 * Header order must match the order of values in the array built by getArrayFromBean.
	 */
	private String[] columns = { bundle.getString("neObject"), bundle.getString("slotNo"),
			 bundle.getString("ponNo"), bundle.getString("onuNo"), bundle.getString("checkObject"), bundle.getString("detail")};

	public CheckResultTableModel(Vector<PonTransferCheckBean> vector) {
		this.setDataVector(convertVectorToData(vector), columns);
	}

	public void addObjects(Vector<PonTransferCheckBean> beans) {
		this.setDataVector(convertVectorToData(beans), columns);
	}

	public void addObject(PonTransferCheckBean bean) {
		this.addRow(getArrayFromBean(bean));
	}

	/**
	 * Empties the table by removing row 0 and recursing until no rows remain; an empty table is
	 * left unchanged.
	 */
	public void removeAllObjects() {
		int size = getDataVector().size();
		if (size > 0) {
			removeRow(0);
			if (this.getDataVector().size() > 0) {
				removeAllObjects();
			}
		}
	}

	private Object[][] convertVectorToData(Vector<PonTransferCheckBean> vectorBeans) {
		int size = vectorBeans.size();
		Object[][] data = new Object[size][columns.length];
		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vectorBeans.get(i));
		}
		return data;
	}
	
	private Object[] getArrayFromBean(PonTransferCheckBean bean) {
		ObjectGoalBean objectGoalBean = bean.getObjectGoalBean();
		NEBean neBean = (NEBean)CmUtil.getDetailAbstractBean(objectGoalBean.getNeID(), NodeType.NET);
		// An NE that cannot be found gives an empty name rather than an error.
		String neName = neBean == null ? "" : neBean.getName();
		String checkObject = "";
		
		Map<String, String> map = bean.getPonCheckMap();
		// Only the key of the last entry iterated is kept; with an empty map the checked object
		// stays an empty string.
		for(Map.Entry<String, String> entry : map.entrySet()){
			checkObject = entry.getKey();
		}
		
		ErrorCode errorCode = new ErrorCode(bean.getErrorType(), bean.getErrorCode());
		String deatilMsg = ErrorCodeUtil.getErrorCodeMsg(errorCode);
		// Detail is appended in parentheses, so message "X" with detail "Y" shows as "X(Y)".
		if(!MiscUtils.isNullOrEmpty(bean.getDetail())){
			deatilMsg += "("+bean.getDetail()+")";
		}
		
		return new Object[] { neName, objectGoalBean.getSlotNo(), objectGoalBean.getPortNo(),
				objectGoalBean.getOntNo() < 0 ? "" : objectGoalBean.getOntNo(), checkObject,  deatilMsg};
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * With no rows getValueAt throws, and a null in row 0 throws on getClass; both are logged and
	 * fall back to Object.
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
