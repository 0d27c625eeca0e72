/*
 * Keeps a table of port service beans for several ONU port types and hands the column layout and
 * value conversion to providers from PortBizProviderFactory. The constructor builds the table
 * provider first, because the column map and the cell attribute provider both come from it. To
 * read a cell, the row's bean is turned into an object array with portBizToArray, and the chosen
 * element passes through the cell attribute provider for display. To write a cell, the steps run
 * in reverse through arrayToPortBiz and the row is replaced. Rows live in the inherited vecObjs
 * vector, which the add, modify and delete methods change directly.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.validate.AbstractPortBizTableDataProvider;
import com.welmerex.biz.anm.onuport.validate.IPortBizTableCellAttributeProvider;
import com.welmerex.biz.anm.onuport.validate.PortBizProviderFactory;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModelEx;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBiz_5116_CTC;
import lanmeza.onuport.PortBiz_5116_UnCTC;
import lanmeza.onuport.PortBiz_5516_07C;
import lanmeza.onuport.PortBiz_5516_EPONCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTCB;
import lanmeza.onuport.PortBiz_5516_EPONV4;
import lanmeza.onuport.PortBiz_5516_GPONOld;

//5116 CTC,5116 UnCTC,5516 7C,5516 EPON CTC,5516 EPON UnCTC, 5516 EPONUnCTCB
public class LANPortBizTableModel extends AbstractTableTCModelEx<BaseDataBean> implements IColumnInfoProvider {
	private AbstractPortBizTableDataProvider tableProvider;
	/**
	 * Column descriptions from the table provider; their iteration order sets the order of
	 * getColNameAndWidth.
	 */
	private Map<Integer, ColumnInfo> mapCol;
	private IPortBizTableCellAttributeProvider cellAttrProvider;
	private ONUBizDataProvider bizDataProvider;
	
	public LANPortBizTableModel(ONUBizDataProvider dataProvider) {
		super(new Vector<BaseDataBean>());
		bizDataProvider =  dataProvider;
		tableProvider =  PortBizProviderFactory.getInstance().createDataProvider(dataProvider);
		mapCol = tableProvider.getColsInfoMap();
		// The cell provider takes the model's data vector and the table provider built above, so
		// it has to be created after both.
		cellAttrProvider = PortBizProviderFactory.getInstance().createTableCellProvider(getDataVector(),
				dataProvider, tableProvider);

		initialCols();
		
	}

	public Object getValueAt(int row, int column) {	   
		BaseDataBean bean = getObjectByRow(row);
		// The whole row array is rebuilt on every call, and column must be below its length.
		Object[] objs = tableProvider.portBizToArray(bean); 
		Object obj = objs[column];
		// The raw value may be swapped for a display form chosen for this row and column;
		// getValueAtColumn skips this step and returns the raw value.
		obj = cellAttrProvider.objectToDisplay(obj, row, column);
		return obj;
	}

	public Object getValueAtColumn(BaseDataBean object, int column) {
		return tableProvider.portBizToArray(object)[column];
	}

	/** A cell edited in the table goes into the row's service, as the providers turn a row into one. */
	public void setValueAt(Object value, int row, int column) {
		// The row is copied into a Vector and only one column is replaced. It is then rebuilt into
		// a bean that carries the row's service index and swapped in with modifyARow.
		Vector<Object> objs = new Vector<Object>(Arrays.asList(tableProvider.portBizToArray(getObjectByRow(row))));
		objs.set(column, value);
		modifyARow(row, tableProvider.arrayToPortBiz(objs, getSerIndexDataByRow(row).intValue()));
	}

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		
		// Two columns with the same name collapse into one entry that holds the later width.
		for(Map.Entry<Integer, ColumnInfo> colEntry : mapCol.entrySet()) {
			map.put(colEntry.getValue().name, colEntry.getValue().width);
		}

		return map;
	}

	/** @return the port service beans shown in the table */
	public Vector getAllDatas() {
		return vecObjs;
	}

	public void addARow(BaseDataBean bean) {
		vecObjs.add(bean);
		this.setRowCount(vecObjs.size());
	}

	public void modifyARow(int rowIndex, BaseDataBean bean) {
		// Removing and reinserting at the same index replaces the bean and keeps the row's
		// position.
		vecObjs.removeElementAt(rowIndex);
		vecObjs.insertElementAt(bean, rowIndex);

		this.fireTableDataChanged();
	}

	public void deleteRows(int[] rows) {
		// This sorts the caller's array in place, then deletes from the highest index down so that
		// lower indices still to be deleted do not shift; for rows {3, 1} it removes row 3, then
		// row 1.
		Arrays.sort(rows);

		for (int i = rows.length - 1; i >= 0; i--) {
			vecObjs.remove(rows[i]);
		}
		this.setRowCount(vecObjs.size());
	}

	public Number getSerIndexDataByRow(int row) {
		// The row object is matched by its concrete type, and the service index is read from the
		// field where that type keeps it.
		Object object = this.getObjectIdByRow(row);
		if (object instanceof PortBiz_5516_EPONUnCTCB){
			return ((PortBiz_5516_EPONUnCTCB) object).biascData.serviceIndex;
		}
		else if (object instanceof PortBiz_5516_GPONOld){
			return ((PortBiz_5516_GPONOld) object).serverceNo;
		}
		else if (object instanceof PortBiz_5516_EPONCTC) {
			return ((PortBiz_5516_EPONCTC) object).biascData.serviceIndex;
		} 
		else if(object instanceof PortBiz_5116_CTC){
			return ((PortBiz_5116_CTC) object).baicParm.serviceIndex;
		} 
		else if(object instanceof PortBiz_5516_07C){
			return ((PortBiz_5516_07C) object).biascData.serviceIndex;
		}
		else if (object instanceof PortBizBasic_5116) {
			return((PortBizBasic_5116)object).serviceIndex;
		}
		else if (object instanceof PortBiz_5516_EPONUnCTC) {
			return ((PortBiz_5516_EPONUnCTC) object).biascData.serviceIndex;
		} 
		else if (object instanceof PortBiz_5116_UnCTC) {
			return ((PortBiz_5116_UnCTC)object).baicParm.serviceIndex;
		}
		else if (object instanceof PortBizBasic_5116) {
			return((PortBizBasic_5116)object).serviceIndex;
		}
		else if (object instanceof PortBiz_5516_EPONV4) {
			return ((PortBiz_5516_EPONV4)object).biascData.serviceIndex;
		}
		// A bean of none of the listed types gets service index 0.
		return 0;
	}
	
	public Map<Integer, ColumnInfo> getMapCols() {
		return mapCol;
	}
	
	public ONUBizDataProvider getDataProvider() {
		return bizDataProvider;
	}
	
	/**
	 * Each bean serves as its own id.
	 */
	public Object getObjectId(BaseDataBean obj) {
		return obj;
	}

}
