/*
 * Handles configs 3057 and 2905. In global config preHandle only adjusts the layout: table 1's PON
 * column is editable with a 16-row limit. In general config it runs the parent set-up, fills the
 * slot choices and trims the mode list for three board types. Only general config asks for
 * confirmation before each send and reacts to cell changes.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class PonModeHandler extends DefaultHandler {
	private static final int SLOT_NO = 0;
    private static final int PON_NO = 0;
    private static final int MODE = 1;

	@Override
	public int[] getConfigIds() {
		return new int[] { 3057,2905 };
	}

	@Override
	public boolean preHandle(){
		// This branch returns before the parent preHandle, so global config gets only the layout
		// changes below.
		if(isGobleConfig()){
			TableElement mainTableElement = configuration.getPageElement().getTableElement(0);
			setFieldElementHidden(2,mainTableElement);
			// make the PON column of the global config table editable
			TableElement subTableElement = configuration.getPageElement().getTableElement(1);
			subTableElement.getFieldElement(PON_NO).setEditable(true);
			// Together with setLimit on column 0, table 1 holds at most 16 rows with values capped
			// at 16.
			subTableElement.setMaxrows(16);
			setLimit(1,0,1L,1L,16L);
			return true;
		}
        boolean rtnValue = super.preHandle();
        setSelectPair(0, SLOT_NO,1, getIntegerSelectItem(1,8,11,18));
        if(!isGobleConfig()&&(business.getBoardType() == 1041
            	    || business.getBoardType()==1042 || business.getBoardType()==4008)) {
        	// these boards only offer the first two modes
        	AbstractCellModel cellModel = getFieldElement(1, 1).getCellModel();
            // If column 1 of table 1 does not use a SelectCellModel, the list is left as is; the
            // code below expects at least two items.
            if( cellModel instanceof SelectCellModel) {
            	SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                List<Serializable> items = selectCellModel.getItems();
                List<Serializable> newItems = new ArrayList<Serializable>();
                newItems.add(items.get(0));
                newItems.add(items.get(1));
                selectCellModel.setItems(newItems);
            }
			
		}
  	    return rtnValue;
	}
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
	    // Non-general configs send with no dialog and without calling the parent beforeSend.
	    if(business.getConfigType() != ConfigType.GENERAL_CONFIG){
	        return true;
	    }
	    boolean rtnValue = super.beforeSend(sendToDevice, rows);
	    
	    // Unlike the authentication-mode handler, the dialog appears on every send, whether or not
	    // sendToDevice is true.
	    int reply = JideOptionPaneFactory.createConfirmDialog(
	            ResourceManager.getBundle(PonModeHandler.class).getString("confirmTipSeg1"), 
	            ResourceManager.getBundle(PonModeHandler.class).getString("comfirmInfo"));
	    // Only Yes keeps the parent's result; any other reply gives false and blocks the send.
	    if(reply == JOptionPane.YES_OPTION){
	        rtnValue &= true;
	    }else{
	        rtnValue &= false;
	    }
	    
	    return rtnValue;
	}
    @Override
    protected void change(int tableIndex, int curRow, int curCol) {
        // Outside general config, cell changes trigger no slot or PON updates at all.
        if(business.getConfigType() != ConfigType.GENERAL_CONFIG){
            return ;
        }
        super.change(tableIndex, curRow, curCol);
          super.changePon(tableIndex, curRow, PON_NO, SLOT_NO, 1, 0);
    }
}
