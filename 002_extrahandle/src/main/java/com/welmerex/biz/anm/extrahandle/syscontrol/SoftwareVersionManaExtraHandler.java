/*
 * Builds the slot and board-type dropdowns of table 0 for config 10330 from the current network
 * element's card authorization list before the page shows. The board status helper supplies the
 * cards, and the static data provider turns each device config id into a board type name. Slot
 * numbers go to column 0 and type names to column 2. There is no afterEdit here, so choosing a
 * slot does not change the type column.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.CardAuthorizeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

public class SoftwareVersionManaExtraHandler extends
        AbstractExtraHandle {

    /**
     * Filled in preHandle with each card's slot and device config id, including cards whose type
     * is unknown.
     */
    private Map<Integer,Integer> slotToBean = new HashMap<Integer,Integer>();
    
    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigId()
     */
    @Override
    public int getConfigId() {
        return 10330;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#preHandle()
     */
    @SuppressWarnings("unused")
    @Override
    public boolean preHandle() {
        
        ICmStaticDataProvider privider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        ConfigErrorMessage errorMessage =  new ConfigErrorMessage();
        ClientInfoBean info = ClientInfoFactory.create(0);
        int operatorId = 800216;
        List<CardAuthorizeBean> boardList = new ArrayList<CardAuthorizeBean>();
        

        IBoardStatusHelper helper = Lookup.getDefault().lookup(
                IBoardStatusHelper.class);
        // boardList is filled through the parameter; the ClientInfoBean comes from
        // ClientInfoFactory.create(0) and is passed with a fixed operator id.
        helper.queryCardAuthorizeInfo(info, business.getNeID(), boardList, errorMessage, operatorId);
        List<SelectItem> items = new ArrayList<SelectItem>();
        List<Integer> items1 = new ArrayList<Integer>();
        
        if(!boardList.isEmpty()){
            for(CardAuthorizeBean board:boardList){
                //存储单板槽位号和单板id的对应关系
                slotToBean.put(board.getSlotNo(), board.getDeviceCfg());
                // A null type drops the card from both dropdowns, so the slot and type lists stay
                // aligned one to one.
                BoardTypeBean typeBean = privider.getBoardTypeById(board.getDeviceCfg());
                if(typeBean!=null){
                    SelectItem item = new SelectItem(typeBean.getTypeName(),(long) typeBean.getTypeId());
                    items1.add(board.getSlotNo());
                    items.add(item);
                }
            }
            
        }

        // Column 2 receives the type names and column 0 the slot numbers.
        FieldElement boardTypeElement = getFieldElement(0, 2);
        FieldElement boardSlotElement = getFieldElement(0, 0);
        SelectCellModel boardTypeSelect = new SelectCellModel();
        SelectCellModel boardSlotSelect = new SelectCellModel();
        boardTypeSelect.setItems(items);
        boardTypeElement.setCellModel(boardTypeSelect);
        boardSlotSelect.setItems(items1);
        boardSlotElement.setCellModel(boardSlotSelect);
        // The base preHandle runs only after both cell models are installed, and its result is
        // returned.
        return super.preHandle();
    }
    
    
}
