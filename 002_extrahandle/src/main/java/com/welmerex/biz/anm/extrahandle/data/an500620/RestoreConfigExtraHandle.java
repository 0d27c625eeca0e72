/*
 * Ties a slot column to a port column in the first table of page config 4350. preHandle passes
 * both fields, the network element id and six accepted board type codes to PortBindingFlowPolicy
 * when the page opens. afterEdit then answers slot edits: it finds the board seated in the chosen
 * slot, rebuilds the port choices from that board and preselects the first one. Both methods
 * always return true.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RestoreConfigExtraHandle extends AbstractExtraHandle {

	/** {@inheritDoc} */
    @Override
    public int[] getConfigIds() {
        return new int[] { 4350 };
    }
    
    @Override
    public boolean preHandle() {
    	//端口
    	TableElement tableElement = getPageElement().getTableElement(0);
    	
    	FieldElement feSlot = tableElement.getFieldElements().get(0);
    	FieldElement fePort = tableElement.getFieldElements().get(1);
    	
    	HashSet<Integer> hsSupportBoardType = new HashSet<Integer>(6);
    	hsSupportBoardType.add(1046);
    	hsSupportBoardType.add(1048);
    	hsSupportBoardType.add(1047);
    	hsSupportBoardType.add(1049);
    	hsSupportBoardType.add(1011);
    	hsSupportBoardType.add(1052);
    	
    	PortBindingFlowPolicy.bindSlotPort(business.getNeID(), feSlot, fePort, hsSupportBoardType);
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int row, int col) {
    	// no table effect
    	if(col !=0){
    		return true;
    	}
    	Long slotNo = getTableLongValue(tableIndex, row, col, new int[0]);
    	if(slotNo == null){
    		return true;
    	}
    	// Without an open frame for this network element there is no device model to read, so the
    	// edit is accepted as is.
    	AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (nmFrame == null) {
            return true;
        }
        List<ShelfBean> shelfBeans = nmFrame.getObjectService().getShelfBeans();
        for (ShelfBean shelfBean : shelfBeans) {
            List<SlotBean> slots = shelfBean.getSlotBeans();
            for (SlotBean slotBean : slots) {
            	BoardBean boardBean = slotBean.getCurrentBoardBean();
            	// Empty slots and boards in other slot numbers are skipped.
            	if(boardBean==null || boardBean.getSlotNo().intValue() != slotNo.intValue()){
            		continue;
            	}
            	List<SelectItem> lstPort = new ArrayList<SelectItem>();
            	
            	// Board type 1011 is offered port 2 alone. Other boards get ports 1 to N, where N
            	// is their front view's port bean count; for example, 4 port beans give choices 1,
            	// 2, 3 and 4. A board with no front view or port list gets no choices.
            	if(boardBean.getBoardType().intValue()==1011){
            		lstPort.add(new SelectItem("2", Integer.valueOf(2)));
            	}else if (boardBean.getFrontView()!=null && boardBean.getFrontView().getPortBeans()!=null){
            		int portCnt = boardBean.getFrontView().getPortBeans().size();
            		for (long i = 1; i <= portCnt; i++) {
            			lstPort.add(new SelectItem("" + i, Long.valueOf(i)));
            		}
            	}
            	
            	SelectCellModel model = new SelectCellModel(lstPort);
        		FieldElement fePort= this.getTableElement(0).getFieldElements().get(1);
        		fePort.setCellModel(model);
        		
        		// An empty list leaves the port cell's value as it was; otherwise column 1 of the
        		// edited row takes the first choice.
        		if (!lstPort.isEmpty()){
            		getPageData().getTableData(0).getNodeData(row, 1).setValue(lstPort.get(0).getValue());
        		}
        		// The break leaves only the slot loop, so later shelves are still scanned, and a
        		// matching board there replaces these choices.
        		break;
            }
        }
    	
		return true;
    }
}
