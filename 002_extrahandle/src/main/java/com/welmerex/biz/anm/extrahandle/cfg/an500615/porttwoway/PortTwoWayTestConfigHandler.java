/*
 * Turns the port table for configuration id 32 into 32 numbered rows with a tick column placed
 * first, and keeps only the ticked rows when sending. updateData rebuilds the rows with addCols
 * and re-ticks the rows saved in checkRow only when the last send failed, as recorded by
 * afterSend. beforeSend saves the ticked indexes, deletes the unticked rows, then drops the tick
 * value from each remaining row and removes the first field.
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

public class PortTwoWayTestConfigHandler extends DefaultHandler {
    /**
     * Serves as both the table index and the tick column's index, since the tick field sits at
     * position 0; NO is the port-number column.
     */
    private static final int CHECKBOX = 0;
    private static final int NO = 1;

    /**
     * Last send outcome from afterSend; false before any send, and set back to true after
     * updateData reads it.
     */
    private boolean success;
    /**
     * Rows ticked at the last beforeSend, as positions in the full 32-row table before unticked
     * rows were deleted.
     */
    private List<Integer> checkRow = new LinkedList<Integer>();

    private static ResourceBundle bundle;
    static {
    	bundle = ResourceManager.getBundle(PortTwoWayTestConfigHandler.class);
    }
    @Override
    public int[] getConfigIds() {
        return new int[]{32};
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
            // addCols has already made 32 rows, so this pads only if the count reported here is
            // still lower.
            addFokeRows(CHECKBOX, 32 - getTableRowCount(CHECKBOX, new int[0]));
        }
        int row = 0;
        for(row = 0; row < getTableRowCount(CHECKBOX, new int[0]); row ++){
            NodeDataBean portNoBean = getNodeDataBean(CHECKBOX, row, NO, new int[0]);
            // Port numbers start at 1: row 0 holds 1 and row 31 holds 32.
            portNoBean.setValue(row + 1);
        }
        
        // checkRow is empty until a send, so the first refresh ticks nothing; after a failed send
        // the earlier ticks return so the user can try again.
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
     * Replaces the CHECKBOX table's rows with 32 fresh rows, each holding one node per field with
     * a null value and that field's data-style ordinal.
     */
    private void addCols(int tableIndex){
        TableDataBean tableData = getPageData().getTableData(tableIndex);
        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        rowNodes = new ArrayList<NodeDataBean>();
        // The new list is set on the root first, so the rows added below land in the table.
        root.setNodes(rowNodes);
        TableElement tableElement=getPageElement().getTableElement(tableIndex);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        // The tick column is inserted only while the table has just its own single field.
        // beforeSend removes it again before sending, and this check stops a second insert.
        if(fieldElements.size() == 1){
            FieldElement addCol = new FieldElement();
            addCol.setStyle(FieldStyle.BOOLEAN);
            addCol.setDataStyle(PBDataStyle.IVALUE);
            addCol.setName(bundle.getString("setToDoubleTest"));
            addCol.setHide(false);
            addCol.setEditable(true);
            fieldElements.add(0, addCol);
        }
        // Example: with the tick added there are two fields, so each row gets node 0 for the tick
        // and node 1 for the port number.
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
        // Cleared so indexes from an earlier send do not carry over.
        checkRow.clear();
        
        
        int row;
        
        boolean check;
        
        Set<Integer> nos = new HashSet<Integer>();
        
        NodeDataBean checkBean, portNoBean;
        long portNo;
        // Runs before any deletion, so the saved indexes match the rows that updateData later
        // rebuilds and re-ticks.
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
        
        
        // deleteRow moves the next row into the current index, so row steps back to read that
        // index again, and the bound is re-read each time; unticked rows 0 and 1 are both removed
        // in turn at index 0.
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
        
        // Table 0 is CHECKBOX. Node 0, the tick value, is dropped from every remaining row,
        // and the tick field is dropped from the field list.
        TableDataBean tableData = getPageData().getTableData(0);
        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        for(NodeDataBean rowNodeDataBean : rowNodes){
            rowNodeDataBean.removeNode(0);
        }
        getPageElement().getTableElement(0).getFieldElements().remove(0);
        System.out.println(bundle.getString("afterDelete"));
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
