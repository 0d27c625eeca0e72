/*
 * Shows a list of PvcEnableBean objects as a Swing table with one row per PVC entry: slot, port
 * and PVC index as strings, and the enable state as a NameValue. setVector flattens each bean's
 * pvc map into rows through getArrayFromBean. getAllBean reverses this by grouping the rows back
 * into beans by port. A static list of three name/value choices ("0", "1", "2") is shared by all
 * instances and backs both the value lookup and the editor choices.
 */
package com.welmerex.biz.anm.datacfg.pvcenable;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.bizextra.PvcEnableBean;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

@SuppressWarnings({"rawtypes", "unchecked", "serial"})
public class PvcEnableTableModel extends DefaultTableModel {

	private String slotNoColName = ResourceManager.getMessage(getClass(), "slotNoColName");

	private String portNoColName = ResourceManager.getMessage(getClass(), "portNoColName");

	private String pvcIndexColName = ResourceManager.getMessage(getClass(), "pvcIndexColName");
	
	private String pvcEnableColName = ResourceManager.getMessage(getClass(), "pvcEnableColName");

	// Java runs field initialisers in declaration order, so the four titles above are already set
	// here; moving this line above them would give null headers.
	private String[] strColumnNames = {slotNoColName, portNoColName, pvcIndexColName, pvcEnableColName};

	// Filled once by the static block and never changed afterwards; each lookup returns a copy, so
	// callers cannot change the shared entries.
	private static final List<NameValue> PVCENABLEITEMS = new ArrayList<NameValue>();
	
	private static final String ENABLEVALUENAME = ResourceManager.getMessage(PvcEnableTableModel.class, "enableValueName");
	
	private static final String DISABLEVALUENAME = ResourceManager.getMessage(PvcEnableTableModel.class, "disEnableValueName");

	private static final String USELINEPROFILECONFIGNAME = ResourceManager.getMessage(PvcEnableTableModel.class, "useLineProfileConfigName");

	static {
		PVCENABLEITEMS.add(new NameValue(DISABLEVALUENAME, "0"));
		PVCENABLEITEMS.add(new NameValue(ENABLEVALUENAME, "1"));
		PVCENABLEITEMS.add(new NameValue(USELINEPROFILECONFIGNAME, "2"));
	}
	
	// Example: false gives [disable "0", enable "1"], and true also appends the "2" line-profile
	// choice.
	public static List<NameValue> getPvcValues(boolean isAN50061516) {
		List<NameValue> pvcNameValues = new ArrayList<NameValue>();
		for (NameValue nameValue : PVCENABLEITEMS) {
			if(nameValue.value.equals("0") || nameValue.value.equals("1")){
				pvcNameValues.add(new NameValue(nameValue.name, nameValue.value));
			}else if(isAN50061516 && nameValue.value.equals("2")){
				pvcNameValues.add(new NameValue(nameValue.name, nameValue.value));
			}
		}
		return pvcNameValues;
	}
	
	// Returns a copy, or null for any code other than "0", "1" or "2"; for example, a stored 3
	// becomes a null cell.
	public NameValue getPvcByValue(String value) {
		for (NameValue nameValue : PVCENABLEITEMS) {
			if (nameValue.value.equals(value))
				return new NameValue(nameValue.name, nameValue.value);
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the enable column can be edited; slot, port and index are read-only keys.
		return column == PVCENABLE_COL;
	}

	public PvcEnableTableModel(Vector<PvcEnableBean> vector) {
		if (vector == null) {
			vector = new Vector<PvcEnableBean>();
		}
		setVector(vector);
	}

	public void setVector(List<PvcEnableBean> beans) {

		// A null or empty list still resets the headers, leaving a table with no rows.
		if (beans == null || beans.isEmpty()) {
			setDataVector((Object[][]) null, strColumnNames);
			return;
		}
		// The first pass sizes the array. Beans with a null map add nothing here, and
		// getArrayFromBean returns null for them, so index never passes totleSize.
		int totleSize = 0;
		for (PvcEnableBean pvcBean : beans) {
			if (pvcBean.getPvcMap() == null)
				continue;
			totleSize += pvcBean.getPvcMap().size();
		}
		Object[][] allData = new Object[totleSize][strColumnNames.length];
		int index = 0;
		for (PvcEnableBean pvcBean : beans) {
			Object[][] pvcData = getArrayFromBean(pvcBean);
			if (pvcData == null) {
				continue;
			}
			int lenth = pvcData.length;
			for (int row = 0; row < lenth; row++) {
				Object[] rowData = pvcData[row];
				allData[index] = rowData;
				index++;
			}
		}
		setDataVector(allData, strColumnNames);
	}
	
	public static final int PVCENABLE_COL = 3;

	// Rows are grouped by port number alone, so two rows with port 1 and indexes 0 and 2 become
	// one bean with map {0=v0, 2=v2}. Every bean gets the slot of the last row read.
	public List<PvcEnableBean> getAllBean() {
		Vector vector = getDataVector();
		List<PvcEnableBean> ruleList = new ArrayList<PvcEnableBean>();
		Map<Integer, Map<Integer, Integer>> portPvcMap = new HashMap<Integer, Map<Integer, Integer>>();
		Integer slotNo = null;
		for (int index = 0; index < vector.size(); index++) {
			Vector rowVector = (Vector) vector.get(index);
			slotNo = Integer.valueOf(rowVector.get(0).toString());
			Integer portNo = Integer.valueOf(rowVector.get(1).toString());
			Map<Integer, Integer> pvcMap=portPvcMap.get(portNo);
			if(null==pvcMap){
				pvcMap=new HashMap<Integer, Integer>();
			}
			int pvcIndex = Integer.valueOf(rowVector.get(2).toString());
			// The cast assumes the cell editor stores a NameValue in this column.
			NameValue pvcEnable = (NameValue) rowVector.get(PVCENABLE_COL);
			if (pvcEnable != null && pvcEnable.value != null) {
				pvcMap.put(pvcIndex, Integer.valueOf(pvcEnable.value));
			}else{
				// A null cell (for example, an unknown code from getPvcByValue) is read back as 0.
				pvcMap.put(pvcIndex, 0);
			}
			portPvcMap.put(portNo, pvcMap);
		}
		for (Map.Entry<Integer, Map<Integer, Integer>> entry : portPvcMap.entrySet()) {
			Map<Integer, Integer> pvcMap = entry.getValue();
			PvcEnableBean pvcBean = new PvcEnableBean();
			pvcBean.setSlotNo(slotNo);
			pvcBean.setPortNo(entry.getKey());
			pvcBean.setPvcMap(pvcMap);
			ruleList.add(pvcBean);
		}
		return ruleList;
	}

	public void clearData() {
		// The row vector is cleared in place, so listeners must be told explicitly or views keep
		// showing stale rows.
		getDataVector().clear();
		fireTableDataChanged();
	}

	public Object[][] getArrayFromBean(PvcEnableBean bean) {

		if (bean.getPvcMap() == null || bean.getPvcMap().isEmpty())
			return null;
		Object[][] datas = new Object[bean.getPvcMap().size()][];
		int index = 0;
		// Row order follows the map's key iteration order.
		for (Integer pvcIndex : bean.getPvcMap().keySet()) {
			int slotNo = bean.getSlotNo();
			int portNo = bean.getPortNo();
			int pvcEnable=bean.getPvcMap().get(pvcIndex);
			NameValue pvcValue=this.getPvcByValue(String.valueOf(pvcEnable));
			Object[] data = { String.valueOf(slotNo), String.valueOf(portNo), pvcIndex.toString(),pvcValue};
			datas[index] = data;
			index++;
		}
		return datas;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}
}
