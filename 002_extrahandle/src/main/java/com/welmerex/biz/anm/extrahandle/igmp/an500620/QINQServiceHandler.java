/*
 * Checks the QinQ tunnel rows of table 0. Editing the ending CVLAN flags a start greater than the
 * end; before sending, each slot is limited to four rows and single-VLAN ranges must have an SVLAN
 * ID. Both hooks collect messages, report them through handErrorMag and return true only when no
 * message was added.
 */
package com.welmerex.biz.anm.extrahandle.igmp.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.google.common.primitives.Longs;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>QINQ隧道配置</p>
 */
public class QINQServiceHandler extends AbstractExtraHandle {
	private int slotNoCol = 2;
	private int startingCVLANIDCol = 3;
	private int endingCVLANIDCol = 4;
	private int svlanIDCol = 5;
	
    /* (non-Javadoc)
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigIds()
     */
    @Override
    public int[] getConfigIds() {
        return new int[] {10256};
    }

	/* (non-Javadoc)
	 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterEdit(int, int, int)
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		List<String> errorList = new ArrayList<>();
		// Only an edit of the ending CVLAN runs the range check, and a missing start or end skips
		// it; start 20 with end 10 warns, 10 with 10 passes.
		if(curCol == endingCVLANIDCol) {
            Long startCvlan = getTableLongValue(0, curRow, startingCVLANIDCol, getSelectMainRow());
            Long endingCvlan = getTableLongValue(0, curRow, endingCVLANIDCol, getSelectMainRow());
            if(startCvlan != null && endingCvlan != null
            		&& Longs.compare(startCvlan, endingCvlan)>0)
            	errorList.add(ResourceManager.getMessage(this.getClass(), "sendQINQServiceWarnMsg"));
		}

        handErrorMag(errorList);
        return MiscUtils.isNullOrEmpty(errorList);
	}

	/* (non-Javadoc)
	 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#beforeSend(boolean, int[])
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		List<String> errorList = new ArrayList<>();
		
		List<Long> slotNoList = getTableLongColValue(0, slotNoCol);
		// Counts rows per slot number: five rows with slot 3 give one 'nomorethan4' message naming
		// slot 3, while four rows pass.
		HashMultiset<Long> multiSet= HashMultiset.create();
		multiSet.addAll(slotNoList);
		for(Multiset.Entry<Long> entrySet : multiSet.entrySet()) {
		    if(entrySet.getCount()>4)
		    	errorList.add(ResourceManager.getMessage(this.getClass(), "nomorethan4").replace("{param1}", String.valueOf(entrySet.getElement())));
		    
		}
		for(int i=0; i< getTableRowCount(0);i++) {
            Long startCvlan = getTableLongValue(0, i, startingCVLANIDCol, getSelectMainRow());
            Long endingCvlan = getTableLongValue(0, i, endingCVLANIDCol, getSelectMainRow());
            // A range whose start equals its end must carry an SVLAN ID, and the message names the
            // 1-based row, so index 0 reads 1; ranges with different start and end are not checked
            // here.
            if(startCvlan != null && endingCvlan != null
            		&& Longs.compare(startCvlan, endingCvlan)==0) {
                Long svlanId = getTableLongValue(0, i, svlanIDCol, getSelectMainRow());
                
            	if(svlanId == null) {
                errorList.add(ResourceManager.getMessage(this.getClass(), "svlanisnull").replace("{param1}", String.valueOf((i+1))));
            	}
            }
		}
			
		handErrorMag(errorList);
        return MiscUtils.isNullOrEmpty(errorList);
	}
    

}
