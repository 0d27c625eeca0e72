/*
 * Handles config 3887 with no extra page set-up. After every updateData it reads config 3176 for
 * the same NE, applies that page's table style and rebuilds the choice list of column 0 of table 1
 * from the id and name of each row.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class PonAttachDetachVlanTable3887Handler extends DefaultHandler{
    private static final int SLOT_NO = 0;
    private static final int PON_NO = 1;
    private static final int ONU_NO = 2;
    private static final int ACTION = 4;
    private static final int TABLE_NAME = 0;
    @Override
    public int[] getConfigIds() {
        return new int[] { 3887};
    }
    @Override
    public boolean preHandle(){
        return super.preHandle();
    }
    
    @Override
    public boolean updateData(){
    	// The parent update runs first; its result is returned only when the 3176 read also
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
        	// On a failed read the method returns false and leaves the style and choice list as
        	// they were.
        	return false;
        }
        
		// Read only after a successful data read, so the style comes from the same config 3176
		// that supplies the rows.
		PageElement vlanPageElement = businessHelper.readPageElement(businessBean);
        showTableStyle(vlanPageElement);
        List<SelectItem> items = new ArrayList<SelectItem>();
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        // With no rows the list is empty and setSelectPair receives an empty list.
        for(int i = 0 ; i < getTableRowCount(tableDataBean); i++){
        	// column 0 holds the id, column 1 the name
        	NodeDataBean idDataBean = getNodeDataBean(tableDataBean,i, 0);
        	NodeDataBean nameDataBean = getNodeDataBean(tableDataBean,i, 1);
        	long id = getNodeLongValue(idDataBean);
        	items.add(new SelectItem(nameDataBean.getValue().toString(), id));
        }
        setSelectPair(1, 0, items);
    	return result;
    	
    }
}
