/*
 * Handles config 766, whose only added behavior is a choice list for column 0 of table 0. When
 * editing of that cell starts, startEdit reads config 719 for the same NE and object, takes column
 * 0 of each row as text, sorts the names and offers the non-empty ones as choices; preHandle just
 * defers to the base class.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

public class V5InterfaceProtocalStatusHandler extends DefaultHandler {
    private static final int INTERFACE_NAME = 0;
    @Override
    public int[] getConfigIds() {
        return new int[]{766};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
    
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // The base result is ignored: false comes back only from a failed 719 read, and true
        // otherwise, also for cells outside column 0 of table 0.
        super.startEdit(tableIndex, curRow, curCol);
        
        //when the interface name is edited, offer the names from the V5 interface table
        if (tableIndex == 0 && curCol == 0) {
        	//step 1: read the V5 interface table
            IBusinessHelper businessHelper;
            BusinessBean businessBean;
            PageDataBean pageDataBean;
            ErrorCode errorCode;
            businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
            businessBean = new BusinessBean();
            pageDataBean = new PageDataBean();
            businessBean.setNeID(business.getNeID());
            businessBean.setObjectID(business.getObjectID());
            businessBean.setConfigID(719); 
            errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
            ErrorCodeUtil.showAlertMsg(errorCode);
            // On a failed read the alert is shown and the method stops before any choice list is
            // set.
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return false;
            }
            //step 2: build the name choices
            List<SelectItem> items = new ArrayList<SelectItem>();
            List<String> nameSet = new LinkedList<String>();
			TableDataBean tableDataBean = pageDataBean.getTableData(0);
            for (int i=0; i<getTableRowCount(tableDataBean); i++) {
            	NodeDataBean nameDataBean = getNodeDataBean(tableDataBean, i, INTERFACE_NAME);
            	getNodeDataBean(tableDataBean, i, 2);
            	// Every 719 row must hold a non-null name value, since toString is called on it
            	// directly; repeated names stay as repeated entries.
            	nameSet.add(nameDataBean.getValue().toString());
            }
            // Natural String order compares character by character, so for example "b10" sorts
            // ahead of "b2".
            Collections.sort(nameSet);
            for (String name: nameSet) {
            	// Empty names are skipped, and each kept name is passed as both arguments of
            	// SelectItem.
            	if (!MiscUtils.isNullOrEmpty(name)) {
            		items.add(new SelectItem(name, name));
            	}
            }
            
            // The sorted choices are set on column INTERFACE_NAME of table 0, the cell about to be
            // edited.
            setSelectPair(0, INTERFACE_NAME, items);
        }
        return true;
        
    }

}
