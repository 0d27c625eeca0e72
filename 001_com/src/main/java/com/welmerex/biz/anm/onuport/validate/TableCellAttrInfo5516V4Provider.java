/*
 * Drives the service table for V4-layout AN5516 ONUs. It follows the same column rules as the
 * standard AN5516 provider, with column 10 (tls) acting as a switch over columns 1 to 5 and 11.
 * Here, though, columns 1, 3 and 11 are decided by tls alone. objectToDisplay turns rule arrays
 * into counts, resets cells when tls is on, and narrows the column 9 VLAN editor from the column 8
 * value. The row limit is a flat 32 per LAN port. The constructor sets isV4 for the V4 protocol
 * type.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.tablemodel.VLANCellEditor;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.Vector;

import javax.swing.table.TableCellEditor;

import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.Rule;

public class TableCellAttrInfo5516V4Provider extends AbstractTableCellAttributeProvider {

	public TableCellAttrInfo5516V4Provider(Vector vector,
			AbstractPortBizTableDataProvider tableDataProvider, ONUBizDataProvider dataProvider) {
		super(vector, tableDataProvider, dataProvider);
		isV4 = dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_V4;
	}

	@SuppressWarnings("unchecked") 
	public boolean isCellEditable(int row, int column) {
		Vector<Object> vevObj = (Vector<Object>) getDataVector().get(row);
		
		if(dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONOld){
			if(column == 3 || column ==4){
				// In the old GPON layout, columns 3 and 4 need column 2 = "1". Column 9 locks only
				// when column 2 = "0" and column 5 = "3" together.
				return vevObj.get(2).toString().equals("1");
			}else if(column == 9){
				return !vevObj.get(2).toString().equals("0") || !vevObj.get(5).toString().equals("3");
			}else if(column == 10 || column == 11 || column == 12){
	            return vevObj.get(9).toString().equals("1");
	        }
		}else{
			String tls = vevObj.get(10).toString();
			// These three columns return here, editable exactly when tls is not "1", before any
			// type-specific rule below.
			if(column == 11 || column == 1 || column == 3)
	            return !tls.equals("1");
        
	       
        	int type = dataProvider.getOntBean().getType();
        	if(column == 2){
        		// For types 939 and 932, column 2 follows the two switch columns 4 and 6 instead
        		// of tls.
        		if(type == 939 || type == 932)
        			return !(vevObj.get(6).toString().equals("1") || vevObj.get(4).toString().equals("1"));
        		
        		return !tls.equals("1");
        	}
        	if(column == 6){
        		if(type == 939 || type == 932)
        			return vevObj.get(2).toString().equals("3")  && !vevObj.get(4).toString().equals("1");
        		
        		return !tls.equals("1");
        	}
        	else if(column == 4){
        		// Column 4 needs column 2 = "3". For example, with column 2 = "3" and tls off it
        		// is editable, and with tls = "1" it is locked.
        		if(type == 939 || type == 932)
        			return vevObj.get(2).toString().equals("3") && !vevObj.get(6).toString().equals("1");
        			
        		return vevObj.get(2).toString().equals("3") && !tls.equals("1");
        	}else if(column == 11){
                if(type == 939 || type == 940){
                    BaseDataBean bdb = dataProvider.getLANPortSrvByPortNo(2);
                    if(bdb instanceof LANPortSrv_5516_EPONUnCTC
                    		&& ((LANPortSrv_5516_EPONUnCTC)bdb).basicParm.info.isEnabled()
                            && ((LANPortSrv_5516_EPONUnCTC)bdb).portBizs != null
                            && ((LANPortSrv_5516_EPONUnCTC)bdb).portBizs.length == 2
                            )
                        return true;
                    
                    return false;
                }
                
                return  !tls.equals("1");
            }else if(column == 5){
	            // The CTC types ignore tls for column 5. The other layouts need tls off and column
	            // 4 = "1".
	            if(dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC
	            		|| dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C)
	            	return vevObj.get(4).toString().equals("1");
	            else
	            	return  !tls.equals("1") && vevObj.get(4).toString().equals("1");
	            
	        } else if (column == 9 || column == 7 || column == 8) {
	            // Columns 7 to 9 open only when column 6 is "1".
	            return vevObj.get(6).toString().equals("1");
	        }
		}
		

		return true;
	}

	public Object objectToDisplay(Object obj, int row, int column) {
		obj = super.objectToDisplay(obj, row, column);
		
		if(column == 11){
            int cnt = 0;
            if (obj != null) {
                cnt = ((Rule[]) obj).length;
            }
            // A null rule array shows as 0 items.
            obj = cnt + bundle.getString("itemCnt");
        }else if (column == 10 && getCellStrValue(row,10).equals("1") ) {
        	// Turning tls on resets columns 1 to 5 to their defaults.
        	setCellsDefaultValue(row, 1,2,3,4,5);
        }else if(column == 8){
        	// limit the VLAN editor of column 9 to the range configured for the selected value
        	if(dataProvider.getMapVlanIdRange() != null && obj != null && dataProvider.getMapVlanIdRange().containsKey(obj.toString())){
        		String rangeStr = dataProvider.getMapVlanIdRange().get(obj.toString());
        		// For example, a mapped range of "1-4094" sets the column 9 editor's bounds to 1
        		// and 4094. Text with fewer than two parts, or parts that are not plain integers,
        		// leaves the editor unchanged.
        		String [] vlanStr = rangeStr.split("\\-");
        		
        		TableCellEditor cellEditor = this.getColMap().get(9).cellEditor;
        		if(cellEditor instanceof VLANCellEditor){
        			if(vlanStr.length >= 2 && vlanStr[0].matches("-?[1-9]\\d*$|0") && vlanStr[1].matches("-?[1-9]\\d*$|0"))
        				((VLANCellEditor) cellEditor).changeNumberRange(0, Integer.valueOf(vlanStr[0]), Integer.valueOf(vlanStr[1]));
        		}
        	}
        }

		return obj;
	}

	public int getAvailableRowCount() {
		// For example, 4 LAN ports allow 128 rows, so with 30 rows present 98 remain. No FTTH or
		// type-specific cap applies.
		int max = dataProvider.getLstLanPorts().size() * 32;
		
		int rowCount = dataVector.size();
		
		return max - rowCount;
	}

}
