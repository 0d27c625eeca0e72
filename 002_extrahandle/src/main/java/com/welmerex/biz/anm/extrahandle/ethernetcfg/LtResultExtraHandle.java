/*
 * Copies elements 0 to 2 of the business user object list into the MD index, MA index and MEP id
 * cells of row 0 in table 0 before the page loads. Unlike LtExtraHandle, its columns start at 1
 * and it changes no select. An empty list leaves the row as loaded.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.List;

public class LtResultExtraHandle extends AbstractExtraHandle {
    
    public static final int CONFIG_ID = 3103;
    
    private int tableIndex1 = 0;
    private int mdIndex = 1;
    private int maIndex = 2;
    private int mepId = 3;

    public int getConfigId() {
        return CONFIG_ID;
    }

    public boolean preHandle() {
        boolean rtnValue = true;
        
        //Get datas of nodes in Table View
        NodeDataBean mdIndexNodeBean = getPageData().getTableData(tableIndex1).getNodeData(0, mdIndex); 
        NodeDataBean maIndexNodeBean = getPageData().getTableData(tableIndex1).getNodeData(0, maIndex); 
        NodeDataBean mepIdNodeBean = getPageData().getTableData(tableIndex1).getNodeData(0, mepId); 
        
        //Get userObject
        List<Object> objs = (List<Object>)business.getUserObject();
        
        if (!objs.isEmpty()){
            
            //Get userObject           
            Long mdLong = (Long)((List<?>)business.getUserObject()).get(0);  
            Long maLong = (Long)((List<?>)business.getUserObject()).get(1);
            Long mepIdLong = (Long)((List<?>)business.getUserObject()).get(2);
                   
            //give datas to Nodes
            mdIndexNodeBean.setValue(mdLong);
            maIndexNodeBean.setValue(maLong);
            mepIdNodeBean.setValue(mepIdLong);
        }
                
        // Always returns true.
        return rtnValue;
    }
}
