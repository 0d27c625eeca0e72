/*
 * Drives a port service table for AN5116-family ONUs. It decides which cells may be edited, how
 * some values are shown, and how many more rows may be added. isCellEditable reads the row's data
 * vector. Column 4 holding "1" unlocks column 5, and column 6 holding "1" unlocks columns 7 to 9.
 * For the other columns, the ONU type picked from the data provider decides. The constructor sets
 * isCTC for the two CTC protocol types.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;

import java.util.Vector;

import lanmeza.onuport.Rule;

public class TableCellAttrInfo5116Provider extends AbstractTableCellAttributeProvider {

	public TableCellAttrInfo5116Provider(Vector vector,
			AbstractPortBizTableDataProvider tableDataProvider, ONUBizDataProvider dataProvider) {
		super(vector, tableDataProvider, dataProvider);
		isCTC = dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC
				|| dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5116_07C;
	}

	@SuppressWarnings("unchecked") 
	public boolean isCellEditable(int row, int column) {
		Vector<Object> vevObj = (Vector<Object>) getDataVector().get(row);
        // These checks compare the cell text, so only the exact string "1" counts as on.
        if (column == 5) {
            return vevObj.get(4).toString().equals("1");
        } else if (column == 9 || column == 7 || column == 8) {
            return vevObj.get(6).toString().equals("1");
        } else {
        	int type = dataProvider.getOntBean().getType();
        	// The type-only columns return first. A column not matched anywhere below, such as 3,
        	// ends at the final return true.
        	if(column == 11)
        		return type != 1004;
        	if(column == 1)
        		return !(type == 995 || type == 997 || type == 1004);
        	if(column == 10)
        		return type != 939 && type != 932;
        	
        	boolean isVlANDisdoe = type == 995 || type == 997 || type == 1004;
        	if(column == 2){
        		// For types 939 and 932, column 2 locks as soon as either switch column (4 or 6)
        		// is on. Other types lock it only for 995, 997 and 1004.
        		if(type == 939 || type == 932)
        			return !(vevObj.get(6).toString().equals("1") || vevObj.get(4).toString().equals("1"));
        		
        		return !isVlANDisdoe;
        	}
        	// For types other than 939 and 932, column 6 has no rule and falls through to
        	// editable.
        	if(column == 6){
        		if(type == 939 || type == 932)
        			return vevObj.get(2).toString().equals("3")  && !vevObj.get(4).toString().equals("1");
        	}else if(column == 4){
        		// Column 4 opens only when column 2 holds "3". For example, a row with column 2 =
        		// "3" on type 995 stays locked.
        		if(type == 939 || type == 932)
        			return vevObj.get(2).toString().equals("3") && !vevObj.get(6).toString().equals("1");
        		
        		return vevObj.get(2).toString().equals("3") && !isVlANDisdoe;
        	}
        	
        	return true;
        }
	}

	public Object objectToDisplay(Object obj, int row, int col) {
		obj = super.objectToDisplay(obj, row, col);
		if (col == 10) {
            int cnt = 0;
            if (obj != null) {
                cnt = ((Rule[]) obj).length;
            }
            // Column 10 holds a Rule array, which is shown as its length followed by the bundle's
            // item-count text. A null array shows as 0.
            obj = cnt + bundle.getString("itemCnt");
        }else if (col == 4 && obj.toString().equals("0")) {
            // When column 4 shows "0", column 5 is reset to its default. This matches
            // isCellEditable, which locks column 5 in that case.
            setCellsDefaultValue(row, 5);
        }

		return obj;
	}

	@SuppressWarnings("unchecked") 
	public int getAvailableRowCount() {
		
		// The limit is 16 services per port, or 32 for type 988.
		int maxSize = 16;
		int onuType = dataProvider.getOntBean().getType();
		
		if(onuType == 988){
			maxSize = 32;
		}
		
		// For example, 4 LAN ports on type 988 give 128, and with 10 rows present 118 remain. An
		// FTTH ONU is instead capped at one port's worth, giving 32 - 10 = 22.
		int max = dataProvider.getLstLanPorts().size() * maxSize;
		
		int rowCount = dataVector.size();
		int availableRowCount = max - rowCount;
		if (isFTTH) {
			availableRowCount = maxSize - rowCount;
		}
		return availableRowCount;
	}

}
