/*
 * Handles config 3837. preHandle runs the parent set-up first and then sets the slot choices of
 * table 0. After every updateData, the VLAN rows of config 3176 for the same NE are read again and
 * turned into the choice list for column 0 of table 1, so the list follows the latest device data.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class PonAttachDetachVlanTable3837Handler extends DefaultHandler {
    private static final int SLOT_NO = 0;
    private static final int PON_NO = 1;
    private static final int ACTION = 3;
    private static final int TABLE_NAME = 0;
    @Override
    public int[] getConfigIds() {
        return new int[] { 3837};
    }

    @Override
    public boolean preHandle() {
        // The parent runs first, so the slot list set on the next line is applied after the
        // parent's own select settings.
        boolean rtnValue = super.preHandle();
        setSelectPair(TABLE_NAME, SLOT_NO, 1, getIntegerSelectItem(1, 8, 11,18));
        return rtnValue;
    }
    
    @Override
    public boolean updateData(){
    	// The parent update runs first; its result is returned only if the 3176 read below also
    	// succeeds.
    	boolean result = super.updateData();
    	IBusinessHelper businessHelper = Lookup
				.getDefault().lookup(IBusinessHelper.class);
    	BusinessBean businessBean = new BusinessBean();
    	PageDataBean pageDataBean = new PageDataBean();
    	businessBean.setNeID(business.getNeID());
    	businessBean.setObjectID(business.getNeID());
        businessBean.setConfigID(3176);
        ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
        ErrorCodeUtil.showAlertMsg(errorCode);
        if(!ErrorCodeUtil.isSuccess(errorCode)){
        	// A failed 3176 read returns false even if the parent update succeeded, and the choice
        	// list keeps its previous items.
        	return false;
        }
        List<SelectItem> items = new ArrayList<SelectItem>();
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        for(int i = 0 ; i < getTableRowCount(tableDataBean); i++){
        	// column 0 holds the id, column 1 the name
        	NodeDataBean idDataBean = getNodeDataBean(tableDataBean,i, 0);
        	NodeDataBean nameDataBean = getNodeDataBean(tableDataBean,i, 1);
        	long id = getNodeLongValue(idDataBean);
        	// Row (id, name) becomes a choice labelled with the name and valued with the id, e.g.
        	// id 7 and name "voice" give "voice" → 7.
        	items.add(new SelectItem(nameDataBean.getValue().toString(), id));
        }
        // This call passes Integer.valueOf(0) as the third argument.
        setSelectPair(1, 0, Integer.valueOf(0) , items);
    	return result;
    }
    
}
