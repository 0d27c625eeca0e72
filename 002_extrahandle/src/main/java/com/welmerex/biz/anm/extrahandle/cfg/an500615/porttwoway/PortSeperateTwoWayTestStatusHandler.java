/*
 * Turns the port table for configuration id 288 into 32 numbered rows with a tick column placed
 * first, and cuts it down to the ticked rows when sending. updateData rebuilds the rows through
 * addCols and re-ticks the rows saved in checkRow only when the last send failed. beforeSend
 * removes the tick field by name, saves the ticked indexes, deletes the unticked rows and strips
 * the tick value from the rest, and afterSend stores the send outcome for the next updateData.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttwoway;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

public class PortSeperateTwoWayTestStatusHandler extends DefaultHandler {
    /**
     * Serves as both the table index and the tick column's index, since addCols puts the tick
     * field first; NO is then the port-number column.
     */
    private static final int CHECKBOX = 0;
    private static final int NO = 1;

    /**
     * Set by afterSend, false until the first send, and set back to true once updateData has read
     * it.
     */
    private boolean success;
    /**
     * Rows ticked at the last beforeSend, as positions in the full 32-row table before any row was
     * deleted.
     */
    private List<Integer> checkRow = new LinkedList<Integer>();
    private static ResourceBundle mapRes;
   static {
   	mapRes = ResourceManager.getBundle(PortSeperateTwoWayTestStatusHandler.class);
   }
   
    @Override
    public int[] getConfigIds() {
        return new int[]{288};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
    
    
    @Override
    public boolean updateData() {
        super.updateData();
        addCols(CHECKBOX);
        if(getTableRowCount(CHECKBOX, new int[0]) < 32){
            addFokeRows(CHECKBOX, 32 - getTableRowCount(CHECKBOX, new int[0]));
        }
        int row = 0;
        for(row = 0; row < getTableRowCount(CHECKBOX, new int[0]); row ++){
            NodeDataBean portNoBean = getNodeDataBean(CHECKBOX, row, NO, new int[0]);
            // Ports are numbered from 1: row 0 gets 1 and row 31 gets 32.
            portNoBean.setValue(row + 1);
        }
        
        // On the first refresh checkRow is empty, so ticks come back only for rows kept from a
        // send that failed.
        if(!isSuccess()) {
            NodeDataBean checkBean;
            for(row = 0; row < getTableRowCount(CHECKBOX, new int[0]); row ++){
                 checkBean = getNodeDataBean(CHECKBOX, row, CHECKBOX, new int[0]);
                if(checkRow.contains(row)){
                    checkBean.setValue(true);
                }
            }
        }
        setSuccess(true);
        return true;
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        setSuccess(isSendSuccess);
        return true;
    }
    
    /**
     * Drops the existing row data and makes 32 empty rows. The tick column is inserted while the
     * table has just its own single field, and beforeSend removes it by name.
     */
    private void addCols(int tableIndex){
        TableDataBean tableData = getPageData().getTableData(tableIndex);
        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        rowNodes = new ArrayList<NodeDataBean>();
        // The new list is set on the root before it is filled, so the rows added below become the
        // table's rows.
        root.setNodes(rowNodes);
        TableElement tableElement=getPageElement().getTableElement(tableIndex);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        FieldElement addCol = new FieldElement();
        addCol.setStyle(FieldStyle.BOOLEAN);
        addCol.setDataStyle(PBDataStyle.IVALUE);
        addCol.setName(mapRes.getString("setToDoubleTest"));
        addCol.setHide(false);
        addCol.setEditable(true);
        // Example: one field becomes two, so each row gets node 0 for the tick and node 1 for the
        // port number; a tick field already present is not added again.
        if(fieldElements.size() == 1){
            fieldElements.add(0, addCol);
        }
        for(int i = 0; i < 32; i ++){
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for(FieldElement element : fieldElements){
                columnNodes.add(new NodeDataBean(null, element.getDataStyle().ordinal()));
            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            rowNodes.add(rowNode);
        }
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        super.beforeSend(sendToDevice, rows);
        checkRow.clear();
       
        TableElement tableElement=getPageElement().getTableElement(CHECKBOX);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        // The match ignores case, and any other first field is left in place.
        if(fieldElements.get(0).getName().equalsIgnoreCase(mapRes.getString("setToDoubleTest")))
            fieldElements.remove(0);
        
        int row;
        
        boolean check;
        long portNo ;
        
        Set<Integer> nos = new HashSet<Integer>();
        
        NodeDataBean checkBean, portNoBean;
        for(row = 0; row < getTableRowCount(CHECKBOX, new int[0]); row ++){
             checkBean = getNodeDataBean(CHECKBOX, row, CHECKBOX, new int[0]);
             portNoBean = getNodeDataBean(CHECKBOX, row, NO, new int[0]);
            check = getNodeBooleanValue(checkBean);
            portNo = getNodeLongValue(portNoBean);
            if(check){
                nos.add((int)portNo);
                checkRow.add(row);
            }
        }
        
        
        // deleteRow shifts the next row into the current index, so row steps back to read that
        // index again against a bound re-read each time; with rows 0 and 1 unticked, both are
        // removed in turn at index 0.
        for(row = 0; row < getTableRowCount(CHECKBOX, new int[0]); row ++){
            checkBean = getNodeDataBean(CHECKBOX, row, CHECKBOX, new int[0]);
            portNoBean = getNodeDataBean(CHECKBOX, row, NO, new int[0]);
           check = getNodeBooleanValue(checkBean);
           portNo = getNodeLongValue(portNoBean);
           if(check){
               nos.add((int)portNo);
           }else {
               deleteRow(CHECKBOX, row);
               row --;
           }
        }
        
        // Table 0 is CHECKBOX; dropping node 0 removes each surviving row's tick value, so the
        // port number comes first.
        TableDataBean tableData = getPageData().getTableData(0);
        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        for(NodeDataBean rowNodeDataBean : rowNodes){
            rowNodeDataBean.removeNode(0);
        }
        System.out.println(mapRes.getString("afterDelete"));
        showTableData();
        return true;
    }


    public boolean isSuccess() {
        return success;
    }


    public void setSuccess(boolean success) {
        this.success = success;
    }
}
