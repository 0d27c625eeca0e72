/*
 * Drives the service table for AN5516 ONUs. The column rules depend on the LAN protocol type: the
 * old GPON layout has its own rules. All other layouts use column 10 (tls) as a switch, and when
 * it is "1" it locks most columns and resets columns 1 to 5. objectToDisplay also has side
 * effects. It writes dependent cells, and it narrows the VLAN editor of column 9 to the range
 * mapped for the value shown in column 8. getAvailableRowCount caps rows at 16 per LAN port. FTTH
 * ONUs and types 1144, 1500 and 1501 are capped at 16 in all.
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

public class TableCellAttrInfo5516Provider extends
		AbstractTableCellAttributeProvider {

	public TableCellAttrInfo5516Provider(Vector vector,
			AbstractPortBizTableDataProvider tableDataProvider, ONUBizDataProvider dataProvider) {
		super(vector, tableDataProvider, dataProvider);
		isCTC = dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC
				|| dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C;
	}

	@SuppressWarnings("unchecked")
	public boolean isCellEditable(int row, int column) {
		Vector<Object> vevObj = (Vector<Object>) getDataVector().get(row);

		if(dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONOld){
			if(column == 3 || column ==4){
				// In the old GPON layout, columns 3 and 4 need column 2 = "1". Column 9 locks only
				// for the pair column 2 = "0" with column 5 = "3". Columns 10 to 12 follow column
				// 9. Any other column falls through to editable.
				return vevObj.get(2).toString().equals("1");
			}else if(column == 9){
				return !vevObj.get(2).toString().equals("0") || !vevObj.get(5).toString().equals("3");
			}else if(column == 10 || column == 11 || column == 12){
	            return vevObj.get(9).toString().equals("1");
	        }
		}else{
			String tls = vevObj.get(10).toString();
			// With tls on, column 11 returns false here, before the port-2 check below is reached.
			if((column == 11 || column == 1 || column == 3) && tls.equals("1"))
	            return false;
        
	       
        	int type = dataProvider.getOntBean().getType();
        	if(column == 2){
        		// For types 939 and 932, column 2 is locked when either column 4 or column 6 is
        		// "1", whatever tls holds.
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
        		if(type == 939 || type == 932)
        			return vevObj.get(2).toString().equals("3") && !vevObj.get(6).toString().equals("1");
        			
        		return vevObj.get(2).toString().equals("3") && !tls.equals("1");
        	}else if(column == 11){
                // The port-2 rule of types 939 and 940 is that of the EPONUnCTC service panel
                // (PortBiz5516EPONUnCTCPanel); the other layouts follow tls alone.
                if((type == 939 || type == 940)
                		&& dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONUnCTC){
                    // Column 11 opens only if port 2's service is an enabled
                    // LANPortSrv_5516_EPONUnCTC with exactly two portBizs. A missing service, or
                    // one with 1 or 3 entries, keeps it locked.
                    BaseDataBean bdb = dataProvider.getLANPortSrvByPortNo(2);
                    if(bdb != null && bdb instanceof LANPortSrv_5516_EPONUnCTC
                    		&& ((LANPortSrv_5516_EPONUnCTC)bdb).basicParm.info.isEnabled()
                            && ((LANPortSrv_5516_EPONUnCTC)bdb).portBizs != null
                            && ((LANPortSrv_5516_EPONUnCTC)bdb).portBizs.length == 2
                            )
                        return true;
                    
                    return false;
                }
                
                return  !tls.equals("1");
            }else if(column == 5){
	            // The CTC types ignore tls for column 5. The other layouts also need tls off.
	            if(dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC
	            		|| dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C)
	            	return vevObj.get(4).toString().equals("1");
	            else
	            	return  !tls.equals("1") && vevObj.get(4).toString().equals("1");
	            
	        } else if (column == 9 || column == 7 || column == 8) {
	            return vevObj.get(6).toString().equals("1");
	        }
		}
		

		// Columns with no rule above, such as 12 outside the old GPON layout, are editable.
		return true;
	}

	public Object objectToDisplay(Object obj, int row, int column) {
		obj = super.objectToDisplay(obj, row, column);
		
		if(dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONOld){
			// This writes "0" into column 9 for the same pair (column 2 = "0", column 5 = "3")
			// that makes column 9 read-only in isCellEditable.
			if((column == 2 || column == 5) 
					&& getCellStrValue(row,2).equals("0") 
					&& getCellStrValue(row,5).equals("3")){
				
				 setCellValue("0", row, 9);
			}
		}else if(column == 11){
            int cnt = 0;
            if (obj != null) {
                cnt = ((Rule[]) obj).length;
            }
            // For example, an array of 3 rules shows as "3" followed by the item-count text.
            obj = cnt + bundle.getString("itemCnt");
        }else if (column == 10 && getCellStrValue(row,10).equals("1") ) {
        	// tls = "1" resets columns 1 to 5, which are the cells that tls locks or can lock.
        	setCellsDefaultValue(row, 1,2,3,4,5);
        }else if(column == 8){
        	// limit the VLAN editor of column 9 to the range configured for the selected value
        	if(dataProvider.getMapVlanIdRange() != null && obj != null && dataProvider.getMapVlanIdRange().containsKey(obj.toString())){
		       	// The range text is split on "-". For example, "100-200" gives bounds 100 and 200.
		       	// Each part must be 0 or an integer without leading zeros, otherwise the editor
		       	// keeps its range.
		       	String rangeStr = dataProvider.getMapVlanIdRange().get(obj.toString());
		       	String [] vlanStr = rangeStr.split("\\-");
		       	
		       	TableCellEditor cellEditor = this.getColMap().get(9).cellEditor;
		       	if(cellEditor != null && cellEditor instanceof VLANCellEditor){ 
		       		if(vlanStr.length >= 2 && vlanStr[0].matches("-?[1-9]\\d*$|0") && vlanStr[1].matches("-?[1-9]\\d*$|0"))
		       			((VLANCellEditor) cellEditor).changeNumberRange(0, Integer.valueOf(vlanStr[0]), Integer.valueOf(vlanStr[1]));
		       	}
        	}
        
        }

		return obj;
	}



	@SuppressWarnings("unchecked")
	public int getAvailableRowCount() {
		
		// The per-port limit is 16.
		int portMax = 16;
		int onuType = dataProvider.getOntBean().getType();
		int totalMax = dataProvider.getLstLanPorts().size() * portMax;
		
		int rowCount = dataVector.size();
		int availableRowCount = totalMax - rowCount;
		// FTTH and some single-limit ONU types are capped at one port's worth of services
		if (941 != onuType && 988 != onuType && onuType <= 50000) {
			if ((isCTC && isFTTH) ||(!isCTC && isFTTH)) {
				availableRowCount = portMax - rowCount;
			}else if(onuType == 1144 || onuType == 1500 || onuType == 1501){
				availableRowCount = portMax - rowCount;
			}
		}
		return availableRowCount;
	}

}
