/*
 * Makes column 1 of table 0 edit through a dialog and keeps that dialog supplied with cell values,
 * for config 717. preHandle must run first: it switches the column to DIALOG style and installs
 * one SelectOnuDialog as its cell model. startEdit and updateData look that model up again and
 * pass row values into it with setObj. The model belongs to the column, not to a row, so all rows
 * share it and each setObj replaces the value set before.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class BatchResetONUExtraHandle extends AbstractExtraHandle {
    
    /**
     * Table and column the dialog is bound to; preHandle, startEdit and updateData all read these.
     */
    private int tableIndex = 0;
    private int onuSelectedCol = 1;
    
    public int[] getConfigIds() {
        return new int[] {717};
    }

    @Override
    public boolean preHandle(){
        FieldElement fieldElement=this.getFieldElement(0, this.onuSelectedCol);
        fieldElement.setStyle(FieldStyle.DIALOG);
        SelectOnuDialog onudia=new SelectOnuDialog(this.business);
        fieldElement.setCellModel(onudia);
        return true;
    }
    
    /**
     * Only an edit in column 1 of table 0 passes that row's current value to the dialog, whatever
     * its type; every path returns true, so editing is never blocked here.
     */
    public boolean startEdit(int tbIndex, int curRow, int curCol) {
        TableDataBean tableDataBean = getPageData().getTableData(0);
        if (tableDataBean == null) {
            return true;
        }
        if (tbIndex == tableIndex && curCol == onuSelectedCol) {
            NodeDataBean nodeDataBean = getNodeDataBean(tbIndex, curRow, curCol);
            FieldElement fieldElement=this.getFieldElement(tableIndex,  onuSelectedCol);
            if (nodeDataBean != null && fieldElement.getCellModel()!=null
                    && fieldElement.getCellModel() instanceof SelectOnuDialog) {
                SelectOnuDialog cellModel = (SelectOnuDialog) fieldElement.getCellModel();
                cellModel.setObj(nodeDataBean.getValue());
            }
        }
        return true;
    }
    
    public boolean updateData(){
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        if (tableDataBean == null) {
            return true;
        }
        int rowCount=tableDataBean.getRowCount();
        // Each row holding a byte[] overwrites the dialog's object, so after the loop it holds the
        // last such row's value; e.g. with byte[] values in rows 0 and 2 it keeps row 2's. Null
        // cells and other types are skipped.
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            NodeDataBean nodeDataBean =getNodeDataBean(tableIndex,rowIndex,onuSelectedCol);
            if(nodeDataBean==null){
                continue;
            }
            if(nodeDataBean.getValue() instanceof byte[]){
                FieldElement fieldElement=this.getFieldElement(tableIndex,  onuSelectedCol);
                if(fieldElement.getCellModel()!=null && fieldElement.getCellModel() instanceof SelectOnuDialog){
                    // 将原始值直接交给选择对话框
                    SelectOnuDialog cellModel = (SelectOnuDialog) fieldElement.getCellModel();
                    cellModel.setObj(nodeDataBean.getValue());
                }
            }
          
        }
        return true;
    }
}
