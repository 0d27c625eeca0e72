/*
 * Fills in the first row of table 0 from the business user object before the page loads. When the
 * list has values, elements 0 to 2 go into the MD index, MA index and MEP id cells. Element 3
 * becomes the only item of the MEP primary VID select, so that VID is the only choice offered. An
 * empty list leaves the row and the select as loaded.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class LoopBackupExtraHandle extends AbstractExtraHandle {

    public static final int CONFIG_ID = 1399;
    
    private int tableIndex1 = 0;
    /**
     * Column numbers in table 0; only row 0 is ever read or written.
     */
    private int mdIndex = 0; 
    private int maIndex = 1;
    private int mepId = 2;
    private int mepPrimaryVid = 3; //MEP Primary VID
    
    public int getConfigId(){//给出配置表ID
        return CONFIG_ID;
    }
    
    public boolean preHandle() {
        boolean rtnValue = true;
        
        //create modes 
        List<SelectItem> vlanIdList = new ArrayList<SelectItem>(); 
        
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
            Long mepPrimaryVidLong = (Long)((List<?>)business.getUserObject()).get(3);
            
            // The label is the VID's decimal text and the value is the Long itself; for example,
            // 100 gives label "100" with value 100.
            vlanIdList.add(new SelectItem(mepPrimaryVidLong.toString(), mepPrimaryVidLong));
            
            //give datas to Nodes
            mdIndexNodeBean.setValue(mdLong);
            maIndexNodeBean.setValue(maLong);
            mepIdNodeBean.setValue(mepIdLong);
            
            // Only a SelectCellModel in column 3 is replaced; any other cell model keeps its
            // items.
            FieldElement vlanIdFieldElement = getPageElement().getTableElement(tableIndex1).getFieldElements().get(mepPrimaryVid);
            AbstractCellModel vlanIdCellModel = vlanIdFieldElement.getCellModel();
                                
            if(vlanIdCellModel instanceof SelectCellModel){
                SelectCellModel selectCellModel = (SelectCellModel) vlanIdCellModel;
                //set items:
                selectCellModel.setItems(vlanIdList);    
            }
        }
        // Always returns true.
        return rtnValue;
    }
}
