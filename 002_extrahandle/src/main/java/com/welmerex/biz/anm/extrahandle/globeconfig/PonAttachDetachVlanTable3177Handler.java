/*
 * Handles config 3177. preHandle fills the slot choices of table 0, then dealRelatedData reads
 * config 3176 for the same NE and turns each of its rows into a VLAN select item for column 0 of
 * table 1. createRelevanceBeans supplies one relevance entry built from this NE's id, 2211 and
 * 3176.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceDefaultHandler;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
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

public class PonAttachDetachVlanTable3177Handler  extends RelevanceDefaultHandler{
    private static final int SLOT_NO = 0;
    private static final int PON_NO = 1;
    private static final int ACTION = 3;
    private static final int TABLE_NAME = 0;
    @Override
    public int[] getConfigIds() {
        return new int[] { 3177};
    }

    @Override
    public boolean preHandle() {
        // Set before dealRelatedData runs, so the slot choices are in place even when the 3176
        // read fails.
        setSelectPair(TABLE_NAME, SLOT_NO, 1, getIntegerSelectItem(1, 8, 11,18));
        // Short-circuit order: if dealRelatedData returns false, the parent preHandle is never
        // called and the page set-up stops there.
        return dealRelatedData() && super.preHandle();
    }
    /**
     * Reloads the VLAN list (config 3176) and fills the VLAN selection from it.
     * @return false if reading the data failed
     */
    @Override
    public boolean dealRelatedData() {
        IBusinessHelper businessHelper = Lookup
				.getDefault().lookup(IBusinessHelper.class);
        BusinessBean businessBean = new BusinessBean();
    	PageDataBean pageDataBean = new PageDataBean();
    	businessBean.setNeID(business.getNeID());
    	// The object id is set to the NE id as well, so the read targets the NE-wide table rather
    	// than a single board or port.
    	businessBean.setObjectID(business.getNeID());
        businessBean.setConfigID(3176);
        ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
        // The alert call comes before the success check, so the user sees the read's outcome
        // before any early return.
        ErrorCodeUtil.showAlertMsg(errorCode);
        if(!ErrorCodeUtil.isSuccess(errorCode)){
        	return false;
        }
        PageElement vlanPageElement = businessHelper.readPageElement(businessBean);
        
        // Applies the table style of the 3176 page.
        showTableStyle(vlanPageElement);
        List<SelectItem> items = new ArrayList<SelectItem>();
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        // An empty 3176 table gives an empty choice list, which still replaces the old one below.
        for(int i = 0 ; i < getTableRowCount(tableDataBean); i++){
        	// column 0 holds the id, column 1 the name
        	NodeDataBean idDataBean = getNodeDataBean(tableDataBean,i, 0);
        	NodeDataBean nameDataBean = getNodeDataBean(tableDataBean,i, 1);
        	long id = getNodeLongValue(idDataBean);
        	// Each item shows the name column as text and stores the id column as a long; for
        	// example, a row (100, "mgmt") becomes the choice "mgmt" with value 100.
        	items.add(new SelectItem(nameDataBean.getValue().toString(), id));
        }
        setSelectPair(1, 0, items);
        return super.dealRelatedData();
    }
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(business.getNeID(),
        		2211, 3176));
        return relevances;
    }
}
