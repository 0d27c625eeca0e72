/*
 * Builds a read-only two-column Swing table of synchronization results, one row per network
 * element, with an element label and a result message. Each SyncResultBean becomes a row through
 * getArrayFromBean. That method resolves the element's name and IP through CmUtil once per id and
 * caches the label in neNameMap. It then picks the message from the bean's top-level error code or
 * its config error message. The constructor and addObjects replace every row; addObject appends
 * one.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.onu.SyncResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 网元同步状态数据生成模型 
 * 
 */
public class SyncStatusTableModel extends DefaultTableModel {


	private ResourceBundle bundle = ResourceManager.getBundle(SyncStatusTableModel.class);
	
	/**
	 * Cache of element labels by element id for this model's lifetime; ids whose lookup returned
	 * null are not stored and are looked up again on every later row.
	 */
	private HashMap<Integer, String> neNameMap = new HashMap<Integer, String>();
	
	/**
	 * Localized headers; their order must match the element order of the array built in
	 * getArrayFromBean.
	 */
	private String [] columns = {
			bundle.getString("objectName"),
			bundle.getString("syncResult")
		};
	
	public SyncStatusTableModel(Vector<SyncResultBean> vector) {
		Object[][] data = convertVectorToData(vector);
		setDataVector(data, columns);
	}

	
	/**
	 * Replaces all existing rows with the given beans rather than adding to them.
	 */
	public void addObjects(Vector<SyncResultBean> beans) {
		Object[][] data = convertVectorToData(beans);
		setDataVector(data, columns);
	}
	
	public void addObject(SyncResultBean bean) {
		addRow(getArrayFromBean(bean));
	}

	/**
	 * Removes row 0 and recurses until the data vector is empty, so each row costs one removal
	 * event and one call level.
	 */
	public void removeAllObjects() {
		int size = getDataVector().size();
		if (size > 0) {
			removeRow(0);
			if (getDataVector().size() > 0) {
				removeAllObjects();
			}
		}
	}

	private Object[][] convertVectorToData(Vector<SyncResultBean> vectorBeans) {
		int size = vectorBeans.size();
		Object[][] data = new Object[size][columns.length];
		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vectorBeans.get(i));
		}
		return data;
	}

	/**
	 * 创建列数组
	 * @param bean
	 * @return
	 */
	private Object[] getArrayFromBean(SyncResultBean bean) {
		// Stays empty when the element lookup returns null, so the row shows a blank name.
		String neName = "";
		int neID = bean.getNeId();
		if(this.neNameMap.containsKey(neID)) {
			neName = neNameMap.get(neID);
		} else {
			NEBean neBean = (NEBean)CmUtil.getDetailAbstractBean(neID, NodeType.NET);
			if(neBean != null) {
				neName = neBean.getName()+"("+neBean.getIp()+")";
				this.neNameMap.put(neID, neName);
			}
		}
		
		
		String deatilMsg = bundle.getString("syncSuccess");
		ErrorCode errorCode = bean.getErrorCode();
		ConfigErrorMessage errorMessage = bean.getErrorMessage();
		
		// A failed top-level error code wins over the config error message. Only when it succeeds
		// is the message examined; if both succeed, the default success text is kept.
		if(!ErrorCodeUtil.isSuccess(errorCode)) {
			deatilMsg = ErrorCodeUtil.getErrorCodeMsg(errorCode);
		}
		else if(!ErrorCodeUtil.isSuccess(errorMessage)) {
			// Message codes 0 and 1 are still shown as success even though isSuccess reported
			// otherwise; for example, code 2 falls through to the object or main error text.
			if (errorMessage.getErrorCode() <= 1) {
				deatilMsg = bundle.getString("syncSuccess");
			} else {
				List<ObjectErrorMessage> objectError = errorMessage
						.getObjectError();
				// Shows the first object error if there is a non-empty object error list, otherwise
				// the main error text.
				if (objectError != null && !objectError.isEmpty()) {
					deatilMsg = objectError.get(0).getErrorString();
				} else {
					deatilMsg = errorMessage.getMainError();
				}
			}
		}

		return new Object[] { 
				neName, 
				deatilMsg, 
				};
	}
	
    @Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		try {
		    // Column type is taken from the value in row 0; an empty table or a null cell throws,
		    // and the catch falls back to Object.
		    return (Class<?>) getValueAt(0, columnIndex).getClass();
		} catch (Exception e) {
			LogUtil.log(getClass(), "getColumnClass");
			return Object.class;
		}
	}


}
