/*
 * Read-only table model listing ONU config transfer results from OnuConfigResultInfoBean in four
 * columns: source object, result, destination object and detail. Source and destination are shown
 * as "NE name;slot label N;PON label N;ONU label N", with NE names looked up by ID. The detail
 * cell holds the bean itself rather than text. The constructor and addObjects replace all rows,
 * addObject appends one, and removeAllObjects clears rows one at a time.
 */
package com.welmerex.biz.anm.ponconfigmigrate;

import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.northinterface.ObjectGoalBean;
import com.welmerex.interfaces.anm.northinterface.OnuConfigResultInfoBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PonTransferResultTableModel extends DefaultTableModel {

	private ResourceBundle bundle = ResourceManager.getBundle(PonTransferResultTableModel.class);
	/**
	 * Four headers whose order must match the array returned by getArrayFromBean.
	 */
	private String[] columns = { bundle.getString("srcObject"), bundle.getString("execResult"),
			 bundle.getString("dstObject"), bundle.getString("detail")};

	public PonTransferResultTableModel(Vector<OnuConfigResultInfoBean> vector) {
		this.setDataVector(convertVectorToData(vector), columns);
	}

	public void addObjects(Vector<OnuConfigResultInfoBean> beans) {
		this.setDataVector(convertVectorToData(beans), columns);
	}

	public void addObject(OnuConfigResultInfoBean bean) {
		this.addRow(getArrayFromBean(bean));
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

	private Object[][] convertVectorToData(Vector<OnuConfigResultInfoBean> vectorBeans) {
		int size = vectorBeans.size();
		Object[][] data = new Object[size][columns.length];
		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vectorBeans.get(i));
		}
		return data;
	}

	private Object[] getArrayFromBean(OnuConfigResultInfoBean bean) {
		
		ObjectGoalBean srcObjectGoalBean = bean.getSrcObjectBean();
		NEBean neBean = (NEBean)CmUtil.getDetailAbstractBean(srcObjectGoalBean.getNeID(), NodeType.NET);
		String srcNeName = neBean == null ? "" : neBean.getName();
		// For example, NE "A" with slot 2, port 3 and ONT 5 gives "A;" + slot label + "2;" + PON
		// label + "3;" + ONU label + "5"; an NE that is not found leaves the name before the first
		// ";" empty.
		String srcObject = srcNeName+";"+bundle.getString("slotNum")+srcObjectGoalBean.getSlotNo()+
				";"+bundle.getString("ponNum")+srcObjectGoalBean.getPortNo()+";"
				+bundle.getString("onuNum") + srcObjectGoalBean.getOntNo();
		String result = "";
		String dstObject ="";
		if(!bean.isIsError()){
			result = bundle.getString("sucess");
		}else {
			result = bundle.getString("failed");
		}
		// The destination is read and formatted only for successful rows; failed rows show an
		// empty destination.
		if(!bean.isIsError()){
			ObjectGoalBean objectGoalBean = bean.getDstObjectBean();
			NEBean nEBean = (NEBean)CmUtil.getDetailAbstractBean(objectGoalBean.getNeID(), NodeType.NET);
			String neName = nEBean == null ? "" : nEBean.getName();
			dstObject = neName + ";"+bundle.getString("slotNum")+objectGoalBean.getSlotNo()
					+";"+bundle.getString("ponNum")+objectGoalBean.getPortNo()+";"
					+bundle.getString("onuNum") +objectGoalBean.getOntNo();
		}
		
		// The raw bean fills the detail column, so that column holds an OnuConfigResultInfoBean
		// rather than a string.
		return new Object[] {srcObject,result,dstObject, bean };
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Class is taken from row 0, so when rows exist the detail column reports the bean class; an
	 * empty table falls back to Object after logging.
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
