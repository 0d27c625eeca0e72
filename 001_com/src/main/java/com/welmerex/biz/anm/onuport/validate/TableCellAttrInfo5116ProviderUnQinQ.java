/*
 * Drives the service table for AN5116 ONUs without QinQ. Columns 2 and 3 open only once column 1
 * has a value. Column 4 is a read-only rule cell, shown as "1" or as the bundle's no-data text.
 * Rows are limited to 16 per LAN port, or 16 in all for FTTH.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;

import java.util.Vector;

import lanmeza.onuport.Rule;

public class TableCellAttrInfo5116ProviderUnQinQ extends AbstractTableCellAttributeProvider {

	public TableCellAttrInfo5116ProviderUnQinQ(Vector vector,
			AbstractPortBizTableDataProvider tableDataProvider, ONUBizDataProvider dataProvider) {
		super(vector, tableDataProvider, dataProvider);
		isCTC = dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC_UnQinQ;
	}

	@SuppressWarnings("unchecked")
	public boolean isCellEditable(int row, int column) {
		Vector<Object> vevObj = (Vector<Object>) getDataVector().get(row);
		
		if (column == 2 || column == 3) {
			// A null or empty column 1 keeps both dependent cells locked.
			return !(vevObj.get(1) == null || vevObj.get(1).toString().isEmpty());
		}else if(column == 4){
			return false;
		}

		return true;
	}

	public Object objectToDisplay(Object obj, int row, int col) {
		obj = super.objectToDisplay(obj, row, col);

		if(obj == null)
			return obj;

		if (col == 4 && obj instanceof Rule) {
			Rule rule = (Rule) obj;
			// A negative rule type shows as no data. Any other type shows as "1".
			if(rule.type < 0)
				return bundle.getString("noData");
			else
				return "1";
		}
		return obj;
	}
	
	@SuppressWarnings("unchecked")
	public int getAvailableRowCount() {
		// For example, 2 ports with 5 rows leave 27 free. FTTH leaves 16 - 5 = 11, and the result
		// can go below zero if rows already exceed the cap.
		int max = dataProvider.getLstLanPorts().size() * 16;
		
		int rowCount = dataVector.size();
		int availableRowCount = max - rowCount;
		if (isFTTH) {
			availableRowCount = 16 - rowCount;
		}
		return availableRowCount;
	}

}
